// Stand-in for the school portal server: answers the app's endpoints under /api/ from seed.json and keeps what it is sent in memory.
package portal;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

public class PortalServer {

    /** An uploaded file: a user's file (folder), a remark (title, text) or a post's image. */
    public static class Stored {
        public String user, folder, title, text, fileName;
        public byte[] bytes;
        public File file;
    }

    /** An event post (kind = the endpoint) or a head-of-institute message (kind "hoi-message-post"). */
    public static class Post {
        public String user, kind, title;
        public JsonElement classFilter;
        public JsonObject details;
        public final List<String> studentIds = new ArrayList<>();
        public final List<Stored> images = new ArrayList<>();
    }

    private record Part(String name, String filename, byte[] bytes) {}

    private record Reply(int code, String type, byte[] body) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] FILTER_KEYS = {"faculty_id", "level_id", "course_id", "class_id", "section_id"};

    public final JsonObject seed;
    public final Map<String, String> tokens = new ConcurrentHashMap<>();        // token -> user email
    public final Map<String, List<String>> folders = new ConcurrentHashMap<>(); // user email -> folder titles
    public final Map<String, String> deviceIds = new ConcurrentHashMap<>();     // user email -> device id
    public final List<Stored> files = new CopyOnWriteArrayList<>();
    public final List<Stored> remarks = new CopyOnWriteArrayList<>();
    public final List<Stored> stored = new CopyOnWriteArrayList<>();            // every kept upload; uploads/<index> serves it
    public final List<Post> events = new CopyOnWriteArrayList<>();
    public final List<Post> hoiMessages = new CopyOnWriteArrayList<>();
    public final File uploadDir;
    public final int port;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public PortalServer(int port) throws IOException {
        seed = parse(new String(Files.readAllBytes(seedPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        uploadDir = Files.createTempDirectory("portal-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.setExecutor(pool);
        this.port = server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        PortalServer s = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.start();
        System.out.println("Portal stand-in on http://127.0.0.1:" + s.port + "/api/");
    }

    private static Path seedPath() {
        Path rel = Paths.get("stubs/portal/seed.json");
        try {
            for (Path d = Paths.get(PortalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                 d != null && !Files.exists(rel); d = d.getParent()) {
                if (Files.exists(d.resolve(rel))) return d.resolve(rel);
            }
        } catch (Exception ignored) {
            // no class location: keep the working-directory path
        }
        return rel;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/";
            r = route(path, form(ex.getRequestURI().getRawQuery()), ex.getRequestBody().readAllBytes(), ct == null ? "" : ct, base);
        } catch (Exception e) {
            r = json(400, status("failure", "reason", "Bad request: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        ex.getResponseBody().write(r.body);
        ex.close();
    }

    private synchronized Reply route(String path, Map<String, String> q, byte[] body, String ct, String base) throws IOException {
        int slash = path.indexOf('/');
        String head = slash < 0 ? path : path.substring(0, slash), rest = slash < 0 ? "" : path.substring(slash + 1);
        String text = new String(body, StandardCharsets.UTF_8);
        String u = user(q.get("token"));
        switch (head) {
            case "login": return login(parse(text).getAsJsonObject(), base);
            case "logout":
                return tokens.remove(q.getOrDefault("token", "")) == null ? denied() : json(200, status("success", "message", "Logged out"));
            case "user-getmenu": {
                if (u == null) return denied();
                JsonObject out = new JsonObject();
                out.add("menu", resolve(seed.get("menu"), base, q.get("token")));
                return json(200, out);
            }
            case "user-device-id": {
                JsonObject in = parse(text).getAsJsonObject();
                if ((u = user(str(in, "token"))) == null) return denied();
                deviceIds.put(u, str(in, "device_id"));
                return json(200, status("success", "message", "Device registered"));
            }
            case "folder-add": {
                JsonObject in = parse(text).getAsJsonObject();
                if ((u = user(str(in, "token"))) == null) return denied();
                String title = str(in, "title");
                return addFolder(u, title) ? json(200, status("success", "message", "Folder created"))
                        : json(200, status("failure", "reason", "A folder named " + title + " already exists"));
            }
            case "file-add": case "remark-addforparent": {
                List<Part> parts = multipart(body, ct);
                if ((u = user(field(parts, "token"))) == null) return denied();
                Part f = parts.stream().filter(p -> p.name.equals("file") && p.filename != null).findFirst().orElse(null);
                if (f == null || f.bytes.length == 0) return json(200, status("failure", "reason", "No file was received"));
                Stored s = file(f.filename, f.bytes);
                s.title = field(parts, "title");
                if (head.equals("file-add")) {
                    s.folder = s.title;
                    addFolder(u, s.folder);
                } else {
                    s.text = field(parts, "remarks");
                }
                (head.equals("file-add") ? files : remarks).add(keep(u, s));
                return json(200, status("success", "message", "File uploaded"));
            }
            case "get-eventactivities-dropdown": return u == null ? denied() : json(200, seed.get("faculties"));
            case "eventactivities-class-section": {
                Map<String, String> f = form(text);
                if (user(f.get("token")) == null) return denied();
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("students")) {
                    if (Arrays.stream(FILTER_KEYS).allMatch(k -> f.getOrDefault(k, "").isEmpty()
                            || f.get(k).equals(str(e.getAsJsonObject(), k)))) out.add(e);
                }
                return json(200, out);
            }
            case "eventactivity-new-add": {
                List<Part> parts = multipart(body, ct);
                Post p = post(head, field(parts, "class_filter"), field(parts, "other_details"), field(parts, "student_list"));
                for (Part i : parts) if (i.name.equals("images[]") && i.filename != null) p.images.add(file(i.filename, i.bytes));
                return record(p, str(p.details, "token"), false);
            }
            case "eventactivity-add": {
                Map<String, String> f = form(text);
                Post p = post(head, f.get("class_filter"), f.get("other_details"), f.get("student_list"));
                decodeImages(p, f.get("images"));
                return record(p, str(p.details, "token"), true);
            }
            case "hoi-message-post": {
                Map<String, String> f = form(text);
                Post p = new Post();
                p.kind = head;
                p.title = f.get("title");
                decodeImages(p, f.get("imagesList"));
                return record(p, f.get("token"), false);
            }
            case "images": return new Reply(200, "image/png", png(rest));
            case "uploads": {
                Stored s = stored.get(Integer.parseInt(rest));
                String type = URLConnection.guessContentTypeFromName(s.fileName);
                return new Reply(200, type == null ? "application/octet-stream" : type, s.bytes);
            }
            case "user-publicview": return publicView(rest, base);
            case "page": case "user-files": case "remarks-list": case "hoi-image": case "about-hoi": case "hoi-message-list":
                return u == null ? html(401, "Session expired", "<p>Please log in again.</p>") : page(head, rest, u, base);
            default:
                return head.startsWith("cms") ? cms(head, rest, base) : json(404, status("failure", "reason", "No such endpoint"));
        }
    }

    private Reply login(JsonObject in, String base) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject acc = e.getAsJsonObject();
            if (acc.get("email").getAsString().equalsIgnoreCase(str(in, "email")) && acc.get("password").getAsString().equals(str(in, "password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, acc.get("email").getAsString());
                JsonObject info = resolve(seed.getAsJsonObject("cms").get("cmsInfo"), base, null).getAsJsonObject();
                JsonObject out = acc.deepCopy();
                out.remove("password");
                out.addProperty("status", "success");
                out.addProperty("token", token);
                out.addProperty("photo_url", base + "images/");
                out.add("logo", info.get("logo"));
                JsonArray details = new JsonArray();
                details.add(info);
                out.add("logo_details", details);
                return json(200, out);
            }
        }
        return json(401, status("failure", "reason", "Invalid email or password"));
    }

    private Post post(String kind, String classFilter, String details, String students) {
        Post p = new Post();
        p.kind = kind;
        p.classFilter = classFilter == null ? null : parse(classFilter);
        p.details = details == null ? new JsonObject() : parse(details).getAsJsonObject();
        p.title = str(p.details, "title");
        if (students != null) {
            for (JsonElement s : parse(students).getAsJsonArray()) {
                if (s.getAsJsonObject().has("id")) p.studentIds.add(s.getAsJsonObject().get("id").getAsString());
            }
        }
        return p;
    }

    /** Images sent as {"imagesList":[{"img":"<base64>"}]}. */
    private void decodeImages(Post p, String json) {
        if (json == null || json.isEmpty()) return;
        JsonArray list = parse(json).getAsJsonObject().getAsJsonArray("imagesList");
        for (int i = 0; list != null && i < list.size(); i++) {
            p.images.add(file("image-" + (i + 1) + ".png", Base64.getMimeDecoder().decode(list.get(i).getAsJsonObject().get("img").getAsString())));
        }
    }

    /** Checks the token, the title and (for HOI messages) the poster's hoi flag, then records the post. */
    private Reply record(Post p, String token, boolean single) throws IOException {
        String u = user(token);
        JsonObject acc = u == null ? null : account(u);
        String failure = u == null ? "Invalid or expired token" : p.title == null || p.title.trim().isEmpty() ? "Title is required"
                : p.kind.equals("hoi-message-post") && !acc.get("hoi").getAsBoolean() ? "Only the head of institute can post messages" : null;
        if (failure == null) {
            p.user = u;
            for (Stored s : p.images) keep(u, s);
            (p.kind.equals("hoi-message-post") ? hoiMessages : events).add(p);
        }
        JsonObject out = status(failure == null ? "success" : "failure", "message", failure == null ? "Posted successfully" : failure);
        JsonArray list = new JsonArray();
        list.add(out);
        return json(u == null ? 401 : 200, single ? out : list);
    }

    private Reply cms(String head, String rest, String base) {
        JsonObject cms = seed.getAsJsonObject("cms");
        JsonArray albums = cms.getAsJsonArray("cmsGallery");
        JsonElement data = cms.get(head);
        if (!head.equals("cmsGalleryImages") && !rest.equals("32")) return json(404, status("failure", "reason", "No such college")); // the app is college 32
        if (head.equals("cmsDashboard")) {
            JsonObject d = new JsonObject();
            d.add("news", cms.get("cmsNews"));
            d.add("services", cms.get("cmsService"));
            d.add("banners", seed.get("banners"));
            JsonArray gallery = new JsonArray();
            for (JsonElement a : albums) gallery.addAll(a.getAsJsonObject().getAsJsonArray("images"));
            d.add("gallery", gallery);
            data = d;
        } else if (head.equals("cmsGalleryImages")) {
            for (JsonElement a : albums) if (str(a.getAsJsonObject(), "id").equals(rest)) data = a.getAsJsonObject().get("images");
        } else if (head.equals("cmsGallery")) {
            data = new JsonArray();
            for (JsonElement a : albums) {
                JsonObject o = a.getAsJsonObject().deepCopy();
                o.addProperty("img_count", String.valueOf(o.remove("images").getAsJsonArray().size()));
                data.getAsJsonArray().add(o);
            }
        }
        if (data == null) return json(404, status("failure", "reason", "No such page"));
        JsonObject out = new JsonObject();
        out.add("data", resolve(data, base, null));
        return json(200, out);
    }

    /** The web pages of the private menu and the head-of-institute screens. */
    private Reply page(String head, String rest, String u, String base) {
        JsonObject hoi = seed.getAsJsonObject("hoi");
        StringBuilder b = new StringBuilder();
        switch (head) {
            case "page": {
                JsonObject p = seed.getAsJsonObject("pages").getAsJsonObject(rest);
                if (p == null) return html(404, "Not found", "<p>No such page.</p>");
                return html(200, str(p, "title"), str(p, "body") + "<p>Signed in as " + esc(str(account(u), "name")) + "</p>");
            }
            case "user-files":
                for (String f : folders.getOrDefault(u, List.of())) {
                    b.append("<h2>").append(esc(f)).append("</h2><ul>");
                    for (Stored s : files) if (s.user.equals(u) && f.equalsIgnoreCase(s.folder)) b.append(link(s, base));
                    b.append("</ul>");
                }
                return html(200, "My Documents", b.length() == 0 ? "<p>No folders yet.</p>" : b.toString());
            case "remarks-list":
                for (Stored s : remarks) {
                    if (s.user.equals(u)) b.append("<h2>").append(esc(s.title)).append("</h2><p>").append(esc(s.text)).append("</p><ul>").append(link(s, base)).append("</ul>");
                }
                return html(200, "Remarks", b.length() == 0 ? "<p>No remarks yet.</p>" : b.toString());
            case "hoi-image":
                return html(200, str(hoi, "name"), "<img src=\"" + base + "images/" + str(hoi, "image") + "\" alt=\"\"><p>" + esc(str(hoi, "designation")) + "</p>");
            case "about-hoi":
                return html(200, "About " + str(hoi, "name"), str(hoi, "about"));
            default: // hoi-message-list: posted messages, newest first, then the seed's
                for (int i = hoiMessages.size() - 1; i >= 0; i--) {
                    b.append("<h2>").append(esc(hoiMessages.get(i).title)).append("</h2>");
                    for (Stored s : hoiMessages.get(i).images) b.append("<img src=\"").append(base).append("uploads/").append(stored.indexOf(s)).append("\" alt=\"\">");
                }
                for (JsonElement m : hoi.getAsJsonArray("messages")) {
                    JsonObject o = m.getAsJsonObject();
                    b.append("<h2>").append(esc(str(o, "title"))).append("</h2><p>").append(str(o, "date")).append("</p>").append(str(o, "body"));
                }
                return html(200, "Messages", b.toString());
        }
    }

    private Reply publicView(String text, String base) {
        for (JsonElement e : seed.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "id").equals(text)) {
                return html(200, str(s, "name"), "<p>Student " + esc(str(s, "id")) + ", roll no. " + esc(str(s, "rollNo")) + "</p>");
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject acc = e.getAsJsonObject();
            if (str(acc, "user_id").equals(text) || str(acc, "email").equalsIgnoreCase(text)) {
                return html(200, str(acc, "name"), "<img src=\"" + base + "images/" + str(acc, "photo") + "\" alt=\"\"><p>" + esc(str(acc, "email")) + "</p>");
            }
        }
        return html(404, "Not found", "<p>No record for " + esc(text) + ".</p>");
    }

    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    private String user(String token) {
        return token == null ? null : tokens.get(token);
    }

    private JsonObject account(String email) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "email").equals(email)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Adds the folder unless the user has one of that title (any case); says whether it was added. */
    private boolean addFolder(String u, String title) {
        List<String> mine = folders.computeIfAbsent(u, k -> new CopyOnWriteArrayList<>());
        return mine.stream().noneMatch(title::equalsIgnoreCase) && mine.add(title);
    }

    private Stored file(String name, byte[] bytes) {
        Stored s = new Stored();
        s.fileName = new File(name).getName();
        s.bytes = bytes;
        return s;
    }

    /** Gives the upload its user, writes its bytes under uploadDir and lists it in stored. */
    private Stored keep(String u, Stored s) throws IOException {
        s.user = u;
        s.file = new File(uploadDir, stored.size() + "-" + s.fileName);
        Files.write(s.file.toPath(), s.bytes);
        stored.add(s);
        return s;
    }

    private String link(Stored s, String base) {
        return "<li><a href=\"" + base + "uploads/" + stored.indexOf(s) + "\">" + esc(s.fileName) + "</a></li>";
    }

    /**
     * Copies seed JSON for an answer: relative url/icon/logo values get the base, {token} the
     * caller's token, and each non-"null" image an imagePath.
     */
    private static JsonElement resolve(JsonElement e, String base, String token) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x, base, token));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey();
            JsonElement v = en.getValue();
            if (v.isJsonPrimitive() && (k.equals("url") || k.equals("icon") || k.equals("logo"))) {
                String s = v.getAsString().replace("{token}", token == null ? "" : token);
                o.addProperty(k, s.isEmpty() || s.startsWith("http") ? s : base + s);
            } else {
                o.add(k, resolve(v, base, token));
            }
            if (k.equals("image") && v.isJsonPrimitive() && !v.getAsString().equals("null")) {
                o.addProperty("imagePath", base + "images/" + v.getAsString());
            }
        }
        return o;
    }

    private static List<Part> multipart(byte[] body, String ct) {
        List<Part> parts = new ArrayList<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!m.find()) return parts;
        byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        for (int at = indexOf(data, delim, 0); at >= 0; ) {
            int start = at + delim.length + 2, next = indexOf(data, delim, start);
            if (next < 0 || data[at + delim.length] == '-') break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            parts.add(new Part(param(headers, "name"), param(headers, "filename"), Arrays.copyOfRange(data, headEnd + 4, next)));
            at = next;
        }
        return parts;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] find, int from) {
        outer:
        for (int i = from; i <= data.length - find.length; i++) {
            for (int j = 0; j < find.length; j++) if (data[i + j] != find[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String field(List<Part> parts, String name) {
        return parts.stream().filter(p -> p.name.equals(name)).map(p -> new String(p.bytes, StandardCharsets.UTF_8)).findFirst().orElse(null);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject status(String status, String key, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty(key, text);
        return o;
    }

    private static Reply denied() {
        return json(401, status("failure", "reason", "Invalid or expired token"));
    }

    private static Reply json(int code, JsonElement e) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Reply(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 16x16 one-colour PNG whose colour follows the name. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
