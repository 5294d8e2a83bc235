/*
 * Shows one question's details and, when present, its reply, fetched as a JSON array from a URL
 * built from the quesId intent extra. onCreate binds the views, and loadDetail then switches the
 * loading view to its loading state and queues the request. Response and error listeners built
 * with this activity receive the result, and showSummary renders the first element of the array.
 * The request queue belongs to this activity and is cancelled and stopped in onDestroy.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.bean.hangfeng.QuestionSummay;
import com.welravio.app.digitalcity.widget.LoadingView;

import org.json.JSONArray;
import org.json.JSONException;

public class HfSummaryQuestionActivity extends BaseActivity {
	private int quesId;
	private TextView deptView, dateView, titleView, contentView, divideView,
			replyDateView, replyView;
	LoadingView loadingView;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hf_question_summary_activity);
		// Defaults to -1 when the extra is missing; buildUrl then appends -1 as the id.
		quesId = getIntent().getIntExtra("quesId", -1);
		deptView = (TextView) findViewById(R.id.hf_summary_ques_dept);
		dateView = (TextView) findViewById(R.id.hf_summary_ques_date);
		titleView = (TextView) findViewById(R.id.hf_summary_ques_title);
		contentView = (TextView) findViewById(R.id.hf_summary_ques_content);
		divideView = (TextView) findViewById(R.id.hf_summary_ques_divide);
		replyDateView = (TextView) findViewById(R.id.hf_summary_ques_reply_date);
		replyView = (TextView) findViewById(R.id.hf_summary_ques_reply_content);
		loadingView = (LoadingView) findViewById(R.id.id_main_laoding_view);
		requestQueue = Volley.newRequestQueue(this);
		setupActionBar();
		loadDetail();
	}

	private void setupActionBar() {
		// display back button
		ActionBar actionBar = getActionBar();
		// Same display setup as the question form: home-as-up and title on, show-home and
		// show-custom off.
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
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadDetail() {
		// With no request body, Volley's JsonArrayRequest issues a GET, and either the response
		// listener or the error listener receives the result.
		com.android.volley.toolbox.JsonArrayRequest request = new com.android.volley.toolbox.JsonArrayRequest(
				buildUrl(), new HfSummaryResponseListener(this),
				new HfSummaryErrorListener(this));
		// 1 shows the loading state
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		requestQueue.add(request);
	}

	/**
	 * The base comes from ConfigManager.getHotlineUrl, which is given a built-in default, and
	 * quesId is appended directly. For example, id 42 yields the base followed by 42.
	 */
	public String buildUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(ConfigManager.getInstance().getHotlineUrl("http://hf.weihai.tv/json/js_detail.asp?id="));
		builder.append(quesId);
		return builder.toString();
	}

	/**
	 * Only element 0 is used, and an empty array leaves the views unchanged. A JSONException is
	 * printed and stops the remaining view updates.
	 */
	public void showSummary(JSONArray response) {
		if (response.length() > 0) {
			try {
				QuestionSummay summay = new QuestionSummay(
						response.getJSONObject(0));
				deptView.setText("部门：" + summay.getDepartment());
				dateView.setText("提问时间：" + summay.getEntry_date());
				titleView.setText(summay.getTitle());
				contentView.setText(summay.getQuestion());
				// A reply date equal to the text "null" (any case) marks an unanswered question,
				// so the reply rows and the divider are hidden.
				if (summay.getReply_date().equalsIgnoreCase("null")) {
					replyDateView.setVisibility(View.GONE);
					replyView.setVisibility(View.GONE);
					divideView.setVisibility(View.GONE);
				} else {
					replyDateView.setText("回复时间：" + summay.getReply_date());
					replyView.setText(summay.getReply());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		deptView = null;
		dateView = null;
		titleView = null;
		contentView = null;
		divideView = null;
		replyDateView = null;
		replyView = null;
		loadingView = null;
		// Pending requests are cancelled before the queue is stopped, so their listeners never
		// reach this destroyed activity.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
	}
}
