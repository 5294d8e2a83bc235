/*
 * Camera button of the PublishedActivity_Edu photo popup: starts image capture through openCamera
 * and then closes the popup.
 */
package com.example.testpic;

import android.view.View;

class PopupCameraListener implements View.OnClickListener{
final PublishedActivity_Edu.SelectPhotoPopup popup;
final PublishedActivity_Edu activity;	
PopupCameraListener(PublishedActivity_Edu.SelectPhotoPopup popup,  PublishedActivity_Edu activity){
	this.popup=popup;
	this.activity=activity;
}
@Override
public void onClick(View v) {
	activity.openCamera();
	popup.dismiss();
}}
