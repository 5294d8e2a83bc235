package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Avatar source chooser of the register and user homepage screens: item 0 picks an image from
 * the gallery (result code 4), item 1 takes a photo into face_temp.jpg on external storage
 * (result code 5); both results go on to the crop step.
 */
class HeadOptionListener implements DialogInterface.OnClickListener {
	final Activity activity;

	HeadOptionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 4);
		} else if (which == 1) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File tempFile = new File(Environment.getExternalStorageDirectory(), "/face_temp.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			activity.startActivityForResult(intent, 5);
		}
		dialog.dismiss();
	}
}
