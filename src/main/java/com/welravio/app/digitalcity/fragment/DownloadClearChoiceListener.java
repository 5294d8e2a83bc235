/*
 * Leaves multi-select edit mode on the download grid when a dialog button is pressed. It clears
 * the choice mode and checked items, resets the static editMode flag shared by every fragment
 * instance, then rebuilds the menu and redraws the items.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;
import android.widget.GridView;

class DownloadClearChoiceListener implements DialogInterface.OnClickListener {

	final DownloadContentFragment fragment;

	DownloadClearChoiceListener(DownloadContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
		fragment.gridView.clearChoices();
		DownloadContentFragment.editMode = false;
		fragment.getActivity().supportInvalidateOptionsMenu();
		fragment.adapter.notifyDataSetChanged();
	}
}
