package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.api.ShakeDetector;

class EduDismissCallback implements ShakeDetector.OnShakeListener {
    final MainActivity_Edu activity;

    EduDismissCallback(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        try {
            // A shake opens the menu only if it is not already showing and the activity is not
            // paused; any exception becomes a short toast.
            if (!activity.getSlidingMenu().isMenuShowing()&&!activity.paused) {
                activity.getSlidingMenu().showMenu();
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
