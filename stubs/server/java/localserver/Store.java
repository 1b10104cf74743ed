// Local stand-in for the app's PHP backend (stubs/server): the seed data and all stored state.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Seed data and everything the server stores, in memory; one lock for all of it. */
class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Gson MAPS = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() { }.getType();

    final String base;
    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> submissions = new ArrayList<>();
    private final List<JsonObject> queries = new ArrayList<>();
    private final List<JsonObject> tokens = new ArrayList<>();
    private final Map<String, JsonObject> contacts = new LinkedHashMap<>();
    private final Map<String, String> shipping = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Generated quizzes by exam id: exam_id, exam_name, subject_ids, question_ids. */
    final Map<String, JsonObject> quizzes = new LinkedHashMap<>();
    /** Question index over exams and quiz: id -> question as sent, id -> subject id. */
    final Map<String, JsonObject> questions = new HashMap<>();
    final Map<String, String> questionSubject = new HashMap<>();
    final Map<String, String> subjectNames = new HashMap<>();
    final Map<String, String> essays = new HashMap<>();
    private int nextQuiz = 5001;

    Store(String base) {
        this.base = base;
        seed = JsonParser.parseString(resource("/localserver/seed.json").replace("{server}", base)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("submissions")) {
            submissions.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("queries")) {
            queries.add(e.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("shipping").entrySet()) {
            shipping.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.has("eassy")) {
                for (Map.Entry<String, JsonElement> es : exam.getAsJsonObject("eassy").entrySet()) {
                    essays.put(es.getKey(), es.getValue().getAsString());
                }
            }
            for (JsonElement s : exam.getAsJsonArray("subjects")) {
                JsonObject sub = s.getAsJsonObject();
                subjectNames.put(str(sub, "id"), str(sub, "name"));
                for (JsonElement q : sub.getAsJsonArray("questions")) {
                    index(q.getAsJsonObject(), str(sub, "id"), str(exam, "right_marks"), str(exam, "wrong_marks"));
                }
            }
        }
        JsonObject quiz = seed.getAsJsonObject("quiz");
        for (JsonElement s : quiz.getAsJsonArray("subjects")) {
            JsonObject sub = s.getAsJsonObject();
            subjectNames.put(str(sub, "sub_id"), str(sub, "sub_name"));
            for (JsonElement c : sub.getAsJsonArray("chapters")) {
                JsonArray both = c.getAsJsonObject().getAsJsonArray("questions").deepCopy();
                both.addAll(c.getAsJsonObject().getAsJsonArray("questions_hi"));
                for (JsonElement q : both) {
                    index(q.getAsJsonObject(), str(sub, "sub_id"), str(quiz, "right_marks"), str(quiz, "wrong_marks"));
                }
            }
        }
    }

    /** Expands a seed question ({id,type,text,options,ans,essay}) into the shape 3.2 sends. */
    private void index(JsonObject q, String subjectId, String right, String wrong) {
        JsonArray options = q.getAsJsonArray("options");
        JsonObject out = obj("question_type", str(q, "type"), "question_id", str(q, "id"), "question_text", str(q, "text"),
                "no_options", String.valueOf(options.size()));
        for (int i = 0; i < 5; i++) {
            out.addProperty("option_" + (char) ('A' + i), i < options.size() ? options.get(i).getAsString() : "");
        }
        out.addProperty("right_marks", right);
        out.addProperty("wrong_marks", wrong);
        out.addProperty("correct_ans", str(q, "ans"));
        out.addProperty("EASSAY_ID", q.has("essay") ? str(q, "essay") : "0");
        questions.put(str(q, "id"), out);
        questionSubject.put(str(q, "id"), subjectId);
    }

    // ---- 1. Login / registration

    synchronized JsonObject login(String email, String password) {
        JsonObject u = findUser("email", email);
        if (u == null || password.isEmpty() || !password.equals(str(u, "password"))) {
            return obj("status", "failed", "message", "Invalid email or password");
        }
        return userFields(obj("status", "success", "message", "Login successful"), u);
    }

    synchronized JsonObject googleSignIn(JsonObject in) {
        JsonObject u = findUser("email", str(in, "email"));
        if (u != null) {
            return userFields(obj("status", true, "type", "registered"), u);
        }
        if (str(in, "email").isEmpty()) {
            return obj("status", false);
        }
        u = newUser(str(in, "name"), str(in, "email"), "", "", "", "");
        return obj("status", true, "type", "new", "user_id", str(u, "user_id"));
    }

    synchronized JsonObject register(Map<String, String> f) {
        String email = value(f, "email");
        if (email.isEmpty() || value(f, "finalPassword").isEmpty()) {
            return obj("status", false, "message", "Please fill in all the fields");
        }
        if (findUser("email", email) != null) {
            return obj("status", false, "message", "This e-mail is already registered");
        }
        JsonObject u = newUser((value(f, "fname") + " " + value(f, "lname")).trim(), email, value(f, "finalPassword"),
                value(f, "mobileNo"), value(f, "selected_stream"), value(f, "selected_class"));
        u.addProperty("CITY", value(f, "city"));
        u.addProperty("STATE", value(f, "state"));
        u.addProperty("ADDRESS", value(f, "current_address"));
        u.addProperty("REF_CODE", value(f, "ref_code"));
        String[] dob = value(f, "dob").split("/");
        if (value(f, "dob").matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
            u.addProperty("DOB", String.format("%02d/%02d/%s", Integer.parseInt(dob[0]), Integer.parseInt(dob[1]), dob[2]));
        }
        JsonObject reply = obj("status", true, "message", "Registration successful", "user_id", str(u, "user_id"));
        return courseFields(reply, u);
    }

    synchronized JsonObject courses() {
        return obj("status", true, "courses", seed.get("courses"));
    }

    /** 1.6: the registration screen's Course_List. */
    synchronized JsonObject courseList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray batches = new JsonArray();
            for (JsonElement k : c.getAsJsonArray("class")) {
                batches.add(obj("batch_id", str(k.getAsJsonObject(), "id"), "batch_name", str(k.getAsJsonObject(), "class")));
            }
            out.add(obj("course_id", str(c, "id"), "course_name", str(c, "course"), "batch_id", batches));
        }
        return obj("courses", out);
    }

    synchronized JsonObject postRegistration(JsonObject in) {
        JsonObject u = findUser("user_id", str(in, "user_id"));
        if (u == null || str(in, "password").isEmpty()) {
            return obj("status", false);
        }
        u.addProperty("password", str(in, "password"));
        u.addProperty("course_id", str(in, "course_id"));
        u.addProperty("class_id", str(in, "class_id"));
        return userFields(obj("status", true), u);
    }

    // ---- 2. Dashboard

    synchronized JsonObject banners() {
        return obj("status", true, "banners", seed.get("banners"));
    }

    synchronized JsonObject horizontalMenu(String uid) {
        JsonArray done = new JsonArray();
        for (JsonObject s : submissionsOf(uid)) {
            if ("EXM".equals(str(s, "examType"))) {
                done.add(obj("exam_id", str(s, "examId"), "exam_name", Results.examName(this, s),
                        "description", str(s, "date"), "background", ""));
            }
        }
        return obj("upcomming", obj("result", true, "data", seed.get("upcoming")),
                "latest", obj("result", true, "data", seed.get("latest")),
                "result", obj("result", done.size() > 0, "data", done));
    }

    synchronized JsonObject syncContacts(JsonObject in) {
        if (findUser("user_id", str(in, "user_id")) == null || !in.has("contacts")) {
            return obj("status", false);
        }
        contacts.put(str(in, "user_id"), obj("user_id", str(in, "user_id"), "contacts", in.get("contacts").deepCopy()));
        return obj("status", true);
    }

    // ---- 3. Exams

    synchronized JsonObject examList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            out.add(obj("exam_id", Integer.parseInt(str(exam, "exam_id")), "subjects", exam.getAsJsonArray("subjects").size(),
                    "exam_name", str(exam, "exam_name")));
        }
        return obj("result", true, "data", out);
    }

    synchronized JsonObject examQuestions(String examId) {
        JsonObject exam = exam(examId);
        if (exam == null) {
            return obj("result", false);
        }
        List<String> qids = new ArrayList<>();
        for (JsonElement s : exam.getAsJsonArray("subjects")) {
            for (JsonElement q : s.getAsJsonObject().getAsJsonArray("questions")) {
                qids.add(str(q.getAsJsonObject(), "id"));
            }
        }
        return Results.questionReply(this, examId, str(exam, "exam_name"), str(exam, "duration"), str(exam, "instructions"),
                qids, "0");
    }

    /** 3.3: keeps one submission per user and exam id (the latest). */
    synchronized JsonObject saveSubmissions(JsonArray rows) {
        JsonArray accepted = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject s = e.getAsJsonObject();
            String type = str(s, "examType");
            if (findUser("user_id", str(s, "userId")) == null || str(s, "examId").isEmpty()
                    || !("EXM".equals(type) || "QUIZ".equals(type)) || !complete(s)) {
                continue;
            }
            submissions.remove(submission(str(s, "userId"), str(s, "examId")));
            submissions.add(s.deepCopy());
            accepted.add(str(s, "examId"));
        }
        return accepted.size() == rows.size() ? obj("status", true) : obj("status", false, "exam_ids", accepted);
    }

    /** A row with its lists in step: one response per question, one figure per subject. */
    private static boolean complete(JsonObject s) {
        for (String key : new String[]{"subjectIds", "nosOfQuesSubWise", "subWiseMaxMarks", "subWiseMarks", "subWiseQuesData",
                "subWiseTime", "quesIds", "responses", "quesWiseTime"}) {
            if (!s.has(key) || !s.get(key).isJsonArray() || s.getAsJsonArray(key).size() == 0) {
                return false;
            }
        }
        return s.getAsJsonArray("responses").size() == s.getAsJsonArray("quesIds").size()
                && s.getAsJsonArray("subWiseMaxMarks").size() == s.getAsJsonArray("subjectIds").size()
                && !str(s, "totalQuesData").isEmpty();
    }

    // ---- 4. Quiz

    synchronized JsonObject quizSubjects() {
        JsonArray out = new JsonArray();
        for (JsonElement s : seed.getAsJsonObject("quiz").getAsJsonArray("subjects")) {
            JsonObject sub = s.getAsJsonObject();
            JsonArray chapters = new JsonArray();
            for (JsonElement c : sub.getAsJsonArray("chapters")) {
                chapters.add(obj("ch_id", c.getAsJsonObject().get("ch_id"), "ch_name", str(c.getAsJsonObject(), "ch_name")));
            }
            out.add(obj("sub_id", sub.get("sub_id"), "sub_name", str(sub, "sub_name"), "chapters", chapters));
        }
        return obj("result", true, "data", out);
    }

    /** 4.2: all seed questions of the chosen chapters ("[31, 32]"), the Hindi ones for selected_language 2; a new quiz id each time. */
    synchronized JsonObject quizQuestions(String chapterIds, String selectedTime, String language) {
        List<String> chosen = new ArrayList<>();
        for (String id : chapterIds.replace("[", "").replace("]", "").split(",")) {
            chosen.add(id.trim());
        }
        List<String> qids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonElement s : seed.getAsJsonObject("quiz").getAsJsonArray("subjects")) {
            int before = qids.size();
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("chapters")) {
                if (chosen.contains(str(c.getAsJsonObject(), "ch_id"))) {
                    for (JsonElement q : c.getAsJsonObject().getAsJsonArray("2".equals(language) ? "questions_hi" : "questions")) {
                        qids.add(str(q.getAsJsonObject(), "id"));
                    }
                }
            }
            if (qids.size() > before) {
                names.add(str(s.getAsJsonObject(), "sub_name"));
            }
        }
        if (qids.isEmpty()) {
            return obj("result", false);
        }
        String id = String.valueOf(nextQuiz++);
        String name = "Quiz: " + String.join(" & ", names);
        String duration = selectedTime.matches("\\d+") ? selectedTime : "10";
        quizzes.put(id, obj("exam_id", id, "exam_name", name, "duration", duration, "question_ids", GSON.toJsonTree(qids)));
        return Results.questionReply(this, id, name, duration, "0", qids, "false");
    }

    // ---- 5. Results

    synchronized JsonObject resultList(String uid) {
        JsonArray exams = new JsonArray();
        JsonArray quiz = new JsonArray();
        for (JsonObject s : submissionsOf(uid)) {
            ("QUIZ".equals(str(s, "examType")) ? quiz : exams).add(Results.resultRow(this, s));
        }
        return obj("status", true, "exams", exams, "quiz", quiz);
    }

    synchronized JsonObject resultDetail(String uid, String examId, boolean horizontal) {
        JsonObject s = submission(uid, examId);
        if (s == null) {
            return obj("status", false);
        }
        JsonObject reply = obj("status", true, "exams", obj(examId, Results.examRow(s)));
        if (horizontal) {
            reply.add("result", Results.resultRow(this, s));
        }
        return reply;
    }

    /** 5.3: the questions of the stored submission, in its quesIds order. */
    synchronized JsonObject answerKey(String uid, String id) {
        JsonObject s = submission(uid, id);
        JsonObject quiz = quizzes.get(id.startsWith("Q") ? id.substring(1) : "");
        if (s != null) {
            return Results.questionReply(this, id, Results.examName(this, s), str(s, "allottedTime"), "0",
                    strings(s.getAsJsonArray("quesIds")), "0");
        } else if (quiz != null) {
            return Results.questionReply(this, id, str(quiz, "exam_name"), str(quiz, "duration"), "0",
                    strings(quiz.getAsJsonArray("question_ids")), "0");
        }
        return examQuestions(id);
    }

    synchronized JsonArray toppers(String uid, String examId) {
        return Results.toppers(this, uid, examId);
    }

    // ---- 6. E-books and papers

    synchronized JsonObject ebookSubjects() {
        return obj("status", true, "subjects", seed.get("ebook_subjects"));
    }

    synchronized JsonObject ebooks(String type, String subjectId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("ebooks")) {
            if (type.equals(str(e.getAsJsonObject(), "type")) && subjectId.equals(str(e.getAsJsonObject(), "Subject_Id"))) {
                out.add(e);
            }
        }
        return obj("status", true, "PdfData", out);
    }

    synchronized JsonObject papers() {
        return obj("courses", seed.get("papers"));
    }

    // ---- 7. Notifications

    synchronized JsonObject notifications() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            out.add(obj("notify_id", n.get("notify_id"), "notify_heading", str(n, "notify_heading"),
                    "notify_time", str(n, "notify_time")));
        }
        return obj("result", true, "data", out);
    }

    synchronized JsonObject notification(String id) {
        JsonObject n = notificationById(id);
        if (n == null) {
            return obj("status", false);
        }
        JsonObject out = n.deepCopy();
        out.remove("notify_id");
        out.remove("related");
        JsonArray related = new JsonArray();
        for (JsonElement r : n.getAsJsonArray("related")) {
            JsonObject other = notificationById(r.getAsString());
            related.add(obj("id", str(other, "notify_id"), "heading", str(other, "notify_heading"),
                    "time", str(other, "notify_time"), "image", str(other, "notify_image")));
        }
        out.add("related_post", related);
        return out;
    }

    // ---- 8. Profile

    synchronized JsonObject loadProfile(JsonObject in) {
        JsonObject u = findUser("user_id", in.has("ID") ? str(in, "ID") : str(in, "STUDENT_ID"));
        if (u == null || !in.has("data")) {
            return obj("status", false);
        }
        JsonObject out = obj("status", true);
        String[] name = str(u, "name").trim().split("\\s+", 2);
        for (String col : strings(in.getAsJsonArray("data"))) {
            out.addProperty(col, "FIRST_NAME".equals(col) ? name[0] : "LAST_NAME".equals(col) ? (name.length > 1 ? name[1] : "")
                    : "MOBILE_NO".equals(col) ? str(u, "mobile_number") : str(u, col));
        }
        return out;
    }

    synchronized JsonObject updateProfile(JsonObject in) {
        JsonObject u = findUser("user_id", in.has("ID") ? str(in, "ID") : str(in, "STUDENT_ID"));
        if (u == null) {
            return obj("status", false);
        }
        String[] name = str(u, "name").trim().split("\\s+", 2);
        String first = in.has("FIRST_NAME") ? str(in, "FIRST_NAME") : name[0];
        String last = in.has("LAST_NAME") ? str(in, "LAST_NAME") : name.length > 1 ? name[1] : "";
        u.addProperty("name", (first + " " + last).trim());
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String key = e.getKey();
            if (Arrays.asList("TABLE", "ID", "STUDENT_ID", "FIRST_NAME", "LAST_NAME").contains(key)) {
                continue;
            }
            u.addProperty("PASSWORD".equals(key) ? "password" : "MOBILE_NO".equals(key) ? "mobile_number" : key,
                    e.getValue().getAsString());
        }
        return obj("status", true);
    }

    // ---- 9. Support

    synchronized JsonObject queries(String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject q : queries) {
            if (uid.equals(str(q, "user_id"))) {
                JsonObject row = q.deepCopy();
                row.remove("user_id");
                out.add(row);
            }
        }
        return obj("status", true, "queries", out);
    }

    synchronized JsonObject insertQuery(JsonObject in) {
        if (in.has("id")) {
            for (JsonObject q : queries) {
                if (str(in, "id").equals(str(q, "id")) && str(q, "reply").isEmpty() && !str(in, "query").isEmpty()) {
                    q.addProperty("query", str(in, "query"));
                    return obj("status", true);
                }
            }
            return obj("status", false);
        }
        if (findUser("user_id", str(in, "user_id")) == null || str(in, "title").isEmpty() || str(in, "query").isEmpty()) {
            return obj("status", false);
        }
        int id = 1;
        for (JsonObject q : queries) {
            id = Math.max(id, Integer.parseInt(str(q, "id")) + 1);
        }
        queries.add(obj("id", String.valueOf(id), "user_id", str(in, "user_id"), "token", "TKT" + id,
                "support_email", "support@example.com", "title", str(in, "title"), "query", str(in, "query"),
                "reply", "", "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return obj("status", true);
    }

    // ---- 10-12. Scholarships, shipping address, videos, ads

    synchronized JsonObject scholarships() {
        return obj("Scholarships", seed.get("scholarships"));
    }

    synchronized JsonObject shipping(String uid) {
        String address = shipping.get(uid);
        return address == null ? obj("status", false) : obj("status", true, "data", obj("shipping_address", address));
    }

    synchronized JsonObject saveShipping(String uid, String address) {
        if (findUser("user_id", uid) == null || address.trim().isEmpty()) {
            return obj("status", false);
        }
        shipping.put(uid, address);
        return obj("status", true, "message", "Address saved");
    }

    /** 12.1: ten videos a page. */
    synchronized JsonObject videos(String subject, String pageNo) {
        JsonObject all = seed.getAsJsonObject("videos");
        JsonArray list = all.has(subject) ? all.getAsJsonArray(subject) : new JsonArray();
        int page = pageNo.matches("\\d+") ? Math.max(1, Integer.parseInt(pageNo)) : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, list.size()); i++) {
            JsonObject v = list.get(i).getAsJsonObject().deepCopy();
            v.addProperty("thumbnail", base + "/files/image.png");
            data.add(v);
        }
        return obj("result", true, "pageno", page, "total_record", list.size(), "limit", 10, "data", data);
    }

    synchronized JsonObject ads() {
        return obj("response", obj("ad_urls", seed.get("ads")));
    }

    // ---- 13-14. Push token, picture

    synchronized JsonObject saveToken(Map<String, String> f) {
        if (findUser("user_id", value(f, "user_id")) == null || value(f, "token").isEmpty()) {
            return obj("status", false);
        }
        for (JsonObject t : new ArrayList<>(tokens)) {
            if (str(t, "user_id").equals(value(f, "user_id")) && str(t, "device_id").equals(value(f, "device_id"))) {
                tokens.remove(t);
            }
        }
        tokens.add(obj("user_id", value(f, "user_id"), "course_id", value(f, "course_id"), "device_id", value(f, "device_id"),
                "token", value(f, "token")));
        return obj("status", true);
    }

    synchronized JsonObject upload(String uid, String imageName, String encoded) {
        JsonObject u = findUser("user_id", uid);
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(encoded);
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (u == null || data.length == 0) {
            return obj("status", false, "msg", "Could not upload the picture");
        }
        String name = uid + "_" + imageName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, data);
        String url = base + "/files/uploads/" + name;
        u.addProperty("profile_pic", url);
        return obj("status", true, "msg", "Profile picture updated", "image", url);
    }

    synchronized byte[] uploaded(String name) {
        return uploads.get(name);
    }

    // ---- Read access for tests

    synchronized List<Map<String, Object>> stored(String kind) {
        List<JsonObject> rows = new ArrayList<>();
        switch (kind) {
            case "users": rows.addAll(users); break;
            case "submissions": rows.addAll(submissions); break;
            case "queries": rows.addAll(queries); break;
            case "tokens": rows.addAll(tokens); break;
            case "contacts": rows.addAll(contacts.values()); break;
            case "quizzes": rows.addAll(quizzes.values()); break;
            case "shipping":
                for (Map.Entry<String, String> e : shipping.entrySet()) {
                    rows.add(obj("user_id", e.getKey(), "shipping_address", e.getValue()));
                }
                break;
            case "uploads":
                for (Map.Entry<String, byte[]> e : uploads.entrySet()) {
                    rows.add(obj("name", e.getKey(), "size", e.getValue().length));
                }
                break;
            default: throw new IllegalArgumentException("Unknown kind: " + kind);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(MAPS.<Map<String, Object>>fromJson(row, MAP_TYPE));
        }
        return out;
    }

    synchronized Map<String, Object> userByEmail(String email) {
        JsonObject u = findUser("email", email);
        return u == null ? null : MAPS.<Map<String, Object>>fromJson(u, MAP_TYPE);
    }

    // ---- Helpers

    JsonObject findUser(String key, String value) {
        for (JsonObject u : users) {
            if (!value.isEmpty() && value.equalsIgnoreCase(str(u, key))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String name, String email, String password, String mobile, String course, String cls) {
        int id = 1;
        for (JsonObject u : users) {
            id = Math.max(id, Integer.parseInt(str(u, "user_id")) + 1);
        }
        JsonObject u = obj("user_id", String.valueOf(id), "name", name, "email", email, "password", password,
                "mobile_number", mobile, "profile_pic", "0", "course_id", course, "class_id", cls);
        users.add(u);
        return u;
    }

    private JsonObject userFields(JsonObject reply, JsonObject u) {
        for (String key : new String[]{"name", "user_id", "email", "mobile_number", "profile_pic"}) {
            reply.addProperty(key, str(u, key));
        }
        return courseFields(reply, u);
    }

    private JsonObject courseFields(JsonObject reply, JsonObject u) {
        String courseName = "", className = "";
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            if (str(e.getAsJsonObject(), "id").equals(str(u, "course_id"))) {
                courseName = str(e.getAsJsonObject(), "course");
                for (JsonElement k : e.getAsJsonObject().getAsJsonArray("class")) {
                    if (str(k.getAsJsonObject(), "id").equals(str(u, "class_id"))) {
                        className = str(k.getAsJsonObject(), "class");
                    }
                }
            }
        }
        reply.addProperty("course_id", str(u, "course_id"));
        reply.addProperty("course_name", courseName);
        reply.addProperty("class_id", str(u, "class_id"));
        reply.addProperty("class_name", className);
        return reply;
    }

    JsonObject exam(String examId) {
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            if (str(e.getAsJsonObject(), "exam_id").equals(examId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject submission(String uid, String examId) {
        for (JsonObject s : submissions) {
            if (str(s, "userId").equals(uid) && str(s, "examId").equals(examId)) {
                return s;
            }
        }
        return null;
    }

    private List<JsonObject> submissionsOf(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : submissions) {
            if (str(s, "userId").equals(uid)) {
                out.add(s);
            }
        }
        return out;
    }

    private JsonObject notificationById(String id) {
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            if (str(e.getAsJsonObject(), "notify_id").equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A JSON object from key/value pairs; values may be JsonElements, strings, numbers or booleans. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** org.json-like getString: numbers as text ("2", not "2.0" for whole numbers); "" when missing. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : e.getAsString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.isJsonNull() ? "" : e.getAsString());
            }
        }
        return out;
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static String resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Missing resource " + name, e);
        }
    }
}
