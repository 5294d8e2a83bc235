/*
 * Shows one reply in a response list: its date, prefixed with 回复时间:, and its content, each hidden
 * when null or empty. The two text views are looked up on the first updateView and cached in a
 * Holder. Each bind then sets both visibility and text, so a recycled row takes on the new item's
 * state.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.follow.FollowItem;

public class HfResponseItemView  extends BaseViewGroup<FollowItem> {
    private Holder mHolder;
    public HfResponseItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hf_response_list_item, this);
    }

    public HfResponseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hf_response_list_item, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        // initialize holder
        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.tvResponseTime = (TextView) findViewById(R.id.hf_response_item_date);
            mHolder.tvResponseContent = (TextView) findViewById(R.id.hf_response_item_content);

        }

        // 显示时间
        String date = mParams.getDate();
        // The date string is shown verbatim, with no parsing or relative formatting.
        if(date != null && !"".equals(date)){
            mHolder.tvResponseTime.setVisibility(VISIBLE);
            mHolder.tvResponseTime.setText("回复时间:" + date);


        }else{
            mHolder.tvResponseTime.setVisibility(GONE);
        }

        // 显示回复内容
        String responseContent = mParams.getContent();
        // Null or empty content hides the line instead of leaving a blank gap.
        if(responseContent != null && !"".equals(responseContent)){
            mHolder.tvResponseContent.setVisibility(VISIBLE);
            mHolder.tvResponseContent.setText(responseContent);


        }else{
            mHolder.tvResponseContent.setVisibility(GONE);
        }

    }

    private class Holder {
        TextView tvResponseTime;
        TextView tvResponseContent;


    }
}
