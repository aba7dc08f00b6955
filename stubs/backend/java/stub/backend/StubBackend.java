/*
 * Stand-in for the app's backend server (the host that net/api/ApiRequest.BASE_API names, which
 * can't be had), written for this project. It binds 127.0.0.1 on a free port, keeps its state in
 * memory (loaded from a seed file, see Seed) and computes every answer from the request and that
 * state. Answers use the envelope the app reads (net/entity/ApiResultEntity:
 * {code, message, msg, data, success}); the app reaches it through its "baseUrl" preference.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubBackend {

    /** Envelope codes: 200 success; the others name why a request was refused. */
    static final int OK = 200;
    static final int BAD_REQUEST = 400;
    static final int NOT_LOGGED_IN = 401;
    static final int NOT_FOUND = 404;
    static final int FROZEN = 4030;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final File seedFile;
    private Seed state;
    /** Last SMS code issued per phone. */
    private final Map<String, String> codes = new HashMap<>();
    /** Accounts whose current phone passed edu/login/mobile/check/v1 since their last change. */
    private final List<Seed.Account> phoneChecked = new ArrayList<>();
    /** Tokens issued at login, each to one account. */
    private final Map<String, Seed.Account> tokens = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    /** Classroom feedback posted, in order (the app's DynamicComittBean, with comments and likes). */
    private final List<Feedback> feedback = new ArrayList<>();
    private int nextId = 1;

    /** One feedback with its comments (CommentListBean) and likes (LikeListBean). */
    private static class Feedback {
        JsonObject post;
        final List<JsonObject> comments = new ArrayList<>();
        final List<Seed.Account> likes = new ArrayList<>();
    }

    /** Uploaded files (the object storage the app's qcloud code writes to), by path. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Teachers' check-ins, by teacher, entry and day: "<teacherId>:<delayGradeId>:<courseTimeId>:<yyyyMMdd>". */
    private final Map<String, List<JsonObject>> checkIns = new HashMap<>();
    /** Attendance taken, by entry and day: "recipe|midday|course:<entry>:<yyyyMMdd>" -> the post. */
    private final Map<String, JsonObject> attendance = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    /** Set by main: print the SMS codes it "sends", so a manual run can log in. */
    private volatile boolean printCodes;

    /** One path's handler: returns the envelope to send. */
    interface Route {
        JsonObject answer(Call call);
    }

    /** What the app sent, and the response headers to send back. */
    static class Call {
        final Map<String, String> query;
        final JsonObject body;
        final Seed.Account account;
        final Map<String, String> responseHeaders = new HashMap<>();

        Call(Map<String, String> query, JsonObject body, Seed.Account account) {
            this.query = query;
            this.body = body;
            this.account = account;
        }
    }

    private StubBackend(File seedFile) {
        this.seedFile = seedFile;
        this.state = Seed.load(seedFile);
        routes.put("GET /edu/org/get/idc/v1", this::organisationOfAccount);
        routes.put("GET /edu/login/send", this::sendCode);
        routes.put("POST /edu/login/in", this::login);
        routes.put("GET /org/account/wechat/login", this::wechatLogin);
        routes.put("GET /edu/user/userInfo", this::userInfo);
        routes.put("POST /edu/login/pwd/ups/v1", this::setPassword);
        routes.put("GET /edu/course/ts/get/day/v1", this::timetableOfDay);
        routes.put("GET /edu/course/ts/get/v1", this::lessonInfo);
        routes.put("GET /edu/stu/list/grade/id/v1", call -> studentList(call, call.query.get("gradeId")));
        routes.put("GET /edu/stu/list/delays/id/v1", call -> studentList(call, call.query.get("dgId")));
        routes.put("POST /edu/cck/do/recipe/stu/v1", call -> takeAttendance(call, "recipe", string(call.body, "recipesId")));
        routes.put("POST /edu/cck/do/midday/stu/v1", call -> takeAttendance(call, "midday", string(call.body, "middayId")));
        routes.put("POST /edu/cck/do/course/stu/v1", call -> takeAttendance(call, "course", string(call.body, "delayGradeId")));
        routes.put("GET /edu/cck/sta/recipe/v1", call -> attendanceOf(call, "recipe", call.query.get("recipeId")));
        routes.put("GET /edu/cck/sta/midday/v1", call -> attendanceOf(call, "midday", call.query.get("middiesId")));
        routes.put("GET /edu/cck/sta/course/v1", call -> attendanceOf(call, "course", call.query.get("delayGradId")));
        routes.put("POST /edu/cck/do/course/v1", this::checkIn);
        routes.put("POST /edu/dyn/add/v1", this::postFeedback);
        routes.put("POST /edu/comment/add/v1", this::comment);
        routes.put("GET /edu/comment/del/id/v1", this::deleteComment);
        routes.put("POST /edu/eul/act/v1", this::like);
        routes.put("POST /edu/login/member/ups/v1", this::editProfile);
        routes.put("GET /edu/login/mobile/check/v1", this::checkPhone);
        routes.put("GET /edu/login/mobile/ups/v1", this::changePhone);
        routes.put("GET /par/py/logout", this::cancellationNotice);
        routes.put("GET /edu/cck/list/course/v1", this::checkIns);
        routes.put("GET /edu/sys/pos/new/v2", this::latestVersion);
    }

    public static StubBackend start(File seedJson) {
        try {
            StubBackend backend = new StubBackend(seedJson);
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            backend.executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            });
            backend.server.setExecutor(backend.executor);
            backend.server.createContext("/", backend::handle);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("stub backend did not start: " + e.getMessage(), e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts the backend on args[0] (the seed file) and prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length < 1) {
            System.err.println("usage: StubBackend <seed.json>");
            System.exit(2);
        }
        StubBackend backend = start(new File(args[0]));
        backend.printCodes = true;
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }

    /** Back to the seed: the state is loaded again, and issued codes and tokens are forgotten. */
    public void reset() {
        reset(seedFile);
    }

    /** The same from another seed file (a test's own). */
    public synchronized void reset(File seed) {
        state = Seed.load(seed);
        codes.clear();
        tokens.clear();
        attendance.clear();
        files.clear();
        checkIns.clear();
        feedback.clear();
        phoneChecked.clear();
    }

    // ---- read accessors for tests ----

    /** The last code edu/login/send issued to this phone, or null. */
    public synchronized String issuedCode(String phone) {
        return codes.get(phone);
    }

    /** An account as the backend holds it now (read it, don't change it), or null. */
    public synchronized Seed.Account account(String id) {
        return state.accountById(id);
    }

    /** The account's current password, or null when it has none (or the phone is unknown). */
    public synchronized String password(String phone) {
        Seed.Account account = state.accountByMobile(phone);
        return account == null ? null : account.password;
    }

    // ---- paths ----

    /** GET edu/org/get/idc/v1: the logged-in account's organisation (entity.OrganApplyListBean). */
    private JsonObject organisationOfAccount(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        Seed.Organisation org = state.organisation(call.account.orgId);
        if (org == null) {
            return fail(NOT_FOUND, "该账号未绑定机构");
        }
        return ok(gson.toJsonTree(org));
    }

    /** GET edu/login/send?mobile=: issues a new six-digit code to a phone the backend knows. */
    private JsonObject sendCode(Call call) {
        String mobile = call.query.get("mobile");
        if (state.accountByMobile(mobile) == null) {
            return fail(NOT_FOUND, "该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        if (printCodes) {
            System.out.println("SMS to " + mobile + ": " + code);
        }
        return ok(new JsonPrimitive(true));
    }

    /**
     * POST edu/login/in with {mobile, code} or {mobile, password}. The app reads it as
     * Response<LoginUserBean>: the token in the Authorization response header, the account's
     * UserInfo as data. A refusal carries no token.
     */
    private JsonObject login(Call call) {
        String mobile = string(call.body, "mobile");
        Seed.Account account = state.accountByMobile(mobile);
        if (account == null) {
            return fail(NOT_FOUND, "该手机号未注册");
        }
        String code = string(call.body, "code");
        String password = string(call.body, "password");
        if (code != null) {
            if (!code.equals(codes.get(mobile))) {
                return fail(BAD_REQUEST, "验证码错误");
            }
        } else if (password != null) {
            if (account.password == null) {
                return fail(BAD_REQUEST, "该账号未设置密码");
            }
            if (!password.equals(account.password)) {
                return fail(BAD_REQUEST, "密码错误");
            }
        } else {
            return fail(BAD_REQUEST, "请输入验证码或密码");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        call.responseHeaders.put("Authorization", token);
        return ok(userInfoOf(account));
    }

    /**
     * GET org/account/wechat/login?code=&model=: signs in the account the seed ties to this WeChat
     * authorisation code. The app reads ApiResultEntity<UserInfo> with the token inside the data.
     * A frozen account gets 4030 (the app's LoginAPI.FRESSZE_CODE); any other code is refused.
     */
    private JsonObject wechatLogin(Call call) {
        String code = call.query.get("code");
        for (Seed.Wechat wechat : state.wechat) {
            if (wechat.code.equals(code)) {
                Seed.Account account = state.accountById(wechat.accountId);
                if (account.frozen) {
                    return fail(FROZEN, "该账号已被冻结");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, account);
                JsonObject info = userInfoOf(account);
                info.addProperty("token", token);
                return ok(info);
            }
        }
        return fail(BAD_REQUEST, "微信授权无效");
    }

    /** GET edu/user/userInfo: the logged-in account as wxapi.beans.UserInfo. */
    private JsonObject userInfo(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        return ok(userInfoOf(call.account));
    }

    /**
     * POST edu/login/pwd/ups/v1 with {confirm, updates} to set a first password, or
     * {origins, confirm, updates} to change one: origins must be the current password.
     */
    private JsonObject setPassword(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        String origins = string(call.body, "origins");
        String confirm = string(call.body, "confirm");
        String updates = string(call.body, "updates");
        if (updates == null || updates.isEmpty() || !updates.equals(confirm)) {
            return fail(BAD_REQUEST, "两次密码不一致");
        }
        if (call.account.password != null && !call.account.password.equals(origins)) {
            return fail(BAD_REQUEST, "原密码错误");
        }
        call.account.password = updates;
        return ok(new JsonPrimitive(true));
    }

    /**
     * GET edu/course/ts/get/day/v1?day=yyyyMMdd: the logged-in teacher's timetable entries on that
     * day's weekday (entity.course.SchTimetableCourse), by start time.
     */
    private JsonObject timetableOfDay(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        String day = call.query.get("day");
        LocalDate date;
        try {
            date = LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return fail(BAD_REQUEST, "日期格式错误");
        }
        List<Seed.Lesson> lessons = new ArrayList<>();
        for (Seed.Lesson lesson : state.timetable) {
            if (call.account.teacherId != null && call.account.teacherId.equals(lesson.teacherId)
                    && lesson.weekdays.contains(date.getDayOfWeek().getValue())) {
                lessons.add(lesson);
            }
        }
        lessons.sort((a, b) -> a.startTime.compareTo(b.startTime));
        JsonArray list = new JsonArray();
        for (Seed.Lesson lesson : lessons) {
            JsonObject course = new JsonObject();
            course.addProperty("day", day);
            course.addProperty("type", lesson.type);
            course.addProperty("schId", lesson.schId);
            course.addProperty("tchId", lesson.teacherId);
            course.addProperty("startTime", lesson.startTime);
            course.addProperty("stopsTime", lesson.stopsTime);
            course.addProperty("gradeId", lesson.gradeId);
            course.add("details", details(lesson, day));
            list.add(course);
        }
        return ok(list);
    }

    /** The entry's details (entity.course.SchTimetableDetail) on a day. */
    private JsonObject details(Seed.Lesson lesson, String day) {
        JsonObject d = new JsonObject();
        d.addProperty("id", lesson.id);
        d.addProperty("schId", lesson.schId);
        Seed.Account teacher = state.accountByTeacherId(lesson.teacherId);
        d.addProperty("tecName", teacher == null ? null : teacher.name);
        d.addProperty("gradeId", lesson.gradeId);
        d.addProperty("gradeName", nameOf(lesson.gradeId));
        d.addProperty("delayedGradeId", lesson.delayedGradeId);
        d.addProperty("delayedGradeName", nameOf(lesson.delayedGradeId));
        d.addProperty("type", lesson.type);
        d.addProperty("classRoomAddress", lesson.classRoomAddress);
        d.addProperty("courseShipId", lesson.courseShipId);
        d.addProperty("startTime", lesson.startTime);
        d.addProperty("stopsTime", lesson.stopsTime);
        Seed.School school = state.school(lesson.schId);
        d.addProperty("schoolName", school == null ? null : school.name);
        d.addProperty("studentCounts", String.valueOf(state.studentsOf(groupOf(lesson)).size()));
        d.addProperty("courseTimeId", lesson.courseTimeId);
        d.addProperty("courseId", lesson.courseId);
        d.addProperty("courseName", lesson.courseName);
        d.addProperty("hasChecker", day != null && checkIns.containsKey(lesson.teacherId + ":" + lesson.delayedGradeId + ":" + lesson.courseTimeId + ":" + day));
        d.addProperty("hasDynamic", day != null && !feedbackOf(day, lesson.delayedGradeId).isEmpty());
        d.addProperty("hasAttends", day != null && attendance.containsKey(attendanceKey(lesson) + ":" + day));
        return d;
    }

    /** The students of an entry: the course group's for a course, else the school class's. */
    private static String groupOf(Seed.Lesson lesson) {
        return lesson.delayedGradeId != null ? lesson.delayedGradeId : lesson.gradeId;
    }

    private String nameOf(String gradeId) {
        Seed.Grade grade = gradeId == null ? null : state.grade(gradeId);
        return grade == null ? null : grade.name;
    }

    /**
     * GET edu/course/ts/get/v1?courseShipId=&gradeId=: an after-school course's information
     * (entity.course.DelayCourseInfo: title/detail rows).
     */
    private JsonObject lessonInfo(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        Seed.Lesson lesson = state.lessonByShip(call.query.get("courseShipId"));
        if (lesson == null) {
            return fail(NOT_FOUND, "课程不存在");
        }
        JsonObject details = details(lesson, null);
        JsonArray list = new JsonArray();
        list.add(row("课程名称", lesson.courseName));
        list.add(row("上课班级", nameOf(lesson.delayedGradeId)));
        list.add(row("授课老师", details.get("tecName").getAsString()));
        list.add(row("上课时间", lesson.startTime + "-" + lesson.stopsTime));
        list.add(row("上课地点", lesson.classRoomAddress));
        list.add(row("学生人数", details.get("studentCounts").getAsString() + "人"));
        JsonObject info = new JsonObject();
        info.add("list", list);
        return ok(info);
    }

    private static JsonObject row(String title, String detail) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("detail", detail);
        return row;
    }

    /** The attendance key of an entry: lunch and midday by entry id, a course by its group. */
    private static String attendanceKey(Seed.Lesson lesson) {
        switch (lesson.type) {
            case "ST_RECIPE":
                return "recipe:" + lesson.id;
            case "ST_MIDDAY":
                return "midday:" + lesson.id;
            default:
                return "course:" + lesson.delayedGradeId;
        }
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** GET edu/stu/list/grade/id/v1 and edu/stu/list/delays/id/v1: a group's students (entity.grade.StuAttenBean). */
    private JsonObject studentList(Call call, String gradeId) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        if (gradeId == null || state.grade(gradeId) == null) {
            return fail(NOT_FOUND, "班级不存在");
        }
        JsonArray list = new JsonArray();
        for (Seed.Student student : state.studentsOf(gradeId)) {
            JsonObject s = new JsonObject();
            s.addProperty("studentId", student.stuId);
            s.addProperty("userName", student.name);
            s.addProperty("icon", student.avatar);
            s.addProperty("gradeLevel", nameOf(student.grades.get(0)));
            list.add(s);
        }
        return ok(list);
    }

    /**
     * POST edu/cck/do/{recipe|midday|course}/stu/v1 (entity.PostAttendanceBean): today's attendance
     * of one of the teacher's entries; every student listed must be of its group.
     */
    private JsonObject takeAttendance(Call call, String kind, String entry) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        Seed.Lesson lesson = null;
        for (Seed.Lesson l : state.timetable) {
            if (attendanceKey(l).equals(kind + ":" + entry) && call.account.teacherId != null
                    && call.account.teacherId.equals(l.teacherId)) {
                lesson = l;
            }
        }
        if (lesson == null) {
            return fail(NOT_FOUND, "课程不存在");
        }
        List<String> group = new ArrayList<>();
        for (Seed.Student s : state.studentsOf(groupOf(lesson))) {
            group.add(s.stuId);
        }
        for (String part : new String[]{"include", "exclude"}) {
            JsonArray students = call.body.has(part) ? call.body.getAsJsonArray(part) : new JsonArray();
            for (JsonElement s : students) {
                if (!group.contains(string(s.getAsJsonObject(), "stuId"))) {
                    return fail(BAD_REQUEST, "学生不在本班");
                }
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("totals", group.size());
        record.add("absent", call.body.has("exclude") ? call.body.get("exclude") : new JsonArray());
        attendance.put(kind + ":" + entry + ":" + today(), record);
        return ok(new JsonPrimitive(true));
    }

    /** GET edu/cck/sta/{recipe|midday|course}/v1: the attendance taken that day (entity.grade.AttendanceBeanApi). */
    private JsonObject attendanceOf(Call call, String kind, String entry) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        JsonObject record = attendance.get(kind + ":" + entry + ":" + call.query.get("day"));
        if (record == null) {
            return fail(NOT_FOUND, "暂无考勤记录");
        }
        return ok(record);
    }

    /**
     * POST edu/cck/do/course/v1 (entity.puch.PuchComittBean): the teacher's morning (begin) or
     * afternoon check-in for an entry on a day, with a photo uploaded to the file store; the
     * address may be missing (no location fix).
     */
    private JsonObject checkIn(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        JsonObject image = call.body.has("imageInfo") ? call.body.getAsJsonObject("imageInfo") : new JsonObject();
        String src = string(image, "src");
        if (src == null || !files.containsKey(URI.create(src).getPath())) {
            return fail(BAD_REQUEST, "打卡照片未上传");
        }
        String key = call.account.teacherId + ":" + string(call.body, "delayGradeId") + ":"
                + string(call.body, "courseTimeId") + ":" + string(call.body, "day");
        boolean begin = call.body.has("begin") && call.body.get("begin").getAsBoolean();
        List<JsonObject> made = checkIns.computeIfAbsent(key, k -> new ArrayList<>());
        for (JsonObject old : made) {
            if (old.getAsJsonObject("details").get("begin").getAsBoolean() == begin) {
                return fail(BAD_REQUEST, "已打卡");
            }
        }
        JsonObject record = call.body.deepCopy();
        JsonObject details = new JsonObject();
        details.addProperty("begin", begin);
        record.add("details", details);
        record.addProperty("createTime", System.currentTimeMillis());
        made.add(record);
        return ok(new JsonPrimitive(true));
    }

    /** GET edu/cck/list/course/v1?day&delayGradeId&courseTimeId: the teacher's check-ins that day. */
    private JsonObject checkIns(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        String key = call.account.teacherId + ":" + call.query.get("delayGradeId") + ":"
                + call.query.get("courseTimeId") + ":" + call.query.get("day");
        JsonArray list = new JsonArray();
        for (JsonObject record : checkIns.getOrDefault(key, new ArrayList<>())) {
            list.add(record);
        }
        return ok(list);
    }

    /**
     * GET edu/sys/pos/new/v2?ost=ANDROID&device=MOBILE: the latest release (update.UpdateDataPoJo),
     * its url the address this backend serves the package at.
     */
    private JsonObject latestVersion(Call call) {
        Seed.Update update = state.update;
        if (update == null || !"ANDROID".equals(call.query.get("ost"))) {
            return fail(NOT_FOUND, "暂无版本信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", update.code);
        data.addProperty("name", update.name);
        data.addProperty("content", update.content);
        data.addProperty("url", baseUrl() + PACKAGES + update.file);
        data.addProperty("force", update.force);
        return ok(data);
    }

    /** Where the latest release's package is served, before its file path. */
    private static final String PACKAGES = "pkg/";

    /** The bytes of the latest release's package (its file beside the seed), or null when none. */
    public synchronized byte[] updatePackage() {
        if (state.update == null || state.update.file == null) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(seedFile.getAbsoluteFile().getParentFile(), state.update.file).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** GET pkg/<file>: the latest release's package; no other file is served. */
    private void packageFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = null;
        synchronized (this) {
            if (state.update != null && path.equals("/" + PACKAGES + state.update.file)) {
                bytes = updatePackage();
            }
        }
        if (bytes == null || !"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The file store under /cos/: PUT stores the request's bytes at its path, GET serves them
     * back (the URL the app's upload reports is the file's address).
     */
    private void fileStore(HttpExchange exchange, String path) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] bytes = readAll(exchange.getRequestBody());
            synchronized (this) {
                files.put(path, bytes);
            }
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
        }
        if (bytes == null || !"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<Feedback> feedbackOf(String day, String gradeId) {
        List<Feedback> out = new ArrayList<>();
        for (Feedback f : feedback) {
            if (day.equals(string(f.post, "day")) && gradeId != null && gradeId.equals(string(f.post, "gdId"))) {
                out.add(f);
            }
        }
        return out;
    }

    /** POST edu/dyn/add/v1 (entity.dynamic.DynamicComittBean): a teacher's feedback with uploaded photos. */
    private JsonObject postFeedback(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        String content = string(call.body, "content");
        if (content == null || content.trim().isEmpty()) {
            return fail(BAD_REQUEST, "请输入反馈内容");
        }
        JsonArray images = call.body.has("images") ? call.body.getAsJsonArray("images") : new JsonArray();
        for (JsonElement image : images) {
            String src = string(image.getAsJsonObject(), "src");
            if (src == null || !files.containsKey(URI.create(src).getPath())) {
                return fail(BAD_REQUEST, "图片未上传");
            }
        }
        Feedback f = new Feedback();
        f.post = call.body.deepCopy();
        f.post.addProperty("id", "dyn" + nextId++);
        f.post.addProperty("authorName", call.account.name);
        feedback.add(f);
        return ok(new JsonPrimitive(true));
    }

    private Feedback feedbackById(String id) {
        for (Feedback f : feedback) {
            if (string(f.post, "id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** GET edu/dyn/list/{day}/{gradeId}/v1: that day's feedback of the group, as the caller sees it. */
    private JsonObject feedbackList(Call call, String day, String gradeId) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        JsonArray list = new JsonArray();
        for (Feedback f : feedbackOf(day, gradeId)) {
            JsonObject item = f.post.deepCopy();
            JsonArray comments = new JsonArray();
            for (JsonObject c : f.comments) {
                JsonObject comment = c.deepCopy();
                comment.addProperty("self", call.account.id.equals(string(c, "author")));
                comments.add(comment);
            }
            item.add("comments", comments);
            JsonArray likes = new JsonArray();
            for (Seed.Account a : f.likes) {
                JsonObject like = new JsonObject();
                like.addProperty("userId", a.id);
                like.addProperty("nickName", a.name);
                likes.add(like);
            }
            item.add("eulogize", likes);
            item.addProperty("hasEulogized", f.likes.contains(call.account));
            list.add(item);
        }
        return ok(list);
    }

    /**
     * POST edu/comment/add/v1 (entity.CommRoleBean: target = feedback id, parent = the comment
     * replied to, content): the new comment (entity.dynamic.CommentListBean).
     */
    private JsonObject comment(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        Feedback f = feedbackById(string(call.body, "target"));
        if (f == null) {
            return fail(NOT_FOUND, "反馈不存在");
        }
        String content = string(call.body, "content");
        if (content == null || content.trim().isEmpty()) {
            return fail(BAD_REQUEST, "请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "cmt" + nextId++);
        comment.addProperty("type", string(call.body, "type"));
        comment.addProperty("content", content);
        comment.addProperty("author", call.account.id);
        comment.addProperty("authorName", call.account.name);
        String parent = string(call.body, "parent");
        for (JsonObject c : f.comments) {
            if (string(c, "id").equals(parent)) {
                comment.addProperty("replayToName", string(c, "authorName"));
            }
        }
        long now = System.currentTimeMillis();
        comment.addProperty("createTime", now);
        comment.addProperty("createon", now);
        f.comments.add(comment);
        JsonObject answer = comment.deepCopy();
        answer.addProperty("self", true);
        return ok(answer);
    }

    /** GET edu/comment/del/id/v1?id=: deletes one of the caller's own comments. */
    private JsonObject deleteComment(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        String id = call.query.get("id");
        for (Feedback f : feedback) {
            for (JsonObject c : f.comments) {
                if (string(c, "id").equals(id)) {
                    if (!call.account.id.equals(string(c, "author"))) {
                        return fail(BAD_REQUEST, "只能删除自己的评论");
                    }
                    f.comments.remove(c);
                    return ok(new JsonPrimitive(true));
                }
            }
        }
        return fail(NOT_FOUND, "评论不存在");
    }

    /** POST edu/eul/act/v1 (entity.CommRoleBean: target = feedback id): likes, or takes the like back. */
    private JsonObject like(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        Feedback f = feedbackById(string(call.body, "target"));
        if (f == null) {
            return fail(NOT_FOUND, "反馈不存在");
        }
        if (!f.likes.remove(call.account)) {
            f.likes.add(call.account);
        }
        return ok(new JsonPrimitive(true));
    }

    /** POST edu/login/member/ups/v1 (wxapi.beans.UserInfo): the caller's gender, icon, name and alias; empty fields keep their value. */
    private JsonObject editProfile(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        String gender = string(call.body, "gender");
        if (gender != null && !gender.isEmpty() && !"男".equals(gender) && !"女".equals(gender)) {
            return fail(BAD_REQUEST, "性别不正确");
        }
        for (String field : new String[]{"gender", "icon", "name", "alias"}) {
            String value = string(call.body, field);
            if (value == null || value.isEmpty()) {
                continue;
            }
            switch (field) {
                case "gender": call.account.gender = value; break;
                case "icon": call.account.icon = value; break;
                case "name": call.account.name = value; break;
                default: call.account.alias = value;
            }
        }
        return ok(new JsonPrimitive(true));
    }

    /** GET edu/login/mobile/check/v1?mobile&code&platform: the SMS code sent to the caller's own phone. */
    private JsonObject checkPhone(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        String mobile = call.query.get("mobile");
        if (!call.account.mobile.equals(mobile)) {
            return fail(BAD_REQUEST, "手机号与账号不符");
        }
        String code = call.query.get("code");
        if (code == null || !code.equals(codes.get(mobile))) {
            return fail(BAD_REQUEST, "验证码错误");
        }
        phoneChecked.add(call.account);
        JsonObject answer = new JsonObject();
        answer.addProperty("mobile", mobile);
        return ok(answer);
    }

    /** GET edu/login/mobile/ups/v1?mobile&newMobile: after the check, the account's new phone. */
    private JsonObject changePhone(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        if (!phoneChecked.contains(call.account) || !call.account.mobile.equals(call.query.get("mobile"))) {
            return fail(BAD_REQUEST, "请先验证原手机号");
        }
        String newMobile = call.query.get("newMobile");
        if (newMobile == null || !newMobile.matches("1[3-9]\\d{9}")) {
            return fail(BAD_REQUEST, "手机号格式错误");
        }
        if (state.accountByMobile(newMobile) != null) {
            return fail(BAD_REQUEST, "该手机号已被使用");
        }
        call.account.mobile = newMobile;
        phoneChecked.remove(call.account);
        JsonObject answer = new JsonObject();
        answer.addProperty("mobile", newMobile);
        return ok(answer);
    }

    /** GET par/py/logout?type=: the account-cancellation notice for that kind of app (entity.account.AccountCancelBean). */
    private JsonObject cancellationNotice(Call call) {
        if (call.account == null) {
            return fail(NOT_LOGGED_IN, "未登录");
        }
        JsonElement notice = state.cancellation == null ? null : state.cancellation.get(call.query.get("type"));
        if (notice == null) {
            return fail(NOT_FOUND, "未知的应用类型");
        }
        return ok(notice);
    }

    /** The photo URL of a teacher's last check-in, or null. */
    public synchronized String checkInPhoto(String teacherId) {
        String url = null;
        for (Map.Entry<String, List<JsonObject>> e : checkIns.entrySet()) {
            if (e.getKey().startsWith(teacherId + ":")) {
                for (JsonObject record : e.getValue()) {
                    url = string(record.getAsJsonObject("imageInfo"), "src");
                }
            }
        }
        return url;
    }

    /** Moves the time of a teacher's check-ins to the given moment (for records made at a set hour). */
    public synchronized void setCheckInTime(String teacherId, long millis) {
        for (Map.Entry<String, List<JsonObject>> e : checkIns.entrySet()) {
            if (e.getKey().startsWith(teacherId + ":")) {
                for (JsonObject record : e.getValue()) {
                    record.addProperty("createTime", millis);
                }
            }
        }
    }

    /** The bytes stored at a file-store URL, or null. */
    public synchronized byte[] file(String url) {
        return files.get(URI.create(url).getPath());
    }

    /** The account as the app's UserInfo; password says only whether one is set ("true"/"false"). */
    private JsonObject userInfoOf(Seed.Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("id", account.id);
        info.addProperty("name", account.name);
        info.addProperty("icon", account.icon);
        info.addProperty("gender", account.gender);
        info.addProperty("alias", account.alias);
        info.addProperty("mobile", account.mobile);
        info.addProperty("teacherId", account.teacherId);
        info.addProperty("orgId", account.orgId);
        Seed.Organisation org = state.organisation(account.orgId);
        info.addProperty("orgName", org == null ? null : org.name);
        info.addProperty("roleId", account.roleId);
        info.addProperty("password", String.valueOf(account.password != null));
        return info;
    }

    // ---- envelope and HTTP ----

    static JsonObject ok(JsonElement data) {
        JsonObject envelope = envelope(OK, "success", true);
        envelope.add("data", data);
        return envelope;
    }

    static JsonObject fail(int code, String msg) {
        return envelope(code, msg, false);
    }

    private static JsonObject envelope(int code, String msg, boolean success) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", msg);
        envelope.addProperty("msg", msg);
        envelope.addProperty("success", success);
        return envelope;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cos/")) {
                fileStore(exchange, path);
                return;
            }
            if (path.startsWith("/" + PACKAGES)) {
                packageFile(exchange, path);
                return;
            }
            Route route = routes.get(method + " " + path);
            String[] parts = path.split("/");
            if (route == null && "GET".equals(method) && path.startsWith("/edu/dyn/list/") && parts.length == 7) {
                route = call -> feedbackList(call, parts[4], parts[5]);
            }
            if (route == null) {
                send(exchange, 404, fail(NOT_FOUND, "no such path: " + method + " " + path), null);
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject body = parseBody(exchange.getRequestBody());
            JsonObject answer;
            Call call;
            synchronized (this) {
                call = new Call(query, body, tokens.get(exchange.getRequestHeaders().getFirst("Authorization")));
                answer = route.answer(call);
            }
            send(exchange, 200, answer, call.responseHeaders);
        } catch (RuntimeException e) {
            send(exchange, 500, fail(500, "stub backend error: " + e), null);
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, int status, JsonObject answer, Map<String, String> headers)
            throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The JSON object the app posted, or an empty one (GETs, empty bodies). */
    private static JsonObject parseBody(InputStream in) throws IOException {
        String text = new String(readAll(in), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement json = JsonParser.parseString(text);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}
