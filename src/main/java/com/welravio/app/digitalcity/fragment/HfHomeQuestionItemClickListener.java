/*
 * Opens HfSummaryQuestionActivity for a tapped question of HfHomeFragment. It reads the row index
 * from the view tag and passes the question id under the "quesId" extra.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.activity.HfSummaryQuestionActivity;
import com.welravio.app.digitalcity.bean.hangfeng.QuestionItem;

class HfHomeQuestionItemClickListener implements View.OnClickListener {
    final HfHomeFragment fragment;

    HfHomeQuestionItemClickListener(HfHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer within the bounds of questionItems. Otherwise the unboxing,
        // the cast or the get call throws.
        int position = (Integer) view.getTag();
        QuestionItem item = this.fragment.questionItems.get(position);
        Intent intent = new Intent(this.fragment.getActivity(), HfSummaryQuestionActivity.class);
        intent.putExtra("quesId", item.getId());
        this.fragment.startActivity(intent);
    }
}
