/*
 * Click listener for one of a question's images that opens the image browser on the question's
 * full image list, starting at the clicked image.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.bean.hangfeng.Question;

class QuestionImageClickListener implements View.OnClickListener {
    final SummaryHfQuestionActivity activity;
    final Question question;

    QuestionImageClickListener(SummaryHfQuestionActivity a, Question q) {
        activity = a;
        question = q;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold its Integer index in the image list; for example, a tag
        // of 2 opens the gallery on the third image.
        int position = ((Integer) v.getTag()).intValue();
        Intent intent = new Intent(activity, ImageBrowerActivity.class);
        intent.putExtra("INTENT_KEY_PARAM", question.getImageUrls());
        intent.putExtra("INTENT_KEY_GALLERY_POSITION",
                position);
        activity.startActivity(intent);
    }
}
