/*
 * Loads a web page whose address the server supplies for one branch, instead of a fixed URL. The
 * branch id comes from the "INTENT_KEY_PARAM" argument in onAttach; onActivityCreated then calls
 * onNoUrl, which posts a JSON "followlink" request to the configured "th.jx.app" address on this
 * fragment's own Volley queue. onLinksLoaded opens the first returned link in webView, or shows
 * the empty state when none came back.
 */
package com.welravio.app.digitalcity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.bean.PostParamBean;
import com.welravio.app.digitalcity.bean.summary.FollowLinkContent;
import com.welravio.app.digitalcity.bean.summary.FollowLinkItem;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.widget.LoadingView;

public class RequestLinkWebFragment extends WebViewFragment {
	private String branchId;
	private com.android.volley.RequestQueue requestQueue;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if (bundle != null) {
			branchId = bundle.getString("INTENT_KEY_PARAM");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so it exists before onActivityCreated posts the request.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
	}

	@Override
	public void onDestroy() {
		// Pending requests are cancelled before the superclass is torn down, so no link result
		// arrives afterwards.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		super.onDestroy();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		onNoUrl();
	}

	@Override
	protected void onNoUrl() {
		String baseUrl = ConfigManager.getInstance().getConfigUrl(
				"th.jx.app");
		JsonRequester<FollowLinkContent> requester = new JsonRequester<FollowLinkContent>();
		requester.setListener(new RequestLinkCallback(this));
		Gson gson = new Gson();
		PostParamBean params = new PostParamBean();
		params.setTerminal("android");
		params.setMode("followlink");
		params.setBranchId(branchId);
		// The parameters are serialized with Gson and sent as the single form field "json".
		String paramsStr = gson.toJson(params);
		requester.post(requestQueue, baseUrl, JsonRequester.buildParams("json",
				paramsStr), FollowLinkContent.class);
	}

	protected void onLinksLoaded(FollowLinkItem[] targetItems) {
		if (targetItems != null && targetItems.length > 0) {
			// Only the first link is used; any others are ignored.
			String url = targetItems[0].getFollowLink();
			webView.loadUrl(url);
		} else {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
		}
	}
}
