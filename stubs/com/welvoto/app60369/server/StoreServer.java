/*
 * Stand-in for the store's backend server, which can't be had. It answers the calls the app makes
 * (API_STORE, API_GET_POST_DATA, the product and blog category trees, products, posts and pages)
 * on 127.0.0.1, from the data files in stubs/data/ (stores, category trees, products, posts,
 * pages), and does the selecting, filtering, sorting and paging itself.
 * The data folder is the system property "stubs.data", else ../stubs/data.
 * Runs on the JDK's com.sun.net.httpserver with Gson.
 */
package com.welvoto.app60369.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads six JSON arrays from the data folder once at construction, then serves them over HTTP on a
 * free loopback port until stop is called. Every request goes through handle, which counts it
 * under its slash-trimmed path (read back by requestCount), merges query parameters with any
 * JSON-object body fields, and picks a reply by path. Store and post-data replies are wrapped as
 * success or failure objects; category, product, post and page replies are bare arrays that are
 * filtered, sorted and paged from the loaded data. Unknown paths get status 404 with a failure
 * object, and all other replies get 200.
 */
public class StoreServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final JsonArray stores;
    private final JsonArray productCategories;
    private final JsonArray blogCategories;
    private final JsonArray products;
    private final JsonArray posts;
    private final JsonArray pages;

    private StoreServer() throws IOException {
        File dir = dataDir();
        stores = load(dir, "stores.json");
        productCategories = load(dir, "product_categories.json");
        blogCategories = load(dir, "blog_categories.json");
        products = load(dir, "products.json");
        posts = load(dir, "posts.json");
        pages = load(dir, "pages.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static StoreServer start() {
        try {
            return new StoreServer();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests came for a path such as "api/store". */
    public synchronized int requestCount(String path) {
        Integer n = counts.get(trimSlashes(path));
        return n == null ? 0 : n;
    }

    private static File dataDir() {
        return new File(System.getProperty("stubs.data", "../stubs/data"));
    }

    private static JsonArray load(File dir, String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dir, name).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = trimSlashes(ex.getRequestURI().getPath());
        synchronized (this) {
            Integer n = counts.get(path);
            counts.put(path, n == null ? 1 : n + 1);
        }
        Map<String, String> p = params(ex);
        int status = 200;
        JsonElement reply;
        switch (path) {
            case "api/store":
                reply = store(p);
                break;
            case "api/post-data":
                reply = postData(p);
                break;
            case "api/product-categories":
                reply = categories(p);
                break;
            case "api/blog-categories":
                reply = blogCategories;
                break;
            case "api/products":
            case "api/products/search":
                reply = products(p);
                break;
            case "api/products/related":
                reply = related(p);
                break;
            case "api/posts":
                reply = posts(p);
                break;
            case "api/pages":
                reply = page(list(pages), p);
                break;
            default:
                status = 404;
                reply = failure("Not found");
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Query string parameters, then the fields of a JSON object body on top of them. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(decode(key), decode(value));
            }
        }
        String body = readBody(ex.getRequestBody()).trim();
        if (body.startsWith("{")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return p;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static String trimSlashes(String path) {
        String s = path;
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "false");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject success(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.add("data", data);
        return o;
    }

    /** getstore: "ALL" gives every store; a country code gives its store, or the default one. */
    private JsonElement store(Map<String, String> p) {
        if (!"getstore".equals(p.get("type"))) {
            return failure("Unknown request type");
        }
        String country = p.get("countrycode") == null ? "" : p.get("countrycode");
        if (country.equals("ALL")) {
            return success(stores);
        }
        JsonObject fallback = null;
        for (JsonElement e : stores) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("country_code").getAsString().equalsIgnoreCase(country)) {
                return success(s);
            }
            if (s.get("is_default").getAsInt() == 1) {
                fallback = s;
            }
        }
        if (fallback == null) {
            return failure("No store found");
        }
        return success(fallback);
    }

    /** getPostData: the post with that id, its HTML as post_content. */
    private JsonElement postData(Map<String, String> p) {
        if (!"getPostData".equals(p.get("type"))) {
            return failure("Unknown request type");
        }
        for (JsonElement e : posts) {
            JsonObject post = e.getAsJsonObject();
            if (post.get("id").getAsString().equals(p.get("id"))) {
                JsonObject data = new JsonObject();
                data.add("id", post.get("id"));
                data.add("title", post.getAsJsonObject("title").get("rendered"));
                data.add("post_content", post.getAsJsonObject("content").get("rendered"));
                data.add("date", post.get("date"));
                data.add("link", post.get("link"));
                return success(data);
            }
        }
        return failure("Post not found");
    }

    /** No category: the whole tree; a category id: that node's sub_categories. */
    private JsonElement categories(Map<String, String> p) {
        String id = p.get("category");
        if (id == null || id.isEmpty()) {
            return productCategories;
        }
        JsonObject node = findNode(productCategories, id);
        return node == null ? new JsonArray() : node.getAsJsonArray("sub_categories");
    }

    private static JsonObject findNode(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("id").getAsString().equals(id)) {
                return node;
            }
            JsonObject found = findNode(node.getAsJsonArray("sub_categories"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The id of a category and the ids of all categories below it. */
    private static Set<String> subtreeIds(JsonArray tree, String id) {
        Set<String> ids = new HashSet<String>();
        ids.add(id);
        JsonObject node = findNode(tree, id);
        if (node != null) {
            collectIds(node.getAsJsonArray("sub_categories"), ids);
        }
        return ids;
    }

    private static void collectIds(JsonArray nodes, Set<String> ids) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            ids.add(node.get("id").getAsString());
            collectIds(node.getAsJsonArray("sub_categories"), ids);
        }
    }

    private static boolean inCategories(JsonObject item, Set<String> ids) {
        for (JsonElement c : item.getAsJsonArray("categories")) {
            if (ids.contains(c.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Products by category (with its subcategories), search, featured, on_sale; sorted, paged. */
    private JsonElement products(Map<String, String> p) {
        String category = p.get("category");
        Set<String> ids = category == null || category.isEmpty() ? null : subtreeIds(productCategories, category);
        String search = p.get("search") == null ? "" : p.get("search").toLowerCase();
        List<JsonElement> result = new ArrayList<JsonElement>();
        for (JsonElement e : products) {
            JsonObject product = e.getAsJsonObject();
            if (ids != null && !inCategories(product, ids)) {
                continue;
            }
            if (!product.get("name").getAsString().toLowerCase().contains(search)) {
                continue;
            }
            if ("1".equals(p.get("featured")) && !product.get("featured").getAsBoolean()) {
                continue;
            }
            if ("1".equals(p.get("on_sale")) && !product.get("on_sale").getAsBoolean()) {
                continue;
            }
            result.add(product);
        }
        sort(result, p.get("orderby"), p.get("order"));
        return page(result, p);
    }

    /** Products sharing a category with product_id, without that product itself. */
    private JsonElement related(Map<String, String> p) {
        String productId = p.get("product_id");
        Set<String> ids = new HashSet<String>();
        for (JsonElement e : products) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("id").getAsString().equals(productId)) {
                for (JsonElement c : product.getAsJsonArray("categories")) {
                    ids.add(c.getAsString());
                }
            }
        }
        List<JsonElement> result = new ArrayList<JsonElement>();
        for (JsonElement e : products) {
            JsonObject product = e.getAsJsonObject();
            if (!product.get("id").getAsString().equals(productId) && inCategories(product, ids)) {
                result.add(product);
            }
        }
        return page(result, p);
    }

    /**
     * orderby: date, price, popularity (total_sales), rating (average_rating), menu_order;
     * order: asc or desc (desc when absent). No orderby: file order.
     */
    private static void sort(List<JsonElement> items, String orderby, String order) {
        if (orderby == null || orderby.isEmpty()) {
            return;
        }
        boolean desc = !"asc".equalsIgnoreCase(order);
        Comparator<JsonElement> c;
        switch (orderby) {
            case "date":
                c = Comparator.comparing(e -> e.getAsJsonObject().get("date").getAsString());
                break;
            case "price":
                c = Comparator.comparingDouble(e -> number(e, "price"));
                break;
            case "popularity":
                c = Comparator.comparingDouble(e -> number(e, "total_sales"));
                break;
            case "rating":
                c = Comparator.comparingDouble(e -> number(e, "average_rating"));
                break;
            case "menu_order":
                c = Comparator.comparingDouble(e -> number(e, "menu_order"));
                break;
            default:
                return;
        }
        Collections.sort(items, desc ? c.reversed() : c);
    }

    private static double number(JsonElement item, String field) {
        JsonElement v = item.getAsJsonObject().get(field);
        if (v == null || v.getAsString().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(v.getAsString());
    }

    /** Posts by blog category (with its subcategories) and title search, newest first, paged. */
    private JsonElement posts(Map<String, String> p) {
        String category = p.get("category");
        Set<String> ids = category == null || category.isEmpty() ? null : subtreeIds(blogCategories, category);
        String search = p.get("search") == null ? "" : p.get("search").toLowerCase();
        List<JsonElement> result = new ArrayList<JsonElement>();
        for (JsonElement e : posts) {
            JsonObject post = e.getAsJsonObject();
            if (ids != null && !inCategories(post, ids)) {
                continue;
            }
            String title = post.getAsJsonObject("title").get("rendered").getAsString();
            if (!title.toLowerCase().contains(search)) {
                continue;
            }
            result.add(post);
        }
        sort(result, "date", "desc");
        return page(result, p);
    }

    /** page from 1, per_page items (10 when absent); past the end gives []. */
    private static JsonArray page(List<JsonElement> items, Map<String, String> p) {
        int page = intParam(p.get("page"), 1);
        int perPage = intParam(p.get("per_page"), 10);
        JsonArray out = new JsonArray();
        int from = (page - 1) * perPage;
        for (int i = Math.max(from, 0); i < items.size() && i < from + perPage; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static List<JsonElement> list(JsonArray array) {
        List<JsonElement> l = new ArrayList<JsonElement>();
        for (JsonElement e : array) {
            l.add(e);
        }
        return l;
    }

    private static int intParam(String value, int fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        return Integer.parseInt(value);
    }
}
