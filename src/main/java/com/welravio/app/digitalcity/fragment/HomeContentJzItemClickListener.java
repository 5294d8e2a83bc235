package com.welravio.app.digitalcity.fragment;

import android.view.View;

class HomeContentJzItemClickListener implements View.OnClickListener {

    final HomeContentFragment_Jz jz;

    HomeContentJzItemClickListener(HomeContentFragment_Jz jz) {
        super();
        this.jz = jz;
    }

    @Override
    public void onClick(View v) {
        // The gallery position must index templateItems. An out-of-range value makes get throw.
        int position = this.jz.currentGalleryPosition();
        this.jz.openItem(this.jz.templateItems.get(position));
    }
}
