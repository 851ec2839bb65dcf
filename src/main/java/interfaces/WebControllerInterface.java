/*
 * Callback through which a web request hands back its response code, response text, request type
 * and request code.
 */
package interfaces;

public interface WebControllerInterface {

        public void getResponse(int responseCode, String response, String requestType, int requestCode);
}
