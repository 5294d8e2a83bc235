/*
 * Collects a question form and posts it as one JSON parameter to a configured URL. In onCreate the
 * stored login flag is checked; if it is not set, LoginActivity is launched for a result, and
 * onActivityResult closes this screen unless that login returns RESULT_OK. Departments are fetched
 * asynchronously, and onContentLoaded fills the department spinner and keeps the loaded items.
 * onItemSelected records each spinner choice in an int field, and onCommitClicked reads those
 * fields and the stored items to build the request, refusing to send until the departments have
 * loaded.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.StringSpinnerAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.bean.PostParamBean;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.LinkedList;

/**
 * One listener instance serves all five spinners, and onItemSelected tells them apart by view id.
 */
public class HfCommitQuestionActivity_Fn extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	private EditText titleEdit, contentEdit, pwdEdit, nameEdit, phoneEdit,
			emailEdit;
	private Spinner typeSpinner, privacySpinner, deptSpinner, countySpinner,
			contactOpenSpinner;
	/**
	 * These hold the current spinner selections and are updated by onItemSelected. infoType and
	 * countyId store position + 1, so the first entry sends 1. secret, deptIndex and contactOpen
	 * store the raw position.
	 */
	private int infoType = 1, secret = 0, // 0公开 1 保密
			deptIndex = 0, countyId = 1, contactOpen = 0; // 0公开 1 保密
	private String[] typeNames, privacyNames, countyNames;
	private LinkedList<String> deptTitles;
	/**
	 * Department items from the last load. The field stays null until onContentLoaded runs, and
	 * onCommitClicked treats null as no department chosen.
	 */
	private ContentItem[] contentItems;
	private RequestQueue requestQueue;
	/**
	 * Created in onCreate and dismissed in onDestroy if it is still non-null.
	 */
	protected Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the first EditText takes focus on entry.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		setContentView(R.layout.hf_question_commit_activity);
		// The login check does not stop setup, so the form is still built behind LoginActivity.
		// Request code 2 is matched in onActivityResult.
		if (!prefs.getBoolean("preference_key_is_login")) {
			// 启动登陆
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 2);
		}
		titleEdit = (EditText) findViewById(R.id.editText1);
		contentEdit = (EditText) findViewById(R.id.editText2);
		pwdEdit = (EditText) findViewById(R.id.editText3);
		nameEdit = (EditText) findViewById(R.id.editText4);
		phoneEdit = (EditText) findViewById(R.id.editText5);
		emailEdit = (EditText) findViewById(R.id.editText6);
		typeSpinner = (Spinner) findViewById(R.id.spinner1);
		privacySpinner = (Spinner) findViewById(R.id.spinner2);
		deptSpinner = (Spinner) findViewById(R.id.spinner3);
		countySpinner = (Spinner) findViewById(R.id.spinner4);
		contactOpenSpinner = (Spinner) findViewById(R.id.spinner5);
		typeSpinner.setOnItemSelectedListener(this);
		privacySpinner.setOnItemSelectedListener(this);
		deptSpinner.setOnItemSelectedListener(this);
		countySpinner.setOnItemSelectedListener(this);
		contactOpenSpinner.setOnItemSelectedListener(this);
		// This queue belongs to the activity and carries both the department load and the commit.
		// It is cancelled and stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);
		loadingDialog = DialogUtils.createStyledProgressDialog(this);
		// initSpinners must run before loadDepartments, because onContentLoaded appends to the
		// deptTitles list created there.
		initSpinners();
		setupActionBar();
		loadDepartments();
	}

	private void setupActionBar() {
		// display back button
		ActionBar actionBar = getActionBar();
		// Clearing all options first means the masked call below leaves home-as-up and title on,
		// and show-home and show-custom off.
		actionBar.setDisplayOptions(0);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.back);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow just finishes this activity rather than navigating to a parent screen.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initSpinners() {
		// Order matters: position + 1 is sent as info_type, so the first label sends 1 and the
		// fourth sends 4.
		typeNames = new String[] { "投诉", "咨询", "建议", "反馈" };
		StringSpinnerAdapter infoTypeAdapter = new StringSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, typeNames);
		typeSpinner.setAdapter(infoTypeAdapter);
		privacyNames = new String[] { "公开", "保密" };
		StringSpinnerAdapter privacyAdapter = new StringSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, privacyNames);
		privacySpinner.setAdapter(privacyAdapter);
		// With a single county entry, selection can only ever set countyId to 1.
		countyNames = new String[] { "县区" };
		StringSpinnerAdapter countyAdapter = new StringSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, countyNames);
		countySpinner.setAdapter(countyAdapter);
		// The contact-visibility spinner reuses the two privacy labels, so its positions 0 and 1
		// map the same way as secret.
		contactOpenSpinner.setAdapter(new StringSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, privacyNames));
		// Starts empty; onContentLoaded fills it.
		deptTitles = new LinkedList<String>();
	}

	private void loadDepartments() {
		// Requests the "dept" menu with id "all", page 0, through a callback built with this
		// activity. onContentLoaded takes the resulting Content.
		CategoryTargetView targetView = new CategoryTargetView();
		targetView.setMenuId("dept");
		targetView.setId("all");
		CategoryRequester.getInstance().loadPage(requestQueue,
				new CommitQuestionFnContentCallback(this), targetView, 0);
	}

	/**
	 * A null response or missing content shows a network-error toast and closes the screen, since
	 * the form cannot be submitted without departments. Otherwise each item's title is appended in
	 * order, so spinner position n matches contentItems[n], and onCommitClicked relies on that
	 * when it reads dept_code.
	 */
	final void onContentLoaded(Content response) {
		if (response == null || response.getContent() == null) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		contentItems = response.getContent().getItems();
		for (ContentItem item : contentItems) {
			deptTitles.add(item.getTitle());
		}
		if (deptTitles != null) {
			String[] temp = new String[deptTitles.size()];
			deptTitles.toArray(temp);
			StringSpinnerAdapter deptAdapter = new StringSpinnerAdapter(this,
					android.R.layout.simple_list_item_1, temp);
			deptSpinner.setAdapter(deptAdapter);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the spinner's view id. For example, choosing the third type (position 2)
		// sets infoType to 3.
		int parentId = parent.getId();
		switch (parentId) {
		case R.id.spinner1:
			infoType = position + 1;
			break;
		case R.id.spinner2:
			secret = position;
			break;
		case R.id.spinner3:
			deptIndex = position;
			break;
		case R.id.spinner4:
			countyId = position + 1;
			break;
		case R.id.spinner5:
			contactOpen = position;
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Checks each required field in order and shows a toast for the first one that is empty after
	 * trimming. Email is neither trimmed nor required.
	 */
	public void onCommitClicked(View view) {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String email = emailEdit.getEditableText().toString();
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
		} else if (contentItems == null || deptIndex >= contentItems.length) {
			Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
		} else {
			// The URL comes from a ConfigManager key, and the server reply is handled by
			// CommitResultCallback.
			String url = ConfigManager.getInstance().getConfigUrl(
					"th.jx.app");
			JsonRequester<ResultBean> request = new JsonRequester<ResultBean>();
			request.setListener(new CommitResultCallback(this));
			Gson gson = new Gson();
			PostParamBean params = new PostParamBean();
			params.setTerminal("android");
			params.setMode("publishquestion");
			// The member id is read from the same preference key that LoginActivity.saveUserInfo
			// writes.
			params.setMemberId(PrefsHelper.getInstance(this).getString(
					"preference_user_id"));
			// Numeric selections are sent as strings by concatenating them with an empty string.
			params.setInfo_type(infoType + "");
			params.setPwd(pwd);
			params.setTitle(title);
			params.setContent(content);
			params.setPetname(name);
			params.setEmail(email);
			params.setCounty_id(countyId + "");
			params.setDept_code(contentItems[deptIndex].getCode());
			params.setContact(phone);
			params.setContact_open(contactOpen + "");
			params.setSecret(secret + "");
			// The whole bean is serialized with Gson and sent as a single form parameter named
			// "json".
			String postParam = gson.toJson(params);
			request.post(requestQueue, url,
					JsonRequester.buildParams("json", postParam),
					ResultBean.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 2 is the login launched in onCreate. Any result other than RESULT_OK, such
		// as backing out, closes this screen, because the form needs a logged-in member id.
		case 2: {
			if (resultCode != RESULT_OK)
				finish();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every pending request so no callback reaches the destroyed activity, then stops
		// the queue's threads.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		titleEdit = null;
		contentEdit = null;
		pwdEdit = null;
		nameEdit = null;
		phoneEdit = null;
		emailEdit = null;
		typeSpinner = null;
		privacySpinner = null;
		deptSpinner = null;
		countySpinner = null;
		contactOpenSpinner = null;
		typeNames = null;
		privacyNames = null;
		countyNames = null;
		deptTitles = null;
		contentItems = null;
		// The null check guards against a second destroy path after the field has been cleared.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
