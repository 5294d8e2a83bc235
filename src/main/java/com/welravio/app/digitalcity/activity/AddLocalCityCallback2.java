/*
 * Shows a Summary in AddLocalCityActivity's web view. onStart shows the loading state. onResult
 * runs only while the activity is alive and the request succeeded: it stores the summary, puts a
 * configured base in front of each image URL and serializes the summary with Gson. It then calls
 * the page's getUrls function with that JSON and a configured content URL. quoteJs escapes both
 * arguments so they fit inside that call's single-quoted JavaScript literals.
 */
package com.welravio.app.digitalcity.activity;

import com.google.gson.Gson;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class AddLocalCityCallback2
	implements ContentCallback<Summary>
{
	AddLocalCityCallback2(AddLocalCityActivity addlocalcityactivity)
	{
		activity = addlocalcityactivity;
	}

	@Override
	public void onStart()
	{
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult requestresult, Summary summary)
	{
		// A result that arrives after the activity is destroyed is dropped before any view is
		// touched.
		if (activity.destroyed)
			return;
		if (requestresult.isSuccess())
		{
			activity.summary = summary;
			String s = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
			String s1 = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			String as[] = summary.getContent().getImageUrls();
			String as1[] = new String[as.length];
			for (int i = 0; i < as.length; i++)
			{
				// This is plain concatenation, so a base "B" and an entry "x.jpg" give "Bx.jpg".
				// An empty array gives an empty copy.
				String s2 = s1 + as[i];
				as1[i] = s2;
			}

			// Serialize with the prefixed image URLs, then restore the original ones
			summary.getContent().setImageUrls(as1);
			String s3 = (new Gson()).toJson(summary);
			activity.webView.loadUrl((new StringBuilder("javascript:getUrls('")).append(quoteJs(s3)).append("','").append(quoteJs(s)).append("')").toString());
			// activity.summary is this same object, so without this restore it would keep the
			// prefixed URLs.
			summary.getContent().setImageUrls(as);
		} else
		{
			activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
		}
	}

	private static String quoteJs(String value)
	{
		if (value == null)
			return "null";
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"')
				sb.append('\\').append(c);
			else
			if (c == '%' || c < ' ' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029')
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	final AddLocalCityActivity activity;
}
