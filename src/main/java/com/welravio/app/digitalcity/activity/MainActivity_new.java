/*
 * Main screen that keeps five tab fragments in one container and switches between them from the
 * bottom tab images. The first time a tab is picked, its fragment is created and added under a
 * tag; later picks only show it, and every other fragment is hidden in the same transaction. Each
 * tab also reconfigures the base class's action bar widgets and records currentTab, which the
 * action bar click and back key handling read. The screen can open a detail activity from a push
 * notification's JSON extra, loads the user avatar over Volley on every start, starts a QR scanner
 * and forwards its result, and asks for a second back press before exiting. A shared "apping"
 * preference is true from onCreate until onDestroy.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.fragment.MainFindFragment;
import com.welravio.app.digitalcity.fragment.MainIndexFragment;
import com.welravio.app.digitalcity.fragment.MainLiveFragment;
import com.welravio.app.digitalcity.fragment.MainMomentsFragment;
import com.welravio.app.digitalcity.fragment.MainPersonalFragment;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.util.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_new extends BaseConfigActivity {
	/**
	 * Only appended to by showFragment; it is rebuilt empty in onCreate, so fragments restored by
	 * tag are not in it.
	 */
	private List<Fragment> fragments; // 全局变量，存储所有Fragment
	/**
	 * Each tab field stays null until its tab is first shown or it is found by tag after
	 * recreation; showFragment and hideAllFragments treat null as not yet added.
	 */
	private Fragment indexFragment; // 首页
	private Fragment liveFragment; // 直播
	private Fragment findFragment; // 发现
	private Fragment momentsFragment; // 爆料
	private Fragment personalFragment; // 我的

	@Bind(R.id.iv_main_bottom_index)
	ImageView ivIndex; // 首页
	@Bind(R.id.iv_main_bottom_live)
	ImageView ivLive; // 直播
	@Bind(R.id.iv_main_bottom_find)
	ImageView ivFind; // 发现
	@Bind(R.id.iv_main_bottom_forth)
	ImageView ivForth; // 第四
	@Bind(R.id.iv_main_bottom_personal)
	ImageView ivPersonal; // 我的
	@Bind(R.id.loading_view)
	LoadingView loadingView;

	/**
	 * Created in onCreate, used by loadUserAvatar, and cancelled and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;

	private ContentTargetView contentTarget;
	/**
	 * refreshAvatar shows avatarBitmap only while this is true and the default user icon
	 * otherwise.
	 */
	protected boolean hasAvatar = false;

	protected Bitmap avatarBitmap;
	/**
	 * Holds 0 to 4, the same indexes showFragment uses; onClick and onKeyDown test it for 3, the
	 * moments tab.
	 */
	private int currentTab = 0; // 默认选中0 首页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefsHelper.getInstance(getApplicationContext()).putBoolean("apping",
				true);
		setContentView(R.layout.activity_main_new);
		requestQueue = Volley.newRequestQueue(this);
		// After recreation the fragment manager restores the added fragments itself; looking them
		// up by the tags used in showFragment lets showFragment show them instead of adding a
		// second copy.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			indexFragment = fm.findFragmentByTag("index");
			liveFragment = fm.findFragmentByTag("live");
			findFragment = fm.findFragmentByTag("find");
			momentsFragment = fm.findFragmentByTag("moments");
			personalFragment = fm.findFragmentByTag("personal");
		}

		// ButterKnife 绑定
		ButterKnife.bind(this);

		fragments = new ArrayList<Fragment>();// 保存fragment实例

		// Always selects tab 0, so after recreation the index tab is shown whichever tab was
		// active before.
		initTabs();

		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				String title = bundle
						.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				String message = bundle.getString(JPushInterface.EXTRA_ALERT);
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// Only the EXTRA_EXTRA JSON decides the target; Gson returns null for a null
				// string, so without that extra nothing is opened.
				contentTarget = new Gson().fromJson(extra,
						ContentTargetView.class);
				if (contentTarget != null) {
					openContentTarget(contentTarget);
				}
			}
		}

	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		rightImageView.setImageResource(R.drawable.icon_main_top_user);
	}

	@Override
	public void onConfigReady() {

	}

	/**
	 * Maps the target type, ignoring case, to one of five detail activities and passes the id and
	 * menu id under fixed keys; a null or unknown type opens nothing. For example type "PHOTO"
	 * starts SummaryImageActivity. Request code 12 gets no handling in onActivityResult.
	 */
	protected void openContentTarget(ContentTargetView contentTarget2) {
		Intent intent = new Intent();
		Class<?> cls = null;
		String id = contentTarget2.getId();
		String type = contentTarget2.getType();
		String menuId = contentTarget2.getMenuId();

		if (type != null) {
			if (type.equalsIgnoreCase("news")) {
				cls = SummaryNewsActivity.class;
			} else if (type.equalsIgnoreCase("photo")) {
				cls = SummaryImageActivity.class;
			} else if (type.equalsIgnoreCase("player")) {
				cls = SummaryVideoActivity_new.class;
			} else if (type.equalsIgnoreCase("commodity")) {
				cls = SummaryCommodityActivity.class;
			} else if (type.equalsIgnoreCase("localView")) {
				cls = SummaryLocalCityActivity.class;
			}

			if (cls != null) {
				intent.putExtra("INTENT_KEY_PARAM", id);
				intent.putExtra("INTENT_KEY_MENU_ID", menuId);
				intent.setClass(this, cls);
				startActivityForResult(intent, 12);
			}
		}
	}

	private void initTabs() {
		selectIndexTab();
	}

	@OnClick({ R.id.iv_main_bottom_index, R.id.iv_main_bottom_live, // 首页、直播
			R.id.iv_main_bottom_find, // 发现
			R.id.iv_main_bottom_forth, R.id.iv_main_bottom_personal })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_main_bottom_index:
			selectIndexTab();
			break;
		case R.id.iv_main_bottom_live:
			selectLiveTab();
			break;
		case R.id.iv_main_bottom_find:
			selectFindTab();
			break;
		case R.id.iv_main_bottom_forth:
			selectMomentsTab();
			break;
		case R.id.iv_main_bottom_personal:
			selectPersonalTab();
			break;
		// Besides the bottom tabs, the action bar user, back and right ids are handled here too.
		case R.id.iv_actionbar_user:
			selectPersonalTab();
			break;
		case R.id.iv_actionbar_back:
			// On the moments tab with its fragment present the back button does nothing; otherwise
			// it starts the scanner with request code 10, which onActivityResult handles.
			if (currentTab == 3 && momentsFragment != null) {
				break;
			}
			startActivityForResult(new Intent(this, CaptureActivity.class),
					10);
			break;
		case R.id.iv_actionbar_right:
			// The right image only shows the write icon on the moments tab, so this publish call
			// goes to MainMomentsFragment.
			if (currentTab == 3) {
				if (momentsFragment != null) {
					((MainMomentsFragment) momentsFragment).publish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clearing every tab first leaves exactly one selected after each select method.
	 */
	private void resetTabSelection() {
		ivIndex.setSelected(false);
		ivLive.setSelected(false);
		ivFind.setSelected(false);
		ivForth.setSelected(false);
		ivPersonal.setSelected(false);
	}

	// 0 首页
	private void selectIndexTab() {
		resetTabSelection();
		ivIndex.setSelected(true);
		showFragment(0);
		currentTab = 0;
		backButton.setImageResource(R.drawable.icon_top_qrcode);
		backButton.setVisibility(View.VISIBLE);

		userImageView.setVisibility(View.VISIBLE);

		rightImageView.setVisibility(View.GONE);

		titleTextView.setVisibility(View.GONE);

		centerImageView.setVisibility(View.VISIBLE);
	}

	// 1 直播
	private void selectLiveTab() {
		resetTabSelection();
		ivLive.setSelected(true);

		showFragment(1);
		currentTab = 1;

		userImageView.setVisibility(View.GONE);
		rightImageView.setVisibility(View.GONE);
		titleTextView.setText("直播");
		titleTextView.setVisibility(View.VISIBLE);

		centerImageView.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
	}

	// 2 发现
	private void selectFindTab() {
		resetTabSelection();
		ivFind.setSelected(true);
		showFragment(2);
		currentTab = 2;
		userImageView.setVisibility(View.GONE);
		rightImageView.setVisibility(View.GONE);
		titleTextView.setText("发现");
		titleTextView.setVisibility(View.VISIBLE);

		centerImageView.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
	}

	// 3 爆料
	private void selectMomentsTab() {
		resetTabSelection();
		ivForth.setSelected(true);
		showFragment(3);
		currentTab = 3;

		userImageView.setVisibility(View.GONE);
		rightImageView.setImageResource(R.drawable.ic_write);
		rightImageView.setVisibility(View.VISIBLE);

		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText("爆料");

		centerImageView.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
	}

	// 4 我的
	private void selectPersonalTab() {
		resetTabSelection();
		ivPersonal.setSelected(true);
		showFragment(4);
		currentTab = 4;

		backButton.setVisibility(View.GONE);

		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText("我的");

		userImageView.setVisibility(View.GONE);
		rightImageView.setVisibility(View.GONE);
		centerImageView.setVisibility(View.GONE);
	}

	/**
	 * A single transaction hides every added fragment, then adds or shows the chosen one. For
	 * example index 3 the first time adds a new MainMomentsFragment to fl_activity_main_content
	 * with tag "moments" and appends it to fragments; a later index 3 only shows it. An index
	 * outside 0 to 4 hides them all and shows none.
	 */
	private void showFragment(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		hideAllFragments(ft);
		switch (index) {
		case 0: // 首页

			if (indexFragment == null) {
				indexFragment = new MainIndexFragment();
				ft.add(R.id.fl_activity_main_content, indexFragment, "index");
				fragments.add(indexFragment);
			} else {
				ft.show(indexFragment);
			}
			break;
		case 1: // 直播

			if (liveFragment == null) {
				liveFragment = new MainLiveFragment();
				ft.add(R.id.fl_activity_main_content, liveFragment, "live");
				fragments.add(liveFragment);
			} else {
				ft.show(liveFragment);
			}
			break;
		case 2: // 发现

			if (findFragment == null) {
				findFragment = new MainFindFragment();
				ft.add(R.id.fl_activity_main_content, findFragment, "find");
				fragments.add(findFragment);
			} else {
				ft.show(findFragment);
			}
			break;

		case 3: // 爆料
			if (momentsFragment == null) {
				momentsFragment = new MainMomentsFragment();
				ft.add(R.id.fl_activity_main_content, momentsFragment, "moments");
				fragments.add(momentsFragment);
			} else {
				ft.show(momentsFragment);
			}
			break;
		case 4: // 我的
			if (personalFragment == null) {
				personalFragment = new MainPersonalFragment();
				ft.add(R.id.fl_activity_main_content, personalFragment, "personal");
				fragments.add(personalFragment);
			} else {
				ft.show(personalFragment);
			}
			break;
		}
		// commit schedules the change, so the fragment is not yet attached when this method
		// returns.
		ft.commit(); // 结束
	}

	// 将所有的Fragment 隐藏
	private void hideAllFragments(FragmentTransaction ft) {
		if (indexFragment != null) {
			ft.hide(indexFragment);
		}
		if (liveFragment != null) {
			ft.hide(liveFragment);
		}
		if (findFragment != null) {
			ft.hide(findFragment);
		}
		if (momentsFragment != null) {
			ft.hide(momentsFragment);
		}
		if (personalFragment != null) {
			ft.hide(personalFragment);
		}
	}

	private void clearFragments() {
		for (Fragment fragment : fragments) {
		}
	}

	/**
	 * Called from onStart, so the avatar is reloaded each time the screen becomes visible. Logged
	 * out, it sets the default icon; logged in, it joins the configured image base with the stored
	 * face path and queues an image request.
	 */
	private void loadUserAvatar() {

		boolean isLogin = PrefsHelper.getInstance(this).getBooleanOrDefault(
				"preference_key_is_login", false);
		if (!isLogin) {
			userImageView.setImageResource(R.drawable.icon_main_top_user);
		} else {

			// 25 dp converted to pixels, e.g. a density of 2.0 gives a radius of 50.
			int radius = (int) (25 * ScreenUtils.getDensity(this));
			NewIconLoader loader = new NewIconLoader(this, radius);
			NewErrorListener errorListener = new NewErrorListener(this);
			String iconUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.launcher.images");
			String url = PrefsHelper.getInstance(this).getString(
					"preference_users_face_url");
			url = ImageUrlBuilder.buildUrl(iconUrl, url);

			// Volley decodes the bitmap scaled to fit 150 by 150 in RGB_565, two bytes per pixel.
			ImageRequest imageRequest = new ImageRequest(url, loader, 150, 150,
					Bitmap.Config.RGB_565, errorListener);
			requestQueue.add(imageRequest);
		}
	}

	protected void refreshAvatar() {

		if (hasAvatar) {
			userImageView.setImageBitmap(avatarBitmap);
		} else {
			userImageView.setImageResource(R.drawable.icon_main_top_user);
		}
	}

	/**
	 * Reuses onClick on the matching tab view, comparing ids case-insensitively; any id other than
	 * live, moments or find does nothing.
	 */
	public void openMenuTarget(MenuTargetView params) {
		String id = params.getParams().getId();
		if (id.equalsIgnoreCase("live")) {
			onClick(ivLive);
		} else if (id.equalsIgnoreCase("moments")) {
			onClick(ivForth);
		} else if (id.equalsIgnoreCase("find")) {
			onClick(ivFind);
		}
	}

	@Override
	protected void onStart() {
		loadUserAvatar();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearFragments();
		// Cancelling every pending request keeps Volley from delivering their responses after the
		// activity is gone, and stop halts the queue's dispatcher threads.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		DebugLog.log((Object) "onDestroy");
		// Resets the flag set to true in onCreate.
		PrefsHelper.getInstance(getApplicationContext()).putBoolean("apping",
				false);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtils.logDebug("onActivityResult .. requestCode=" + requestCode);

		// Only request 10, the scanner, is handled, and only on RESULT_OK, when its "result"
		// string is passed on to ScanningResultActivity.
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, ScanningResultActivity.class);
				intent.putExtra("result", data.getExtras().getString("result"));
				startActivity(intent);
			}
			break;
		}
	}

	private void runExitTask() {
		// ExitTask gets this activity and runs on its own thread.
		new Thread(new ExitTask(this)).start();
	}

	/**
	 * Package-private; onKeyDown sets it on the first back press and, while it is true, lets the
	 * next back press reach the default handling.
	 */
	boolean exitPending = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (currentTab == 3) {
				if (momentsFragment != null) {

				}
			}
			// The first back press only shows the toast, starts the exit task and returns true to
			// consume the key; a later press while exitPending holds goes to super.
			if (exitPending) {
				result = super.onKeyDown(keyCode, event);
			} else {
				exitPending = true;
				Toast.makeText(this, R.string.click_to_exit, Toast.LENGTH_SHORT)
						.show();
				runExitTask();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}
