/*
 * Passes a ready city name and this callback, which carries the activity and an index, to an
 * AddPicsRunnable that runs on the activity's UI thread.
 */
package com.welravio.app.digitalcity.activity;

class AddLocalCityCallback implements AddLocalCityActivity.OnImageSavedListener {

    final AddLocalCityActivity activity;
    final int index;

    AddLocalCityCallback(AddLocalCityActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }


    @Override
    public void onCityNameReady(String cityName) {
        activity.runOnUiThread(new AddPicsRunnable(this, cityName));
    }
}
