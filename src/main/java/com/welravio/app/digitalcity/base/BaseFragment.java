/*
 * Reports page start and end to PageTracker on resume and pause, keyed by the subclass's simple
 * name. It also tracks whether the view exists: the flag is false from onActivityCreated until
 * onDestroyView and true otherwise.
 */
package com.welravio.app.digitalcity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tracking.page.PageTracker;

public class BaseFragment extends Fragment {

    /**
     * Starts true, so isViewDestroyed reports true before onActivityCreated has run.
     */
    private boolean viewDestroyed = true;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDestroyed = false;
    }

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(this.getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        viewDestroyed = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

    public boolean isViewDestroyed() {
	    return viewDestroyed;
    }

}
