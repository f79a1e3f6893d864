// Stands in for the shop's backend server (the app's http://203.0.113.10, reached through the JVM's
// http.proxyHost/http.proxyPort): service calls, image uploads, files under /userfiles/ and the
// wsaboutus pages, on the JDK's com.sun.net.httpserver.
package shopbackend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private final Gson gson = new Gson();
    private final Shop shop;
    private final Path shipped;// data/userfiles: images the data names
    private final Path stored;// temp folder: uploads, served as /userfiles/upload/...
    private HttpServer server;
    private ExecutorService pool;

    /** dataDir holds catalogue.json and userfiles/, e.g. "stubs/server/data" from the project root. */
    public ShopServer(String dataDir) throws IOException {
        Path dir = Paths.get(dataDir);
        shop = new Shop(dir);
        shipped = dir.resolve("userfiles").toAbsolutePath().normalize();
        stored = Files.createTempDirectory("shop-userfiles").toAbsolutePath().normalize();
        Files.createDirectories(stored.resolve("upload"));
    }

    /** Starts on 127.0.0.1 (port 0 = a free one) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops the server and drops the uploaded files. */
    public void stop() throws IOException {
        server.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.walk(stored)) {
            for (Path f : files.sorted(java.util.Comparator.reverseOrder()).toArray(Path[]::new)) Files.delete(f);
        }
    }

    /** The last verify code "sent" to the phone, or null. */
    public String verifyCode(String phone) {
        return shop.lastCode(phone);
    }

    /** Args: port [dataDir]; dataDir defaults to stubs/server/data (run from the project root). */
    public static void main(String[] args) throws IOException {
        ShopServer s = new ShopServer(args.length > 1 ? args[1] : "stubs/server/data");
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[shop] listening on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/wholesaleshop/api/service")) {
                service(ex);
            } else if (path.equals("/wholesaleshop/api/uploadImage")) {
                upload(ex);
            } else if (path.startsWith("/userfiles/")) {
                file(ex, path.substring("/userfiles/".length()));
            } else if (path.startsWith("/wholesaleshop/a/wsaboutus/")) {
                String html = shop.pageHtml(form(ex.getRequestURI().getRawQuery()).get("id"));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body><p>页面不存在</p></body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Form field (or query parameter) "json" holds the request; its cmd picks the handler. */
    private void service(HttpExchange ex) throws IOException {
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        params.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        String json = params.get("json");
        JsonObject req = null;
        try {
            req = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {// missing or broken json: answered below
        }
        Map<String, Object> answer = req == null ? Shop.answer("1", "参数错误") : shop.call(req);
        System.out.println("[shop] " + json + " -> " + answer.get("result") + " " + answer.get("resultNote"));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Multipart upload: every part with a filename is stored; answers UploadImageRespond. */
    private void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        List<String> urls = new ArrayList<>();
        int b = type.indexOf("boundary=");
        if (b >= 0) {
            byte[] delim = ("--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            for (int at = indexOf(body, delim, 0), next; at >= 0; at = next) {
                int start = at + delim.length + 2;
                next = indexOf(body, delim, start);
                int head = indexOf(body, blank, start);
                if (next < 0 || head < 0 || head > next) continue;
                Matcher name = FILENAME.matcher(new String(body, start, head - start, StandardCharsets.UTF_8));
                if (!name.find() || name.group(1).isEmpty()) continue;
                String file = Shop.newId() + name.group(1).replaceAll("^.*?(\\.\\w+)?$", "$1");
                Files.write(stored.resolve("upload").resolve(file), Arrays.copyOfRange(body, head + 4, next - 2));
                urls.add("/userfiles/upload/" + file);
            }
        }
        Map<String, Object> answer = urls.isEmpty() ? Shop.answer("1", "没有收到图片") : Shop.answer("0", "上传成功");
        if (!urls.isEmpty()) answer.put("imgUrl", urls);
        System.out.println("[shop] uploadImage -> " + urls);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A file under /userfiles/: uploaded ones first, then the ones shipped with the data. */
    private void file(HttpExchange ex, String rel) throws IOException {
        for (Path base : new Path[]{stored, shipped}) {
            Path f = base.resolve(rel).normalize();
            if (f.startsWith(base) && Files.isRegularFile(f)) {
                String n = f.getFileName().toString().toLowerCase();
                String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                        : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
                send(ex, 200, type, Files.readAllBytes(f));
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
