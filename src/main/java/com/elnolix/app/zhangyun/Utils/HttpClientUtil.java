/*
 * Sends one JSON body by POST and returns the reply text, or null for any status other than 200
 * and for any exception.
 */
package com.elnolix.app.zhangyun.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以JSON提交POST请求；设置了系统属性 zhangyun.server 时，请求改发到该地址（scheme://host:port）
 */
public class HttpClientUtil {

    public String executePost(String url, String body) {
        String server = System.getProperty("zhangyun.server");
        if (server != null && !server.equals("")) {
            url = url.replaceFirst("^\\w+://[^/]+", server);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and on each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                buffer.write(buf, 0, n);
            }
            in.close();
            // The reply is always decoded as UTF-8, whatever charset the server declares.
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                // The finally block disconnects on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }
}
