/*
 * Shows the settings screen from the settings XML resource and handles clicks on two checkbox
 * preferences, picked by key. The "wifi" box sets the shared ScreenUtils.featherImage flag to the
 * opposite of the box's checked state, and the "push" box stops or resumes JPush for the
 * application context. Page start and end are reported to PageTracker from onResume and onPause
 * under the class's simple name. Every click path ends in the superclass handler.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.preference.PreferenceFragment;

import cn.jpush.android.api.JPushInterface;

import com.analytics.agent.PageTracker;
import com.logging.core.DebugLog;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.ScreenUtils;

public class SettingFragment extends PreferenceFragment {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	public void onResume() {
		super.onResume();
        PageTracker.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
        PageTracker.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
		// Preferences are told apart by key, so the settings XML must use exactly "wifi" and
		// "push"; any other key goes straight to the default handling.
		if (preference.getKey().equals("wifi")) {
			CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
			// Wi-Fi 网络
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// Without a connectivity service the wifi click leaves featherImage unchanged.
			if (connectivityManager == null) {
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
			
			connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Checked gives featherImage false and unchecked gives true, so the flag is the
			// inverse of the box.
			boolean chekStatus = checkBoxPreference.isChecked();
            if(chekStatus){
               ScreenUtils.featherImage=false;
                
            }else{
                ScreenUtils.featherImage=true;
            }
            DebugLog.print( "Feath image change to ="+ScreenUtils.featherImage);

		} else if (preference.getKey().equals("push")) {
			// With appType 2 the push toggle changes nothing here, and the click only goes
			// on to the default handling.
			if(AppConstants.appType==2){
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
			CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
			boolean chekStatus = checkBoxPreference.isChecked();
			// A checked box stops push and an unchecked one resumes it, both for the application
			// context.
			if (chekStatus) {
				JPushInterface.stopPush(getActivity().getApplicationContext());
				// 关闭
			} else {
				// 开启
				JPushInterface.resumePush(getActivity().getApplicationContext());
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
