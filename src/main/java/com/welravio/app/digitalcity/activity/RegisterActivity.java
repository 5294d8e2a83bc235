/*
 * Serves both account registration and profile editing, selected by the int extra
 * "INTENT_KEY_PARAM" (default 1). Any value other than 1 fills and reshapes the form for editing;
 * on submit, mode 2 sends an update and every other value registers. For editing, the stored
 * profile is loaded from PrefsHelper and kept as old values, so that only changed fields are sent.
 * Registration can request an SMS code, after which the code button is disabled and a countdown of
 * 120 starts. Requests go through ApiRequest on one Volley queue owned by this activity. On
 * success, handleRegisterResult and handleUpdateResult store the returned user in preferences, set
 * RESULT_OK and finish.
 */
package com.welravio.app.digitalcity.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.AccountRequests;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.AccountParamBean;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PathUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;

import java.io.File;

/**
 * 注册或编辑用户资料(账号管理)
 * mode 不为 1 时为编辑资料状态；
 */
public class RegisterActivity extends BaseConfigActivity {

    /**
     * 1 selects the registration form; other values reshape the form for editing, and only 2
     * submits an update.
     */
    private int mode;
    private EditText usernameEdit;
    private EditText pwdEdit;
    private EditText configPwdEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText verifCodeEdit;
    private EditText recommendEdit;
    private Spinner genderSpinner;
    private Button doneButton;
    private TextView agreementText;
    private TextView hintText;
    private TextView noticeText1;
    private TextView noticeText2;
    private TextView noticeText3;
    private TextView noticeText4;
    private ImageView headImage;
    /**
     * Created in onCreate and used by every ApiRequest here; onDestroy cancels and stops it.
     */
    private RequestQueue requestQueue;
    TextView getVerifCodeText;
    ViewGroup verifCodeContainer;
    Dialog verifCodeDialog;
    AlertDialog registerDialog;
    private String[] headOptions;
    /**
     * Path of the cropped head image written by saveCroppedHead; null until a crop succeeds, and
     * sent as Base64 only when non-empty.
     */
    private String headPath = null;
    /**
     * Set to 120 by startCountdown and to -1 by a failed registration; package-private, and the
     * countdown runnable receives this activity.
     */
    int countdown = 0;

    //旧数据
    private String oldUserName;
    /**
     * Together with oldUserName and the fields below, filled only by fillLoginInfo when logged in;
     * submitUpdate compares each input with these to find what changed.
     */
    private String oldPwd;
    private String oldGender;
    String oldPhone;
    private String oldEmail;
    private LinearLayout genderLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        mode = getIntent().getIntExtra("INTENT_KEY_PARAM", 1);
        requestQueue = Volley.newRequestQueue(this);

        usernameEdit = (EditText) findViewById(R.id.id_register_editText_username);
        pwdEdit = (EditText) findViewById(R.id.id_register_editText_pwd);
        configPwdEdit = (EditText) findViewById(R.id.id_register_editText_config_pwd);
        phoneEdit = (EditText) findViewById(R.id.id_register_editText_phonenum);
        emailEdit = (EditText) findViewById(R.id.id_register_editText_email);
        verifCodeEdit = (EditText) findViewById(R.id.id_register_editText_verifcode);
        recommendEdit = (EditText) findViewById(R.id.id_register_editText_recommend);
        genderLayout = (LinearLayout) findViewById(R.id.linearLayout6);
        // appType 3 hides the gender row in both modes.
        if(AppConstants.appType==3){
            genderLayout.setVisibility(View.GONE);
        }
        // In edit mode two layout rows are hidden; for appType 3 a third one is hidden as well.
        if(mode != 1) {
            findViewById(R.id.linearLayout7).setVisibility(View.GONE);
            findViewById(R.id.linearLayout4).setVisibility(View.GONE);
        }
        if(mode != 1&&AppConstants.appType==3){
            findViewById(R.id.linearLayout1).setVisibility(View.GONE);
        }
        genderSpinner = (Spinner) findViewById(R.id.id_register_sp_gender);
        String[] genderItems = {"男","女"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genderItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapter);

        noticeText1 = (TextView) findViewById(R.id.id_register_tv_notice1);
        noticeText2 = (TextView) findViewById(R.id.id_register_tv_notice2);
        noticeText3 = (TextView) findViewById(R.id.id_register_tv_notice3);
        noticeText4 = (TextView) findViewById(R.id.id_register_tv_notice4);
        getVerifCodeText = (TextView) findViewById(R.id.id_register_getverifcode_bt);
        doneButton = (Button) findViewById(R.id.id_register_done_bt);
        agreementText = (TextView) findViewById(R.id.id_register_tv_agreement);
        hintText = (TextView) findViewById(R.id.id_register_tv_hint);
        verifCodeContainer = (ViewGroup) findViewById(R.id.id_register_vg_verifcode);
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementText.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0099cc"));
        // Colors characters 14 to 17 of the agreement text (end index 18 is exclusive); setSpan
        // throws if the text is shorter than 18 characters.
        builder.setSpan(span, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(builder);

        headImage = ((ImageView)findViewById(R.id.id_register_iv_head));
        headImage.setOnClickListener(new RegisterClickListener(this));

        registerDialog = DialogUtils.createProgressDialog(this, R.string.login_register);
        verifCodeDialog = DialogUtils.createProgressDialog(this, R.string.login_getverifcode);
        // These two entries become the choices of showHeadDialog.
        headOptions = new String[2];
        headOptions[0] = getResources().getString(R.string.login_set_head_image);
        headOptions[1] = getResources().getString(R.string.login_set_head_camera);

        // Must run after all views are found, since edit mode writes into them.
        setupEditMode();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Volley does not deliver responses for cancelled requests, so no callback runs against
        // the fields nulled below.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
        usernameEdit = null;
        pwdEdit = null;
        configPwdEdit = null;
        phoneEdit = null;
        emailEdit = null;
        verifCodeEdit = null;
        recommendEdit = null;
        genderSpinner = null;
        getVerifCodeText = null;
        doneButton = null;
        agreementText = null;
        hintText = null;
        noticeText1 = null;
        noticeText2 = null;
        noticeText3 = null;
        noticeText4 = null;
        verifCodeContainer = null;
        headImage = null;
        verifCodeDialog = null;
        headOptions = null;
        headPath = null;
        genderLayout = null;
    }

    void setupEditMode() {
        // Hiding the verification-code row also makes onDoneClicked skip the code check. The phone
        // watcher is attached only after fillLoginInfo has set the phone text, so the prefill
        // itself does not trigger it.
        if (mode != 1) {

            fillLoginInfo();
            noticeText1.setTextColor(Color.WHITE);
            noticeText2.setTextColor(Color.WHITE);
            noticeText3.setTextColor(Color.WHITE);
            noticeText4.setTextColor(Color.WHITE);
            agreementText.setText("");
            hintText.setText("");
            verifCodeContainer.setVisibility(View.GONE);
            phoneEdit.addTextChangedListener(new RegisterTextWatcher(this));
            doneButton.setText(R.string.save_change);

        }
    }

    private void fillLoginInfo() {

        PrefsHelper mPrefsHelper = PrefsHelper.getInstance(this);

        boolean isLogin = mPrefsHelper.getBoolean("preference_key_is_login");
        // When not logged in, nothing is filled and the old values stay null, so in submitUpdate
        // every input counts as changed.
        if (isLogin) {

            String userName = mPrefsHelper.getString("preference_user_name");
            String pwd = mPrefsHelper.getString("preference_users_pwd");
            String phone = mPrefsHelper.getString("preference_users_phone");
            String email = mPrefsHelper.getString("preference_users_email");
            String facePath = mPrefsHelper.getString("preference_users_face_path");
            String gender = mPrefsHelper.getString("preference_users_gender");
            this.oldUserName = userName;
            this.oldPwd = pwd;
            this.oldPhone = phone;
            this.oldEmail = email;
            this.oldGender = gender;

            usernameEdit.setText(userName);
            pwdEdit.setText(pwd);
            configPwdEdit.setText(pwd);
            phoneEdit.setText(phone);
            emailEdit.setText(email);
            // A stored "F" selects position 1; any other value selects position 0.
            int genderPosition = gender.equals("F") ? 1 : 0;
            genderSpinner.setSelection(genderPosition);

            // The head is shown only when a stored path exists and the file is on disk.
            if(facePath!=null&&new File(facePath).exists()){
                Bitmap headBitmap = BitmapFactory.decodeFile(facePath);
                headImage.setImageBitmap(headBitmap);
            }

        }
    }

    public void OnGetVerifCodeClicked(View v) {
        String phoneNum = phoneEdit.getEditableText().toString();

        // Use regex to check if the input phone number is valid or not
        if (phoneNum.matches("^1[3|4|5|7|8|9]\\d{9}$")) {

            ApiRequest requestTask = new ApiRequest<AccountParamBean>();
            requestTask.setListener(new RegisterResultCallback(this));
            String url = AccountRequests.getAccountUrl();
            String params = AccountRequests.buildFetchSmsCodeJson(phoneNum);
            // The response is parsed as ResultBean and handled by RegisterResultCallback.
            requestTask.buildRequest(requestQueue,url, params, ResultBean.class);
        } else {
            phoneEdit.requestFocus();
            Toast.makeText(this, R.string.login_please_input_phone_valid, Toast.LENGTH_SHORT).show();
        }
    }

    final void startCountdown() {
        // The code button stays disabled here; handleRegisterResult re-enables it when
        // registration fails.
        getVerifCodeText.setEnabled(false);
        countdown = 120;
        String formatText = getString(R.string.login_get_verifcode_left);
        Handler handler = new Handler();
        // The Handler is bound to the calling thread's looper, so the countdown runnable runs on
        // that thread.
        handler.post(new VerifyCodeCountdown(this,formatText,handler));

    }

    public void onDoneClicked(View v) {

        String errorText = null;
        EditText invalidInput = null;

        // Checks run in order and the first failure wins; username and email are not validated
        // here.
        if (!isFilled(pwdEdit)) {

            errorText = getString(R.string.login_please_input_pwd);
            invalidInput = pwdEdit;

        } else if (!isFilled(configPwdEdit)) {

            errorText = getString(R.string.login_please_input_repetpd);
            invalidInput = configPwdEdit;

        } else if (!pwdEdit.getEditableText().toString().equals(configPwdEdit.getEditableText().toString())) {

            errorText = getString(R.string.login_please_input_not_equal);
            invalidInput = configPwdEdit;

        } else if (!isFilled(phoneEdit)) {

            errorText = getString(R.string.login_please_input_phone);
            invalidInput = phoneEdit;

        } else if (!phoneEdit.getEditableText().toString().matches("^1[3|4|5|7|8|9]\\d{9}$")) {

            errorText = getString(R.string.login_please_input_phone_valid);
            invalidInput = phoneEdit;

        } else if (verifCodeContainer.getVisibility() == View.VISIBLE && !isFilled(verifCodeEdit)) {

            // Reached only while the code row is visible; setupEditMode hides it in edit mode, so
            // the code is never required there.
            errorText = getString(R.string.login_please_input_not_verfcode);
            invalidInput = verifCodeEdit;

        }

        if (invalidInput != null) {

            invalidInput.requestFocus();

            Toast.makeText(this, errorText, Toast.LENGTH_SHORT).show();

        } else {
            // Only mode 2 updates; every other mode, including 1, registers.
            if (mode == 2) {
                submitUpdate();
            } else {
                submitRegister();
            }
        }
    }

    private void submitRegister() {

        ApiRequest requestTask = new ApiRequest<AccountParamBean>();
        requestTask.setListener(new RegisterAccountSaveCallback(this));

        String name = usernameEdit.getEditableText().toString();
        String pwd = pwdEdit.getEditableText().toString();
        String phone = phoneEdit.getEditableText().toString();
        String email = emailEdit.getEditableText().toString();
        String recommend = recommendEdit.getEditableText().toString();
        // Example: an empty username with phone 13900001111 becomes 139****1111.
        if (TextUtils.isEmpty(name)) {
            // mask
            name = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        String faceImgUrl = null;
        if (!TextUtils.isEmpty(headPath)) {
            // The cropped head file is sent as Base64 only if one was saved.
            faceImgUrl = AppUtils.encodeBitmapToBase64(headPath);
        }

        String verifCode = verifCodeEdit.getEditableText().toString();

        String url = AccountRequests.getSignupUrl();
        String gender;
        // Spinner position 1 maps to "F"; every other position maps to "M".
        if(genderSpinner.getSelectedItemPosition() == 1) {
            gender = "F";
        }else {
            gender = "M";
        }
        String params = "";
        // appType 3 sends the password as typed; other app types send its MD5 from AppUtils.
        if(AppConstants.appType==3){
            params = AccountRequests.buildSignupJson(name, pwd, email, phone, faceImgUrl, gender,verifCode,recommend);
        }else {
            params = AccountRequests.buildSignupJson(name, AppUtils.md5(pwd), email, phone, faceImgUrl, gender,verifCode,recommend);
        }



        requestTask.buildRequest(requestQueue,url, params, AccountParamBean.class);

    }

    void handleRegisterResult(AccountParamBean result) {

        // Success requires the exact status string "success"; getStatus must not return null here.
        if (result.getStatus().equals("success")) {

            Toast.makeText(this, R.string.login_register_success, Toast.LENGTH_SHORT).show();

            finishWithUser(result);
        } else {

            // The countdown is reset to -1 and the code button is re-enabled with its original
            // label, so another code can be requested.
            countdown = -1;

            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();

            getVerifCodeText.setEnabled(true);
            getVerifCodeText.setText(R.string.login_get_verifcode);
        }
    }

    private void submitUpdate() {

        String name = usernameEdit.getEditableText().toString();
        String pwd = pwdEdit.getEditableText().toString();
        String phone = phoneEdit.getEditableText().toString();
        String email = emailEdit.getEditableText().toString();
        String verifCode = verifCodeEdit.getEditableText().toString();
        String gender = null;
        if(genderSpinner.getSelectedItemPosition() == 1) {
            gender = "F";
        }else {
            gender = "M";
        }
        // Each unchanged field becomes null so only edits are sent; for example, changing just the
        // email leaves name, pwd and phone null.
        if (name.equals(oldUserName))
            name = null;
        if (pwd.equals(oldPwd))
            pwd = null;
        if (phone.equals(oldPhone))
            phone = null;
        if (email.equals(oldEmail))
            email = null;

        // Gender is compared the same way, but the result goes into _gender, so gender keeps the
        // selected value for the log line.
        String _gender = gender.equals(oldGender)?null:gender;

        LogUtils.logDebug("mOldGender="+oldGender+" gender="+gender+"_gender="+_gender);

        String faceImgUrl = null;
        if (!TextUtils.isEmpty(headPath)) {
            faceImgUrl = AppUtils.encodeBitmapToBase64(headPath);
        }

        // With nothing changed and no new head, no request is made and the screen closes with
        // RESULT_OK.
        if (name == null && pwd == null && phone == null && email == null && faceImgUrl == null&&_gender==null) {
            setResult(RESULT_OK);
            finish();

        } else {
            ApiRequest requestTask = new ApiRequest<AccountParamBean>();
            requestTask.setListener(new RegisterAccountUpdateCallback(this));

            // The update is posted to the same URL as signup and is identified by the stored user
            // id.
            String id = PrefsHelper.getInstance(this).getString("preference_user_id");
            String url = AccountRequests.getSignupUrl();
            String params = "";
            // appType 3 sends the new password as typed plus the stored old password; other app
            // types send the MD5 of the new password and no old password.
            if(AppConstants.appType==3){
                params = AccountRequests.buildUpdateAllJson(id, name, pwd == null ? null : pwd, email, phone, faceImgUrl,_gender,verifCode,oldPwd);
            }else {
                params = AccountRequests.buildUpdateAllJson(id, name, pwd == null ? null : AppUtils.md5(pwd), email, phone, faceImgUrl,_gender,verifCode,null);
            }
            requestTask.buildRequest(requestQueue,url, params, AccountParamBean.class);
        }

    }

    final void handleUpdateResult(AccountParamBean result) {
        // On failure the screen stays open with the form as it was and shows the server message.
        if (result.getStatus().equals("success")) {

            Toast.makeText(this, R.string.login_update_success, Toast.LENGTH_SHORT).show();

            finishWithUser(result);

        } else {

            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void finishWithUser(AccountParamBean result) {
        // Stored values come from the server result rather than the form, except the password,
        // which saveUserPrefs reads from the form.
        saveUserPrefs(result.getId(), result.getName(), result.getEmail(),
                result.getPhone(),result.getGender(),result.getAvatarImg());

        setResult(RESULT_OK);

        finish();
    }

    public void onAgreementClicked(View v) {
    }

    private boolean isFilled(EditText edit) {
        String text = edit.getEditableText().toString();
        // Only the empty string counts as unfilled; a field holding just spaces passes.
        return text != null && !text.equals("");
    }

    final void showHeadDialog() {

        // Item clicks go to HeadOptionListener and the cancel button to DismissDialogListener,
        // each given this activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_set_head)
                .setItems(headOptions, new HeadOptionListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                .show();

    }

    public void cropHeadImage(Uri uri) {

        // Asks the camera crop action for a square 200x200 crop; the result comes back with
        // request code 6 and is read by saveCroppedHead.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);

        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 200);

        intent.putExtra("outputY", 200);

        // return-data makes the cropped bitmap arrive in the result extras under "data".
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // 相册选图返回
            case 4:

                if (resultCode == RESULT_OK) {
                    // The picked Uri is resolved to a file path by PathUtils and wrapped again as
                    // a file Uri before cropping.
                    Uri imageUri = Uri.fromFile(new File(PathUtils.getPathFromUri(this, data.getData())));
                    cropHeadImage(imageUri);
                }

                break;

            // 拍照返回
            case 5:

                if (resultCode == RESULT_OK) {
                    if (ScreenUtils.isSdcardAvailable()) {
                        // The capture is read from face_temp.jpg in external storage, the same
                        // file saveCroppedHead deletes after cropping.
                        cropHeadImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/face_temp.jpg")));
                    } else {
                        Toast.makeText(RegisterActivity.this, R.string.no_sdcard,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // 裁剪头像返回
            case 6:

                if (resultCode == RESULT_OK && data != null) {
                    // headPath is replaced only after a successful crop; a cancelled crop keeps
                    // any earlier head.
                    headPath = saveCroppedHead(data);

                }

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private String saveCroppedHead(Intent data) {

        Bundle extras = data.getExtras();
        String path = null;
        if (extras != null) {

            // The bitmap comes from the "data" extra that cropHeadImage requested with
            // return-data.
            Bitmap photo = extras.getParcelable("data");

            headImage.setImageBitmap(photo);

            File imagePath = AppUtils.getAppCacheDir(this);
            // Always written to face.jpg in the app cache directory, so a new crop overwrites the
            // previous one.
            path = DialogUtils.saveBitmapToFile(photo, new File(imagePath, "/face.jpg"));

            LogUtils.logDebug("head save path=" + path);

            // The temporary capture is removed whichever source the crop came from; delete simply
            // returns false when the file is absent.
            File tempFile = new File(Environment.getExternalStorageDirectory(), "/face_temp.jpg");

            tempFile.delete();

        }

        // Null when the result carried no extras.
        return path;
    }

    public void saveUserPrefs(String id, String name, String email, String phone,String gender,String faceImgUrl) {

        PrefsHelper mPrefsHelper = PrefsHelper.getInstance(this);
        mPrefsHelper.putString("preference_user_id", id);
        mPrefsHelper.putString("preference_user_name", name);
        mPrefsHelper.putString("preference_users_email", email);
        mPrefsHelper.putString("preference_users_phone", phone);
        mPrefsHelper.putString("preference_users_gender", gender);
        // The password is stored as typed in the form, not in the form it was sent.
        mPrefsHelper.putString("preference_users_pwd", pwdEdit.getEditableText().toString());
        // When editing without a new head, the stored face path is kept; registration always
        // overwrites it, with null if no head was cropped.
        if (headPath != null || mode == 1) {
            mPrefsHelper.putString("preference_users_face_path", headPath);
        }
        // The face-changed flag and face URL are written on every save, and the user is marked as
        // logged in.
        mPrefsHelper.putBoolean("preference_users_face_is_changed", true);
        mPrefsHelper.putString("preference_users_face_url", faceImgUrl);
        mPrefsHelper.putBoolean("preference_key_is_login",true);
    }

}
