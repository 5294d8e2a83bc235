// Small working replacement for zhy AutoLayout's AutoLayoutActivity (not served), written from the app's callers.
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. The app uses only what FragmentActivity gives (support fragments,
 * supportInvalidateOptionsMenu); its layouts name AutoLinearLayout where they want one.
 */
public class AutoLayoutActivity extends FragmentActivity {
}
