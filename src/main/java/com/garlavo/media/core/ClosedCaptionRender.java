package com.garlavo.media.core;

/**
 * Receives closed caption text from NeuPlayer. Samples carry the media time they start at, and
 * updatePosition tells the render which time is on screen now.
 */
public interface ClosedCaptionRender {

	void postSample(long timestamp, String caption);

	void reset();

	void updatePosition(long position);
}
