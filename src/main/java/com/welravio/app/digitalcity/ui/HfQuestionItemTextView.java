/*
 * Binds a QuestionItem into the hf_question_item layout: its title, handling department, numeric
 * id and a reply status derived from the item's reply flag. The child views are found on the first
 * updateView and cached in a Holder for reuse on later binds. Only the title can be hidden; the
 * department, id and status lines are written on every bind.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.hangfeng.QuestionItem;

public class HfQuestionItemTextView extends BaseViewGroup<QuestionItem> {
    private Holder mHolder;

    public HfQuestionItemTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hf_question_item, this);
    }

    public HfQuestionItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hf_question_item, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        // initialize holder
        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.hf_question_item_title);
            mHolder.tvDept = (TextView) findViewById(R.id.hf_question_item_dept);
            mHolder.tvNum = (TextView) findViewById(R.id.hf_question_item_num);
            mHolder.tvStatus = (TextView) findViewById(R.id.hf_question_item_reply_status);
        }

        String title = mParams.getTitle();
        String department = mParams.getDepartment();
        // The id is an int, so strNum is its decimal text; id 42 gives the label 编号:[42].
        int num = mParams.getId();
        String strNum = num + "";
        String status = mParams.getReply();
        String strStatus = "";
        // A reply flag of "y" or "Y" maps to 已回复, and every other value, including an empty
        // string, maps to 未回复. The flag is dereferenced here, so it must not be null.
        if (status.equalsIgnoreCase("y")){
            strStatus = "已回复";
        }else{
            strStatus = "未回复";
        }
        if(title != null && !"".equals(title)){
            mHolder.tvTitle.setVisibility(VISIBLE);
            mHolder.tvTitle.setText(title);
        }else{
            mHolder.tvTitle.setVisibility(GONE);
        }
        // Java string concatenation renders a null department as the text null.
        mHolder.tvDept.setText("处理部门:" + department);
        mHolder.tvNum.setText("编号:"+ "[" + strNum + "]");
        mHolder.tvStatus.setText(strStatus);
    }

    private class Holder {
        TextView tvTitle;
        TextView tvDept;
        TextView tvNum;
        TextView tvStatus;

    }

}
