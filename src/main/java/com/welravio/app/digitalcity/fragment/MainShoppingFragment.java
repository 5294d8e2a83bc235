/*
 * Hosts the shop web page in an SDK browser view and keeps the shop's user in step with the app's
 * login. onActivityCreated loads the configured shop URL and subscribes a handler. When the page
 * asks for user info, the handler either pushes the stored user or opens the login screen with
 * request code 2, and onActivityResult then syncs the user on success or steps the page back
 * otherwise.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.LoginActivity;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class MainShoppingFragment extends BaseFragment {

    @Bind(R.id.webview)
    YouzanBrowser webview;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Runs when the page raises its user info event; the stored login flag decides between syncing
     * and starting login.
     */
    private class UserLoginEventHandler extends UserInfoEvent {
        @Override
        public void call(IBridgeEnv iBridgeEnv) {
            //调用登录
            PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
            com.logging.debug.DebugLog.print((Object) "UserLoginEvent.call");
            if (prefs.getBoolean("preference_key_is_login")) {
                syncUser();
            } else {
                //登录
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 2);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_shopping, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webview.setWebChromeClient(new ShoppingChromeClient(this));

        String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.youzan.shopping");
        webview.loadUrl(url);
        webview.subscribe(new UserLoginEventHandler());
    }

    /**
     * Returns the browser's result of stepping back one page; also used when login does not
     * succeed.
     */
    public boolean goBack() {
        return webview.pageGoBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Any result other than OK, such as a cancelled login, steps the page back instead
                // of syncing.
                if (resultCode == Activity.RESULT_OK) {
                    syncUser();
                } else {
                    goBack();
                }
                break;
        }
    }

    private void syncUser() {
        // Built from stored preferences; the stored user name fills both the nickname and the user
        // name, and gender is always 1.
        YouzanUser user = new YouzanUser();
        user.setUserId(PrefsHelper.getInstance(getActivity()).getString("preference_user_id"));
        user.setGender(1);
        user.setNickName(PrefsHelper.getInstance(getActivity()).getString("preference_user_name"));
        user.setTelephone(PrefsHelper.getInstance(getActivity()).getString("preference_users_phone"));
        user.setUserName(PrefsHelper.getInstance(getActivity()).getString("preference_user_name"));
        YouzanSDK.syncRegisterUser(webview, user);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
