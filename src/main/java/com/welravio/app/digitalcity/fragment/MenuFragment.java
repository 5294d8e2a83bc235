/*
 * Shows a list of menu items taken from the fragment arguments, reports selections to the host
 * activity, and keeps the one item whose target flavor is "login" in step with the stored login
 * preferences. The host activity must implement OnMenuSelectListener, which onAttach casts.
 * onCreateView reads the items and menu type from saved state or arguments and inflates the list,
 * and onActivityCreated styles it by menu type, attaches the click handler, builds the adapter and
 * on first creation reports the default item. onStart then rewrites the login item from
 * PrefsHelper each time the fragment starts. The login item's own title, icon and description are
 * captured once and saved with the instance state so logging out can restore them after
 * recreation.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.ui.MenuItemView;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment {

	/**
	 * Callback the host activity implements; it receives the chosen item's target view together
	 * with this fragment's menu type and the item's code.
	 */
	public interface OnMenuSelectListener {
		void onTargetSelected(MenuTargetView target, String menuType, String menuCode);
	}

	protected OnMenuSelectListener listener;
	protected ArrayList<MenuItem> items;
	protected String menuType;
	protected AbsListView listView;
	protected TextView titleView;
	protected GenericListAdapter<MenuItem> adapter;
	protected MenuItem loginItem;
	/**
	 * Fallback login values, used only until setupAdapter captures the real ones from the login
	 * item.
	 */
	protected String loginTitle = "登录账号";
	protected String loginIcon = "http:null";
	protected String loginDescription = "";
	/**
	 * True once the login defaults hold the item's own values, either captured in setupAdapter or
	 * restored from saved state. It matters because onStart writes the user's name and face into
	 * the same MenuItem object that is saved in items, so capturing again after a restore would
	 * take the logged-in values as the defaults.
	 */
	private boolean loginDefaultsCaptured;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the activity does not implement
		// OnMenuSelectListener.
		listener = (OnMenuSelectListener) activity;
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
			// The login defaults are restored only if they had been captured before saving;
			// otherwise the field initializers stay in place.
			if (savedInstanceState.getBoolean("FRAGMENT_KEY_LOGIN_DEFAULTS")) {
				loginTitle = savedInstanceState.getString("FRAGMENT_KEY_LOGIN_TITLE");
				loginIcon = savedInstanceState.getString("FRAGMENT_KEY_LOGIN_ICON");
				loginDescription = savedInstanceState.getString("FRAGMENT_KEY_LOGIN_DESCRIPTION");
				loginDefaultsCaptured = true;
			}
		} else {
			Bundle args = getArguments();
			// On first creation the arguments bundle must be present; getArguments returning null
			// would throw here.
			items = args.getParcelableArrayList("INTENT_KEY_PARAM");
			menuType = args.getString("FRAGMENT_KEY_MENU_TYPE");
		}

		View view = inflater.inflate(R.layout.menu_list, null);
		// The layout must contain a ListView with the id android.R.id.list, or the cast fails.
		listView = (ListView) view.findViewById(android.R.id.list);
		
		listView.setSelected(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//设置列表默认选择模式
		titleView = (TextView) view.findViewById(R.id.id_menu_title);
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("INTENT_KEY_PARAM", items);
		outState.putString("FRAGMENT_KEY_MENU_TYPE", menuType);
		outState.putBoolean("FRAGMENT_KEY_LOGIN_DEFAULTS", loginDefaultsCaptured);
		outState.putString("FRAGMENT_KEY_LOGIN_TITLE", loginTitle);
		outState.putString("FRAGMENT_KEY_LOGIN_ICON", loginIcon);
		outState.putString("FRAGMENT_KEY_LOGIN_DESCRIPTION", loginDescription);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// menuType must be non-null, since applyMenuType calls equals on it; the styling runs
		// before the adapter is attached.
		applyMenuType(menuType);
		
		listView.setOnItemClickListener(new MenuGridItemClickListener(this));
		
		setupAdapter();
		
		// The default item is reported only on first creation, so a fragment rebuilt from saved
		// state does not fire a second selection.
		if (savedInstanceState == null && listener != null) {
			//select default item
			int selectedIndex = findDefaultIndex();
			
			if (selectedIndex != -1) {
				MenuItem item = items.get(selectedIndex);
				
				listView.setItemChecked(selectedIndex, true);
				if (item != null) {
					listener.onTargetSelected(item.getTargetView(), menuType, item.getCode());
				}
			}
		}
	}

	@Override
	public void onStart() {
		LogUtils.logDebug("onStart MenuFragment ... ");
		
		if(loginItem != null){
			PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
			boolean isLogin = prefs.getBoolean("preference_key_is_login");
			LogUtils.logDebug("onStart MenuFragment ... isLogin, isChanged" + isLogin + prefs.getBoolean("preference_users_face_is_changed"));
			if(isLogin){
				LogUtils.logDebug("onStart MenuFragment ... update head");
				String userName = prefs.getString("preference_user_name");
				String usersFaceUrl = prefs.getString("preference_users_face_url");
				String usersSignature = prefs.getString("preference_users_signature");
				// For appType 4 or 6 the subtitle is left as it was and no credit is shown.
				if(AppConstants.appType != 4 && AppConstants.appType != 6){
					int credit = prefs.getInt("preference_users_credit");
					// For example, a stored credit of 120 gives the subtitle "积分: 120".
					loginItem.setSubTitle("积分: " + credit);
				}
				loginItem.setTitle(userName);
				loginItem.setLeftIcon(usersFaceUrl);
				
				// An empty or null signature leaves the previous description in place rather than
				// clearing it.
				if(!TextUtils.isEmpty(usersSignature)){
					loginItem.setDescription(usersSignature);
				}
			}else{
				// When logged out, the values captured from the login item are
				// restored.
				loginItem.setTitle(loginTitle);
				loginItem.setLeftIcon(loginIcon);
				loginItem.setDescription(loginDescription);
				// The subtitle is cleared so no credit shows while logged out.
				loginItem.setSubTitle("");
			}
			
			// adapter is set whenever loginItem is, because both are assigned in setupAdapter and
			// cleared together in onDetach.
			adapter.notifyDataSetChanged();
		}
		super.onStart();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// Also clears the login defaults and their flag, so the next setupAdapter captures them
		// again from the items.
		listener = null;
		adapter = null;
		listView = null;
		titleView = null;
		menuType = null;
		loginItem = null;
		loginTitle = null;
		loginIcon = null;
		loginDescription = null;
		loginDefaultsCaptured = false;
	}

	/**
	 * Copies every item, the login item included, into a new list. If several items have the login
	 * flavor, the last one becomes loginItem, and while no defaults were held at entry each one
	 * overwrites them, so the last one's values win. The base adapter is built first and replaced
	 * only when createAdapter returns a non-null one.
	 */
	public void setupAdapter() {
		List<MenuItem> list = new ArrayList<MenuItem>();
		boolean keepDefaults = loginDefaultsCaptured;
		for (MenuItem item : items) {
			// Each item must have a non-null target view; only its flavor may be null.
			String flavor = item.getTargetView().getFlavor();
			if(flavor != null && flavor.equals("login")){
				loginItem = item;
				if (!keepDefaults) {
					loginTitle = loginItem.getTitle();
					loginIcon = loginItem.getLeftIcon();
					loginDescription = loginItem.getDescription();
					loginDefaultsCaptured = true;
				}
			}
			
			list.add(item);
		}

		adapter = new GenericListAdapter<MenuItem>(getActivity(), MenuItemView.class, list);
		GenericListAdapter<MenuItem> localAdapter = createAdapter(list);
		if (localAdapter != null)
			adapter = localAdapter;
		listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
	}

	/**
	 * Hook for subclasses; returning null keeps the MenuItemView adapter built in setupAdapter.
	 */
	public GenericListAdapter<MenuItem> createAdapter(List<MenuItem> list) {
		return null;
	}

	/**
	 * Subclasses override this to report a different choice mode.
	 */
	public int getChoiceMode() {
		return ListView.CHOICE_MODE_NONE;
	}

	/**
	 * Does nothing before the view exists or after detach; otherwise it needs a non-empty items
	 * list and a non-null listener.
	 */
	public void selectFirstItem() {
		if (listView != null) {
			listView.setItemChecked(0, true);
			listener.onTargetSelected(items.get(0).getTargetView(), menuType, items.get(0).getCode());
		}
	}

	/**
	 * "LEFT" gives a real ListView transparent dividers 2 px high, and "RIGHT" hides the title and
	 * turns off choice mode; any other value leaves the view as inflated.
	 */
	protected void applyMenuType(String type) {
		if (type.equals("LEFT")) {
			if(listView instanceof ListView){
				ListView mListView = (ListView)listView;
				mListView.setDivider(this.getActivity().getResources().getDrawable(android.R.color.transparent));
				mListView.setDividerHeight(2);
			}
		} else if (type.equals("RIGHT")) {
			titleView.setVisibility(View.GONE);
			listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		}
	}

	public void notifyAdapterChanged() {
		// Does nothing when no adapter exists yet or after detach.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the index of the first item marked default, or -1 if none is; for example, with
	 * defaults at positions 2 and 4 it returns 2.
	 */
	private int findDefaultIndex() {
		int selectedIndex = -1;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isDefault()) {
				selectedIndex = i;
				break;
			}
		}

		return selectedIndex;
	}
}
