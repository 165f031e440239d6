// Stands in for the app's REST server (api/Http.java's API_URL) and the Instagram endpoints it calls,
// which can't be had here: a small HTTP server on 127.0.0.1 (com.sun.net.httpserver + Gson) holding
// its data in memory, seeded from /server/seed.json.
package server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrozo.todaynail.api.model.ApiError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 앱의 REST 서버 대역. 인스턴스마다 자기 저장소를 가진다.
 * start(0) 으로 빈 포트에 띄우고, url() 을 todaynail.api.url 로 넘긴다.
 */
public class ApiServer {

    /** 모델 클래스의 필드명 그대로 JSON 을 만든다. 안드로이드 타입(Bitmap, Uri, View)과 File 필드는 건너뛴다. */
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            String type = f.getDeclaredType().getTypeName();
            return type.contains("android.") || type.contains("java.io.File");
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static class Route {
        String method;
        Pattern path;
        Handler handler;
    }

    /** 오류 응답: ApiError {httpStatus, status, message} */
    static class ApiEx extends RuntimeException {
        final int http;
        final int status;

        ApiEx(int http, String message) {
            this(http, http, message);
        }

        ApiEx(int http, int status, String message) {
            super(message);
            this.http = http;
            this.status = status;
        }
    }

    /** JSON 이 아닌 응답(파일, 리다이렉트) */
    static class Raw {
        int code = 200;
        String contentType;
        byte[] body;
        String location;
    }

    /** 업로드된 파트 하나 */
    static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** 요청 하나: 경로 그룹, 쿼리, 본문, 호출자 */
    class Req {
        String method;
        Matcher path;
        Map<String, String> query;
        byte[] body;
        HttpExchange ex;

        String p(int i) {
            return path.group(i);
        }

        int pi(int i) {
            return Integer.parseInt(path.group(i));
        }

        String q(String name) {
            return query.get(name);
        }

        int qi(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        }

        <T> T json(Class<T> type) {
            T t = GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
            if (t == null) {
                throw new ApiEx(400, "요청 내용이 없습니다");
            }
            return t;
        }

        /** Bearer 토큰의 사용자, 없으면 null */
        Integer caller() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                return null;
            }
            return store.session(auth.substring(7).trim());
        }

        /** 로그인이 필요한 요청: 유효한 토큰이 없으면 530 */
        int user() {
            Integer u = caller();
            if (u == null) {
                throw new ApiEx(530, "로그인 정보가 만료되었습니다. 다시 로그인해주세요.");
            }
            return u;
        }

        Map<String, String> form() {
            return parseQuery(new String(body, StandardCharsets.ISO_8859_1));
        }

        /** multipart/form-data 를 boundary 로 나눈다 */
        Map<String, List<Part>> multipart() {
            Map<String, List<Part>> parts = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                return parts;
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split(Pattern.quote(boundary))) {
                int headerEnd = chunk.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                Part part = new Part();
                for (String header : chunk.substring(0, headerEnd).trim().split("\r\n")) {
                    String lower = header.toLowerCase();
                    if (lower.startsWith("content-disposition")) {
                        part.name = attr(header, "name");
                        part.filename = attr(header, "filename");
                    } else if (lower.startsWith("content-type")) {
                        part.contentType = header.substring(header.indexOf(':') + 1).trim();
                    }
                }
                String data = chunk.substring(headerEnd + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                part.data = data.getBytes(StandardCharsets.ISO_8859_1);
                if (part.name != null) {
                    parts.computeIfAbsent(part.name, k -> new ArrayList<>()).add(part);
                }
            }
            return parts;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final Store store;
    /** true 이면 응답 없이 연결을 끊는다 (네트워크 오류) */
    public volatile boolean offline;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = Store.load(url());
        Handlers.register(this, store);
        http.createContext("/", this::dispatch);
    }

    /** seed.json 으로 채운 새 서버를 127.0.0.1 에 띄운다. port 0 은 빈 포트. */
    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    void route(String method, String regex, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.path = Pattern.compile(regex);
        route.handler = handler;
        routes.add(route);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        try {
            Req req = new Req();
            req.ex = ex;
            req.method = ex.getRequestMethod();
            req.query = parseQuery(ex.getRequestURI().getRawQuery());
            req.body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Object result = null;
            boolean found = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(req.method) && m.matches()) {
                    req.path = m;
                    result = route.handler.handle(req);
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new ApiEx(404, "요청하신 주소를 찾을 수 없습니다");
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                if (raw.location != null) {
                    ex.getResponseHeaders().set("Location", raw.location);
                }
                if (raw.contentType != null) {
                    ex.getResponseHeaders().set("Content-Type", raw.contentType);
                }
                send(ex, raw.code, raw.body);
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                send(ex, 200, GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiEx e) {
            error(ex, e.http, e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, 500, "서버 오류가 발생했습니다. 잠시 후 다시 시도해주세요.");
        } finally {
            ex.close();
        }
    }

    private static void error(HttpExchange ex, int code, int status, String message) throws IOException {
        ApiError error = new ApiError();
        error.setHttpStatus(code == 530 ? "SESSION_EXPIRED" : code == 404 ? "NOT_FOUND" : code == 403 ? "FORBIDDEN"
                : code == 409 ? "CONFLICT" : code >= 500 ? "INTERNAL_SERVER_ERROR" : "BAD_REQUEST");
        error.setStatus(status);
        error.setMessage(message);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, code, GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        if (body == null || body.length == 0) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return map;
    }

    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }
}
