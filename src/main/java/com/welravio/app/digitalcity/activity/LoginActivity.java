/*
 * Signs a user in with a username and password, or starts authorization with a third-party
 * platform. loginWithCredentials posts the credentials to the account URL, and handleLoginResult
 * takes the parsed reply. On success it stores the account fields in PrefsHelper and finishes with
 * RESULT_OK, which the question form waits for. A remember checkbox writes its flag straight to
 * preferences, and onStart refills the fields from saved values when the flag is set. A successful
 * registration launched from here also ends this screen with RESULT_OK.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.AccountRequests;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.AccountParamBean;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.HashMap;

public class LoginActivity extends BaseConfigActivity implements
		CompoundButton.OnCheckedChangeListener, PlatformActionListener {
	private EditText usernameEdit, pwdEdit;
	private CheckBox rememberCheckBox;
	private RequestQueue requestQueue;

	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		requestQueue = Volley.newRequestQueue(this);

		// The checkbox listener is attached after setChecked, so restoring the saved state does
		// not write the preference again.
		boolean isRemenberPwd = PrefsHelper.getInstance(this).getBoolean(
				"preference_key_is_rember_pwd");
		rememberCheckBox = (CheckBox) findViewById(R.id.id_login_rember_password_cb);
		rememberCheckBox.setChecked(isRemenberPwd);
		rememberCheckBox.setOnCheckedChangeListener(this);

		usernameEdit = (EditText) findViewById(R.id.id_login_editText_username);

		pwdEdit = (EditText) findViewById(R.id.id_login_editText_pwd);
		loadingDialog = DialogUtils.createProgressDialog(this,
				R.string.login_loging);

		// share sdk initialize
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
	}

	@Override
	protected void onStart() {
		// The fields are cleared on every start and refilled only when remember is on. Returning
		// from registration or the forgot-password screen therefore resets any typed text.
		usernameEdit.setText("");
		pwdEdit.setText("");
		restoreSavedAccount();
		super.onStart();
	}

	private void restoreSavedAccount() {
		PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
		if (prefsHelper.getBoolean("preference_key_is_rember_pwd")) {
			usernameEdit.setText(prefsHelper
					.getString("preference_user_name"));
			pwdEdit.setText(prefsHelper.getString("preference_users_pwd"));
		}
	}

	@Override
	protected void onDestroy() {
		// The SDK and the request queue are shut down before super.onDestroy, so no pending
		// request or platform callback outlives the views.
		ShareSDK.stopSDK(this);
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		rememberCheckBox = null;
		usernameEdit = null;
		pwdEdit = null;
		loadingDialog = null;
		super.onDestroy();
	}

	/**
	 * Only empty strings are rejected, so whitespace-only input is still sent.
	 */
	public void onLoginClicked(View view) {
		String userNmae = usernameEdit.getEditableText().toString();
		String pwd = pwdEdit.getEditableText().toString();
		LogUtils.logDebug("userNmae=" + userNmae);
		if (null == userNmae || userNmae.equals("")) {
			Toast.makeText(this, R.string.login_please_input_username,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (null == pwd || pwd.equals("")) {
			Toast.makeText(this, R.string.login_please_input_pwd,
					Toast.LENGTH_SHORT).show();
			return;
		}
		loginWithCredentials(userNmae, pwd);
	}

	public void loginWithCredentials(String username, String password) {
		ApiRequest<AccountParamBean> apiRequest = new ApiRequest<AccountParamBean>();
		apiRequest.setListener(new LoginCallback(this));
		String url = AccountRequests.getAccountUrl();
		String postBody = null;
		// build 3 sends the plain password, the others its hash
		if (AppConstants.appType == 3) {
			postBody = AccountRequests.buildSigninJson(username, password);
		} else {
			postBody = AccountRequests.buildSigninJson(username,
					AppUtils.md5(password));
		}
		// The request posts the JSON body to the account URL, and the reply is handled by
		// LoginCallback, which is built with this activity.
		apiRequest.buildRequest(requestQueue, url, postBody,
				AccountParamBean.class);
	}

	/**
	 * A null response or null status is ignored without feedback. Any status other than "success"
	 * shows the server's message as a toast.
	 */
	public void handleLoginResult(AccountParamBean response) {
		String status;
		if (response != null && response.getStatus() != null) {
			status = response.getStatus();
		} else
			return;
		if (status.equals("success")) {
			saveUserInfo(response.getId(), response.getName(),
					response.getEmail(), response.getPhone(),
					response.getSignature(), response.getCredit(),
					response.getAvatarImg());
			// Gender is stored separately from the saveUserInfo call.
			PrefsHelper.getInstance(this).putString("preference_users_gender", response.getGender());
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void saveUserInfo(String id, String name, String email, String phone,
			String signature, int credit, String faceUrl) {
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		prefs.putString("preference_user_id", id);
		prefs.putString("preference_user_name", name);
		prefs.putString("preference_users_email", email);
		prefs.putString("preference_users_phone", phone);
		prefs.putString("preference_users_signature", signature);
		prefs.putInt("preference_users_credit", credit);
		// The password is taken from the edit field rather than the response, and it is the same
		// value restoreSavedAccount puts back later.
		prefs.putString("preference_users_pwd", pwdEdit.getEditableText()
				.toString());
		prefs.putString("preference_users_face_url", faceUrl);
		// The local avatar path is reset to null while the new avatar URL is stored.
		prefs.putString("preference_users_face_path", null);
		// HfCommitQuestionActivity_Fn reads this flag in onCreate to decide whether to launch this
		// screen.
		prefs.putBoolean("preference_key_is_login", true);
	}

	public void onRegisterNewClicked(View view) {
		Intent intent = new Intent(this, RegisterActivity.class);
		// Request code 3 is matched in onActivityResult.
		startActivityForResult(intent, 3);
	}

	public void onForgetPwdClicked(View view) {
		Intent intent = new Intent(this, LoginForgetPasswordActivity.class);
		startActivity(intent);
	}

	public void onLoginBySinaClicked(View view) {
		loginByPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
	}

	public void onLoginByTencentClicked(View view) {
		loginByPlatform(ShareSDK.getPlatform(QQ.NAME));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Takes effect the next time onStart calls restoreSavedAccount.
		PrefsHelper.getInstance(this).putBoolean(
				"preference_key_is_rember_pwd", isChecked);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 3: {
			// A successful registration counts as a login and passes RESULT_OK up to whoever
			// started this screen.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
			break;
		default:
			break;
		}
	}

	private void loginByPlatform(Platform platform) {
		if (platform != null) {
			// An already-authorized platform is only logged and no sign-in follows. Otherwise,
			// showUser requests the user's profile, and the outcome arrives in onComplete, onError
			// or onCancel.
			if (platform.isAuthValid() && platform.getDb().getUserId() != null) {
				LogUtils.logDebug("已授权！！！" + platform.getDb().getUserName());
			} else {
				platform.setPlatformActionListener(this);
				platform.SSOSetting(false);
				platform.showUser(null);
			}
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		LogUtils.logDebug("取消！！");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only logs the platform user and the returned fields; no account is stored and no result
		// is set.
		LogUtils.logDebug("完成！！" + platform.getName()
				+ platform.getDb().getUserName() + "id:"
				+ platform.getDb().getUserId()
				+ platform.getDb().getPlatformNname()
				+ platform.getDb().getUserGender());
		for (String key : res.keySet()) {
			LogUtils.logDebug(key + ":" + res.get(key));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		LogUtils.logDebug("出错！！");
	}
}
