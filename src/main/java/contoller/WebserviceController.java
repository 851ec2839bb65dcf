/*
 * Runs HTTP GET requests off the main thread and reports every outcome, success or failure,
 * through one WebControllerInterface callback. The callback is always posted to the main looper,
 * so it may update views directly. Each call builds the query string, opens a connection, reads
 * the whole body as UTF-8 and posts the result. requestCode comes back unchanged, so one callback
 * can tell apart several requests in flight, which may finish in any order.
 */
package contoller;

import android.content.Context;
import android.os.Handler;

import interfaces.WebControllerInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the app's requests to the railway web service. Each request runs on its own thread; the
 * answer comes back on the main thread through the caller's getResponse, with the HTTP status and
 * body. A request that cannot be completed answers status 0 and the body "Failure".
 */
public class WebserviceController {

    /**
     * The Handler is bound to the main looper of the given context, whichever thread builds this
     * controller.
     */
    private final Handler mainHandler;
    private final WebControllerInterface callback;

    public WebserviceController(Context context, WebControllerInterface callback) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.callback = callback;
    }

    /** GETs url, with params, if any, as its query string. */
    public void sendGETRequest(final String url, final Map<String, String> params, final int requestCode) {
        // Each call starts a fresh thread with no queue or limit, so parallel requests really run
        // at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body;
                try {
                    StringBuilder query = new StringBuilder();
                    // With null or empty params the url is requested as given.
                    if (params != null) {
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            // The first pair gets "?", and later pairs "&". For {pnr: "12 34"} the
                            // result is "?pnr=12+34", because URLEncoder encodes spaces as "+".
                            // Pairs follow the map's iteration order. url is expected to carry no
                            // query of its own, since "?" is always the first separator.
                            query.append(query.length() == 0 ? "?" : "&")
                                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
                    // A connect timeout of 15 s or a read timeout of 30 s raises a
                    // SocketTimeoutException. That is an IOException, so it is reported as status
                    // 0 and "Failure".
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // getResponseCode sends the request and waits for the status line.
                    status = connection.getResponseCode();
                    // Statuses of 400 and above carry their body on the error stream. A 404 is
                    // therefore read from getErrorStream, which may be null; read then gives "".
                    body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                } catch (IOException e) {
                    // status is reset here, because an exception after getResponseCode would
                    // otherwise report a real code together with the "Failure" body.
                    status = 0;
                    body = "Failure";
                }
                final int responseStatus = status;
                final String responseBody = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The literal "GET" is passed so the callback knows which method produced
                        // this answer.
                        callback.getResponse(responseStatus, responseBody, "GET", requestCode);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8 character
        // split across two 4096-byte reads still decodes correctly.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
