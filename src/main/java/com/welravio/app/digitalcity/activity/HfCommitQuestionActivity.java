/*
 * Collects a citizen question through text fields and five spinners and posts it as a form to the
 * hotline URL. onCreate binds the views, builds the fixed spinner lists and asks CategoryRequester
 * for the department list. onDeptsLoaded fills the department spinner and keeps the items whose
 * codes are sent. onItemSelected turns each spinner position into the number the form sends, and
 * onCommitClicked checks the fields in order before queueing the request on the activity's own
 * Volley queue. onDestroy cancels and stops that queue and releases the views and lists.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.adapter.StringSpinnerAdapter;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.util.DialogUtils;

import java.util.LinkedList;

public class HfCommitQuestionActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	private EditText titleEdit;// 标题
	private EditText questionEdit;// 问题
	private EditText passwordEdit;// 密码
	private EditText nameEdit;// 问政人
	private EditText contactEdit;// 联系方式
	private EditText emailEdit;// 电子邮件

	private Spinner typeSpinner;// 类型：投诉：1，咨询：2，建议：3，反馈：4
	private Spinner secretSpinner;// 是否保密：公开/保密
	private Spinner deptSpinner;// 承办部门
	private Spinner countySpinner;// 来自区县
	private Spinner contactOpenSpinner;// 联系方式是否公开

	/**
	 * These starting values equal what position 0 of each spinner maps to in onItemSelected, so
	 * the form is consistent before any selection event arrives.
	 */
	private int infoType = 1;
	private int secret = 0;// 是否保密：公开：0，保密：1
	private int deptIndex = 0;// 承办部门
	private int countyId = 1;// 来自区县
	private int contactOpen = 0;// 联系方式是否公开：公开：0，保密：1

	private String[] typeItems;
	private String[] secretItems;
	private String[] countyItems;
	/**
	 * Filled in the same order as contentItems, so a department spinner position is also an index
	 * into contentItems.
	 */
	private LinkedList<String> deptTitles;

	private RequestQueue requestQueue;
	/**
	 * Stays null until the departments load, and onCommitClicked refuses to post while it is null.
	 */
	private ContentItem[] contentItems;
	protected Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hf_question_commit_activity);
		titleEdit = (EditText) findViewById(R.id.editText1);
		questionEdit = (EditText) findViewById(R.id.editText2);
		passwordEdit = (EditText) findViewById(R.id.editText3);
		nameEdit = (EditText) findViewById(R.id.editText4);
		contactEdit = (EditText) findViewById(R.id.editText5);
		emailEdit = (EditText) findViewById(R.id.editText6);

		typeSpinner = (Spinner) findViewById(R.id.spinner1);
		secretSpinner = (Spinner) findViewById(R.id.spinner2);
		deptSpinner = (Spinner) findViewById(R.id.spinner3);
		countySpinner = (Spinner) findViewById(R.id.spinner4);
		contactOpenSpinner = (Spinner) findViewById(R.id.spinner5);

		typeSpinner.setOnItemSelectedListener(this);
		secretSpinner.setOnItemSelectedListener(this);
		deptSpinner.setOnItemSelectedListener(this);
		countySpinner.setOnItemSelectedListener(this);
		contactOpenSpinner.setOnItemSelectedListener(this);

		requestQueue = Volley.newRequestQueue(this);
		progressDialog = DialogUtils.createStyledProgressDialog(this);
		initSpinners();
		setupActionBar();
		loadDepts();
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(0);
		// The mask covers only home-as-up and the title, so those two end up on, while the custom
		// view and the home icon stay cleared by the call before it.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.back);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			b = true;
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}

	private void initSpinners() {
		// Type Spinner
		typeItems = new String[] { "投诉", "咨询", "建议", "反馈" };
		// Order matters: onItemSelected sends position + 1, so 投诉 is sent as 1 and 反馈 as 4.
		typeSpinner.setAdapter(new StringSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, typeItems));

		// Secret Spinner
		secretItems = new String[] { "公开", "保密" };
		// The same two-item list also backs the contact-open spinner, so position 0 means public
		// and 1 means secret for both fields.
		secretSpinner.setAdapter(new StringSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, secretItems));

		// County Spinner
		countyItems = new String[] { "市直", "环翠区", "高区", "经区", "工业新区", "荣成", "文登",
				"乳山", "其他" };
		// Position + 1 is sent as county_id; for example 高区 at position 2 sends 3.
		countySpinner.setAdapter(new StringSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, countyItems));

		// Contact Open Spinner
		contactOpenSpinner.setAdapter(new StringSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, secretItems));

		// Starts empty, and the department spinner gets no adapter until the list has loaded.
		deptTitles = new LinkedList<String>();
	}

	private void loadDepts() {
		// 承办部门分类
		CategoryTargetView requestData = new CategoryTargetView();
		requestData.setMenuId("dept");
		requestData.setId("all");

		// 加载承办部门列表
		CategoryRequester.getInstance().loadPage(requestQueue,
				new CommitQuestionContentCallback(this), requestData, 0);
	}

	final void onDeptsLoaded(Content content) {
		// A missing response or body closes the screen after a network-error toast, since no
		// department code could be sent.
		if (content == null || content.getContent() == null) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		contentItems = content.getContent().getItems();
		// Titles are appended to the existing list, which is not cleared first.
		for (ContentItem item : contentItems) {
			deptTitles.add(item.getTitle());
		}

		if (deptTitles != null) {
			String[] items = new String[deptTitles.size()];
			deptTitles.toArray(items);
			deptSpinner.setAdapter(new StringSpinnerAdapter(this,
					android.R.layout.simple_list_item_1, items));
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Switches on the spinner's view id; the secret, department and contact-open positions are
		// stored as they are, while type and county are shifted up by one.
		switch (parent.getId()) {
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
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void onCommitClicked(View v) {
		final String title = titleEdit.getText().toString().trim();
		final String question = questionEdit.getText().toString().trim();
		final String password = passwordEdit.getText().toString().trim();
		final String name = nameEdit.getText().toString().trim();
		final String contact = contactEdit.getText().toString().trim();
		// Email is read without trimming and is not checked, so it may be sent empty.
		final String email = emailEdit.getEditableText().toString();

		// 判断是否输入了标题、内容、密码等
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(question)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contact)) {
			Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
		} else if (contentItems == null || deptIndex >= contentItems.length) {
			Toast.makeText(this, "请选择承办部门", Toast.LENGTH_SHORT).show();
		} else {
			// 1: POST
			StringRequest request = new StringRequest(1, ConfigManager.getInstance().getHotlineUrl("http://api.example/json/js_in.asp"),
					new CommitResponseListener(this), new CommitErrorListener(this));
			request.a("title", title);// 标题
			request.a("question", question);// 内容
			request.a("info_type", infoType + "");// 类型
			request.a("secret", secret + "");// 是否保密：公开/保密
			request.a("pwd", password);// 密码
			request.a("dept_code", contentItems[deptIndex].getCode());// 承办部门
			request.a("county_id", countyId + "");// 来自区县
			request.a("petname", name);// 问政人
			request.a("contact", contact);// 联系方式
			request.a("contact_open", contactOpen + "");// 联系方式是否公开：公开：0，保密：1
			request.a("email", email);// 电子邮件
			// The dialog is shown before the request is queued, and both the response and error
			// listeners are given this activity.
			progressDialog.show();
			requestQueue.add(request);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every pending request is cancelled first, so no reply is delivered to the destroyed
		// activity; the queue is then stopped and dropped.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();

		requestQueue = null;
		titleEdit = null;// 标题
		questionEdit = null;// 问题
		passwordEdit = null;// 密码
		nameEdit = null;// 问政人
		contactEdit = null;// 联系方式
		emailEdit = null;// 电子邮件

		typeSpinner = null;// 类型：投诉：1，咨询：2，建议：3，反馈：4
		secretSpinner = null;// 是否保密：公开/保密
		deptSpinner = null;// 承办部门
		countySpinner = null;// 来自区县
		contactOpenSpinner = null;// 联系方式是否公开
		typeItems = null;
		secretItems = null;
		countyItems = null;
		deptTitles = null;
		contentItems = null;
		// Dismissing here closes a dialog that is still open when the activity is destroyed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
