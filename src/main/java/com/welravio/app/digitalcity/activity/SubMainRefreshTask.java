package com.welravio.app.digitalcity.activity;

/*package*/class SubMainRefreshTask implements Runnable {

	private final SubMainActivity activity;
	
	
	SubMainRefreshTask(SubMainActivity activity) {
		this.activity = activity;
	}


	/**
	 * Reloads the category for the activity's current menuTarget each time it runs.
	 */
	@Override
	public void run() {
		activity.loadCategory(activity.menuTarget);
	}

}
