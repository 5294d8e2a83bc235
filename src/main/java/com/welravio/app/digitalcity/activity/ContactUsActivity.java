/*
 * Shows contact information fetched from the URL in the "contactUsUrl" extra. loadContent queues a
 * Volley StringRequest and shows the loading spinner. ContactUsLoadCallback and
 * ContactUsErrorListener receive the reply, and the success path comes back through
 * onContactLoaded. That method takes the "Content" HTML of the first element of the JSON array
 * response and renders it in the WebView.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.widget.LoadingView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseConfigActivity {
    private RequestQueue requestQueue;

    private String contactUrl;
	private WebView webView;
	private String content;
	LoadingView loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		
		initActionBar2();
		
		requestQueue = Volley.newRequestQueue(this);
		
		loadingView = (LoadingView) findViewById(R.id.id_weather_loading_view);

		Intent intent = getIntent();
		contactUrl = intent.getStringExtra("contactUsUrl");

		webView = (WebView) findViewById(R.id.contact_us_webview);
		webView.setBackgroundColor(0);
		webView.setClickable(false);
		webView.setDrawingCacheBackgroundColor(0);
		webView.setDrawingCacheEnabled(false);
		// With a missing or empty extra nothing is requested and the loading view is left
		// untouched.
		if(contactUrl !=null && contactUrl.length() >0){
			loadContent(contactUrl);
		}
	}
	private void initActionBar2() {
		ActionBar actionBar = getActionBar();
		// 显示 action bar 的返回图标
		actionBar.setDisplayOptions(0);
		// Only the bits in the second argument change, so the title and the up arrow are turned on
		// while the home icon and the custom view stay off.
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.back);
	}
	
	private void loadContent(String url) {
		StringRequest req = new StringRequest(url, new ContactUsLoadCallback(this), new ContactUsErrorListener(this));
		requestQueue.add(req);
		loadingView.setStatus(LoadingView.STATUS_LOADING);
	}
	
	protected void onContactLoaded(String arg0) {
		Log.d("qudajiang2", "contact:" + arg0);
		try {
			JSONArray contentArray = new JSONArray(arg0);
			// An empty array or a missing "Content" key throws here, and the exception is caught.
			// content then keeps its earlier value, which is null on the first load, so
			// showContent renders nothing, yet the spinner is still marked done.
			JSONObject json = contentArray.getJSONObject(0);
			content = json.getString("Content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showContent();
		if (loadingView != null) {
			loadingView.setStatus(LoadingView.STATUS_DONE);
		}
	}
	
	private void showContent(){
		if (content != null && content.length() > 0) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultTextEncodingName("UTF-8");
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			// The viewport meta makes the page fit the device width, and the img rule caps images
			// at the screen width. The prefixed string replaces content itself.
			content = "<meta name='viewport' content='width=device-width, initial-scale=1' />  <style type='text/css'> img{ max-width:100%; } </style>"
					+ content;
			// With a null base URL the HTML is loaded as inline data, decoded as UTF-8.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The up arrow enabled in initActionBar2 arrives here as android.R.id.home and closes the
		// screen.
		case android.R.id.home:
			this.finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
