/*
 * When the player reports a full-screen change, reapplies the video fragment's layout from the
 * current resource configuration. It checks the fragment's own isFullScreen flag, not the
 * argument.
 */
package com.welravio.app.digitalcity.fragment;

import com.garlavo.media.control.MediaControl;

class FunanFullScreenListener implements MediaControl.OnFullScreenChangedListener {

	final FunanLeaderSpeech fragment;

	FunanFullScreenListener(FunanLeaderSpeech frag) {
		fragment = frag;
	}

	@Override
	public void onFullScreenChanged(boolean isFullscreen) {
		if (fragment.isFullScreen) {
			fragment.updateFullScreenState(fragment.getResources()
					.getConfiguration());
		}
	}

}
