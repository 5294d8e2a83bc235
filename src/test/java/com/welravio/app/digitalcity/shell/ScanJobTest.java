/*
 * Drives the main screen through a scan in Robolectric. Clicking the action-bar icon starts the
 * scanner for a result. The test types a link into the scanner's edit field and presses its first
 * button, then hands the scanner's result back to the main activity by hand. The result screen
 * must show the link as text carrying a URLSpan, and clicking that span must start an ACTION_VIEW
 * intent for the same URL.
 */
package com.welravio.app.digitalcity.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.ScanningResultActivity;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.Test;

/** The QR icon opens the scanner; the scanned text shows, and a scanned link opens. */
public class ScanJobTest extends CityTestBase {

    @Test
    public void aScannedLinkShowsAndOpens() {
        MainActivity_new main = startToMain();
        main.findViewById(R.id.iv_actionbar_back).performClick();
        // peek leaves the started intent on Robolectric's queue; the intent is kept so
        // receiveResult can answer this exact request.
        Intent scan = shadowOf(main).peekNextStartedActivityForResult().intent;
        CaptureActivity capture = follow(main, CaptureActivity.class);
        // The link points at the test server on the loopback address, so opening the page needs no
        // outside network.
        String link = "http://127.0.0.1:" + server.getPort() + "/pages/about.html";
        ((EditText) capture.findViewById(android.R.id.edit)).setText(link);
        capture.findViewById(android.R.id.button1).performClick();
        // Robolectric does not deliver a finished activity's result to its caller by itself, so
        // the scanner's result code and intent are passed over explicitly.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());

        ScanningResultActivity result = follow(main, ScanningResultActivity.class);
        TextView text = (TextView) result.findViewById(R.id.scanning_result_show_text);
        assertEquals(link, text.getText().toString());
        // Spans exist only if the shown text was turned into links; with none, links[0] throws
        // ArrayIndexOutOfBoundsException.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, link.length(), URLSpan.class);
        links[0].onClick(text);
        Intent opened = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
    }
}
