/*
 * Runs one HTTP exchange per object. The constructor sends the URL through ApiHost and starts the
 * thread at once, and run() reads the whole answer into memory. The result is then posted to the
 * main thread for the listener. Every outcome, exceptions included, produces exactly one callback.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request, started by the constructor on its own thread (GET, or POST when there is a
 * body). The listener gets the answer on the main thread.
 */
public final class HttpTask extends Thread {
    public final String url;
    public final byte[] body;
    public final ResponseListener listener;

    public HttpTask(String url, byte[] body, ResponseListener listener) {
        this.url = ApiHost.apply(url);
        this.body = body;
        this.listener = listener;
        // The thread is already started here, so calling start() again throws
        // IllegalThreadStateException.
        start();
    }

    @Override
    public void run() {
        final NetworkResponse response = new NetworkResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A null or empty body keeps the default GET, while any bytes turn the request into a
            // POST.
            if (body != null && body.length > 0) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
            }
            // A status of 400 or more marks an error, but the body is still read, from the error
            // stream.
            response.error = connection.getResponseCode() >= 400;
            // The error stream can be null, and the in != null check in the loop then leaves data
            // empty.
            InputStream in = response.error ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1, at the end of the stream.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            response.data = out.toByteArray();
            connection.disconnect();
        } catch (Exception e) {
            // After an exception data stays null, whereas a failed status leaves the error body in
            // it.
            response.error = true;
        }
        // The answer is posted to the main thread, so the listener may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(response);
            }
        });
    }
}
