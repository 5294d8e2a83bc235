/*
 * Lists content for a mode and department read from the fragment arguments, using the paging
 * fields and helpers of ListContentFragment. onAttach reads the arguments, and onViewsReady adds a
 * summary header only in "departmentdetail" mode. loadData posts page 0 on this fragment's own
 * queue, and handleContent fills the header from the first gallery item and the list from the
 * items. refreshData posts the next page while the inherited loading flag is false. Row taps open
 * the detail screen, and a tap on the header image opens an image browser with all thumbnail URLs.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ImageBrowerActivity;
import com.welravio.app.digitalcity.activity.SummaryHfQuestionActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.ui.ContentItemPostView3;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;

public class HfQuestionContentFragment_Fn extends ListContentFragment implements
		View.OnClickListener {
	/**
	 * Created in onCreate and cancelled, stopped and set to null in onDetach.
	 */
	protected RequestQueue requestQueue3;
	private String mode;
	private String deptId;
	private NetworkImageView deptImage;
	private ImageView diagramIcon;
	private TextView titleView;
	private TextView contentView;
	private TextView guestView;
	private View headerView;
	private String[] thumbUrls;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		// Without arguments, mode and deptId stay null, so no header is added and the query is
		// built with null values.
		if (bundle != null) {
			mode = bundle.getString("intent_key_param_mode");
			deptId = bundle.getString("intent_key_param_hf_dept_id");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue3 = Volley.newRequestQueue(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		requestQueue3.cancelAll(request -> true);
		requestQueue3.stop();
		requestQueue3 = null;
	}

	@Override
	public void onViewsReady() {
		// The header views exist only in this mode, and setupGallery is called only in the same
		// mode, so its header fields are non-null there.
		if ("departmentdetail".equals(mode)) {
			headerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_hf_dept_summary, null);
			deptImage = (NetworkImageView) headerView
					.findViewById(R.id.layout_hf_dept_image);
			deptImage.setDefaultImageResId(R.drawable.content_image_test);
			deptImage.setOnClickListener(this);
			diagramIcon = (ImageView) headerView
					.findViewById(R.id.layout_hf_diagram_icon);
			titleView = (TextView) headerView
					.findViewById(R.id.layout_hf_dept_title);
			contentView = (TextView) headerView
					.findViewById(R.id.layout_hf_dept_content);
			guestView = (TextView) headerView
					.findViewById(R.id.layout_hf_dept_guest);
			addHeader(headerView);
		}
	}

	@Override
	public void loadData(boolean flag) {
		JsonRequester<Content> requester = new JsonRequester<Content>();
		requester.setListener(createLoadCallback());
		String url = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.content");
		// The initial load always asks for page 0; refreshData asks for currentPage + 1.
		String param = ImageUrlBuilder.buildDeptPageQuery(mode, deptId, 0);

		requester.post(requestQueue3, url, JsonRequester.buildParams("json", param), Content.class);
	}

	@Override
	public void handleContent(Content content) {
		if (content != null && content.getContent() != null) {

			totalPage = content.getTotalPage();
			currentPage = content.getCurrentPage();
			// The inherited gallery is hidden; only the first gallery item is used, and it goes
			// into the header.
			setGalleryVisible(false);
			if ("departmentdetail".equals(mode)) {
				setupGallery(content.getContent().getGalleryItems());
			}
			setupItems(content.getContent().getItems());

			// A first-page reply removes any footer that was added during earlier paging.
			if (currentPage == 0) {
				listView.removeFooterView(footerLoadingView);
				footerAdded = false;
			}
		} else {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		}
	}

	private void setupGallery(ContentItem[] gcontents) {
		// With no gallery items the whole header is hidden. Otherwise each part is shown only when
		// it has a value.
		if (gcontents != null && gcontents.length > 0) {
			headerView.setVisibility(View.VISIBLE);
			ContentItem gcontent = gcontents[0];
			if (gcontent.getThumbUrls() != null
					&& gcontent.getThumbUrls().length > 0) {
				// Kept so a tap on the header image can pass every URL to the image browser.
				thumbUrls = gcontent.getThumbUrls();
				deptImage.setVisibility(View.VISIBLE);

				// The diagram icon marks multiple images; for example, 3 thumbnails show it and 1
				// hides it.
				if (gcontent.getThumbUrls().length == 1) {
					diagramIcon.setVisibility(View.GONE);
				} else {
					diagramIcon.setVisibility(View.VISIBLE);
				}
				String url = gcontent.getThumbUrls()[0];
				String configUrl = ConfigManager.getInstance().getConfigUrl(
						"th.jx.feed.content.images");

				url = ImageUrlBuilder.buildImageUrl(configUrl, url);

				deptImage.setImageUrl(url,
						((MyApplication) getActivity().getApplication())
								.getImageLoader());
			} else {
				diagramIcon.setVisibility(View.GONE);
				deptImage.setVisibility(View.GONE);
			}

			String title = gcontent.getTitle();
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}

			String guest = gcontent.getNote();
			if (!TextUtils.isEmpty(guest)) {
				// The guest line is the resource prefix followed by the item's note.
				guestView.setText(getResources()
						.getString(R.string.current_guest) + guest);
				guestView.setVisibility(View.VISIBLE);
			} else {
				guestView.setVisibility(View.GONE);
			}

			String contentText = gcontent.getDescription();
			if (!TextUtils.isEmpty(contentText)) {
				contentView.setText(contentText);
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		} else {
			headerView.setVisibility(View.GONE);
		}
	}

	private void setupItems(ContentItem[] citems) {

		// Null items show the empty status and keep the previous adapter. An empty array still
		// installs an empty adapter.
		if (citems == null) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		} else {
			listItems = new ArrayList<ContentItem>();
			listItems.addAll(Arrays.asList(citems));

			itemAdapter = new GenericListAdapter<ContentItem>(getActivity(),
					ContentItemPostView3.class, listItems);
			setAdapter(itemAdapter);
		}
	}

	@Override
	public void refreshData() {
		// Only one next-page request goes out while the inherited flag is set.
		if (loading != true) {
			loading = true;

			JsonRequester<Content> requester = new JsonRequester<Content>();
			requester.setListener(createNextPageListener());

			String httpUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.content");
			String param = ImageUrlBuilder.buildDeptPageQuery(mode, deptId,
					currentPage + 1);

			requester.post(requestQueue3, httpUrl,
					JsonRequester.buildParams("json", param), Content.class);
		}
	}

	@Override
	public void onGalleryPageChanged(int position) {
		// Negative positions are ignored; other positions index listItems directly.
		if (position >= 0) {
			openContentItem(listItems.get(position));
		}
	}

	@Override
	protected void openContentItem(ContentItem item) {
		ContentTargetView target = item.getTargetView();
		// Items without a target view open nothing.
		if (target != null) {
			Intent detail = new Intent();
			detail.putExtra("INTENT_KEY_CONTENT_ID", target.getId());
			detail.setClass(getActivity(), SummaryHfQuestionActivity.class);
			startActivity(detail);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_hf_dept_image:
			Intent intent = new Intent(getActivity(), ImageBrowerActivity.class);
			// Passes the array saved by setupGallery; the image is hidden when the item has no
			// thumbnails.
			intent.putExtra("INTENT_KEY_PARAM", thumbUrls);
			startActivity(intent);
			break;
		}
	}
}
