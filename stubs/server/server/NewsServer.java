package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server (www.news-assistant.example and www.news-helper.example, which
 * stubs/server/hosts points at this machine): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443,
 * with the certificate that src/build/resources.sh makes. It answers the calls the app makes,
 * records what each was sent, and prints one line per request.
 */
public class NewsServer {
    private final String version;
    private final String appName;
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> likes = ConcurrentHashMap.newKeySet();
    private final JSONObject comments;
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private HttpsServer https;

    /** users: "name:password:nickName" each; comments: a JSON file of comment lists by page url. */
    public NewsServer(String version, String appName, String comments, String... users) throws IOException, JSONException {
        this.version = version;
        this.appName = appName;
        this.comments = new JSONObject(new String(Files.readAllBytes(Paths.get(comments)), StandardCharsets.UTF_8));
        for (String user : users) {
            String[] parts = user.split(":", 3);
            this.users.put(parts[0], new String[]{parts[1], parts[2]});
        }
    }

    public NewsServer start() throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                NewsServer.this.handle(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The forms sent to a call such as "user/login", oldest first. */
    public List<Map<String, String>> received(String call) {
        List<Map<String, String>> forms = new ArrayList<>();
        for (Map<String, String> form : received) {
            if (call.equals(form.get(""))) forms.add(form);
        }
        return forms;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // the last two parts of the path name the call: .../index.php//user/login
        String call = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String answer;
        try {
            answer = answer(call, form);
        } catch (JSONException e) {
            answer = null;
        }
        form.put("", call);
        received.add(form);
        System.out.println("server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form + " -> " + answer);
        byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String call, Map<String, String> form) throws JSONException {
        JSONObject answer = new JSONObject().put("status", 1);
        switch (call) {
            case "user/visitInfo":
            case "jinbang/push":
                return answer.toString();
            case "app/version":
                return answer.put("data", new JSONObject().put("version", version).put("appName", appName)).toString();
            case "user/login":
                String[] user = users.get(form.get("name"));
                if (user == null || !user[0].equals(form.get("password"))) return answer.put("status", 0).toString();
                String token = UUID.randomUUID().toString();
                tokens.put(token, form.get("name"));
                return answer.put("data", new JSONObject().put("token", token).put("nickName", user[1])).toString();
            case "comment/addLike":
                String name = tokens.get(String.valueOf(form.get("token")));
                if (name == null) return answer.put("status", -1).toString();
                return answer.put("status", likes.add(name + " " + form.get("url")) ? 1 : 2).toString();
            case "comment/getComment":
                JSONArray list = comments.optJSONArray(String.valueOf(form.get("url")));
                return answer.put("data", list == null ? new JSONArray() : list).toString();
            default:
                return null;
        }
    }
}
