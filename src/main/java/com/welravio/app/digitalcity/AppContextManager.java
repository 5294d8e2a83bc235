package com.welravio.app.digitalcity;

import android.content.Context;

/**
 * Holds the application context; MyApplication sets it first thing in onCreate.
 */
public class AppContextManager {

    private static final AppContextManager instance = new AppContextManager();

    private Context context;

    public static AppContextManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
