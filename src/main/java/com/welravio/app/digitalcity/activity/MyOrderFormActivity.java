/*
 * Full-page order screen that loads the "linkUrl" extra into a Youzan browser and shows the
 * "menuTitle" extra as its title. When the page raises the Youzan user info event, a logged-in
 * user is synced to Youzan; otherwise LoginActivity starts with request code 2, whose success
 * syncs the user and any other result leaves the page. Both the system back key and the action bar
 * back button first step back in web history and only leave the activity when there is none.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.util.log.DebugLog;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * 我的订单 全页展示
 *
 */
public class MyOrderFormActivity extends BaseActivity{

    @Bind(R.id.order_form_webview)
    YouzanBrowser mWebview;

    /**
     * These defaults are replaced by getStringExtra, which gives null for a missing extra.
     */
    private String linkUrl = "", menuTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_form);
        ButterKnife.bind(this);
        // Has to run before loadUrl below, which uses linkUrl.
        readIntentExtras();
        DebugLog.log(linkUrl);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebview.setWebChromeClient(new OrderFormChromeClient(this,progressBar));

        mWebview.loadUrl(linkUrl);
        mWebview.subscribe(new UserLoginEvent());
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        titleTextView.setText(menuTitle);
        titleTextView.setVisibility(View.VISIBLE);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            linkUrl = getIntent().getStringExtra("linkUrl");
            menuTitle = getIntent().getStringExtra("menuTitle");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes from UserLoginEvent; any result other than RESULT_OK calls
        // onBackPressed, which steps back in web history or closes the screen.
        if(requestCode == 2){
            if(resultCode==RESULT_OK){
                //登录成功需要同步用户信息到有赞
                syncYouzanUser();
            }else{
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default behaviour only when pageGoBack reports false.
        if(!mWebview.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_actionbar_back:
                if(!mWebview.pageGoBack())
                    super.onClick(v);
                break;
            default:
                super.onClick(v);
        }
    }

    // 有赞用户中心的登录事件
    private class UserLoginEvent extends UserInfoEvent {
        @Override
        public void call(IBridgeEnv iBridgeEnv) {
            PrefsHelper mPrefsHelper = PrefsHelper.getInstance(MyOrderFormActivity.this);
            DebugLog.log("UserLoginEvent.call");
            if(mPrefsHelper.getBoolean("preference_key_is_login")) {
                syncYouzanUser();
            }else{
                startActivityForResult(new Intent(MyOrderFormActivity.this, LoginActivity.class), 2);
            }
        }
    }

    //同步用户到有赞系统
    private void syncYouzanUser(){
        // Copies the stored user id, phone and name into a YouzanUser and registers it with this
        // browser.
        YouzanUser youzanUser = new YouzanUser();
        youzanUser.setUserId(PrefsHelper.getInstance(MyOrderFormActivity.this).getString("preference_user_id"));
        youzanUser.setTelephone(PrefsHelper.getInstance(MyOrderFormActivity.this).getString("preference_users_phone"));
        youzanUser.setUserName(PrefsHelper.getInstance(MyOrderFormActivity.this).getString("preference_user_name"));

        YouzanSDK.syncRegisterUser(mWebview, youzanUser);
    }

}
