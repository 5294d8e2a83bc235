/*
 * Shows a swipeable full-screen gallery of images whose URL fragments come from the host
 * ImageBrowerActivity. Every onStart reads the URLs again, looks up the views, attaches a new
 * GalleryAdapter and listeners to the PicGallery, and then setupGallery turns each fragment into a
 * full URL and restores the activity's starting position. A "current/total" counter is refreshed
 * when the gallery removes a child view, and a tap on an image closes the activity.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ImageBrowerActivity;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.ui.galleryview.GalleryAdapter;
import com.welravio.app.digitalcity.ui.galleryview.PicGallery;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowerFragment extends BaseFragment implements View.OnClickListener,
        ViewGroup.OnHierarchyChangeListener, AdapterView.OnItemClickListener {
    private PicGallery gallery;
    private GalleryAdapter adapter;
    /**
     * Full image URLs built from imageUrls; cleared and rebuilt on every setupGallery.
     */
    private List<String> imageList = new ArrayList<String>();
    private View rootView;

    private TextView countText;
    private RelativeLayout actionBar;
    private RelativeLayout contentLayout;
    private ImageBrowerActivity activity;
    private String[] imageUrls;
    private int imageCount;
    private int currentPosition;
    /**
     * -1 means the activity gave no starting position, so the gallery keeps its default selection.
     */
    private int initialPosition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be an ImageBrowerActivity; any other activity makes the
        // cast throw a ClassCastException here.
        this.activity = (ImageBrowerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.summary_image_view, null);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setup runs in onStart rather than once, so each return to the foreground rebuilds the
        // adapter and data from the activity's current URLs.
        imageUrls = activity.getImageUrls();
        initViews(rootView);

        // 关闭Fading Edge
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        // The gesture listener only consumes double taps and adds no action of its own.
        gallery.setDetector(new GestureDetector(getActivity(), new DoubleTapListener()));

        adapter = new GalleryAdapter(getActivity());
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(this);
        gallery.setOnHierarchyChangeListener(this);
        setupGallery();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        gallery = null;
        adapter = null;
        imageUrls = null;
        activity = null;
        imageList = null;
        rootView = null;
        actionBar = null;
        contentLayout = null;
        countText = null;
    }

    private void initViews(View rootView) {
        gallery = (PicGallery) rootView.findViewById(R.id.pic_summary_gallery);
        // The gallery is sized from static screen dimensions held on ImageBrowerActivity.
        gallery.setScreenWidthAndHeight(ImageBrowerActivity.screenWidth, ImageBrowerActivity.screenHeight);
        countText = (TextView) rootView.findViewById(R.id.pic_summary_brower_count);
        countText.setVisibility(View.VISIBLE);
        actionBar = (RelativeLayout) rootView.findViewById(R.id.pic_summary_image_actionbar);
        actionBar.setVisibility(View.GONE);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.pic_summary_image_content);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Each fragment is combined with the configured base URL for content images, and the results
     * are appended in order.
     */
    private void loadImageUrls(String[] urls, List<String> result) {
        for (String tmp : urls) {
            String url = ImageUrlBuilder.build(ConfigManager.getInstance().getConfigUrl(
                    "th.jx.feed.content.images"), tmp);
            result.add(url);
        }
    }

    private void setupGallery() {
        imageCount = imageUrls.length;
        imageList.clear();
        loadImageUrls(imageUrls, imageList);
        initialPosition = activity.getGalleryPosition();
        // The selection is set before adapter.setData supplies the list.
        if (initialPosition != -1) {
            gallery.setSelection(initialPosition);
        }
        adapter.setData(imageList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_summary_image_back_txt:
                activity.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onChildViewAdded(View arg0, View arg1) {
    }

    @Override
    public void onChildViewRemoved(View arg0, View arg1) {
        // The counter is 1-based: selected position 2 of 5 images shows "3/5".
        if (gallery != null) {
            currentPosition = gallery.getSelectedItemPosition();
            countText.setText(currentPosition + 1 + "/" + imageCount);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Any tap on a gallery item closes the browser.
        activity.finish();
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning true marks the double tap as handled.
            return true;
        }

    }
}
