// Stand-in for the app's ad-consent and server-ad web service (the ApiInterface routes), served on 127.0.0.1.
package com.lorsaria.smartbackuprestore.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Small HTTP server for the three ApiInterface routes. The app reaches it when the system
 * properties "smartbackup.consentBaseUrl" and "smartbackup.adBaseUrl" hold its address, for
 * example "http://127.0.0.1:8081/".
 * <ul>
 * <li>GET /consent/privacy-policy?packageName=P: the consent account, with the selection last
 * posted for P.</li>
 * <li>POST .../consent/policy-button with {"button", "packageName", "accountName"}: stores the
 * selection for its package.</li>
 * <li>GET /app/getAds?appKey=K: the app's status change.</li>
 * </ul>
 * Run it alone with {@code java -cp <classes and gson> com.lorsaria.smartbackuprestore.stubs.StubServer PORT}.
 */
public class StubServer {

    private final Gson gson = new Gson();
    private HttpServer server;
    /**
     * Last posted selection per package name.
     */
    private final Map<String, Map<String, Object>> selections = new HashMap<>();
    private String accountName = "Smart Backup Restore";
    /**
     * Whether the caller counts as in the EEA and so must be asked for ad consent.
     */
    private boolean eeaUser = true;
    /**
     * Whether getAds reports the app's status as changed, which sends the app to DemoActivity.
     */
    private boolean statusChanged = false;
    /**
     * The apps that getAds advertises, in the order added.
     */
    private final JsonArray ads = new JsonArray();

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer();
        stubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Stub server on " + stubServer.getBaseUrl());
    }

    /**
     * Serves on 127.0.0.1:port; port 0 takes a free one.
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Address to put in the base-URL properties, ending in "/".
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void setEeaUser(boolean eeaUser) {
        this.eeaUser = eeaUser;
    }

    public synchronized void setStatusChanged(boolean statusChanged) {
        this.statusChanged = statusChanged;
    }

    /**
     * Adds an app for getAds to advertise.
     */
    public synchronized void addAd(String appName, String appLogo, String playStoreUrl) {
        JsonObject ad = new JsonObject();
        ad.addProperty("appName", appName);
        ad.addProperty("appLogo", appLogo);
        ad.addProperty("playStoreUrl", playStoreUrl);
        ads.add(ad);
    }

    public synchronized Map<String, Object> getSelection(String packageName) {
        return selections.get(packageName);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject answer;
        if ("GET".equals(exchange.getRequestMethod()) && path.equals("/consent/privacy-policy")) {
            answer = consent(query.get("packageName"));
        } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/consent/policy-button")) {
            answer = storeSelection(exchange);
        } else if ("GET".equals(exchange.getRequestMethod()) && path.equals("/app/getAds")) {
            answer = ads();
        } else {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "{}");
            return;
        }
        send(exchange, HttpURLConnection.HTTP_OK, gson.toJson(answer));
    }

    /**
     * Consent: {"status", "message", "data": {"eeaUser", "account": {"accountName", "urlPp"},
     * "selection"}}.
     */
    private JsonObject consent(String packageName) {
        JsonObject account = new JsonObject();
        account.addProperty("accountName", accountName);
        account.addProperty("urlPp", getBaseUrl() + "privacy-policy");
        JsonObject data = new JsonObject();
        data.addProperty("eeaUser", eeaUser);
        data.add("account", account);
        Map<String, Object> selection = selections.get(packageName);
        data.add("selection", selection == null ? null : gson.toJsonTree(selection));
        return withStatus(data, "Consent found");
    }

    /**
     * ConsentResponse: {"status", "message", "data": the stored selection}. A body without a
     * package name is refused.
     */
    @SuppressWarnings("unchecked")
    private JsonObject storeSelection(HttpExchange exchange) {
        Map<String, Object> selection = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
        if (selection == null || selection.get("packageName") == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", false);
            refused.addProperty("message", "packageName missing");
            return refused;
        }
        selections.put(String.valueOf(selection.get("packageName")), selection);
        return withStatus(gson.toJsonTree(selection), "Selection saved");
    }

    /**
     * AdDataResponse: {"status", "data": the advertised apps, "changeStatus":
     * {ChangeStatus fields}}.
     */
    private JsonObject ads() {
        JsonObject changeStatus = new JsonObject();
        changeStatus.addProperty("description", statusChanged ? "This app has moved to a new version." : "");
        changeStatus.addProperty("buttonText", statusChanged ? accountName + "##Get the new version" : "");
        changeStatus.addProperty("playStoreUrl", statusChanged ? "market://details?id=com.lorsaria.smartbackuprestore" : "");
        changeStatus.addProperty("appLogo", "");
        changeStatus.addProperty("isStatusChanged", statusChanged);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("data", ads);
        answer.add("changeStatus", changeStatus);
        return answer;
    }

    private JsonObject withStatus(JsonElement data, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
