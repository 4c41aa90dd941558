// Stand-in for the festival's CMS server: the backend that the app's EventWebRequestsEngine, Updater and
// image loader call. It serves the content of a JSON file (getUpdate), images from a folder, keeps what the
// app posts (devices, subscriptions, survey answers, fence events, redeemed codes) in memory and appends it
// to requests.log in its data folder, stores uploaded images there, and computes subscription counts and
// survey results from what it stored. It listens on 127.0.0.1 only.
package cmsserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public class CmsServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String[] DEFAULTS = {"8089", "stubs/server/content/content.json",
            "stubs/server/content/images", "stubs/server/content/codes.json", "target/cmsserver-data"};

    private final Path content, images, codes, data, uploads;
    private final HttpServer http;
    private final Map<String, JsonNode> devices = new HashMap<>();
    /** "festival/entity" -> item id -> ids of the devices subscribed to it. */
    private final Map<String, TreeMap<Long, Set<String>>> subscriptions = new HashMap<>();
    /** "festival/survey" -> device id -> its answers; a resubmission replaces them. */
    private final Map<String, Map<String, JsonNode>> submissions = new HashMap<>();
    private final List<JsonNode> fenceEvents = new ArrayList<>();
    private final Set<String> redeemed = new HashSet<>();
    private long nextImageId;

    /** Args: [port [content file [images folder [codes file [data folder]]]]]. */
    public static void main(String[] args) throws IOException {
        String[] a = DEFAULTS.clone();
        System.arraycopy(args, 0, a, 0, Math.min(args.length, a.length));
        start(Integer.parseInt(a[0]), Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]), Paths.get(a[4]));
        System.out.println("CMS server listening on http://127.0.0.1:" + a[0] + "/");
    }

    public static CmsServer start(int port, Path content, Path images, Path codes, Path data) throws IOException {
        return new CmsServer(port, content, images, codes, data);
    }

    private CmsServer(int port, Path content, Path images, Path codes, Path data) throws IOException {
        this.content = content;
        this.images = images;
        this.codes = codes;
        this.data = data;
        this.uploads = Files.createDirectories(data.resolve("uploads"));
        for (Path dir : List.of(images, uploads)) {
            try (Stream<Path> files = Files.list(dir)) {
                files.map(f -> f.getFileName().toString().replaceFirst("\\..*", "")).filter(n -> n.matches("[0-9]+"))
                        .forEach(n -> nextImageId = Math.max(nextImageId, Long.parseLong(n)));
            }
        }
        nextImageId++;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            boolean post = ex.getRequestMethod().equals("POST");
            if (path.equals("/images/uploadImage") && post) {
                send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(upload(ex, q)));
            } else if (path.startsWith("/images/")) {
                image(ex, path.substring(8).split("/"), q);
            } else if (path.equals("/api/twitterWall")) {
                send(ex, 200, "text/html; charset=utf-8", twitterWall(q).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/shared")) {
                send(ex, 200, "text/html; charset=utf-8", sharedPage(q, base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                String call = path.substring(5);
                JsonNode body = JSON.createObjectNode();
                if (post) {
                    byte[] bytes = ex.getRequestBody().readAllBytes();
                    body = bytes.length > 0 ? JSON.readTree(bytes) : body;
                    log(call, body);
                }
                JsonNode reply = switch (call) {
                    case "getUpdate" -> getUpdate(q);
                    case "registerDevice" -> registerDevice(body);
                    case "subscribe" -> subscribe(body, true);
                    case "unSubscribe" -> subscribe(body, false);
                    case "subscriptionCount" -> subscriptionCount(body);
                    case "submitSurvey" -> submitSurvey(body);
                    case "surveyResults" -> surveyResults(body);
                    case "share" -> share(body, base);
                    case "redeemCoupon" -> redeemCoupon(body);
                    case "fence" -> fence(body);
                    default -> throw new HttpError(404, "unknown call " + call);
                };
                send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(reply));
            } else {
                throw new HttpError(404, "not found");
            }
        } catch (Exception e) {
            int code = e instanceof HttpError ? ((HttpError) e).code : 500;
            send(ex, code, "application/json; charset=utf-8", JSON.writeValueAsBytes(status("error: " + e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private JsonNode getUpdate(Map<String, String> q) throws IOException {
        JsonNode c = readContent(q.get("f"));
        // the client sends its content version ("null" or 0 when it has none)
        long v = q.getOrDefault("v", "").matches("[0-9]+") ? Long.parseLong(q.get("v")) : 0;
        return v >= c.path("version").asLong() ? JSON.createObjectNode() : c;
    }

    private JsonNode registerDevice(JsonNode body) {
        devices.put(body.path("id").asText(), body);
        return status("success");
    }

    private JsonNode subscribe(JsonNode body, boolean add) {
        TreeMap<Long, Set<String>> items = subscriptions.computeIfAbsent(
                body.path("Festival").asText() + "/" + body.path("Entity").asText().toLowerCase(), k -> new TreeMap<>());
        JsonNode ids = body.path("IDs");
        for (JsonNode id : ids.isArray() ? ids : JSON.createArrayNode().add(ids)) {
            Set<String> subscribers = items.computeIfAbsent(id.asLong(), k -> new HashSet<>());
            if (add) {
                subscribers.add(body.path("Device").asText());
            } else {
                subscribers.remove(body.path("Device").asText());
            }
        }
        return status("success");
    }

    private JsonNode subscriptionCount(JsonNode body) {
        ObjectNode reply = JSON.createObjectNode().put("success", true);
        ArrayNode list = reply.putArray("subscriptions");
        for (String entity : body.path("Entities").asText().toLowerCase().split(",")) {
            ObjectNode counted = list.addObject().put("entity", entity.trim());
            ArrayNode ids = counted.putArray("ids"), counts = counted.putArray("counts");
            subscriptions.getOrDefault(body.path("Festival").asText() + "/" + entity.trim(), new TreeMap<>())
                    .forEach((id, subscribers) -> {
                        if (!subscribers.isEmpty()) {
                            ids.add(id);
                            counts.add(subscribers.size());
                        }
                    });
        }
        return reply;
    }

    private JsonNode submitSurvey(JsonNode body) {
        JsonNode survey = body.path("Survey");
        submissions.computeIfAbsent(body.path("Festival").asText() + "/" + survey.path("ID").asText(), k -> new HashMap<>())
                .put(body.path("DeviceID").asText(), survey.path("Answers"));
        return status("success");
    }

    /** Per question of the survey: how many submissions answered it and how often each offered answer was chosen. */
    private JsonNode surveyResults(JsonNode body) throws IOException {
        JsonNode c = readContent(null);
        long survey = body.path("Survey").asLong();
        Map<String, JsonNode> given = submissions.getOrDefault(body.path("FestivalID").asText() + "/" + survey, Map.of());
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode questions = reply.putObject("answers").putArray("questions");
        for (JsonNode question : select(c.path("surveyQuestions"), "survey", survey)) {
            long id = question.path("id").asLong();
            int responses = 0;
            Map<String, Integer> chosen = new HashMap<>();
            for (JsonNode answers : given.values()) {
                boolean answered = false;
                for (JsonNode answer : answers) {
                    if (answer.path("question").asLong() == id) {
                        answered = true;
                        chosen.merge(answer.path("answer").asText(), 1, Integer::sum);
                    }
                }
                responses += answered ? 1 : 0;
            }
            ArrayNode results = questions.addObject().put("id", id).put("type", question.path("type").asText())
                    .put("responses", responses).putArray("answers");
            for (JsonNode offered : select(c.path("surveyAnswers"), "question", id)) {
                int count = chosen.getOrDefault(offered.path("id").asText(), 0);
                results.addObject().put("id", offered.path("id").asLong())
                        .put("percentage", responses == 0 ? 0f : 100f * count / responses)
                        .put("count", count).put("text", offered.path("text").asText());
            }
        }
        return reply;
    }

    /** Sharing details of a news item, a POI of the content or a user's own POI (id 0 with its data). */
    private ObjectNode share(JsonNode body, String base) throws IOException {
        JsonNode c = readContent(body.path("f").asText());
        String type = body.path("t").asText();
        long id = body.path("id").asLong();
        JsonNode data = body.path("data");
        String url = base + "api/shared?t=" + enc(type) + "&id=" + id, title;
        long image;
        if (type.equals("newsItem")) {
            JsonNode news = find(c.path("newsItems"), id);
            title = news.path("title").asText();
            image = news.path("icon").asLong();
        } else if (type.equals("poi") && id > 0) {
            JsonNode poi = find(c.path("pois"), id);
            title = poi.path("name").asText();
            image = poiImage(poi);
            image = image > 0 ? image : nearestPoiImage(c, poi.path("mapId").asLong(), poi.path("lat").asDouble(), poi.path("lon").asDouble());
        } else if (type.equals("poi") && data.has("Name")) {
            title = data.path("Name").asText();
            image = nearestPoiImage(c, data.path("MapID").asLong(), data.path("Lat").asDouble(), data.path("Lon").asDouble());
            for (String key : List.of("Lat", "Lon", "Name", "MapID")) {
                url += "&" + key + "=" + enc(data.path(key).asText());
            }
        } else {
            throw new HttpError(404, "nothing to share for " + type + " " + id);
        }
        return status("success").put("url", url).put("title", title)
                .put("image", base + "images/scaled/" + image + "?width=600&height=600&mode=AspectFit");
    }

    /** The page a shared url opens: title and image of the shared item. */
    private String sharedPage(Map<String, String> q, String base) throws IOException {
        ObjectNode body = JSON.createObjectNode().put("t", q.get("t")).put("id", q.getOrDefault("id", "0"));
        body.put("f", readContent(null).path("festival").path("key").asText());
        if (q.containsKey("Name")) {
            ObjectNode data = body.putObject("data");
            for (String key : List.of("Lat", "Lon", "Name", "MapID")) {
                data.put(key, q.get(key));
            }
        }
        ObjectNode info = share(body, base);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(info.path("title").asText())
                + "</title></head><body><h1>" + esc(info.path("title").asText()) + "</h1><img src=\""
                + esc(info.path("image").asText()) + "\" alt=\"\"></body></html>";
    }

    /** A code in the codes file's win list wins its voucher once; codes in its lose list, or redeemed again, lose. */
    private JsonNode redeemCoupon(JsonNode body) throws IOException {
        JsonNode group = JSON.readTree(codes.toFile()).path(body.path("Festival").asText()).path(body.path("Group").asText());
        String code = body.path("Code").asText().trim();
        JsonNode voucher = group.path("win").path(code);
        boolean losing = false;
        for (JsonNode lose : group.path("lose")) {
            losing |= lose.asText().equals(code);
        }
        if (voucher.isMissingNode() && !losing) {
            return status("error: unknown code");
        }
        if (voucher.isMissingNode()) {
            return status("success").put("result", "lose");
        }
        if (!redeemed.add(body.path("Festival").asText() + "/" + body.path("Group").asText() + "/" + code)) {
            return status("success").put("result", "already redeemed");
        }
        ObjectNode reply = status("success").put("result", "win");
        reply.set("voucher", voucher);
        return reply;
    }

    private JsonNode fence(JsonNode body) {
        fenceEvents.add(body);
        return status("success");
    }

    private JsonNode upload(HttpExchange ex, Map<String, String> q) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        if (bytes.length == 0) {
            throw new HttpError(400, "empty upload");
        }
        long id = nextImageId++;
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        Files.write(uploads.resolve(id + (png ? ".png" : ".jpg")), bytes);
        log("uploadImage", JSON.createObjectNode().put("imageId", id).put("festival", q.get("festival"))
                .put("device", q.get("device")).put("target", q.get("target")));
        return status("success").put("imageId", id);
    }

    /** /images/<id> (unscaled) or /images/{scaled,preview,icon}/<id>, scaled when width and height are given. */
    private void image(HttpExchange ex, String[] parts, Map<String, String> q) throws IOException {
        String id = parts[parts.length - 1];
        Path file = null;
        if (id.matches("[0-9]+") && (parts.length == 1 || parts.length == 2 && parts[0].matches("scaled|preview|icon"))) {
            for (Path dir : List.of(images, uploads)) {
                for (String ext : List.of(".png", ".jpg")) {
                    file = file == null && Files.exists(dir.resolve(id + ext)) ? dir.resolve(id + ext) : file;
                }
            }
        }
        if (file == null) {
            throw new HttpError(404, "no image " + String.join("/", parts));
        }
        byte[] bytes = Files.readAllBytes(file);
        int width = Integer.parseInt(q.getOrDefault("width", "0")), height = Integer.parseInt(q.getOrDefault("height", "0"));
        if (width > 0 && height > 0) {
            send(ex, 200, "image/png", scale(bytes, width, height, "AspectFill".equals(q.get("mode"))));
        } else {
            send(ex, 200, file.toString().endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    /** AspectFit fits the image into width x height; AspectFill covers that box and crops what sticks out. */
    private static byte[] scale(byte[] bytes, int width, int height, boolean fill) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(bytes));
        double sx = (double) width / source.getWidth(), sy = (double) height / source.getHeight();
        double factor = fill ? Math.max(sx, sy) : Math.min(sx, sy);
        int w = Math.max(1, (int) Math.round(source.getWidth() * factor)), h = Math.max(1, (int) Math.round(source.getHeight() * factor));
        BufferedImage target = new BufferedImage(fill ? width : w, fill ? height : h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = target.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, (target.getWidth() - w) / 2, (target.getHeight() - h) / 2, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(target, "png", out);
        return out.toByteArray();
    }

    /** HTML page with the posts of the content file's "twitterWall" list. */
    private String twitterWall(Map<String, String> q) throws IOException {
        JsonNode c = readContent(q.get("f"));
        String hashtag = esc(c.path("festival").path("twitterHashtag").asText());
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + hashtag + "</title></head><body><h1>"
                + hashtag + "</h1>");
        for (JsonNode post : c.path("twitterWall")) {
            page.append("<div class=\"post\"><b>@").append(esc(post.path("user").asText())).append("</b> <small>")
                    .append(esc(post.path("time").asText())).append("</small><p>").append(esc(post.path("text").asText()))
                    .append("</p></div>");
        }
        return page.append(c.path("twitterWall").size() == 0 ? "<p>No posts yet.</p>" : "").append("</body></html>").toString();
    }

    /** The content file; when a festival key is given it must be the content's festival. */
    private JsonNode readContent(String festival) throws IOException {
        JsonNode c = JSON.readTree(content.toFile());
        if (festival != null && c.has("festival") && !festival.equals(c.path("festival").path("key").asText())) {
            throw new HttpError(404, "unknown festival " + festival);
        }
        return c;
    }

    private static JsonNode find(JsonNode list, long id) {
        for (JsonNode item : list) {
            if (item.path("id").asLong() == id) {
                return item;
            }
        }
        throw new HttpError(404, "no item " + id);
    }

    /** The items whose field holds the value, in step/order order. */
    private static List<JsonNode> select(JsonNode list, String field, long value) {
        List<JsonNode> selected = new ArrayList<>();
        list.forEach(item -> {
            if (item.path(field).asLong() == value) {
                selected.add(item);
            }
        });
        selected.sort(Comparator.comparingInt((JsonNode item) -> item.path("step").asInt()).thenComparingInt(item -> item.path("order").asInt()));
        return selected;
    }

    /** A POI's image id, else the first of its imagesIDs (a JSON array in a string), else 0. */
    private static long poiImage(JsonNode poi) throws IOException {
        String ids = poi.path("imagesIDs").asText("");
        return poi.path("imageId").asLong() > 0 ? poi.path("imageId").asLong() : ids.startsWith("[") ? JSON.readTree(ids).path(0).asLong() : 0;
    }

    private static long nearestPoiImage(JsonNode c, long mapId, double lat, double lon) throws IOException {
        long image = 0;
        double best = Double.MAX_VALUE;
        for (JsonNode poi : c.path("pois")) {
            double d = Math.pow(poi.path("lat").asDouble() - lat, 2) + Math.pow(poi.path("lon").asDouble() - lon, 2);
            if (poi.path("mapId").asLong() == mapId && poiImage(poi) > 0 && d < best) {
                best = d;
                image = poiImage(poi);
            }
        }
        return image;
    }

    private void log(String call, JsonNode body) throws IOException {
        Files.writeString(data.resolve("requests.log"), Instant.now() + " " + call + " " + body + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static ObjectNode status(String status) {
        return JSON.createObjectNode().put("status", status);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
