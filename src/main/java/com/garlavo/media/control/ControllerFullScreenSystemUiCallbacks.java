/*
 * Forwards each of the four full-screen system UI notifications from a VideoView to the matching
 * protected hook on the VideoController it was built with. This lets the controller register one
 * object with the view and later remove that same object.
 */
package com.garlavo.media.control;

class ControllerFullScreenSystemUiCallbacks implements VideoView.FullScreenSystemUiCallbacks {

    final VideoController controller;

    ControllerFullScreenSystemUiCallbacks(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onFullScreenSystemUiEnabled() {
        controller.onFullScreenSystemUiEnabled();
    }

    @Override
    public void onFullScreenSystemUiDisabled() {
        controller.onFullScreenSystemUiDisabled();
    }

    @Override
    public void onFullScreenSystemUiShown() {
        controller.onFullScreenSystemUiShown();
    }

    @Override
    public void onFullScreenSystemUiHidden() {
        controller.onFullScreenSystemUiHidden();
    }
}
