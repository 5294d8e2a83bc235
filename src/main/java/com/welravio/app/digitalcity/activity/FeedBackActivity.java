/*
 * Sends user feedback. onSubminClicked requires non-empty content, and checks the contact field
 * against an email pattern only when something was typed there. It then posts the stored user
 * name, the content and the contact through ApiRequest, and FeedBackCallback handles the reply.
 * The Volley queue lives from onCreate until onDestroy, which cancels every pending request and
 * stops the queue.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

public class FeedBackActivity extends BaseConfigActivity {
	private EditText contentEdit;
	private EditText emailEdit;

	Dialog loadingDialog;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		
		contentEdit = (EditText) findViewById(R.id.id_feedback_content);
		emailEdit = (EditText) findViewById(R.id.id_feedback_email);
		requestQueue = Volley.newRequestQueue(this);
		loadingDialog = DialogUtils.createStyledProgressDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		contentEdit = null;
		emailEdit = null;
		loadingDialog = null;

		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
	}

	public void onSubminClicked(View v) {
		// The text is not trimmed, so input made only of spaces passes the empty check.
		String content = contentEdit.getEditableText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.please_input_feedback, Toast.LENGTH_SHORT).show();
			return;
		}
		String contact = emailEdit.getEditableText().toString();
		if(contact != null && !contact.equals("")){
			String reg ="^([a-z0-9A-Z]+[_]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			if(!contact.matches(reg)){
				emailEdit.requestFocus();
				Toast.makeText(this, R.string.login_please_input_email_valid, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		ApiRequest<ResultBean> req = new ApiRequest<>();
		req.setListener(new FeedBackCallback(this));
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		// The value stored under the user-name key is the one sent as the phone field.
		String phone = prefs.getString("preference_user_name");
		String url = ConfigManager.getInstance().getConfigUrl("th.jx.app");
		//构建请求参数
		String param = ImageUrlBuilder.buildFeedbackParams(phone, content, contact);
		// The parameter string is passed as it is, not wrapped in a form map.
		req.buildRequest(requestQueue,url,param,ResultBean.class);
		
	}
}
