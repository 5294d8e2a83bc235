/*
 * Cancel button of the PublishedActivity_Edu photo popup; clicking it only closes the popup.
 */
package com.example.testpic;

import android.view.View;

class PopupCancelListener implements View.OnClickListener{
final PublishedActivity_Edu.SelectPhotoPopup popup;
final PublishedActivity_Edu activity;
PopupCancelListener(PublishedActivity_Edu.SelectPhotoPopup popup, PublishedActivity_Edu activity){
	this.popup=popup;
	this.activity= activity;
}
@Override
public void onClick(View v) {
	popup.dismiss();
}}
