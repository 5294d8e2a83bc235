/*
 * Click handler for a question's main media. Text and image questions open the image browser on
 * the question's images. Video questions swap the play icon and poster for the video view and ask
 * the activity to resolve the video url.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.bean.hangfeng.Question;

class QuestionItemClickListener implements View.OnClickListener {
    final SummaryHfQuestionActivity activity;
    final Question question;

    QuestionItemClickListener(SummaryHfQuestionActivity a, Question q) {
        activity = a;
        question = q;
    }

    @Override
    public void onClick(View v) {
        if ("text".equals(question.getType()) || "image".equals(question.getType())) {
            Intent intent;
            intent = new Intent(activity, ImageBrowerActivity.class);
            intent.putExtra("INTENT_KEY_PARAM", question.getImageUrls());
            activity.startActivity(intent);
        } else if ("video".equals(question.getType())) {
            activity.playIcon.setVisibility(View.GONE);
            activity.postImageView.setVisibility(View.GONE);
            activity.videoView.setVisibility(View.VISIBLE);
            activity.resolveVideoUrl();
        }
    }
}
