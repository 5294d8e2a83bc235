/*
 * Shows a summary as an HTML page in a WebView and lets that page call back into this activity,
 * which is registered as the JavaScript object local_js. showSummary loads a page whose address is
 * a configured base plus the encoded menu id, and keeps the summary for later callbacks. The page
 * calls initAll to run LoadSummaryJsRunnable on the UI thread, toast to show text, and showPic to
 * open the image browser.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseSummaryActivity_new;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

public class SummaryLocalCityActivity extends BaseSummaryActivity_new{
	
	WebView webView;
	Summary summary2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView = null;
		summary2 = null;
	}
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		webView = new WebView(SummaryLocalCityActivity.this);
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.addJavascriptInterface(SummaryLocalCityActivity.this, "local_js");
		webView.setBackgroundColor(0);
		webView.setWebViewClient(new LocalCityWebViewClient(this));
		container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return webView;
	}

	@Override
	public void showSummary(Summary summary) {
		super.showSummary(summary);
        // A summary without content shows the empty state and never loads the page, so summary2
        // keeps any earlier value.
        if(summary.getContent()==null){
        	loadingView.setStatus(LoadingView.STATUS_EMPTY);
        	return;
        }
        
        String data = ConfigManager.getInstance().getConfigUrl("th.jx.feed.local.html");
        // Uri.encode escapes the id, so a menu id of "a b" gives the base followed by a%20b.html.
        String url = data+Uri.encode(menuId)+".html";
        
        LogUtils.logDebug("showSummary url="+url);
		summary2 = summary;
      	webView.loadUrl(url);
      	loadingView.setStatus(LoadingView.STATUS_LOADING);
      	setHotFollowVisible(false);
	}
	
	@JavascriptInterface
	public void initAll() {
		// WebView calls interface methods on a background thread, so the work is posted to the UI
		// thread.
		runOnUiThread(new LoadSummaryJsRunnable(this));
	}
	
	@JavascriptInterface
	public void toast(String data){
		LogUtils.logDebug("toast data:"+data);
		Toast.makeText(this,data,Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void showPic(int position){
		Summary current = summary2;
		// Returns quietly if no summary has been kept yet, or after onDestroy has cleared it.
		if(current == null || current.getContent() == null){
			return;
		}
		Intent intent = new Intent(this,ImageBrowerActivity.class);
		intent.putExtra("INTENT_KEY_PARAM", current.getContent().getImageUrls());
		intent.putExtra("INTENT_KEY_GALLERY_POSITION", position);
		startActivity(intent);
	}
	
}
