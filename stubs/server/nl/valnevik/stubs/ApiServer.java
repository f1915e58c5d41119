/*
 * Serves the app's HTTPS API from memory: each exchange is parsed outside the lock into a Req
 * (decoded path segments, query pairs, url-encoded or multipart form fields and at most one
 * uploaded file), then routed while holding this server's monitor, which the test getters also
 * take, so handlers and getters share one state. Handlers answer by returning or throwing a Reply
 * that carries status, body and content type, and any other runtime exception becomes a 500
 * holding the exception text. Each reply's method, path and status are logged before the response
 * is written. Routes under /v1.6 (except issuing an anonymous token) pass checkToken first. It
 * rebuilds the signed string from the raw path, the sorted parameters, the token's uuid and the
 * token itself, then accepts a double SHA-1 of that string plus today's or yesterday's UTC date.
 * Response bodies are built from the seed maps and from derived values, such as four weather parts
 * per day and comments grouped under their root comment.
 */
package nl.valnevik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static nl.valnevik.stubs.Json.obj;

/**
 * Stand-in for the app's REST server (which can't be had): a small working replacement on
 * https://127.0.0.1:443, serving every host name of the app through the JVM hosts file
 * (stubs/server/hosts) and the trust store (stubs/server/truststore.p12) set in surefire's argLine.
 * It keeps its state in memory, fresh from stubs/server/seed.json at every {@link #start()}.
 *
 * <p>Tokens: GET /v1.6/apitoken/{uuid} issues an anonymous token bound to the uuid, POST auth a
 * user token, GET apitoken a new token for the caller (also when the old one expired). Every other
 * /v1.6 request must carry ?token=&signature= : an unknown or expired token gets 401, a signature
 * that differs from the app's (CommonUtilities.getSignature / createSignature) 403. Favourites,
 * likes and push tokens belong to the user, or for an anonymous token to the device uuid.
 *
 * <p>For tests: {@code ApiServer server = ApiServer.start();} before the app's first request and
 * {@code server.close()} after. The getters below (favouritesOfUser, comments, lastPushToken,
 * requests, ...) read the state; issueToken and expireTokens set it up. Seed facts: users 1
 * (anna@mail.example / sneeuw123, favourites 101, 103) and 2 (bram@mail.example / poeder456);
 * villages 101-106 with full data, 107-122 with defaults; live updates 501-504 (comments 601-603);
 * news 301-303 (303 newest, comments 701, 702); reviews 801, 802 of village 101. Weather icons are
 * sunny/cloudy/snowfall(.png), wind icons wind_n, wind_nw, wind_w, wind_sw.
 */
public final class ApiServer implements Closeable {
    public static final String HOST = "https://api.snowapp.example";
    public static final String IMG = HOST + "/img";
    private static final String RUNNING = "nl.valnevik.stubs.ApiServer.running";
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    private static final String DIR = System.getProperty("api.server.dir", "stubs/server");
    private static final String PASSWORD = "changeit";

    private final HttpsServer server;
    private final ExecutorService executor;

    // state, guarded by this
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> villages = new LinkedHashMap<>();
    private final Map<String, List<Integer>> favourites = new HashMap<>();
    private final Map<Integer, Update> updates = new TreeMap<>(Collections.reverseOrder());
    private final Map<Integer, Article> articles = new TreeMap<>(Collections.reverseOrder());
    private final Map<Integer, Map<String, Object>> reviews = new LinkedHashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<Integer, byte[]> profilePhotos = new HashMap<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private List<Object> maps;
    private Map<String, Object> expected;
    private String lastPushToken;
    private int nextId = 1000;

    private static final byte[] PLACEHOLDER = placeholder();

    private static final class Token {
        String token;
        String uuid;
        int userId;
        long validUntil;
    }

    private static final class Update {
        int id;
        int villageId;
        int userId;
        String owner;
        String message;
        String datum;
        String url;
        long baseLikes;
        final Set<String> likedBy = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static final class Article {
        int id;
        Map<String, Object> fields;
        final List<Comment> comments = new ArrayList<>();
    }

    /** A comment on a live update or a news article. */
    public static final class Comment {
        public int id;
        public Integer parent;
        public int userId;
        public String owner;
        public String text;
        public String datum;
        public String photo;
    }

    private ApiServer() throws Exception {
        loadSeed();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get(DIR, "server.p12").toFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh seed state; a server still running in this JVM is closed first. */
    public static ApiServer start() {
        Object previous = System.getProperties().get(RUNNING);
        if (previous instanceof Runnable) {
            ((Runnable) previous).run();
        }
        try {
            ApiServer apiServer = new ApiServer();
            System.getProperties().put(RUNNING, (Runnable) apiServer::close);
            return apiServer;
        } catch (Exception e) {
            throw new IllegalStateException("API server replacement did not start", e);
        }
    }

    @Override
    public void close() {
        if (System.getProperties().get(RUNNING) != null) {
            System.getProperties().remove(RUNNING);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- state for tests ------------------------------------------------------------------------

    /** "METHOD path status" of every request so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Integer> favouritesOfUser(int userId) {
        return new ArrayList<>(favourites.getOrDefault("user:" + userId, Collections.emptyList()));
    }

    public synchronized List<Integer> favouritesOfDevice(String uuid) {
        return new ArrayList<>(favourites.getOrDefault("device:" + uuid, Collections.emptyList()));
    }

    /** Comments of live update {@code updateId} (or village photo), in the order the server sends them. */
    public synchronized List<Comment> comments(int updateId) {
        Update update = updates.get(updateId);
        return update == null ? Collections.emptyList() : threaded(update.comments);
    }

    public synchronized List<Comment> newsComments(int articleId) {
        Article article = articles.get(articleId);
        return article == null ? Collections.emptyList() : threaded(article.comments);
    }

    /** Ids of the live updates of a village, newest first (0: all). */
    public synchronized List<Integer> liveUpdates(int villageId) {
        List<Integer> ids = new ArrayList<>();
        for (Update u : updates.values()) {
            if (villageId == 0 || u.villageId == villageId) {
                ids.add(u.id);
            }
        }
        return ids;
    }

    public synchronized String liveUpdateMessage(int updateId) {
        Update update = updates.get(updateId);
        return update == null ? null : update.message;
    }

    public synchronized int likes(int updateId) {
        Update update = updates.get(updateId);
        return update == null ? 0 : (int) update.baseLikes + update.likedBy.size();
    }

    /** Reviews of a village as sent by GET ervaringen/{id}. */
    public synchronized List<Map<String, Object>> reviews(int villageId) {
        return reviewList(villageId);
    }

    /** A user's data (seed keys: email, voornaam, achternaam, woonplaats, ...) or null. */
    public synchronized Map<String, Object> user(String email) {
        Map<String, Object> user = userByEmail(email);
        return user == null ? null : new LinkedHashMap<>(user);
    }

    public synchronized byte[] profilePhoto(int userId) {
        return profilePhotos.get(userId);
    }

    public synchronized String lastPushToken() {
        return lastPushToken;
    }

    public synchronized String pushTokenOfDevice(String uuid) {
        return pushTokens.get("device:" + uuid);
    }

    /** Issues a token for the device {@code uuid}, for user {@code userId} (0: anonymous), valid one hour. */
    public synchronized String issueToken(String uuid, int userId) {
        return newToken(uuid, userId).token;
    }

    /** Makes every token issued so far expired (the next signed request with one gets 401). */
    public synchronized void expireTokens() {
        for (Token t : tokens.values()) {
            t.validUntil = System.currentTimeMillis() - 1000;
        }
    }

    // ---- seed -----------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void loadSeed() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DIR, "seed.json")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\$\\{(img|d([+-]?\\d+)( \\d\\d:\\d\\d:\\d\\d)?|m([+-]?\\d+))\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value;
            if (m.group(1).equals("img")) {
                value = IMG;
            } else if (m.group(2) != null) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2)));
                value = format("yyyy-MM-dd", cal.getTime()) + (m.group(3) == null ? "" : m.group(3));
            } else {
                value = format("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() + Long.parseLong(m.group(4)) * 60000));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        Map<String, Object> seed = (Map<String, Object>) Json.parse(sb.toString());
        for (Object o : (List<Object>) seed.get("villages")) {
            Map<String, Object> v = (Map<String, Object>) o;
            villages.put(num(v.get("dorpen_id")), v);
        }
        for (Object o : (List<Object>) seed.get("users")) {
            Map<String, Object> u = (Map<String, Object>) o;
            int id = num(u.get("gebruikers_id"));
            users.put(id, u);
            List<Integer> fav = new ArrayList<>();
            for (Object f : (List<Object>) u.remove("favorieten")) {
                fav.add(num(f));
            }
            favourites.put("user:" + id, fav);
        }
        for (Object o : (List<Object>) seed.get("liveupdates")) {
            Map<String, Object> s = (Map<String, Object>) o;
            Update u = new Update();
            u.id = num(s.get("app_fotos_id"));
            u.villageId = num(s.get("dorpen_id"));
            u.userId = num(s.get("gebruikers_id"));
            u.owner = "user:" + u.userId;
            u.message = (String) s.get("message");
            u.datum = (String) s.get("datum_foto");
            u.url = (String) s.get("url");
            u.baseLikes = num(s.get("likes"));
            u.comments.addAll(seedComments(s.get("reacties")));
            updates.put(u.id, u);
        }
        for (Object o : (List<Object>) seed.get("weerberichten")) {
            Map<String, Object> s = (Map<String, Object>) o;
            Article a = new Article();
            a.id = num(s.get("weerberichten_id"));
            a.comments.addAll(seedComments(s.remove("reacties")));
            a.fields = s;
            articles.put(a.id, a);
        }
        for (Object o : (List<Object>) seed.get("ervaringen")) {
            Map<String, Object> r = (Map<String, Object>) o;
            reviews.put(num(r.get("ervaringen_id")), r);
        }
        maps = (List<Object>) seed.get("sneeuwkaarten");
        expected = (Map<String, Object>) seed.get("sneeuwverwachting");
    }

    @SuppressWarnings("unchecked")
    private static List<Comment> seedComments(Object list) {
        List<Comment> comments = new ArrayList<>();
        for (Object o : (List<Object>) list) {
            Map<String, Object> s = (Map<String, Object>) o;
            Comment c = new Comment();
            c.id = num(s.get("id"));
            c.parent = s.get("parent") == null ? null : num(s.get("parent"));
            c.userId = num(s.get("gebruikers_id"));
            c.owner = "user:" + c.userId;
            c.text = (String) s.get("reactie");
            c.datum = (String) s.get("datum");
            c.photo = (String) s.get("photo");
            comments.add(c);
        }
        return comments;
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private static final class Req {
        String method;
        String rawPath;
        List<String> seg = new ArrayList<>();
        final List<String[]> rawQuery = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final List<String[]> rawForm = new ArrayList<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] file;
        boolean multipart;
        Token token;

        String param(String name) {
            if (form.containsKey(name)) {
                return form.get(name).get(0);
            }
            if (parts.containsKey(name)) {
                return new String(parts.get(name), StandardCharsets.UTF_8);
            }
            return query.get(name);
        }

        String owner() {
            return token.userId > 0 ? "user:" + token.userId : "device:" + token.uuid;
        }
    }

    private static final class Reply extends RuntimeException {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
            this.type = type;
        }

        Reply(int status, Object json) {
            this(status, Json.write(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Req req = new Req();
        try {
            req.method = exchange.getRequestMethod();
            req.rawPath = exchange.getRequestURI().getRawPath();
            for (String s : req.rawPath.split("/")) {
                if (!s.isEmpty()) {
                    req.seg.add(URLDecoder.decode(s, "UTF-8"));
                }
            }
            parsePairs(exchange.getRequestURI().getRawQuery(), req.rawQuery);
            for (String[] p : req.rawQuery) {
                req.query.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(new String(body, StandardCharsets.UTF_8), req.rawForm);
                for (String[] p : req.rawForm) {
                    req.form.computeIfAbsent(URLDecoder.decode(p[0], "UTF-8"), k -> new ArrayList<>())
                            .add(URLDecoder.decode(p[1], "UTF-8"));
                }
            } else if (type.startsWith("multipart/")) {
                req.multipart = true;
                parseMultipart(type, body, req);
            }
            synchronized (this) {
                reply = route(req);
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, obj("error", String.valueOf(e)));
        }
        synchronized (this) {
            requests.add(req.method + " " + req.rawPath + " " + reply.status);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parsePairs(String text, List<String[]> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            out.add(eq < 0 ? new String[]{pair, ""} : new String[]{pair.substring(0, eq), pair.substring(eq + 1)});
        }
    }

    private static void parseMultipart(String type, byte[] body, Req req) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            byte[] content = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) {
                req.file = content;
            } else if (name.find()) {
                req.parts.put(name.group(1), content);
            }
            pos = next + 2;
        }
    }

    private Reply route(Req req) {
        List<String> s = req.seg;
        String m = req.method;
        if (s.isEmpty()) {
            throw notFound();
        }
        switch (s.get(0)) {
            case "img":
                return image(PLACEHOLDER);
            case "image.php":
                return image(profilePhotos.getOrDefault(s.size() > 2 ? num(s.get(2)) : 0, PLACEHOLDER));
            case "uploads":
                int n = num(s.get(1));
                return image(n < uploads.size() ? uploads.get(n) : PLACEHOLDER);
            case "dorp":
            case "overzicht":
                return new Reply(200, obj("dorp", village(villageFromLink(s), null)));
            case "wintersportweer":
            case "weerberichten":
                return new Reply(200, obj("weerbericht", Collections.singletonList(article(articleFromLink(s), null))));
            case "v1.6":
                break;
            default:
                throw notFound();
        }
        s = s.subList(1, s.size());
        String path = String.join("/", s);
        if (m.equals("GET") && s.size() == 2 && s.get(0).equals("apitoken")) {
            return tokenReply("apitoken", newToken(s.get(1), 0));
        }
        checkToken(req, path.equals("apitoken"));
        Token t = req.token;
        switch (m + " " + (s.isEmpty() ? "" : s.get(0))) {
            case "GET apitoken":
                return tokenReply("apitoken", newToken(t.uuid, t.userId));
            case "POST auth":
                return auth(req, path);
            case "GET favorieten":
                return favouritesReply(req);
            case "POST favorieten":
                List<Integer> ids = new ArrayList<>();
                for (Map.Entry<String, List<String>> e : req.form.entrySet()) {
                    if (e.getKey().matches("favorieten\\[\\d*\\]")) {
                        for (String id : e.getValue()) {
                            if (id.matches("\\d+") && villages.containsKey(num(id)) && !ids.contains(num(id))) {
                                ids.add(num(id));
                            }
                        }
                    }
                }
                favourites.put(req.owner(), ids);
                return favouritesReply(req);
            case "GET dorpen":
                Map<String, Object> list = new LinkedHashMap<>();
                for (Map<String, Object> v : villages.values()) {
                    list.put("dorp_" + v.get("dorpen_id"), obj("dorp", v.get("dorp"), "land", v.get("land"),
                            "regio", v.get("regio"), "gebied", v.get("gebied"), "dorpen_id", v.get("dorpen_id"),
                            "arkeaanbod", Boolean.TRUE.equals(v.get("arkeaanbod"))));
                }
                return new Reply(200, obj("dorpen", list));
            case "GET dorp":
                return new Reply(200, obj("dorp", village(villageOf(s.get(1)), req)));
            case "POST dorp":
                return postUpdate(req, villageOf(s.get(1)));
            case "GET liveupdates":
            case "POST liveupdates":
            case "DELETE liveupdates":
                return liveUpdates(req, s);
            case "GET weerbericht":
                List<Object> news = new ArrayList<>();
                for (Article a : articles.values()) {
                    if (s.size() == 1 || a.id == num(s.get(1))) {
                        news.add(article(a, req));
                    }
                }
                if (news.isEmpty()) {
                    throw notFound();
                }
                return new Reply(200, obj("weerbericht", news));
            case "POST weerbericht":
                Article article = articles.get(num(s.get(1)));
                if (article == null) {
                    throw notFound();
                }
                article.comments.add(newComment(req, "parent_weerberichten_reacties_id"));
                return new Reply(200, obj());
            case "DELETE reactie":
                return deleteComment(req, s);
            case "GET top50":
                return new Reply(200, obj("top50", obj("valnevik", top50())));
            case "GET sneeuwkaarten":
                return new Reply(200, obj("sneeuwkaarten", maps));
            case "GET sneeuwverwachting":
                return new Reply(200, obj("sneeuwverwachting", expected()));
            case "GET profiel":
                return new Reply(200, obj("profiel", profile(num(s.get(1)), t)));
            case "POST profiel":
                return postProfile(req, s);
            case "GET ervaringen":
                return new Reply(200, obj("ervaringen", reviewList(villageOf(s.get(1)))));
            case "POST ervaringen":
            case "DELETE ervaringen":
                return review(req, s);
            case "POST settings":
                if (s.size() == 2 && s.get(1).equals("apnstoken") && req.param("apnstoken") != null) {
                    lastPushToken = req.param("apnstoken");
                    pushTokens.put(req.owner(), lastPushToken);
                    pushTokens.put("device:" + t.uuid, lastPushToken);
                    return new Reply(200, obj());
                }
                throw notFound();
            default:
                throw notFound();
        }
    }

    // ---- tokens and signatures ------------------------------------------------------------------

    private Token newToken(String uuid, int userId) {
        Token t = new Token();
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        t.token = hex(bytes);
        t.uuid = uuid;
        t.userId = userId;
        t.validUntil = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        tokens.put(t.token, t);
        return t;
    }

    private Reply tokenReply(String key, Token t) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> user = users.get(t.userId);
        return new Reply(200, obj(key, obj("gebruikers_id", t.userId,
                "naam", user == null ? "" : user.get("voornaam") + " " + user.get("achternaam"),
                "token", t.token, "valid_until", utc.format(new Date(t.validUntil)))));
    }

    /** 401 for an unknown token (or an expired one, unless it is being refreshed), 403 for a wrong signature. */
    private void checkToken(Req req, boolean refreshing) {
        Token t = tokens.get(req.query.getOrDefault("token", ""));
        if (t == null || (!refreshing && t.validUntil < System.currentTimeMillis())) {
            throw new Reply(401, obj("error", "invalid token"));
        }
        TreeMap<String, String> params = new TreeMap<>();
        for (String[] p : req.rawQuery) {
            if (!p[0].equals("token") && !p[0].equals("signature")) {
                params.put(p[0], p[1]);
            }
        }
        try {
            for (String[] p : req.rawForm) {
                String key = URLDecoder.decode(p[0], "UTF-8").replaceAll("\\[\\d*?\\]", "");
                if (!key.isEmpty()) {
                    params.merge(enc(key), enc(URLDecoder.decode(p[1], "UTF-8")), String::concat);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Multipart bodies: the app signs these fields as query parameters and then drops them from the URL.
        for (String name : new String[]{"message", "reactie", "parent_app_fotos_reacties_id", "parent_weerberichten_reacties_id"}) {
            if (req.multipart && req.parts.containsKey(name)) {
                params.put(name, enc(new String(req.parts.get(name), StandardCharsets.UTF_8)));
            }
        }
        StringBuilder signed = new StringBuilder(req.rawPath);
        for (Map.Entry<String, String> e : params.entrySet()) {
            signed.append(signed.length() > req.rawPath.length() ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        signed.append(t.uuid).append(t.token);
        String signature = req.query.get("signature");
        for (int daysBack = 0; daysBack <= 1; daysBack++) {
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = day.format(new Date(System.currentTimeMillis() - daysBack * 86400000L));
            if (sha1(sha1(signed + date)).equals(signature)) {
                req.token = t;
                return;
            }
        }
        throw new Reply(403, obj("error", "invalid signature"));
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("%7E", "~").replace("*", "%2A");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- account --------------------------------------------------------------------------------

    private Reply auth(Req req, String path) {
        String email = req.param("email");
        if (path.equals("auth")) {
            Map<String, Object> user = userByEmail(email);
            if (user == null || !String.valueOf(user.get("password")).equals(req.param("password"))) {
                throw new Reply(401, obj("error", "wrong e-mail or password"));
            }
            return tokenReply("auth", newToken(req.token.uuid, num(user.get("gebruikers_id"))));
        } else if (path.equals("auth/register")) {
            if (email == null || email.isEmpty() || req.param("password") == null) {
                throw new Reply(400, obj("error", "e-mail and password required"));
            }
            if (userByEmail(email) != null) {
                throw new Reply(409, obj("error", "e-mail exists"));
            }
            int id = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
            users.put(id, obj("gebruikers_id", (long) id, "email", email, "password", req.param("password"),
                    "voornaam", req.param("voornaam"), "achternaam", req.param("achternaam"), "geslacht", "0",
                    "geboortedatum", "", "woonplaats", "", "sport", "0", "wintersportervaring", "0", "toegang_profiel", "1"));
            favourites.put("user:" + id, new ArrayList<>());
            return new Reply(200, obj());
        } else if (path.equals("auth/reset")) {
            if (userByEmail(email) == null) {
                throw new Reply(404, obj("error", "unknown e-mail"));
            }
            return new Reply(200, obj());
        }
        throw notFound();
    }

    private Map<String, Object> userByEmail(String email) {
        for (Map<String, Object> u : users.values()) {
            if (String.valueOf(u.get("email")).equalsIgnoreCase(String.valueOf(email))) {
                return u;
            }
        }
        return null;
    }

    private String userName(int userId) {
        Map<String, Object> u = users.get(userId);
        return u == null ? "Anoniem" : (String) u.get("voornaam");
    }

    private Map<String, Object> profile(int userId, Token caller) {
        Map<String, Object> u = users.get(userId);
        if (u == null) {
            throw notFound();
        }
        Map<String, Object> info = new LinkedHashMap<>(u);
        info.remove("password");
        List<Object> fav = new ArrayList<>();
        for (int id : favourites.getOrDefault("user:" + userId, Collections.emptyList())) {
            Map<String, Object> h = heights(villages.get(id));
            fav.add(obj("dorpen_id", h.get("dorpen_id"), "dorpnaam", h.get("dorp"), "iconfilename", weatherDays(villages.get(id)).get(0)[0] + ".png",
                    "sneeuw_berg", h.get("sneeuw_berg"), "sneeuw_dal", h.get("sneeuw_dal"), "sneeuw_meetdatum", h.get("sneeuw_meetdatum")));
        }
        return obj("info", info, "permissies", obj("status", caller.userId == userId ? "eigen" : "publiek"),
                "favorieten", fav, "vrienden", new ArrayList<>(), "vakanties", new ArrayList<>());
    }

    private Reply postProfile(Req req, List<String> s) {
        Map<String, Object> u = users.get(req.token.userId);
        if (u == null) {
            throw new Reply(403, obj("error", "log in first"));
        }
        if (s.size() == 2 && s.get(1).equals("foto")) {
            if (req.file == null) {
                throw new Reply(400, obj("error", "photo missing"));
            }
            profilePhotos.put(req.token.userId, req.file);
            return new Reply(200, obj());
        }
        for (String key : new String[]{"geslacht", "geboortedatum", "voornaam", "achternaam", "woonplaats", "sport", "wintersportervaring"}) {
            if (req.param(key) != null) {
                u.put(key, req.param(key));
            }
        }
        if (req.param("profieltoegang") != null) {
            u.put("toegang_profiel", req.param("profieltoegang"));
        }
        return new Reply(200, obj());
    }

    // ---- villages -------------------------------------------------------------------------------

    private int villageOf(String id) {
        if (!id.matches("\\d+") || !villages.containsKey(num(id))) {
            throw notFound();
        }
        return num(id);
    }

    private Reply favouritesReply(Req req) {
        List<Object> list = new ArrayList<>();
        for (int id : favourites.getOrDefault(req.owner(), Collections.emptyList())) {
            list.add(village(id, req));
        }
        return new Reply(200, obj("favorieten", list));
    }

    private static final String[] HEIGHT_KEYS = {"dorp", "dorpen_id", "land", "regio", "gebied", "lat", "lng",
            "piste_kwaliteit", "pistes_open", "pistes_km_open", "liften_open", "sneeuw_kwaliteit", "dalafdaling",
            "laatste_sneeuwval", "sneeuw_dal", "sneeuw_berg", "sneeuw_laatste24u", "sneeuw_meetdatum",
            "langlaufen_km", "langlaufen_tekst", "lawinegevaar_tekst"};

    private static Map<String, Object> heights(Map<String, Object> v) {
        Map<String, Object> h = new LinkedHashMap<>();
        for (String key : HEIGHT_KEYS) {
            Object value = v.get(key);
            if (value == null && !key.equals("lat") && !key.equals("lng")) {
                value = key.equals("laatste_sneeuwval") ? format("yyyy-MM-dd", new Date())
                        : key.equals("sneeuw_meetdatum") ? format("yyyy-MM-dd", new Date()) + " 08:00:00"
                        : key.equals("pistes_km_open") ? "0" : "-";
            }
            h.put(key, value instanceof Long ? String.valueOf(value) : value);
        }
        return h;
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> weatherDays(Map<String, Object> v) {
        List<Object[]> days = new ArrayList<>();
        Object seeded = v.get("weer");
        if (seeded == null) {
            seeded = Collections.nCopies(3, List.of("cloudy", -6L, -1L, 0L, "w", 2L));
        }
        for (Object day : (List<Object>) seeded) {
            days.add(((List<Object>) day).toArray());
        }
        return days;
    }

    /** The four-part weather block of one day: 1 night, 2 morning, 3 day, 4 evening. */
    private static Map<String, Object> weatherBlock(Map<String, Object> v, int dayIndex, Object[] d) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayIndex);
        String icon = (String) d[0];
        long min = (Long) d[1], max = (Long) d[2], snow = (Long) d[3], bft = (Long) d[5];
        String dir = (String) d[4];
        Map<String, Object> block = new LinkedHashMap<>();
        long[] temps = {min, (min + max) / 2 - 1, max, (min + max) / 2};
        for (int part = 1; part <= 4; part++) {
            long t = temps[part - 1];
            long partSnow = snow / 4 + (part == 2 ? snow % 4 : 0);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("weather_id", String.valueOf(num(v.get("dorpen_id")) * 1000 + dayIndex * 10 + part));
            w.put("code", String.valueOf(icon.equals("sunny") ? 1 : icon.equals("cloudy") ? 3 : 7));
            w.put("name", v.get("dorp"));
            w.put("country", String.valueOf(v.get("land")));
            w.put("height", "1300");
            w.put("heighttop", "3000");
            w.put("date", format("yyyy-MM-dd", cal.getTime()));
            w.put("timefrom", String.format(Locale.US, "%02d:00", (part - 1) * 6));
            w.put("timeto", String.format(Locale.US, "%02d:00", part * 6 % 24));
            w.put("freezinglevel", String.valueOf(1200 + t * 100));
            w.put("maximumT", String.valueOf(t));
            w.put("minimumT", String.valueOf(t - 2));
            w.put("TopmaximumT", String.valueOf(t - 8));
            w.put("TopminimumT", String.valueOf(t - 10));
            w.put("meanwind", String.valueOf(bft * 5));
            w.put("winddir", dir.toUpperCase(Locale.US));
            w.put("windTop", String.valueOf(bft * 8));
            w.put("winddirTop", dir.toUpperCase(Locale.US));
            w.put("precipitation", String.valueOf(partSnow / 2));
            w.put("precipitationTop", String.valueOf(partSnow));
            w.put("pcpsnow", String.valueOf(partSnow));
            w.put("pcpsnowTop", String.valueOf(partSnow + (partSnow > 0 ? 2 : 0)));
            w.put("snowcm", String.valueOf(partSnow));
            w.put("snowcmTop", String.valueOf(partSnow + (partSnow > 0 ? 2 : 0)));
            w.put("iconfilename", icon + ".png");
            w.put("windiconfilename", "wind_" + dir);
            w.put("snowlevel", String.valueOf(800 + t * 100));
            w.put("windTopiconfilename", "wind_" + dir);
            w.put("windBft", String.valueOf(bft));
            w.put("windTopBft", String.valueOf(bft + 1));
            block.put(String.valueOf(part), w);
        }
        return block;
    }

    private Map<String, Object> village(int id, Req req) {
        Map<String, Object> v = villages.get(id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("hoogten", heights(v));
        List<Object> weer = new ArrayList<>();
        List<Object[]> days = weatherDays(v);
        for (int i = 0; i < days.size(); i++) {
            weer.add(weatherBlock(v, i, days.get(i)));
        }
        out.put("weer", weer);
        out.put("webcams", v.getOrDefault("webcams", new ArrayList<>()));
        List<Object> photos = new ArrayList<>();
        for (Update u : updates.values()) {
            if (u.villageId == id) {
                photos.add(obj("app_fotos_id", String.valueOf(u.id), "url", u.url,
                        "message", u.message == null ? "" : u.message, "likes", String.valueOf(u.baseLikes + u.likedBy.size()),
                        "naam", userName(u.userId), "liked", req != null && u.likedBy.contains(req.owner()),
                        "datetime", u.datum, "reacties", updateComments(u, req)));
            }
        }
        out.put("photo", photos);
        out.put("pistekaarten", v.getOrDefault("pistekaarten", new ArrayList<>()));
        if (v.get("aanbod") != null) {
            out.put("aanbod", v.get("aanbod"));
        }
        return out;
    }

    /** The village an app link names: its id, or its name in any segment ("val-thorens", "solden" or "soelden"). */
    private int villageFromLink(List<String> s) {
        for (String segment : s) {
            for (Map<String, Object> v : villages.values()) {
                String name = (String) v.get("dorp");
                if (segment.equals(String.valueOf(v.get("dorpen_id"))) || segment.equalsIgnoreCase(slug(name))
                        || segment.equalsIgnoreCase(slug(name.replace("ä", "ae").replace("ö", "oe").replace("ü", "ue")))) {
                    return num(v.get("dorpen_id"));
                }
            }
        }
        throw notFound();
    }

    private Article articleFromLink(List<String> s) {
        for (String segment : s) {
            for (Article a : articles.values()) {
                if (segment.equals(String.valueOf(a.id)) || segment.equalsIgnoreCase(slug((String) a.fields.get("titel")))) {
                    return a;
                }
            }
        }
        throw notFound();
    }

    static String slug(String name) {
        String ascii = java.text.Normalizer.normalize(name, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return ascii.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private List<Object> top50() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : villages.values()) {
            list.add(heights(v));
        }
        list.sort(Comparator.comparingInt((Map<String, Object> h) -> snowOf(h.get("sneeuw_berg"))).reversed()
                .thenComparing(Comparator.comparingInt((Map<String, Object> h) -> snowOf(h.get("sneeuw_dal"))).reversed()));
        List<Object> top = new ArrayList<>();
        for (Map<String, Object> h : list.subList(0, Math.min(50, list.size()))) {
            top.add(obj("dorpen_id", (long) num(h.get("dorpen_id")), "dorp", h.get("dorp"), "land", h.get("land"),
                    "sneeuw_meetdatum", h.get("sneeuw_meetdatum"), "sneeuw_berg", snowOf(h.get("sneeuw_berg")),
                    "sneeuw_dal", snowOf(h.get("sneeuw_dal")), "positie", top.size() + 1));
        }
        return top;
    }

    private static int snowOf(Object value) {
        return String.valueOf(value).matches("\\d+") ? Integer.parseInt(String.valueOf(value)) : 0;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> expected() {
        Calendar cal = Calendar.getInstance();
        String start = format("yyyy-MM-dd", cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, num(expected.get("dagen")));
        List<Object> list = new ArrayList<>();
        for (Object o : (List<Object>) expected.get("verwachting")) {
            Map<String, Object> e = new LinkedHashMap<>((Map<String, Object>) o);
            Map<String, Object> v = villages.get(num(e.get("dorpen_id")));
            e.put("dorpen_id", String.valueOf(e.get("dorpen_id")));
            e.put("dorp", v.get("dorp"));
            e.put("land", v.get("land"));
            list.add(e);
        }
        return obj("datum_start", start, "datum_eind", format("yyyy-MM-dd", cal.getTime()), "verwachting", list);
    }

    // ---- live updates, comments -----------------------------------------------------------------

    private Reply liveUpdates(Req req, List<String> s) {
        if (req.method.equals("GET") && s.size() == 4) {
            int max = num(s.get(1)), since = num(s.get(2)), count = num(s.get(3));
            List<Object> list = new ArrayList<>();
            for (Update u : updates.values()) {
                if ((max == 0 || u.id < max) && (since == 0 || u.id > since) && list.size() < count) {
                    list.add(liveUpdate(u, req));
                }
            }
            return new Reply(200, obj("liveupdates", list));
        }
        if (req.method.equals("GET") && s.size() == 3 && s.get(1).equals("single")) {
            return new Reply(200, obj("liveupdates", Collections.singletonList(liveUpdate(update(s.get(2)), req))));
        }
        if (s.size() == 3 && s.get(2).equals("like") && !req.method.equals("GET")) {
            Update u = update(s.get(1));
            if (req.method.equals("POST")) {
                u.likedBy.add(req.owner());
            } else {
                u.likedBy.remove(req.owner());
            }
            return new Reply(200, obj());
        }
        if (s.size() == 3 && s.get(2).equals("reactie") && req.method.equals("POST")) {
            update(s.get(1)).comments.add(newComment(req, "parent_app_fotos_reacties_id"));
            return new Reply(200, obj());
        }
        throw notFound();
    }

    private Update update(String id) {
        Update u = id.matches("\\d+") ? updates.get(num(id)) : null;
        if (u == null) {
            throw notFound();
        }
        return u;
    }

    private Map<String, Object> liveUpdate(Update u, Req req) {
        return obj("app_fotos_id", String.valueOf(u.id), "dorpen_id", String.valueOf(u.villageId), "message", u.message,
                "datum_foto", u.datum, "dorpnaam", villages.get(u.villageId).get("dorp"),
                "likes", String.valueOf(u.baseLikes + u.likedBy.size()), "liked", u.likedBy.contains(req.owner()),
                "naam", userName(u.userId), "url_thumbnail", u.url, "url", u.url, "reacties", updateComments(u, req));
    }

    private Reply postUpdate(Req req, int villageId) {
        String message = req.param("message");
        if ((message == null || message.isEmpty()) && req.file == null) {
            throw new Reply(400, obj("error", "message or photo required"));
        }
        Update u = new Update();
        u.id = nextId++;
        u.villageId = villageId;
        u.userId = req.token.userId;
        u.owner = req.owner();
        u.message = message == null || message.isEmpty() ? null : message;
        u.datum = format("yyyy-MM-dd HH:mm:ss", new Date());
        u.url = upload(req.file);
        updates.put(u.id, u);
        return new Reply(200, obj());
    }

    private Comment newComment(Req req, String parentKey) {
        String text = req.param("reactie");
        if ((text == null || text.isEmpty()) && req.file == null) {
            throw new Reply(400, obj("error", "reactie or photo required"));
        }
        Comment c = new Comment();
        c.id = nextId++;
        String parent = req.param(parentKey);
        c.parent = parent == null || !parent.matches("\\d+") ? null : num(parent);
        c.userId = req.token.userId;
        c.owner = req.owner();
        c.text = text;
        c.datum = format("yyyy-MM-dd HH:mm:ss", new Date());
        c.photo = upload(req.file);
        return c;
    }

    private String upload(byte[] file) {
        if (file == null) {
            return null;
        }
        uploads.add(file);
        return HOST + "/uploads/" + (uploads.size() - 1);
    }

    /** Comments with each reply right after its parent (replies to replies stay at level 1). */
    private static List<Comment> threaded(List<Comment> comments) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) {
            if (c.parent == null) {
                out.add(c);
                for (Comment r : comments) {
                    if (r.parent != null && (r.parent == c.id || isReplyOf(comments, r, c.id))) {
                        out.add(r);
                    }
                }
            }
        }
        return out;
    }

    private static boolean isReplyOf(List<Comment> comments, Comment reply, int rootId) {
        for (Comment c : comments) {
            if (reply.parent != null && c.id == reply.parent && c.parent != null) {
                return c.parent == rootId || isReplyOf(comments, c, rootId);
            }
        }
        return false;
    }

    private List<Object> updateComments(Update u, Req req) {
        List<Object> list = new ArrayList<>();
        for (Comment c : threaded(u.comments)) {
            list.add(obj("naam", userName(c.userId), "datum_reactie", c.datum, "reactie", c.text,
                    "gebruikers_id", String.valueOf(c.userId), "app_fotos_reacties_id", String.valueOf(c.id),
                    "parentCommentId", c.parent == null ? null : String.valueOf(c.parent), "niveau", c.parent == null ? 0 : 1,
                    "kan_verwijderen", req != null && c.owner.equals(req.owner()), "photo", c.photo,
                    "profile_picture", users.containsKey(c.userId) ? HOST + "/image.php/profile_large/" + c.userId : null));
        }
        return list;
    }

    private Map<String, Object> article(Article a, Req req) {
        Map<String, Object> out = new LinkedHashMap<>(a.fields);
        out.put("weerberichten_id", String.valueOf(a.id));
        List<Object> list = new ArrayList<>();
        for (Comment c : threaded(a.comments)) {
            list.add(obj("naam", userName(c.userId), "datum_reactie", c.datum, "reactie", c.text,
                    "gebruikers_id", String.valueOf(c.userId), "weerberichten_reacties_id", String.valueOf(c.id),
                    "parent_weerberichten_reacties_id", c.parent == null ? null : String.valueOf(c.parent),
                    "niveau", c.parent == null ? 0 : 1, "photo", c.photo,
                    "profile_picture", users.containsKey(c.userId) ? HOST + "/image.php/profile_large/" + c.userId : null));
        }
        out.put("reacties", list);
        out.put("reacties_aantal", list.size());
        return out;
    }

    private Reply deleteComment(Req req, List<String> s) {
        if (s.size() != 3 || !s.get(2).matches("\\d+")) {
            throw notFound();
        }
        List<Comment> all = new ArrayList<>();
        if (s.get(1).equals("liveupdatereactie")) {
            updates.values().forEach(u -> all.addAll(u.comments));
        } else if (s.get(1).equals("weerberichtreactie")) {
            articles.values().forEach(a -> all.addAll(a.comments));
        } else {
            throw notFound();
        }
        for (Comment c : all) {
            if (c.id == num(s.get(2))) {
                if (!c.owner.equals(req.owner())) {
                    throw new Reply(403, obj("error", "not your comment"));
                }
                updates.values().forEach(u -> u.comments.removeIf(x -> x.id == c.id || (x.parent != null && x.parent == c.id)));
                articles.values().forEach(a -> a.comments.removeIf(x -> x.id == c.id || (x.parent != null && x.parent == c.id)));
                return new Reply(200, obj());
            }
        }
        throw notFound();
    }

    // ---- reviews --------------------------------------------------------------------------------

    private List<Map<String, Object>> reviewList(int villageId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : reviews.values()) {
            if (num(r.get("dorpen_id")) == villageId) {
                Map<String, Object> out = new LinkedHashMap<>(r);
                out.put("naam", userName(num(r.get("gebruikers_id"))));
                out.remove("dorpen_id");
                list.add(out);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("datum"))).reversed());
        return list;
    }

    private Reply review(Req req, List<String> s) {
        if (!users.containsKey(req.token.userId)) {
            throw new Reply(403, obj("error", "log in first"));
        }
        Map<String, Object> r;
        if (s.size() == 2) {
            r = reviews.get(s.get(1).matches("\\d+") ? num(s.get(1)) : -1);
            if (r == null) {
                throw notFound();
            }
            if (num(r.get("gebruikers_id")) != req.token.userId) {
                throw new Reply(403, obj("error", "not your review"));
            }
            if (req.method.equals("DELETE")) {
                reviews.remove(num(s.get(1)));
                return new Reply(200, "deleted".getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        } else if (req.method.equals("POST")) {
            r = obj("ervaringen_id", (long) nextId, "dorpen_id", (long) villageOf(String.valueOf(req.param("dorpen_id"))),
                    "gebruikers_id", (long) req.token.userId);
            reviews.put(nextId++, r);
        } else {
            throw notFound();
        }
        r.put("datum", format("yyyy-MM-dd HH:mm:ss", new Date()));
        r.put("ervaring", req.param("ervaring"));
        for (String key : new String[]{"cijfer_skigebied", "cijfer_apresski", "cijfer_restaurants"}) {
            r.put(key, (long) num(req.param(key)));
        }
        return new Reply(200, obj());
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static Reply notFound() {
        return new Reply(404, obj("error", "not found"));
    }

    private static Reply image(byte[] bytes) {
        return new Reply(200, bytes, "image/png");
    }

    private static int num(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = String.valueOf(value);
        if (!text.matches("-?\\d+")) {
            throw new Reply(400, obj("error", "not a number: " + text));
        }
        return Integer.parseInt(text);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x5B8DB8));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
