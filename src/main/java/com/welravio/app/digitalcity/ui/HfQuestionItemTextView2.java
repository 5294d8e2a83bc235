/*
 * Binds a ContentItem into the same hf_question_item layout that HfQuestionItemTextView uses,
 * filling in the title, department code, id and response status. Unlike that class, the id here is
 * already a String and the status text comes straight from the item without any mapping. The views
 * are looked up once, on the first updateView, and cached in a Holder.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;

public class HfQuestionItemTextView2 extends BaseViewGroup<ContentItem> {
    private HfQuestionItemTextView2.Holder mHolder;

    public HfQuestionItemTextView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hf_question_item, this);
    }

    public HfQuestionItemTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hf_question_item, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        // initialize holder
        if (mHolder == null) {
            mHolder = new HfQuestionItemTextView2.Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.hf_question_item_title);
            mHolder.tvDept = (TextView) findViewById(R.id.hf_question_item_dept);
            mHolder.tvNum = (TextView) findViewById(R.id.hf_question_item_num);
            mHolder.tvStatus = (TextView) findViewById(R.id.hf_question_item_reply_status);
        }

        String title = mParams.getTitle();
        // The department line shows the raw department code, not a resolved name.
        String department = mParams.getDept_code();
        String num = mParams.getId();
        // A null id becomes the text null in the label; id "A12" gives 编号:[A12].
        String strNum = num + "";
        String status = mParams.getResponse_status();
        if(title != null && !"".equals(title)){
            mHolder.tvTitle.setVisibility(VISIBLE);
            mHolder.tvTitle.setText(title);
        }else{
            mHolder.tvTitle.setVisibility(GONE);
        }
        mHolder.tvDept.setText("处理部门:" + department);
        mHolder.tvNum.setText("编号:"+ "[" + strNum + "]");
        // The status is shown exactly as the item supplies it, and a null status leaves the text
        // view empty.
        mHolder.tvStatus.setText(status);
    }

    private class Holder {
        TextView tvTitle;
        TextView tvDept;
        TextView tvNum;
        TextView tvStatus;

    }

}
