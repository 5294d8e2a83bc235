/*
 * Opens a full-screen video player for one media request. The static open methods put a
 * MediaRequest into an intent extra and start this activity. onCreate looks up the "m_video"
 * layout by name at runtime, inflates it as a VideoView, trims its controller's features and shows
 * it. initComponent then makes playback completion close the activity and opens the request.
 * onDestroy releases the media. When the layout is not found, no controller exists and nothing
 * plays.
 */
package com.garlavo.media.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.VideoController;
import com.garlavo.media.control.VideoView;
import com.garlavo.media.control.impl.CommonVideoController;

public class NLVideoPlayerActivity extends Activity {
    /**
     * Intent extra key for the MediaRequest. getVideoRequest reads it back with
     * getSerializableExtra for any action other than ACTION_VIEW.
     */
    public static final String EXTRA_VIDEO_REQUEST = "com.garlavo.media.control.activity.NLVideoPlayerActivity.extra.VIDEO_REQUEST";

    public static void open(Context context, String mediaUrl) {
        open(context, new MediaRequest(mediaUrl));
    }

    /**
     * The request travels as an extra, so the started activity finds it in getIntent() and not
     * through intent data.
     */
    public static void open(Context context, MediaRequest request) {
        Intent intent = new Intent(context, NLVideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_REQUEST, request);
        context.startActivity(intent);
    }

    /**
     * Stays null when the layout resource is missing, and is set back to null in onDestroy, so
     * every use checks it first.
     */
    private VideoController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getPackageName();
        Resources res = getResources();
        // getIdentifier returns 0 when no such resource exists. The whole setup is then skipped,
        // so no content view is set and mController stays null.
        int resId = res.getIdentifier("m_video", "layout", packageName);
        if (resId != 0) {
            VideoView videoView = (VideoView) LayoutInflater.from(this).inflate(resId, null);
            mController = videoView.getVideoController();
            // Only the common controller offers these switches. Other controllers are used
            // unchanged.
            if (mController instanceof CommonVideoController) {
                CommonVideoController common = (CommonVideoController) mController;
                common.setSupportFullScreenControls(false);
                common.removeSupportedGestures(2);
            }
            // The top bar is also found by a resource name looked up at runtime. The null check
            // covers layouts that lack it.
            VideoController.ControlBar topBar = (VideoController.ControlBar) videoView.findViewById(res.getIdentifier("m_top_bar_panel", "id", packageName));
            if (topBar != null) {
                topBar.setSupported(false);
            }
            setContentView(videoView);
        }
        // Runs even when inflation was skipped. initComponent guards on the null controller.
        initComponent();
    }

    private void initComponent() {
        if (mController != null) {
            // When playback completes, the player screen closes.
            mController.setOnCompletionListener(new MediaControl.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    finish();
                }
            });
            MediaRequest request = getVideoRequest();
            if (request != null) {
                mController.openMedia(request);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the activity is torn down. Clearing the field keeps later
        // calls from touching a released controller.
        if (mController != null) {
            mController.releaseMedia();
            mController = null;
        }
    }

    /**
     * Picks the request source by intent action. For ACTION_VIEW, only a MIME type starting with
     * "video/" and a non-null data string produce a request built from that string. Any other
     * action reads the extra. A VIEW intent with, say, type "audio/mpeg" returns null, and
     * initComponent then opens nothing.
     */
    private MediaRequest getVideoRequest() {
        MediaRequest request = null;
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            String type = intent.getType();
            if (type != null && type.startsWith("video/")) {
                String url = intent.getDataString();
                if (url != null) {
                    request = new MediaRequest(url);
                }
            }
        } else {
            request = (MediaRequest) intent.getSerializableExtra(EXTRA_VIDEO_REQUEST);
        }
        return request;
    }
}
