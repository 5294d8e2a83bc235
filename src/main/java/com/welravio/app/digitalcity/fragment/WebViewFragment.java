/*
 * Hosts a general web page in a WebView, reading the URL, the navigation-bar flag and a page id
 * from the fragment arguments in onAttach; when the id is "vote", the terminal marker and device
 * id are appended. onActivityCreated calls the overridable initViews to set up the loading view,
 * navigation bar, WebView settings, both clients, three buttons and a JavaScript bridge. It then
 * loads the URL, or calls the onNoUrl hook when there is none. onDestroy releases the WebView and
 * the loading view. decodeValue is shared with VoteWebViewFragment.
 */
package com.welravio.app.digitalcity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity;
import com.welravio.app.digitalcity.api.ShakeDetector;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private String url = "";

	private ShakeDetector voteState = null;
	private boolean showNavBar = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		url = getArguments().getString("INTENT_KEY_PARAM");
		showNavBar = getArguments()
				.getBoolean("webviewShowNavBar", true);
		paramId = getArguments().getString("intent_key_param_id");
		// vote pages get the terminal type and device id appended
		if (url != null && "vote".equalsIgnoreCase(paramId)) {
			TelephonyManager telephonyManager = (TelephonyManager) getActivity()
					.getSystemService(Activity.TELEPHONY_SERVICE);
			String DEVICE_ID = telephonyManager.getDeviceId();
			url += (url.indexOf('?') != -1 ? "&" : "?") + "terminal=android&deviceId=" + DEVICE_ID;
		}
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
			webView = null;
		}
		// loadingView is only set in initViews, so this relies on onActivityCreated having run.
		loadingView.setStatus(LoadingView.STATUS_DONE);
		loadingView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.content_fragment_webview, null);
		return v;
	}

	private String paramId;
	private View navigationBar;
	protected WebView webView;

	protected LoadingView loadingView;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// With no URL, nothing is loaded and subclasses react through onNoUrl instead.
		if (url == null) {
			onNoUrl();
			return;
		}
		com.b.a.e.a((Object) url);
		webView.loadUrl(url);
	}

	/**
	 * Empty hook, called in place of loading when the arguments carry no URL; subclasses may
	 * override it.
	 */
	protected void onNoUrl() {

	}

	/**
	 * Protected so subclasses can change the setup. An override must still set webView and
	 * navigationBar, because onActivityCreated loads into webView right after and setNavBarVisible
	 * uses navigationBar.
	 */
	protected void initViews() {
		View parentView = getView();
		loadingView = (LoadingView) parentView.findViewById(R.id.id_content_loading_view);
		loadingView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
		navigationBar = parentView.findViewById(R.id.id_content_navigation_bar);
		setNavBarVisible(this.showNavBar);
		webView = (WebView) parentView.findViewById(R.id.id_content_webview_view);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewFragmentClient(this));
		webView.setWebChromeClient(new WebViewFragmentChromeClient(this));
		parentView.findViewById(R.id.id_content_webview_back).setOnClickListener(this);
		parentView.findViewById(R.id.id_content_webview_go).setOnClickListener(this);
		parentView.findViewById(R.id.id_content_webview_refresh).setOnClickListener(this);

		JsBridge bridge = new JsBridge(getActivity());
		// Registers the bridge for page scripts under the name getInterface returns, so a script
		// calls android_js_interface.showResult(...).
		webView.addJavascriptInterface(bridge, bridge.getInterface());
	}

	@Override
	public void onClick(View v) {
		// Unlike the vote page, there is no back-to-top button here. Back steps through the
		// history, and on the first page it closes a host that is not MainActivity.
		switch (v.getId()) {
		case R.id.id_content_webview_back:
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

	public void setNavBarVisible(boolean isVisible) {
		if (isVisible) {
			navigationBar.setVisibility(View.VISIBLE);
		} else {
			navigationBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Same parsing as in VoteWebViewFragment. The part before the first '?' is decoded as the
	 * link, and the rest is split on '&' and matched by prefix. Without a '?', nothing is shared.
	 */
	public void handleShareUrl(String shareUrlWithParam) {
		String shareUrl = shareUrlWithParam.trim();
		int indexOfLine = shareUrl.indexOf('?');
		if (indexOfLine != -1) {
			String url = decodeValue(shareUrl.substring(0, indexOfLine));
			// query parameters carry the shared image, text and title
			String params = shareUrl.substring(indexOfLine + 1);
			String content = "",image = "",title = "";
			if (params != null) {
				String[] splits = params.split("&");
				for (String s : splits) {
					if (s.startsWith("image")) {
						image = decodeValue(s.substring(6));

					} else if (s.startsWith("text")) {
						content = decodeValue(s.substring(5));

					} else if (s.startsWith("title")) {
						title = decodeValue(s.substring(6));
					}
				}
			}
			ShareHelper.getInstance().shareUrl(getActivity(), url, title, content,
					image);
		}
	}

	/**
	 * Decodes percent escapes as UTF-8 and '+' as a space. On a malformed escape such as "%zz",
	 * URLDecoder throws IllegalArgumentException, which is logged, and the input is returned
	 * unchanged.
	 */
	static String decodeValue(String value) {
		try {
			return URLDecoder.decode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Keeps the activity context for the toast; showResult shows the page's message followed by a
	 * fixed suffix in a long toast.
	 */
	public class JsBridge {
		private Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showResult(String message) {
			Toast.makeText(context, message + "JS 调用 java 里的方法成功哟。",
					Toast.LENGTH_LONG).show();
		}

		/**
		 * Also annotated, so page scripts can call it too; initViews uses its result as the
		 * registration name.
		 */
		@JavascriptInterface
		public String getInterface() {
			return "android_js_interface";
		}

	}
}
