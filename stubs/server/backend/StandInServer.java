// Stand-in for the app's back end (the legal-services server), written for tests and local runs.
// It keeps accounts, codes, sessions, suggestions and files in memory; cases come from stubs/server/cases.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the app's JSON actions from memory on the loopback address. Every accepted POST gets a
 * 200 reply whose body is {Status, Message, Results}, and Status 0 or 1 tells success from
 * refusal. The request handler and the public lookups are synchronized on the instance, so
 * requests run one at a time and the maps below are never touched concurrently.
 */
public class StandInServer {

    /**
     * Field names match the JSON keys the app reads. Password is kept exactly as the client sent
     * it.
     */
    public static class Account {
        public int ID;
        public String Mobile, WCName, Password;
    }

    /**
     * Gson skips the transient files map, so clients only see FileList: the comma-separated
     * download URLs built by storeFiles.
     */
    public static class Reply {
        public int ID;
        public String Name, Des, AddTime, FileList;
        public transient Map<String, byte[]> files = new LinkedHashMap<>(); // part name -> bytes
    }

    /**
     * ownerId and files are transient and never reach the JSON. children is serialized as nested
     * replies, HfCount always equals children.size() after a reply, and CStat becomes 1 once the
     * detail is fetched.
     */
    public static class Suggestion {
        public int ID;
        public String Title, Des, CustName, Mobile, CaseId, CaseIdTxt, AddTime;
        public int CStat, HfCount;
        public String FileList;
        public List<Reply> children = new ArrayList<>();
        public transient int ownerId;
        public transient Map<String, byte[]> files = new LinkedHashMap<>(); // part name -> bytes
    }

    /**
     * expires is an epoch time in milliseconds, checked against System.currentTimeMillis().
     */
    private static class Code { String value; long expires; }
    private static class StoredFile { String name; byte[] bytes; }
    /**
     * filename stays null for plain form fields, which is how handle tells fields from uploads.
     */
    private static class Part { String name, filename; byte[] data; }

    /**
     * 10 * 60 * 1000 = 600000 ms, so a code is accepted for ten minutes after it is sent.
     */
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * serializeNulls keeps "Results": null in every failure and in successes without data, so the
     * key is always present.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonArray cases;

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();            // live codes by phone
    /**
     * Unlike codes, entries here survive use and expiry, so lastCode still answers after a login
     * has consumed the code.
     */
    private final Map<String, String> texted = new HashMap<>();         // last code sent to each phone
    private final Map<String, Integer> sessions = new HashMap<>();     // session id -> account ID
    private final List<Suggestion> suggestions = new ArrayList<>();
    private final Map<Integer, StoredFile> files = new HashMap<>();    // file number -> file
    /**
     * Each counter starts at 1 and only grows, so an ID is never reused and -1 never matches
     * anything.
     */
    private int nextAccountId = 1, nextSuggestionId = 1, nextReplyId = 1, nextFileId = 1;

    public StandInServer(int port) throws IOException {
        // The path is relative to the working directory, and a missing or non-array file makes the
        // constructor fail.
        cases = JsonParser.parseString(Files.readString(Paths.get("stubs/server/cases.json"))).getAsJsonArray();
        // Bound to the loopback address only, so other machines cannot connect. Backlog 0 asks for
        // the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    /**
     * Gives the most recent code sent to that phone even if it was already used or has expired, or
     * null if none was ever sent.
     */
    public synchronized String lastCode(String phone) {
        return texted.get(phone);
    }

    /**
     * Linear scan in insertion order. A null mobile matches nothing because equals is called on
     * the stored number.
     */
    public synchronized Account account(String mobile) {
        for (Account a : accounts.values()) if (a.Mobile.equals(mobile)) return a;
        return null;
    }

    /**
     * The list is a copy, but the Suggestion objects in it are the live ones.
     */
    public synchronized List<Suggestion> suggestions() { return new ArrayList<>(suggestions); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StandInServer(port).start();
        System.out.println("StandInServer listening on http://127.0.0.1:" + port);
    }

    // ---- request dispatch ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        // Routing order matters. File downloads are tried first, because they are the only GET;
        // everything else must be a POST to a known action. Any RuntimeException becomes a 500
        // with the exception text, while an IOException propagates to the HTTP server.
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            // Lower-casing makes paths case-insensitive, so "/Login/Login" reaches "login/login".
            // The bare "/" becomes "" and gets a 404.
            String action = path.substring(1).toLowerCase(Locale.ROOT);
            if (!ex.getRequestMethod().equals("POST") || !isAction(action)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // A body that is not multipart yields no parts, so every field is absent and act falls
            // back to its defaults, mostly "".
            List<Part> parts = parseMultipart(ex);
            Map<String, String> form = new HashMap<>();
            List<Part> uploads = new ArrayList<>();
            for (Part p : parts) {
                // Any part carrying a filename attribute, even an empty one, counts as an upload.
                // A repeated field name keeps its last value.
                if (p.filename != null) uploads.add(p);
                else form.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            }
            System.out.println("[stand-in] POST /" + action + " " + form.keySet());
            // act may add a Set-Cookie header. That works because send only writes headers after
            // act returns.
            Object[] answer = act(action, form, uploads, ex);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("Status", answer[0]);
            body.put("Message", answer[1]);
            body.put("Results", answer[2]);
            // Refusals still travel as HTTP 200, and only Status marks them.
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Must list every action act handles, because act's final default branch treats anything past
     * the session check as case/getcasedetail.
     */
    private static boolean isAction(String a) {
        return List.of("login/sendmessagecode", "login/login", "y_custom/register.ashx", "pub/mobileeditpass.ashx",
                "login/checkphonecode", "pub/editpass.ashx", "pub/editmobile.ashx", "suggest/addsuggest",
                "suggest/getsuggestlist", "suggest/getsuggestdetail", "suggest/addreply", "case/getcaselist",
                "case/getcasedetail").contains(a);
    }

    private static Object[] ok(String message, Object results) { return new Object[]{0, message, results}; }

    private static Object[] fail(String message) { return new Object[]{1, message, null}; }

    /**
     * The first switch serves the actions that need no login. Any action it does not return from
     * falls through to the session check, then to the second switch.
     */
    private Object[] act(String action, Map<String, String> f, List<Part> uploads, HttpExchange ex) {
        String phone = f.getOrDefault("Phone", "");
        switch (action) {
            case "login/sendmessagecode": {
                Code c = new Code();
                // Six digits, zero-padded: a draw of 42 gives "000042". Putting it in codes
                // replaces any earlier code for that phone, so only the newest one is accepted.
                c.value = String.format("%06d", random.nextInt(1_000_000));
                c.expires = System.currentTimeMillis() + CODE_LIFE_MS;
                codes.put(phone, c);
                texted.put(phone, c.value);
                System.out.println("[stand-in] SMS to " + phone + ": code " + c.value);
                return ok("验证码已发送", null);
            }
            case "login/login": {
                // Login reads Mobile rather than Phone, so the code must have been requested with
                // Phone set to the same number.
                String mobile = f.getOrDefault("Mobile", "");
                String err = checkCode(mobile, f.get("Code"));
                if (err != null) return fail(err);
                Account a = account(mobile);
                if (a == null) return fail("用户不存在");
                // The code is removed only after both checks pass. A wrong code or an unknown user
                // leaves it usable until it expires.
                codes.remove(mobile);
                // 128 random bits in hexadecimal, at most 32 characters because leading zeros are
                // dropped. Earlier sessions of the same account stay valid, and no session ever
                // expires.
                String sid = new BigInteger(128, random).toString(16);
                sessions.put(sid, a.ID);
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + sid + "; Path=/");
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("ID", a.ID);
                user.put("Mobile", a.Mobile);
                user.put("WCName", a.WCName);
                return ok("登录成功", user);
            }
            case "y_custom/register.ashx": {
                // The code is checked before the duplicate-number test, so registering an existing
                // number leaves the code unconsumed.
                String err = checkCode(phone, f.get("Code"));
                if (err != null) return fail(err);
                if (account(phone) != null) return fail("该手机号已注册");
                codes.remove(phone);
                Account a = new Account();
                a.ID = nextAccountId++;
                a.Mobile = phone;
                // A new account's WCName starts as its phone number, and reply authors are shown
                // by this name.
                a.WCName = phone;
                a.Password = f.getOrDefault("UPwd", "");
                accounts.put(a.ID, a);
                return ok("注册成功", null);
            }
            case "pub/mobileeditpass.ashx": {
                String err = checkCode(phone, f.get("Code"));
                if (err != null) return fail(err);
                Account a = account(phone);
                if (a == null) return fail("用户不存在");
                codes.remove(phone);
                a.Password = f.getOrDefault("NewPass", "");
                return ok("密码已重置", null);
            }
            case "login/checkphonecode": {
                String err = checkCode(phone, f.get("Code"));
                if (err != null) return fail(err);
                // Verifying consumes the code, so sending the same code again is refused as wrong.
                codes.remove(phone);
                return ok("验证成功", null);
            }
        }

        // everything below needs a logged-in user
        Account me = sessionUser(ex);
        if (me == null) return fail("请先登录");
        switch (action) {
            case "pub/editpass.ashx":
                // Compares the plain stored password. A missing Pwd matches only an account whose
                // password is "".
                if (!f.getOrDefault("Pwd", "").equals(me.Password)) return fail("原密码错误");
                me.Password = f.getOrDefault("NewPwd", "");
                return ok("密码修改成功", null);
            case "pub/editmobile.ashx": {
                // The code must have been sent to the new number. Asking for the account's own
                // current number fails as already registered, because account(phone) finds the
                // caller.
                String err = checkCode(phone, f.get("Code"));
                if (err != null) return fail(err);
                if (account(phone) != null) return fail("该手机号已注册");
                codes.remove(phone);
                me.Mobile = phone;
                return ok("手机号修改成功", null);
            }
            case "suggest/addsuggest": {
                String caseId = f.getOrDefault("CaseId", "");
                String caseTxt = "";
                // CaseId is optional. When it is given, it must name a case in cases.json, and its
                // AyMake text is copied into CaseIdTxt.
                if (!caseId.isEmpty()) {
                    JsonElement c = findCase(caseId);
                    if (c == null) return fail("案件不存在");
                    caseTxt = c.getAsJsonObject().get("AyMake").getAsString();
                }
                Suggestion s = new Suggestion();
                s.ID = nextSuggestionId++;
                s.Des = f.getOrDefault("Des", "");
                // Title is the first 20 UTF-16 units of Des: a 25-character Des gives a
                // 20-character title, and a shorter one is used whole.
                s.Title = s.Des.length() > 20 ? s.Des.substring(0, 20) : s.Des;
                s.CustName = f.getOrDefault("CustName", "");
                s.Mobile = f.getOrDefault("Mobile", "");
                s.CaseId = caseId;
                s.CaseIdTxt = caseTxt;
                s.AddTime = LocalDateTime.now().format(TIME);
                s.FileList = storeFiles(uploads, s.files, ex);
                s.ownerId = me.ID;
                suggestions.add(s);
                return ok("提交成功", null);
            }
            case "suggest/getsuggestlist": {
                // Pages is 1-based, with 10 per page. A missing, non-numeric or zero value becomes
                // page 1.
                int page = Math.max(1, parseInt(f.get("Pages"), 1));
                List<Suggestion> mine = new ArrayList<>();
                for (int i = suggestions.size() - 1; i >= 0; i--) // newest first
                    if (suggestions.get(i).ownerId == me.ID) mine.add(suggestions.get(i));
                // Clamping keeps subList in range: with 12 suggestions, page 2 gives items 10 to
                // 11 and page 3 gives from = min(20, 12) = 12, an empty page.
                int from = Math.min((page - 1) * 10, mine.size());
                return ok("", mine.subList(from, Math.min(from + 10, mine.size())));
            }
            case "suggest/getsuggestdetail": {
                Suggestion s = ownSuggestion(me, f.get("Fid"));
                if (s == null) return fail("建议不存在");
                // Reading the detail changes state: CStat is set to 1 on every fetch.
                s.CStat = 1;
                return ok("", s);
            }
            case "suggest/addreply": {
                Suggestion s = ownSuggestion(me, f.get("Fid"));
                if (s == null) return fail("建议不存在");
                Reply r = new Reply();
                r.ID = nextReplyId++;
                r.Name = me.WCName;
                r.Des = f.getOrDefault("Des", "");
                r.AddTime = LocalDateTime.now().format(TIME);
                r.FileList = storeFiles(uploads, r.files, ex);
                s.children.add(r);
                // Recomputed from the list rather than incremented, so HfCount always matches the
                // number of replies.
                s.HfCount = s.children.size();
                return ok("回复成功", null);
            }
            case "case/getcaselist":
                return ok("", cases);
            // Reached only by case/getcasedetail, since isAction has already turned away every
            // other name.
            default: { // case/getcasedetail
                JsonElement c = findCase(f.getOrDefault("ID", ""));
                return c == null ? fail("案件不存在") : ok("", c);
            }
        }
    }

    // ---- helpers ----

    /** Null when the code is right and fresh; otherwise the refusal message. Does not consume it. */
    private String checkCode(String phone, String code) {
        Code c = codes.get(phone);
        if (c == null || code == null || !c.value.equals(code)) return "验证码错误";
        // The match test runs first, so a wrong code on an expired entry reports a wrong code and
        // leaves the entry in place. Only the right but stale code removes it.
        if (System.currentTimeMillis() > c.expires) {
            codes.remove(phone);
            return "验证码已过期";
        }
        return null;
    }

    /**
     * Reads every Cookie header and every ';'-separated pair in it. The first SESSION value that
     * is a known session wins, and unknown ones are skipped. accounts.get cannot return null here
     * because accounts are never removed.
     */
    private Account sessionUser(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SESSION") && sessions.containsKey(kv[1]))
                    return accounts.get(sessions.get(kv[1]));
            }
        return null;
    }

    /**
     * A missing or non-numeric Fid becomes -1, which no ID matches. Another user's suggestion
     * answers the same as a missing one.
     */
    private Suggestion ownSuggestion(Account me, String fid) {
        int id = parseInt(fid, -1);
        for (Suggestion s : suggestions) if (s.ID == id && s.ownerId == me.ID) return s;
        return null;
    }

    private JsonElement findCase(String id) {
        // IDs are compared as strings, so a numeric 5 in the JSON matches a request ID of "5".
        for (JsonElement c : cases) if (c.getAsJsonObject().get("ID").getAsString().equals(id)) return c;
        return null;
    }

    /** Stores the uploaded parts, fills the part-name map, returns the comma-separated absolute URLs. */
    private String storeFiles(List<Part> uploads, Map<String, byte[]> byPart, HttpExchange ex) {
        // URLs are built from the Host header the client used, so they point back to this server
        // as the client reached it.
        String host = ex.getRequestHeaders().getFirst("Host");
        List<String> urls = new ArrayList<>();
        for (Part p : uploads) {
            StoredFile sf = new StoredFile();
            // Keeps only the last path segment of the client's filename, whichever separator it
            // uses: "C:\\pics\\a.jpg" gives "a.jpg". When there is no separator, max(-1, -1) + 1 =
            // 0 keeps the whole name.
            String name = p.filename.substring(Math.max(p.filename.lastIndexOf('/'), p.filename.lastIndexOf('\\')) + 1);
            // An empty filename falls back to the form part name. A repeated part name overwrites
            // its earlier entry in byPart.
            sf.name = name.isEmpty() ? p.name : name;
            sf.bytes = p.data;
            int n = nextFileId++;
            files.put(n, sf);
            byPart.put(p.name, p.data);
            urls.add("http://" + host + "/files/" + n + "/"
                    + URLEncoder.encode(sf.name, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return String.join(",", urls);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        // "/files/3/a.jpg" splits into "3" and "a.jpg". getPath() has already decoded %20, so the
        // name compares equal to the stored one.
        String[] bits = path.substring("/files/".length()).split("/", 2);
        StoredFile sf = bits.length == 2 ? files.get(parseInt(bits[0], -1)) : null;
        if (sf == null || !sf.name.equals(bits[1])) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The type is guessed from the file extension, and names it cannot place are sent as
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(sf.name);
        send(ex, 200, type == null ? "application/octet-stream" : type, sf.bytes);
    }

    /** Splits a multipart/form-data body into parts; an empty list for any other body. */
    private static List<Part> parseMultipart(HttpExchange ex) throws IOException {
        List<Part> parts = new ArrayList<>();
        // The body is read before the content type is checked, so it is always fully consumed.
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) return parts;
        String boundary = headerParam(type, "boundary");
        if (boundary == null) return parts;
        // Each part begins with "--" plus the boundary. The bytes are scanned rather than decoded,
        // so binary file data passes through unchanged.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            // After skipping the delimiter's CRLF, the part's headers end at the first blank line,
            // which must come before the next delimiter.
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            Part p = new Part();
            // Only Content-Disposition is read. A part's own Content-Type is ignored, and parts
            // without a name are dropped.
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n"))
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    p.name = headerParam(line, "name");
                    p.filename = headerParam(line, "filename");
                }
            // For "...\r\n\r\nhi\r\n--B", the data runs from just past the blank line up to the
            // CRLF, giving "hi". The max keeps an empty part from getting a negative range.
            int dataEnd = Math.max(headEnd + 4, next - 2); // drop the CRLF before the next delimiter
            p.data = Arrays.copyOfRange(body, headEnd + 4, dataEnd);
            if (p.name != null) parts.add(p);
            pos = next;
        }
        return parts;
    }

    /** Value of key=value or key="value" within a header line. */
    private static String headerParam(String header, String key) {
        // For form-data; name="file"; filename="a.jpg", the key "name" gives file. The "filename"
        // piece never matches "name", because the whole key must be equal, ignoring case.
        for (String piece : header.split(";")) {
            String[] kv = piece.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(key)) {
                String v = kv[1].trim();
                // Quotes are stripped only when the value both starts and ends with one.
                return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    /**
     * Plain byte-by-byte search. It returns -1 when the needle no longer fits after from,
     * including when from is past the end.
     */
    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static int parseInt(String s, int fallback) {
        try {
            // Surrounding spaces are trimmed, so " 7 " gives 7. Null becomes "", which fails to
            // parse and returns the fallback.
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }


    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange treats -1 as "no body" and 0 as chunked, so an empty array must be sent as
        // -1. Closing the stream ends the exchange.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
