package com.welravio.app.digitalcity.activity;

/*package*/class SubMainRefreshTask implements Runnable {

	private final SubMainActivity activity;
	
	
	SubMainRefreshTask(SubMainActivity activity) {
		this.activity = activity;
	}


	/**
	 * Loads the activity's current menuTarget as its native flavor says (a category, home,
	 * content or bus entry) each time it runs.
	 */
	@Override
	public void run() {
		activity.handleNativeMenu(activity.menuTarget);
	}

}
