/*
 * Pushes one base64 JPEG into the web view by calling its addPics script with the activity's
 * running deleteCount as the index. It then advances that count and hides the upload dialog once
 * the count reaches callback.index.
 */
package com.welravio.app.digitalcity.activity;

/*package*/class AddPicsRunnable implements Runnable {

	private final AddLocalCityCallback callback;
	private final String base64;
	
	
	AddPicsRunnable(AddLocalCityCallback callback, String base64) {
		this.callback = callback;
		this.base64 = base64;
	}


	@Override
	public void run() {
		String methodWithParam = "javascript:addPics('data:image/jpg;base64," + base64 + "','" + callback.activity.deleteCount + "')";
		callback.activity.webView.loadUrl(methodWithParam);
		callback.activity.deleteCount ++;
		if (callback.activity.deleteCount >= callback.index) {
			//upload end
			callback.activity.uploadDialog.hide();
		}
	}

}
