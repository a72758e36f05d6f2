/*
 * Stand-in for Balin's backend server (accounts, checkups, heart-predictions, ai-chats and
 * communications), which can't be had. It serves the paths the app calls from memory, on
 * 127.0.0.1: accounts and bearer tokens, one-time codes (printed on the console in place of the
 * SMS), profiles, each user's measurement lists, blood tests, chat topics and messages. Two parts
 * are plain stand-ins: the CHD risk model is a fixed linear score, and the AI's answer is a reply
 * made from the question and the user's own readings.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *          -Dexec.mainClass=com.example.backend.BackendStub [-Dexec.args=PORT]
 * then start the app with -Dbalin.server=<the printed address>.
 */
package com.example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
    private static final Pattern METRIC = Pattern.compile(
            "/checkups/api/health-metrics/(blood-oxygen|blood-sugar|heart-rate|weight|bmi|height|blood-pressure)/");
    private static final Pattern CHATS = Pattern.compile("/ai-chats/api/v1/topics/(\\d+)/aichats/");
    private static final Pattern MESSAGE = Pattern.compile("/communications/api/user-messages/(\\d+)/");
    private static final String[] CENTERS = {"مرکز یک", "مرکز دو", "سایر"};

    // The CHD stand-in: score = sum of WEIGHT * (input - REFERENCE), at risk above THRESHOLD.
    private static final String[] CHD_INPUTS = {"is_male", "age", "education", "is_smoking",
            "cigarettes_per_day", "is_use_anti_hypertensive_medication", "is_had_stroke", "is_hypertensive",
            "is_diabetic", "total_cholesterol", "systolic_blood_pressure", "diastolic_blood_pressure",
            "body_mass_index", "heart_rate", "blood_glucose_level"};
    private static final String[] CHD_LABELS = {"جنسیت", "سن", "تحصیلات", "دخانیات", "تعداد سیگار",
            "داروی فشارخون", "سابقه سکته", "فشارخون بالا", "دیابت", "کلسترول", "فشارخون سیستولیک",
            "فشارخون دیاستولیک", "BMI", "ضربان قلب", "گلوکز"};
    private static final double[] CHD_WEIGHTS = {0.55, 0.065, -0.02, 0.07, 0.018, 0.16, 0.7, 0.23, 0.04,
            0.0024, 0.015, -0.004, 0.006, -0.003, 0.007};
    private static final double[] CHD_REFERENCE = {0.43, 49.5, 2, 0.5, 9, 0.03, 0.006, 0.31, 0.026,
            237, 132, 83, 25.8, 76, 82};
    private static final double CHD_THRESHOLD = 0.6;

    // The AI stand-in looks for these words in a question and answers with the matching metric.
    private static final String[][] CHAT_TOPICS = {{"فشار", "blood-pressure", "فشار خون"},
            {"قند", "blood-sugar", "قند خون"}, {"ضربان", "heart-rate", "ضربان قلب"},
            {"اکسیژن", "blood-oxygen", "اکسیژن خون"}, {"وزن", "weight", "وزن"}, {"bmi", "bmi", "BMI"},
            {"قد", "height", "قد"}};

    private static class User {
        String username, phone, password, hubId = UUID.randomUUID().toString();
        JsonObject profile;
        final Map<String, JsonArray> metrics = new HashMap<>();
        final JsonArray bloodTests = new JsonArray(), messages = new JsonArray();
        final Map<Integer, JsonObject> topics = new LinkedHashMap<>();
        final Map<Integer, JsonArray> chats = new HashMap<>();
    }

    /** An error answer: the status and the text of {"detail": ...}. */
    private static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String detail) { super(detail); this.status = status; }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();      // by username
    private final Map<String, User> sessions = new HashMap<>();         // access token -> user
    private final Map<String, String> issued = new HashMap<>();         // phone -> latest code
    private final Map<String, String> pending = new HashMap<>();        // phone -> code not yet used
    private int nextId = 1;

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start() { return start(0); }

    private static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** The latest one-time code issued for the phone, as the app sends it (e.g. "+989121234567"). */
    public synchronized String lastCode(String phone) { return issued.get(phone); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Balin backend stub at " + stub.url() + "  (app: -Dbalin.server=" + stub.url() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            JsonElement in = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                out = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), in, auth);
            }
        } catch (Fail f) {
            status = f.status;
            out = detail(f.getMessage());
        } catch (RuntimeException e) {    // malformed JSON, or a value of the wrong type
            status = 400;
            out = detail("درخواست نامعتبر است: " + e.getMessage());
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonElement route(String method, String path, JsonElement in, String auth) {
        switch (method + " " + path) {
            case "POST /accounts/api/user-exists/": return userExists(obj(in));
            case "POST /accounts/api/user/verify-otp/": return verifyOtp(obj(in));
            case "POST /accounts/api/login/": return login(obj(in));
            case "POST /accounts/api/forget-password/": return forgetPassword(obj(in));
            case "POST /heart-predictions/api/chd_algorithm/": return predictChd(obj(in));
            case "POST /communications/api/user-messages/": return deliverMessage(obj(in));
        }
        User u = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
        if (u == null) throw new Fail(401, "اطلاعات احراز هویت ارسال نشده یا نامعتبر است.");
        switch (method + " " + path) {
            case "POST /accounts/api/user-initial-data/": return initialData(u, obj(obj(in).get("profile")));
            case "GET /accounts/api/user/": {
                JsonObject o = new JsonObject();
                o.addProperty("hub_id", u.hubId);
                o.addProperty("email", "");     // no screen sends an email; org.json would read a null as "null"
                return o;
            }
            case "GET /accounts/api/profile/": return profile(u).deepCopy();
            case "PUT /accounts/api/profile/": return updateProfile(u, obj(in));
            case "POST /accounts/api/change-password/": {
                JsonObject o = obj(in);
                if (!str(o, "old_password").equals(u.password)) throw new Fail(400, "رمز عبور فعلی اشتباه است.");
                u.password = str(o, "new_password");
                return new JsonObject();
            }
            case "POST /checkups/api/blood-test/": {
                JsonObject test = obj(in).deepCopy();
                test.addProperty("id", nextId++);
                u.bloodTests.add(test);
                return test;
            }
            case "GET /checkups/api/blood-test/": return u.bloodTests.deepCopy();     // the operator's view of what was sent
            case "GET /ai-chats/api/v1/topics/": {
                JsonArray a = new JsonArray();
                u.topics.values().forEach(t -> a.add(t.deepCopy()));
                return a;
            }
            case "POST /ai-chats/api/v1/topics/": {
                JsonObject t = new JsonObject();
                t.addProperty("id", nextId);
                t.addProperty("title", str(obj(in), "title"));
                u.topics.put(nextId, t);
                u.chats.put(nextId++, new JsonArray());
                return t.deepCopy();
            }
            case "GET /communications/api/user-messages/": return u.messages.deepCopy();
        }
        Matcher m;
        if ((m = METRIC.matcher(path)).matches()) {
            JsonArray list = u.metrics.computeIfAbsent(m.group(1), k -> new JsonArray());
            if (method.equals("POST")) addReadings(list, in, m.group(1).equals("blood-pressure"));
            else if (!method.equals("GET")) throw notAllowed(method);
            return list.deepCopy();
        }
        if ((m = CHATS.matcher(path)).matches()) {
            JsonArray chat = u.chats.get(Integer.valueOf(m.group(1)));
            if (chat == null) throw new Fail(404, "موضوع یافت نشد.");
            if (method.equals("GET")) return chat.deepCopy();
            if (!method.equals("POST")) throw notAllowed(method);
            String question = str(obj(in), "question");
            JsonObject qa = new JsonObject();
            qa.addProperty("question", question);
            qa.addProperty("answer", answer(u, question));
            chat.add(qa);
            return qa.deepCopy();
        }
        if ((m = MESSAGE.matcher(path)).matches()) {
            for (JsonElement e : u.messages) {
                JsonObject msg = e.getAsJsonObject();
                if (!msg.get("id").getAsString().equals(m.group(1))) continue;
                if (method.equals("PATCH")) {
                    JsonElement read = obj(in).get("is_read");
                    if (read == null || !read.isJsonPrimitive() || !read.getAsJsonPrimitive().isBoolean())
                        throw new Fail(400, "is_read: مقدار باید true یا false باشد.");
                    msg.add("is_read", read);
                } else if (!method.equals("GET")) throw notAllowed(method);
                return msg.deepCopy();
            }
            throw new Fail(404, "پیام یافت نشد.");
        }
        throw new Fail(404, "یافت نشد.");
    }

    // ---- accounts ----

    private JsonObject userExists(JsonObject o) {
        String username = str(o, "username"), phone = str(o, "email_or_phone");
        boolean exists = users.containsKey(username) || users.values().stream().anyMatch(x -> phone.equals(x.phone));
        if (!exists) issueCode(phone);
        JsonObject r = new JsonObject();
        r.addProperty("is_user_exists", exists);
        return r;
    }

    private JsonObject verifyOtp(JsonObject o) {
        String username = str(o, "username"), code = str(o, "code"), type = str(o, "token_type");
        User u;
        if (type.equals("register")) {
            if (users.containsKey(username)) throw new Fail(400, "این نام کاربری قبلا ثبت شده است.");
            u = new User();
            u.username = username;
            u.phone = str(o, "email_or_phone");
        } else if (type.equals("forget_password")) {
            u = users.get(username);
            if (u == null) throw new Fail(400, "کاربری با این نام کاربری یافت نشد.");
        } else {
            throw new Fail(400, "token_type نامعتبر است.");
        }
        if (!code.equals(pending.get(u.phone))) throw new Fail(400, "کد تایید نامعتبر است.");
        // Sign-up sends no password (as the app's register screens do): a new user has none until a reset.
        if (type.equals("forget_password")) u.password = str(o, "password");
        pending.remove(u.phone);
        users.put(username, u);
        JsonObject r = new JsonObject();
        r.addProperty("hub_id", u.hubId);
        r.add("tokens", issueTokens(u));
        return r;
    }

    private JsonObject login(JsonObject o) {
        User u = users.get(str(o, "username"));
        if (u == null || u.password == null || !u.password.equals(str(o, "password")))
            throw new Fail(400, "نام کاربری یا رمز عبور اشتباه است.");
        return issueTokens(u);
    }

    private JsonObject forgetPassword(JsonObject o) {
        User u = users.get(str(o, "username"));
        if (u == null) throw new Fail(400, "کاربری با این نام کاربری یافت نشد.");
        issueCode(u.phone);
        return new JsonObject();
    }

    private void issueCode(String phone) {
        String code = String.format("%05d", random.nextInt(100000));
        issued.put(phone, code);
        pending.put(phone, code);
        System.out.println("[SMS to " + phone + "] Balin code: " + code);
    }

    private JsonObject issueTokens(User u) {
        JsonObject t = new JsonObject();
        String access = UUID.randomUUID().toString();
        t.addProperty("refresh", UUID.randomUUID().toString());
        t.addProperty("access", access);
        sessions.put(access, u);
        return t;
    }

    private JsonObject initialData(User u, JsonObject p) {
        int center = p.has("contracting_party_center_id") ? p.get("contracting_party_center_id").getAsInt() : 0;
        if (center < 1 || center > CENTERS.length) throw new Fail(400, "contracting_party_center_id: مرکز نامعتبر است.");
        JsonObject profile = new JsonObject();
        for (String k : new String[]{"first_name", "last_name", "birthdate", "gender"})
            profile.addProperty(k, str(p, k));
        profile.addProperty("phone_number", u.phone);
        JsonObject c = new JsonObject();
        c.addProperty("id", center);
        c.addProperty("name", CENTERS[center - 1]);
        profile.add("contracting_party_center", c);
        u.profile = profile;
        return profile.deepCopy();
    }

    private JsonObject profile(User u) {
        if (u.profile == null) throw new Fail(404, "پروفایل یافت نشد.");
        return u.profile;
    }

    private JsonObject updateProfile(User u, JsonObject o) {
        JsonObject profile = profile(u);
        for (String k : new String[]{"first_name", "last_name", "gender", "birthdate"})
            profile.addProperty(k, str(o, k));
        // The edit screen sends the birthdate as "Y/M/D"; it is kept in the "Y-M-D" form it was given in.
        profile.addProperty("birthdate", profile.get("birthdate").getAsString().replace('/', '-'));
        for (String k : new String[]{"phone_number", "city", "zip_code", "address_detail"})
            if (o.has(k)) profile.add(k, o.get(k));
        return profile.deepCopy();
    }

    // ---- checkups ----

    /** Checks every reading, then appends them all in the order sent. */
    private static void addReadings(JsonArray list, JsonElement in, boolean pressure) {
        if (!in.isJsonArray()) throw new Fail(400, "لیستی از اندازه‌گیری‌ها انتظار می‌رود.");
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : in.getAsJsonArray()) {
            JsonObject r = obj(e), s = new JsonObject();
            s.addProperty("measured_type", r.has("measured_type") ? str(r, "measured_type") : "gregorian");
            s.addProperty("measured_at", str(r, "measured_at"));
            for (String k : pressure ? new String[]{"systolic", "diastolic"} : new String[]{"value"}) {
                if (!r.has(k) || r.get(k).isJsonNull()) throw new Fail(400, k + ": این فیلد الزامی است.");
                s.add(k, new JsonPrimitive(r.get(k).getAsBigDecimal()));
            }
            added.add(s);
        }
        added.forEach(list::add);
    }

    // ---- heart-predictions ----

    private static JsonObject predictChd(JsonObject o) {
        JsonObject shap = new JsonObject();
        double score = 0;
        List<Integer> raising = new ArrayList<>();
        double[] v = new double[CHD_INPUTS.length];
        for (int i = 0; i < CHD_INPUTS.length; i++) {
            JsonElement e = o.get(CHD_INPUTS[i]);
            if (e == null || e.isJsonNull()) throw new Fail(400, CHD_INPUTS[i] + ": این فیلد الزامی است.");
            String s = e.getAsString();     // booleans come as JSON booleans or as "true"/"false"
            double x = s.equals("true") ? 1 : s.equals("false") ? 0 : Double.parseDouble(s);
            v[i] = CHD_WEIGHTS[i] * (x - CHD_REFERENCE[i]);
            score += v[i];
            shap.addProperty(CHD_INPUTS[i], Math.round(v[i] * 10000) / 10000.0);
            if (v[i] > 0) raising.add(i);
        }
        raising.sort((a, b) -> Double.compare(v[b], v[a]));
        boolean risk = score > CHD_THRESHOLD;
        StringBuilder d = new StringBuilder(risk ? "خطر بیماری عروق کرونر قلب بالاست."
                : "خطر بیماری عروق کرونر قلب پایین است.");
        if (raising.isEmpty()) d.append(" هیچ عاملی خطر را بالا نبرده است.");
        else d.append(" بیشترین افزایش خطر از: ");
        for (int i = 0; i < Math.min(3, raising.size()); i++)
            d.append(i > 0 ? "، " : "").append(CHD_LABELS[raising.get(i)]);
        JsonObject prediction = new JsonObject();
        prediction.addProperty("risk_of_chd", risk);
        prediction.addProperty("description", d.toString());
        JsonObject r = new JsonObject();
        r.add("prediction", prediction);
        r.add("shap_values", shap);
        return r;
    }

    // ---- ai-chats ----

    /** Stands in for the AI model: quotes the question and answers with the user's latest matching reading. */
    private static String answer(User u, String question) {
        StringBuilder a = new StringBuilder("پرسش شما: «" + question + "»\n");
        for (String[] t : CHAT_TOPICS) {
            if (!question.toLowerCase().contains(t[0])) continue;
            JsonArray list = u.metrics.get(t[1]);
            if (list == null || list.size() == 0) {
                a.append("هنوز ").append(t[2]).append(" خود را ثبت نکرده‌اید. ");
            } else {
                JsonObject last = list.get(list.size() - 1).getAsJsonObject();
                String value = last.has("value") ? last.get("value").getAsString()
                        : last.get("systolic").getAsString() + "/" + last.get("diastolic").getAsString();
                a.append("آخرین ").append(t[2]).append(" ثبت‌شده‌ی شما ").append(value)
                        .append(" در تاریخ ").append(last.get("measured_at").getAsString()).append(" است. ");
            }
        }
        return a.append("برای تشخیص و درمان با پزشک خود مشورت کنید.").toString();
    }

    // ---- communications ----

    /** The operator's side: puts a message into a user's box. */
    private JsonObject deliverMessage(JsonObject o) {
        User u = users.get(str(o, "username"));
        if (u == null) throw new Fail(404, "کاربری با این نام کاربری یافت نشد.");
        JsonObject message = new JsonObject(), item = new JsonObject();
        message.addProperty("subject", str(o, "subject"));
        message.addProperty("body", str(o, "body"));
        item.addProperty("id", nextId++);
        item.addProperty("is_read", false);
        item.add("message", message);
        u.messages.add(item);
        return item.deepCopy();
    }

    // ---- helpers ----

    private static JsonObject obj(JsonElement e) {
        if (e == null || !e.isJsonObject()) throw new Fail(400, "یک شیء JSON انتظار می‌رود.");
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) throw new Fail(400, key + ": این فیلد الزامی است.");
        return e.getAsString();
    }

    private static Fail notAllowed(String method) { return new Fail(405, "متد " + method + " مجاز نیست."); }

    private static JsonObject detail(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", text);
        return o;
    }
}
