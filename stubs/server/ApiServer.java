// Stand-in for the maker's two web servers behind ApiBuilder (they can't be had): a small HTTP
// server on the loopback address, with plain JDK classes only, serving
//   GET /misc_api.php?function_id=1&app_name=&reset_mail=&reset_code=  (forgot password: the reset
//       code is "mailed" by writing the mail as a file into the outbox folder)
//   GET /moreapp.php?app_id=                                            (more-apps store link, from
//       the moreapp.properties data file beside this class)
// Start: java -cp target/classes server.ApiServer [--port 8123] [--outbox target/outbox]
//        [--data stubs/server/moreapp.properties]
// then run the app with -Dapplock.api.baseUrl=http://127.0.0.1:8123/ and
// -Dapplock.api.linkToAppBaseUrl=http://127.0.0.1:8123/ (see ApiBuilder).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class ApiServer {

    /** response_code of a request that was carried out. */
    public static final String RESPONSE_CODE_SUCCESS = "200";
    /** response_code of a request that was refused because a parameter is missing or malformed. */
    public static final String RESPONSE_CODE_BAD_REQUEST = "400";
    /** response_code when the mail could not be written to the outbox. */
    public static final String RESPONSE_CODE_SERVER_ERROR = "500";

    public static final int DEFAULT_PORT = 8123;
    public static final String DEFAULT_OUTBOX = "target/outbox";
    public static final String DEFAULT_DATA = "stubs/server/moreapp.properties";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern RESET_CODE = Pattern.compile("^[A-Za-z0-9]{4,12}$");

    private final File mOutbox;
    private final File mDataFile;
    private final HttpServer mServer;
    private final AtomicInteger mMailCount = new AtomicInteger();

    public ApiServer(int port, File outbox, File dataFile) throws IOException {
        mOutbox = outbox;
        mDataFile = dataFile;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/misc_api.php", this::handleMiscApi);
        mServer.createContext("/moreapp.php", this::handleMoreApp);
        mServer.createContext("/", exchange -> answer(exchange, 404, "{\"error\":\"not found\"}"));
    }

    public void start() {
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The base URL to give ApiBuilder's settings. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void handleMiscApi(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, result(RESPONSE_CODE_BAD_REQUEST, "Only GET is supported"));
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (!"1".equals(query.get("function_id"))) {
            answer(exchange, 200, result(RESPONSE_CODE_BAD_REQUEST, "Unknown function_id"));
            return;
        }
        String appName = trim(query.get("app_name"));
        String mail = trim(query.get("reset_mail"));
        String code = trim(query.get("reset_code"));
        if (appName.isEmpty()) {
            answer(exchange, 200, result(RESPONSE_CODE_BAD_REQUEST, "Missing app_name"));
            return;
        }
        if (mail.isEmpty()) {
            answer(exchange, 200, result(RESPONSE_CODE_BAD_REQUEST, "Missing reset_mail"));
            return;
        }
        if (!EMAIL.matcher(mail).matches()) {
            answer(exchange, 200, result(RESPONSE_CODE_BAD_REQUEST, "Malformed reset_mail: " + mail));
            return;
        }
        if (!RESET_CODE.matcher(code).matches()) {
            answer(exchange, 200, result(RESPONSE_CODE_BAD_REQUEST, "Missing or malformed reset_code"));
            return;
        }
        File written;
        try {
            written = writeMail(appName, mail, code);
        } catch (IOException e) {
            answer(exchange, 200, result(RESPONSE_CODE_SERVER_ERROR, "Could not send the mail: " + e.getMessage()));
            return;
        }
        log("reset code for " + mail + " written to " + written);
        answer(exchange, 200, result(RESPONSE_CODE_SUCCESS, "The reset code was sent to " + mail));
    }

    private void handleMoreApp(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"Only GET is supported\"}");
            return;
        }
        String appId = trim(parseQuery(exchange.getRequestURI().getRawQuery()).get("app_id"));
        if (appId.isEmpty()) {
            answer(exchange, 400, "{\"error\":\"Missing app_id\"}");
            return;
        }
        Properties links = new Properties();
        try (Reader reader = new InputStreamReader(openData(), StandardCharsets.UTF_8)) {
            links.load(reader);
        } catch (IOException e) {
            answer(exchange, 500, "{\"error\":" + json("Cannot read " + mDataFile + ": " + e.getMessage()) + "}");
            return;
        }
        String link = links.getProperty(appId, links.getProperty("default"));
        if (link == null || link.trim().isEmpty()) {
            answer(exchange, 404, "{\"error\":" + json("No more-apps link for " + appId) + "}");
            return;
        }
        answer(exchange, 200, "{\"moreapp\":" + json(link.trim()) + "}");
    }

    private InputStream openData() throws IOException {
        if (mDataFile != null && mDataFile.isFile()) {
            return new FileInputStream(mDataFile);
        }
        InputStream resource = ApiServer.class.getResourceAsStream("moreapp.properties");
        if (resource == null) {
            throw new IOException("data file not found");
        }
        return resource;
    }

    /** Writes the reset mail as a text file (RFC 822 headers, blank line, body) into the outbox. */
    private File writeMail(String appName, String mail, String code) throws IOException {
        if (!mOutbox.isDirectory() && !mOutbox.mkdirs()) {
            throw new IOException("cannot create outbox " + mOutbox);
        }
        String safeAddress = mail.replaceAll("[^A-Za-z0-9@._-]", "_");
        File file = new File(mOutbox, System.currentTimeMillis() + "-" + mMailCount.incrementAndGet()
                + "-" + safeAddress + ".eml");
        String text = "From: " + appName + " <no-reply@127.0.0.1>\r\n"
                + "To: " + mail + "\r\n"
                + "Subject: " + appName + " - password reset code\r\n"
                + "Date: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now()) + "\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n"
                + "\r\n"
                + "Hello,\r\n"
                + "\r\n"
                + "Somebody asked to reset the password of " + appName + " on your device.\r\n"
                + "Your reset code: " + code + "\r\n"
                + "\r\n"
                + "Type this code in the app to set a new password. If you did not ask for it, ignore this mail.\r\n";
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String result(String code, String message) {
        return "{\"response_code\":" + json(code) + ",\"response_message\":" + json(message) + "}";
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static String json(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    private static void log(String message) {
        System.out.println("[ApiServer] " + message);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("applock.server.port", DEFAULT_PORT);
        File outbox = new File(System.getProperty("applock.server.outbox", DEFAULT_OUTBOX));
        File data = new File(System.getProperty("applock.server.data", DEFAULT_DATA));
        for (int i = 0; i < args.length; i += 2) {
            if (i + 1 >= args.length) {
                throw new IllegalArgumentException("Option " + args[i] + " needs a value");
            }
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--outbox": outbox = new File(args[i + 1]); break;
                case "--data": data = new File(args[i + 1]); break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]
                        + " (use --port N, --outbox DIR, --data FILE)");
            }
        }
        ApiServer server = new ApiServer(port, outbox, data);
        server.start();
        log("listening on " + server.getBaseUrl() + " ; outbox " + outbox.getAbsolutePath()
                + " ; data " + data.getAbsolutePath());
        log("run the app with -Dapplock.api.baseUrl=" + server.getBaseUrl()
                + " -Dapplock.api.linkToAppBaseUrl=" + server.getBaseUrl());
    }
}
