/*
 * Stand-in for the game's score server, which cannot be had here: a small HTTP server on this
 * machine that does its work on what it is sent, kept in memory. It answers
 * POST foot.php?action=<encrypted action> (form fields as the app sends them) with JSON whose
 * fields are encrypted with the app's Encoder, and serves the uploaded avatars under img/avatars/.
 * The tests and the start command run it at the address of the footballquiz.server setting.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import liya.footballquiz.Utils.Encoder;

public class ScoreServer {

    private static final String[] DIFFICULTIES = {"easy", "medium", "hard", "insane"};

    private static HttpServer server;

    private final Encoder encoder = new Encoder();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();

    private static class Player {
        String username, password, hash, country, avatar = "";
        final float[] scores = new float[DIFFICULTIES.length];
    }

    /** Starts the server on the loopback port of the given address, once; later calls do nothing. */
    public static synchronized void start(String address) throws IOException {
        if (server != null) {
            return;
        }
        final ScoreServer scores = new ScoreServer();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(address).getPort()), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/foot.php", exchange -> scores.answer(exchange));
        server.createContext("/img/avatars/", exchange -> scores.avatar(exchange));
        server.start();
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONObject answer = handle(encoder.decrypt(query(exchange.getRequestURI().getRawQuery()).get("action")),
                    query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = ("{\"status\":\"" + encrypt("error") + "\",\"message\":\"" + encrypt("Bad request") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, body);
    }

    private JSONObject handle(String action, Map<String, String> form) throws Exception {
        String username = form.get("username");
        Player player = username == null ? null : players.get(username);
        switch (action) {
            case "register":
                if (username == null || username.isEmpty()) {
                    return error("A username is needed");
                }
                if (player != null) {
                    return error("The username " + username + " is already taken");
                }
                player = new Player();
                player.username = username;
                player.password = form.get("password");
                player.country = form.get("country");
                player.hash = UUID.randomUUID().toString().replace("-", "");
                for (int i = 0; i < DIFFICULTIES.length; i++) {
                    player.scores[i] = score(form.get("score_" + DIFFICULTIES[i]));
                }
                players.put(username, player);
                return account(player, "Welcome " + username);
            case "login":
                if (player == null || player.password == null || !player.password.equals(form.get("password"))) {
                    return error("Wrong username or password");
                }
                return account(player, "Welcome back " + username);
            case "worldrank": {
                int difficulty = difficulty(form.get("difficulty"));
                List<Player> ranking = ranking(difficulty);
                JSONArray users = new JSONArray();
                for (int i = 0; i < ranking.size(); i++) {
                    users.put(row(ranking.get(i), i + 1));
                }
                return success("World ranking").put("users", users);
            }
        }
        if (player == null || !player.hash.equals(form.get("hash"))) {
            return error("Wrong username or hash");
        }
        switch (action) {
            case "updateallhighscores":
                for (int i = 0; i < DIFFICULTIES.length; i++) {
                    player.scores[i] = score(form.get(DIFFICULTIES[i]));
                }
                return success("High scores saved");
            case "highscore":
                player.scores[difficulty(form.get("difficulty"))] = score(form.get("highscore"));
                return success("High score saved");
            case "mystats": {
                int difficulty = difficulty(form.get("difficulty"));
                JSONArray users = new JSONArray().put(row(player, ranking(difficulty).indexOf(player) + 1));
                return success("My stats").put("users", users);
            }
            case "avatar":
                player.avatar = username + ".png";
                avatars.put(player.avatar, Base64.getMimeDecoder().decode(form.get("base64img")));
                return success("Avatar saved");
            default:
                return error("Unknown action " + action);
        }
    }

    private List<Player> ranking(final int difficulty) {
        List<Player> ranking = new ArrayList<>(players.values());
        ranking.sort((a, b) -> a.scores[difficulty] != b.scores[difficulty]
                ? Float.compare(b.scores[difficulty], a.scores[difficulty])
                : a.username.compareTo(b.username));
        return ranking;
    }

    private JSONObject row(Player player, int rank) throws Exception {
        JSONObject row = new JSONObject();
        for (int i = 0; i < DIFFICULTIES.length; i++) {
            row.put(DIFFICULTIES[i], encrypt(String.valueOf(player.scores[i])));
        }
        return row.put("username", encrypt(player.username))
                .put("country", encrypt(player.country))
                .put("avatar", encrypt(player.avatar))
                .put("rank", encrypt(String.valueOf(rank)));
    }

    private JSONObject account(Player player, String message) throws Exception {
        return success(message)
                .put("username", encrypt(player.username))
                .put("hash", encrypt(player.hash))
                .put("country", encrypt(player.country))
                .put("country_label", encrypt(new Locale("", player.country).getDisplayCountry(Locale.ENGLISH)));
    }

    private JSONObject success(String message) throws Exception {
        return new JSONObject().put("status", encrypt("success")).put("message", encrypt(message));
    }

    private JSONObject error(String message) throws Exception {
        return new JSONObject().put("status", encrypt("error")).put("message", encrypt(message));
    }

    private String encrypt(String text) {
        try {
            return encoder.encrypt(text == null ? "" : text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int difficulty(String name) {
        for (int i = 0; i < DIFFICULTIES.length; i++) {
            if (DIFFICULTIES[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown difficulty " + name);
    }

    private static float score(String value) {
        return value == null || value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    private synchronized void avatar(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] image = avatars.get(path.substring(path.lastIndexOf('/') + 1));
        if (image == null) {
            send(exchange, 404, new byte[0]);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, image);
        }
    }

    private static Map<String, String> query(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
