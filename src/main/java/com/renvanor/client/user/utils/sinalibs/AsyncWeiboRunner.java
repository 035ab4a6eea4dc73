/*
 * Sends one POST to the Weibo REST API on a new thread. request starts the thread, and post builds
 * either a URL-encoded form or a multipart body carrying a picture file. post then reads the reply
 * and turns any status other than 200 into a WeiboException through error. Every listener callback
 * runs on that background thread, so a caller that updates views has to post back to the main
 * thread. Unchecked exceptions are not caught and end the thread without a callback.
 */
package com.renvanor.client.user.utils.sinalibs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs one Weibo REST call on a background thread and reports to a RequestListener on that thread.
 */
public class AsyncWeiboRunner {

    /**
     * For each request, one of these methods is called, unless an unchecked exception ends the
     * thread first.
     */
    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onError(WeiboException e);
    }

    /**
     * Written before every part and, with a trailing "--", once more after the last part.
     */
    private static final String BOUNDARY = "----WeiboFormBoundary7d4a6d158c9";

    /**
     * POSTs params to url; with a non-null picPath the request is multipart and the file goes as
     * the "pic" part. Null values are left out.
     */
    public static void request(final String url, final Map<String, String> params, final String picPath,
                               final RequestListener listener) {
        // Each call gets its own thread and no handle is returned, so the caller cannot cancel a
        // request once it starts.
        new Thread() {
            @Override
            public void run() {
                try {
                    listener.onComplete(post(url, params, picPath));
                } catch (IOException e) {
                    listener.onIOException(e);
                } catch (WeiboException e) {
                    listener.onError(e);
                }
            }
        }.start();
    }

    private static String post(String url, Map<String, String> params, String picPath) throws IOException, WeiboException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Allows 20 s to connect and 20 s between reads; a timeout reaches the listener
            // through onIOException, since it is an IOException.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            OutputStream out;
            if (picPath == null) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Skipping null values is how SinaWeibo leaves out a missing latitude or
                    // longitude. Example: access_token=abc, status="hi there", lat=null gives
                    // "access_token=abc&status=hi+there".
                    if (entry.getValue() != null) {
                        // Writes '&' only between pairs, so the body never starts with a
                        // separator.
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
                out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
            } else {
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                out = conn.getOutputStream();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        // In multipart mode, field values are written as raw UTF-8 rather than
                        // URL-encoded.
                        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                }
                // The picture part comes after all fields and takes its filename from the last
                // path segment. It is always labelled image/png, whatever the file holds.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
                        + new File(picPath).getName() + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
                // A missing file throws FileNotFoundException, an IOException, after the field
                // parts have already been written.
                InputStream pic = new FileInputStream(picPath);
                try {
                    copy(pic, out);
                } finally {
                    pic.close();
                }
                // The CRLF ends the file data, and the boundary with a trailing "--" ends the
                // body.
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            }
            // Closing completes the request body; getResponseCode below needs this to happen
            // first.
            out.close();

            int status = conn.getResponseCode();
            // getInputStream throws on 4xx and 5xx, so those statuses read the error stream
            // instead, which can be null.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, response);
                in.close();
            }
            String body = response.toString("UTF-8");
            // Any status other than 200 is an error, including other 2xx codes such as 201.
            if (status != HttpURLConnection.HTTP_OK) {
                throw error(body, status);
            }
            return body;
        } finally {
            // Runs on every path, including after exceptions, so the connection is always
            // released.
            conn.disconnect();
        }
    }

    private static WeiboException error(String body, int status) {
        try {
            JSONObject json = new JSONObject(body);
            // Example: HTTP 400 with body {"error":"bad"} gives message "bad" and code 400,
            // because "error_code" is missing. A body that is not JSON, such as an HTML page,
            // becomes the message in full, with the HTTP status as the code.
            return new WeiboException(json.optString("error", body), json.optInt("error_code", status));
        } catch (JSONException e) {
            return new WeiboException(body, status);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until end of stream. Neither stream is closed here; callers close
        // them.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
