/*
 * Turns vertical drags on the video controller into playback adjustments by scaling the offset by
 * 100, so 0.25 becomes 25. With no helper, nothing happens.
 */
package com.welravio.app.digitalcity.fragment;

import com.garlavo.media.control.impl.CommonVideoController;

class FunanScrollTouchListener implements CommonVideoController.OnControllerTouchLinstener {

	final FunanLeaderSpeech fragment;

	FunanScrollTouchListener(FunanLeaderSpeech frag) {
		fragment = frag;
	}

	@Override
	public void onScrollVertically(float offset, int type) {
		if (fragment.playHelper != null) {
			fragment.playHelper.adjust(offset * 100);
		}
	}

}
