// Stand-in content server for the app, written from the app's requests: the in-memory store (seeded from content-data.json) and every operation the server answers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds items, users, comments, likes, favourites, follows, votes and files. All public methods
 * take the request's JSON body and return the answer; they are synchronized, so one request at a
 * time changes the store.
 */
public class ContentStore {

    /**
     * Keeps every item, user, comment, like, vote, record and uploaded file in memory, seeded from
     * the data file's JSON. A restart therefore loses all changes, and the id counter starts again
     * at 10000. ContentServer hands each request's merged JSON to content, summary, app, menu, epg
     * and the other public methods, and content and app pick their branch from the mode (content
     * also from menuId). Most answers are a status/message object with the payload under content.
     * List answers are rebuilt by page, rows and row on every call, so counts, likers and latest
     * comments always reflect the shared maps.
     */
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final int DEFAULT_PAGE_SIZE = 10;

    /** Fields of a stored item that only the summary answer carries. */
    private static final String[] SUMMARY_ONLY = {"summary", "summaryType", "episodes", "candidateItems",
            "imageUrls", "galleryItems", "data", "prizes", "adSpace", "userId", "category", "gallery"};
    /** Target types whose summary text the app decodes from Base64. */
    private static final Set<String> BASE64_TYPES = new LinkedHashSet<String>(java.util.Arrays.asList(
            "news", "ad", "allpeople", "industryfeature", "polling", "candidate", "branch"));

    final JsonObject seed;
    final Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    final List<JsonObject> comments = new ArrayList<JsonObject>();
    final List<JsonObject> questions = new ArrayList<JsonObject>();
    final List<JsonObject> records = new ArrayList<JsonObject>(); // feedback, sign-ups, shakes
    final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    final Map<String, LinkedHashSet<String>> favourites = new HashMap<String, LinkedHashSet<String>>();
    final Map<String, LinkedHashSet<String>> follows = new HashMap<String, LinkedHashSet<String>>();
    final Map<String, Set<String>> votes = new HashMap<String, Set<String>>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Set<String> verifiedPhones = new LinkedHashSet<String>();
    final Map<String, String> creditDays = new HashMap<String, String>();
    final Map<String, Set<String>> pendingUploads = new HashMap<String, Set<String>>();
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10000;

    public ContentStore(String dataText) {
        seed = JsonParser.parseString(dataText).getAsJsonObject();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(str(u, "id"), u);
        }
        for (JsonElement e : arr(seed, "items")) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            items.put(str(it, "id"), it);
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("id", newId());
            comments.add(c);
        }
        for (JsonElement e : arr(seed, "questions")) {
            questions.add(e.getAsJsonObject().deepCopy());
        }
        if (obj(seed, "files") != null) { // seed files (path: Base64), e.g. the seeded posts' videos
            for (Map.Entry<String, JsonElement> e : obj(seed, "files").entrySet()) {
                files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
    }

    // ------------------------------------------------------------------ small helpers

    String newId() {
        return String.valueOf(nextId++);
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The first of the keys holding a non-empty value, as text; null when none does. */
    static String str(JsonObject o, String... keys) {
        if (o == null) {
            return null;
        }
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e == null || e.isJsonNull()) {
                continue;
            }
            String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (s.length() > 0 && !s.equals("null")) {
                return s;
            }
        }
        return null;
    }

    static int num(JsonObject o, int fallback, String... keys) {
        String s = str(o, keys);
        if (s == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }

    static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Parses "yyyy-MM-dd HH:mm[:ss]"; null when the text is empty or unreadable. */
    static Date parseTime(String text) {
        if (text == null) {
            return null;
        }
        String[] patterns = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    static JsonObject result(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "success" : "failure");
        o.addProperty("message", message == null ? "" : message);
        return o;
    }

    static JsonObject withContent(JsonObject answer, JsonObject content) {
        answer.add("content", content);
        return answer;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    static List<String> stringList(JsonObject o, String key) {
        List<String> list = new ArrayList<String>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    list.add(x.getAsString());
                }
            }
        } else if (e != null && e.isJsonPrimitive() && e.getAsString().length() > 0) {
            for (String s : e.getAsString().split(",")) {
                list.add(s.trim());
            }
        }
        return list;
    }

    static String userIdOf(JsonObject req) {
        return str(req, "userId", "memberId", "uid", "account");
    }

    static String itemIdOf(JsonObject req) {
        return str(req, "id", "itemId", "contentId", "summaryId", "postId");
    }

    static int pageIndexOf(JsonObject req) {
        return Math.max(0, num(req, 0, "pageIndex", "pageindex", "page", "currentPage", "index"));
    }

    static int pageSizeOf(JsonObject req) {
        int size = num(req, DEFAULT_PAGE_SIZE, "pageSize", "pagesize", "size");
        return size <= 0 ? DEFAULT_PAGE_SIZE : size;
    }

    String targetType(JsonObject item) {
        return str(obj(item, "targetView"), "type");
    }

    static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        public int compare(JsonObject a, JsonObject b) {
            String da = str(a, "date");
            String db = str(b, "date");
            return (db == null ? "" : db).compareTo(da == null ? "" : da);
        }
    };

    /** A paged list answer: currentPage is the page asked for, items empty beyond the end. */
    static JsonObject page(List<JsonElement> all, JsonObject req) {
        int index = pageIndexOf(req);
        int size = pageSizeOf(req);
        JsonArray pageItems = new JsonArray();
        for (int i = index * size; i < all.size() && i < (index + 1) * size; i++) {
            pageItems.add(all.get(i));
        }
        JsonObject answer = result(true, "");
        answer.addProperty("currentPage", index);
        answer.addProperty("totalPage", (all.size() + size - 1) / size);
        JsonObject content = new JsonObject();
        content.add("items", pageItems);
        answer.add("content", content);
        return answer;
    }

    // ------------------------------------------------------------------ views of stored things

    JsonObject userView(String uid, String viewer) {
        JsonObject u = users.get(uid);
        JsonObject v = new JsonObject();
        v.addProperty("uid", uid);
        if (u == null) {
            v.addProperty("uName", "");
            return v;
        }
        v.addProperty("uName", str(u, "name"));
        v.addProperty("uHead", str(u, "avatarImg") == null ? "" : str(u, "avatarImg"));
        // A user whose data holds no join date gets one fixed time rather than a real one.
        String joined = str(u, "date") == null ? "2026-01-01 00:00:00" : str(u, "date");
        v.addProperty("date", joined);
        v.addProperty("time", joined);
        v.addProperty("attentionCount", followsOf(uid).size());
        v.addProperty("fansCount", fansOf(uid).size());
        v.addProperty("credit", num(u, 0, "credit"));
        v.addProperty("signature", str(u, "signature") == null ? "" : str(u, "signature"));
        v.addProperty("attention", viewer != null && followsOf(viewer).contains(uid));
        return v;
    }

    Set<String> followsOf(String uid) {
        LinkedHashSet<String> set = follows.get(uid);
        if (set == null) {
            set = new LinkedHashSet<String>();
            follows.put(uid, set);
        }
        return set;
    }

    List<String> fansOf(String uid) {
        List<String> fans = new ArrayList<String>();
        for (Map.Entry<String, LinkedHashSet<String>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    JsonObject commentView(JsonObject c, String viewer, boolean withTarget) {
        JsonObject f = new JsonObject();
        f.addProperty("id", str(c, "id"));
        f.addProperty("content", str(c, "content"));
        f.addProperty("date", str(c, "date"));
        f.addProperty("time", str(c, "date"));
        f.addProperty("star", num(c, 0, "star"));
        f.addProperty("type", Boolean.TRUE.equals(bool(c, "editor")) ? "editor" : "user");
        f.add("user", userView(str(c, "userId"), viewer));
        if (str(c, "toUserId") != null) {
            f.add("toUser", userView(str(c, "toUserId"), viewer));
        }
        if (withTarget) {
            JsonObject item = items.get(str(c, "itemId"));
            if (item != null) {
                f.add("targetView", targetView(item));
                f.addProperty("original", str(item, "title", "description"));
            }
        }
        return f;
    }

    static Boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? Boolean.valueOf(e.getAsString()) : null;
    }

    List<JsonObject> commentsOf(String itemId, Boolean editor) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : comments) {
            boolean isEditor = Boolean.TRUE.equals(bool(c, "editor"));
            if (same(str(c, "itemId"), itemId) && (editor == null || editor == isEditor)) {
                list.add(c);
            }
        }
        Collections.sort(list, NEWEST_FIRST);
        return list;
    }

    JsonArray commentViews(List<JsonObject> list, int max, String viewer) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < list.size() && i < max; i++) {
            a.add(commentView(list.get(i), viewer, false));
        }
        return a;
    }

    JsonObject targetView(JsonObject item) {
        JsonObject t = obj(item, "targetView") == null ? new JsonObject() : obj(item, "targetView").deepCopy();
        t.addProperty("id", str(item, "id"));
        if (str(t, "menuId") == null) {
            t.addProperty("menuId", str(item, "menuId"));
        }
        if (str(t, "linkUrl") == null && str(item, "linkUrl") != null && !"player".equals(str(t, "type"))) {
            t.addProperty("linkUrl", str(item, "linkUrl"));
        }
        if (str(t, "videoUrl") == null && str(item, "videoUrl") != null) {
            t.addProperty("videoUrl", str(item, "videoUrl"));
        }
        return t;
    }

    JsonArray likeUsers(String itemId, String viewer) {
        JsonArray a = new JsonArray();
        Set<String> set = likes.get(itemId);
        if (set != null) {
            for (String uid : set) {
                a.add(userView(uid, viewer));
            }
        }
        return a;
    }

    int likeCount(String itemId) {
        Set<String> set = likes.get(itemId);
        return set == null ? 0 : set.size();
    }

    /** A list row (ContentItem): the item without its summary-only fields, with counts and users. */
    JsonObject row(JsonObject item, String viewer) {
        JsonObject r = item.deepCopy();
        for (String key : SUMMARY_ONLY) {
            r.remove(key);
        }
        if ("player".equals(targetType(item))) {
            r.remove("linkUrl"); // a player's linkUrl is its cover (summary only); on a row it opens a web page
        }
        String id = str(item, "id");
        r.add("targetView", targetView(item));
        if (str(item, "userId") != null) {
            r.add("user", userView(str(item, "userId"), viewer));
        }
        List<JsonObject> all = commentsOf(id, null);
        r.addProperty("followCount", all.size());
        r.addProperty("responseCount", all.size());
        r.addProperty("likeCount", String.valueOf(likeCount(id)));
        r.add("likeUser", likeUsers(id, viewer));
        r.add("hotFollows", commentViews(commentsOf(id, Boolean.FALSE), 2, viewer));
        r.add("xiaobianFollows", commentViews(commentsOf(id, Boolean.TRUE), 1, viewer));
        if (r.get("clickCount") == null) {
            r.addProperty("clickCount", 0);
        }
        if (item.has("candidateItems")) {
            r.addProperty("totalVote", totalVotes(item));
        }
        return r;
    }

    List<JsonElement> rows(List<JsonObject> list, String viewer) {
        List<JsonElement> rows = new ArrayList<JsonElement>();
        for (JsonObject it : list) {
            rows.add(row(it, viewer));
        }
        return rows;
    }

    /** Summary.content of an item: its fields, counts, comments, related items and poll state. */
    JsonObject summaryContent(JsonObject item, String viewer, boolean rankOrder, String keyword) {
        JsonObject c = item.deepCopy();
        String id = str(item, "id");
        String tType = targetType(item);
        c.remove("data");
        c.remove("prizes");
        c.remove("category");
        c.remove("targetView");
        c.addProperty("type", str(item, "summaryType") == null ? tType : str(item, "summaryType"));
        JsonObject data = obj(item, "data");
        if (data != null) { // a local city item: its form fields become title, description and text
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                if (!e.getKey().equals("images") && e.getValue().isJsonPrimitive()) {
                    text.append(e.getKey()).append(": ").append(e.getValue().getAsString()).append("\n");
                }
            }
            c.addProperty("summary", text.toString().trim());
            c.addProperty("author", str(data, "contact", "name"));
        }
        String summary = str(item, "summary");
        if (summary != null && BASE64_TYPES.contains(tType)) {
            c.addProperty("summary", Base64.getEncoder().encodeToString(summary.getBytes(StandardCharsets.UTF_8)));
        }
        if (str(item, "userId") != null) {
            c.add("user", userView(str(item, "userId"), viewer));
        }
        if (!c.has("imageUrls")) {
            c.add("imageUrls", item.has("thumbUrls") ? item.get("thumbUrls").deepCopy() : new JsonArray());
        }
        if (!c.has("thumbUrl") && arr(item, "thumbUrls").size() > 0) {
            c.addProperty("thumbUrl", arr(item, "thumbUrls").get(0).getAsString());
        }
        for (JsonElement e : arr(c, "episodes")) { // the size a download of the episode expects
            byte[] file = files.get(str(e.getAsJsonObject(), "videoUrl"));
            e.getAsJsonObject().addProperty("videoSize", file == null ? 0 : file.length);
        }
        List<JsonObject> all = commentsOf(id, null);
        c.addProperty("followCount", all.size());
        c.add("hotFollows", commentViews(all, 5, viewer));
        c.add("responseItems", commentViews(commentsOf(id, Boolean.TRUE), 20, viewer));
        c.addProperty("likeCount", likeCount(id));
        c.add("likeUser", likeUsers(id, viewer));
        c.addProperty("signupCount", countRecords("signup", id));
        if (c.get("clickCount") == null) {
            c.addProperty("clickCount", 0);
        }
        JsonArray related = new JsonArray();
        for (JsonObject other : items.values()) {
            if (related.size() < 3 && other != item && same(str(other, "menuId"), str(item, "menuId"))
                    && same(str(other, "category"), str(item, "category"))) {
                related.add(row(other, viewer));
            }
        }
        c.add("recommendItems", related);
        if (obj(item, "adSpace") != null) {
            JsonObject ad = obj(item, "adSpace").deepCopy();
            ad.add("targetView", targetView(item));
            c.add("adSpace", ad);
        }
        if (item.has("candidateItems")) {
            c.addProperty("voteStatus", voteStatus(item));
            JsonArray cands = new JsonArray();
            for (JsonObject cand : candidates(item, rankOrder)) {
                String name = str(cand, "name");
                if (keyword == null || (name != null && name.contains(keyword))) {
                    cands.add(candidateRow(item, cand));
                }
            }
            c.add("candidateItems", cands);
        }
        if (str(item, "dept_code") != null) {
            JsonObject dept = deptByCode(str(item, "dept_code"));
            c.addProperty("deptName", dept == null ? str(item, "deptName") : str(dept, "title"));
        }
        return c;
    }

    int countRecords(String kind, String itemId) {
        int n = 0;
        for (JsonObject r : records) {
            if (kind.equals(str(r, "kind")) && same(itemId, str(r, "id"))) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ polls

    List<JsonObject> candidates(JsonObject poll, boolean rankOrder) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr(poll, "candidateItems")) {
            list.add(e.getAsJsonObject());
        }
        if (rankOrder) {
            Collections.sort(list, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return num(b, 0, "curVoteNumber") - num(a, 0, "curVoteNumber");
                }
            });
        }
        return list;
    }

    int totalVotes(JsonObject poll) {
        int total = 0;
        for (JsonObject c : candidates(poll, false)) {
            total += num(c, 0, "curVoteNumber");
        }
        return total;
    }

    String voteStatus(JsonObject poll) {
        Date now = new Date();
        Date begin = parseTime(str(poll, "voteBeginTime"));
        Date end = parseTime(str(poll, "voteEndTime"));
        if (begin != null && now.before(begin)) {
            return "0";
        }
        if (end != null && now.after(end)) {
            return "2";
        }
        return "1";
    }

    /** rank (1 = most votes) and the gap to the candidate one place above. */
    String[] rankOf(JsonObject poll, String candidateId) {
        List<JsonObject> ranked = candidates(poll, true);
        for (int i = 0; i < ranked.size(); i++) {
            if (same(str(ranked.get(i), "candidateId"), candidateId)) {
                int gap = i == 0 ? 0 : num(ranked.get(i - 1), 0, "curVoteNumber") - num(ranked.get(i), 0, "curVoteNumber");
                return new String[]{String.valueOf(i + 1), String.valueOf(gap)};
            }
        }
        return new String[]{"0", "0"};
    }

    JsonObject candidateRow(JsonObject poll, JsonObject cand) {
        JsonObject r = new JsonObject();
        String pollId = str(poll, "id");
        String candidateId = str(cand, "candidateId");
        r.addProperty("id", candidateId);
        r.addProperty("name", str(cand, "name"));
        r.addProperty("title", str(cand, "name"));
        r.addProperty("thumbUrl", str(cand, "thumbUrl"));
        JsonArray thumbs = new JsonArray();
        thumbs.add(str(cand, "thumbUrl"));
        r.add("thumbUrls", thumbs);
        r.addProperty("curVoteNumber", String.valueOf(num(cand, 0, "curVoteNumber")));
        JsonObject t = new JsonObject();
        t.addProperty("id", pollId);
        t.addProperty("candidateId", candidateId);
        t.addProperty("type", "candidate");
        t.addProperty("menuId", str(poll, "menuId"));
        r.add("targetView", t);
        return r;
    }

    JsonObject findCandidate(JsonObject poll, String candidateId) {
        for (JsonObject c : candidates(poll, false)) {
            if (same(str(c, "candidateId"), candidateId)) {
                return c;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ feeds: launcher, menus, categories

    public synchronized JsonObject launcher(JsonObject req) {
        // Answers the seeded launcher list whatever the request holds; req is not read.
        JsonObject content = new JsonObject();
        content.add("items", arr(seed, "launcher").deepCopy());
        return withContent(result(true, ""), content);
    }

    /** The launcher pictures served from now on (the live list: a change shows in later answers). */
    public synchronized JsonArray launcherItems() {
        return arr(seed, "launcher");
    }

    /**
     * One answer serves both menu shapes: left, right and personal items, and the find groups; a
     * build's own lists hold the menu's entries that it names by title.
     */
    public synchronized JsonObject menu(JsonObject req, String build) {
        JsonObject menu = obj(seed, "menu").deepCopy();
        JsonObject own = obj(build(build), "menu");
        List<JsonElement> all = own == null ? null : menuEntries();
        for (String list : own == null ? new ArrayList<String>() : own.keySet()) {
            JsonArray entries = new JsonArray();
            for (JsonElement title : arr(own, list)) {
                for (JsonElement entry : all) {
                    if (same(str(entry.getAsJsonObject(), "title"), title.getAsString())) {
                        entries.add(entry.deepCopy());
                        break;
                    }
                }
            }
            menu.add(list, entries);
        }
        return withContent(result(true, ""), menu);
    }

    /** Every entry of the menu: its lists' and its categories' entries. */
    List<JsonElement> menuEntries() {
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (Map.Entry<String, JsonElement> list : obj(seed, "menu").entrySet()) {
            for (JsonElement entry : list.getValue().getAsJsonArray()) {
                JsonObject group = entry.getAsJsonObject();
                all.addAll(group.has("menuItems") ? arr(group, "menuItems").asList() : Collections.singletonList(entry));
            }
        }
        return all;
    }

    /** A build other than the default one, as the data file's "builds" names it (the config's payload), else null. */
    public JsonObject build(String name) {
        return name == null ? null : obj(obj(seed, "builds"), name);
    }

    /**
     * A content answer as the build reads it: a row whose target type the build's "targets" names
     * gets that type, and as the target's id the row's field that it names.
     */
    public JsonObject forBuild(JsonObject answer, String build) {
        JsonObject targets = obj(build(build), "targets");
        for (JsonElement row : arr(obj(answer, "content"), "items")) {
            JsonObject target = obj(row.getAsJsonObject(), "targetView");
            JsonObject own = targets == null || str(target, "type") == null ? null : obj(targets, str(target, "type"));
            if (own != null) {
                target.addProperty("type", str(own, "type"));
                target.addProperty("id", str(row.getAsJsonObject(), str(own, "id")));
            }
        }
        return answer;
    }

    public synchronized JsonObject category(JsonObject req) {
        String id = str(req, "id", "menuId", "categoryId");
        JsonObject cat = obj(obj(seed, "categories"), id == null ? "" : id);
        if (cat == null) {
            return result(false, "no category " + id);
        }
        JsonObject content = cat.deepCopy();
        content.addProperty("menuId", id);
        return withContent(result(true, ""), content);
    }

    // ------------------------------------------------------------------ th.jx.feed.content

    public synchronized JsonObject content(JsonObject req) {
        String mode = str(req, "mode");
        String menuId = str(req, "menuId");
        String viewer = userIdOf(req);
        if ("homepage".equals(mode)) {
            return homepage(viewer);
        } else if ("followlist".equals(mode) || "allresponselist".equals(mode) || "responselist".equals(mode)) {
            String fromFlag = str(req, "fromFlag");
            List<JsonElement> list = new ArrayList<JsonElement>();
            for (JsonObject c : commentsOf(itemIdOf(req), "1".equals(fromFlag) ? Boolean.TRUE : null)) {
                list.add(commentView(c, viewer, false));
            }
            return page(list, req);
        } else if ("hfhome".equals(mode)) {
            JsonObject answer = page(rows(questionsOf(null), viewer), req);
            JsonObject header = obj(seed, "hfhome").deepCopy();
            JsonArray gallery = new JsonArray();
            gallery.add(header);
            obj(answer, "content").add("galleryItems", gallery);
            return answer;
        } else if ("latestquestionlist".equals(mode) || "departmentdetail".equals(mode)) {
            String dept = str(req, "deptId", "dept_code", "id");
            boolean one = "departmentdetail".equals(mode);
            JsonObject answer = page(rows(questionsOf(one ? dept : null), viewer), req);
            JsonObject deptItem = one ? deptByCode(dept) : null;
            if (deptItem != null) {
                JsonArray gallery = new JsonArray();
                gallery.add(row(deptItem, viewer));
                obj(answer, "content").add("galleryItems", gallery);
            }
            return answer;
        } else if ("lottery".equals(mode)) {
            return page(rows(itemsIn("lottery", null), viewer), req);
        } else if ("epg".equals(mode)) {
            return epg(req);
        } else if ("episode".equals(mode) || "episodes".equals(mode)) {
            return episodes(req);
        } else if ("publishhelp".equals(mode)) {
            return publishPost(req, "help");
        } else if ("search".equals(mode)) {
            return search(req, viewer);
        }
        if ("myfavorites".equals(menuId)) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            LinkedHashSet<String> favs = favourites.get(viewer);
            if (favs != null) {
                for (String id : favs) {
                    if (items.get(id) != null) {
                        list.add(0, items.get(id));
                    }
                }
            }
            return page(rows(list, viewer), req);
        } else if ("mymoments".equals(menuId) || "mypaiker".equals(menuId)) {
            return page(rows(postsBy(viewer, menuId.substring(2)), viewer), req);
        } else if ("mylocalcity".equals(menuId)) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject it : sortedItems()) {
                if (same(str(it, "userId"), viewer) && "localView".equals(targetType(it))) {
                    list.add(it);
                }
            }
            return page(rows(list, viewer), req);
        } else if ("myfollows".equals(menuId)) {
            List<JsonElement> list = new ArrayList<JsonElement>();
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject c : comments) {
                if (same(str(c, "userId"), viewer)) {
                    mine.add(c);
                }
            }
            Collections.sort(mine, NEWEST_FIRST);
            for (JsonObject c : mine) {
                list.add(commentView(c, viewer, true));
            }
            return page(list, req);
        } else if ("contentlist".equals(menuId)) {
            String person = str(req, "targetId", "personId");
            person = person == null ? viewer : person;
            List<JsonObject> list = new ArrayList<JsonObject>(postsBy(person, "moments"));
            list.addAll(postsBy(person, "paiker"));
            Collections.sort(list, NEWEST_FIRST);
            JsonObject answer = page(rows(list, viewer), req);
            obj(answer, "content").add("user", userView(person, viewer));
            return answer;
        } else if ("fanslist".equals(menuId) || "followlist".equals(menuId) || "attentionlist".equals(menuId)) {
            String person = str(req, "targetId", "personId");
            person = person == null ? viewer : person;
            List<String> ids = "fanslist".equals(menuId) ? fansOf(person) : new ArrayList<String>(followsOf(person));
            List<JsonElement> list = new ArrayList<JsonElement>();
            for (String uid : ids) {
                list.add(userView(uid, viewer));
            }
            return page(list, req);
        }
        if (str(req, "keyword", "keywords", "kw") != null) {
            return search(req, viewer);
        }
        if (req.has("filter") || str(req, "lat", "latitude") != null) {
            return filtered(req, viewer);
        }
        return categoryPage(req, viewer);
    }

    List<JsonObject> sortedItems() {
        List<JsonObject> list = new ArrayList<JsonObject>(items.values());
        Collections.sort(list, NEWEST_FIRST);
        return list;
    }

    /** Items of a menu; category null, "all" or the menu id itself means the whole menu. */
    List<JsonObject> itemsIn(String menuId, String category) {
        boolean whole = category == null || "all".equals(category) || category.equals(menuId);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject it : sortedItems()) {
            if ((menuId == null || same(str(it, "menuId"), menuId)) && (whole || same(str(it, "category"), category))) {
                list.add(it);
            }
        }
        return list;
    }

    List<JsonObject> postsBy(String uid, String menuId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject it : sortedItems()) {
            if (uid != null && same(str(it, "userId"), uid) && same(str(it, "menuId"), menuId)) {
                list.add(it);
            }
        }
        return list;
    }

    List<JsonObject> questionsOf(String dept) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject it : itemsIn("help", null)) {
            if (dept == null || same(str(it, "dept_code"), dept) || same(str(it, "category"), dept)) {
                list.add(it);
            }
        }
        return list;
    }

    JsonObject deptByCode(String code) {
        for (JsonObject it : itemsIn("dept", null)) {
            if (same(str(it, "code"), code) || same(str(it, "id"), code)) {
                return it;
            }
        }
        return null;
    }

    /** Finds the menu of a category tab id when a request names only the tab. */
    String menuOfTab(String tabId) {
        JsonObject cats = obj(seed, "categories");
        for (Map.Entry<String, JsonElement> e : cats.entrySet()) {
            for (JsonElement tab : arr(e.getValue().getAsJsonObject(), "items")) {
                JsonObject params = obj(tab.getAsJsonObject(), "params");
                if (same(str(params, "id"), tabId) && !"all".equals(tabId)) {
                    return str(params, "menuId") == null ? e.getKey() : str(params, "menuId");
                }
            }
        }
        return null;
    }

    JsonObject categoryPage(JsonObject req, String viewer) {
        String tab = str(req, "id", "categoryId");
        String menuId = str(req, "menuId");
        if ("home".equals(menuId) && itemsIn(menuId, null).isEmpty()) {
            return homeCategory(req, viewer);
        }
        if (menuId == null) {
            menuId = menuOfTab(tab);
        }
        List<JsonObject> list = menuId == null ? itemsIn(null, tab) : itemsIn(menuId, tab);
        if (list.isEmpty() && menuOfTab(tab) != null) {
            // A menu that gathers others (the local city's recruit and secondhand tabs) keeps its
            // own id in the request; the tab names the menu whose items it shows.
            list = itemsIn(menuOfTab(tab), tab);
        }
        List<JsonObject> gallery = new ArrayList<JsonObject>();
        for (JsonObject it : list) {
            if (Boolean.TRUE.equals(bool(it, "gallery"))) {
                gallery.add(it);
            }
        }
        JsonObject answer = page(rows(list, viewer), req);
        if (!gallery.isEmpty() && pageIndexOf(req) == 0) {
            JsonArray g = new JsonArray();
            for (JsonElement r : rows(gallery, viewer)) {
                g.add(r);
            }
            obj(answer, "content").add("galleryItems", g);
        }
        return answer;
    }

    JsonObject search(JsonObject req, String viewer) {
        String keyword = str(req, "keyword", "keywords", "kw");
        String menuId = "hangfeng".equals(str(req, "menuId")) ? "help" : str(req, "menuId"); // the hotline's questions
        if (menuId != null && obj(obj(seed, "categories"), menuId) == null && itemsIn(menuId, null).isEmpty()) {
            menuId = null;
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject it : itemsIn(menuId, null)) {
            String text = str(it, "title") + " " + str(it, "description") + " " + str(it, "content");
            if (keyword == null || text.contains(keyword)) {
                list.add(it);
            }
        }
        JsonObject answer = page(rows(list, viewer), req);
        obj(answer, "content").add("questionItems", obj(answer, "content").get("items").deepCopy());
        return answer;
    }

    JsonObject filtered(JsonObject req, String viewer) {
        JsonObject filter = obj(req, "filter");
        if (filter == null && str(req, "filter") != null) {
            try {
                filter = JsonParser.parseString(str(req, "filter")).getAsJsonObject();
            } catch (RuntimeException e) {
                filter = null;
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject it : itemsIn(str(req, "menuId"), str(req, "id"))) {
            boolean ok = true;
            if (filter != null) {
                for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
                    String want = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
                    if (want != null && want.length() > 0 && !want.equals("0") && !want.equals(str(it, e.getKey()))) {
                        ok = false;
                    }
                }
            }
            if (ok) {
                list.add(it);
            }
        }
        final String lat = str(req, "lat", "latitude");
        final String lon = str(req, "lon", "lng", "longitude");
        if (lat != null && lon != null) {
            Collections.sort(list, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
                }
            });
        }
        return page(rows(list, viewer), req);
    }

    static double distance(JsonObject item, String lat, String lon) {
        JsonObject c = obj(item, "commodity");
        try {
            double dLat = Double.parseDouble(str(c, "latitude")) - Double.parseDouble(lat);
            double dLon = Double.parseDouble(str(c, "longitude")) - Double.parseDouble(lon);
            return dLat * dLat + dLon * dLon;
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    JsonObject homepage(String viewer) {
        JsonArray models = new JsonArray();
        for (JsonElement e : arr(seed, "homepage")) {
            JsonObject def = e.getAsJsonObject();
            JsonObject m = new JsonObject();
            m.addProperty("type", str(def, "type"));
            m.addProperty("title", str(def, "title"));
            JsonObject source = obj(def, "source");
            JsonArray rows = new JsonArray();
            if (source != null) {
                List<JsonObject> list = itemsIn(str(source, "menuId"), str(source, "category"));
                for (int i = 0; i < list.size() && i < num(source, 3, "count"); i++) {
                    JsonObject r = row(list.get(i), viewer);
                    if (str(def, "targetType") != null) { // the home page opens these on another screen
                        obj(r, "targetView").addProperty("type", str(def, "targetType"));
                    }
                    rows.add(r);
                }
            }
            m.add("items", rows);
            if ("vod".equals(str(def, "type"))) {
                m.add("multiVodItems", rows.deepCopy());
            }
            JsonArray menuItems = new JsonArray();
            if ("find".equals(str(def, "menuItems"))) {
                for (JsonElement group : arr(obj(seed, "menu"), "menuCategory")) {
                    menuItems.addAll(arr(group.getAsJsonObject(), "menuItems").deepCopy());
                }
            }
            m.add("menuItems", menuItems);
            models.add(m);
        }
        JsonObject content = new JsonObject();
        content.add("dataModel", models);
        return withContent(result(true, ""), content);
    }

    /**
     * The home category of the sliding-menu main screens: the home page's sources as one list, each
     * a layout group. The first source's rows are the carousel: their target's menu id is "homead",
     * and they open in the app.
     */
    JsonObject homeCategory(JsonObject req, String viewer) {
        List<JsonElement> all = new ArrayList<JsonElement>();
        int section = 0;
        for (JsonElement e : arr(seed, "homepage")) {
            JsonObject source = obj(e.getAsJsonObject(), "source");
            boolean carousel = all.isEmpty();
            if (!carousel && source != null) {
                section++;
            }
            List<JsonObject> list = source == null ? new ArrayList<JsonObject>()
                    : itemsIn(str(source, "menuId"), str(source, "category"));
            for (int i = 0; i < list.size() && i < num(source, 3, "count"); i++) {
                JsonObject r = row(list.get(i), viewer);
                if (!r.has("thumbUrls")) {
                    // The home rows read the first picture name without a check: "" is none.
                    JsonArray none = new JsonArray();
                    none.add("");
                    r.add("thumbUrls", none);
                }
                // The section's layout group: template4 is the carousel, template1-3 the sections.
                r.addProperty("group", carousel ? "template4" : "template" + section);
                if (carousel) {
                    obj(r, "targetView").addProperty("menuId", "homead");
                    r.addProperty("showMode", "1");
                }
                all.add(r);
            }
        }
        return page(all, req);
    }

    /** The programme guide of one channel for one day (0 = today, -6 = six days ago). */
    public synchronized JsonObject epg(JsonObject req) {
        String channel = str(req, "channel", "channelId", "id");
        int offset = num(req, 0, "day");
        JsonObject item = items.get(channel);
        if (item != null && str(item, "channel") != null) {
            channel = str(item, "channel");
        }
        String date = day(offset);
        Date now = new Date();
        String live = null;
        for (JsonObject it : items.values()) {
            if (same(str(it, "channel"), channel)) {
                live = str(it, "videoUrl");
            }
        }
        JsonArray programs = new JsonArray();
        for (JsonElement e : arr(obj(seed, "epg"), channel == null ? "" : channel)) {
            JsonArray slot = e.getAsJsonArray();
            String start = date + " " + slot.get(0).getAsString();
            String ppt = "_" + start.replaceAll("[^0-9]", "") + ".m3u8";
            JsonObject p = new JsonObject();
            p.addProperty("name", slot.get(1).getAsString());
            p.addProperty("start", start);
            p.addProperty("ppt", ppt);
            p.addProperty("videoUrl", live == null ? "" : live.replace(".m3u8", ppt));
            Date begins = parseTime(start);
            p.addProperty("play", begins != null && begins.before(now));
            programs.add(p);
        }
        JsonObject answer = result(true, "");
        answer.addProperty("channel", channel);
        answer.addProperty("date", date);
        answer.add("programs", programs);
        return answer;
    }

    JsonObject episodes(JsonObject req) {
        JsonObject item = items.get(itemIdOf(req));
        List<JsonElement> list = new ArrayList<JsonElement>();
        if (item != null) {
            for (JsonElement e : arr(item, "episodes")) {
                JsonObject ep = e.getAsJsonObject().deepCopy();
                ep.addProperty("type", "episode");
                ep.addProperty("description", str(ep, "subtitle"));
                ep.add("thumbUrls", item.has("thumbUrls") ? item.get("thumbUrls").deepCopy() : new JsonArray());
                JsonObject t = new JsonObject();
                t.addProperty("id", str(ep, "id"));
                t.addProperty("type", "episode");
                t.addProperty("menuId", str(item, "menuId"));
                t.addProperty("videoUrl", str(ep, "videoUrl"));
                ep.add("targetView", t);
                String url = str(ep, "videoUrl");
                String file = url == null ? null : findDownload(str(ep, "id"), url.substring(url.lastIndexOf('/') + 1));
                if (file != null) { // the size a download of the episode expects
                    ep.addProperty("fileSize", files.get(file).length);
                }
                list.add(ep);
            }
        }
        return page(list, req);
    }

    // ------------------------------------------------------------------ th.jx.feed.summary

    public synchronized JsonObject summary(JsonObject req) {
        String id = itemIdOf(req);
        JsonObject item = items.get(id);
        if (item == null) {
            return result(false, "no item " + id);
        }
        if ("1".equals(str(req, "handleFlag"))) {
            // The click count rises only when the request carries handleFlag "1"; other summary
            // reads leave it unchanged.
            item.addProperty("clickCount", num(item, 0, "clickCount") + 1);
        }
        String viewer = userIdOf(req);
        String candidateId = str(req, "candidateId");
        if (candidateId != null && item.has("candidateItems")) {
            JsonObject cand = findCandidate(item, candidateId);
            if (cand == null) {
                return result(false, "no candidate " + candidateId);
            }
            JsonObject c = cand.deepCopy();
            String[] rank = rankOf(item, candidateId);
            c.addProperty("id", id);
            c.addProperty("title", str(cand, "name"));
            c.addProperty("type", "candidate");
            c.addProperty("curVoteNumber", String.valueOf(num(cand, 0, "curVoteNumber")));
            c.addProperty("rank", rank[0]);
            c.addProperty("dropNumber", rank[1]);
            c.addProperty("voteStatus", voteStatus(item));
            c.addProperty("voteType", str(item, "voteType"));
            String text = str(cand, "summary");
            c.addProperty("summary", Base64.getEncoder().encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
            return withContent(result(true, ""), c);
        }
        boolean rankOrder = req.has("rank") || (str(req, "menuId") == null && item.has("candidateItems"));
        return withContent(result(true, ""), summaryContent(item, viewer, rankOrder, str(req, "keyword", "keywords")));
    }

    // ------------------------------------------------------------------ th.jx.app: actions by mode

    public synchronized JsonObject app(JsonObject req) {
        String mode = str(req, "mode");
        mode = mode == null ? "" : mode;
        String uid = userIdOf(req);
        String id = itemIdOf(req);
        switch (mode) {
            case "signin": return signin(req);
            case "fetchsmscode": return fetchSmsCode(req);
            case "checksmscode": return checkSmsCode(req);
            case "forgotpassword": return forgotPassword(req);
            case "update": return updateOne(req);
            case "signup": return signup(req);
            case "updateAll": case "updateall": return updateAll(req);
            case "creditlist": {
                JsonObject content = new JsonObject();
                content.add("items", arr(seed, "credits").deepCopy());
                return withContent(result(true, ""), content);
            }
            case "creditaction": return creditAction(uid, str(req, "actionType", "type"));
            case "favorite": case "like": return favourite(req, uid, id);
            case "deletefavorite": {
                LinkedHashSet<String> favs = favourites.get(uid);
                boolean removed = favs != null && favs.remove(id);
                if (!removed && uid == null) { // no user id sent: remove it from every list
                    for (LinkedHashSet<String> set : favourites.values()) {
                        removed |= set.remove(id);
                    }
                }
                return result(removed, removed ? "已取消收藏" : "没有这条收藏");
            }
            case "comment": case "moments": case "paiker": case "reply": return comment(req, uid, id);
            case "deletefollow": return deleteComment(req, uid);
            case "deletemoments": case "deletepaiker": case "deletepost": return deletePost(uid, id);
            case "likemoments": case "likepaiker": return likePost(uid, id);
            case "resultpair": { // (menu id, item id) deletes a local item; (post id, user id) likes a post
                String first = str(req, "account");
                String second = str(req, "code");
                JsonObject local = items.get(second);
                if (local != null && same(str(local, "menuId"), first)) {
                    JsonObject delete = req.deepCopy();
                    delete.addProperty("mode", "deletelocal");
                    delete.addProperty("id", second);
                    return app(delete);
                }
                return likePost(second, first);
            }
            case "follow": case "unfollow": {
                String target = str(req, "targetId", "personId", "followId");
                if (uid == null || target == null || users.get(target) == null) {
                    return result(false, "用户不存在");
                }
                if (mode.equals("follow")) {
                    followsOf(uid).add(target);
                } else {
                    followsOf(uid).remove(target);
                }
                return withContent(result(true, ""), userView(target, uid));
            }
            case "signature": {
                JsonObject u = users.get(uid);
                if (u == null) {
                    return result(false, "用户不存在");
                }
                u.addProperty("signature", str(req, "signature", "content") == null ? "" : str(req, "signature", "content"));
                return result(true, "");
            }
            case "baoming": case "signupevent": return signupEvent(req, uid, id);
            case "publishmoments": case "publishpaiker": {
                String menu = mode.equals("publishpaiker") || "paiker".equals(str(req, "menuId"))
                        || "paiker".equals(str(req, "category")) ? "paiker" : "moments"; // a paike is posted under its menu
                return publishPost(req, menu);
            }
            case "publishhelp": return publishPost(req, "help");
            case "deleteunfinished": case "finish": case "finishmoments": {
                Set<String> pending = pendingUploads.get(id);
                if (mode.equals("deleteunfinished") && pending != null && !pending.isEmpty()) {
                    removeItem(id);
                    return result(true, "已删除未完成的发布");
                }
                return result(true, "");
            }
            case "publishlocal": case "updatelocal": return publishLocal(req, mode.equals("updatelocal"));
            case "deletelocal": {
                JsonObject item = items.get(id);
                if (item == null || (uid != null && !same(str(item, "userId"), uid))) {
                    return result(false, "不能删除");
                }
                removeItem(id);
                return result(true, "删除成功");
            }
            case "polling": case "vote": return vote(req, uid, id);
            case "weather": return weather(req);
            case "feedback": case "publishquestion": case "shake": case "yaoyaole": return record(mode, req, uid, id);
            case "followlink": {
                JsonObject content = new JsonObject();
                content.add("items", arr(obj(seed, "followLinks"), str(req, "branchId")).deepCopy()); // the branch's own about page
                return withContent(result(true, ""), content);
            }
            default: return result(false, "unknown mode " + mode);
        }
    }

    // ------------------------------------------------------------------ accounts

    JsonObject account(JsonObject u, String message) {
        JsonObject a = result(true, message);
        for (String key : new String[]{"id", "name", "email", "phone", "gender", "avatarImg", "signature"}) {
            a.addProperty(key, str(u, key) == null ? "" : str(u, key));
        }
        a.addProperty("credit", num(u, 0, "credit"));
        return a;
    }

    JsonObject userByNameOrPhone(String text) {
        for (JsonObject u : users.values()) {
            if (text != null && (text.equals(str(u, "name")) || text.equals(str(u, "phone")))) {
                return u;
            }
        }
        return null;
    }

    JsonObject signin(JsonObject req) {
        JsonObject u = userByNameOrPhone(str(req, "name", "phone"));
        if (u == null || !same(str(u, "password"), str(req, "password"))) {
            return result(false, "用户名或密码错误");
        }
        return account(u, "登录成功");
    }

    JsonObject fetchSmsCode(JsonObject req) {
        String phone = str(req, "phone");
        if (phone == null) {
            return result(false, "请输入手机号");
        }
        // The six-digit code goes only to the log and to ContentServer.lastSmsCode; no SMS is
        // sent. Asking again replaces the phone's code and drops any earlier verification of it.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        verifiedPhones.remove(phone);
        System.out.println("[content-server] SMS code for " + phone + ": " + code);
        return result(true, "验证码已发送");
    }

    boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    JsonObject checkSmsCode(JsonObject req) {
        String phone = str(req, "phone");
        if (!codeMatches(phone, str(req, "verifcode", "code"))) {
            return result(false, "验证码错误");
        }
        verifiedPhones.add(phone);
        return result(true, "");
    }

    JsonObject forgotPassword(JsonObject req) {
        String phone = str(req, "phone");
        JsonObject u = userByNameOrPhone(phone);
        if (u == null) {
            return result(false, "该手机号未注册");
        }
        if (!verifiedPhones.contains(phone) && !codeMatches(phone, str(req, "verifcode"))) {
            return result(false, "请先验证手机号");
        }
        u.addProperty("password", str(req, "password"));
        verifiedPhones.remove(phone);
        smsCodes.remove(phone);
        return result(true, "密码已重置");
    }

    JsonObject signup(JsonObject req) {
        String name = str(req, "name");
        String phone = str(req, "phone");
        if (name == null && phone == null || str(req, "password") == null) {
            return result(false, "请填写用户名和密码");
        }
        if (phone != null && !codeMatches(phone, str(req, "verifcode"))) {
            return result(false, "验证码错误");
        }
        if (userByNameOrPhone(name) != null || (phone != null && userByNameOrPhone(phone) != null)) {
            return result(false, "用户名或手机号已注册");
        }
        JsonObject u = new JsonObject();
        String id = newId();
        u.addProperty("id", id);
        u.addProperty("name", name == null ? phone : name);
        for (String key : new String[]{"phone", "email", "password", "gender", "recommendNo"}) {
            if (str(req, key) != null) {
                u.addProperty(key, str(req, key));
            }
        }
        u.addProperty("credit", 0);
        u.addProperty("date", now());
        // A sign-up without an avatar gets a path that names no stored file, so a request for that
        // image falls through to the generated PNG of ContentServer.sendImage.
        u.addProperty("avatarImg", str(req, "avatar") == null ? "avatars/" + id + ".png" : saveAvatar(id, str(req, "avatar")));
        users.put(id, u);
        smsCodes.remove(phone);
        return account(u, "注册成功");
    }

    JsonObject updateAll(JsonObject req) {
        JsonObject u = users.get(str(req, "id", "userId"));
        if (u == null) {
            return result(false, "用户不存在");
        }
        String phone = str(req, "phone");
        if (phone != null && !phone.equals(str(u, "phone")) && !codeMatches(phone, str(req, "verifcode"))) {
            return result(false, "验证码错误");
        }
        if (str(req, "oldPassword") != null && !same(str(req, "oldPassword"), str(u, "password"))) {
            return result(false, "原密码错误");
        }
        JsonObject other = userByNameOrPhone(str(req, "name"));
        if (other != null && other != u) {
            return result(false, "用户名已被使用");
        }
        for (String key : new String[]{"name", "password", "email", "phone", "gender"}) {
            if (str(req, key) != null) {
                u.addProperty(key, str(req, key));
            }
        }
        if (str(req, "avatar") != null) {
            u.addProperty("avatarImg", saveAvatar(str(u, "id"), str(req, "avatar")));
        }
        return account(u, "修改成功");
    }

    /** The request's type names the field that changes; the value is in the field of that name. */
    JsonObject updateOne(JsonObject req) {
        JsonObject u = users.get(str(req, "id", "userId"));
        String type = str(req, "type");
        String value = type == null ? null : str(req, type);
        if (u == null || value == null) {
            return result(false, "修改失败");
        }
        if (type.equals("avatar")) {
            u.addProperty("avatarImg", saveAvatar(str(u, "id"), value));
        } else {
            u.addProperty(type, value);
        }
        return account(u, "修改成功");
    }

    String saveAvatar(String uid, String base64) {
        String path = "avatars/" + uid + "-" + newId() + ".jpg";
        try {
            files.put(path, Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", "")));
        } catch (IllegalArgumentException e) {
            // Unreadable Base64 leaves no stored file; the returned path is then served as a
            // generated PNG, like a missing avatar.
            return "avatars/" + uid + ".png";
        }
        return path;
    }

    JsonObject creditAction(String uid, String actionType) {
        JsonObject u = users.get(uid);
        JsonObject rule = null;
        for (JsonElement e : arr(seed, "credits")) {
            if (same(str(e.getAsJsonObject(), "actionType"), actionType)) {
                rule = e.getAsJsonObject();
            }
        }
        if (u == null || rule == null) {
            return result(false, "无效的积分操作");
        }
        String key = uid + "|" + actionType;
        // A onceByDay rule compares today's date with the last day stored under uid|actionType.
        // Other rule types add credit on every call, though the day is still recorded.
        if ("onceByDay".equals(str(rule, "type")) && day(0).equals(creditDays.get(key))) {
            return result(false, "今天已经加过积分");
        }
        creditDays.put(key, day(0));
        u.addProperty("credit", num(u, 0, "credit") + num(rule, 0, "addCount"));
        JsonObject answer = result(true, "积分+" + num(rule, 0, "addCount"));
        answer.addProperty("credit", num(u, 0, "credit"));
        return answer;
    }

    // ------------------------------------------------------------------ favourites, comments, likes

    JsonObject favourite(JsonObject req, String uid, String id) {
        if (uid == null || items.get(id) == null) {
            return result(false, uid == null ? "请先登录" : "内容不存在");
        }
        LinkedHashSet<String> favs = favourites.get(uid);
        if (favs == null) {
            favs = new LinkedHashSet<String>();
            favourites.put(uid, favs);
        }
        boolean add = !"false".equals(str(req, "like", "favorite", "liked", "add"));
        if (add) {
            favs.add(id);
        } else {
            favs.remove(id);
        }
        return result(true, add ? "收藏成功" : "已取消收藏");
    }

    /** Item state after a comment or like: counts, newest comments and the likers. */
    JsonObject itemState(String id, String viewer) {
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        List<JsonObject> all = commentsOf(id, null);
        content.addProperty("followCount", all.size());
        JsonObject item = items.get(id);
        boolean post = item != null && ("post".equals(str(item, "type")) || "paiker".equals(str(item, "type")));
        content.add("hotFollows", post ? commentViews(commentsOf(id, Boolean.FALSE), 5, viewer) : commentViews(all, 5, viewer));
        content.add("xiaobianFollows", commentViews(commentsOf(id, Boolean.TRUE), 1, viewer));
        content.addProperty("likeCount", likeCount(id));
        content.add("likeUser", likeUsers(id, viewer));
        return content;
    }

    JsonObject comment(JsonObject req, String uid, String id) {
        String text = str(req, "content", "text", "comment");
        if (uid == null || users.get(uid) == null) {
            return result(false, "请先登录");
        }
        if (items.get(id) == null || text == null) {
            return result(false, items.get(id) == null ? "内容不存在" : "评论不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.addProperty("itemId", id);
        c.addProperty("userId", uid);
        if (str(req, "toUserId") != null && users.get(str(req, "toUserId")) != null) {
            c.addProperty("toUserId", str(req, "toUserId"));
        }
        c.addProperty("content", text);
        c.addProperty("star", num(req, 0, "star"));
        c.addProperty("date", now());
        c.addProperty("editor", Boolean.TRUE.equals(bool(users.get(uid), "editor")));
        comments.add(c);
        JsonObject state = itemState(id, uid);
        JsonArray hot = new JsonArray();
        hot.add(commentView(c, uid, false)); // the client takes hotFollows[0] as the new comment
        for (JsonElement e : state.getAsJsonArray("hotFollows")) {
            if (!same(str(e.getAsJsonObject(), "id"), str(c, "id"))) {
                hot.add(e);
            }
        }
        state.add("hotFollows", hot);
        return withContent(result(true, "评论成功"), state);
    }

    JsonObject deleteComment(JsonObject req, String uid) {
        String followId = str(req, "followId", "commentId");
        String itemId = str(req, "id");
        if (followId == null) { // a builder that sends the comment id as id
            followId = itemId;
        }
        for (Iterator<JsonObject> i = comments.iterator(); i.hasNext(); ) {
            JsonObject c = i.next();
            if (same(str(c, "id"), followId)) {
                if (uid != null && !same(str(c, "userId"), uid)) {
                    return result(false, "只能删除自己的评论");
                }
                i.remove();
                return withContent(result(true, "删除成功"), itemState(str(c, "itemId"), uid));
            }
        }
        return result(false, "评论不存在");
    }

    JsonObject deletePost(String uid, String id) {
        JsonObject item = items.get(id);
        if (item == null) {
            return result(false, "内容不存在");
        }
        if (uid != null && !same(str(item, "userId"), uid)) {
            return result(false, "只能删除自己的发布");
        }
        removeItem(id);
        return result(true, "删除成功");
    }

    void removeItem(String id) {
        JsonObject item = items.remove(id);
        for (Iterator<JsonObject> i = comments.iterator(); i.hasNext(); ) {
            if (same(str(i.next(), "itemId"), id)) {
                i.remove();
            }
        }
        likes.remove(id);
        pendingUploads.remove(id);
        for (LinkedHashSet<String> set : favourites.values()) {
            set.remove(id);
        }
        if (item != null) {
            String prefix = str(item, "menuId") + "/" + id + "/";
            for (Iterator<String> i = files.keySet().iterator(); i.hasNext(); ) {
                if (i.next().startsWith(prefix)) {
                    i.remove();
                }
            }
        }
    }

    JsonObject likePost(String uid, String id) {
        if (uid == null || items.get(id) == null) {
            return result(false, uid == null ? "请先登录" : "内容不存在");
        }
        Set<String> set = likes.get(id);
        if (set == null) {
            set = new LinkedHashSet<String>();
            likes.put(id, set);
        }
        if (!set.add(uid)) {
            return withContent(result(false, "已经赞过了"), itemState(id, uid));
        }
        return withContent(result(true, ""), itemState(id, uid));
    }

    // ------------------------------------------------------------------ publishing

    /** A moment, paike or help question; the images and video arrive afterwards as uploads. */
    JsonObject publishPost(JsonObject req, String menuId) {
        String uid = userIdOf(req);
        if (uid == null || users.get(uid) == null) {
            return result(false, "请先登录");
        }
        String id = newId();
        String text = str(req, "content", "text", "tag");
        List<String> images = stringList(req, "images");
        if (images.isEmpty()) {
            images = stringList(req, "tags");
        }
        String video = str(req, "video", "videoName");
        String mediaType = str(req, "mediaType", "contentType");
        if (mediaType == null) {
            mediaType = video != null ? "video" : images.isEmpty() ? "text" : "image";
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("menuId", menuId);
        String category = str(req, "category", "categoryId", "dept_code");
        item.addProperty("category", category == null ? "all" : category);
        item.addProperty("type", menuId.equals("paiker") ? "paiker" : menuId.equals("help") ? "post_3" : "post");
        item.addProperty("title", text == null ? "" : text.length() > 20 ? text.substring(0, 20) : text);
        item.addProperty("description", text == null ? "" : text);
        item.addProperty("content", text == null ? "" : text);
        item.addProperty("date", now());
        item.addProperty("userId", uid);
        item.addProperty("contentType", mediaType);
        Set<String> pending = new LinkedHashSet<String>();
        List<String> paths = new ArrayList<String>();
        for (String name : images) {
            paths.add(menuId + "/" + id + "/" + name);
        }
        pending.addAll(paths);
        item.add("thumbUrls", strings(paths));
        if (video != null) {
            item.addProperty("videoUrl", video);
            item.addProperty("fileSize", 0);
            item.addProperty("pictureUrl", menuId + "/" + id + "/thumb.png");
            if (paths.isEmpty()) {
                paths.add(menuId + "/" + id + "/thumb.png");
                item.add("thumbUrls", strings(paths));
            }
            pending.add(menuId + "/" + id + "/" + video);
        } else if (!paths.isEmpty()) {
            item.addProperty("pictureUrl", paths.get(0));
        }
        if (menuId.equals("help")) {
            item.addProperty("dept_code", category);
            item.addProperty("response_status", "0");
        }
        JsonObject target = new JsonObject();
        target.addProperty("type", menuId.equals("help") ? "deptQuestion" : "text");
        item.add("targetView", target);
        items.put(id, item);
        pendingUploads.put(id, pending);
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        return withContent(result(true, id), content);
    }

    /** Parses the form page's text; the page hands an unclosed object that the app extends. */
    static JsonObject parseLenient(JsonElement data) {
        if (data != null && data.isJsonObject()) {
            return data.getAsJsonObject();
        }
        String text = data == null || !data.isJsonPrimitive() ? "" : data.getAsString().trim();
        String[] tries = {text, text + "}", "{" + text + "}", "{" + text};
        for (String t : tries) {
            try {
                JsonElement e = JsonParser.parseString(t);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // try the next repair
            }
        }
        return new JsonObject();
    }

    JsonObject publishLocal(JsonObject req, boolean update) {
        String uid = userIdOf(req);
        String menuId = str(req, "menuId", "type");
        JsonObject data = parseLenient(req.get("data"));
        if (data.size() == 0 && req.get("data") == null) {
            data = req.deepCopy(); // a builder that sends the form fields at the top level
        }
        if (uid == null || users.get(uid) == null) {
            return result(false, "请先登录");
        }
        JsonObject item;
        String id;
        if (update) {
            id = str(req, "id", "contentId");
            item = items.get(id);
            if (item == null || !same(str(item, "userId"), uid)) {
                return result(false, "不能修改");
            }
            menuId = str(item, "menuId");
        } else {
            if (menuId == null) {
                return result(false, "缺少栏目");
            }
            id = newId();
            item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("menuId", menuId);
            item.addProperty("category", "all");
            item.addProperty("type", "imageAndtext");
            item.addProperty("userId", uid);
            JsonObject target = new JsonObject();
            target.addProperty("type", "localView");
            item.add("targetView", target);
            items.put(id, item);
        }
        item.addProperty("date", now());
        item.add("data", data);
        item.addProperty("title", str(data, "title", "name") == null ? "" : str(data, "title", "name"));
        item.addProperty("description", str(data, "description", "content", "price") == null ? "" : str(data, "description", "content", "price"));
        List<String> images = stringList(data, "images");
        if (images.isEmpty()) {
            images = stringList(req, "images");
        }
        if (!images.isEmpty() || !update) {
            List<String> paths = new ArrayList<String>();
            for (String name : images) {
                paths.add(menuId + "/" + id + "/" + name);
            }
            item.add("thumbUrls", strings(paths));
            item.add("imageUrls", strings(paths));
            pendingUploads.put(id, new LinkedHashSet<String>(paths));
        }
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        return withContent(result(true, id), content);
    }

    /**
     * Stores an uploaded file under the item it belongs to (menuId/id/name) and updates the item;
     * returns the stored path.
     */
    public synchronized String upload(String id, String name, String type, byte[] bytes, boolean video) {
        JsonObject item = id == null ? null : items.get(id);
        String prefix = item != null ? str(item, "menuId") : type != null ? type : "uploads";
        String path = prefix + "/" + (id == null ? "0" : id) + "/" + name;
        files.put(path, bytes);
        if (item != null) {
            Set<String> pending = pendingUploads.get(id);
            if (pending != null) {
                pending.remove(path);
            }
            boolean isVideo = video || name.equals(str(item, "videoUrl")) || name.matches("(?i).*\\.(mp4|3gp|mov|m4v)$");
            if (isVideo) {
                item.addProperty("videoUrl", name);
                item.addProperty("fileSize", bytes.length);
                item.addProperty("contentType", "video");
            } else {
                List<String> thumbs = stringList(item, "thumbUrls");
                if (!thumbs.contains(path)) {
                    thumbs.add(path);
                    item.add("thumbUrls", strings(thumbs));
                    if (item.has("imageUrls")) {
                        item.add("imageUrls", strings(thumbs));
                    }
                }
                if (str(item, "pictureUrl") == null) {
                    item.addProperty("pictureUrl", path);
                }
            }
        }
        System.out.println("[content-server] stored upload " + path + " (" + bytes.length + " bytes)");
        return path;
    }

    /**
     * The stored path of a video to download: the item's folder, the VOD episode of that id and file
     * name or of that download name, or any file of that name.
     */
    public synchronized String findDownload(String id, String fileName) {
        JsonObject item = id == null ? null : items.get(id);
        if (item != null && files.containsKey(str(item, "menuId") + "/" + id + "/" + fileName)) {
            return str(item, "menuId") + "/" + id + "/" + fileName;
        }
        for (JsonObject it : items.values()) {
            for (JsonElement e : arr(it, "episodes")) {
                JsonObject ep = e.getAsJsonObject();
                String url = str(ep, "videoUrl");
                boolean named = same(str(ep, "videoName"), fileName)
                        || same(str(ep, "id"), id) && url != null && url.endsWith("/" + fileName);
                if (named && files.containsKey(url)) {
                    return url;
                }
            }
        }
        for (String path : files.keySet()) {
            if (path.endsWith("/" + fileName) || path.equals(fileName)) {
                return path;
            }
        }
        return null;
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** A channel's playlist or segment: "live/ch1.m3u8", timeshift "live/ch1_202612170600.m3u8", "live/ch1_20261217060000.ts". */
    static final java.util.regex.Pattern CHANNEL_MEDIA = java.util.regex.Pattern.compile("(.*?)(?:_(\\d{12}|\\d{14}))?\\.(m3u8|ts)");
    static final int PLAYLIST_SEGMENTS = 3;

    /**
     * A stored file, else what a channel with a stored one-second clip (e.g. "live/ch1.ts") serves: its
     * live playlist names the latest seconds' segments, a timeshift playlist those from its time on, and
     * each segment up to now plays the clip; a time still to come is not there.
     */
    public synchronized byte[] media(String path) {
        java.util.regex.Matcher m = CHANNEL_MEDIA.matcher(path);
        if (files.containsKey(path) || !m.matches() || !files.containsKey(m.group(1) + ".ts")) {
            return files.get(path);
        }
        // Live media is simulated from one stored clip of the channel. The live playlist starts
        // two seconds before now and names up to three one-second segments, with a discontinuity
        // tag before each later one because every segment restarts the clip. At second 1000, for
        // example, it starts at sequence 998 and names 998, 999 and 1000. A timeshift playlist
        // starts at its given time instead, lists at most three segments up to now and ends with
        // ENDLIST.
        long now = System.currentTimeMillis() / 1000;
        long first = m.group(2) == null ? now - PLAYLIST_SEGMENTS + 1 : secondOf(m.group(2));
        // An unreadable time (secondOf gives -1) or a time later than now gives null, which
        // ContentServer answers with a 404.
        if (first < 0 || first > now) {
            return null;
        }
        if (m.group(3).equals("ts")) {
            return files.get(m.group(1) + ".ts");
        }
        String channel = m.group(1).substring(m.group(1).lastIndexOf('/') + 1);
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:"
                + first + "\n#EXT-X-DISCONTINUITY-SEQUENCE:" + first + "\n");
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        for (long s = first; s <= now && s < first + PLAYLIST_SEGMENTS; s++) { // each segment starts the clip again
            list.append(s > first ? "#EXT-X-DISCONTINUITY\n" : "").append("#EXTINF:1.0,\n")
                    .append(channel).append('_').append(time.format(new Date(s * 1000))).append(".ts\n");
        }
        return list.append(m.group(2) == null ? "" : "#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The second of a time of 12 or 14 digits (yyyyMMddHHmm[ss]); -1 when unreadable. */
    static long secondOf(String digits) {
        try {
            return new SimpleDateFormat(digits.length() == 12 ? "yyyyMMddHHmm" : "yyyyMMddHHmmss", Locale.US).parse(digits).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    // ------------------------------------------------------------------ votes, sign-ups, records

    JsonObject vote(JsonObject req, String uid, String id) {
        JsonObject poll = items.get(id);
        String candidateId = str(req, "candidateId");
        JsonObject cand = poll == null ? null : findCandidate(poll, candidateId);
        if (cand == null) {
            return result(false, "候选不存在");
        }
        String status = voteStatus(poll);
        if (!status.equals("1")) {
            return result(false, status.equals("0") ? "投票尚未开始" : "投票已结束");
        }
        String voter = uid != null ? uid : str(req, "deviceId", "nickName", "channelCode");
        if (voter == null) {
            return result(false, "请先登录");
        }
        Set<String> voted = votes.get(id);
        if (voted == null) {
            voted = new LinkedHashSet<String>();
            votes.put(id, voted);
        }
        // voteType "1": one vote a day per voter in the poll; "2": one a day per candidate
        String key = voter + "|" + day(0) + ("2".equals(str(poll, "voteType")) ? "|" + candidateId : "");
        if (!voted.add(key)) {
            return result(false, "今天已经投过票了");
        }
        cand.addProperty("curVoteNumber", num(cand, 0, "curVoteNumber") + 1);
        String[] rank = rankOf(poll, candidateId);
        JsonObject content = new JsonObject();
        content.addProperty("curVoteNumber", String.valueOf(num(cand, 0, "curVoteNumber")));
        content.addProperty("rank", rank[0]);
        content.addProperty("dropNumber", rank[1]);
        return withContent(result(true, "投票成功"), content);
    }

    JsonObject signupEvent(JsonObject req, String uid, String id) {
        JsonObject item = items.get(id);
        String phone = str(req, "phone");
        if (item == null || phone == null || str(req, "name") == null) {
            return result(false, item == null ? "活动不存在" : "请填写姓名和电话");
        }
        Date now = new Date();
        Date begin = parseTime(str(item, "activityBeginTime"));
        Date end = parseTime(str(item, "activityEndTime"));
        if ((begin != null && now.before(begin)) || (end != null && now.after(end))) {
            return result(false, "不在报名时间内");
        }
        for (JsonObject r : records) {
            if ("signup".equals(str(r, "kind")) && same(str(r, "id"), id) && same(str(r, "phone"), phone)) {
                return result(false, "该手机号已报名");
            }
        }
        return record("signup", req, uid, id);
    }

    /** Feedback, sign-ups, hotline questions and shakes are kept as records. */
    JsonObject record(String kind, JsonObject req, String uid, String id) {
        JsonObject r = req.deepCopy();
        r.addProperty("kind", kind);
        r.addProperty("date", now());
        if ("shake".equals(kind) || "yaoyaole".equals(kind)) {
            JsonObject item = items.get(id);
            if (uid == null || item == null) {
                return result(false, item == null ? "没有活动" : "请先登录");
            }
            r.addProperty("kind", "shake");
            for (JsonObject old : records) {
                if ("shake".equals(str(old, "kind")) && same(str(old, "id"), id) && same(userIdOf(old), uid)
                        && str(old, "date").startsWith(day(0))) {
                    return result(false, "今天已经摇过了，明天再来");
                }
            }
            List<String> prizes = stringList(item, "prizes");
            // The prize is drawn at random from the item's prizes, with "谢谢参与" when the item lists
            // none. Each user gets one shake per item and day.
            String prize = prizes.isEmpty() ? "谢谢参与" : prizes.get(random.nextInt(prizes.size()));
            r.addProperty("prize", prize);
            records.add(r);
            return result(true, prize);
        }
        if ("publishquestion".equals(kind)) {
            JsonObject q = new JsonObject();
            q.addProperty("id", questions.size() + 1);
            q.addProperty("title", str(req, "title"));
            q.addProperty("question", str(req, "content", "question"));
            JsonObject dept = deptByCode(str(req, "dept_code"));
            q.addProperty("department", dept == null ? "" : str(dept, "title"));
            q.addProperty("dept", str(req, "dept_code"));
            q.addProperty("entry_date", now().substring(0, 16));
            q.addProperty("reply", "");
            q.addProperty("reply_date", "null");
            questions.add(q);
            JsonObject help = new JsonObject();
            help.addProperty("content", str(req, "title") + "\n" + str(req, "content"));
            help.addProperty("category", str(req, "dept_code"));
            help.addProperty("userId", uid == null ? "1" : uid);
            // The question is also published as a help post under user "1" when no user id came.
            // publishPost refuses a user that is not stored, and then no post is made. Its pending
            // uploads are dropped because no files follow a hotline question.
            JsonObject answer = publishPost(help, "help");
            pendingUploads.remove(str(obj(answer, "content"), "id"));
        }
        records.add(r);
        return result(true, "提交成功");
    }

    /** Hotline question list (optionally by department or keyword), newest first. */
    public synchronized JsonArray hotlineList(String dept, String keyword) {
        JsonArray a = new JsonArray();
        for (int i = questions.size() - 1; i >= 0; i--) {
            JsonObject q = questions.get(i);
            String text = str(q, "title") + " " + str(q, "question");
            if ((dept == null || same(str(q, "dept"), dept)) && (keyword == null || text.contains(keyword))) {
                JsonObject row = q.deepCopy();
                row.addProperty("type", "questionItem");
                row.addProperty("reply", str(q, "reply_date") == null ? "n" : "y"); // the list's reply flag
                a.add(row);
            }
        }
        return a;
    }

    public synchronized JsonArray hotlineDetail(String id) {
        JsonArray a = new JsonArray();
        for (JsonObject q : questions) {
            if (same(str(q, "id"), id)) {
                a.add(q.deepCopy());
            }
        }
        return a;
    }

    public synchronized JsonObject hotlineAsk(Map<String, String> form) {
        JsonObject req = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            req.addProperty(e.getKey(), e.getValue());
        }
        req.addProperty("content", form.get("question"));
        return record("publishquestion", req, str(req, "memberId"), null);
    }

    JsonObject weather(JsonObject req) {
        JsonObject w = obj(seed, "weather");
        JsonArray days = new JsonArray();
        int i = 0;
        for (JsonElement e : arr(w, "days")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("day", i);
            d.addProperty("date", day(i));
            days.add(d);
            i++;
        }
        JsonObject content = new JsonObject();
        content.addProperty("city", str(req, "city") == null ? str(w, "city") : str(req, "city"));
        content.add("items", days);
        return withContent(result(true, ""), content);
    }

    /** The district weather service's forecast (GetMoreWeather) and indexes (GetWeatherIndex). */
    public synchronized JsonObject districtWeather(String district, boolean indexes) {
        JsonObject weather = obj(obj(seed, "districtWeather"), district == null ? "" : district);
        JsonArray days = arr(weather, "days");
        if (days.size() == 0) {
            return result(false, "no weather for " + district);
        }
        JsonObject data = new JsonObject();
        data.addProperty("district", district);
        if (indexes) { // the index names are the same in each district
            for (Map.Entry<String, JsonElement> e : obj(weather, "index").entrySet()) {
                JsonArray index = e.getValue().getAsJsonArray();
                data.add(e.getKey() + "_name", obj(seed, "weatherIndex").get(e.getKey()));
                data.add(e.getKey() + "_hint", index.get(0));
                data.add(e.getKey() + "_des", index.get(1));
            }
        } else {
            for (int i = 0; i < days.size(); i++) {
                JsonArray d = days.get(i).getAsJsonArray();
                data.add("weather_" + (i + 1), d.get(0));
                data.add("temp_" + (i + 1), d.get(1));
                data.add("wind_" + (i + 1), d.get(2));
            }
        }
        JsonObject answer = result(true, "");
        answer.add("data", data);
        return answer;
    }

    public synchronized JsonObject item(String id) {
        return items.get(id);
    }

    public synchronized JsonArray creditRules() {
        return arr(seed, "credits").deepCopy();
    }

    public synchronized JsonPrimitive contactHtml() {
        return new JsonPrimitive(str(seed, "contact") == null ? "" : str(seed, "contact"));
    }
}
