/*
 * Adds a vote count to the list item drawn by ContentItemImageAndTextView. After the parent binds,
 * the follow text is looked up again on each call and always made visible, showing, for example,
 * 12 votes as "12 " followed by the vote_people string.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;

public class ContentItemImageAndTextView5 extends ContentItemImageAndTextView {
	public ContentItemImageAndTextView5(Context context) {
		super(context);
	}

	public ContentItemImageAndTextView5(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void updateView() {
		super.updateView();
		TextView follow = (TextView) findViewById(R.id.content_imageandtext_list_follow);
		int totalVote = mParams.getTotalVote();
		follow.setVisibility(VISIBLE);
		follow.setText(totalVote + " " + getContext().getString(R.string.vote_people));
	}
}
