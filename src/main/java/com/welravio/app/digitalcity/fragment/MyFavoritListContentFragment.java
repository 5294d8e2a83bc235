/*
 * Lists the user's favourites, loaded through the favourite requester, and lets the user open or
 * delete them. A tap sends an item to a summary activity chosen by its target view type. A long
 * press raises a confirmation dialog whose listeners receive this fragment and the position.
 * deleteItem then sends a request whose result reaches FavoriteDeleteCallback with that same
 * position. Subclasses reuse showDeleteDialog and override deleteItem to change how the removal is
 * sent.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryLocalCityActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.FavoriteDataFactory;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.util.DialogUtils;

public class MyFavoritListContentFragment extends ListContentFragment {
	

	@Override
	public CategoryRequester getRequester() {
		return FavoriteDataFactory.getFavoriteFactory();
	}
	
	@Override
	protected void openContentItem(ContentItem item) {
		Intent intent = new Intent();
		Class<?> clazz = null;
		ContentTargetView targetView = item.getTargetView();
		String id = targetView.getId();
		String viewType = targetView.getType();
		if (viewType == null) {
			return;
		}
		// Type matching ignores case, so "NEWS" also opens the news summary. A null type or any
		// unlisted type leaves clazz null and no activity starts.
		if (viewType.equalsIgnoreCase("news")) {
			clazz = SummaryNewsActivity.class;
		} else if (viewType.equalsIgnoreCase("photo")) {
			clazz = SummaryImageActivity.class;
		} else if (viewType.equalsIgnoreCase("player")) {
			clazz = SummaryVideoActivity.class;
		} else if (viewType.equalsIgnoreCase("commodity")) {
			clazz = SummaryCommodityActivity.class;
		} else if (viewType.equalsIgnoreCase("localView")) {
			clazz = SummaryLocalCityActivity.class;
		}
		if (clazz != null) {
			// Only a matched type gets here; the target's id and its menu id are attached as
			// extras.
			intent.putExtra("INTENT_KEY_PARAM", id);
			intent.putExtra("INTENT_KEY_MENU_ID", targetView.getMenuId());
			intent.setClass(getActivity(), clazz);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(int position) {
		showDeleteDialog(position);
		return true;
	}
	
	protected void showDeleteDialog(final int position) {
		// The confirm listener keeps the position, so the entry deleted is the one long-pressed.
		// The cancel listener gets only the fragment.
		DialogUtils.createAlertDialog(getActivity(),
				R.string.notice,
				R.string.notice_config_delete,
				new FavoriteDeleteConfirmListener(this, position),
				new FavoriteDeleteCancelListener(this)).show();
	}
	
	/**
	 * The position must still index the list from getListItems(). An out-of-range position throws
	 * before any request is sent. The request path is built from the category id and the item's
	 * id.
	 */
	protected void deleteItem(int position) {
		ApiRequest<ResultBean> request = new ApiRequest<ResultBean>();
		// The callback is bound to the position so its handling can refer to the same list entry.
		request.setListener(new FavoriteDeleteCallback(this, position));
		ConfigManager configManager = ConfigManager.getInstance();
		// The base URL comes from configuration under a fixed key. ImageUrlBuilder adds the
		// favourite path for this category and item.
		String baseUrl = configManager.getConfigUrl("th.jx.app");
		String path = ImageUrlBuilder.buildFavoriteUrl(categoryTarget.getId(),
				getListItems().get(position).getId());
		request.buildRequest(requestQueue, baseUrl, path, ResultBean.class);
	}

}
