/*
 * Signs in as user 1 and opens the profile screen with the INTENT_KEY_PERSON_ID extra set either
 * to another user's id or to the own id. It then checks which header controls each case offers:
 * follow and a locked signature for another user, and a hidden follow with signature validation
 * for the own profile.
 */
package com.welravio.app.digitalcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welravio.app.digitalcity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The profile header of PersonalCenterFragment: what another user's and the own profile let a user do. */
public class PersonalCenterFragmentTest extends AccountTestBase {

    @Test
    public void anotherUsersProfileOffersFollowAndLocksTheSignature() {
        signedInAs("1", "editor");
        PersonalCenterActivity other = opened(PersonalCenterActivity.class,
                new Intent().putExtra("INTENT_KEY_PERSON_ID", "2"));
        // Waiting for the other user's name makes sure the profile answer has arrived before the
        // header views are read.
        waitForText(other, "xiaowang");
        assertEquals("关注", text(other, R.id.personal_center_attent));
        assertEquals("爱拍照", text(other, R.id.personal_center_signature_edit));
        assertFalse(other.findViewById(R.id.personal_center_signature_edit).isEnabled());
    }

    @Test
    public void theOwnProfileHidesFollowAndRefusesAnEmptySignature() {
        signedInAs("1", "editor");
        PersonalCenterActivity own = opened(PersonalCenterActivity.class,
                new Intent().putExtra("INTENT_KEY_PERSON_ID", "1"));
        waitForText(own, "editor");
        assertEquals(View.GONE, own.findViewById(R.id.personal_center_attent).getVisibility());
        EditText signature = (EditText) own.findViewById(R.id.personal_center_signature_edit);
        // The field is focused and emptied as a user would before saving; the save click must then
        // be refused with the toast rather than accepted.
        signature.requestFocus();
        signature.setText("");
        own.findViewById(R.id.personal_center_bt_save).performClick();
        assertEquals("请输入签名！", ShadowToast.getTextOfLatestToast());
    }
}
