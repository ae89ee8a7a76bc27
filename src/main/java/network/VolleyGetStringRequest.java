/*
 * Each construction starts one background thread that sends a plain GET, and the outcome is posted
 * to the main looper through a Handler. A 2xx status delivers the body read as UTF-8, any other
 * status delivers its code and response message, and an I/O failure, including a malformed URL,
 * delivers code -1.
 */
package network;

import android.content.Context;
import android.os.Handler;

import com.synolix.nntxcpro.util.JsonResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** HTTP GET on its own thread; the body or the failure goes to the listener on the main thread. */
public class VolleyGetStringRequest {
    public VolleyGetStringRequest(Context context, JsonResponseListener listener, String tag, String url) {
        Handler main = new Handler(context.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // getResponseCode sends the request, and a failure here or while the body is
                    // read goes to the catch below.
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        String body = read(connection.getInputStream());
                        main.post(() -> listener.onSuccessJson(body, tag));
                    } else {
                        String message = connection.getResponseMessage();
                        main.post(() -> listener.onFailureJson(code, message, tag));
                    }
                } finally {
                    // The connection is closed in finally, after the body has been read in full,
                    // for successes and error statuses alike.
                    connection.disconnect();
                }
            } catch (IOException e) {
                // String.valueOf turns a null exception message into the text "null".
                main.post(() -> listener.onFailureJson(-1, String.valueOf(e.getMessage()), tag));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
