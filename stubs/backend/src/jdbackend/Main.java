// Stand-in: part of the replacement backend for the app's server, which can't be had here (see README).
package jdbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Replacement backend: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443; args: seed dir, work dir. */
public final class Main {
    private static Api api;
    private static Path seedDir, workDir;

    public static void main(String[] args) throws Exception {
        seedDir = Paths.get(args[0]).toAbsolutePath();
        workDir = Paths.get(args[1]).toAbsolutePath();
        api = new Api(seedDir.resolve("seed.txt"), workDir.resolve("uploads"));

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(workDir.resolve("keystore.jks"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", Main::handle);
            s.setExecutor(Executors.newFixedThreadPool(4));
            s.start();
        }
        System.out.println("backend ready");
        System.out.flush();
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/media/") || path.startsWith("/uploads/")) {
                serveFile(ex, path);
                return;
            }
            Api.Req r = new Api.Req();
            r.path = path;
            r.token = ex.getRequestHeaders().getFirst("AccessToken");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) r.p.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
                }
            }
            String fm = ex.getRequestHeaders().getFirst("fileModule");
            if (fm != null) r.p.putIfAbsent("fileModule", fm);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(ct, body, r);
                } else {
                    parseJson(new String(body, StandardCharsets.UTF_8).trim(), r);
                }
                Object res;
                synchronized (api) {
                    res = api.handle(r);
                }
                if (res == null) {
                    env.put("Tag", 0);
                    env.put("Message", "接口不存在");
                    send(ex, 404, "application/json; charset=utf-8", Json.write(env).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                env.put("Tag", 1);
                env.put("Message", "成功");
                env.put("Result", res);
            } catch (Api.Fail f) {
                env.put("Tag", 0);
                env.put("Message", f.getMessage());
            }
            System.out.println("[" + (ex instanceof HttpsExchange ? "https" : "http") + "] " + ex.getRequestMethod() + " " + path + " Tag=" + env.get("Tag"));
            System.out.flush();
            send(ex, 200, "application/json; charset=utf-8", Json.write(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // Flat JSON object of string values; the literal null (or nothing) means no params.
    private static void parseJson(String text, Api.Req r) {
        if (text.isEmpty() || text.equals("null")) return;
        Object o;
        try {
            o = Json.parse(text);
        } catch (RuntimeException e) {
            throw new Api.Fail("参数格式错误");
        }
        if (!(o instanceof Map)) throw new Api.Fail("参数格式错误");
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            Object v = e.getValue();
            if (v != null) r.p.put(String.valueOf(e.getKey()), v instanceof String ? (String) v : Json.write(v));
        }
    }

    private static void parseMultipart(String ct, byte[] body, Api.Req r) {
        int b = ct.indexOf("boundary=");
        if (b < 0) throw new Api.Fail("上传格式错误");
        String boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) {
                r.files.add(new Api.Part(name, file, data.getBytes(StandardCharsets.ISO_8859_1)));
            } else if (name != null) {
                r.p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void serveFile(HttpExchange ex, String path) throws Exception {
        Path base = path.startsWith("/media/") ? seedDir : workDir;
        Path root = base.resolve(path.startsWith("/media/") ? "media" : "uploads");
        Path f = base.resolve(dec(path).substring(1)).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : data.length);
        if (!head) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(data);
            }
        }
    }
}
