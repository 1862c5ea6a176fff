// Stand-in for the lock pictures' server (not available): a small HTTP server on 127.0.0.1 that
// builds the three picture lists the app asks for (GET /daily, /ad, /newuser; see
// unnamed.ApiRequestSigner) from a folder of pictures and serves the pictures (GET /pics/<list>/<file>).
//
// Folder layout: <root>/daily, <root>/ad and <root>/newuser hold the pictures of each list. Beside a
// picture X.jpg an optional X.properties gives title, summary and desc, and for ads link (the
// download/click address), button (the button text) and icon (the file name of the ad's icon in the
// same folder; icon files are not listed as ads themselves). A list's "date" is the newest
// modification time of its folder's files, so it changes when the folder does. A request's "d" (the
// date of the last list the app took) leaves out the pictures that are not newer than it.
//
// Run by hand: java -cp <classes> picserver.PictureServer <root> [port]  (port 0 = any free port)
package picserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PictureServer implements HttpHandler {

    private final File root;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Binds 127.0.0.1 on the given port (0 = any free port); start() begins serving. */
    public PictureServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** http://127.0.0.1:PORT, the value for the app's pref_picture_server. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            String since = null;
            for (String param : query != null ? query.split("&") : new String[0]) {
                if (param.startsWith("d=")) {
                    since = param.substring(2);
                }
            }
            if (path.equals("/daily") || path.equals("/newuser")) {
                send(exchange, 200, "application/json", buildList(path.substring(1), "picList", since).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ad")) {
                send(exchange, 200, "application/json", buildList("ad", "adList", since).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/pics/")) {
                String[] parts = path.substring("/pics/".length()).split("/");
                File file = parts.length == 2 && !parts[1].startsWith(".") ? new File(new File(root, parts[0]), parts[1]) : null;
                if (file != null && file.isFile() && isPicture(file)) {
                    send(exchange, 200, contentType(file), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * {"date":..., "<arrayName>":[{id, picUrl, titleText, summaryText, descText[, dUrl, iconUrl, buttonText]}]},
     * with only the pictures newer than since when it is given.
     */
    String buildList(String list, String arrayName, String since) throws IOException {
        File dir = new File(root, list);
        File[] files = dir.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        long newest = 0;
        Set<String> icons = new HashSet<String>();
        for (File file : files) {
            newest = Math.max(newest, file.lastModified());
            Properties props = details(file);
            if (props.getProperty("icon") != null) {
                icons.add(props.getProperty("icon"));
            }
        }
        List<String> entries = new ArrayList<String>();
        for (File file : files) {
            if (!isPicture(file) || icons.contains(file.getName()) || (since != null && stamp(file.lastModified()).compareTo(since) <= 0)) {
                continue;
            }
            Properties props = details(file);
            String name = baseName(file);
            StringBuilder entry = new StringBuilder("{");
            entry.append(pair("id", name)).append(',');
            entry.append(pair("picUrl", picUrl(list, file.getName()))).append(',');
            entry.append(pair("titleText", props.getProperty("title", name))).append(',');
            entry.append(pair("summaryText", props.getProperty("summary", ""))).append(',');
            entry.append(pair("descText", props.getProperty("desc", "")));
            if (list.equals("ad")) {
                entry.append(',').append(pair("dUrl", props.getProperty("link", "")));
                entry.append(',').append(pair("buttonText", props.getProperty("button", "")));
                String icon = props.getProperty("icon");
                entry.append(',').append(pair("iconUrl", icon != null ? picUrl(list, icon) : ""));
            }
            entries.add(entry.append('}').toString());
        }
        String date = newest > 0 ? stamp(newest) : "";
        return "{" + pair("date", date) + ",\"" + arrayName + "\":[" + String.join(",", entries) + "]}";
    }

    private static String stamp(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private String picUrl(String list, String fileName) {
        return getBaseUrl() + "/pics/" + list + "/" + fileName;
    }

    private static Properties details(File picture) throws IOException {
        Properties props = new Properties();
        File file = new File(picture.getParentFile(), baseName(picture) + ".properties");
        if (isPicture(picture) && file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } finally {
                in.close();
            }
        }
        return props;
    }

    private static boolean isPicture(File file) {
        return contentType(file) != null;
    }

    private static String contentType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return null;
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String pair(String key, String value) {
        StringBuilder out = new StringBuilder("\"").append(key).append("\":\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        PictureServer server = new PictureServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        server.start();
        System.out.println("picture server at " + server.getBaseUrl() + " serving " + args[0]);
    }
}
