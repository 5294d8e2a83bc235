/*
 * Lets the user sign up for an item given by the "summaryId" extra by entering a phone number, a
 * name, a head count and an optional note. onCreate wires the submit button and stores the four
 * inputs along with a Volley queue. submit checks the fields, builds a parameter string and posts
 * it through JsonRequester, and BaoMingCallback receives the reply. onDestroy cancels and stops
 * the queue and nulls the inputs, so submit only works between onCreate and onDestroy.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

public class BaoMingActivity extends BaseActivity implements View.OnClickListener {

	protected Dialog loadingDialog;
	private EditText phoneEdit;
	private EditText nameEdit;
	private EditText numEdit;
	private EditText otherEdit;
	protected RequestQueue requestQueue;
    private String summaryId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_ming);
        Intent intent = getIntent();
        if(intent != null){
            // When no intent is present, summaryId stays null and is passed to buildSignUpParams
            // as it is.
            summaryId = intent.getStringExtra("summaryId");
        }
		loadingDialog = DialogUtils.createStyledProgressDialog(this);
		requestQueue = Volley.newRequestQueue(this);

		Button b = (Button) findViewById(R.id.activity_bao_ming_submit);
		b.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.activity_bao_ming_phone);
		nameEdit = (EditText) findViewById(R.id.activity_bao_ming_name);
		numEdit = (EditText) findViewById(R.id.activity_bao_ming_num);
		otherEdit = (EditText) findViewById(R.id.activity_bao_ming_other);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The predicate matches every request, so a sign-up still in flight is cancelled and its
		// response is not delivered to BaoMingCallback after the screen is gone.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
	
		requestQueue = null;
		phoneEdit = null;
		nameEdit = null;
		numEdit = null;
		otherEdit = null;

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.activity_bao_ming_submit:
			submit();
			break;
		default:
			break;
		}
	}
	/**
	 * Assigned at the start of every submit, before any check runs, so it holds the latest typed
	 * head count even when the phone or name check then rejects the form.
	 */
	String personNum;
	public void submit() {
		String phone = phoneEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		personNum = numEdit.getText().toString().trim();
		String other = otherEdit.getText().toString().trim();
		// The checks run in the order phone, name, head count, and the first empty field shows its
		// own toast and returns, so only one message appears per tap.
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(name)){
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(personNum)){
			Toast.makeText(this, "请输入人数", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(other)){
			other  = "";
		}
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		String packageName = "th.jx.app";
		// The endpoint is looked up by a fixed package key rather than by this app's own package
		// name.
		String url = ConfigManager.getInstance().getConfigUrl(packageName);
		String userId = prefs.getString("preference_user_id");
		String param = ImageUrlBuilder.buildSignUpParams(summaryId,phone,name,personNum,other);

		JsonRequester<ResultBean> req = new JsonRequester<>();
		req.setListener(new BaoMingCallback(this));
        // The whole parameter string is sent as the single form field "json".
        req.post(requestQueue,url,JsonRequester.buildParams("json", param),ResultBean.class);
	}
}
