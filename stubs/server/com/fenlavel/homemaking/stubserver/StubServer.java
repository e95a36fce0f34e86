/*
 * Stand-in for the app's back end (the real servers can't be had): a small HTTP server on
 * 127.0.0.1 answering the paths of the app's Retrofit services from an in-memory Store
 * seeded from seed.json. Uploaded and seeded files are served back under their paths.
 */
package com.fenlavel.homemaking.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final Store store;
    private final String rootUrl;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        rootUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(rootUrl);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port.
     */
    public static StubServer start(int port) {
        try {
            StubServer stubServer = new StubServer(port);
            stubServer.server.start();
            return stubServer;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start on port " + port, e);
        }
    }

    /**
     * "http://127.0.0.1:PORT", without a trailing slash.
     */
    public String getRootUrl() {
        return rootUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last verification code sent to this phone (by SMS in the real system), or null.
     */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get("sms:" + phone);
        }
    }

    /**
     * The last position reported by the account with this login name, as "longitude,latitude", or
     * null.
     */
    public String lastLocation(String loginname) {
        synchronized (store) {
            return store.lastLocation(loginname);
        }
    }

    /**
     * How often the banner with this id was reported clicked.
     */
    public int bannerClicks(String id) {
        synchronized (store) {
            return store.bannerClicks(id);
        }
    }

    /**
     * The health record last saved for this customer, as JSON, or null.
     */
    public String lastHealth(String customerId) {
        synchronized (store) {
            return store.lastHealth(customerId);
        }
    }

    /**
     * The service order with this serial number as kept, as JSON, or null.
     */
    public String order(String serialnumber) {
        synchronized (store) {
            return store.storedOrder(serialnumber);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] answer;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            if (path.startsWith("app/hs/")) {
                Map<String, String> params = new HashMap<>();
                List<Store.Upload> uploads = new ArrayList<>();
                readParams(exchange, params, uploads);
                JsonObject result;
                synchronized (store) {
                    result = store.handle(path, exchange.getRequestHeaders().getFirst("userToken"), params, uploads);
                }
                answer = result == null ? null : new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
            } else {
                synchronized (store) {
                    answer = store.file(path);
                }
                type = answer == null ? null : contentType(path, answer);
            }
            if (answer == null) {
                status = 404;
                type = "text/plain;charset=UTF-8";
                answer = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain;charset=UTF-8";
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static String contentType(String path, byte[] data) {
        if (path.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        }
        if (data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        }
        if (data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /**
     * Query string, then an urlencoded form or a multipart body, into one parameter map; file parts
     * go to uploads under their part name.
     */
    private static void readParams(HttpExchange exchange, Map<String, String> params, List<Store.Upload> uploads)
            throws IOException {
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null) {
            return;
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        } else if (contentType.startsWith("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1), params, uploads);
            }
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Splits the body at "--boundary" lines; each part's headers end at the first empty line and
     * its bytes end before the CRLF that precedes the next delimiter.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Store.Upload> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int partStart = at + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, partStart);
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int contentEnd = Math.max(contentStart, next - 2);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                Matcher filename = FILENAME.matcher(headers);
                if (filename.find()) {
                    byte[] data = new byte[contentEnd - contentStart];
                    System.arraycopy(body, contentStart, data, 0, data.length);
                    uploads.add(new Store.Upload(name.group(1), filename.group(1), data));
                } else {
                    params.put(name.group(1), new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = from; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Port from the system property homemaking.stub.port (default 8080).
     */
    public static void main(String[] args) {
        StubServer stubServer = start(Integer.getInteger("homemaking.stub.port", 8080));
        System.out.println("stand-in server at " + stubServer.getRootUrl());
    }
}
