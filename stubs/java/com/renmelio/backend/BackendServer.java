/*
 * Stand-in for the app's backend server: a small working HTTP server on this machine (JDK httpserver) that
 * answers the calls NetApi makes. It keeps its users in memory (keyed by the `alias` header) and reads the rest
 * from its data file stubs/backend/data.json. Every JSON answer is {"code","msg","data"} where data is
 * Base64(AES/ECB/PKCS5Padding(typed response json)), the encoding DataContentUtil.decode reverses.
 */
package com.renmelio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class BackendServer {
    private static final byte[] KEY = "ZKYm5vSUhvcG9IbXNZTG1pb2".getBytes(StandardCharsets.UTF_8);
    private static final int OK = 200, TOKEN_FAILED = 10009, NO_AD = 40004, NOT_FOUND = 40404;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String base;
    private final JsonObject data;
    /** alias -> {user_id, token, create_time, free_expire} */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** "pos-type" -> number of ads reported */
    private final Map<String, Long> reports = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(10001);

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/backend/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", placeholder(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/download/")) {
                send(ex, 200, "application/octet-stream", fileBody(path.substring(10)));
            } else if (path.startsWith("/api/")) {
                sendJson(ex, api(path.substring(5), params(ex), ex));
            } else {
                sendJson(ex, answer(NOT_FOUND, "no such route: " + path, null));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String route, Map<String, String> p, HttpExchange ex) throws Exception {
        String alias = String.valueOf(ex.getRequestHeaders().getFirst("alias"));
        if (route.equals("sys/init")) return sysInit(alias);
        JsonObject user = users.get(alias);
        String token = ex.getRequestHeaders().getFirst("token");
        // the ad config and reports are the app's; only the user's own calls need the user's token
        if (route.startsWith("user/") && (user == null || !user.get("token").getAsString().equals(token))) {
            return answer(TOKEN_FAILED, "token invalid, please log in again", null);
        }
        switch (route) {
            case "ad/positions":
                return answer(OK, "ok", data.get("positions"));
            case "sdk/config":
                return answer(OK, "ok", data.get("sdk_config"));
            case "ad/api":
                return apiAd(p.get("pos"), p.get("sdk_id"), p.get("tag_id"));
            case "ad/report": {
                String key = p.get("pos") + "-" + p.get("type");
                long count = reports.merge(key, Long.parseLong(p.get("num")), Long::sum);
                JsonObject r = new JsonObject();
                r.addProperty("pos", p.get("pos"));
                r.addProperty("type", Integer.parseInt(p.get("type")));
                r.addProperty("merchant", p.get("merchant"));
                r.addProperty("count", count);
                return answer(OK, "ok", r);
            }
            case "user/freetime": {
                long skip = data.getAsJsonObject("sys_conf").get("skip_ad_time").getAsLong();
                user.addProperty("free_expire", System.currentTimeMillis() / 1000 + skip);
                return answer(OK, "ok", freeTime(user));
            }
            case "user/invite": {
                JsonObject r = new JsonObject();
                r.addProperty("invited_code", inviteCode(user));
                r.addProperty("url", inviteLink(user));
                r.addProperty("img_base64", Base64.getEncoder().encodeToString(qrPng(inviteLink(user))));
                return answer(OK, "ok", r);
            }
            default:
                return answer(NOT_FOUND, "no such api: " + route, null);
        }
    }

    private JsonObject sysInit(String alias) {
        JsonObject user = users.computeIfAbsent(alias, a -> {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", nextUserId.getAndIncrement());
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            u.addProperty("create_time", System.currentTimeMillis() / 1000);
            u.addProperty("free_expire", 0L);
            return u;
        });
        JsonObject login = new JsonObject();
        login.addProperty("token", user.get("token").getAsString());
        login.addProperty("login_type", 1);
        JsonObject info = new JsonObject();
        info.add("user_id", user.get("user_id"));
        info.addProperty("nickname", "reader" + user.get("user_id").getAsLong());
        info.addProperty("account", alias);
        info.add("create_time", user.get("create_time"));
        JsonObject conf = data.getAsJsonObject("sys_conf").deepCopy();
        conf.addProperty("share_url", inviteLink(user));
        JsonObject up = data.getAsJsonObject("upgrade");
        JsonObject upgrade = new JsonObject();
        upgrade.add("version_name", up.get("version_name"));
        upgrade.add("version_code", up.get("version_code"));
        upgrade.add("intro", up.get("intro"));
        upgrade.addProperty("url", base + "/download/" + up.get("apk").getAsString());
        upgrade.add("is_force", up.get("is_force"));
        JsonObject r = new JsonObject();
        r.add("login_info", login);
        r.add("user_info", info);
        r.add("sys_conf", conf);
        r.add("upgrade_info", upgrade);
        r.add("open_status", data.get("open_status"));
        r.add("free_time", freeTime(user));
        r.add("pos_info", data.get("positions"));
        return answer(OK, "ok", r);
    }

    private JsonObject apiAd(String pos, String sdkId, String tagId) {
        JsonObject ads = data.getAsJsonObject("api_ads");
        if (pos == null || !ads.has(pos)) return answer(NO_AD, "no api ad for position " + pos, null);
        JsonObject ad = ads.getAsJsonObject(pos).deepCopy();
        for (String k : new String[]{"jump_url", "video_url"}) {
            if (ad.has(k)) ad.addProperty(k, absolute(ad.get(k).getAsString()));
        }
        ad.addProperty("img_url", base + "/img/" + pos + ".png");
        ad.addProperty("sdk_id", Integer.parseInt(sdkId));
        ad.addProperty("tag_id", tagId);
        return answer(OK, "ok", ad);
    }

    private static JsonObject freeTime(JsonObject user) {
        JsonObject r = new JsonObject();
        r.add("free_expire", user.get("free_expire"));
        return r;
    }

    private static String inviteCode(JsonObject user) {
        return Long.toString(user.get("user_id").getAsLong() * 7919 + 46656, 36).toUpperCase();
    }

    private String inviteLink(JsonObject user) {
        return absolute(data.get("invite_base_url").getAsString()) + inviteCode(user);
    }

    /** Data-file links that start with "/" point at this server. */
    private String absolute(String url) {
        return url.startsWith("/") ? base + url : url;
    }

    /** The typed response {"code", "msg", "result"} wrapped in the wire format. */
    private static JsonObject answer(int code, String msg, JsonElement result) {
        JsonObject typed = new JsonObject();
        typed.addProperty("code", code);
        typed.addProperty("msg", msg);
        if (result != null) typed.add("result", result);
        JsonObject wire = new JsonObject();
        wire.addProperty("code", code);
        wire.addProperty("msg", msg);
        wire.addProperty("data", code == TOKEN_FAILED ? "" : encrypt(typed.toString()));
        return wire;
    }

    private static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] fileBody(String name) {
        byte[] body = new byte[data.getAsJsonObject("upgrade").get("size").getAsInt()];
        int seed = name.hashCode();
        for (int i = 0; i < body.length; i++) body[i] = (byte) (seed + i * 31);
        return body;
    }

    private static byte[] placeholder(String label) throws IOException {
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((label.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString(label, (img.getWidth() - g.getFontMetrics().stringWidth(label)) / 2, img.getHeight() / 2 + 22);
        g.dispose();
        return png(img);
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Query parameters plus form fields of the body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : new String[]{query, body}) {
            if (s == null || s.isEmpty()) continue;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void sendJson(HttpExchange ex, JsonObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
