/*
 * Shows downloads in a grid, either pending or completed ones depending on the argument read in
 * onAttach, with VideoDownloadManager as the data source. onActivityCreated fills the grid and
 * then sets the empty or done state, and onStart schedules a delayed poll task. A tap opens a
 * finished file or toggles a download; in edit mode it checks cells instead. The Delete menu
 * action switches the grid to multiple choice, and pressing it again (as Done) asks for
 * confirmation when cells are checked, after which deleteSelected removes them and leaves edit
 * mode. The edit flag is static, so every instance of this fragment shares it.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.DownLoadItem;
import com.welravio.app.digitalcity.ui.ContentItemImageDownload;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.VideoDownloadManager;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadContentFragment extends BaseFragment {

	private LoadingView loadingView;
	private List<DownLoadItem> items;
	/**
	 * Must be present in the arguments, because setupGrid calls equalsIgnoreCase on it.
	 */
	private String downloadStatus;
	GenericListAdapter<DownLoadItem> adapter;
	/**
	 * True between onStart and onStop.
	 */
	boolean visible;
	GridView gridView;
	/**
	 * Static, so a change made by one instance is seen by all others and outlives the fragment.
	 */
	static boolean editMode = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		downloadStatus = getArguments().getString("INTENT_KEY_PARAM");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.content_fragment_download, null);

		loadingView = (LoadingView) view
				.findViewById(R.id.id_content_loading_view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// setupGrid must run first, because updateEmptyState calls notifyDataSetChanged on the
		// adapter it creates.
		setupGrid(getView());
		updateEmptyState();
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		visible = true;

		postRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		visible = false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// With nothing listed, no action is offered, so edit mode cannot be entered on an empty
		// grid.
		if (items == null || items.size() == 0) {
			return;
		}

		if (isEditMode()) {
			// Done and Delete share item id 2, and onOptionsItemSelected tells them apart by the
			// edit flag.
			menu.add(3, 2, 3, R.string.done)
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			MenuItem deleteMenuItem = menu.add(3, 2, 3,
					R.string.delete);
			deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			deleteMenuItem.setIcon(R.drawable.icon_del);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 2:
				// On the second press, in edit mode, this confirms deletion or leaves edit mode.
				// On the first press it enters multiple-choice mode and rebuilds the menu so the
				// item reads Done.
				if (editMode) {
					confirmDelete();
				} else {
					editMode = true;
					gridView.clearChoices();
					gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
					adapter.notifyDataSetChanged();
					getActivity().supportInvalidateOptionsMenu();
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupGrid(View view) {
		GridView gridView = (GridView) view
				.findViewById(R.id.id_content_gridview);
		gridView.setOnItemClickListener(new DownloadItemClickListener(this));
		this.gridView = gridView;

		VideoDownloadManager downloadManager = VideoDownloadManager
				.getInstance(getActivity());
		// Any other value leaves items null, so the adapter gets a null list and updateEmptyState
		// shows the empty state.
		if (downloadStatus.equalsIgnoreCase("downloading")) {
			items = downloadManager.getPendingItems();
		} else if (downloadStatus.equalsIgnoreCase("downloaded")) {
			items = downloadManager.getCompletedItems();
		}

		adapter = new GenericListAdapter<DownLoadItem>(getActivity(),
				ContentItemImageDownload.class, items);
		gridView.setAdapter(adapter);
	}

	final void updateEmptyState() {
		if (items == null || items.size() == 0) {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
		} else {
			loadingView.setStatus(LoadingView.STATUS_DONE);
		}

		adapter.notifyDataSetChanged();
	}

	// Schedules a refresh of the download list one second from now.
	private void postRefresh() {
		gridView.postDelayed(new DownloadPollTask(this), 1000);
	}

	void openItem(int position) {
		// While cells are being checked, a tap only toggles the check, so nothing is opened or
		// toggled.
		if (isEditMode() && gridView.getChoiceMode() == GridView.CHOICE_MODE_MULTIPLE) {
			return;
		}

		DownLoadItem item = items.get(position);
		// Status "over" is opened as a video/mp4 file with a viewer, and any other status is
		// handed to toggleDownload.
		if (item.getStatus().equalsIgnoreCase("over")) {
			Uri uri = Uri.fromFile(new File(item.getPath()));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			startActivity(intent);
		} else {
			VideoDownloadManager.getInstance(this.getActivity()).toggleDownload(
					item);
		}
	}

	private void confirmDelete() {
		// With no cells checked there is nothing to confirm, so the fragment just leaves edit
		// mode.
		if (gridView.getCheckedItemCount() > 0) {
			final Dialog alertDialog = DialogUtils.createAlertDialog(
					getActivity(), "删除", "确定删除已选项？",
					new DownloadDialogCancelListener(this),
					new DownloadClearChoiceListener(this));
			alertDialog.show();
		} else {
			editMode = false;
			getActivity().supportInvalidateOptionsMenu();
			adapter.notifyDataSetChanged();
			gridView.clearChoices();
			gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
		}
	}

	final void deleteSelected() {
		SparseBooleanArray selectedItems = gridView.getCheckedItemPositions();
		int size = selectedItems.size();

		List<DownLoadItem> temp = new ArrayList<DownLoadItem>();
		// getCheckedItemPositions can keep entries with value false for cells that were unchecked,
		// so only true entries count. For example, keys {0,3} with values {true,false} collect
		// items[0] only.
		for (int index = 0; index < size; index++) {
			if (selectedItems.valueAt(index)) {
				int position = selectedItems.keyAt(index);
				temp.add(items.get(position));
			}
		}
		// Items are gathered before any deletion, so that if deleteItem changes the list, the
		// positions read above still pointed at the checked items.
		for (DownLoadItem item : temp) {
			VideoDownloadManager.getInstance(getActivity()).deleteItem(item);

		}

		editMode = false;
		getActivity().supportInvalidateOptionsMenu();
		adapter.notifyDataSetChanged();
		gridView.clearChoices();
		gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
	}

	public static boolean isEditMode() {
		return editMode;
	}
}
