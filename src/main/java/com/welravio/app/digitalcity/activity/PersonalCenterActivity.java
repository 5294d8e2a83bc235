/*
 * Shows the personal-center screen and places a PersonalCenterFragment into the layout's
 * container. On creation it reads the stored login flag and, if the user is not logged in, starts
 * the login screen for a result. The fragment receives a target whose menu id is "contentlist",
 * along with the person id forwarded from the launching intent. The back key goes to that fragment
 * first. The activity closes itself when login returns without RESULT_OK, or when request code 4
 * returns RESULT_OK.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.fragment.PersonalCenterFragment;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.List;

public class PersonalCenterActivity extends BaseConfigActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载视图
        setContentView(R.layout.activity_personal_center);

        PrefsHelper mPrefsHelper = PrefsHelper.getInstance(this);

        boolean isLogin = mPrefsHelper.getBoolean("preference_key_is_login");

        // The fragment is still added below even when login is launched; if login then returns
        // without RESULT_OK, onActivityResult finishes this screen.
        if (!isLogin) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            this.startActivityForResult(loginIntent, 2);
        }

        // Only on first creation; after re-creation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment();
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        backButton.setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("个人主页");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FragmentManager fm = this.getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                // getFragments may return null when no fragment was ever added; the key then falls
                // through to the default handling.
                if (fragments == null)
                    break;

                // 返回键先交给个人中心页面处理
                for (Fragment fragment : fragments) {
                    if (fragment instanceof PersonalCenterFragment) {
                        PersonalCenterFragment pfragment = (PersonalCenterFragment) fragment;
                        // True means the fragment consumed the key, so the activity stays open;
                        // false lets the next fragment or super handle it.
                        if (pfragment.handleBackPressed())
                            return true;
                    }
                }
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 登录返回，未登录则关闭页面
            case 2:
                if (resultCode == RESULT_OK) {
                } else {
                    this.finish();
                }

                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    this.finish();
                }
                break;

            default:
                break;
        }

    }

    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // 封装参数
        CategoryTargetView target = new CategoryTargetView();
        target.setMenuId("contentlist");

        Bundle params = new Bundle();
        params.putParcelable("INTENT_KEY_PARAM", target);
        // getStringExtra yields null when the caller put no person id, and that null is forwarded
        // as is.
        params.putString("INTENT_KEY_PERSON_ID", getIntent().getStringExtra("INTENT_KEY_PERSON_ID"));

        // 传递参数
        PersonalCenterFragment fragmentWebViewListData = new PersonalCenterFragment();
        fragmentWebViewListData.setArguments(params);

        fragmentTransaction.replace(R.id.fl_activity_personal_center, fragmentWebViewListData);
        fragmentTransaction.commit();

    }
}
