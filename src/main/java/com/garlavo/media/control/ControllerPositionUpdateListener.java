/*
 * Relays each position update from the video view to the controller's onPositionUpdate hook; the
 * controller adds one instance at bind time and removes it on unbind.
 */
package com.garlavo.media.control;

class ControllerPositionUpdateListener implements MediaControl.OnPositionUpdateListener {

    final VideoController controller;

    ControllerPositionUpdateListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositionUpdate(long position) {
        controller.onPositionUpdate(position);
    }

}
