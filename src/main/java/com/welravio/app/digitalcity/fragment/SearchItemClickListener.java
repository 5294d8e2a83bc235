/*
 * Opens the candidate summary screen for a tapped search result, passing that item's target view
 * as an extra.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.activity.SummaryCandidateActivity;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final PollingTabSearchFragment fragment;

    SearchItemClickListener(PollingTabSearchFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent1, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), SummaryCandidateActivity.class);
        intent.putExtra("INTENT_KEY_CONTENT_TARGETVIEW", fragment.contentItems.get(position).getTargetView());
        // Launched from the fragment with request code 13, so the result returns to this
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 13);
    }
}
