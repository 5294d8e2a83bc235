/*
 * Keeps the post-list behaviour but sends deletes and likes through the alternate API calls on
 * requestQueue2. The callbacks come from the base and carry the item position.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.api.ApiRequests;

public class PaikeListContentFragment extends PostListContentFragment {

	@Override
	public void deleteContent(int position, String id) {
		ApiRequests.postSingleResultAlt(requestQueue2, deleteCallback(position), id);
	}
	
	@Override
	public void sendLike(int position, String id, String targetId) {
		ApiRequests.postSummaryPairAlt(requestQueue2,
				likeCallback(position, id),
				id, targetId);
	}
}
