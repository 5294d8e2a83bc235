package com.welravio.app.digitalcity.bean.credit;

/**
 * One credit rule: the action, how often it counts, whether the server keeps it, and the credit it adds.
 */
public class CreditItem {
    private String actionType;
    private String type;
    private boolean toServer;
    private int addCount;

    public String getActionType() {
        return actionType;
    }

    public String getType() {
        return type;
    }

    public boolean isToServer() {
        return toServer;
    }

    public int getAddCount() {
        return addCount;
    }
}
