/*
 * Hosts a WebView page together with shake detection and a short sound. onAttach reads the page
 * URL from the arguments and creates a Volley queue. onActivityCreated sets up the detector, the
 * sound, the WebView and its buttons, then either sends the user to LoginActivity or loads the
 * page and requests the "lottery" category. showContent looks for the item whose activity window
 * contains the current time and calls the page's JavaScript show function with a tip and a
 * configured URL. onDestroy releases the player, WebView and detector, and onDetach cancels and
 * stops the queue.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.LoginActivity;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ShakeDetector;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.Date;

/**
 * 摇一摇
 */
public class YaoYaoLeWebViewFrag extends BaseFragment implements View.OnClickListener{
	/**
	 * Page URL from the INTENT_KEY_PARAM argument. It is set in onAttach and loaded only once the
	 * user is logged in.
	 */
	private String url = "";
	private RequestQueue requestQueue;
	protected LoadingView loadingView;
	
	private View navigationBar;
	/**
	 * Created from R.raw.yaoyaole in onActivityCreated and released and nulled in onDestroy.
	 */
	MediaPlayer player;
	/**
	 * Item found by the last showContent call that reached findActiveItem; it is null when no item
	 * was active.
	 */
	ContentItem currentItem;
	WebView webView;
	
	// Lets the content callback reach the private showContent
	static void onContentLoaded(YaoYaoLeWebViewFrag frag, Content content) {
		frag.showContent(content);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// getArguments() must not be null here. An absent key leaves url null.
		this.url = getArguments().getString("INTENT_KEY_PARAM");
		
		// A new queue is built on each attach and shut down in onDetach.
		requestQueue = Volley.newRequestQueue(getActivity());
		
		Log.d("yanjun", "yaoyaole Url="+url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout parameters are not applied.
		return inflater.inflate(R.layout.content_fragment_webview, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The detector is created before the login check, so it exists on both branches below and
		// onDestroy can unregister it.
		initLoader();
		
        player = MediaPlayer.create(getActivity(), R.raw.yaoyaole);

		View view = getView();

		loadingView = (LoadingView) view
				.findViewById(R.id.id_content_loading_view);
		loadingView.setBackgroundColor(getActivity().getResources().getColor(
				R.color.transparent));

		navigationBar = view.findViewById(R.id.id_content_navigation_bar);

		webView = (WebView) view
				.findViewById(R.id.id_content_webview_view);
		WebSettings setting = webView.getSettings();
		// JavaScript must stay enabled because showContent drives the page through a javascript:
		// URL.
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDomStorageEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new YaoYaoLeWebViewClient(this));
		webView.setWebChromeClient(new YaoYaoLeWebChromeClient(this));

		view.findViewById(R.id.id_content_webview_back).setOnClickListener(this);
		view.findViewById(R.id.id_content_webview_go).setOnClickListener(this);
		view.findViewById(R.id.id_content_webview_refresh).setOnClickListener(
				this);

		// Turns the zoom buttons back off, overriding the true set above, and hides the back,
		// forward and refresh bar.
		setZoomControls(false);
		setNavigationVisible(false);
		
		PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
		boolean isLogin = prefs.getBoolean("preference_key_is_login");
		// Request code 2 ties the login launch to the matching case in onActivityResult. The page
		// and category load only after RESULT_OK there.
		if(!isLogin){
			Intent i = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(i,2);
		}else{
			webView.loadUrl(url);
			userId = prefs.getString("preference_user_id");
			loadCategory();
		}
	}

	
	/**
	 * Requests page 0 of category id "all" under menu "lottery". YaoYaoLeContentCallback receives
	 * the result.
	 */
	private void loadCategory() {
		CategoryTargetView category = new CategoryTargetView();
		category.setMenuId("lottery");
		category.setId("all");
		
		YaoYaoLeContentCallback callback = new YaoYaoLeContentCallback(this);
		CategoryRequester.getInstance().loadPage(requestQueue,
				callback, category, 0);
	}
	
	
	void showContent(Content content) {
		// Null content, or null inner content, only shows the network-error toast and leaves
		// currentItem unchanged.
		if(content == null || content.getContent() == null){
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		
		ContentItem[] items = content.getContent().getItems();
        
        if (items == null || items.length == 0) {
            Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
        }
        
        ContentItem item = findActiveItem(items);
        
        String tip = null;
        
        // With no active item, the tip is a fixed message and hasActivity keeps its value.
        // Otherwise the item's column name is the tip and hasActivity becomes true. Nothing here
        // sets it back to false.
        if(item == null){
        	tip = "没有活动!";
        }else{
            tip = item.getColumnName();
        	hasActivity = true;
        }
        
        String activityUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");
        
        // Both values are escaped before they go inside single quotes, so a tip of it's is sent as
        // it\'s. A null value becomes the text null.
        webView.loadUrl("javascript:show('"+escapeJs(tip)+"','"+escapeJs(activityUrl)+"')");
        
        // currentItem is set even when it is null, which replaces the previous item.
        currentItem = item;
	}

	// Makes a value safe to place inside a single-quoted JavaScript string
	private static String escapeJs(String text) {
		if (text == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added by the later replacements are not
		// doubled again. For example a\b'c becomes a\\b\'c.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Returns the first item whose parsed begin and end times strictly enclose a single "now"
	 * taken before the loop. With begin 10:00 and end 12:00, a now of 11:00 matches, but exactly
	 * 10:00 or 12:00 does not. Returns null when no item matches.
	 */
	private ContentItem findActiveItem(ContentItem[] items) {
		Date now = new Date();
		
		for(ContentItem item : items){
			Date begin = DateUtils.parseDateTime(item.getActivityBeginTime());
			Date end = DateUtils.parseDateTime(item.getActivityEndTime());
			
			if(now.compareTo(begin) > 0 && now.compareTo(end) < 0){
				return item;
			}
		}
		
		return null;
	}

	private ShakeDetector loader = null;
	
	private void initLoader() {
		loader = new ShakeDetector(getActivity());
		loader.setShakeListener(new YaoYaoLeShakeListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// Back walks the WebView history and finishes the host activity once no earlier page
		// remains.
		switch (v.getId()) {
		case R.id.id_content_webview_back:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.id_content_webview_refresh:
			webView.reload();
			break;
		case R.id.id_content_webview_go:
			webView.goForward();
			break;

		default:
			break;
		}
	}

	public void setNavigationVisible(boolean visible) {
		if (visible) {
			navigationBar.setVisibility(View.VISIBLE);
		} else {
			navigationBar.setVisibility(View.GONE);
		}
	}

	public void setZoomControls(boolean visible) {
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(visible);
	}

	boolean destroyed = false;
	
	/**
	 * The player is stopped before release, and the WebView stops loading before it is destroyed.
	 * The destroyed flag is set afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
        if(player.isPlaying()){
        	player.stop();
        }
        player.release();
        player = null;
        
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		destroyed = true;
		
		// Unregisters the detector's sensor so shakes are no longer reported after destruction.
		loader.unregisterSensor();
		loader = null;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// The filter accepts every request, so all pending requests are cancelled before the queue
		// stops.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
	}
	
	boolean hasActivity = false;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Case 2 is the login launch. RESULT_OK repeats the logged-in branch of onActivityCreated,
		// and any other result finishes the host activity.
		switch (requestCode) {
		case 2:
			if(resultCode == Activity.RESULT_OK){
				webView.loadUrl(url);
				PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
				userId = prefs.getString("preference_user_id");
				loadCategory();
			}else{
				getActivity().finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Empty until a logged-in path reads preference_user_id.
	 */
	String userId = "";
}
