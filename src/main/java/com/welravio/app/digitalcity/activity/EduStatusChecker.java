package com.welravio.app.digitalcity.activity;

class EduStatusChecker implements Runnable {
    final MainActivity_Edu activity;

    EduStatusChecker(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only a shown popup is hidden; otherwise a run does nothing.
        if (activity.getPopup().isShown()) {
            activity.hidePopup();
        }
    }
}
