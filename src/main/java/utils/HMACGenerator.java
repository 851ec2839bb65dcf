/*
 * Computes an HMAC-SHA1 signature over a request string with a given key and returns it as
 * hexadecimal text.
 */
package utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request strings for the railway web service.
 */
public class HMACGenerator {

    /** HmacSHA1 of data under key, as lower-case hex. */
    public String generateHMAC(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two digits and prints negative bytes as unsigned, so the
                // 20-byte SHA-1 result always becomes 40 characters; the byte 0x0a gives "0a", not
                // "a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // The checked security exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
