/*
 * Shows a web page in a WebView, taking the URL from the fragment arguments in onAttach and
 * extending it with a terminal marker and the device id before onActivityCreated loads it.
 * onActivityCreated builds the progress dialog and applies the navigation-bar flag. It then sets
 * up JavaScript, zoom, DOM storage and both client objects, and routes the back, forward, refresh
 * and back-to-top buttons to onClick. onDestroy tears down the WebView and the dialog.
 * handleShareUrl turns a share link into a ShareHelper call.
 */
package com.welravio.app.digitalcity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity;
import com.welravio.app.digitalcity.api.ShakeDetector;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.ShareHelper;

public class VoteWebViewFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private String url = "";

	private ShakeDetector voteState = null;
	/**
	 * Defaults to true, and the argument lookup also defaults to true, so the bar is hidden only
	 * when the caller passes false explicitly.
	 */
	private boolean showNavBar = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		url = getArguments().getString("INTENT_KEY_PARAM");
		showNavBar = getArguments()
				.getBoolean("webviewShowNavBar", true);
		TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Activity.TELEPHONY_SERVICE);
		String DEVICE_ID = telephonyManager.getDeviceId();
		// Starts the query with '?', or continues an existing one with '&'. onAttach runs before
		// onActivityCreated, so the URL is complete before it is loaded.
		url += (url != null && url.indexOf('?') != -1 ? "&" : "?") + "terminal=android&deviceId=" + DEVICE_ID;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		// The dialog is created in onActivityCreated. It is dismissed and released here so it does
		// not outlive the fragment.
		dialog.dismiss();
		dialog = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.content_fragment_vote_webview, null);
		return v;
	}

	private View navigationBar;
	private WebView webView;

	protected Dialog dialog;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the WebView clients are attached, so the dialog field is already set when
		// they get this fragment, and onDestroy has a dialog to dismiss.
		dialog = DialogUtils.createStyledProgressDialog(getActivity());
		View parentView = getView();
		navigationBar = parentView
				.findViewById(R.id.id_content_navigation_bar);
		setNavBarVisible(this.showNavBar);
		webView = (WebView) parentView.findViewById(R.id.id_content_webview_view);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new VoteWebViewClient(this));
		webView.setWebChromeClient(new VoteWebChromeClient(this));
		parentView.findViewById(R.id.id_content_webview_back).setOnClickListener(this);
		parentView.findViewById(R.id.id_content_webview_go).setOnClickListener(this);
		parentView.findViewById(R.id.id_content_webview_refresh).setOnClickListener(this);
		parentView.findViewById(R.id.id_content_webview_back_top).setOnClickListener(this);
		com.b.a.e.a((Object) url);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Both back buttons share one branch: they step back through the page history, and on the
		// first page they close the host activity, except when the host is MainActivity, where
		// nothing happens.
		switch (v.getId()) {
		case R.id.id_content_webview_back:
		case R.id.id_content_webview_back_top:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (!(getActivity() instanceof MainActivity)) {
					getActivity().finish();
				}
			}
			break;
		case R.id.id_content_webview_go:
			webView.goForward();
			break;
		case R.id.id_content_webview_refresh:
			webView.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses navigationBar, which is only looked up in onActivityCreated, so this must not be called
	 * before that point.
	 */
	public void setNavBarVisible(boolean isVisible) {
		if (isVisible) {
			navigationBar.setVisibility(View.VISIBLE);
		} else {
			navigationBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The string is split first and each part is URL-decoded on its own, so an encoded '?' or '&'
	 * stays inside its value. Nothing is shared when there is no '?'.
	 */
	public void handleShareUrl(String shareUrlWithParam) {
		String shareUrl = shareUrlWithParam.trim();
		int indexOfLine = shareUrl.indexOf('?');
		if (indexOfLine != -1) {
			String url = WebViewFragment.decodeValue(shareUrl.substring(0, indexOfLine));
			// query parameters carry the shared image, text and title
			String params = shareUrl.substring(indexOfLine + 1);
			String content = "",image = "",title = "";
			if (params != null) {
				String[] splits = params.split("&");
				for (String s : splits) {
					if (s.startsWith("image")) {
						image = WebViewFragment.decodeValue(s.substring(6));

					} else if (s.startsWith("text")) {
						content = WebViewFragment.decodeValue(s.substring(5));

					} else if (s.startsWith("title")) {
						title = WebViewFragment.decodeValue(s.substring(6));
					}
				}
			}
			ShareHelper.getInstance().shareUrl(getActivity(), url, title, content,
					image);
		}
	}
}
