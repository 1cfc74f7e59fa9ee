/*
 * Stand-in for Afinal's FinalHttp: a small working HTTP client on Android's HttpURLConnection.
 * post() sends the params as a UTF-8 form body on a worker thread and answers the callback on
 * the main thread: onSuccess with the reply body for a 2xx status, else onFailure.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each post starts its own thread named "FinalHttp" rather than drawing on a shared pool of Apache
 * HttpClient workers as Afinal's FinalHttp does, so many posts at once mean as many threads, and a
 * non-2xx status goes to onFailure with that status.
 */
public class FinalHttp {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 15 * 1000;

    public FinalHttp() {
    }

    /** Connect and read timeout, in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
        final String body = params == null ? "" : params.toFormBody();
        final int timeoutMs = timeout;
        // Posted first, so onStart comes before the answer, which is posted after it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url, body, timeoutMs, callBack);
            }
        }, "FinalHttp").start();
    }

    private <T> void send(String url, String body, int timeoutMs, final AjaxCallBack<T> callBack) {
        HttpURLConnection connection = null;
        int status = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = body.getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                fail(callBack, new IOException("HTTP " + status), status, connection.getResponseMessage());
                return;
            }
            final String reply = read(connection.getInputStream());
            mainHandler.post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    if (callBack != null) {
                        callBack.onSuccess((T) reply);
                    }
                }
            });
        } catch (final IOException e) {
            fail(callBack, e, status, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private <T> void fail(final AjaxCallBack<T> callBack, final Throwable t, final int status, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(t, status, msg);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
