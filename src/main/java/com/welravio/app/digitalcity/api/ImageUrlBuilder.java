/*
 * Turns app values into two kinds of request strings: web addresses, either joined from a base url
 * and a path or given an encoded query, and JSON bodies for the content server. Every JSON builder
 * starts from params, which returns an insertion-ordered map with "terminal" first and an optional
 * "mode" naming the server action, then adds its fields and serialises the map with the single
 * shared Gson. Many public methods only forward to another one, so several names give the same
 * text. The helpers at the end supply the signed-in user's id, embedded JSON and query encoding.
 */
package com.welravio.app.digitalcity.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.credit.CreditItem;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the addresses of images, videos and feeds from the configured base urls, and the "json"
 * parameter of each request to the content server. Every parameter carries "terminal":"android";
 * null values are left out.
 */
public class ImageUrlBuilder {

    /**
     * Gson instances can be shared across calls and threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * The other builders that send pageIndex send it without a page size; only
     * buildCategoryContentParams adds this one.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private ImageUrlBuilder() {
    }

    // ------------------------------------------------------------ urls

    /**
     * Joins a configured base url and a relative path. An absolute path is returned as it is, and
     * a missing base leaves the path unchanged.
     */
    public static String buildUrl(String baseUrl, String path) {
        // A null path returns the base, which may itself be null.
        if (path == null) {
            return baseUrl;
        }
        if (baseUrl == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Exactly one slash ends up between the parts: base "a/img/" with "/x.jpg" drops the
        // path's slash, and base "a/img" with "x.jpg" adds one, giving "a/img/x.jpg" both times;
        // when only one side has the slash, the parts are simply joined.
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
            return baseUrl + "/" + path;
        }
        return baseUrl + path;
    }

    /**
     * The image, video and resolve variants and two-argument build all return buildUrl's result
     * unchanged.
     */
    public static String buildImageUrl(String baseUrl, String path) {
        return buildUrl(baseUrl, path);
    }

    public static String buildVideoUrl(String baseUrl, String path) {
        return buildUrl(baseUrl, path);
    }

    public static String resolveUrl(String baseUrl, String path) {
        return buildUrl(baseUrl, path);
    }

    public static String build(String baseUrl, String path) {
        return buildUrl(baseUrl, path);
    }

    /**
     * The feed url of one item: the base url with the item id in its query.
     */
    public static String buildSummaryUrl(String baseUrl, String id) {
        // Unlike the three-argument buildSummaryUrl, this two-argument form returns an address,
        // not a JSON body.
        return appendQuery(baseUrl, "id", id);
    }

    /**
     * buildFeedUrl, buildCategoryUrl and buildContentUrl build the same id query as
     * buildSummaryUrl.
     */
    public static String buildFeedUrl(String baseUrl, String id) {
        return appendQuery(baseUrl, "id", id);
    }

    public static String buildCategoryUrl(String baseUrl, String id) {
        return appendQuery(baseUrl, "id", id);
    }

    public static String buildContentUrl(String baseUrl, String id, int pageIndex) {
        return appendQuery(baseUrl, "id", id);
    }

    /**
     * The programme guide url of a channel for a day (0 is today, -1 yesterday), read with GET.
     */
    public static String buildEpgUrl(String baseUrl, String channelId, int day) {
        // The channel goes on first and the day second, so base "epg" with channel "7" and day -1
        // gives "epg?channel=7&day=-1"; a null channel leaves that key out.
        return appendQuery(appendQuery(baseUrl, "channel", channelId), "day", String.valueOf(day));
    }

    // ------------------------------------------------------------ feeds

    /**
     * The home page blocks.
     */
    public static String build() {
        // Yields {"terminal":"android","mode":"homepage"}; this zero-argument overload has nothing
        // to do with build(baseUrl, path), which returns an address.
        return toJson(params("homepage"));
    }

    /**
     * Ends a post whose files were not all sent: the server drops it unless it is complete.
     */
    public static String build(String summaryId) {
        // A null summaryId leaves "id" out of the body.
        Map<String, Object> params = params("deleteunfinished");
        params.put("id", summaryId);
        return toJson(params);
    }

    /**
     * Sends the address of an uploaded picture.
     */
    public static String buildUrl(String path) {
        // Not the same as buildUrl(baseUrl, path): this single-argument form returns a JSON body
        // with mode "uploadimage".
        Map<String, Object> params = params("uploadimage");
        params.put("url", path);
        return toJson(params);
    }

    public static String buildLauncherParams() {
        return toJson(params("launcher"));
    }

    public static String buildMenuParams() {
        return toJson(params("menu"));
    }

    /**
     * Gives the same body as buildMenuParams.
     */
    public static String getCommonParams() {
        return toJson(params("menu"));
    }

    /**
     * The groups of the find page.
     */
    public static String getJsonParam() {
        return toJson(params("find"));
    }

    public static String buildCategoryParams(String id) {
        // Passing null as the mode leaves "mode" out, so the server sees only terminal and the
        // fields that follow.
        Map<String, Object> params = params(null);
        params.put("id", id);
        return toJson(params);
    }

    /**
     * Reads menuId and id from view, so view must not be null; for page 2 the body ends with
     * "pageIndex":2,"pageSize":20.
     */
    public static String buildCategoryContentParams(CategoryTargetView view, int pageIndex) {
        Map<String, Object> params = params(null);
        params.put("menuId", view.getMenuId());
        params.put("id", view.getId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        return toJson(params);
    }

    public static String buildContentListParams(String menuId, String id, int pageIndex, String keyword) {
        Map<String, Object> params = params(null);
        params.put("menuId", menuId);
        params.put("id", id);
        params.put("pageIndex", pageIndex);
        params.put("keyword", keyword);
        return toJson(params);
    }

    public static String buildMenuContentParams(String menuId, int pageIndex, String keyword) {
        Map<String, Object> params = params(null);
        params.put("menuId", menuId);
        params.put("pageIndex", pageIndex);
        params.put("keyword", keyword);
        return toJson(params);
    }

    /**
     * A filtered list near a place; filterJson is the filter object built by the filter view.
     */
    public static String buildListParams(String menuId, String latitude, String longitude,
                                         String filterJson, int pageIndex) {
        Map<String, Object> params = params(null);
        params.put("menuId", menuId);
        params.put("lat", latitude);
        params.put("lon", longitude);
        // FilterView gives the filter as bare "key":"value" pairs.
        params.put("filter", TextUtils.isEmpty(filterJson) ? null : parseJson("{" + filterJson + "}"));
        params.put("pageIndex", pageIndex);
        return toJson(params);
    }

    public static String buildUserContentParams(String menuId, String id, String userId, int pageIndex) {
        Map<String, Object> params = params(null);
        params.put("menuId", menuId);
        params.put("id", id);
        params.put("userId", userId);
        params.put("pageIndex", pageIndex);
        return toJson(params);
    }

    public static String buildFollowParams(CategoryTargetView view, int pageIndex) {
        Map<String, Object> params = params("followlist");
        params.put("menuId", view.getMenuId());
        params.put("id", view.getId());
        // fromFlag is read from view alongside its ids; mode "followlist" separates this body from
        // the plain category request.
        params.put("fromFlag", view.getFromFlag());
        params.put("pageIndex", pageIndex);
        return toJson(params);
    }

    /**
     * A person's page or user list: userId is the reader, targetId the person shown.
     */
    public static String buildUserParams(String menuId, String userId, String targetId, int pageIndex) {
        Map<String, Object> params = params(null);
        params.put("menuId", menuId);
        params.put("userId", userId);
        params.put("targetId", targetId);
        params.put("pageIndex", pageIndex);
        return toJson(params);
    }

    public static String buildPageQuery(int pageIndex) {
        // Numbers are sent as JSON numbers; for example, page 3 gives
        // {"terminal":"android","mode":"hfhome","pageIndex":3}.
        Map<String, Object> params = params("hfhome");
        params.put("pageIndex", pageIndex);
        return toJson(params);
    }

    public static String buildFeedParams(String id, int pageIndex, String userId) {
        Map<String, Object> params = params("lottery");
        params.put("id", id);
        params.put("pageIndex", pageIndex);
        params.put("userId", userId);
        return toJson(params);
    }

    public static String buildDeptPageQuery(String mode, String deptId, int pageIndex) {
        // The caller chooses the mode, so the same fields serve several server actions; a null
        // mode leaves "mode" out.
        Map<String, Object> params = params(mode);
        params.put("deptId", deptId);
        params.put("pageIndex", pageIndex);
        return toJson(params);
    }

    public static String buildFeedContentParams(String id, String mode, int pageIndex) {
        Map<String, Object> params = params(mode);
        params.put("id", id);
        params.put("pageIndex", pageIndex);
        return toJson(params);
    }

    /**
     * The programme guide of a channel for a day (0 is today, -1 yesterday).
     */
    public static String buildEpgParams(String channel, int day) {
        Map<String, Object> params = params("epg");
        params.put("channel", channel);
        params.put("day", day);
        return toJson(params);
    }

    /**
     * Shares its name with the three-argument url builder above, but this overload returns the
     * JSON body from buildEpgParams.
     */
    public static String buildEpgUrl(String channel, int day) {
        return buildEpgParams(channel, day);
    }

    public static String buildEpisodeParams(String videoId, int pageIndex) {
        Map<String, Object> params = params("episode");
        params.put("id", videoId);
        params.put("pageIndex", pageIndex);
        return toJson(params);
    }

    /**
     * Returns the JSON body of buildEpisodeParams, not an address.
     */
    public static String buildEpisodeUrl(String videoId, int pageIndex) {
        return buildEpisodeParams(videoId, pageIndex);
    }

    // ------------------------------------------------------------ summaries

    /**
     * The detail of one item; handleFlag "1" counts the visit.
     */
    public static String buildHandleValue(String menuId, String id, String handleFlag) {
        Map<String, Object> params = params(null);
        params.put("menuId", menuId);
        params.put("id", id);
        params.put("handleFlag", handleFlag);
        // The user id is not a parameter: it comes from the saved preferences and is left out when
        // nobody is signed in.
        params.put("userId", currentUserId());
        return toJson(params);
    }

    /**
     * buildSummaryParams, the three-argument buildSummaryUrl, buildParams, buildMoreUrl,
     * buildRequestUrl and buildMenuUrl all give exactly this body.
     */
    public static String buildSummaryParams(String menuId, String id, String handleFlag) {
        return buildHandleValue(menuId, id, handleFlag);
    }

    public static String buildSummaryUrl(String menuId, String id, String handleFlag) {
        return buildHandleValue(menuId, id, handleFlag);
    }

    public static String buildParams(String menuId, String id, String handleFlag) {
        return buildHandleValue(menuId, id, handleFlag);
    }

    public static String buildMoreUrl(String menuId, String id, String handleFlag) {
        return buildHandleValue(menuId, id, handleFlag);
    }

    public static String buildRequestUrl(String menuId, String id, String handleFlag) {
        return buildHandleValue(menuId, id, handleFlag);
    }

    public static String buildMenuUrl(String menuId, String id, String handleFlag) {
        return buildHandleValue(menuId, id, handleFlag);
    }

    /**
     * The detail of a candidate of a poll.
     */
    public static String buildSummaryParams(ContentTargetView view) {
        // Unlike the three-string form, this one sends candidateId and no handleFlag or user id.
        Map<String, Object> params = params(null);
        params.put("menuId", view.getMenuId());
        params.put("id", view.getId());
        params.put("candidateId", view.getCandidateId());
        return toJson(params);
    }

    /**
     * Only id and handleFlag; no menuId or user id is added.
     */
    public static String buildSummaryHandleParams(String id, String handleFlag) {
        Map<String, Object> params = params(null);
        params.put("id", id);
        params.put("handleFlag", handleFlag);
        return toJson(params);
    }

    /**
     * The detail of a poll with its candidates whose names hold the keyword (the first argument).
     */
    public static String buildSummaryExtraParams(ContentTargetView view, String[] args) {
        Map<String, Object> params = params(null);
        params.put("menuId", view.getMenuId());
        params.put("id", view.getId());
        // A null or empty args array leaves "keyword" out; any arguments after the first are not
        // sent.
        params.put("keyword", args != null && args.length > 0 ? args[0] : null);
        return toJson(params);
    }

    // ------------------------------------------------------------ actions

    public static String buildCreditListParams() {
        return toJson(params("creditlist"));
    }

    public static String buildCreditActionParams(CreditItem item, String userId) {
        Map<String, Object> params = params("creditaction");
        params.put("userId", userId);
        // item must not be null; only its actionType is sent.
        params.put("actionType", item.getActionType());
        return toJson(params);
    }

    /**
     * Adds the item to the user's favourites, or removes it when like is false.
     */
    public static String buildLikeParams(String menuId, String id, String userId, boolean like) {
        Map<String, Object> params = params("favorite");
        params.put("menuId", menuId);
        params.put("id", id);
        params.put("userId", userId);
        // Boxed to a non-null Boolean, so it is always sent as JSON true or false.
        params.put("like", like);
        return toJson(params);
    }

    /**
     * buildLikeUrl and buildFavoriteParams give the same body as buildLikeParams.
     */
    public static String buildLikeUrl(String menuId, String id, String userId, boolean like) {
        return buildLikeParams(menuId, id, userId, like);
    }

    public static String buildFavoriteParams(String menuId, String id, String userId, boolean like) {
        return buildLikeParams(menuId, id, userId, like);
    }

    /**
     * Removes an item from the favourites of the user who is signed in.
     */
    public static String buildFavoriteUrl(String menuId, String id) {
        // Takes no user argument; the signed-in user from currentUserId is sent, and without one
        // the key is absent.
        Map<String, Object> params = params("deletefavorite");
        params.put("menuId", menuId);
        params.put("id", id);
        params.put("userId", currentUserId());
        return toJson(params);
    }

    /**
     * A comment on an item; star is the rating given with it, if any.
     */
    public static String buildCommentParams(String menuId, String id, String userId, String content,
                                            String star) {
        Map<String, Object> params = params("comment");
        params.put("menuId", menuId);
        params.put("id", id);
        params.put("userId", userId);
        params.put("content", content);
        // star is passed through as text; null drops it, leaving a comment with no rating.
        params.put("star", star);
        return toJson(params);
    }

    public static String buildCommentUrl(String menuId, String id, String userId, String content,
                                         String star) {
        return buildCommentParams(menuId, id, userId, content, star);
    }

    /**
     * Deletes a comment of an item; the item id may be null.
     */
    public static String buildDeleteParams(String menuId, String followId, String id) {
        // followId names the comment; with nobody signed in, the body carries no userId.
        Map<String, Object> params = params("deletefollow");
        params.put("menuId", menuId);
        params.put("followId", followId);
        params.put("id", id);
        params.put("userId", currentUserId());
        return toJson(params);
    }

    /**
     * buildDeleteFollowUrl, buildDeleteFollowParams and buildModeJson all give this same
     * deletefollow body.
     */
    public static String buildDeleteFollowUrl(String menuId, String followId, String id) {
        return buildDeleteParams(menuId, followId, id);
    }

    public static String buildDeleteFollowParams(String menuId, String followId, String id) {
        return buildDeleteParams(menuId, followId, id);
    }

    public static String buildModeJson(String menuId, String followId, String id) {
        return buildDeleteParams(menuId, followId, id);
    }

    /**
     * Deletes a post of the user who is signed in.
     */
    public static String buildSingleResultJson(String id) {
        Map<String, Object> params = params("deletemoments");
        params.put("id", id);
        params.put("userId", currentUserId());
        return toJson(params);
    }

    public static String buildSingleResultAltJson(String id) {
        // Same fields as buildSingleResultJson, with mode "deletepaiker".
        Map<String, Object> params = params("deletepaiker");
        params.put("id", id);
        params.put("userId", currentUserId());
        return toJson(params);
    }

    public static String buildSummaryPairJson(String mode, String id) {
        // The caller's mode names the action on the given id; the user always comes from
        // currentUserId.
        Map<String, Object> params = params(mode);
        params.put("id", id);
        params.put("userId", currentUserId());
        return toJson(params);
    }

    public static String buildSummaryPairAltJson(String id, String userId) {
        // Here the user id is given by the caller rather than read from the preferences.
        Map<String, Object> params = params("likepaiker");
        params.put("id", id);
        params.put("userId", userId);
        return toJson(params);
    }

    /**
     * Its callers pass either (post id, user id) to like a post, or (menu id, item id) to delete
     * a local item; the server tells them apart by the first value.
     */
    public static String buildResultPairJson(String account, String code) {
        Map<String, Object> params = params("resultpair");
        params.put("account", account);
        params.put("code", code);
        // The signed-in user is added on top of the two given values.
        params.put("userId", currentUserId());
        return toJson(params);
    }

    public static String buildResultTripleJson(String mode, String userId, String targetId) {
        // Everything but terminal comes from the caller, including the mode.
        Map<String, Object> params = params(mode);
        params.put("userId", userId);
        params.put("targetId", targetId);
        return toJson(params);
    }

    public static String buildResultPairAltJson(String userId, String signature) {
        Map<String, Object> params = params("signature");
        params.put("userId", userId);
        params.put("signature", signature);
        return toJson(params);
    }

    /**
     * A comment on a post; toUserId is set for a reply.
     */
    public static String buildMomentsJson(String mode, String id, String userId, String toUserId,
                                          String content) {
        Map<String, Object> params = params(mode);
        params.put("id", id);
        params.put("userId", userId);
        // A null toUserId, as for a comment that is not a reply, drops the key.
        params.put("toUserId", toUserId);
        params.put("content", content);
        return toJson(params);
    }

    /**
     * A new post: its category, author, text, picture names, video file name and kind
     * ("text", "image" or "video").
     */
    public static String buildTagsJson(String category, String userId, String content, String[] images,
                                       String video, String mediaType) {
        Map<String, Object> params = params("publishmoments");
        // Shares its fields with buildFeedContentJson through putPost; only the mode differs,
        // "publishmoments" here and "publishhelp" there.
        putPost(params, category, userId, content, images, video, mediaType);
        return toJson(params);
    }

    public static String buildFeedContentJson(String category, String userId, String content,
                                              String[] images, String video, String mediaType) {
        Map<String, Object> params = params("publishhelp");
        putPost(params, category, userId, content, images, video, mediaType);
        return toJson(params);
    }

    /**
     * A new local item: data is the form of its page.
     */
    public static String buildListJson(String menuId, String userId, String data, String[] images) {
        Map<String, Object> params = params("publishlocal");
        params.put("menuId", menuId);
        params.put("userId", userId);
        // data goes through parseJson, so a JSON form arrives as a nested object and other text as
        // a plain string; images is sent as a JSON array.
        params.put("data", parseJson(data));
        params.put("images", images);
        return toJson(params);
    }

    public static String buildListWithDirJson(String menuId, String userId, String dir, String data,
                                              String[] images) {
        Map<String, Object> params = params("publishlocal");
        params.put("menuId", menuId);
        params.put("userId", userId);
        // Same as buildListJson plus a "dir" field, which sits between userId and data in the
        // output.
        params.put("dir", dir);
        params.put("data", parseJson(data));
        params.put("images", images);
        return toJson(params);
    }

    /**
     * Changes a local item: id, menu id, the user (first of users) and the form of its page.
     */
    public static String buildSummaryListMiddleJson(String id, String menuId, String[] users, String data,
                                                    String images) {
        Map<String, Object> params = params("updatelocal");
        params.put("id", id);
        params.put("menuId", menuId);
        // Only the first of users is sent; null or empty users drops userId.
        params.put("userId", users != null && users.length > 0 ? users[0] : null);
        params.put("data", parseJson(data));
        // images is a single string here, so it goes out as a JSON string rather than an array.
        params.put("images", images);
        return toJson(params);
    }

    public static String buildSignUpParams(String id, String phone, String name, String num, String other) {
        Map<String, Object> params = params("baoming");
        params.put("id", id);
        params.put("phone", phone);
        params.put("name", name);
        params.put("num", num);
        params.put("other", other);
        // The registration carries the signed-in user as well as the given name and phone.
        params.put("userId", currentUserId());
        return toJson(params);
    }

    /**
     * A vote for a candidate of a poll.
     */
    public static String buildResultParams(String pollId, String candidateId, String userId, String deviceId) {
        Map<String, Object> params = params("polling");
        params.put("id", pollId);
        params.put("candidateId", candidateId);
        params.put("userId", userId);
        // deviceId goes with userId, and both are supplied by the caller.
        params.put("deviceId", deviceId);
        return toJson(params);
    }

    public static String buildWeatherJson() {
        return toJson(params("weather"));
    }

    public static String buildFeedbackParams(String phone, String content, String contact) {
        Map<String, Object> params = params("feedback");
        params.put("phone", phone);
        params.put("content", content);
        params.put("contact", contact);
        // The signed-in user is added after the caller's phone, content and contact.
        params.put("userId", currentUserId());
        return toJson(params);
    }

    // ------------------------------------------------------------ helpers

    private static Map<String, Object> params(String mode) {
        // A LinkedHashMap keeps insertion order, so the JSON always begins with terminal, then
        // mode if given, then the fields in the order each builder adds them.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("terminal", "android");
        if (mode != null) {
            params.put("mode", mode);
        }
        return params;
    }

    private static void putPost(Map<String, Object> params, String category, String userId,
                                String content, String[] images, String video, String mediaType) {
        params.put("category", category);
        params.put("userId", userId);
        params.put("content", content);
        // The images array becomes a JSON array of strings.
        params.put("images", images);
        params.put("video", video);
        params.put("mediaType", mediaType);
    }

    private static String toJson(Map<String, Object> params) {
        // Gson's default settings skip null values, which is what drops unset fields; a
        // JsonElement from parseJson is written as nested JSON, not as a quoted string.
        return GSON.toJson(params);
    }

    /**
     * A JSON text is sent as an object; text that is not JSON is sent as a string.
     */
    private static Object parseJson(String text) {
        if (TextUtils.isEmpty(text)) {
            // Null or empty text returns null, so the field is dropped.
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            // Text Gson cannot parse is kept as it is and serialised as a JSON string.
            return text;
        }
    }

    private static String appendQuery(String url, String key, String value) {
        // A null value returns the url unchanged, so that key is missing rather than sent empty.
        if (url == null || value == null) {
            return url;
        }
        try {
            // URLEncoder uses form encoding, so "a b" becomes "a+b" and "&" becomes "%26".
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there.
        }
        // The first parameter opens the query with "?" and later ones join with "&".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + key + "=" + value;
    }

    /**
     * The id of the user who is signed in, or null.
     */
    private static String currentUserId() {
        MyApplication application = MyApplication.getInstance();
        // Without an application instance there are no preferences to read, so null is returned.
        if (application == null) {
            return null;
        }
        String userId = PrefsHelper.getInstance(application).getString("preference_user_id");
        // An empty stored id counts as signed out, so the callers' bodies then omit userId.
        return TextUtils.isEmpty(userId) ? null : userId;
    }
}
