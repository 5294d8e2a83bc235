/*
 * Lets the user type a line name, sends it as a keyword search under the "traffic" menu through
 * ContentRequestManager, and writes the returned items into one text view. The fragment owns a
 * Volley queue from onCreate to onDestroy, hands itself to the find button's listener and to the
 * load callback, and showContent turns a Content response into text or a toast.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.data.ContentRequestManager;
import com.welravio.app.digitalcity.util.DialogUtils;

public class LineContentFragment extends BaseFragment {

	private EditText searchInput;
	private TextView contentText;
	private View findButton;
	Dialog loadingDialog;
	private com.android.volley.RequestQueue requestQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A queue per fragment lets onDestroy cancel and stop only what this screen started.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.content_fragment_line, null);
		searchInput = (EditText) v.findViewById(R.id.content_line_et);
		findButton = v.findViewById(R.id.content_line_bt_find);
		contentText = (TextView) v.findViewById(R.id.content_line_tv_content);

		loadingDialog = DialogUtils.createProgressDialog(getActivity(), R.string.loading_wait);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findButton.setOnClickListener(new LineContentMoreClickListener(this));

	}

	@Override
	public void onStart() {
		super.onStart();
		// Emptied on every start, so returning to the screen shows no old query or result.
		contentText.setText("");
		searchInput.setText("");
	}

	@Override
	public void onDestroy() {
		// An always-true filter cancels every pending request, so Volley delivers no response to a
		// callback holding this fragment once its views are nulled below.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		super.onDestroy();
		searchInput = null;
		contentText = null;
		findButton = null;
		loadingDialog = null;
	}

	final void search() {
		String title = searchInput.getText().toString();
		// An empty query shows a prompt and sends no request.
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(getActivity(), R.string.line_input, Toast.LENGTH_SHORT).show();
			return;
		}
		DialogUtils.hideKeyboard(getActivity());

		requestLine(title);

		// The old result is cleared once the new request is queued.
		contentText.setText("");
	}

	private void requestLine(String title) {

		// The request always uses menu "traffic" and page 0, with the line as the keyword.
		CategoryTargetView category = new CategoryTargetView();
		category.setMenuId("traffic");
		ContentRequestManager.getContentManager().loadPageWithOptions(requestQueue, new LineContentLoadCallback(this), category, 0, true, title);
	}

	void showContent(Content data) {

		// A missing content block and an empty item array both count as "no such line" and leave
		// the text untouched.
		if (data.getContent() == null) {
			Toast.makeText(getActivity(), R.string.no_this_line, Toast.LENGTH_SHORT).show();
			return;
		}
		ContentItem[] items = data.getContent().getItems();

		if (items == null || items.length == 0) {
			Toast.makeText(getActivity(), R.string.no_this_line, Toast.LENGTH_SHORT).show();
			return;
		}

		// Each item becomes title, blank line, description, newline: items A/a and B/b give
		// "A\n\na\nB\n\nb\n".
		StringBuilder sb = new StringBuilder();
		ContentItem item;
		for (int i = 0; i < items.length; i++) {
			item = items[i];
			sb.append(item.getTitle());
			sb.append("\n\n");
			sb.append(item.getDescription());
			sb.append("\n");
		}
		contentText.setText(sb.toString());
	}
}
