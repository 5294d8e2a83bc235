package com.example.testpic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Full-size preview of the chosen images (MediaSelection.bitmaps), opened at the position given
 * as extra "ID". "删除" removes the shown image from the selection; "完成" closes. The result is
 * RESULT_OK when an image was removed, so the caller redoes what it built from the selection.
 */
public class PhotoActivity extends Activity {
	private ViewPager pager;
	private PhotoAdapter adapter;
	private boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(this);
		adapter = new PhotoAdapter();
		pager.setAdapter(adapter);
		root.addView(pager, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		Button deleteButton = new Button(this);
		deleteButton.setText("删除");
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeCurrent();
			}
		});
		Button doneButton = new Button(this);
		doneButton.setText("完成");
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(deleteButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(doneButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		int position = getIntent().getIntExtra("ID", 0);
		if (position >= 0 && position < adapter.getCount()) {
			pager.setCurrentItem(position);
		}
	}

	/**
	 * Drops the shown image's path and bitmap; the decode index moves back with them so it keeps
	 * pointing at the first path not yet decoded.
	 */
	private void removeCurrent() {
		int position = pager.getCurrentItem();
		if (position >= MediaSelection.bitmaps.size()) {
			return;
		}
		MediaSelection.bitmaps.remove(position);
		if (position < MediaSelection.paths.size()) {
			MediaSelection.paths.remove(position);
		}
		if (MediaSelection.loadIndex > 0) {
			MediaSelection.loadIndex--;
		}
		changed = true;
		setResult(RESULT_OK);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			finish();
		}
	}

	@Override
	public void finish() {
		if (!changed) {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	private class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return MediaSelection.bitmaps.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(PhotoActivity.this);
			view.setImageBitmap(MediaSelection.bitmaps.get(position));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt after a removal so each shows the bitmap now at its position.
			return POSITION_NONE;
		}
	}
}
