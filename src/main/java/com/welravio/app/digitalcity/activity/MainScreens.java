package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.CaptureActivity;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ShareHelper;

/**
 * Where the carousel main screens (MainActivity_Fn, MainActivity_Wh) send a tapped item or menu
 * entry.
 */
final class MainScreens {
	private MainScreens() {
	}

	/**
	 * A content item opens the summary screen for its type, with its id and menu id: news,
	 * photo, player, player2. Other types open nothing.
	 */
	static void openContent(Activity activity, ContentTargetView target) {
		if (target == null || target.getType() == null) {
			return;
		}
		String type = target.getType();
		Class<?> screen = null;
		if (type.equalsIgnoreCase("news")) {
			screen = SummaryNewsActivity.class;
		} else if (type.equalsIgnoreCase("photo")) {
			screen = SummaryImageActivity.class;
		} else if (type.equalsIgnoreCase("player")) {
			screen = SummaryVideoActivity_new.class;
		} else if (type.equalsIgnoreCase("player2")) {
			screen = SummaryVideoActivity2.class;
		}
		if (screen != null) {
			Intent intent = new Intent(activity, screen);
			intent.putExtra("INTENT_KEY_PARAM", target.getId());
			intent.putExtra("INTENT_KEY_MENU_ID", target.getMenuId());
			activity.startActivity(intent);
		}
	}

	/**
	 * A "native" menu entry: category, home, content and bus entries open in SubMainActivity,
	 * which loads the entry itself; login, barcode (result code 10), setting and share as in the
	 * other main screens.
	 */
	static void openMenuTarget(Activity activity, MenuTargetView target) {
		if (target == null || !"native".equals(target.getType())) {
			return;
		}
		String flavor = target.getFlavor();
		if ("category".equals(flavor) || "home".equals(flavor) || "content".equals(flavor)
				|| "bus".equals(flavor)) {
			Intent intent = new Intent(activity, SubMainActivity.class);
			intent.putExtra("INTENT_KEY_PARAM", target);
			activity.startActivity(intent);
		} else if ("login".equals(flavor)) {
			Intent intent = new Intent(activity, PersonalCenterActivity.class);
			intent.putExtra("INTENT_KEY_PERSON_ID",
					PrefsHelper.getInstance(activity).getString("preference_user_id"));
			activity.startActivity(intent);
		} else if ("barcode".equals(flavor)) {
			activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 10);
		} else if ("setting".equals(flavor)) {
			activity.startActivity(new Intent(activity, SettingActivity.class));
		} else if ("share".equals(flavor)) {
			ShareHelper.getInstance().shareDownloadLink(activity);
		} else if ("weather".equals(flavor)) {
			activity.startActivity(new Intent(activity, WeatherActivity_new.class));
		}
	}
}
