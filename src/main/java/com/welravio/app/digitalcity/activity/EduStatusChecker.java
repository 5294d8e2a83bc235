package com.welravio.app.digitalcity.activity;

class EduStatusChecker implements Runnable {
    final MainActivity_Edu activity;

    EduStatusChecker(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only a shown menu is closed; otherwise a run does nothing.
        if (activity.getSlidingMenu().isMenuShowing()) {
            activity.toggle();
        }
    }
}
