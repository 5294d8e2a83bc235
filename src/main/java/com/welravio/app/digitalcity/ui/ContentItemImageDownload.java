/*
 * Renders one row of a download list from a DownLoadItem and lets a list drive its selection. Each
 * updateView call reads the item in mParams and picks one of two looks. A finished item gets a
 * play icon. Any other item gets a mask with progress text. The thumbnail is loaded through the
 * application's shared Volley ImageLoader. The check state lives in mChecked and is mirrored into
 * the layout's CheckBox, which is visible only while DownloadContentFragment reports edit mode.
 * Two static helpers compute a sample size and decode an image file at reduced size, apart from
 * the row's own state.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.DownLoadItem;
import com.welravio.app.digitalcity.fragment.DownloadContentFragment;
import com.welravio.app.digitalcity.util.AppUtils;

public class ContentItemImageDownload extends BaseViewGroup<DownLoadItem>
        implements Checkable {

    /**
     * Child views are looked up on the first updateView and reused on later binds, so setChecked
     * needs updateView to have run at least once.
     */
    private Holder mHolder;
    /**
     * Selection state reported to the list, changed only through setChecked or toggle.
     */
    private boolean mChecked;

    public ContentItemImageDownload(Context context) {
        super(context);
        // Inflating into this view group makes the layout's views children of this row, so the
        // findViewById calls in updateView search only this row.
        LayoutInflater.from(context).inflate(
                R.layout.content_item_image_download, this);
    }

    public ContentItemImageDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.content_item_image_download, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        // The application context must be a MyApplication, and its single ImageLoader is shared by
        // every row so that fetched thumbnails can be reused.
        MyApplication application = (MyApplication) getContext()
                .getApplicationContext();
        ImageLoader imageLoader = application.getImageLoader();
        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.id_download_item_title);
            mHolder.ivImage = (NetworkImageView) findViewById(R.id.id_download_item_image);
            mHolder.tvInfo1 = (TextView) findViewById(R.id.id_download_item_title_tv1);
            mHolder.tvInfo2 = (TextView) findViewById(R.id.id_download_item_title_tv2);
            mHolder.viewMask = findViewById(R.id.id_download_item_image_mask);
            mHolder.viewPlay = findViewById(R.id.id_download_item_play);
            mHolder.viewInfo = findViewById(R.id.id_download_item_info);
            mHolder.checkbox = (CheckBox) findViewById(R.id.id_checkbox);
        }

        String status = mParams.getStatus();
        // The comparison ignores case, so "over" and "OVER" both count as finished, and every
        // other status, unknown ones included, gets the in-progress look.
        if (status.equalsIgnoreCase("over")) {
            mHolder.viewPlay.setVisibility(View.VISIBLE);
            mHolder.viewMask.setVisibility(View.INVISIBLE);
            mHolder.viewInfo.setVisibility(View.INVISIBLE);
        } else {
            mHolder.viewPlay.setVisibility(View.INVISIBLE);
            mHolder.viewMask.setVisibility(View.VISIBLE);
            mHolder.viewInfo.setVisibility(View.VISIBLE);
        }
        // Only pause, wait and loading set the first info line, and any other status leaves
        // whatever text the view already held.
        if (status.equalsIgnoreCase("pause")) {
            mHolder.tvInfo1.setText("暂停");
        }
        if (status.equalsIgnoreCase("wait")) {
            mHolder.tvInfo1.setText("等待");
        }
        if (status.equalsIgnoreCase("loading")) {
            // A zero total would divide by zero below, so it is replaced on the item itself by
            // 102400 (100*1024), which also changes the total shown later. Example: 51200
            // downloaded of 102400 gives 51200*100/102400 = 50, shown as "50%", and integer
            // division turns 1023 of 102400 into "0%".
            if (mParams.getTotalSize() == 0)
                mParams.setTotalSize(100*1024);
            mHolder.tvInfo1.setText((mParams.getDownloadSize() * 100
                    / mParams.getTotalSize())
                    + "%");
        }
        String downloadSize = AppUtils.formatFileSize(mParams
                .getDownloadSize());
        String totalSize = AppUtils.formatFileSize(mParams.getTotalSize());
        // Shown as "downloaded/total", using the total after any zero substitution above.
        mHolder.tvInfo2.setText(downloadSize + "/" + totalSize);

        String image = mParams.getThumbnails();
        // A null or empty thumbnail uses the bundled placeholder drawable and makes no network
        // request.
        if (image != null && !image.equals("")) {
            mHolder.ivImage.setImageUrl(image, imageLoader);
        } else {
            mHolder.ivImage.setImageResource(R.drawable.content_image_test);
        }

        String title = mParams.getTitle();
        if (title != null && !"".equals(title)) {
            mHolder.tvTitle.setVisibility(View.VISIBLE);
            mHolder.tvTitle.setText(title);
        } else {
            mHolder.tvTitle.setVisibility(View.GONE);
        }

        // Edit mode is read from a static flag on each bind, so a row picks up a mode change only
        // when it is bound again.
        if (DownloadContentFragment.isEditMode()) {
            mHolder.checkbox.setVisibility(View.VISIBLE);
        } else {
            mHolder.checkbox.setVisibility(View.GONE);
        }

    }

    private class Holder {
        TextView tvTitle;
        NetworkImageView ivImage;
        TextView tvInfo1;
        TextView tvInfo2;
        View viewMask;
        View viewPlay;
        View viewInfo;

        CheckBox checkbox;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Nothing happens when the state is unchanged; otherwise the new state is copied into the
        // CheckBox so the visible box and isChecked agree.
        if (mChecked != checked) {
            mChecked = checked;
            if (mChecked) {
                mHolder.checkbox.setChecked(true);
            } else {
                mHolder.checkbox.setChecked(false);
            }
        }
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the CheckBox is updated as well.
        setChecked(!mChecked);
    }

    /**
     * Returns 1 unless both dimensions exceed the requested ones, and otherwise the larger of the
     * rounded height and width ratios. Example: a 2000x1500 image asked for at 500x500 gives
     * round(1500/500)=3 and round(2000/500)=4, so 4. It reads outHeight and outWidth, so options
     * must come from a bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqWidth && height > reqHeight) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the largest ratio as inSampleSize value
            inSampleSize = Math.max(heightRatio, widthRatio);

        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(String strFilePath,
            int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels, which gives calculateInSampleSize the sizes it needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strFilePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // This second pass decodes the pixels at the chosen sample size. A sample size of 4 yields
        // about a quarter of each dimension, and the result is null if the file cannot be decoded.
        return BitmapFactory.decodeFile(strFilePath, options);
    }
}
