package in.dortarix.godel.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import in.dortarix.godel.util.FileUtil;

public class RestClient {

    /**
     * Returns the body of a GET request. A failed connection or an error status is thrown as a
     * RuntimeException.
     */
    public static byte[] get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return FileUtil.readStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("GET " + url + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
