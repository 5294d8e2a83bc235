/*
 * Hosts one question-content fragment for a department and lets the user post a new question to
 * it. onCreate reads the "bundle" extra and keeps its department id. It then either builds the
 * fragment into the container on a first start or picks up the restored one from the container.
 * The right action-bar button opens the posting screen with request code 9, and a RESULT_OK reply
 * for that code makes each kept ListContentFragment reload.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.testpic.PublishedHelpActivity;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.bean.HfCategoryData;
import com.welravio.app.digitalcity.fragment.HfQuestionContentFragment_Fn;
import com.welravio.app.digitalcity.fragment.ListContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门页面
 * 
 */
public class HFDeptFragmentActivity extends BaseActivity {
	private String deptId;
	/**
	 * Holds the hosted fragment so onActivityResult can reach it; it stays null when no fragment
	 * was created or restored.
	 */
	private List<Fragment> fragments;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contains);
		// The intent must carry this bundle, because getString on a null bundle throws before
		// createFragment's null check is ever reached.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		deptId = bundle.getString("intent_key_param_hf_dept_id", "");
		// On a restored start the fragment manager has already re-attached the fragment, so it is
		// only looked up; building a new one would replace the restored instance.
		if (savedInstanceState == null) {
			Fragment fragment = createFragment(bundle);
			if (fragment != null) {
				fragments = new ArrayList<>();
				fragments.add(fragment);
				replaceFragment(fragment);
			}
		} else {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.id_contains);
			if (fragment != null) {
				fragments = new ArrayList<>();
				fragments.add(fragment);
			}
		}
	}

	private void replaceFragment(final Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.id_contains, fragment);
		ft.commit();
	}

	// 重写父类方法，显示右侧提问按钮
	@Override
	public void initActionBar() {
		super.initActionBar();
		// rightImageView is used only after super.initActionBar has run.
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.ic_hangfeng_ask);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 点击actionBar右边的按钮
		case R.id.iv_actionbar_right:
			publishQuestion();
			break;
		}
	}

	// 提出问题
	private void publishQuestion() {
		// A click does nothing until the category data has content and at least one title; the
		// position of deptId within that data preselects the department on the posting screen.
		if (HfCategoryData.getInstance().getContent() != null) {
			String[] titles = HfCategoryData.getInstance().getTitleData();
			String[] ids = HfCategoryData.getInstance().getIds();

			if (titles != null && titles.length > 0) {
				Intent intent = new Intent(this, PublishedHelpActivity.class);
				intent.putExtra("INTENT_KEY_PARAM", titles);
				intent.putExtra("INTENT_KEY_PARAM_2", ids);
				intent.putExtra("INTENT_KEY_POS", HfCategoryData
						.getInstance().getPositionById(deptId));
				intent.putExtra("INTENT_KEY_POST_TYPE", 4);
				startActivityForResult(intent, 9);
			}
		}
	}

	private Fragment createFragment(Bundle bundle) {
		Fragment fragment = null;
		if (bundle != null) {
			// 通过deptId获取分类下的问政内容
			fragment = new HfQuestionContentFragment_Fn();
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the request code passed to startActivityForResult in publishQuestion.
		case 9:
			if (resultCode == Activity.RESULT_OK && fragments != null) {
				// 重新加载列表
				for (Fragment fragment : fragments) {
					if (fragment instanceof ListContentFragment) {
						((ListContentFragment) fragment).loadIfNeeded();
					}
				}
			}
			break;
		}
	}

}
