/*
 * Extends the favourites list for the user's own local entries and replaces the delete-only long
 * press with a two-item options dialog. The long-pressed position is stored. The chosen option
 * then either opens the edit screen for it or raises the inherited delete dialog. Deletion goes
 * through a different API call than favourites use. Returning from the edit screen with request
 * code 11 triggers loadIfNeeded.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welravio.app.digitalcity.activity.AddLocalCityActivity;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.api.ApiRequests;
import com.welravio.app.digitalcity.util.LogUtils;

public class MyLocalListContentFragment extends MyFavoritListContentFragment {
	/**
	 * Index 0 is edit and index 1 is delete; onMenuSelected relies on this order.
	 */
	private String[] menuItems = {"修改", "删除"};
    private AlertDialog optionsDialog;
    /**
     * Stays -1 until the first long press. The menu opens only from a long press, so by then it
     * holds that press's position.
     */
    private int selectedPosition = -1;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The dialog is built in onCreateView, before the list exists, so any later long press
		// finds it ready.
		builder.setItems(menuItems, new LocalDeleteConfirmListener(this));
		optionsDialog = builder.create();
		optionsDialog.setCanceledOnTouchOutside(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public boolean onItemLongClick(int position) {
		optionsDialog.show();
		selectedPosition = position;
		return true;
	}
	
	final void onMenuSelected(int which) {
		switch (which) {
		case 0:
			// edit
			editItem(selectedPosition);
			break;
		case 1:
			// delete
			showDeleteDialog(selectedPosition);
			break;
		}
	}
	
	private void editItem(int position) {
		ContentItem item = getListItems().get(position);
		if (item == null) {
			LogUtils.logError("Error, item = null");
			return;
		}
		Intent intent = new Intent(getActivity(), AddLocalCityActivity.class);
		intent.putExtra("INTENT_KEY_TITLE", "修改");
		// Mode 1 and request code 11 mark an edit; onActivityResult matches 11 to reload the list.
		intent.putExtra("INTENT_KEY_LOCAL_MODE", 1);
		intent.putExtra("INTENT_KEY_PARAM", item.getId());
		intent.putExtra("INTENT_KEY_PARAM_2", item.getTargetView().getMenuId());
		startActivityForResult(intent, 11);
	}
	
	@Override
	protected void deleteItem(int position) {
		// Sends the entry's menu id and then its item id; the callback keeps the position for its
		// handling.
		ApiRequests.postResultPair(requestQueue,
				new LocalDeleteCallback(this, position),
				getListItems().get(position).getTargetView().getMenuId(),
				getListItems().get(position).getId());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			loadIfNeeded();
			break;
		}
	}
}
