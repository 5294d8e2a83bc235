package com.welravio.app.digitalcity.ui.galleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * Full-screen picture gallery. Touches go first to the detector the screen sets (double tap to
 * zoom); while the selected picture is zoomed, drags move the picture and flings don't change
 * the page.
 */
@SuppressWarnings("deprecation")
public class PicGallery extends Gallery {

	private GestureDetector detector;
	private int screenWidth;
	private int screenHeight;

	public PicGallery(Context context) {
		super(context);
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDetector(GestureDetector detector) {
		this.detector = detector;
	}

	/** The size each picture page takes. */
	public void setScreenWidthAndHeight(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detector != null) {
			detector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		MyImageView zoomed = zoomedImage();
		if (zoomed != null && zoomed.panBy(-distanceX, -distanceY)) {
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (zoomedImage() != null) {
			return false;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	private MyImageView zoomedImage() {
		View selected = getSelectedView();
		if (selected instanceof MyImageView
				&& ((MyImageView) selected).getScale() > ((MyImageView) selected).getMiniZoom()) {
			return (MyImageView) selected;
		}
		return null;
	}
}
