/*
 * Grid menu with a user header (avatar, name, credit and signature) filled from the login item.
 * The parent's onStart first refreshes the login item from the login preferences, and this class's
 * onStart then copies it into the header views. The grid itself shows the item list without its
 * first entry, and a click on the avatar is handled by MenuGridRightClickListener. The avatar is
 * fetched through the application's cached Volley ImageLoader and delivered to an
 * AvatarLoadListener.
 */
package com.welravio.app.digitalcity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageCache;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.ui.MenuItemViewGrid;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;

import java.util.List;

public class MenuFragmentGridRight extends MenuFragment {

	private TextView userName ;
	private TextView credit ;
	private TextView userSay;
	ImageView userHead;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// Only the items and menu type are restored here, so the parent captures the login
		// defaults again from the restored items.
		if (savedInstanceState != null) {
			menuType = savedInstanceState.getString("FRAGMENT_KEY_MENU_TYPE");
			items = savedInstanceState.getParcelableArrayList("INTENT_KEY_PARAM");
		} else {
			Bundle args = getArguments();
			items = args.getParcelableArrayList("INTENT_KEY_PARAM");
			menuType = args.getString("FRAGMENT_KEY_MENU_TYPE");
		}

		// The layout must contain the grid and the four user header views, since each is used
		// without a null check.
		View view = inflater.inflate(R.layout.menu_grid_right, null);
		listView = (GridView) view.findViewById(R.id.grid);
		listView.setSelected(true);

		// 用户信息等
		userHead = (ImageView) view.findViewById(R.id.id_menu_userhead);
		userName = (TextView)view.findViewById(R.id.id_menu_username);
		userSay = (TextView)view.findViewById(R.id.id_menu_usersay);
		credit = (TextView) view.findViewById(R.id.id_menu_credit);

		userHead.setClickable(true);
		userHead.setOnClickListener(new MenuGridRightClickListener(this));

		return view;
	}

	@Override
	public void onStart() {
		// super runs first so the login item already carries the current login state before the
		// header is built from it.
		super.onStart();
		if(loginItem != null) {
			updateUserInfo();
		}
	}

	@Override
	public GenericListAdapter<MenuItem> createAdapter(List<MenuItem> list) {
		// Removes the first entry from the same list the parent built, so grid position p shows
		// items index p + 1. The list must hold at least one item or remove throws.
		list.remove(0);
		return new GenericListAdapter<MenuItem>(getActivity(),
				MenuItemViewGrid.class, list);
	}

	@Override
	protected void applyMenuType(String type) {
		// do nothing

	}

	/**
	 * Returns early while no login item exists or the fragment is not attached.
	 */
	private void updateUserInfo() {

		MenuItem item = loginItem;
		FragmentActivity activity = getActivity();
		if (item == null || activity == null) {
			return;
		}

		ImageLoader imageLoader = ((MyApplication)getActivity().getApplicationContext()).getCachedImageLoader();
		PrefsHelper settings = PrefsHelper.getInstance(this.getActivity());

		// The flavor must be non-null here; loginItem is only ever assigned to an item whose
		// flavor is "login".
		if (item.getTargetView().getFlavor().equals("login")) {
			// Sizes are in density-scaled pixels; for example, at density 2.0 the padding is 10 px
			// and the avatar is 150 by 150 px. The avatar's layout params must be LinearLayout
			// params or the cast fails.
			float scale = ScreenUtils.getDensity(getActivity());
			int padding = (int) (5*scale);
			userHead.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userHead.getLayoutParams();
			params.width = (int) (75*scale);
			params.height = (int) (75*scale);
			userHead.setLayoutParams(params);				

			// The cached avatar is evicted only when the face-changed flag is set and the avatar
			// has already been measured. The key uses max sizes of 0 and 0, the same as the
			// two-argument ImageLoader.get below, and clearing the flag limits the eviction to
			// once per change.
			if(settings.getBoolean("preference_users_face_is_changed") && userHead.getWidth() != 0){	
				String userHeadUrl = ImageUrlBuilder.build(ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu.images"), item.getLeftIcon());
				String imgUrl = ImageLoader.getCacheKey(userHeadUrl, 0, 0);
				ImageCache.getInstance().remove(imgUrl);
				settings.putBoolean("preference_users_face_is_changed", false);
			}

		}

		//设置title 显示到用户信息
		String title = item.getTitle();
		if(null!= title && !title.equals("")){
			userName.setVisibility(View.VISIBLE);
			userName.setText(item.getTitle());
		}else{
			userName.setVisibility(View.GONE);
		}
		
		// The credit line shows only while logged in, and its text is the subtitle the parent's
		// onStart wrote.
		if(settings.getBoolean("preference_key_is_login")){
			credit.setVisibility(View.VISIBLE);
			credit.setText(item.getSubTitle());
		}else{
			credit.setVisibility(View.GONE);
		}

		//设置description 显示到说说里
		String userSay_des = item.getDescription();
		if(null!= userSay_des && !userSay_des.equals("")){
			userSay.setVisibility(View.VISIBLE);
			userSay.setText(item.getDescription());
		}else{
			userSay.setVisibility(View.GONE);
		}

		//设置icon，显示到用户头像
		String leftIcon = item.getLeftIcon();
		// The avatar URL joins the configured menu image base with the item's icon; with no icon
		// the avatar is hidden.
		if (null != leftIcon && !leftIcon.equals("")) {
			userHead.setVisibility(View.VISIBLE);
			String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu.images");
			AvatarLoadListener listener = new AvatarLoadListener(this);
			imageLoader.get(ImageUrlBuilder.build(url, leftIcon), listener);
		} else {
			userHead.setVisibility(View.GONE);
		}
	}

	@Override
	public int getChoiceMode() {
		// Reports single choice, where the parent reports none.
		return AbsListView.CHOICE_MODE_SINGLE;
	}
}
