package moa.server;

import static moa.server.StubServer.obj;
import static moa.server.StubServer.route;
import static moa.server.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The photo (cartoon portrait) SDK's back end (PkUtils.getServerUrl(), path /pk/), answering {code, message, data}
 * (code "0" is success) from stubs/server/data/pk.json: the service switch, the resource releases (type, version and
 * the lowest version that still works), the materials and backgrounds, each a plain solid-shape PNG drawn from the
 * file's colour and box and zipped as the SDK unpacks it (material/type/gender/name/name+layer.png, the watermark,
 * background/name/name.png). The cartoon stand-in recognises no face: it takes a photo of at least 100 px a side
 * (else code 2) and lets the photo's mean brightness pick each feature among the materials, at the positions of the
 * file, adding the lite package of those materials for an app whose own are too old to draw them; photos, adjustments
 * and share infos are stored (collections pk_photos, pk_shares).
 */
final class Pk {
    private static JsonObject data;

    private Pk() {
    }

    static void routes() {
        route("GET", "/pk/getServiceState", c -> ok(data().get("state")));
        route("GET", "/pk/checkResUpdateBatch", Pk::releases);
        route("GET", "/pk/downloadRes", Pk::download);
        route("POST", "/pk/cartoonizePhoto", Pk::cartoonize);
        route("POST", "/pk/adjustMaterial", Pk::adjust);
        route("POST", "/pk/uploadShareImgInfo", Pk::share);
        route("GET", "/pk/share/(\\d+)", c -> {
            JsonObject r = StubServer.store.get("pk_shares", c.path.group(1));
            return r == null ? fail(c, 404, "3", "分享不存在") : ok(r);
        });
    }

    private static synchronized JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(System.getProperty("moa.server.data",
                    "stubs/server/data"), "pk.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }

    private static JsonObject ok(JsonElement d) {
        JsonObject o = obj("code", "0", "message", "success");
        o.add("data", d);
        return o;
    }

    private static JsonObject fail(StubServer.Call c, int status, String code, String message) {
        c.status = status;
        return obj("code", code, "message", message);
    }

    private static int ver(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Each release with majorUpdate when the version the app holds is below the release's lowest working one. */
    private static Object releases(StubServer.Call c) throws Exception {
        if (!"1".equals(c.param("platform"))) return fail(c, 200, "1", "不支持的平台");
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("releases")) {
            JsonObject r = e.getAsJsonObject();
            list.add(obj("type", s(r, "type"), "version", s(r, "version"),
                    "majorUpdate", ver(c.param(s(r, "type") + "Ver")) < ver(s(r, "major"))));
        }
        return ok(list);
    }

    private static Object download(StubServer.Call c) throws Exception {
        String type = c.param("type");
        if (!"1".equals(c.param("platform")) || !("material".equals(type) || "background".equals(type))) {
            return fail(c, 404, "1", "没有该资源");
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            if ("background".equals(type)) {
                for (Map.Entry<String, JsonElement> b : data().getAsJsonObject("background").entrySet()) {
                    put(out, b.getKey() + "/" + b.getKey() + ".png", png(375, 500, b.getValue().getAsString(), "rect", 0, 0, 1, 1));
                    put(out, b.getKey() + "/" + b.getKey() + "_thumbnail.png", png(60, 60, b.getValue().getAsString(), "rect", 0, 0, 1, 1));
                }
            } else {
                for (Map.Entry<String, JsonElement> t : data().getAsJsonObject("material").entrySet()) {
                    JsonObject part = t.getValue().getAsJsonObject();
                    for (String gender : new String[]{"male", "female"}) {
                        for (Map.Entry<String, JsonElement> m : part.getAsJsonObject(gender).entrySet()) {
                            put(out, t.getKey() + "/" + gender + "/" + m.getKey() + "/" + m.getKey() + "_thumbnail.png",
                                    png(60, 60, m.getValue().getAsString(), s(part, "shape"), 0.1f, 0.1f, 0.8f, 0.8f));
                            layers(out, t.getKey() + "/" + gender + "/" + m.getKey() + "/", part, m.getKey(), m.getValue().getAsString());
                        }
                    }
                }
                watermark(out, "watermark/watermark.png");
            }
        }
        return zip.toByteArray();
    }

    /** A material's layers, each its name and layer suffix (hair_1_back.png), in dir. */
    private static void layers(ZipOutputStream out, String dir, JsonObject part, String name, String color) throws Exception {
        for (Map.Entry<String, JsonElement> l : part.getAsJsonObject("layers").entrySet()) {
            JsonArray box = l.getValue().getAsJsonArray();
            put(out, dir + name + l.getKey() + ".png", png(150, 200, color, s(part, "shape"), box.get(0).getAsFloat(),
                    box.get(1).getAsFloat(), box.get(2).getAsFloat(), box.get(3).getAsFloat()));
        }
    }

    private static void watermark(ZipOutputStream out, String name) throws Exception {
        JsonObject w = data().getAsJsonObject("watermark");
        JsonArray box = w.getAsJsonArray("box");
        put(out, name, png(150, 200, s(w, "color"), "rect", box.get(0).getAsFloat(),
                box.get(1).getAsFloat(), box.get(2).getAsFloat(), box.get(3).getAsFloat()));
    }

    private static void put(ZipOutputStream out, String name, byte[] bytes) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    /** A transparent picture with one solid shape of the colour in the box (fractions of its size). */
    private static byte[] png(int w, int h, String color, String shape, float x, float y, float bw, float bh) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(color.substring(1), 16)));
        if ("ellipse".equals(shape)) g.fillOval((int) (x * w), (int) (y * h), (int) (bw * w), (int) (bh * h));
        else g.fillRect((int) (x * w), (int) (y * h), (int) (bw * w), (int) (bh * h));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject position(String key) throws Exception {
        JsonArray p = data().getAsJsonObject("positions").getAsJsonArray(key);
        return obj("x", p.get(0).getAsFloat(), "y", p.get(1).getAsFloat(), "width", p.get(2).getAsFloat(), "height", p.get(3).getAsFloat());
    }

    /** The photo's part "file" and its text fields (URL-encoded by the SDK). */
    private static Object cartoonize(StubServer.Call c) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        byte[] photo = null;
        for (StubServer.Call.Part p : c.parts()) {
            if (p.file != null && p.name.equals("file")) photo = p.bytes;
            else if (p.file == null) fields.put(p.name, URLDecoder.decode(p.text(), "UTF-8"));
        }
        if (photo == null) return fail(c, 200, "1", "请上传照片");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo));
        if (image == null || Math.min(image.getWidth(), image.getHeight()) < 100) {
            return fail(c, 200, "2", "未识别到人脸，请换一张清晰的正面照片");
        }
        long sum = 0;
        for (int y = 0; y < image.getHeight(); y += 4) {
            for (int x = 0; x < image.getWidth(); x += 4) {
                int rgb = image.getRGB(x, y);
                sum += (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
            }
        }
        int brightness = (int) (sum / (((image.getHeight() + 3) / 4) * ((image.getWidth() + 3) / 4)));
        String gender = s(data(), "gender");
        JsonObject result = obj("gender", gender);
        JsonObject chosen = new JsonObject();
        for (Map.Entry<String, JsonElement> t : data().getAsJsonObject("material").entrySet()) {
            if (t.getKey().equals("body")) continue;
            List<String> names = new ArrayList<>(t.getValue().getAsJsonObject().getAsJsonObject(gender).keySet());
            String name = names.get(brightness * names.size() / 256);
            chosen.addProperty(t.getKey(), name);
            JsonArray type = new JsonArray();
            JsonArray first = new JsonArray();
            first.add(name);
            type.add(first);
            JsonObject f = new JsonObject();
            f.add("type", type);
            if (t.getKey().equals("eye")) f.add("position", obj("left_eye", position("left_eye"), "right_eye", position("right_eye")));
            else if (data().getAsJsonObject("positions").has(t.getKey())) f.add("position", position(t.getKey()));
            result.add(t.getKey(), f);
        }
        JsonObject record = obj("width", image.getWidth(), "height", image.getHeight(), "brightness", brightness, "gender", gender);
        record.add("materials", chosen);
        record.add("adjustments", new JsonArray());
        String id = s(StubServer.store.add("pk_photos", record), "id");
        boolean major = ver(fields.get("materialVer")) < ver(s(release("material"), "major"));
        JsonObject d = obj("ai_id", id, "major_update", major);
        d.add("cartoon_result", result);
        if (major || "true".equals(fields.get("needLiteRes"))) d.addProperty("lite_pkg", lite(gender, chosen));
        return ok(d);
    }

    /**
     * The lite package, for an app whose materials can't draw the cartoon (or that asks for it): the chosen materials'
     * layers, the gender's body, the background and the watermark, flat in one zip, base64-encoded.
     */
    private static String lite(String gender, JsonObject chosen) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, JsonElement> t : data().getAsJsonObject("material").entrySet()) {
                JsonObject colors = t.getValue().getAsJsonObject().getAsJsonObject(gender);
                String name = chosen.has(t.getKey()) ? s(chosen, t.getKey()) : colors.keySet().iterator().next();
                layers(out, "", t.getValue().getAsJsonObject(), name, colors.get(name).getAsString());
            }
            for (Map.Entry<String, JsonElement> b : data().getAsJsonObject("background").entrySet()) {
                put(out, b.getKey() + ".png", png(375, 500, b.getValue().getAsString(), "rect", 0, 0, 1, 1));
            }
            watermark(out, "watermark.png");
        }
        return Base64.getEncoder().encodeToString(zip.toByteArray());
    }

    private static JsonObject release(String type) throws Exception {
        for (JsonElement e : data().getAsJsonArray("releases")) {
            if (s(e.getAsJsonObject(), "type").equals(type)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The user's choice of materials for a cartoon: each a known material of its type. */
    private static Object adjust(StubServer.Call c) throws Exception {
        JsonObject adj;
        try {
            adj = new JsonParser().parse(c.param("adjJson")).getAsJsonObject();
        } catch (Exception e) {
            return fail(c, 200, "1", "adjJson is required");
        }
        JsonObject photo = StubServer.store.get("pk_photos", s(adj, "ai_id"));
        if (photo == null) return fail(c, 200, "2", "没有该照片");
        JsonObject material = data().getAsJsonObject("material");
        for (Map.Entry<String, JsonElement> e : adj.entrySet()) {
            if (e.getKey().equals("ai_id")) continue;
            JsonObject part = material.getAsJsonObject(e.getKey());
            String name = e.getValue().getAsString();
            if (part == null || !(part.getAsJsonObject("male").has(name) || part.getAsJsonObject("female").has(name))) {
                return fail(c, 200, "3", "没有该素材: " + e.getKey() + " " + name);
            }
        }
        synchronized (Pk.class) {
            photo.getAsJsonArray("adjustments").add(adj);
        }
        return ok(null);
    }

    /** Stores what a shared cartoon is made of; answers the link that shows it. */
    private static Object share(StubServer.Call c) throws Exception {
        JsonObject info;
        try {
            info = new JsonParser().parse(c.param("imgInfo")).getAsJsonObject();
        } catch (Exception e) {
            return fail(c, 200, "1", "imgInfo is required");
        }
        if (StubServer.store.get("pk_photos", s(info, "ai_id")) == null) return fail(c, 200, "2", "没有该照片");
        JsonObject r = obj("appId", c.param("appId"), "materialVer", c.param("materialVer"), "backgroundVer", c.param("backgroundVer"));
        r.add("imgInfo", info);
        return ok(new com.google.gson.JsonPrimitive(StubServer.BASE + "/pk/share/" + s(StubServer.store.add("pk_shares", r), "id")));
    }
}
