/*
 * Turns each step of a bus path into one list line for RouteStepAdapter: the step's instruction
 * with its length in full-width brackets after it, the length formatted by BusPathFormatter.
 */
package com.welravio.app.digitalcity.route;

import android.content.Context;

import com.amap.api.services.route.BusStep;
import com.welravio.app.digitalcity.display.BusPathFormatter;

import java.util.List;

/**
 * Steps of a bus path, each its instruction and length.
 */
class BusSegmentAdapter extends RouteStepAdapter<BusStep> {

	BusSegmentAdapter(Context context, List<BusStep> steps) {
		super(context, steps);
	}

	/**
	 * The float distance is cast to int before formatting, which drops any fraction, so 152.7 is
	 * formatted as 152.
	 */
	@Override
	String describe(BusStep step) {
		return step.getInstruction() + "（" + BusPathFormatter.formatDistance((int) step.getDistance()) + "）";
	}
}
