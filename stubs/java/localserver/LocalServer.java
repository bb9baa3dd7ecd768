/*
 * Local stand-in for the outside servers of the radio app: the radio JSON API
 * (apiserver/v2/radio_api.php), the horoscope API (cache/horoscope.php), the pictures API
 * (model_api.php), the station streams (generated WAV tones and an M3U playlist) and the
 * station images (plain PNG placeholders). Used by the tests and the starts on 127.0.0.1.
 * Data comes from stubs/data/radio.json (or the system property localserver.data); what
 * clients post is kept in memory.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class LocalServer {

    static final int PAGE_SIZE = 10;
    static final int SAMPLE_RATE = 8000;
    static final int STATION_SECONDS = 2;

    /** A station or an album song; both are played from /stream/<id>.wav. */
    static class Song {
        String id, title, catId, lanId, albumId, image;
        boolean m3u;
        int seconds;
        int views;
        // device id -> {rate, message}
        Map<String, String[]> ratings = new LinkedHashMap<>();
    }

    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final JsonObject data;
    private final List<Song> stations = new ArrayList<>();
    private final List<Song> albumSongs = new ArrayList<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final JsonArray users;
    private final List<String[]> reports = new ArrayList<>();
    private final List<String[]> suggestions = new ArrayList<>();

    private LocalServer(int port) throws IOException {
        String file = System.getProperty("localserver.data", "stubs/data/radio.json");
        data = JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.put(str(e.getAsJsonObject(), "cid"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject o = e.getAsJsonObject();
            Song s = song(o, STATION_SECONDS);
            s.lanId = str(o, "lan_id");
            s.m3u = o.has("m3u") && o.get("m3u").getAsBoolean();
            stations.add(s);
        }
        for (JsonElement a : data.getAsJsonArray("albums")) {
            JsonObject album = a.getAsJsonObject();
            for (JsonElement e : album.getAsJsonArray("songs")) {
                JsonObject o = e.getAsJsonObject();
                Song s = song(o, seconds(str(o, "duration")));
                s.albumId = str(album, "aid");
                s.catId = str(album, "cat_id");
                s.image = str(album, "image");
                albumSongs.add(s);
            }
        }
        users = data.getAsJsonArray("users");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        context("/apiserver/v2/radio_api.php", this::handleApi);
        context("/cache/horoscope.php", this::handleHoroscope);
        context("/model_api.php", this::handlePictures);
        context("/stream/", this::handleStream);
        context("/images/", this::handleImage);
        context("/pages/", this::handlePage);
        // The game server's handlers are registered here.
        GameServer.register(server);
    }

    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(port);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        System.out.println(start(port).baseUrl());
    }

    private void context(String path, Handler handler) {
        server.createContext(path, ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    // ---------------------------------------------------------------- radio API

    private void handleApi(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String field = type != null && type.startsWith("multipart/")
                ? multipartField(body, type, "data") : formField(body, "data");
        JsonElement answer;
        try {
            String json = new String(Base64.getMimeDecoder().decode(field), StandardCharsets.UTF_8);
            JsonObject req = JsonParser.parseString(json).getAsJsonObject();
            synchronized (this) {
                answer = answer(req);
            }
        } catch (RuntimeException e) {
            answer = list(status("0", "Bad request"));
        }
        JsonObject root = new JsonObject();
        root.add("nemosofts", answer);
        send(ex, 200, "application/json; charset=utf-8", root.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(JsonObject req) {
        int page = 0;
        try {
            page = req.get("page").getAsInt();
        } catch (RuntimeException ignored) {
            // no page: the whole list
        }
        String songId = str(req, "song_id");
        String device = str(req, "device_id");
        switch (str(req, "method_name")) {
            case "home": return home();
            case "app_details": return appDetails();
            case "app_update": return appUpdate();
            case "cat_list": return page(catList(), page);
            case "cat_songs": return songs(s -> s.catId.equals(str(req, "cat_id")), false, page);
            case "all_songs": return songs(s -> true, false, page);
            case "most_viewed": return songs(s -> true, true, page);
            case "album_list": return page(albumList(), page);
            case "album_songs": return albumSongs(str(req, "album_id"), page);
            case "lan_list": return page(lanList(), page);
            case "lan_songs": return songs(s -> s.lanId.equals(str(req, "lan_id")), false, page);
            case "song_search": {
                String text = str(req, "search_text").toLowerCase();
                return songs(s -> s.title.toLowerCase().contains(text), false, page);
            }
            case "single_song_rate": return singleSongRate(songId, device);
            case "song_rating": return songRating(songId, device, str(req, "rate"), str(req, "message"));
            case "song_report": return songReport(songId, device, str(req, "message"));
            case "song_suggest": return songSuggest(req);
            case "faq_list": return page(faqList(), page);
            case "stock_news": return page(stockNews(), page);
            case "nepali_news_portal": return page(newsPortals(), page);
            case "user_login": return userLogin(str(req, "email"), str(req, "password"));
            case "user_register": return userRegister(req);
            case "forgot_pass": {
                JsonObject user = userBy("email", str(req, "email"));
                return list(user != null ? status("1", "Password reset mail sent to " + str(user, "email"))
                        : status("0", "Email address not found"));
            }
            case "user_profile": return userProfile(str(req, "user_id"));
            case "user_profile_update": return userProfileUpdate(req);
            default: return list(status("0", "Unknown method"));
        }
    }

    private JsonObject home() {
        JsonArray banners = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement id : b.getAsJsonArray("stations")) {
                Song s = songById(id.getAsString());
                if (s != null) {
                    rows.add(songRow(s));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("bid", str(b, "bid"));
            o.addProperty("banner_title", str(b, "title"));
            o.addProperty("banner_sort_info", str(b, "sort_info"));
            o.addProperty("banner_image", image(str(b, "image")));
            o.addProperty("total_songs", String.valueOf(rows.size()));
            o.add("songs_list", rows);
            banners.add(o);
        }
        JsonObject home = new JsonObject();
        home.add("home_banner", banners);
        home.add("latest", songs(s -> true, false, 1));
        home.add("most_view", songs(s -> true, true, 1));
        return home;
    }

    private JsonArray appDetails() {
        JsonObject o = data.getAsJsonObject("app_details").deepCopy();
        String img = str(o, "nepali_model_img");
        o.addProperty("nepali_model_img", img.isEmpty() ? "" : image(img));
        return list(o);
    }

    private JsonArray appUpdate() {
        JsonObject u = data.getAsJsonObject("app_update");
        JsonObject o = new JsonObject();
        o.addProperty("version", str(u, "version"));
        o.addProperty("version_name", str(u, "version_name"));
        o.addProperty("description", str(u, "description"));
        o.addProperty("url", base + "pages/" + str(u, "page") + ".html");
        return list(o);
    }

    private List<JsonObject> catList() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : categories.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("cid", str(c, "cid"));
            o.addProperty("category_name", str(c, "name"));
            o.addProperty("category_image", image(str(c, "image")));
            o.addProperty("category_total", String.valueOf(stations.stream().filter(s -> s.catId.equals(str(c, "cid"))).count()));
            rows.add(o);
        }
        return rows;
    }

    private List<JsonObject> lanList() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("languages")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("lid", str(l, "lid"));
            o.addProperty("language_name", str(l, "name"));
            o.addProperty("language_image", image(str(l, "image")));
            o.addProperty("language_total", String.valueOf(stations.stream().filter(s -> s.lanId.equals(str(l, "lid"))).count()));
            rows.add(o);
        }
        return rows;
    }

    private List<JsonObject> albumList() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("aid", str(a, "aid"));
            o.addProperty("album_name", str(a, "name"));
            o.addProperty("album_image", image(str(a, "image")));
            o.addProperty("album_image_thumb", image(str(a, "image")));
            rows.add(o);
        }
        return rows;
    }

    /** Stations matching the filter, newest (highest id) first or by views descending. */
    private JsonArray songs(Predicate<Song> filter, boolean byViews, int page) {
        List<Song> list = new ArrayList<>(stations.stream().filter(filter).toList());
        list.sort(byViews ? Comparator.comparingInt((Song s) -> s.views).reversed()
                : Comparator.comparingInt((Song s) -> Integer.parseInt(s.id)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Song s : list) {
            rows.add(songRow(s));
        }
        return page(rows, page);
    }

    private JsonArray albumSongs(String albumId, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (Song s : albumSongs) {
            if (s.albumId.equals(albumId)) {
                rows.add(songRow(s));
            }
        }
        return page(rows, page);
    }

    private JsonObject songRow(Song s) {
        JsonObject c = categories.get(s.catId);
        int sum = 0;
        for (String[] r : s.ratings.values()) {
            sum += Integer.parseInt(r[0]);
        }
        int count = s.ratings.size();
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("cat_id", s.catId);
        o.addProperty("title", s.title);
        o.addProperty("radio_id", s.albumId != null ? s.albumId : s.id);
        o.addProperty("url", base + "stream/" + s.id + (s.m3u ? ".m3u" : ".wav"));
        o.addProperty("total_views", String.valueOf(s.views));
        o.addProperty("total_rate", String.valueOf(count));
        o.addProperty("rate_avg", count == 0 ? "0" : String.valueOf(Math.round(sum * 10f / count) / 10f));
        o.addProperty("duration", String.format("%02d:%02d", s.seconds / 60, s.seconds % 60));
        o.addProperty("image", image(s.image));
        o.addProperty("image_thumb", image(s.image));
        o.addProperty("cid", s.catId);
        o.addProperty("category_name", c == null ? "" : str(c, "name"));
        o.addProperty("category_image", c == null ? "" : image(str(c, "image")));
        return o;
    }

    private JsonArray singleSongRate(String songId, String device) {
        if (songById(songId) == null) {
            return list(status("0", "Song not found"));
        }
        String[] r = songById(songId).ratings.getOrDefault(device, new String[] {"0", ""});
        JsonObject o = status("1", "");
        o.addProperty("user_rate", r[0]);
        o.addProperty("report", r[1]);
        return list(o);
    }

    private JsonArray songRating(String songId, String device, String rate, String message) {
        Song s = songById(songId);
        int value;
        try {
            value = Integer.parseInt(rate.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (s == null || value < 1 || value > 5) {
            return list(status("0", "Invalid rating"));
        }
        s.ratings.put(device, new String[] {String.valueOf(value), message});
        JsonObject o = status("1", "Thanks for your rating");
        o.addProperty("rate_avg", songRow(s).get("rate_avg").getAsString());
        return list(o);
    }

    private JsonArray songReport(String songId, String device, String message) {
        if (songById(songId) == null || message.isBlank()) {
            return list(status("0", "Please enter a message"));
        }
        reports.add(new String[] {songId, device, message});
        return list(status("1", "Report sent, thank you"));
    }

    private JsonArray songSuggest(JsonObject req) {
        String name = str(req, "name");
        String message = str(req, "message");
        if (name.isBlank() || message.isBlank()) {
            return list(status("0", "Please enter the station name and a message"));
        }
        suggestions.add(new String[] {name, message, str(req, "user_id"), str(req, "device_id")});
        return list(status("1", "Suggestion sent, thank you"));
    }

    private List<JsonObject> faqList() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("faq")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(f, "id"));
            o.addProperty("name", str(f, "question"));
            o.addProperty("description", str(f, "answer"));
            rows.add(o);
        }
        return rows;
    }

    private List<JsonObject> stockNews() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stock_news")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("news_title", str(n, "title"));
            o.addProperty("news_summary", str(n, "summary"));
            o.addProperty("publish_date", n.get("date").getAsInt());
            o.addProperty("news_image", image(str(n, "image")));
            o.addProperty("full_url", base + "pages/" + str(n, "page") + ".html");
            o.addProperty("source", str(n, "source"));
            rows.add(o);
        }
        return rows;
    }

    private List<JsonObject> newsPortals() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news_portals")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("newsportal", str(p, "name"));
            o.addProperty("imageurl", image(str(p, "image")));
            o.addProperty("fullurl", base + "pages/" + str(p, "page") + ".html");
            rows.add(o);
        }
        return rows;
    }

    private JsonArray userLogin(String email, String password) {
        JsonObject user = userBy("email", email);
        if (user == null || email.isEmpty() || !str(user, "password").equals(password)) {
            return list(status("0", "Email or password is incorrect"));
        }
        return list(userRow(user, "Login successful"));
    }

    private JsonArray userRegister(JsonObject req) {
        String email = str(req, "email");
        if (email.isEmpty() || str(req, "name").isEmpty() || str(req, "password").isEmpty()) {
            return list(status("0", "Please enter your name, email and password"));
        }
        if (userBy("email", email) != null) {
            return list(status("0", "Email address already registered"));
        }
        int id = 0;
        for (JsonElement e : users) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("name", str(req, "name"));
        user.addProperty("email", email);
        user.addProperty("password", str(req, "password"));
        user.addProperty("phone", str(req, "phone"));
        users.add(user);
        return list(userRow(user, "Registration successful"));
    }

    private JsonArray userProfile(String userId) {
        JsonObject user = userBy("id", userId);
        return list(user == null ? status("0", "User not found") : userRow(user, ""));
    }

    private JsonArray userProfileUpdate(JsonObject req) {
        JsonObject user = userBy("id", str(req, "user_id"));
        String name = str(req, "name");
        String email = str(req, "email");
        if (user == null) {
            return list(status("0", "User not found"));
        }
        if (name.isEmpty() || email.isEmpty()) {
            return list(status("0", "Please enter your name and email"));
        }
        JsonObject other = userBy("email", email);
        if (other != null && other != user) {
            return list(status("0", "Email address already registered"));
        }
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("phone", str(req, "phone"));
        if (!str(req, "password").isEmpty()) {
            user.addProperty("password", str(req, "password"));
        }
        return list(status("1", "Profile updated"));
    }

    private JsonObject userRow(JsonObject user, String msg) {
        JsonObject o = status("1", msg);
        o.addProperty("user_id", str(user, "id"));
        o.addProperty("name", str(user, "name"));
        o.addProperty("email", str(user, "email"));
        o.addProperty("phone", str(user, "phone"));
        o.addProperty("auth_id", str(user, "auth_id"));
        return o;
    }

    private JsonObject userBy(String key, String value) {
        for (JsonElement e : users) {
            if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- horoscope and pictures

    private void handleHoroscope(HttpExchange ex) throws IOException {
        JsonArray images = new JsonArray();
        JsonArray texts = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("horoscope")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject img = new JsonObject();
            img.addProperty("img", image(str(h, "image")));
            images.add(img);
            JsonObject text = new JsonObject();
            text.addProperty("ho_title", str(h, "sign"));
            text.addProperty("ho_desc_day", str(h, "text"));
            texts.add(text);
        }
        JsonArray root = new JsonArray();
        root.add(images);
        root.add(texts);
        send(ex, 200, "application/json; charset=utf-8", root.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handlePictures(HttpExchange ex) throws IOException {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("pictures")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("imageurl", image(str(p, "image")));
            o.addProperty("sender", str(p, "sender"));
            rows.add(o);
        }
        JsonObject root = new JsonObject();
        root.add("nemosofts", rows);
        send(ex, 200, "application/json; charset=utf-8", root.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- streams, images, pages

    private void handleStream(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/stream/".length());
        int dot = name.lastIndexOf('.');
        Song s = dot > 0 ? songById(name.substring(0, dot)) : null;
        String ext = dot > 0 ? name.substring(dot + 1) : "";
        if (s == null || !(ext.equals("wav") || ext.equals("m3u"))) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (ext.equals("m3u")) {
            countView(s);
            String m3u = "#EXTM3U\n#EXTINF:-1," + s.title + "\n" + base + "stream/" + s.id + ".wav\n";
            send(ex, 200, "audio/x-mpegurl", m3u.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] wav = wav(s.seconds, 220 + 20 * Math.floorMod(s.id.hashCode(), 20));
        int from = 0;
        int to = wav.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0].trim());
            if (!r[1].isBlank()) {
                to = Math.min(to, Integer.parseInt(r[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + wav.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + wav.length);
        }
        if (from == 0 && !s.m3u) {
            countView(s);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] part = Arrays.copyOfRange(wav, from, to + 1);
        send(ex, partial ? 206 : 200, "audio/wav", part);
    }

    private void handleImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        if (!name.endsWith(".png")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0x7F7F7F | 0x404040;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    /** Article, portal and update links in the answers open these plain pages. */
    private void handlePage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/pages/".length());
        if (!name.matches("[A-Za-z0-9-]+\\.html")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = name.substring(0, name.length() - 5);
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 16-bit PCM mono WAV at 8000 Hz holding a sine tone. */
    static byte[] wav(int seconds, int frequency) {
        int samples = SAMPLE_RATE * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2);
        b.putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 8000));
        }
        return b.array();
    }

    // ---------------------------------------------------------------- helpers

    private synchronized void countView(Song s) {
        s.views++;
    }

    private Song songById(String id) {
        for (Song s : stations) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        for (Song s : albumSongs) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static Song song(JsonObject o, int seconds) {
        Song s = new Song();
        s.id = str(o, "id");
        s.title = str(o, "title");
        s.catId = str(o, "cat_id");
        s.lanId = "";
        s.image = str(o, "image");
        s.seconds = seconds;
        s.views = o.has("views") ? o.get("views").getAsInt() : 0;
        if (o.has("ratings")) {
            for (Map.Entry<String, JsonElement> r : o.getAsJsonObject("ratings").entrySet()) {
                s.ratings.put(r.getKey(), new String[] {r.getValue().getAsString(), ""});
            }
        }
        return s;
    }

    /** "mm:ss" to seconds. */
    static int seconds(String duration) {
        String[] p = duration.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private String image(String name) {
        return base + "images/" + name + ".png";
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject status(String success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonArray list(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Page 1 and up gives PAGE_SIZE rows of that page; page 0 gives every row. */
    static JsonArray page(List<JsonObject> rows, int page) {
        JsonArray a = new JsonArray();
        int from = page > 0 ? (page - 1) * PAGE_SIZE : 0;
        int to = page > 0 ? Math.min(rows.size(), from + PAGE_SIZE) : rows.size();
        for (int i = from; i < to; i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    static String formField(byte[] body, String name) {
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static String multipartField(byte[] body, String type, String name) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                String value = part.substring(head + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
