/*
 * Shows the detail screen for one summary item. onCreate reads a ContentTargetView from the
 * intent, creates a Volley queue, binds the views, then asks SummaryManager to load the summary
 * with a SummaryHfLoadCallback that holds this activity. showSummary fills the department, title,
 * time and content text. When response items exist, it lists them in a fixed list view with a
 * long-click handler. onDestroy sets a flag, then cancels and stops the queue so pending requests
 * are dropped after the screen closes.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.SummaryManager;
import com.welravio.app.digitalcity.ui.HfResponseItemView;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyFixedListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 汇复详情
 * 
 */
public class SummaryHfActivity extends BaseConfigActivity {
	private ContentTargetView mParam;
	protected RequestQueue mQueue;

	private TextView mDepartmentView;
	private TextView mTitleView;
	private TextView mTimeView;
	private TextView mContentView;
	private MyFixedListView mAnswerView;

	private View mLine;

	private GenericListAdapter<FollowItem> mResponseListAdapter;
	private ArrayList<FollowItem> mResponseItems;
	protected LoadingView mLoadingView;
	protected boolean destroyed4 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_hf_activity);
		// The caller must supply this extra; the debug log below dereferences it at once.
		mParam = (ContentTargetView) getIntent().getSerializableExtra(
				"INTENT_KEY_PARAM");
		LogUtils.logDebug("mParam:" + mParam.getId() + mParam.getMenuId()
				+ mParam.getType());

		setupActionBar();
		// The queue must exist before loadSummary, which passes it to SummaryManager, and
		// findViews runs first so the views are bound before any result is shown.
		mQueue = Volley.newRequestQueue(this);
		findViews();
		loadSummary();
	}

	private void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.back);
		// Options are cleared to 0 first. The masked call then turns on home-as-up, title and
		// custom view; SHOW_HOME is in the mask but not in the value, so the home icon stays off.
		actionBar.setDisplayOptions(0);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	/**
	 * 返回按钮
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The up arrow simply finishes this activity rather than navigating to a parent screen.
		case android.R.id.home:
			this.finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private void findViews() {
		mLoadingView = (LoadingView) findViewById(R.id.id_summary_loading_view);
		mDepartmentView = (TextView) findViewById(R.id.summary_activity_hf_depart);
		mTitleView = (TextView) findViewById(R.id.summary_activity_hf_question_title);
		mTimeView = (TextView) findViewById(R.id.summary_activity_hf_question_time);
		mContentView = (TextView) findViewById(R.id.summary_activity_hf_question_content);
		mAnswerView = (MyFixedListView) findViewById(R.id.summary_activity_hf_answer_list);
		mLine = findViewById(R.id.summary_activity_hf_line);
	}

	private void loadSummary() {
		SummaryManager.getInstance().loadSummary(mQueue,
				new SummaryHfLoadCallback(this), mParam);
	}

	protected void showSummary(Summary summary) {
		// With null content nothing is filled, and every view keeps its layout defaults.
		if (summary.getContent() != null) {
			if (!TextUtils.isEmpty(summary.getContent().getDeptName())) {
				mDepartmentView.setText("部门:"
						+ summary.getContent().getDeptName());
			} else {
				// The department label stays visible with an empty value, whereas a blank title or
				// time hides its view.
				mDepartmentView.setText("部门:");
			}

			if (!TextUtils.isEmpty(summary.getContent().getTitle())) {
				mTitleView.setText(summary.getContent().getTitle());
			} else {
				mTitleView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(summary.getContent().getDate())) {
				mTimeView.setText(summary.getContent().getDate());
			} else {
				mTimeView.setVisibility(View.GONE);
			}

			// A blank summary leaves the content view with its layout text.
			if (!TextUtils.isEmpty(summary.getContent().getSummary())) {
				mContentView.setText(summary.getContent().getSummary());
			}

			// The divider line is shown only when at least one response item exists.
			if (summary.getContent().getResponseItems() != null
					&& summary.getContent().getResponseItems().length > 0) {
				showResponseItems(summary.getContent().getResponseItems());
				mLine.setVisibility(View.VISIBLE);
			} else {
				mLine.setVisibility(View.GONE);
			}
		}
	}

	private void showResponseItems(FollowItem[] responseItems) {
		// The array is copied into a new list on each call, and the adapter renders each item with
		// HfResponseItemView.
		mResponseItems = new ArrayList<FollowItem>();
		mResponseItems.addAll(Arrays.asList(responseItems));
		mResponseListAdapter = new GenericListAdapter<FollowItem>(this,
				HfResponseItemView.class, mResponseItems);
		mAnswerView.setAdapter(mResponseListAdapter);
		mAnswerView.setOnItemLongClickListener(new HfItemLongClickListener(
				this));
		mResponseListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity as destroyed before the queue is shut down.
		destroyed4 = true;
		if (mQueue != null) {
			// The always-true filter cancels every queued request, and stop then halts the queue's
			// dispatchers.
			mQueue.cancelAll(request -> true);
			mQueue.stop();
		}
	}

}
