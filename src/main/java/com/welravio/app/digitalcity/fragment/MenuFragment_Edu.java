/*
 * Standalone grid menu that takes the login item out of the grid and shows it as a header with a
 * NetworkImageView avatar, name and signature. onCreateView reads state or arguments, and
 * onActivityCreated sets the choice mode, attaches MenuEduItemClickListener and calls
 * setupAdapter, which splits off the login item and binds the header. onStart refreshes the login
 * item's title and icon from the login preferences and binds the header again. The host activity
 * must implement MenuFragment.OnMenuSelectListener, and unlike MenuFragment no default item is
 * reported on creation.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageCache;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.ui.MenuItemViewGrid;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment_Edu extends BaseFragment {
	
	MenuFragment.OnMenuSelectListener listener;
	
	ArrayList<MenuItem> items;
	String menuType;
	
	private GridView gridView;
	private GenericListAdapter<MenuItem> adapter;
	private NetworkImageView userHead;
	private TextView userName ;
    private TextView userSay;
    MenuItem loginItem;
    private String loginTitle = "登录账号";
	private String loginIcon = "http:null";
	/**
	 * Set whenever state is restored, so setupAdapter keeps the saved title and icon instead of
	 * reading them from restored items that may carry the logged-in values.
	 */
	private boolean loginKeptFromState;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		listener = (MenuFragment.OnMenuSelectListener) activity;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
            menuType = savedInstanceState.getString("FRAGMENT_KEY_MENU_TYPE");
            items = savedInstanceState.getParcelableArrayList("INTENT_KEY_PARAM");
            // The saved values may still be the field initializers if no login item had been found
            // before saving.
            loginTitle = savedInstanceState.getString("FRAGMENT_KEY_LOGIN_TITLE");
            loginIcon = savedInstanceState.getString("FRAGMENT_KEY_LOGIN_ICON");
            loginKeptFromState = true;
        } else {
            Bundle args = getArguments();
            items = args.getParcelableArrayList("INTENT_KEY_PARAM");
            menuType = args.getString("FRAGMENT_KEY_MENU_TYPE");
        }
		
		// The layout must supply the grid, a NetworkImageView avatar and the name and signature
		// views.
		View view = inflater.inflate(R.layout.menu_grid_edu, null);
		gridView = (GridView) view.findViewById(R.id.grid);
		gridView.setSelected(true);
		
		// 用户信息等
		userHead = (NetworkImageView) view.findViewById(R.id.id_menu_userhead);
		userName = (TextView)view.findViewById(R.id.id_menu_username);
        userSay = (TextView)view.findViewById(R.id.id_menu_usersay);
		
        userHead.setClickable(true);
		userHead.setOnClickListener(new MenuEduClickListener(this));
        
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelableArrayList("INTENT_KEY_PARAM", items);
		outState.putString("FRAGMENT_KEY_MENU_TYPE", menuType);
		outState.putString("FRAGMENT_KEY_LOGIN_TITLE", loginTitle);
		outState.putString("FRAGMENT_KEY_LOGIN_ICON", loginIcon);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// menuType must be non-null because applyMenuType calls equals on it.
		applyMenuType(menuType);
		
		gridView.setOnItemClickListener(new MenuEduItemClickListener(this));
		
		setupAdapter();
	}

	@Override
	public void onStart() {
		LogUtils.logDebug("onStart MenuFragment ... ");
		
		if(loginItem != null){
			PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
			boolean isLogin = prefs.getBoolean("preference_key_is_login");
			LogUtils.logDebug("onStart MenuFragment ... isLogin, isChanged" + isLogin + prefs.getBoolean("preference_users_face_is_changed"));
			
			// Only the title and icon are swapped here; the description and subtitle are left as
			// the item carries them.
			if(isLogin){
				LogUtils.logDebug("onStart MenuFragment ... update head");
				String userName = prefs.getString("preference_user_name");
				String usersFaceUrl = prefs.getString("preference_users_face_url");
				
				loginItem.setTitle(userName);
				loginItem.setLeftIcon(usersFaceUrl);
			}else{
				loginItem.setTitle(loginTitle);
				loginItem.setLeftIcon(loginIcon);
			}
			
			// adapter is non-null here because loginItem is only set in setupAdapter, which builds
			// the adapter.
			adapter.notifyDataSetChanged();
			
			bindLoginItem();
		}
		super.onStart();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		listener = null;
		adapter = null;
		gridView = null;
		menuType = null;
		loginItem = null;
		loginTitle = null;
		loginIcon = null;
		loginKeptFromState = false;
	}

	public void setupAdapter() {
        List<MenuItem> list = new ArrayList<MenuItem>();
        // Login items become loginItem and are left out of the grid, so grid positions differ from
        // items indices. For example, items [A, login, B] give the grid [A, B], with B at position
        // 1 but index 2.
        for (MenuItem item : items) {
			String flavor = item.getTargetView().getFlavor();
			if(flavor != null && flavor.equals("login")){
				// Skipping the capture when the same object is already loginItem stops a second
				// setupAdapter call from taking the user's name and face, written by onStart, as
				// the logged-out defaults.
				if (loginItem != item && !loginKeptFromState) {
					loginTitle = item.getTitle();
					loginIcon = item.getLeftIcon();
				}
				loginItem = item;
			}else{
				list.add(item);
			}
        }

        adapter = new GenericListAdapter<MenuItem>(getActivity(), MenuItemViewGrid.class, list);
        
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        // Binding here fills the header on first display, before onStart runs.
        bindLoginItem();
    }
	
	private void bindLoginItem(){
		MenuItem item = loginItem;
        FragmentActivity activity = getActivity();
        if (item == null || activity == null) {
            return;
        }

        ImageLoader imageLoader = ((MyApplication)getActivity().getApplicationContext()).getCachedImageLoader();

        // The flavor must be non-null; loginItem only ever holds a "login" flavored item.
        if (item.getTargetView().getFlavor().equals("login")) {
        	userHead.setBackgroundResource(R.drawable.photoborder);
        	float scale = ScreenUtils.getDensity(getActivity());
			int padding = (int) (5*scale);
			userHead.setPadding(padding, padding, padding, padding);
			// At density 2.0 this gives 10 px padding and a 150 by 150 px avatar; the params must
			// be LinearLayout params.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userHead.getLayoutParams();
			params.width = (int) (75*scale);
			params.height = (int) (75*scale);
			userHead.setLayoutParams(params);				
			
			userHead.setDefaultImageResId(R.drawable.userdefault);
			
			PrefsHelper settings = PrefsHelper.getInstance(getActivity());
			// Eviction happens once per face change and only after the avatar is measured. The
			// cache key uses the avatar's width and height, so it matches a request made at that
			// size.
			if (settings.getBoolean("preference_users_face_is_changed") && userHead.getWidth() != 0) {	
				String userHeadUrl = ImageUrlBuilder.build(ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu.images"), item.getLeftIcon());
				String imgUrl = ImageLoader.getCacheKey(userHeadUrl,params.width, params.height);
				ImageCache.getInstance().remove(imgUrl);
				userHead.a();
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
    		// NetworkImageView fetches the URL through the shared loader and shows the placeholder
    		// set above until it loads; with no icon the avatar is hidden.
    		if (null != leftIcon && !leftIcon.equals("")) {
    			userHead.setVisibility(View.VISIBLE);
    			String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu.images");
				userHead.setImageUrl(ImageUrlBuilder.build(url, leftIcon), imageLoader);
    		} else {
    			userHead.setVisibility(View.GONE);
    		}
	}
	
	/**
	 * "LEFT" keeps a single checked cell, "RIGHT" keeps none, and other values leave the grid's
	 * mode as inflated.
	 */
	private void applyMenuType(String type) {
        if (type.equals("LEFT")) {
            gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        } else if (type.equals("RIGHT")) {
            gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
        }
    }
    
	/**
     * 使数据适配器（adapter）中的数据集（items）中相应数据项的值维护
     */
    public void refresh() {
        // Does nothing to the grid before setupAdapter or after detach; the header rebind still
        // runs and returns early when no login item exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
        bindLoginItem();
    }

}
