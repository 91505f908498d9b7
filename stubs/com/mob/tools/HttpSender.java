// Stand-in for the push SDK's outside tool library: the HTTP sender, a GET over
// HttpURLConnection.
package com.mob.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpSender {

    /** Connection settings. */
    public static class Config {
        /** Read timeout, ms (0: none). */
        public int readTimeout;
        /** Connect timeout, ms (0: none). */
        public int connectTimeout;
    }

    /**
     * GETs url, with params (may be null) added to its query and headers (may be null) set, and
     * returns the body; a reply other than 2xx throws.
     */
    public String get(String url, Map<String, String> params, Map<String, String> headers, Config config) throws Throwable {
        StringBuilder full = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                full.append(full.indexOf("?") < 0 ? '?' : '&')
                        .append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(full.toString()).openConnection();
        try {
            if (config != null) {
                conn.setReadTimeout(config.readTimeout);
                conn.setConnectTimeout(config.connectTimeout);
            }
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
