// Stands in for the app's backend: a loopback HTTP server answering the app's API paths from in-memory state.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final HttpServer http;
    private final Api api;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackendServer(HttpServer http) {
        this.http = http;
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        this.api = new Api(base, Paths.get(System.getProperty("yoduo.server.data", "stubs/server/data")));
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public String baseUrl() {
        return api.base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this mobile. */
    public String smsCode(String mobile) {
        return api.sms.get(mobile);
    }

    /** The code drawn on the captcha image fetched with this key (the request's count). */
    public String captchaCode(String key) {
        return api.captchas.get(key);
    }

    /** The parameters of the requests of this kind that the server recorded (e.g. "sellercertifyinfo"). */
    public java.util.List<JsonObject> received(String kind) {
        return api.received(kind);
    }

    /** Sets the version that Upgrade/check offers (the fields of content.json's "upgrade"). */
    public void offerUpgrade(int versionCode, int forceUpdate) {
        api.offerUpgrade(versionCode, forceUpdate);
    }

    /** Sets what User/GetUploadUrl answers; null restores the server's own upload path. */
    public void answerUploadUrl(String url) {
        api.uploadUrl = url;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("backend replacement on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = ex.getRequestURI().getPath().replaceFirst("^/android(?=/|$)", "").replaceAll("^/+|/+$", "");
            Object answer;
            if (path.startsWith("files/")) {
                byte[] file = api.files.get(path.substring(6));
                answer = file != null ? file : png(String.valueOf(Math.abs(path.hashCode()) % 100000000));
            } else if (path.startsWith("upload/")) {
                answer = api.upload(path.substring(7), files);
            } else {
                answer = envelope(path, params, files);
            }
            byte[] out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Object envelope(String path, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject env = new JsonObject();
        try {
            Object data = api.call(path.toLowerCase(), params, files);
            if (data instanceof byte[]) {
                return data;
            }
            env.addProperty("code", 0);
            env.addProperty("msg", "ok");
            env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Api.Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
        }
        return GSON.toJson(env);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A PNG showing the digits of text as seven-segment figures (captchas and placeholder pictures). */
    static byte[] png(String text) {
        BufferedImage img = new BufferedImage(24 * text.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0xEEEEEE));
        g.fillRect(0, 0, img.getWidth(), 40);
        g.setColor(new java.awt.Color(0x3355AA));
        int[][] seg = {{2, 0, 12, 3}, {13, 2, 3, 14}, {13, 18, 3, 14}, {2, 31, 12, 3}, {0, 18, 3, 14}, {0, 2, 3, 14}, {2, 16, 12, 3}};
        for (int i = 0; i < text.length(); i++) {
            int bits = Character.isDigit(text.charAt(i)) ? SEGMENTS[text.charAt(i) - '0'] : 0x40;
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) {
                    g.fillRect(6 + 24 * i + seg[s][0], 3 + seg[s][1], seg[s][2], seg[s][3]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
