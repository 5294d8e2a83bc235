/*
 * Collects images for a post, either from the gallery or from the camera. The INTENT_KEY_POST_TYPE
 * extra picks what opens at once: 1 opens the gallery picker with request code 7, 2 opens the
 * camera with code 8, and any other value opens nothing. Results come back through
 * onActivityResult, are turned into Bitmaps and are added to imageContainer as square thumbnails.
 * onAddImageClicked starts another gallery pick with the same code 7, and onSendClicked only
 * closes the screen.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.util.LogUtils;

import java.io.File;

public class ContentPostActivity extends BaseConfigActivity {

	private ViewGroup imageContainer;
	
	private int postType = -1;
	
	private int addImageWidth = -1;

	private int addImageMargin = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_post_activity);
		
		postType = getIntent().getIntExtra("INTENT_KEY_POST_TYPE", -1);
		switch(postType){
		case 1:
			startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI),7);
			break;
		case 2:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 8);
			break;
		default:
			break;
		}
		imageContainer = (ViewGroup)findViewById(R.id.content_post_activity_image_viewgroup);
		// These sizes are read after the pickers are launched, but activity results are delivered
		// only after onCreate returns, so they are set before addImageView uses them.
		addImageWidth = getResources().getDimensionPixelSize(R.dimen.content_post_image_add_width);
		addImageMargin = getResources().getDimensionPixelSize(R.dimen.content_post_image_add_margin);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageContainer = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored, so only RESULT_OK adds a thumbnail.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case 7:
			handlePickResult(data);
			break;
		case 8:
			handleCaptureResult(data);
			break;
		}
	}
	
	public void onAddImageClicked(View v){
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 7);
	}
	
	public void onSendClicked(View v){
		finish();
	}
	
	private void handlePickResult(Intent data) {
		// If the result carries no URI, getBitmapFromUri returns null and an ImageView with no
		// image is still added.
		if(data!=null)
			addImageView(getBitmapFromUri(data.getData()));
	}

	private void handleCaptureResult(Intent it) {
		Bitmap bmp = null;
		if (it == null)
			return;
		Uri uri = it.getData();
		// Some camera apps return only a small thumbnail Bitmap under the "data" extra and no URI,
		// while others return a URI. Both cases are handled.
		if (uri == null) {
			Bundle bundle = it.getExtras();
			if (bundle != null) {
				bmp = (Bitmap) bundle.get("data");
				addImageView(bmp);
			}
		} else {
			addImageView(getBitmapFromUri(uri));
		}
	}

	private Bitmap getBitmapFromUri(Uri uri){
		Bitmap bmp = null;
		if (uri != null) {
			ContentResolver cr = getContentResolver();
			// Looks up the file path stored in the media row for the URI, then decodes that file.
			// Any miss along the way (no row, no DATA column, no file) leaves the result null.
			Cursor cursor = cr.query(uri,
					null, null, null, null);
			String filePath = null;
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						// The DATA column of the row is read as the file path. If no file
						// exists there, the bitmap stays null.
						int col = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// getColumnIndex returns -1 when the provider has no DATA column.
						if (col >= 0)
							filePath = cursor.getString(col);
					}
				} finally {
					// Closed in finally so the cursor is released even if reading the row throws.
					cursor.close();
				}
			}
			if (filePath != null) {
				File f = new File(filePath);
				if (f.exists()) {
					bmp = decodeSampledBitmap(filePath);
				}
			}
		}
		return bmp;
	}

	private void addImageView(Bitmap bmp) {
		LogUtils.logDebug("pic ="+bmp);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bmp);
		
		// Each thumbnail is a square of addImageWidth pixels, spaced from the previous one by a
		// left margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(addImageWidth, addImageWidth);
		layoutParams.leftMargin = addImageMargin;
		
		imageView.setLayoutParams(layoutParams);
		imageContainer.addView(imageView);
	}

	private Bitmap decodeSampledBitmap(String imagePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		if (options.outWidth >= 512 || options.outHeight >= 512) {
			final int width = options.outWidth;
			// The factor depends on width only, and the decoder rounds it down to a power of two,
			// treating values of 1 or less as 1. A width of 3000 gives 2 (half size), 3500 gives
			// 3, which is rounded down to 2, and 800 gives 0, so the image decodes at full size.
			options.inSampleSize = width / 1024;
		}
		// Must be reset, or the second decode would again return only bounds and no Bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

}
