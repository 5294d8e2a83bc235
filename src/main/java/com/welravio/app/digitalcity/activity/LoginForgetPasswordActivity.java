/*
 * Walks a user through a three-step password reset on one screen: enter a phone number, enter the
 * SMS code sent to it, then enter and repeat a new password. The step field selects which of three
 * layouts showStep makes visible, and onOkClicked checks the current step's input before either
 * advancing or sending a Volley request through ApiRequest. Request results go to listener objects
 * built with this activity. The package-visible methods startCountdown, tickCountdown,
 * goToNewPwdStep and finishAfterChange are not called from inside this class. The resend-code
 * countdown runs on handler and is cancelled and reset in onStop.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.AccountRequests;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DialogUtils;

/**
 * 找回密码
 */
public class LoginForgetPasswordActivity extends BaseConfigActivity {
    /**
     * These values are the cases in showStep and onOkClicked; code here only moves forward from 0
     * to 1 to 2 and never sets a lower step.
     */
    private static final int STEP_PHONE_NUMBER = 0;
    private static final int STEP_VERIF_CODE = 1;
    private static final int STEP_NEW_PASSWORD = 2;
    /**
     * Starting value for the resend countdown: startCountdown shows 120, each tick lowers it by
     * one down to 0, and the button is enabled again on the tick after 0.
     */
    private static final int COUNTDOWN_DEFAULT = 120;

    private RequestQueue requestQueue;

    private View phoneLayout;
    private View codeLayout;
    private View newPwdLayout;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText newPwdEdit;
    private EditText repeatPwdEdit;

    /**
     * -1 matches no case in showStep, so nothing is switched until onCreate sets the first step.
     */
    private int step = -1;

    Button nextButton;
    Dialog loadingDialog;
    private Button getCodeButton;

    private int countdownSeconds = COUNTDOWN_DEFAULT;
    Handler handler = new Handler();
    /**
     * Built with this activity; startCountdown posts it to handler and onStop removes it.
     */
    private Runnable countdownTask = new ForgetPasswordCountdown(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_forget_pwd_activity);

        // This activity owns the queue; onDestroy cancels anything still pending and stops it.
        requestQueue = Volley.newRequestQueue(this);

        phoneLayout = findViewById(R.id.login_forget_input_phonenum);
        codeLayout = findViewById(R.id.login_forget_input_code);
        newPwdLayout = findViewById(R.id.login_forget_input_newpwd);

        phoneEdit = (EditText) findViewById(R.id.id_login_forget_editText_phone);
        codeEdit = (EditText) findViewById(R.id.id_login_forget_editText_code);
        newPwdEdit = (EditText) findViewById(R.id.id_login_forget_editText_newpwd);
        repeatPwdEdit = (EditText) findViewById(R.id.id_login_forget_editText_pwerepet);
        nextButton = (Button) findViewById(R.id.id_login_forget_bt_done);
        getCodeButton = (Button) findViewById(R.id.login_forget_get_verif_code);
        loadingDialog = DialogUtils.createProgressDialog(this, R.string.loading);

        // The views must be looked up before showStep runs, because it sets the layouts and
        // nextButton directly.
        step = STEP_PHONE_NUMBER;
        showStep();
    }

    /**
     * Leaving the screen stops the countdown and resets the resend button, so on return a new code
     * can be requested at once; step is not reset, so the same stage is shown again.
     */
    @Override
    protected void onStop() {
        super.onStop();

        handler.removeCallbacks(countdownTask);
        countdownSeconds = COUNTDOWN_DEFAULT;
        getCodeButton.setEnabled(true);
        getCodeButton.setText(R.string.login_get_verifcode);
    }

    public void showStep() {
        switch (step) {
            case STEP_PHONE_NUMBER:
                phoneLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                newPwdLayout.setVisibility(View.GONE);
                nextButton.setText(R.string.next);
                break;
            case STEP_VERIF_CODE:
                phoneLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                newPwdLayout.setVisibility(View.GONE);
                nextButton.setText(R.string.next);
                break;
            case STEP_NEW_PASSWORD:
                phoneLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.GONE);
                newPwdLayout.setVisibility(View.VISIBLE);
                nextButton.setText(R.string.ok);
                break;
        }
    }

    /**
     * Click handler for the main button. The input that is checked depends on step, and a failed
     * check only shows a toast and leaves step as it was.
     */
    public void onOkClicked(View view) {
        String phoneNumber;
        String verifCode;
        String newPwd;
        String repeatPwd;

        switch (step) {
            case STEP_PHONE_NUMBER:
                phoneNumber = phoneEdit.getEditableText().toString();
                // Empty input gets its own message; otherwise the pattern accepts only 11 digits
                // starting with 13, 14, 15, 17 or 18, so 13812345678 passes while 12812345678 or a
                // 10-digit number gets the invalid-number toast.
                if (phoneNumber == null || phoneNumber.equals("")) {
                    Toast.makeText(this, R.string.login_please_input_phone,
                            Toast.LENGTH_SHORT).show();
                } else if (!phoneNumber.matches("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(14[0-9]))\\d{8}$")) {
                    phoneEdit.requestFocus();
                    Toast.makeText(this, R.string.login_please_input_phone_valid,
                            Toast.LENGTH_SHORT).show();
                } else {
                	// The code layout is shown before the SMS request is sent, so the screen
                	// advances whether or not that request succeeds.
                	step = STEP_VERIF_CODE;
                    showStep();
                    requestVerifCode();
                }
                break;
            case STEP_VERIF_CODE:
                verifCode = codeEdit.getEditableText().toString();
                if (verifCode == null || verifCode.equals("")) {
                    Toast.makeText(this, R.string.login_please_input_code,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The code is checked by the server; this branch does not change step itself.
                    verifyCode();
                }
                break;
            case STEP_NEW_PASSWORD:
                newPwd = newPwdEdit.getEditableText().toString();
                if (newPwd == null || newPwd.equals("")) {
                    Toast.makeText(this, R.string.login_please_input_newpd, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    repeatPwd = repeatPwdEdit.getEditableText().toString();
                    if (repeatPwd == null || repeatPwd.equals("")) {
                        Toast.makeText(this, R.string.login_please_input_repetpd,
                                Toast.LENGTH_SHORT).show();
                    } else if (! newPwd.equals(repeatPwd)) {
                        Toast.makeText(this, R.string.login_please_input_not_equal,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        submitNewPwd();
                    }
                }
                break;
        }
    }

    /**
     * Resend handler; it sends the same SMS request for whatever number is in the phone field at
     * that moment.
     */
    public void onVerifCodeClicked(View view) {
        requestVerifCode();
    }

    /**
     * The phone number is read from the field at call time, not taken from a value saved at the
     * first step.
     */
    private void requestVerifCode() {
        String phoneNumber = phoneEdit.getEditableText().toString();
        ApiRequest<ResultBean> rquRequest = new ApiRequest<ResultBean>();
        rquRequest.setListener(new ForgetPasswordResetCallback(this));
        String api = AccountRequests.getAccountUrl();
        String json = AccountRequests.buildFetchSmsCodeJson(phoneNumber);
        rquRequest.buildRequest(requestQueue, api, json, ResultBean.class);
    }

    /**
     * Disables the resend button and shows the full count before the first tick, then posts
     * countdownTask to run as soon as the handler gets to it.
     */
    final void startCountdown() {
        getCodeButton.setEnabled(false);
        countdownSeconds = COUNTDOWN_DEFAULT;
        String msg = getResources().getString(
                R.string.login_get_verifcode_repet);
        getCodeButton.setText(String.format(msg, countdownSeconds));
        handler.post(countdownTask);
    }

    /**
     * Each call lowers the count by one; the call that takes it from 0 to -1 restores the plain
     * text, re-enables the button and returns false, and every earlier call shows the new number
     * and returns true.
     */
    final boolean tickCountdown() {
        boolean repeat = false;
        --countdownSeconds;
        if (countdownSeconds < 0) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.login_get_verifcode);
        } else {
            String msg = getResources().getString(
                    R.string.login_get_verifcode_repet);
            getCodeButton.setText(String.format(msg, countdownSeconds));
            repeat = true;
        }
        return repeat;
    }

    private void verifyCode() {
        // Disabling the button stops repeated taps from sending a second check while this one is
        // pending.
        nextButton.setEnabled(false);
        String phoneNumber = phoneEdit.getEditableText().toString();
        String verifCode = codeEdit.getEditableText().toString();
        ApiRequest<ResultBean> rquRequest = new ApiRequest<ResultBean>();
        rquRequest.setListener(new VerifyCodeCallback(this));
        String api = AccountRequests.getAccountUrl();
        String json = AccountRequests.buildCheckSmsCodeJson(phoneNumber, verifCode);
        rquRequest.buildRequest(requestQueue, api, json, ResultBean.class);
    }

    /**
     * Switches to the password layout and relabels the button as OK.
     */
    final void goToNewPwdStep() {
        step = STEP_NEW_PASSWORD;
        showStep();
    }

    private void submitNewPwd() {
        String phoneNumber = phoneEdit.getEditableText().toString();
        String newPassword = newPwdEdit.getEditableText().toString();
        ApiRequest<ResultBean> rquRequest = new ApiRequest<ResultBean>();
        rquRequest.setListener(new ForgetPasswordNextCallback(this));
        String api = AccountRequests.getAccountUrl();
        // When AppConstants.appType is 3 the password is sent exactly as typed; for every other
        // value it is passed through AppUtils.md5 first.
        String json = AppConstants.appType == 3 ?
                AccountRequests.buildForgotPasswordJson(phoneNumber, newPassword) :
                AccountRequests.buildForgotPasswordJson(phoneNumber, AppUtils.md5(newPassword));
        rquRequest.buildRequest(requestQueue, api, json, ResultBean.class);
    }

    /**
     * The toast is shown before finish closes the screen.
     */
    final void finishAfterChange() {
        Toast.makeText(this, R.string.login_change_pwd_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The filter accepts every request, so everything queued or in flight is cancelled before
        // the queue stops; Volley does not deliver responses for cancelled requests.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;

        phoneLayout = null;
        codeLayout = null;
        newPwdLayout = null;

        phoneEdit = null;
        codeEdit = null;
        newPwdEdit = null;
        repeatPwdEdit = null;

        nextButton = null;
        loadingDialog = null;

        getCodeButton = null;
    }
}
