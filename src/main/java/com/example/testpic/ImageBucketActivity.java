/*
 * Lets the user mark images from the device's media store in two stages on one screen. loadBuckets
 * fills the folder map once in onCreate. A folder tap swaps the list for a grid backed by that
 * folder's list, and grid taps toggle paths in checkedPaths, capped by the room left in
 * MediaSelection. The list and grid share one layout and are switched by visibility, so back only
 * flips them until the list is showing. MediaSelection.paths changes only on the done button, so
 * leaving with back discards the marks.
 */
package com.example.testpic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Album picker. It lists the device's image folders; a folder opens as a grid of its images, where
 * taps mark images (up to what MediaSelection still allows). "完成" adds the marked paths to
 * MediaSelection.paths and returns RESULT_OK; back from the grid returns to the folder list.
 */
public class ImageBucketActivity extends Activity {
	/**
	 * Keyed by folder display name. Rows arrive newest first, so the LinkedHashMap and bucketNames
	 * keep folders in first-seen order, with the folder holding the newest image on top.
	 * bucketNames index i is list row i.
	 */
	private final Map<String, List<String>> buckets = new LinkedHashMap<String, List<String>>();
	private final List<String> bucketNames = new ArrayList<String>();
	/**
	 * Survives switching folders, so marks from several folders all count toward the same cap.
	 */
	private final List<String> checkedPaths = new ArrayList<String>();
	/**
	 * The same list object stored in buckets, not a copy. It stays null until showBucket runs,
	 * which happens before any grid tap is possible.
	 */
	private List<String> shownImages;

	private ListView bucketList;
	private GridView imageGrid;
	private Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the list adapter is built, because the titles read the folder sizes.
		loadBuckets();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		bucketList = new ListView(this);
		imageGrid = new GridView(this);
		imageGrid.setNumColumns(3);
		imageGrid.setVisibility(View.GONE);
		doneButton = new Button(this);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSelection();
			}
		});
		// Both the list and the grid get height 0 with weight 1 to share the space above the
		// button. Only one is visible at a time, and a GONE view takes no space, so the visible
		// one fills it.
		root.addView(bucketList, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(imageGrid, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(doneButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		List<String> titles = new ArrayList<String>();
		for (String name : bucketNames) {
			// A folder named Camera with 12 images shows as "Camera (12)".
			titles.add(name + " (" + buckets.get(name).size() + ")");
		}
		bucketList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titles));
		bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBucket(bucketNames.get(position));
			}
		});
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(shownImages.get(position));
				((BaseAdapter) imageGrid.getAdapter()).notifyDataSetChanged();
			}
		});
		// Shows the starting count. With a maximum of 9 and 2 paths already chosen, the label
		// reads "完成(0/7)".
		updateDoneButton();
	}

	/** Groups the images in the media store by folder, newest first. */
	private void loadBuckets() {
		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// With no cursor there are no folders and the list stays empty.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String bucket = cursor.getString(1);
				// Rows without a file path are skipped. Images with no folder name are grouped
				// under the empty name.
				if (path == null) {
					continue;
				}
				if (bucket == null) {
					bucket = "";
				}
				List<String> images = buckets.get(bucket);
				if (images == null) {
					images = new ArrayList<String>();
					buckets.put(bucket, images);
					bucketNames.add(bucket);
				}
				images.add(path);
			}
		} finally {
			cursor.close();
		}
	}

	private void showBucket(String name) {
		shownImages = buckets.get(name);
		// A fresh adapter for each opened folder, so the grid shows only that folder while marks
		// stay in checkedPaths.
		imageGrid.setAdapter(new ImageAdapter(this, shownImages));
		bucketList.setVisibility(View.GONE);
		imageGrid.setVisibility(View.VISIBLE);
	}

	/** How many more images the post may take. */
	private int remaining() {
		// Can go below zero if MediaSelection.paths already holds more than the maximum, for
		// example after setMaxCount lowers it.
		return MediaSelection.getMaxCount() - MediaSelection.paths.size();
	}

	private void toggle(String path) {
		if (checkedPaths.contains(path)) {
			checkedPaths.remove(path);
		} else if (checkedPaths.size() < remaining()) {
			checkedPaths.add(path);
		} else {
			Toast.makeText(this, "最多选择" + MediaSelection.getMaxCount() + "张图片",
					Toast.LENGTH_SHORT).show();
		}
		updateDoneButton();
	}

	private void updateDoneButton() {
		// The limit is clamped at 0 so a negative remaining() never appears in the label.
		doneButton.setText("完成(" + checkedPaths.size() + "/" + Math.max(remaining(), 0) + ")");
	}

	private void finishWithSelection() {
		// Appends after the paths already chosen. MediaSelection.bitmaps and loadIndex are left
		// untouched here.
		MediaSelection.paths.addAll(checkedPaths);
		// An empty selection reports RESULT_CANCELED, so the caller can tell that nothing was
		// added.
		setResult(checkedPaths.isEmpty() ? RESULT_CANCELED : RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (imageGrid.getVisibility() == View.VISIBLE) {
			imageGrid.setVisibility(View.GONE);
			bucketList.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	/** Square cells with a reduced preview; a marked image is dimmed and framed. */
	private class ImageAdapter extends BaseAdapter {
		private final Context context;
		private final List<String> images;

		ImageAdapter(Context context, List<String> images) {
			this.context = context;
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuse is safe because this adapter only ever creates ImageViews.
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(context);
				// One third of the screen width matches the grid's 3 columns, so each cell is
				// square.
				int size = context.getResources().getDisplayMetrics().widthPixels / 3;
				view.setLayoutParams(new AbsListView.LayoutParams(size, size));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			String path = images.get(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at 1/8 of the width and height, so a 4000x3000 photo becomes 500x375. This
			// runs on every getView call with no caching, and a failed decode leaves the cell
			// empty.
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			view.setImageBitmap(bitmap);
			boolean checked = checkedPaths.contains(path);
			view.setAlpha(checked ? 0.5f : 1f);
			// The 6-pixel padding lets the green background show as a frame around a marked image.
			view.setPadding(checked ? 6 : 0, checked ? 6 : 0, checked ? 6 : 0, checked ? 6 : 0);
			view.setBackgroundColor(checked ? Color.rgb(0x2e, 0x7d, 0x32) : Color.TRANSPARENT);
			return view;
		}
	}
}
