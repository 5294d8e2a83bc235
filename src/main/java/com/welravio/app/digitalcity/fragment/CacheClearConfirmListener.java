/*
 * Runs when the user confirms clearing the cache. It deletes the two Volley folders under the app
 * cache directory and the moments folder, resets the moments download manager, and shows a size of
 * zero.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.MomentsDownloadManager;

import java.io.File;

class CacheClearConfirmListener implements DialogInterface.OnClickListener {

	final  MorePreference preference;

	CacheClearConfirmListener( MorePreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		File cachePath = new File(preference.context.getCacheDir(),
				"volley");
		preference.deleteFiles(cachePath);
		File newsCachePath = new File(preference.context.getCacheDir(),
				"volley_json");
		preference.deleteFiles(newsCachePath);
		
		// Moments files sit at the path held in MyApplication.momentsDir rather than under the
		// cache directory, so they are removed separately.
		File momentsDir = new File(MyApplication.momentsDir);
		preference.deleteFiles(momentsDir);
		
		MomentsDownloadManager.getInstance(preference.getContext()).clearAll();
		// The label is set to a formatted zero rather than being measured again from disk.
		preference.cacheText.setText(AppUtils
				.formatFileSize(0L));
	}

}
