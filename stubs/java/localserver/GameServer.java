/*
 * Local stand-in for the games library's game server, under /games/ of the LocalServer. Its paths
 * are the last part of the URL that the client builds from the secrets settings: queryuser (a
 * user's coins), api (mode adduser: a user who signs in), userinfo (rank, score, leaderboard and
 * last week's winner) and addscore (score posts). Users and their coin balances come from
 * stubs/data/games.json (or the system property localserver.games); a user new to it gets
 * new_user_coins. Score posts arrive RSA-encrypted with GenerateApiKey.PUBLIC_KEY, which the
 * starts and tests point at this stand-in's own key pair (made when the class loads): each post's
 * token "token <3 x points + SCORE1 + SCORE2 + currenttime> <SCOREAPI>" is decrypted and the points
 * are added to the user's coins. SCORE1 and SCORE2 are the settings that the library reads (the
 * system properties getSCORE1 and getSCORE2).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class GameServer {

    static final int LEADERBOARD_SIZE = 10;

    private final int newUserCoins;
    // email -> user (email, name, coins, last_week, last_quiz_id)
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    // the key pair the score posts are encrypted for
    private static final KeyPair KEYS = keyPair();

    private GameServer() throws IOException {
        String file = System.getProperty("localserver.games", "stubs/data/games.json");
        JsonObject data = JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
        newUserCoins = data.get("new_user_coins").getAsInt();
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(LocalServer.str(e.getAsJsonObject(), "email"), e.getAsJsonObject());
        }
    }

    /** Serves the game server under /games/ of the given server. */
    static void register(HttpServer server) throws IOException {
        GameServer games = new GameServer();
        server.createContext("/games/", ex -> {
            try {
                games.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                LocalServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    private void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject answer;
        switch (name) {
            case "queryuser":
                answer = queryUser(LocalServer.formField(body, "email"));
                break;
            case "api":
                answer = api(body);
                break;
            case "userinfo":
                answer = userInfo(query(ex.getRequestURI().getRawQuery(), "email"));
                break;
            case "addscore":
                answer = addScore(body);
                break;
            default:
                LocalServer.send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        LocalServer.send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"userinfo":[{"user_score":coins}]}, with no row for an email that never signed in. */
    private synchronized JsonObject queryUser(String email) {
        JsonArray rows = new JsonArray();
        JsonObject user = email == null ? null : users.get(email);
        if (user != null) {
            JsonObject row = new JsonObject();
            row.addProperty("email", email);
            row.addProperty("user_score", user.get("coins").getAsString());
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("userinfo", rows);
        return o;
    }

    /** mode adduser keeps the user (a new one gets new_user_coins) and updates the name. */
    private synchronized JsonObject api(byte[] body) {
        String mode = LocalServer.formField(body, "mode");
        String email = LocalServer.formField(body, "email");
        if (!"adduser".equals(mode) || email == null || email.isEmpty()) {
            return message("unknown request");
        }
        JsonObject user = users.get(email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("email", email);
            user.addProperty("coins", newUserCoins);
            user.addProperty("last_week", 0);
            user.addProperty("last_quiz_id", "");
            users.put(email, user);
        }
        user.addProperty("name", LocalServer.formField(body, "name"));
        user.addProperty("uid", LocalServer.formField(body, "uid"));
        return message("user saved");
    }

    /**
     * The user's rank and score among all users by coins, the top of that list, the running week
     * (weeks start on Saturday) and last week's winner (the highest last_week).
     */
    private synchronized JsonObject userInfo(String email) {
        JsonObject user = email == null ? null : users.get(email);
        if (user == null) {
            return message("user not found");
        }
        List<JsonObject> ranked = new ArrayList<>(users.values());
        ranked.sort(Comparator.comparingInt((JsonObject u) -> u.get("coins").getAsInt()).reversed());
        JsonObject info = new JsonObject();
        info.addProperty("rank", String.valueOf(ranked.indexOf(user) + 1));
        info.addProperty("totalscore", user.get("coins").getAsString());
        info.addProperty("last_quiz_id", LocalServer.str(user, "last_quiz_id"));
        info.addProperty("running_week",
                String.valueOf(LocalDate.now().get(WeekFields.of(DayOfWeek.SATURDAY, 1).weekOfYear())));
        JsonArray leaderboard = new JsonArray();
        for (JsonObject u : ranked.subList(0, Math.min(LEADERBOARD_SIZE, ranked.size()))) {
            leaderboard.add(row(u, u.get("coins").getAsString()));
        }
        JsonArray lastWeek = new JsonArray();
        ranked.stream().filter(u -> u.get("last_week").getAsInt() > 0)
                .max(Comparator.comparingInt(u -> u.get("last_week").getAsInt()))
                .ifPresent(u -> lastWeek.add(row(u, u.get("last_week").getAsString())));
        JsonObject o = new JsonObject();
        o.add("userinfo", info);
        o.add("leaderboard", leaderboard);
        o.add("lastweek", lastWeek);
        return o;
    }

    /** The public key that score posts are to be encrypted with (X.509, Base64). */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    private static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the points of the post's decrypted token to the user's coins. */
    private synchronized JsonObject addScore(byte[] body) throws Exception {
        String email = LocalServer.formField(body, "email");
        if (email == null || !users.containsKey(email)) {
            return message("user not found");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
        String token = new String(cipher.doFinal(Base64.getMimeDecoder().decode(
                LocalServer.formField(body, "user_score"))), StandardCharsets.UTF_8);
        long points = (Long.parseLong(token.split(" ")[1]) - Long.parseLong(LocalServer.formField(body, "currenttime"))
                - Integer.parseInt(System.getProperty("getSCORE1", "0"))
                - Integer.parseInt(System.getProperty("getSCORE2", "0"))) / 3;
        JsonObject user = users.get(email);
        user.addProperty("coins", user.get("coins").getAsLong() + points);
        return message("score recorded");
    }

    private static JsonObject row(JsonObject user, String score) {
        JsonObject o = new JsonObject();
        o.addProperty("name", LocalServer.str(user, "name"));
        o.addProperty("totalscore", score);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
