/*
 * Opens the profile screen with no person id and follows it to the sign-in screen it launched. The
 * test then feeds back a cancelled result, and once the main looper has drained, the profile must
 * be finishing.
 */
package com.welravio.app.digitalcity.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

public class PersonalCenterActivityTest extends AccountTestBase {

    @Test
    public void leavingTheSignInScreenClosesTheProfile() {
        PersonalCenterActivity center = opened(PersonalCenterActivity.class, new Intent());
        LoginActivity login = follow(center, LoginActivity.class);
        shadowOf(center).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.isFinishing());
    }
}
