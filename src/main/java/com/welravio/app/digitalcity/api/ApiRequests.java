/*
 * Sends POST requests for account, summary, moments, result and feed actions through Volley. Every
 * method follows the same path: it creates a fresh JsonRequester typed to the expected response,
 * attaches the caller's callback, looks up the target URL in ConfigManager, asks ImageUrlBuilder
 * for a JSON string and posts it as the single form parameter "json". The reply is parsed into
 * ResultBean or Summary for the callback. Every method except postFeedContent uses the "th.jx.app"
 * key. The class keeps no state, so each call is an independent request.
 */
package com.welravio.app.digitalcity.api;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.ResponseCallback;

public class ApiRequests {

    /**
     * Sends mode, name and password through buildModeJson and parses the reply as ResultBean;
     * postSummaryAction sends the same shape of body but expects a Summary.
     */
    public static void postAccountAction(RequestQueue requestQueue,
                                         ResponseCallback<ResultBean> listener,
                                         String mode,
                                         String name, String password) {
        // A new requester per call keeps each listener tied to its own request; the listener is
        // attached before post is called.
        JsonRequester<ResultBean> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildModeJson(mode, name, password)),
                ResultBean.class);
    }
    /**
     * Same body builder as postAccountAction, with code and searchname in the name and password
     * slots, answered as a Summary.
     */
    public static void postSummaryAction(RequestQueue requestQueue,
                                         ResponseCallback<Summary> listener,
                                         String mode,
                                         String code, String searchname) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildModeJson(mode, code, searchname)),
                Summary.class);
    }
    /**
     * Sends mode, category, name, a tags array and paging values through buildTagsJson; pageindex
     * and pagesize are strings, so callers format the numbers themselves.
     */
    public static void postSummaryWithTags(RequestQueue requestQueue,
                                         ResponseCallback<Summary> listener,
                                         String mode, String category, String name, String[] tags,
                                         String pageindex, String pagesize) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildTagsJson(mode, category, name, tags, pageindex, pagesize)),
                Summary.class);
    }
    /**
     * Sends only the account through buildSingleResultJson and expects a ResultBean;
     * postSingleResultAlt does the same through buildSingleResultAltJson.
     */
    public static void postSingleResult(RequestQueue requestQueue,
                                        ResponseCallback<ResultBean> listener,
                                        String account) {
        JsonRequester<ResultBean> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildSingleResultJson(account)),
                ResultBean.class);
    }
    /**
     * Sends mode and account through buildSummaryPairJson and reads back a Summary.
     */
    public static void postSummaryPair(RequestQueue requestQueue,
                                       ResponseCallback<Summary> listener,
                                       String mode, String account) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildSummaryPairJson(mode, account)),
                Summary.class);
    }
    /**
     * Fixes the mode to "moments" and passes account, status and the paging strings to
     * buildMomentsJson.
     */
    public static void postMomentsSummary(RequestQueue requestQueue,
                                          ResponseCallback<Summary> listener,
                                          String account, String status, String pageindex, String pagesize) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildMomentsJson("moments", account, status, pageindex, pagesize)),
                Summary.class);
    }
    /**
     * Sends authcode, account, mode and a string array through buildListJson;
     * postSummaryWithListAndS3 adds an s3dir value.
     */
    public static void postSummaryWithList(RequestQueue requestQueue,
                                           ResponseCallback<Summary> listener,
                                           String authcode, String account, String mode, String[] multi) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildListJson(authcode, account, mode, multi)),
                Summary.class);
    }

    /**
     * Same as postSummaryWithList, with s3dir passed between account and mode to
     * buildListWithDirJson.
     */
    public static void postSummaryWithListAndS3(RequestQueue requestQueue,
                                                ResponseCallback<Summary> listener,
                                                String authcode, String account, String s3dir, String mode, String[] multi) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildListWithDirJson(authcode, account, s3dir, mode, multi)),
                Summary.class);
    }
    /**
     * Sends account and code through buildResultPairJson; postResultPairAlt takes the same two
     * arguments but uses buildResultPairAltJson.
     */
    public static void postResultPair(RequestQueue requestQueue,
                                      ResponseCallback<ResultBean> listener,
                                      String account, String code) {
        JsonRequester<ResultBean> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildResultPairJson(account, code)),
                ResultBean.class);
    }
    /**
     * Sends account with an old and a new password through buildResultTripleJson and expects a
     * ResultBean.
     */
    public static void postResultTriple(RequestQueue requestQueue,
                                      ResponseCallback<ResultBean> listener,
                                      String account, String oldpsw,String newpsw) {
        JsonRequester<ResultBean> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildResultTripleJson(account, oldpsw, newpsw)),
                ResultBean.class);
    }
    public static void postResultPairAlt(RequestQueue requestQueue,
                                         ResponseCallback<ResultBean> listener,
                                         String account, String code) {
        JsonRequester<ResultBean> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildResultPairAltJson(account, code)),
                ResultBean.class);
    }
    /**
     * Sends account, code, an array of site ids and paging strings through
     * buildSummaryListMiddleJson, answered as a Summary.
     */
    public static void postSummaryListMiddle(RequestQueue requestQueue,
                                             ResponseCallback<Summary> listener,
                                             String account, String code, String[] siteidlist,
                                             String pageindex, String pagesize) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildSummaryListMiddleJson(account, code, siteidlist, pageindex, pagesize)),
                Summary.class);
    }
    public static void postSingleResultAlt(RequestQueue requestQueue,
                                           ResponseCallback<ResultBean> listener,
                                           String account) {
        JsonRequester<ResultBean> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildSingleResultAltJson(account)),
                ResultBean.class);
    }
    /**
     * Sends account and code through buildSummaryPairAltJson; unlike postSummaryPair it takes no
     * mode.
     */
    public static void postSummaryPairAlt(RequestQueue requestQueue,
                                          ResponseCallback<Summary> listener,
                                          String account, String code) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.app"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildSummaryPairAltJson(account, code)),
                Summary.class);
    }
    /**
     * The only method posting to the "th.jx.feed.content" key; it sends mode, account, tag, site
     * codes and paging strings through buildFeedContentJson.
     */
    public static void postFeedContent(RequestQueue requestQueue,
                                       ResponseCallback<Summary> listener,
                                       String mode, String account, String tag, String[] sitecodes,
                                       String pageindex, String pagesize) {
        JsonRequester<Summary> requester = new JsonRequester<>();
        requester.setListener(listener);
        requester.post(requestQueue,
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.feed.content"),
                JsonRequester.buildParams(
                        "json", ImageUrlBuilder
                                .buildFeedContentJson( mode, account, tag, sitecodes, pageindex, pagesize)),
                Summary.class);
    }
}
