/*
 * Opens the tapped grid item, either inside the app or as a web page, and then redraws the grid if
 * it has an adapter.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.util.PrefsHelper;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final GridContentFragment fragment;

    GridItemClickListener(GridContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ContentItem item = fragment.items.get(position);
        // TextUtils.isEmpty treats a null and an empty link alike. Such an item opens its target
        // view and stores its code under a per-item key; for example, id 42 gives
        // "preference_video_hint_42".
        if (TextUtils.isEmpty(item.getLinkUrl())) {
            fragment.openTarget(item.getTargetView());
            PrefsHelper.getInstance(fragment.getActivity()).putString(
                    "preference_video_hint_" + item.getId(), item.getCode());
        } else {
            // An item with a link opens in a web view activity, which receives the address in the
            // "INTENT_KEY_PARAM" extra.
            Intent intent = new Intent(fragment.getActivity(),
                    WebViewActivity.class);
            intent.putExtra("INTENT_KEY_PARAM", item.getLinkUrl());
            fragment.startActivity(intent);
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
