/*
 * Gives the question list its own layout with a button and a text input. The button's listener is
 * built with this fragment, and the keyword field decides which URL the inherited loadData
 * requests through getListUrl.
 */
package com.welravio.app.digitalcity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Question list with a search box. getListUrl adds the keyword to the request URL.
 */
public class HfSearchContentFragment extends HfQuestionContentFragment {
	private Button searchButton;
	String keyword;
	EditText searchInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hf_content_fragment_search,
				null);

		searchButton = (Button) rootView.findViewById(R.id.button1);
		searchInput = (EditText) rootView.findViewById(R.id.editText1);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Calling super first keeps the parent's pull-disabling step.
		searchButton.setOnClickListener(new HfSearchClickListener(this));
	}

	@Override
	public String getListUrl() {
		String url = null;
		// A null or empty keyword gives the plain list URL. Otherwise the keyword is UTF-8
		// URL-encoded and appended, so "a b" becomes "a+b"; if encoding throws, the method returns
		// null.
		if (TextUtils.isEmpty(keyword)) {
			url = ConfigManager.getInstance().getHotlineUrl("http://portal.example/json/js_list.asp");
		} else {
			try {
				url = ConfigManager.getInstance().getHotlineUrl("http://portal.example/json/js_list.asp?kw=")
						+ URLEncoder.encode(keyword, "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		LogUtils.logDebug("Url=" + url);

		return url;
	}

	@Override
	public void onDetach() {
		// Drops the view and keyword references after the parent's own cleanup.
		super.onDetach();
		searchButton = null;
		searchInput = null;
		keyword = null;
	}
}
