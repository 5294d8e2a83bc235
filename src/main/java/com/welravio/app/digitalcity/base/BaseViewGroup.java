/*
 * A LinearLayout base that holds one typed parameter and calls the overridable updateView hook
 * each time it is attached to a window, before the superclass attach work. setParam only stores
 * the value and does not refresh the view.
 */
package com.welravio.app.digitalcity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseViewGroup<T> extends LinearLayout {

    public T mParams;

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public BaseViewGroup(Context context) {
        super(context);
    }
    public void setParam(T param) {
        if(mParams != param){
            this.mParams = param;
        }
    }
    public T getParam() {
        return mParams;
    }
    public void updateView() {
    }
    @Override
    protected void onAttachedToWindow() {
        updateView();
        super.onAttachedToWindow();
    }
}
