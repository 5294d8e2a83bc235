// Stand-in for the ShareSDK framework (no registry serves it): the signed-in account of a platform; empty, as no sign-in service can be had here.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Null: no account is ever signed in here. */
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserGender() {
        return null;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
