/*
 * Cancel button of the favorite-delete dialog; it leaves the list untouched and lets the dialog
 * close on its own.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class FavoriteDeleteCancelListener implements DialogInterface.OnClickListener {

	 final MyFavoritListContentFragment fragment;
	 FavoriteDeleteCancelListener(MyFavoritListContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
