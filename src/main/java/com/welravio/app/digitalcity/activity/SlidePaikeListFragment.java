/*
 * PaikeListContentFragment for the slide screen whose getRequester returns FavoriteDataFactory's
 * favourite factory, so that factory is the list's requester each time one is asked for.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.FavoriteDataFactory;
import com.welravio.app.digitalcity.fragment.PaikeListContentFragment;

public class SlidePaikeListFragment extends PaikeListContentFragment {

	private final SlideContentActivity activity;
	
	
	SlidePaikeListFragment(SlideContentActivity activity) {
		this.activity = activity;
	}


	@Override
	public CategoryRequester getRequester() {
		return FavoriteDataFactory.getFavoriteFactory();
	}
	
}
