// Stand-in for the Youzan shop SDK (no registry serves it): the app user handed to the shop page.
package com.youzan.sdk;

public class YouzanUser {

    private String userId;
    private int gender;
    private String nickName;
    private String telephone;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    String getUserId() {
        return userId;
    }

    int getGender() {
        return gender;
    }

    String getNickName() {
        return nickName;
    }

    String getTelephone() {
        return telephone;
    }

    String getUserName() {
        return userName;
    }
}
