package app.fetch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a URL into a stream for the image loader's disk and memory caches. settings, when it
 * is a Map, adds its entries as request headers; maxAgeMillis lets the HTTP cache answer with a
 * copy up to that old.
 */
public final class UrlFetcher {
    public Object settings;
    public long maxAgeMillis;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;

    /**
     * Writes the body of url into out and returns the number of bytes, or -1 when the request
     * fails or answers with a non-2xx status. task is the load the bytes are for (not used here).
     */
    public long fetch(String url, OutputStream out, Object task) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(true);
            if (maxAgeMillis > 0) {
                connection.setUseCaches(true);
                connection.setRequestProperty("Cache-Control", "max-stale=" + (maxAgeMillis / 1000));
            }
            if (settings instanceof Map) {
                for (Map.Entry<?, ?> header : ((Map<?, ?>) settings).entrySet()) {
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return -1L;
            }
            long total = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            }
            out.flush();
            return total;
        } catch (IOException | RuntimeException e) {
            return -1L;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
