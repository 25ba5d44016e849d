package in.talvoro.iem.benchmarkbi;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: starts the backend stand-in (stubs/server/server.js) once per test JVM on a free
 * loopback port, with its state in a new temporary folder, and points the app at it through the
 * system properties benchmarkbi.base_url, benchmarkbi.instamojo_url and benchmarkbi.s3_endpoint.
 * Call start() before the first use of Scont; the server is stopped when the JVM exits.
 */
public final class StubServer {
    private static String baseUrl;
    private static File stateDir;

    private StubServer() {
    }

    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        try {
            File base = new File(System.getProperty("basedir", System.getProperty("user.dir")));
            stateDir = Files.createTempDirectory("benchmarkbi-state").toFile();
            File log = new File(stateDir, "server.log");
            final Process process = new ProcessBuilder("node",
                    new File(base, "stubs/server/server.js").getPath(), "0", "--state", stateDir.getPath())
                    .redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            Pattern listening = Pattern.compile("listening on (\\d+)");
            long deadline = System.currentTimeMillis() + 20000;
            while (true) {
                Matcher m = listening.matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
                if (m.find()) {
                    String url = "http://127.0.0.1:" + m.group(1);
                    HttpURLConnection c = (HttpURLConnection) new URL(url + "/getAllQuizNames").openConnection();
                    if (c.getResponseCode() == 200) {
                        System.setProperty("benchmarkbi.base_url", url);
                        System.setProperty("benchmarkbi.instamojo_url", url);
                        System.setProperty("benchmarkbi.s3_endpoint", url);
                        baseUrl = url;
                        return url;
                    }
                }
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    process.destroy();
                    throw new IllegalStateException("stub server did not start: " + log);
                }
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's state folder; a test writes payment records into its payments/ folder. */
    public static synchronized File stateDir() {
        start();
        return stateDir;
    }
}
