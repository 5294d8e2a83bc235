/*
 * Turns each step of a walking path into one list line for RouteStepAdapter: the instruction, then
 * the truncated length in full-width brackets.
 */
package com.welravio.app.digitalcity.route;

import android.content.Context;

import com.amap.api.services.route.WalkStep;

import com.welravio.app.digitalcity.display.BusPathFormatter;

import java.util.List;

/**
 * Steps of a walking path, each its instruction and length.
 */
class WalkSegmentAdapter extends RouteStepAdapter<WalkStep> {

	WalkSegmentAdapter(Context context, List<WalkStep> steps) {
		super(context, steps);
	}

	/**
	 * Casting to int drops the fraction, so 45.6 is passed on as 45.
	 */
	@Override
	String describe(WalkStep step) {
		return step.getInstruction() + "（" + BusPathFormatter.formatDistance((int) step.getDistance()) + "）";
	}
}
