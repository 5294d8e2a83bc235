/*
 * Shows the follow list for one content item. onCreate reads the mode, menu id, two params and a
 * source flag from the intent, then showFollowFragment picks a fragment class from the mode, fills
 * its arguments and puts it into the container view.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.fragment.FollowListContentFragment;
import com.welravio.app.digitalcity.fragment.FollowListContentFragment1;

public class SummaryFollowActivity extends BaseConfigActivity
{
	private String mode;
	private String menuId;
	private String param;
	private String param2;
	private String fromFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_follow_activity2);
		mode = getIntent().getStringExtra("intent_key_param_mode");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		param = getIntent().getStringExtra("INTENT_KEY_PARAM");
		param2 = getIntent().getStringExtra("INTENT_KEY_PARAM_2");
		fromFlag = getIntent().getStringExtra("INTENT_KEY_FROM_FLAG");
		showFollowFragment();
	}

	/**
	 * Shows the follow text view that the base class action bar provides.
	 */
	@Override
	public void initActionBar()
	{
		super.initActionBar();
		followTextView.setVisibility(View.VISIBLE);
	}
	
	private void showFollowFragment()
	{
		Fragment fragment;
		Bundle args = new Bundle();
		// Only the mode "allresponselist" picks the response-list fragment, which gets the first
		// param as its id. Any other mode, or no mode (as sent from the commodity page), goes to
		// the default branch.
		if(mode !=null && mode.equals("allresponselist"))
		{
			fragment = new FollowListContentFragment1();
			args.putString("intent_key_param_id", param);
			args.putString("intent_key_param_mode", mode);
			fragment.setArguments(args);
		}
		else
		{
			fragment = new FollowListContentFragment();
			// The default fragment gets the id, menu id and source flag in a CategoryTargetView
			// parcel, plus the second param and menu id as separate strings.
			CategoryTargetView itemTag = new CategoryTargetView();
			itemTag.setId(param);
			itemTag.setMenuId(menuId);
			itemTag.setFromFlag(fromFlag);
			args.putParcelable("INTENT_KEY_PARAM", itemTag);
			args.putString("INTENT_KEY_PARAM_2", param2);
			args.putString("INTENT_KEY_MENU_ID", menuId);
			fragment.setArguments(args);
		}
		

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.replace(R.id.id_container_view, fragment);
		// Runs on every onCreate, including recreation, so any restored fragment in the container
		// is replaced by a new one.
		beginTransaction.commit();
	}

}
