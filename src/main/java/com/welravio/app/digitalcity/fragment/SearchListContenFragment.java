/*
 * Searches a category by keyword, using the shared content manager, with paging. No request is
 * made until a non-empty keyword is set: setKeyword stores it and calls loadIfNeeded, which
 * returns early without one. loadData fetches page 0 for a new search, and refreshData appends the
 * next page.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.ContentRequestManager;

public class SearchListContenFragment extends ListContentFragment{
	private  String keyword;
	
	@Override
	public CategoryRequester getRequester() {
		return ContentRequestManager.getContentManager();
	    }

	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		// Setting a non-empty keyword starts the load at once; an empty or null keyword only
		// stores it.
		loadIfNeeded();
	}
	@Override
	public void loadIfNeeded() {
		if (keyword == null || keyword.equals("")) {
			return;
		}
		super.loadIfNeeded();
	}
	@Override
	public void loadData(boolean refresh) {
		// Nothing is sent without a category target and a keyword; page 0 is requested, and
		// refresh is passed on as given.
		if (categoryTarget != null && keyword != null) {
			ContentRequestManager.getContentManager().loadPageWithOptions(
					requestQueue, createLoadCallback(), categoryTarget, 0,
					refresh, keyword);
		}
	}
	@Override
	 public void refreshData() {
	        // The loading flag keeps a second page request from starting while one is still
	        // running.
	        if (loading) {
	            return;
	        }
	        loading = true;
	        // In spite of its name, this asks for the page after currentPage with the refresh flag
	        // false, so results are added to the list rather than reloading it.
	        ContentRequestManager.getContentManager().loadPageWithOptions(requestQueue, createNextPageListener(),
	                categoryTarget, currentPage + 1, false, keyword);
	    }
}
