/*
 * On a shake, acts only while the fragment has an activity and is not destroyed. It starts the
 * player if it is idle and calls the page's shake function with the user id and the current item's
 * id as quoted arguments.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ShakeDetector;

class YaoYaoLeShakeListener implements ShakeDetector.OnShakeListener {

	final YaoYaoLeWebViewFrag fragment;

	YaoYaoLeShakeListener(YaoYaoLeWebViewFrag frag) {
		this.fragment = frag;
	}

	@Override
	public void onShake() {
		if (fragment.hasActivity && !fragment.destroyed) {
			if (!fragment.player.isPlaying()) {
				fragment.player.start();
			}
			ConfigManager.getInstance().getConfigUrl("th.jx.app");
			// hands the shake to the page's script
			fragment.webView.loadUrl("javascript:shake('"
					+ jsString(fragment.userId) + "','"
					+ jsString(fragment.currentItem.getId()) + "')");
		}
	}

	private static String jsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '-'
					|| c == '.' || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
