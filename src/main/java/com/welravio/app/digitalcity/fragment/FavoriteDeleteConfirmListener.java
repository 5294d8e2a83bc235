/*
 * Confirm button of the favorite-delete dialog; it asks the fragment to delete the row at the
 * position captured when the dialog was built.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener {

	 final MyFavoritListContentFragment fragment;
	 final int position;

	 FavoriteDeleteConfirmListener(MyFavoritListContentFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteItem(position);
	}

}
