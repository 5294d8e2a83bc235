/*
 * Opens the question-submission screen from HfHomeFragment. Which of the two activity classes is
 * used depends on AppConstants.appType.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.activity.HfCommitQuestionActivity;
import com.welravio.app.digitalcity.activity.HfCommitQuestionActivity_Fn;

class HfHomeQuestionClickListener implements View.OnClickListener {
    final HfHomeFragment fragment;

    HfHomeQuestionClickListener(HfHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // appType is read on every click, so a change to it takes effect on the next tap. No
        // extras are attached to either intent.
        Intent intent;
        // appType 6 opens the _Fn form, and any other value opens the default one. Both
        // start from this fragment.
        if (AppConstants.appType == 6) {
            intent = new Intent(this.fragment.getActivity(), HfCommitQuestionActivity_Fn.class);
            this.fragment.startActivity(intent);
        } else {
            intent = new Intent(this.fragment.getActivity(), HfCommitQuestionActivity.class);
            this.fragment.startActivity(intent);
        }

    }
}
