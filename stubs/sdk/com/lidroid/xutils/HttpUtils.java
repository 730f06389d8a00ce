/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. send() does the request
 * for real on a worker thread with HttpURLConnection (a POST as multipart/form-data with the
 * string and file parts) and reports the answer to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    private static final String BOUNDARY = "----xutils-multipart-boundary";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * send here returns nothing and never calls the callback's onStart; in xUtils 2, send returns
     * an HttpHandler that can cancel the request and reports start and progress to the callback
     * before success or failure.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final ResponseInfo<String> info = execute(method, url, params);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            // Every POST here is sent as multipart, even with only string parameters; xUtils 2
            // sends a url-encoded form body unless file parameters are present.
            if (method == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                writeBody(out, params);
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, body);
                in.close();
            }
            String text = body.toString("UTF-8");
            if (status >= 300) {
                throw new HttpException(status, text, null);
            }
            return new ResponseInfo<String>(status, text);
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException(0, String.valueOf(e.getMessage()), e);
        }
    }

    private static void writeBody(DataOutputStream out, RequestParams params) throws Exception {
        for (Map.Entry<String, String> e : params.getStringParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(e.getValue());
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
