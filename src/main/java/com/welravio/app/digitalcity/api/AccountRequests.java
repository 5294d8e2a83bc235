/*
 * Builds the JSON bodies for account actions and looks up account URLs from ConfigManager. Each
 * builder fills a fresh AccountParamBean with terminal "android" and a mode string naming the
 * action, sets only the fields that action uses, and serializes it with a default Gson. The
 * builders share no state, so they can be called in any order.
 */
package com.welravio.app.digitalcity.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welravio.app.digitalcity.bean.AccountParamBean;

public class AccountRequests {

    public static String getSignupUrl() {
        return ConfigManager.getInstance().getConfigUrl(
                "th.jx.app.singup");
    }

    /**
     * Uses the same config key that ApiRequests and WeatherRepository post to.
     */
    public static String getAccountUrl() {
        return ConfigManager.getInstance().getConfigUrl(
                "th.jx.app");
    }

    /**
     * All eight arguments are set without checks, so a null argument reaches the bean as null;
     * with Gson's default settings, null fields are left out of the JSON.
     */
    public static String buildSignupJson(String username, String password,
                                         String email, String phone, String avatar, String gender,
                                         String authcode, String recommendno) {
        Gson gson = new Gson();
        AccountParamBean paramBean = new AccountParamBean();
        paramBean.setTerminal("android");
        paramBean.setMode("signup");
        paramBean.setName(username);
        paramBean.setPassword(password);
        paramBean.setEmail(email);
        paramBean.setPhone(phone);
        paramBean.setAvatar(avatar);
        // authcode goes into the verifcode field, the same field buildCheckSmsCodeJson uses for
        // its code.
        paramBean.setVerifcode(authcode);
        paramBean.setGender(gender);
        paramBean.setRecommendNo(recommendno);
        String json = gson.toJson(paramBean);
        return json;
    }

    /**
     * Only non-empty arguments are copied, so an empty or null one leaves that field unset;
     * passing only an id and an email yields a body with terminal, mode "updateAll", id and email
     * set.
     */
    public static String buildUpdateAllJson(String id, String name, String password,
                                            String email, String phone, String avatar, String gender,
                                            String verifcode, String oldPassword) {
        Gson gson = new Gson();
        AccountParamBean paramBean = new AccountParamBean();
        paramBean.setTerminal("android");
        paramBean.setMode("updateAll");
        // id is set unconditionally, unlike every other field in this builder.
        paramBean.setId(id);
        if(!TextUtils.isEmpty(name))
        paramBean.setName(name);
        if(!TextUtils.isEmpty(password))
        paramBean.setPassword(password);
        if(!TextUtils.isEmpty(email))
        paramBean.setEmail(email);
        if(!TextUtils.isEmpty(phone))
        paramBean.setPhone(phone);
        if(!TextUtils.isEmpty(avatar))
        paramBean.setAvatar(avatar);
        if(!TextUtils.isEmpty(verifcode))
        paramBean.setVerifcode(verifcode);
        if(!TextUtils.isEmpty(gender))
        paramBean.setGender(gender);
        if(!TextUtils.isEmpty(oldPassword))
        paramBean.setOldPassword(oldPassword);
        String json = gson.toJson(paramBean);
        return json;
    }

    public static String buildSigninJson(String name, String password) {
        Gson gson = new Gson();
        AccountParamBean paramBean = new AccountParamBean();
        paramBean.setTerminal("android");
        paramBean.setMode("signin");
        paramBean.setName(name);
        paramBean.setPassword(password);
        String json = gson.toJson(paramBean);
        return json;
    }

    /**
     * Carries only the phone and the new password.
     */
    public static String buildForgotPasswordJson(String phone, String password) {
        Gson gson = new Gson();
        AccountParamBean paramBean = new AccountParamBean();
        paramBean.setTerminal("android");
        paramBean.setMode("forgotpassword");
        paramBean.setPhone(phone);
        paramBean.setPassword(password);
        String json = gson.toJson(paramBean);
        return json;

    }

    /**
     * type selects which single field receives value: "name", "password", "email", "phone" or
     * "avatar". Any other type, such as "gender", sets no value field but still sends type and id.
     * A null type throws NullPointerException at the first equals call.
     */
    public static String buildUpdateJson(String id, String type, String value) {
        Gson gson = new Gson();
        AccountParamBean paramBean = new AccountParamBean();
        paramBean.setTerminal("android");
        paramBean.setMode("update");
        paramBean.setType(type);
        paramBean.setId(id);
        if (type.equals("name"))
            paramBean.setName(value);
        else if (type.equals("password"))
            paramBean.setPassword(value);
        else if (type.equals("email"))
            paramBean.setEmail(value);
        else if (type.equals("phone"))
            paramBean.setPhone(value);
        else if (type.equals("avatar"))
            paramBean.setAvatar(value);

        String json = gson.toJson(paramBean);
        return json;
    }
    public static String buildFetchSmsCodeJson(String phone){
        Gson gson = new Gson();
        AccountParamBean paramBean = new AccountParamBean();
        paramBean.setTerminal("android");
        paramBean.setMode("fetchsmscode");
        paramBean.setPhone(phone);
        String json = gson.toJson(paramBean);
        return json;
    }
    /**
     * Sends the phone with the code in verifcode, while buildFetchSmsCodeJson sends the phone
     * alone.
     */
    public static String buildCheckSmsCodeJson(String phone,String code){
        Gson gson = new Gson();
        AccountParamBean paramBean = new AccountParamBean();
        paramBean.setTerminal("android");
        paramBean.setMode("checksmscode");
        paramBean.setPhone(phone);
        paramBean.setVerifcode(code);
        String json = gson.toJson(paramBean);
        return json;
    }
}
