/*
 * Opens SummaryNewsActivity for a tapped news entry of HfHomeFragment, passing the item's id and
 * the fixed menu id "news".
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.bean.content.ContentItem;

class HfHomeNewsClickListener implements View.OnClickListener {
    final HfHomeFragment fragment;

    HfHomeNewsClickListener(HfHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold an Integer index into contentItems. A missing tag throws
        // NullPointerException on unboxing, and a tag of another type throws ClassCastException.
        int position = (Integer) view.getTag();
        ContentItem item = this.fragment.contentItems.get(position);
        Intent intent = new Intent(this.fragment.getActivity(), SummaryNewsActivity.class);
        intent.putExtra("INTENT_KEY_PARAM", item.getId());
        intent.putExtra("INTENT_KEY_MENU_ID", "news");
        this.fragment.startActivity(intent);
    }
}
