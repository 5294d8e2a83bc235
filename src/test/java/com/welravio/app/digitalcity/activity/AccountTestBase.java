package com.welravio.app.digitalcity.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Helpers of the account tests: typing, waiting, results and the server's view. */
public abstract class AccountTestBase extends AppTestBase {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitUntilFinished(final Activity activity) {
        waitFor(activity.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    protected static void waitForText(final Activity activity, final String text) {
        waitFor("\"" + text + "\" in " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                idleFor(50); // lets lists lay out their rows
                return findByText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** The user comes back to an activity that another one covered. */
    static void comeBack(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one finished hands its result back to its caller. */
    static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The profile of a user as the server answers it. */
    static JsonObject profile(String uid, String viewer) {
        JsonObject request = new JsonObject();
        request.addProperty("menuId", "contentlist");
        request.addProperty("userId", viewer);
        request.addProperty("targetId", uid);
        return server.getStore().content(request).getAsJsonObject("content").getAsJsonObject("user");
    }

    /** A th.jx.app action sent straight to the server: test data, and what it stored read back. */
    static JsonObject app(String... pairs) {
        JsonObject request = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            request.addProperty(pairs[i], pairs[i + 1]);
        }
        return server.getStore().app(request);
    }

    /** A screen opened on its own, with the config it sends its requests by (the start fetches it first). */
    static <T extends BaseConfigActivity> T opened(Class<T> type, Intent intent) {
        if (ConfigManager.getInstance().getConfigUrl("th.jx.app") == null && type != LoginActivity.class) {
            opened(LoginActivity.class, new Intent());
        }
        final T activity = launch(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        waitFor("config", new Callable<Boolean>() {
            public Boolean call() {
                return !activity.isConfigPending();
            }
        });
        return activity;
    }

    /** Signed in as the given seeded user, as the sign-in screen stores it. */
    static void signedInAs(String id, String name) {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("preference_user_id", id);
        prefs.putString("preference_user_name", name);
        prefs.putBoolean("preference_key_is_login", true);
    }
}
