/*
 * Displays scanned text passed in the "result" extra, lets the user copy it to the clipboard, and
 * can start the ZXing CaptureActivity to scan again. A new scan's result replaces both the shown
 * text and the result field, so a later copy takes the latest value.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;

public class ScanningResultActivity extends BaseConfigActivity implements View.OnClickListener {

    private TextView resultText;
    private Button rescanButton;
    private Button copyButton;
    /**
     * Last scanned text; read by the copy button and replaced in onActivityResult.
     */
    private String result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanning_activity);
        result = getIntent().getStringExtra("result");
        setupActionBar();
        bindViews();
        resultText.setText(result);
    }
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(R.string.back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // All options are cleared first; then, of the three masked flags, only HOME_AS_UP and
        // SHOW_TITLE are set, so SHOW_HOME ends up off.
        actionBar.setDisplayOptions(0);
        actionBar.setDisplayOptions(
                actionBar.DISPLAY_HOME_AS_UP | actionBar.DISPLAY_SHOW_HOME | actionBar.DISPLAY_SHOW_TITLE,
                actionBar.DISPLAY_HOME_AS_UP | actionBar.DISPLAY_SHOW_TITLE);
    }
    private void bindViews(){
        resultText = (TextView)findViewById(R.id.scanning_result_show_text);
        rescanButton = (Button)findViewById(R.id.scanning_rescanning_bt);
        copyButton = (Button)findViewById(R.id.scanning_copy_bt);
        rescanButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanning_rescanning_bt:
                // Request code 0; onActivityResult does not check the code, so any RESULT_OK
                // result is treated as a scan.
                startActivityForResult(new Intent(this, CaptureActivity.class), 0);
                break;
            case R.id.scanning_copy_bt:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled "result" and carries the current text, either from the
                // launch extra or from the last rescan.
                cmb.setPrimaryClip(ClipData.newPlainText("result",result));
                Toast.makeText(this, "拷贝成功!", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is read, so a cancelled scan keeps the old text; the new text comes from
        // the "result" extra of the returned intent.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            result = bundle.getString("result");
            resultText.setText(result);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local flag hides the String field of the same name, but only within this method.
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:

                this.finish();

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
    @Override
    protected void onDestroy() {
        // Drops the view references once the activity is destroyed.
        super.onDestroy();
        resultText = null;
        rescanButton = null;
        copyButton = null;
    }
}
