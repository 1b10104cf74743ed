// Local stand-in for the app's PHP backend (stubs/server): the HTTP server and its routes.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Local stand-in for the app's backend (see shared/server-api.md). Every reply is compact
 * single-line JSON; files are served under /files/ and /admin-panel/footer_app_ad/.
 */
public class LocalServer {

    /** One request as the app sends it. */
    static class Req {
        String path, query, body;
        Map<String, String> form = new HashMap<>();

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Object[]> nextReplies = new ConcurrentHashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastReply;

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(url());
        executor = Executors.newCachedThreadPool();
        String d = "/myaccount/dashboard/";
        routes.put(d + "login_android_user.php", r -> store.login(r.get("email"), r.get("password")));
        routes.put(d + "google-signin.php", r -> store.googleSignIn(r.json().getAsJsonObject()));
        routes.put(d + "register_android_user_new.php", r -> store.register(r.form));
        routes.put(d + "courses_for_android_v2.php", r -> store.courses());
        routes.put(d + "courses_for_android.php", r -> store.courseList());
        routes.put(d + "save_course_for_android.php", r -> store.postRegistration(r.json().getAsJsonObject()));
        routes.put(d + "banners.php", r -> store.banners());
        routes.put(d + "android/upcomming_latest_exams_for_android.php", r -> store.horizontalMenu(r.get("user_id")));
        routes.put(d + "sync_contacts.php", r -> store.syncContacts(r.json().getAsJsonObject()));
        routes.put(d + "android/android_user_exam_list_req.php", r -> store.examList());
        routes.put("/myaccount/dashboard2/exam-api/exam_for_android3.php", r -> store.examQuestions(r.get("exam_id")));
        routes.put(d + "save_android_user_response.php", r -> store.saveSubmissions(r.json().getAsJsonArray()));
        routes.put("/portal-admin/include/android_quiz_sub_list_req.php", r -> store.quizSubjects());
        routes.put(d + "exams/questions_for_quiz_language_based.php",
                r -> store.quizQuestions(r.get("chapter_ids"), r.get("selected_time"), r.get("selected_language")));
        routes.put(d + "exam_list_for_android.php", r -> store.resultList(r.get("user_id")));
        routes.put(d + "result_for_android.php",
                r -> store.resultDetail(r.get("user_id"), r.get("exam_id"), "true".equals(r.get("is_horizontal"))));
        routes.put(d + "exams/answer_key.php", r -> store.answerKey(r.get("user_id"), r.get("id")));
        routes.put(d + "top_std_results_for_android.php", r -> store.toppers(r.get("user_id"), r.get("exam_id")));
        routes.put(d + "users_subject_list_for_android.php", r -> store.ebookSubjects());
        routes.put(d + "fetch_ebook.php", r -> store.ebooks(r.get("type"), r.get("subject_id")));
        routes.put(d + "exams/previous_year_papers.php", r -> store.papers());
        routes.put("/portal-admin/include/all_new_notification.php", r -> store.notifications());
        routes.put("/portal-admin/include/notifications_data.php", r -> store.notification(r.get("id")));
        routes.put(d + "get_android_user_profile.php", r -> store.loadProfile(JsonParser.parseString(r.get("request")).getAsJsonObject()));
        routes.put(d + "update_android_user_details.php", r -> store.updateProfile(JsonParser.parseString(r.get("profile")).getAsJsonObject()));
        routes.put(d + "query_list_for_android.php", r -> store.queries(r.get("user_id")));
        routes.put(d + "insert_query_for_android.php", r -> store.insertQuery(r.json().getAsJsonObject()));
        routes.put(d + "exams/Android_scholarships.php", r -> store.scholarships());
        routes.put(d + "exams/Android_get_user_shipping_addr.php", r -> store.shipping(r.get("user_id")));
        routes.put(d + "exams/Android_user_shipping_addr.php", r -> store.saveShipping(r.get("user_id"), shippingAddress(r)));
        routes.put(d + "exams/video_list.php", r -> store.videos(r.get("subjectname"), r.get("pageno")));
        routes.put("/admin-panel/android_ad_footer/footer_android_ad.php", r -> store.ads());
        routes.put(d + "save_android_token.php", r -> store.saveToken(r.form));
        routes.put(d + "upload_android_image.php",
                r -> store.upload(r.get("user_id"), r.get("image_name"), r.get("encoded_string")));
        server.createContext("/", this::serve);
        server.setExecutor(executor);
    }

    public static LocalServer start(int port) {
        try {
            LocalServer s = new LocalServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The next request to path gets this status and body instead of its route's reply, as a failing backend answers. */
    public void answerNextWith(String path, int status, String body) {
        nextReplies.put(path, new Object[]{status, body});
    }

    /** True when no request is being served and none has ended for the given time. */
    public boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastReply >= millis;
    }

    /** What the server stored, one map per record: users, submissions, queries, tokens, contacts, shipping, uploads, quizzes. */
    public List<Map<String, Object>> stored(String kind) {
        return store.stored(kind);
    }

    /** The stored user with this e-mail (password, profile columns included), or null. */
    public Map<String, Object> user(String email) {
        return store.userByEmail(email);
    }

    public static void main(String[] args) {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getRawPath();
            r.query = ex.getRequestURI().getRawQuery();
            r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            parseForm(r.query, r.form);
            if (!r.body.startsWith("{") && !r.body.startsWith("[")) {
                parseForm(r.body, r.form);
            }
            if (r.path.startsWith("/files/") || r.path.startsWith("/admin-panel/footer_app_ad/")) {
                // a paper is the file its link names in files/papers (404 for any other name)
                serveFile(ex, (r.path.startsWith("/files/papers/") ? "papers/" : "") + r.path.substring(r.path.lastIndexOf('/') + 1),
                        r.path.startsWith("/files/uploads/"));
                return;
            }
            Object[] next = nextReplies.remove(r.path);
            if (next != null) {
                send(ex, (Integer) next[0], "application/json", ((String) next[1]).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(r.path);
            if (route == null) {
                send(ex, 404, "application/json", "{\"status\":false}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply = route.handle(r);
            send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json", "{\"status\":false}".getBytes(StandardCharsets.UTF_8));
        } finally {
            lastReply = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void serveFile(HttpExchange ex, String name, boolean upload) throws IOException {
        name = decode(name);
        byte[] data = upload ? store.uploaded(name) : null;
        if (!upload) {
            InputStream in = LocalServer.class.getResourceAsStream("/localserver/files/" + name);
            if (in != null) {
                data = readAll(in);
                in.close();
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    /** 11.2: everything after "shipping_address=" up to the end, which may hold raw '&' and spaces. */
    private static String shippingAddress(Req r) {
        String q = r.query == null ? "" : r.query;
        int i = q.indexOf("shipping_address=");
        return i < 0 ? "" : decode(q.substring(i + "shipping_address=".length()).replace("+", "%2B"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        into.putAll(m);
    }

    /** URL-decodes, keeping the text as it is where it is not valid percent-encoding. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
