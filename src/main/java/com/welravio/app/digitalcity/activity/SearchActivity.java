/*
 * Hosts a search screen. onCreate reads the menu id from the launching intent and places a
 * SearchListContenFragment in the layout. The fragment is configured with a listContent
 * CategoryTargetView whose id and menu id are both that menu id. The action bar shows a text input
 * and a right-hand search icon. Tapping the icon passes the typed keyword to the fragment held in
 * searchFragment and hides the keyboard.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.fragment.SearchListContenFragment;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;

public class SearchActivity extends BaseConfigActivity{
	/**
	 * Assigned in onCreate, so onClick depends on onCreate having already run.
	 */
	private SearchListContenFragment searchFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		
		String menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		
		LogUtils.logDebug("Search menuId=" + menuId);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		searchFragment = new SearchListContenFragment();
		
		Bundle bundle = new Bundle();
		// The fragment gets the menu id twice: inside the parcelable target, as both its id and
		// its menu id, and again as a separate string argument.
		CategoryTargetView targetView = new CategoryTargetView();
		targetView.setFlavor("listContent");
		targetView.setId(menuId);
		targetView.setMenuId(menuId);
		
		bundle.putParcelable("INTENT_KEY_PARAM", targetView);
		bundle.putString("INTENT_KEY_MENU_ID", menuId);
		searchFragment.setArguments(bundle);
		
		transaction.replace(R.id.search_contains, searchFragment);
		transaction.commit();
	}
	@Override
	public void initActionBar() {
		super.initActionBar();
		inputEditText.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.btn_search);
		rightImageView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_actionbar_right:
			Editable et = inputEditText.getEditableText();
			String keyword = et.toString();
			// Empty text stops here with a hint toast, so the fragment never receives an empty
			// keyword. Whitespace-only text is not empty and is passed on.
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(this, R.string.search_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			
			searchFragment.setKeyword(keyword);
			// The keyboard is hidden only after a non-empty keyword has been handed to the
			// fragment.
			DialogUtils.hideKeyboard(this);
			
			break;

		default:
			break;
		}
	}
}
