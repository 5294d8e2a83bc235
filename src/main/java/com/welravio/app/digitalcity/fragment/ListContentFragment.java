/*
 * Shows one category's content as a paged list with an optional gallery on top, and opens a detail
 * screen when an entry is chosen. Arguments supply the category target and menu id. loadData
 * requests page 0 for handleContent to replace the list, while refreshData requests currentPage +
 * 1 for appendContent to extend it. The first item's type picks one row view class for the whole
 * list, and hasMore compares the stored page numbers to decide whether another page exists.
 * Subclasses change where data comes from by overriding the loader, callback and view-class
 * methods.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.activity.FunanMienActivity;
import com.welravio.app.digitalcity.activity.SummaryAudioActivity;
import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryLocalCityActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryPollingActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_new;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_single;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.adapter.MyPageAdapter;
import com.welravio.app.digitalcity.base.BaseListContentFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView2;
import com.welravio.app.digitalcity.ui.ContentItemDiagram;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView10;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView11;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView13;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView2;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView2_bp_player;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView3;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView4;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView5;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView9;
import com.welravio.app.digitalcity.ui.ContentItemImageView;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView;
import com.welravio.app.digitalcity.ui.ContentItemPaikeView;
import com.welravio.app.digitalcity.ui.ContentItemPostView;
import com.welravio.app.digitalcity.ui.ContentItemPostView2;
import com.welravio.app.digitalcity.ui.ContentItemTextView;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListContentFragment extends BaseListContentFragment<ContentItem> {

	protected com.android.volley.RequestQueue requestQueue;

	/**
	 * Both start at -1 until a response arrives; with these values hasMore returns false because 0
	 * >= -1.
	 */
	protected int totalPage = -1;
	protected int currentPage = -1;

	List<ContentItem> galleryItems;
	protected List<ContentItem> listItems;

	protected GenericListAdapter<ContentItem> itemAdapter;
	protected CategoryTargetView categoryTarget = null;

	protected String menuId;

	private MyPageAdapter<ContentItem> galleryAdapter2;

	/**
	 * View class resolved from the first item of the last page 0 response; set to null after an
	 * unknown type.
	 */
	private Class<? extends BaseViewGroup<ContentItem>> viewClass;

	/**
	 * Set by refreshData to block a second next-page request; nothing in this class sets it back
	 * to false.
	 */
	protected boolean loading = false;

	/**
	 * Set when a next page comes back without content, and cleared on each loadData.
	 */
	protected boolean noMoreData = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();

		if (bundle != null) {
			// Without a category target, loadData does nothing and the lifecycle checks below are
			// skipped.
			categoryTarget = bundle.getParcelable("INTENT_KEY_PARAM");
			menuId = bundle.getString("INTENT_KEY_MENU_ID");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue lives until onDetach, where every pending request is cancelled and the queue
		// stopped.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (categoryTarget != null) {
			// Same footer rule as handleContent: while only page 0 is loaded, the loading footer
			// is kept off the list.
			if (currentPage == 0) {
				listView.removeFooterView(footerLoadingView);
				footerAdded = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (categoryTarget != null) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {

		super.onStop();

		if (categoryTarget != null) {
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (categoryTarget != null) {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Cancelling all requests first keeps load and next-page callbacks from reaching this
		// fragment after its fields are nulled below.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;

		galleryItems = null;
		listItems = null;

		menuId = null;

		categoryTarget = null;

		galleryAdapter2 = null;

		itemAdapter = null;

		viewClass = null;
	}

	@Override
	public void loadData(boolean showBlockViewIfError) {
		if (categoryTarget != null) {
			// A fresh page 0 load allows paging again even if an earlier next page came back
			// empty.
			noMoreData = false;
			if (getRequester() != null) {
				// Always page 0; the callback comes from createLoadCallback so subclasses can swap
				// it.
				getRequester().loadPageWithOptions(requestQueue, createLoadCallback(), categoryTarget, 0, showBlockViewIfError);
			} else {
				Toast.makeText(getActivity(), "Data provider conent == null", Toast.LENGTH_SHORT).show();
			}
		}

	}

	public ContentCallback<Content> createLoadCallback() {
		return new ListContentLoadCallback(this);
	}

	public CategoryRequester getRequester() {
		return CategoryRequester.getInstance();
	}

	public void handleContent(Content content) {
		// A null response, or one without a content block, shows the empty state and leaves the
		// page numbers unchanged.
		if (content == null || content.getContent() == null) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
			return;
		}

		totalPage = content.getTotalPage();
		currentPage = content.getCurrentPage();

		ContentItem[] galleryArray = content.getContent().getGalleryItems();

		boolean galleryShow = false;

		// The gallery is shown only for a non-empty gallery array; a null or zero-length one hides
		// it.
		if (galleryArray != null && galleryArray.length > 0) {
			galleryShow = true;
		}

		setGalleryVisible(galleryShow);

		if (galleryShow) {
			setupGallery(galleryArray);
		}

		setupItems(content.getContent().getItems());

		notifyAdaptersChanged();

		// On page 0 the loading footer is taken off and footerAdded is reset to match.
		if (currentPage == 0) {
			listView.removeFooterView(footerLoadingView);
			footerAdded = false;
		}
	}

	private void setupGallery(ContentItem[] galleryItemsArray) {
		galleryItems = new ArrayList<ContentItem>();

		// The array is copied into a new list, so each response gets its own gallery data.
		galleryItems.addAll(Arrays.asList(galleryItemsArray));

		// Gallery pages always use ContentItemImageView, whatever the item types.
		galleryAdapter2 = new MyPageAdapter<ContentItem>(getActivity(), ContentItemImageView.class, galleryItems, new ListContentItemClickListener(
				this));

		setGalleryAdapter(galleryAdapter2);
	}

	private void setupItems(ContentItem[] items) {
		if (items != null && items.length > 0) {
			// Only the first item's type is read; every row in the list uses the view class
			// resolved from it.
			String type = items[0].getType();

			viewClass = resolveViewClass(type);

			// An unrecognised type leaves the previous list items and adapter in place and sets no
			// empty status.
			if (viewClass == null) {
				return;
			}
			// A new list replaces the old one, so a page 0 response never merges with earlier
			// pages.
			listItems = new ArrayList<ContentItem>();

			listItems.addAll(Arrays.asList(items));

			itemAdapter = new GenericListAdapter<ContentItem>(getActivity(), viewClass, listItems);

			setAdapter(itemAdapter);

			onTypeSelected(type);
		} else {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		}
	}

	/**
	 * Hook called with the chosen type after the adapter is set; empty here.
	 */
	public void onTypeSelected(String type) {
	}

	public List<ContentItem> getListItems() {
		return listItems;
	}

	public void reloadView() {
		itemAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载下一页
	 */
	@Override
	public void refreshData() {
		// While a next-page request is in flight, further calls are ignored.
		if (loading) {
			return;
		} else {
			loading = true;
			// Asks for the page after the last one the server reported; for example, currentPage 2
			// requests page 3.
			getRequester().loadPage(requestQueue, createNextPageListener(), categoryTarget, currentPage + 1);

		}
	}

	public ContentCallback<Content> createNextPageListener() {
		return new ListContentMoreCallback(this);
	}

	protected void appendContent(Content data) {

		totalPage = data.getTotalPage();
		currentPage = data.getCurrentPage();

		// A page without a content block marks the end, so hasMore returns false from then on
		// until loadData runs again.
		if (data.getContent() == null) {
			noMoreData = true;

			notifyAdaptersChanged();

		} else {

			// If page 0 had no usable items, listItems is null and the new items are dropped;
			// otherwise they are added after the existing rows.
			if (listItems != null && data.getContent().getItems() != null) {
				listItems.addAll(Arrays.asList(data.getContent().getItems()));
			}

			notifyAdaptersChanged();
		}
	}

	@Override
	public boolean hasMore() {
		// Pages count from 0: with totalPage 3, currentPage 1 gives 2 >= 3, false, so more exists,
		// while currentPage 2 gives 3 >= 3 and paging stops.
		if (noMoreData || currentPage + 1 >= totalPage) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onGalleryPageChanged(int index) {
		ContentItem item = listItems.get(index);

		// Episode items open the single-video screen with URL, description, target type and title;
		// the item's target view must be non-null here.
		if ("episode".equals(item.getType())) {
			Intent i = new Intent(getActivity(), SummaryVideoActivity_single.class);
			i.putExtra("INTENT_KEY_VIDEO_URL", item.getVideoUrl());
			i.putExtra("INTENT_KEY_DESCRIPTION", item.getDescription());
			i.putExtra("TYPE", item.getTargetView().getType());
			i.putExtra("INTENT_KEY_TITLE", item.getTitle());

			startActivity(i);
		} else {
			// Other items open in a web view when they carry a link URL, and through
			// openContentItem otherwise.
			if (TextUtils.isEmpty(item.getLinkUrl())) {
				openContentItem(item);
			} else {
				Intent i = new Intent(getActivity(), WebViewActivity.class);
				i.putExtra("INTENT_KEY_PARAM", item.getLinkUrl());
				startActivity(i);
			}
		}

	}

	protected void openContentItem(ContentItem item) {
		Intent i = new Intent();

		Class<?> targetActivityClass = null;

		ContentTargetView targetView = item.getTargetView();

		// Items without a target view or a target type open nothing.
		if (targetView != null) {
			String id = targetView.getId();
			String type = targetView.getType();
			String menuId = targetView.getMenuId();

			if (type != null) {
				// Types match ignoring case; a type not listed leaves targetActivityClass null,
				// and nothing is started.
				if (type.equalsIgnoreCase("news")) {
					targetActivityClass = SummaryNewsActivity.class;
				} else if (type.equalsIgnoreCase("photo")) {
					targetActivityClass = SummaryImageActivity.class;
				} else if (type.equalsIgnoreCase("player")) {
					// Only a player under the "station" menu opens the audio screen; a player
					// under any other menu opens the video screen.
					if ("station".equals(menuId)) {
						targetActivityClass = SummaryAudioActivity.class;
						// Several branches store the target's menu id in the field rather than the
						// local variable; the value stays for later opens and for
						// resolveViewClass.
						this.menuId = menuId;
					} else {
						targetActivityClass = SummaryVideoActivity_new.class;
					}
				} else if (type.equalsIgnoreCase("commodity")) {
					targetActivityClass = SummaryCommodityActivity.class;
				} else if (type.equalsIgnoreCase("localView")) {
					targetActivityClass = SummaryLocalCityActivity.class;
					this.menuId = targetView.getMenuId();
				} else if (type.equalsIgnoreCase("webview")) {
					targetActivityClass = WebViewActivity.class;
					this.menuId = targetView.getMenuId();
				} else if (type.equalsIgnoreCase("allpeople")) {
					targetActivityClass = SummaryNewsActivity.class;
					this.menuId = targetView.getMenuId();
				} else if (type.equalsIgnoreCase("branch")) {
					targetActivityClass = FunanMienActivity.class;
					i.putExtra("INTENT_KEY_TITLE", item.getTitle());
				} else if (type.equalsIgnoreCase("industryfeature")) {
					targetActivityClass = SummaryNewsActivity.class;
					this.menuId = targetView.getMenuId();
				} else if (type.equalsIgnoreCase("polling")) {
					targetActivityClass = SummaryPollingActivity.class;
				}

				if (targetActivityClass != null) {
					i.putExtra("INTENT_KEY_PARAM", id);
					// When the stored menu id is "video", the category's own id is sent as the
					// menu id instead; otherwise the stored value is sent, which may be left over
					// from an earlier open.
					if ("video".equals(this.menuId)) {
						i.putExtra("INTENT_KEY_MENU_ID", categoryTarget.getId());

					} else {
						i.putExtra("INTENT_KEY_MENU_ID", this.menuId);

					}

					i.setClass(getActivity(), targetActivityClass);
					getActivity().startActivity(i);
				}
			}
		}
	}

	/**
	 * Matching ignores case, and an unknown type returns null, which setupItems treats as "keep
	 * old list". multiImage and imageAndText_2 also depend on menuId. imageAndText_2 gets the
	 * player row only when appType is 5 and menuId is "live".
	 */
	public Class<? extends BaseViewGroup<ContentItem>> resolveViewClass(String type) {

		Class<? extends BaseViewGroup<ContentItem>> clazz = null;
		if (type.equalsIgnoreCase("imageAndtext")) {

			clazz = ContentItemImageAndTextView.class;

		} else if (type.equalsIgnoreCase("text")) {

			clazz = ContentItemTextView.class;

		} else if (type.equalsIgnoreCase("multiImage")) {
			// menuId here is the field, which openContentItem may have overwritten. Presenter gets
			// MultiImageView2, activity or spotlight gets MultiImageView under any appType, and
			// any other menu gets the diagram row.
			if ("presenter".equalsIgnoreCase(menuId)) {
				clazz = ContentItemMultiImageView2.class;
			} else if ("activity".equalsIgnoreCase(menuId) || "spotlight".equalsIgnoreCase(menuId)) {
				if (AppConstants.appType == 0) {
					clazz = ContentItemMultiImageView.class;
				} else {
					clazz = ContentItemMultiImageView.class;
				}
			} else {
				clazz = ContentItemDiagram.class;
			}
		} else if (type.equalsIgnoreCase("imageAndText_2")) {
			if (AppConstants.appType == 5 && "live".equalsIgnoreCase(menuId)) {
				clazz = ContentItemImageAndTextView2_bp_player.class;
			} else {
				clazz = ContentItemImageAndTextView2.class;
			}
		} else if (type.equalsIgnoreCase("imageAndText_3")) {
			clazz = ContentItemImageAndTextView3.class;
		} else if (type.equalsIgnoreCase("imageAndText_4")) {
			clazz = ContentItemImageAndTextView4.class;
		} else if (type.equalsIgnoreCase("imageAndText_5")) {
			clazz = ContentItemImageAndTextView5.class;
		} else if (type.equalsIgnoreCase("imageAndText_9")) {
			clazz = ContentItemImageAndTextView9.class;
		} else if (type.equalsIgnoreCase("imageAndText_10")) {
			clazz = ContentItemImageAndTextView10.class;
		} else if (type.equalsIgnoreCase("imageAndText_11")) {
			clazz = ContentItemImageAndTextView11.class;
		} else if (type.equalsIgnoreCase("imageAndText_13")) {
			clazz = ContentItemImageAndTextView13.class;
		} else if (type.equalsIgnoreCase("post")) {
			clazz = ContentItemPostView.class;
		} else if (type.equalsIgnoreCase("post_2")) {
			clazz = ContentItemPostView2.class;
		} else if (type.equalsIgnoreCase("paiker")) {
			clazz = ContentItemPaikeView.class;
		} else if (type.equalsIgnoreCase("episode")) {
			// Episode rows reuse the second image-and-text row.
			clazz = ContentItemImageAndTextView2.class;
		}
		return clazz;
	}

}
