/*
 * Opens the candidate summary screen for a tapped row, reaching the fragment through the polling
 * update task it was built with.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.activity.SummaryCandidateActivity;

class CandidateItemClickListener implements AdapterView.OnItemClickListener {
    final PollingTabUpdateTask parent;

    CandidateItemClickListener(PollingTabUpdateTask in) {
        parent = in;
    }

    @Override
    public void onItemClick(AdapterView<?> parent1, View view, int position, long id) {
        Intent intent = new Intent(parent.fragment.getActivity(), SummaryCandidateActivity.class);
        intent.putExtra("INTENT_KEY_CONTENT_TARGETVIEW", parent.fragment.contentItems.get(position).getTargetView());
        // Started from the fragment with request code 13, so the result is delivered to that
        // fragment's onActivityResult.
        parent.fragment.startActivityForResult(intent, 13);
    }
}
