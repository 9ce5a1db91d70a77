/*
 * Serves score lists over HTTPS from memory: start loads the PKCS12 key store named by the
 * scores.keystore property, makes the three empty lists and sends every path under /calcuman2/ to
 * handle. A POST to addlist.php adds a record to the list chosen by its moded field, a GET of a
 * list file returns at most ten of its records sorted by score as XML, and any other path gets
 * 404.
 */
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's score server (https://scores.example/calcuman2/), which cannot be had
 * here. It serves on 127.0.0.1:443 with the certificate the build makes (-Dscores.keystore); the
 * JVM's hosts file points scores.example here. GET scoreneutral.xml, scorevyb.xml, scoresport.xml
 * answers that mode's records, best score first, ten at most; POST addlist.php adds one record
 * (moded 0 and 2 to the neutral list, 1 to the vyb list, 3 to the sport list). It starts empty.
 */
public class ScoreServer {
    /** Records per list file; each record is name, date, score, right, wrong. */
    public static final Map<String, List<String[]>> lists = new HashMap<>();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = "calcuman2".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("scores.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        for (String file : new String[]{"scoreneutral.xml", "scorevyb.xml", "scoresport.xml"}) {
            lists.put(file, new ArrayList<>());
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/calcuman2/", ScoreServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/calcuman2/".length());
        String answer;
        int status = 200;
        if (file.equals("addlist.php") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String moded = form.get("moded");
            String list = "1".equals(moded) ? "scorevyb.xml" : "3".equals(moded) ? "scoresport.xml" : "scoreneutral.xml";
            synchronized (lists) {
                lists.get(list).add(new String[]{form.get("name"), form.get("data"), form.get("score"), form.get("right"), form.get("error")});
            }
            answer = "OK";
        } else if (lists.containsKey(file)) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<records>\n");
            synchronized (lists) {
                List<String[]> records = new ArrayList<>(lists.get(file));
                records.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
                for (String[] r : records.subList(0, Math.min(10, records.size()))) {
                    xml.append("<record name=\"").append(escape(r[0])).append("\" date=\"").append(escape(r[1]))
                            .append("\" score=\"").append(escape(r[2])).append("\" right=\"").append(escape(r[3]))
                            .append("\" wrong=\"").append(escape(r[4])).append("\"/>\n");
                }
            }
            answer = xml.append("</records>\n").toString();
        } else {
            status = 404;
            answer = "Not found";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
