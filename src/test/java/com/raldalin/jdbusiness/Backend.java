/*
 * Starts the backend script once per JVM, or not at all if something already listens on local port
 * 80, and waits for its ready line in the log file. The same log file is then read by the tests:
 * smsCode takes the codes the server prints, and AppTest.requests counts answered calls. post
 * sends requests the way the app does, with a JSON body and the AccessToken header, and parses the
 * answer envelope.
 */
package com.raldalin.jdbusiness;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Starts the replacement backend (stubs/backend) once for the test run, and talks to it as the tests' own code. */
public final class Backend {
    /**
     * The backend.log system property can move the log; the default sits under target.
     */
    static final File LOG = new File(System.getProperty("backend.log", "target/backend/server.log"));
    private static Process process;

    private Backend() {
    }

    static synchronized void ensureRunning() throws Exception {
        // Anything already listening on port 80 counts as running, and then no process is started
        // here.
        if (listening()) {
            return;
        }
        LOG.getParentFile().mkdirs();
        // Output and errors both go to the log, which is also where readiness and SMS codes are
        // read from.
        process = new ProcessBuilder("bash", "stubs/backend/start.sh")
                .redirectErrorStream(true).redirectOutput(LOG).start();
        // Stops the started process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Up to three minutes for the ready line; a process that has already exited fails at once,
        // with the log so far.
        long end = System.currentTimeMillis() + 180_000;
        while (!log().contains("backend ready")) {
            if (System.currentTimeMillis() > end || !process.isAlive()) {
                throw new IllegalStateException("backend did not start:\n" + log());
            }
            Thread.sleep(200);
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            // 300 ms connect timeout; any failure, refused or timed out, reads as not listening.
            s.connect(new InetSocketAddress("127.0.0.1", 80), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static String log() throws Exception {
        // Empty string until the process has created the log.
        return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The last SMS code the server printed for this phone. */
    static String smsCode(String phone) throws Exception {
        String code = null;
        List<String> lines = Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            // The trailing space keeps one phone from matching a longer one that starts with it;
            // later lines overwrite earlier ones so the newest code wins, and null means none was
            // printed.
            if (line.startsWith("[sms] phone=" + phone + " ")) {
                // Everything after "code=" (five characters) is the code, trimmed.
                code = line.substring(line.indexOf("code=") + 5).trim();
            }
        }
        return code;
    }

    /** A POST of the app's kind (JSON body of strings), returning the envelope. */
    static JSONObject post(String path, String token, Map<String, String> params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // A null token is sent as an empty header rather than a missing one.
        c.setRequestProperty("AccessToken", token == null ? "" : token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(JSON.toJSONString(params).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so only successful answers
        // reach the parser.
        byte[] body = readAll(c);
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reading stops at the end of the stream, when read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return b.toByteArray();
        }
    }
}
