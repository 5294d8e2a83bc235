/*
 * Turns each step of a driving path into one list line for RouteStepAdapter: the step's
 * instruction followed by its formatted length in full-width brackets.
 */
package com.welravio.app.digitalcity.route;

import android.content.Context;

import com.amap.api.services.route.DriveStep;

import com.welravio.app.digitalcity.display.BusPathFormatter;

import java.util.List;

/**
 * Steps of a driving path, each its instruction and length.
 */
class DriveSegmentAdapter extends RouteStepAdapter<DriveStep> {

	DriveSegmentAdapter(Context context, List<DriveStep> steps) {
		super(context, steps);
	}

	/**
	 * The (int) cast truncates the step's float distance, so 980.9 reaches formatDistance as 980.
	 */
	@Override
	String describe(DriveStep step) {
		return step.getInstruction() + "（" + BusPathFormatter.formatDistance((int) step.getDistance()) + "）";
	}
}
