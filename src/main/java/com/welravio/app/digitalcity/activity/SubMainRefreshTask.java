package com.welravio.app.digitalcity.activity;

/*package*/class SubMainRefreshTask implements Runnable {

	private final SubMainActivity activity;
	
	
	SubMainRefreshTask(SubMainActivity activity) {
		this.activity = activity;
	}


	/**
	 * Opens the activity's current menuTarget each time it runs: a category target reloads its
	 * category, a content, home or bus target shows its page.
	 */
	@Override
	public void run() {
		activity.handleNativeMenu(activity.menuTarget);
	}

}
