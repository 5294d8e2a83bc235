/*
 * Shows the title of the bound CategoryItem in a single text view and hides that view when the
 * title is null or empty. The text view is looked up on the first updateView and cached in a
 * Holder for later rebinds.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryItem;

public class HfDeptCateTextView extends BaseViewGroup<CategoryItem> {
    private Holder mHolder;

    public HfDeptCateTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hf_dept_cate_item, this);
    }

    public HfDeptCateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hf_dept_cate_item, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        // initialize holder
        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.hf_dept_cate_item);
        }

        // mParams is dereferenced directly, so an item must be bound before updateView runs.
        String title = mParams.getTitle();

        // Both branches set visibility, so rebinding from an empty title to a real one shows the
        // view again.
        if(title != null && !"".equals(title)){
            mHolder.tvTitle.setVisibility(VISIBLE);
            mHolder.tvTitle.setText(title);
        }else{
            mHolder.tvTitle.setVisibility(GONE);
        }

    }

    private class Holder {
        TextView tvTitle;

    }
}
