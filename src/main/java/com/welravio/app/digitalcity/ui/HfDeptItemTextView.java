/*
 * Binds a ContentItem into the hf_dept_item layout, showing its title and an id label, and showing
 * the fixed status 未回复 on every bind. The child views are looked up on the first updateView and
 * kept in a Holder; tvDept is looked up but never written by this class.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;

public class HfDeptItemTextView extends BaseViewGroup<ContentItem> {
    private HfDeptItemTextView.Holder mHolder;

    public HfDeptItemTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hf_dept_item, this);
    }

    public HfDeptItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hf_dept_item, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        // initialize holder
        if (mHolder == null) {
            mHolder = new HfDeptItemTextView.Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.hf_question_item_title);
            mHolder.tvDept = (TextView) findViewById(R.id.hf_question_item_dept);
            mHolder.tvNum = (TextView) findViewById(R.id.hf_question_item_num);
            mHolder.tvStatus = (TextView) findViewById(R.id.hf_question_item_reply_status);
        }

        // mParams is dereferenced directly, so an item must already be bound.
        String title = mParams.getTitle();
        String num = mParams.getId();
        // Concatenating with "" turns a null id into the text null instead of throwing.
        String strNum = num + "";
        if(title != null && !"".equals(title)){
            mHolder.tvTitle.setVisibility(VISIBLE);
            mHolder.tvTitle.setText(title);
        }else{
            mHolder.tvTitle.setVisibility(GONE);
        }
        // The id is framed by "[x" and "]", so id 17 gives the label 编号:[x17].
        mHolder.tvNum.setText("编号:"+ "[x" + strNum + "]");

        // This text is the same for every bind and does not depend on the item.
        mHolder.tvStatus.setText("未回复");
    }

    private class Holder {
        TextView tvTitle;
        TextView tvDept;
        TextView tvNum;
        TextView tvStatus;

    }

}
