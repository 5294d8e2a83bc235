/*
 * Album button of the PublishedActivity_Edu photo popup: starts the album screen with request code
 * 7 and then closes the popup.
 */
package com.example.testpic;

import android.view.View;

class PopupAlbumListener implements View.OnClickListener {
final PublishedActivity_Edu.SelectPhotoPopup popup;
final PublishedActivity_Edu activity;
PopupAlbumListener(PublishedActivity_Edu.SelectPhotoPopup popup, PublishedActivity_Edu activity){
	this.popup=popup;
	this.activity= activity;
}
@Override
public void onClick(View v) {
	activity.openImageBucket();
	popup.dismiss();
}}
