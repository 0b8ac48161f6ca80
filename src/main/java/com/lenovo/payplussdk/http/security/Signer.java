/*
 * Signs a string with HMAC-SHA256 using the JDK's Mac, encoding both the key and the content as
 * UTF-8.
 */
package com.lenovo.payplussdk.http.security;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Signer {

    /**
     * HMAC-SHA256 of content with key, as lower-case hex.
     */
    public static String sign(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(Charset.forName("UTF-8")))) {
                // Masking gives 0 to 255 and %02x pads to two digits, so byte -1 becomes ff and
                // byte 10 becomes 0a. A 32-byte MAC therefore yields 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
