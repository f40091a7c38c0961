// Replacement for the game's backend (the real one cannot be had): a loopback HTTP server that checks the token and
// the signature, decrypts requests with the app's key material and answers /login/visitor, /install_call and /cfg/ad.
package localbackend;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telsavio.game.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LocalBackend {

    private final HttpServer server;
    private final byte[] aesKey;
    private final String hmacKey;
    private final String token;
    private final SecureRandom random = new SecureRandom();
    /** device id -> {uid, token} */
    private final Map<String, String[]> users = new HashMap<>();
    /** uid (or device id before login) -> cnl of its recorded install */
    private final Map<String, String> installs = new HashMap<>();
    /** Every request received: "METHOD path?query" followed by the decrypted body, if any. */
    public final List<String> requests = new ArrayList<>();

    /** Starts with the app's own settings: the port of its base URL, its key file, HMAC key and token. */
    public static LocalBackend start(Context context) throws IOException {
        try (InputStream in = context.getResources().openRawResource(R.raw.game_key)) {
            return new LocalBackend(URI.create(context.getString(R.string.game_base_url)).getPort(), in.readAllBytes(),
                    context.getString(R.string.game_hmac_key), context.getString(R.string.game_x_token));
        }
    }

    /** Waits up to a minute for the port, which a backend replacement still running may hold. */
    public LocalBackend(int port, byte[] keyMaterial, String hmacKey, String token) throws IOException {
        this.aesKey = deriveKey(keyMaterial);
        this.hmacKey = hmacKey;
        this.token = token;
        HttpServer bound = null;
        for (int tries = 0; bound == null; tries++) {
            try {
                bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (tries >= 600) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
        server = bound;
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The app's scheme: the low bit of each byte, four to a hex digit, repeated up to 16 and cut to an AES length. */
    private static byte[] deriveKey(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i + 3 < data.length; i += 4) {
            hex.append(Integer.toHexString((data[i] & 1) << 3 | (data[i + 1] & 1) << 2 | (data[i + 2] & 1) << 1 | (data[i + 3] & 1)));
        }
        String source = hex.toString();
        while (hex.length() < 16) hex.append(source.isEmpty() ? "0" : source);
        int length = hex.length() >= 32 ? 32 : hex.length() >= 24 ? 24 : 16;
        return hex.substring(0, length).getBytes(StandardCharsets.US_ASCII);
    }

    private byte[] aes(int mode, String iv, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.US_ASCII)));
        return cipher.doFinal(input);
    }

    private String sign(String body) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(hmacKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String requestIv = exchange.getRequestHeaders().getFirst("X-Yolo-Auth");
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(raw);
            String body = raw.toString(StandardCharsets.UTF_8);
            URI uri = exchange.getRequestURI();
            if (!token.equals(exchange.getRequestHeaders().getFirst("x-token"))) {
                reply(exchange, 401, "bad token", null, null);
                return;
            }
            JsonObject request = new JsonObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                if (requestIv == null || !sign(body).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    reply(exchange, 401, "bad signature", null, null);
                    return;
                }
                byte[] encrypted = Base64.getMimeDecoder().decode(body);
                request = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, requestIv, encrypted), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + uri + (request.size() > 0 ? " " + request : ""));
            }
            switch (uri.getPath()) {
                case "/login/visitor":
                    reply(exchange, 200, null, envelope(0, login(request)), requestIv);
                    break;
                case "/install_call":
                    reply(exchange, 200, null, installCall(request), requestIv);
                    break;
                case "/cfg/ad":
                    reply(exchange, 200, null, envelope(0, cloudConfig()), requestIv);
                    break;
                default:
                    reply(exchange, 404, "no such path", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 400, "bad request", null, null);
        }
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject envelope(int error, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("error", error);
        envelope.add("data", data);
        envelope.addProperty("msg", error == 0 ? "ok" : "already recorded");
        return envelope;
    }

    /** The same device always gets the same user; a new device gets the next uid and a fresh token. */
    private synchronized JsonObject login(JsonObject request) {
        String[] user = users.computeIfAbsent(text(request, "did"),
                did -> new String[]{String.valueOf(100000 + users.size() + 1), String.format("%032x", new java.math.BigInteger(128, random))});
        JsonObject data = new JsonObject();
        data.addProperty("uid", user[0]);
        data.addProperty("token", user[1]);
        JsonObject profile = new JsonObject();
        profile.addProperty("cnl", text(request, "cnl"));
        data.add("profile", profile);
        return data;
    }

    /** Records the first install of a user (7 for a repeat) under the channel it came from. */
    private synchronized JsonObject installCall(JsonObject request) {
        String who = text(request, "uid").isEmpty() ? text(request, "did") : text(request, "uid");
        boolean repeat = installs.containsKey(who);
        if (!repeat) {
            String cnl = text(request, "cnl");
            installs.put(who, cnl.isEmpty() ? text(request, "info_source") : cnl);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cnl", installs.get(who));
        return envelope(repeat ? 7 : 0, data);
    }

    private JsonElement cloudConfig() throws IOException {
        try (InputStream in = LocalBackend.class.getResourceAsStream("cloud_config.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Encrypted under a fresh IV when the request carried one, plain otherwise. */
    private void reply(HttpExchange exchange, int status, String reason, JsonObject envelope, String requestIv) throws IOException {
        byte[] out;
        if (envelope == null) {
            out = reason.getBytes(StandardCharsets.UTF_8);
        } else if (requestIv != null) {
            String iv = String.format("%016x", random.nextLong());
            out = Base64.getEncoder().encode(aes(envelope.toString(), iv));
            exchange.getResponseHeaders().add("X-Yolo-Auth", iv);
        } else {
            out = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] aes(String plain, String iv) throws IOException {
        try {
            return aes(Cipher.ENCRYPT_MODE, iv, plain.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
