// Local stand-in for the app's PHP backend (stubs/server): question replies and results computed from stored submissions.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.Store.obj;
import static localserver.Store.str;
import static localserver.Store.strings;

/** Question replies (3.2, 4.2, 5.3) and the result figures (5.1, 5.2, 5.4) built from stored submissions. */
final class Results {

    private Results() {
    }

    /** The 3.2 shape for these question ids, grouped by subject in first-seen order. */
    static JsonObject questionReply(Store st, String examId, String name, String duration, String instructions,
                                    List<String> questionIds, String noEssay) {
        Map<String, JsonArray> bySubject = new LinkedHashMap<>();
        JsonObject essays = new JsonObject();
        float totalMarks = 0;
        int total = 0;
        for (String qid : questionIds) {
            JsonObject q = st.questions.get(qid);
            if (q == null) {
                continue;
            }
            String sid = st.questionSubject.get(qid);
            if (!bySubject.containsKey(sid)) {
                bySubject.put(sid, new JsonArray());
            }
            bySubject.get(sid).add(q);
            totalMarks += number(str(q, "right_marks"));
            total++;
            if (!"0".equals(str(q, "EASSAY_ID"))) {
                essays.addProperty(str(q, "EASSAY_ID"), st.essays.get(str(q, "EASSAY_ID")));
            }
        }
        JsonArray subjectIds = new JsonArray();
        JsonObject counts = new JsonObject(), marks = new JsonObject(), names = new JsonObject();
        for (Map.Entry<String, JsonArray> e : bySubject.entrySet()) {
            float subjectMarks = 0;
            for (int i = 0; i < e.getValue().size(); i++) {
                subjectMarks += number(str(e.getValue().get(i).getAsJsonObject(), "right_marks"));
            }
            subjectIds.add(e.getKey());
            counts.addProperty(e.getKey(), String.valueOf(e.getValue().size()));
            marks.addProperty(e.getKey(), text(subjectMarks));
            names.addProperty(e.getKey(), st.subjectNames.get(e.getKey()));
        }
        JsonObject reply = obj("exam_id", examId, "exam_name", name, "total_questions", String.valueOf(total),
                "total_marks", text(totalMarks), "duration", duration, "instructions", instructions,
                "subject_ids", subjectIds, "number_of_questions", counts, "number_of_marks", marks, "subject_names", names);
        reply.add("eassy", essays.size() > 0 ? essays : new JsonPrimitive(noEssay));
        for (Map.Entry<String, JsonArray> e : bySubject.entrySet()) {
            reply.add(st.subjectNames.get(e.getKey()), e.getValue());
        }
        return reply;
    }

    static String examName(Store st, JsonObject s) {
        String id = str(s, "examId");
        JsonObject quiz = st.quizzes.get(id.startsWith("Q") ? id.substring(1) : "");
        JsonObject exam = st.exam(id);
        return quiz != null ? str(quiz, "exam_name") : exam != null ? str(exam, "exam_name") : "Quiz " + id;
    }

    /** 5.1 R: figures from the stored totals ("correct attempted unattempted correctMarks wrongMarks"). */
    static JsonObject resultRow(Store st, JsonObject s) {
        String[] totals = str(s, "totalQuesData").trim().split("\\s+");
        float maxMarks = 0;
        for (String m : strings(s.getAsJsonArray("subWiseMaxMarks"))) {
            maxMarks += number(m);
        }
        JsonObject subjects = new JsonObject();
        for (String sid : strings(s.getAsJsonArray("subjectIds"))) {
            String name = st.subjectNames.get(sid);
            subjects.addProperty(sid, name == null ? sid : name);
        }
        return obj("exam_name", examName(st, s), "id", str(s, "examId"), "exam_type", str(s, "examType"),
                "date", str(s, "date"), "total_questions", s.getAsJsonArray("quesIds").size(), "total_marks", maxMarks,
                "attempted_questions", (int) number(totals.length > 1 ? totals[1] : "0"),
                "correct_questions", (int) number(totals[0]),
                "total_obtained_marks", number(str(s, "totalObtainedMarks")), "subjects", subjects);
    }

    /** 5.2 E: the stored submission with lists as csv without spaces. */
    static JsonObject examRow(JsonObject s) {
        List<String> responses = new ArrayList<>();
        for (String r : strings(s.getAsJsonArray("responses"))) {
            responses.add(r.trim().isEmpty() ? "0" : r);
        }
        return obj("USER_ID", (int) number(str(s, "userId")), "EXAM_ID", str(s, "examId"), "EXAM_TYPE", str(s, "examType"),
                "DATE", str(s, "date"), "ALLOTED_TIME", (int) number(str(s, "allottedTime")),
                "TOTAL_QUESTIONS", (int) number(str(s, "totalQues")), "TOTAL_MARKS", (int) number(str(s, "totalMarks")),
                "SUBJECT_ID", csv(s, "subjectIds"), "SUB_WISE_QUESTIONS", csv(s, "nosOfQuesSubWise"),
                "SUB_WISE_MAX_MARKS", csv(s, "subWiseMaxMarks"), "QN_ID", csv(s, "quesIds"),
                "RESPONSE", String.join(",", responses), "SUB_WISE_MARKS", csv(s, "subWiseMarks"),
                "SUB_WISE_QUESTION_ANALYSIS", csv(s, "subWiseQuesData"),
                "TOTAL_OBTAINED_MARKS", (int) number(str(s, "totalObtainedMarks")),
                "TOTAL_QUESTION_ANALYSIS", str(s, "totalQuesData"), "SUB_WISE_TIME", csv(s, "subWiseTime"),
                "QN_WISE_TIME", csv(s, "quesWiseTime"), "OVERALL_TIME", (long) number(str(s, "overAllTime")));
    }

    /** 5.4: the five best marks for the exam, plus the user's own if not among them. */
    static JsonArray toppers(Store st, String uid, String examId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : st.submissions) {
            if (str(s, "examId").equals(examId)) {
                rows.add(s);
            }
        }
        rows.sort((a, b) -> Float.compare(number(str(b, "totalObtainedMarks")), number(str(a, "totalObtainedMarks"))));
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject s = rows.get(i);
            boolean me = str(s, "userId").equals(uid);
            if (i < 5 || me) {
                String name = str(st.findUser("user_id", str(s, "userId")), "name");
                out.add(obj("name", name, "marks", number(str(s, "totalObtainedMarks")), "me", me));
            }
        }
        return out;
    }

    private static String csv(JsonObject s, String key) {
        List<String> items = new ArrayList<>();
        for (String v : strings(s.getAsJsonArray(key))) {
            items.add(v.trim());
        }
        return String.join(",", items);
    }

    private static float number(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(float f) {
        return f == Math.rint(f) ? String.valueOf((long) f) : String.valueOf(f);
    }
}
