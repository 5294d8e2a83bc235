/*
 * Carries account data both ways: the app fills the request fields through setters, Gson writes
 * the whole object as the request body, and Gson fills the answer fields from the server's reply.
 * Only id, name, email, phone and gender have both a getter and a setter. The request-only fields
 * (terminal, mode, password, avatar, verifcode, recommendNo, type, oldPassword) have setters
 * alone, and the answer-only fields (status, message, avatarImg, signature, credit) have getters
 * alone.
 */
package com.welravio.app.digitalcity.bean;

/**
 * Account request body (written with Gson) and the account answer read back from the server.
 */
public class AccountParamBean {
    /**
     * Gson reads and writes fields directly, so a field's name is its JSON key and renaming it
     * changes the wire format. A field left null is left out of the JSON unless serializeNulls is
     * enabled.
     */
    private String terminal;
    private String mode;
    private String id;
    private String name;
    private String password;
    private String email;
    private String phone;
    private String avatar;
    /**
     * The spelling "verifcode" is the JSON key, so it has to stay as it is.
     */
    private String verifcode;
    private String gender;
    private String recommendNo;
    private String type;
    private String oldPassword;
    private String status;
    private String message;
    private String avatarImg;
    private String signature;
    /**
     * As a primitive, credit stays 0 when the answer has no credit key, so a missing value cannot
     * be told apart from a real zero.
     */
    private int credit;

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVerifcode(String verifcode) {
        this.verifcode = verifcode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRecommendNo(String recommendNo) {
        this.recommendNo = recommendNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAvatarImg() {
        return avatarImg;
    }

    public String getSignature() {
        return signature;
    }

    public int getCredit() {
        return credit;
    }
}
