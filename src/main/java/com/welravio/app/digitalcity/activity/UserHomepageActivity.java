/*
 * Shows the logged-in user's account, password, phone, email and avatar from stored preferences,
 * and sends the user to LoginActivity first when the login flag is off. onCreate checks the login
 * flag and binds the views, and onStart calls loadUserInfo every time the page becomes visible, so
 * values saved elsewhere are shown on return. A new avatar goes from album or camera (result codes
 * 4 and 5) through startCrop (code 6) to saveHeadFromIntent, then is uploaded as base64 by
 * updateUserInfo. onUpdateResult commits the edited fields and the pending avatar to preferences
 * only when the status is "success". All network work shares one Volley queue, which onDestroy
 * cancels and stops.
 */
package com.welravio.app.digitalcity.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.AccountRequests;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.youzan.sdk.YouzanSDK;

import java.io.File;

public class UserHomepageActivity extends BaseConfigActivity {

	private EditText accountEdit;
	private EditText pwdEdit;
	private EditText emailEdit;
	private EditText phoneEdit;
	private RequestQueue requestQueue;
	/**
	 * Two dialog labels, album first and camera second, so index 0 means album and index 1 means
	 * camera.
	 */
	String[] options;

	ImageView headView;
	Dialog loadingDialog;
	/**
	 * Set by saveHeadFromIntent after a crop; onUpdateResult writes these into preferences and the
	 * head view only after a successful upload.
	 */
	String pendingHeadPath;
	Bitmap pendingHeadBitmap;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 检查登录状态
		PrefsHelper prefHelper = PrefsHelper.getInstance(this);
		boolean isLogin = prefHelper
				.getBoolean("preference_key_is_login");
		// The login page is started with code 2, and onActivityResult finishes this page unless it
		// returns RESULT_OK; the layout below is still set up so the views exist when onStart
		// runs.
		if (!isLogin) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 2);
		}

		// Created before onStart, whose loadUserInfo may add an avatar request to this queue.
		requestQueue = Volley.newRequestQueue(this);

		// 配置 View
		setContentView(R.layout.user_homepage_activity2);

		LinearLayout linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
		if (AppConstants.appType == 3) {
			linearLayout4.setVisibility(View.GONE);
		}

		headView = (ImageView) findViewById(R.id.id_user_home_iv_head);
		headView.setOnClickListener(new UserHomepageClickListener(this));
		accountEdit = (EditText) findViewById(R.id.id_user_home_tv_account);
		pwdEdit = (EditText) findViewById(R.id.id_user_home_tv_pwd);
		emailEdit = (EditText) findViewById(R.id.id_user_home_tv_email);
		phoneEdit = (EditText) findViewById(R.id.id_user_home_tv_phonenum);
		options = new String[2];
		options[0] = getResources().getString(R.string.login_set_head_image);
		options[1] = getResources().getString(R.string.login_set_head_camera);
		loadingDialog = DialogUtils.createProgressDialog(this,
				R.string.login_updateing);

	}

	@Override
	protected void onStart() {
		super.onStart();
		loadUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling every request first keeps avatar and update responses from being delivered
		// after the fields below are nulled.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;

		accountEdit = null;
		pwdEdit = null;
		emailEdit = null;
		phoneEdit = null;
		headView = null;
		options = null;
		loadingDialog = null;
	}

	void loadUserInfo() {
		PrefsHelper prefsHelper = PrefsHelper.getInstance(this);

		boolean isLogin = prefsHelper
				.getBoolean("preference_key_is_login");
		// When logged out, nothing is filled in and no avatar is loaded.
		if (isLogin) {
			accountEdit.setText(prefsHelper
					.getString("preference_user_name"));
			pwdEdit.setText(prefsHelper
					.getString("preference_users_pwd"));
			phoneEdit.setText(prefsHelper
					.getString("preference_users_phone"));
			emailEdit.setText(prefsHelper
					.getString("preference_users_email"));
		} else {
			return;
		}

		String facePath = prefsHelper
				.getString("preference_users_face_path");
		// A saved local avatar file takes priority; otherwise the image URL is built from the
		// configured base and the stored face URL.
		if (facePath != null && new File(facePath).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(facePath);
			headView.setImageBitmap(bitmap);
		} else {
			String configUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.menu.images");
			String defaultHead = prefsHelper
					.getString("preference_users_face_url");
			String imageUrl = ImageUrlBuilder.buildImageUrl(configUrl,
					defaultHead);

			// Before the first layout pass the view size can be 0, which Volley treats as no limit
			// on the decoded size.
			ImageRequest imageRequest = new ImageRequest(imageUrl,
					new UserHomepageAvatarCallback(this,
							prefsHelper), headView.getWidth(),
							headView.getHeight(), Bitmap.Config.RGB_565,
							new UserHomepageAvatarErrorListener(this));
			requestQueue.add(imageRequest);
		}

	}

	final void logout()
	{
		// Only the login flag is reset here; the stored name, password, phone, email and face path
		// stay in preferences.
		YouzanSDK.userLogout(this);
		PrefsHelper prefHelper = PrefsHelper.getInstance(this);
        prefHelper.putBoolean("preference_key_is_login", false);
	}


	public void onEditClicked(View view) {
		// 打开注册页面修改资料
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("INTENT_KEY_PARAM", 2);
		startActivity(intent);
	}

	public void onLogoutClicked(View view) {
		// 退出登录
		DialogInterface.OnClickListener confirm = new UserHomepageConfirmListener(this);

		DialogInterface.OnClickListener cancel = new UserHomepageCancelListener(this);

		Dialog alertDialog = DialogUtils.createAlertDialog(this, R.string.login_out,
				R.string.login_out_config, confirm, cancel);
		alertDialog.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	/*******************************************************************************
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */

	public void startCrop(Uri uri) {
		// Asks for a square 1:1 crop scaled to 200 by 200 with return-data true, so the cropped
		// bitmap comes back in the result extras under "data", where saveHeadFromIntent reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 2:
			// Leaving the login page without success closes this page as well.
			if (resultCode != RESULT_OK) {
				finish();
			}
			break;
		case 4:// 如果是直接从相册获取
			if (resultCode == RESULT_OK) {
				startCrop(data.getData());
			}
			break;
		case 5:// 如果是调用相机拍照时
			if (resultCode == RESULT_OK) {
				if (ScreenUtils.isSdCardMounted()) {
					// The camera result is read from face_temp.jpg in external storage root;
					// saveHeadFromIntent deletes that file after cropping.
					File tempFile = new File(Environment
							.getExternalStorageDirectory(), "/face_temp.jpg");
					startCrop(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		case 6:
			// A cancelled crop, or a result with no intent, leaves the current avatar and pending
			// state untouched.
			if (resultCode == RESULT_OK && data != null) {
				String headPath = saveHeadFromIntent(data);
				if(headPath != null)
				{
					//上传最新头像
					updateUserInfo("avatar",AppUtils.encodeBitmapToBase64(headPath));
				}
			}

			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * 保存头像（假定intent一定包含image data)
	 * 
	 * @param data
	 *            表怀头像的intent
	 * @return 保存的路径
	 */
	private String saveHeadFromIntent(Intent data) {
		// Returns null when the intent has no extras, in which case no pending avatar is recorded.
		String savedPath = null;
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			savedPath = saveHeadBitmap(photo);
			LogUtils.logDebug("head save path=" + savedPath);
			pendingHeadPath = savedPath;
			pendingHeadBitmap = photo;

			File temp = new File(Environment.getExternalStorageDirectory(),
					"/face_temp.jpg");
			// Deleting runs even for album picks, where the file may not exist; delete then just
			// returns false.
			temp.delete();
		}
		return savedPath;
	}

	/**
	 * 将Bitmap保存为图片
	 * 
	 * @param photo
	 *            要保存的图片
	 * @return 保存的路径
	 */
	String saveHeadBitmap(Bitmap photo) {
		File cacheDir = AppUtils.getAppCacheDir(this);
		// A fixed file name means each new avatar overwrites the previous face.jpg in the app
		// cache.
		File photoFile = new File(cacheDir, "/face.jpg");
		return DialogUtils.saveBitmapToFile(photo, photoFile);
	}

	/**
	 * 更新用户信息
	 * 
	 */
	private void updateUserInfo(String key,String value) {
		ApiRequest<ResultBean> apiRequest = new ApiRequest<>();
		apiRequest.setListener(new UserHomepageSaveCallback(this));
		PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
		String uid = prefsHelper
				.getString("preference_user_id");
		String url = AccountRequests.getAccountUrl();
		// Only one key and value are sent per call; the caller here sends "avatar" with the base64
		// image.
		String json = AccountRequests.buildUpdateJson(uid, key, value);
		apiRequest.buildRequest(requestQueue, url, json, ResultBean.class);
	}

	public void onUpdateResult(ResultBean bean) {
		// A null status counts as failure and shows the server message instead.
		if (bean.getStatus() != null
				&& bean.getStatus().equals("success")) {
			Toast.makeText(this, R.string.login_update_success,
					Toast.LENGTH_SHORT).show();
			// 更新首选项的用户信息
			PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
			// The stored fields come from the edit boxes as they are now, not from what was sent
			// in the request.
			prefsHelper.putString("preference_user_name",
					accountEdit.getEditableText().toString());
			prefsHelper.putString("preference_users_email",
					emailEdit.getEditableText().toString());
			prefsHelper.putString("preference_users_phone",
					phoneEdit.getEditableText().toString());
			prefsHelper.putString("preference_users_pwd",
					pwdEdit.getEditableText().toString());
			// The avatar is committed only when a crop is pending, so a plain update leaves the
			// face path unchanged.
			if (pendingHeadPath != null && pendingHeadBitmap != null) {
				prefsHelper.putString("preference_users_face_path",
						pendingHeadPath);
				prefsHelper.putBoolean(
						"preference_users_face_is_changed", true);
				headView.setImageBitmap(pendingHeadBitmap);
			}
		} else {
			Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
}
