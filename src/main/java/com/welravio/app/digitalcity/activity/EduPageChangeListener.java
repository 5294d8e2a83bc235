/*
 * Reacts to a newly selected page in the Edu activity's pager. It hides the keyboard, rebuilds the
 * options menu for the local city menu, and shows the selected category item's title.
 */
package com.welravio.app.digitalcity.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.util.DialogUtils;

class EduPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity_Edu activity;

    EduPageChangeListener(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        DialogUtils.hideKeyboard(activity);
        // The null check comes first so a missing menu id cannot throw; only this id rebuilds the
        // options menu on each page change.
        if (activity.menuId != null &&  activity.menuId.equals("localcity")) {
            activity.supportInvalidateOptionsMenu();
        }
        if(activity.mCurCategory!=null){
            // The page position indexes the category's item array directly, so pager pages must
            // match that array one to one.
            CategoryItem targetCategoryItem = activity.mCurCategory
                    .getContent().getItems()[position];
            activity.titleView.setText(targetCategoryItem.getTitle());
            activity.tabIndicator.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
