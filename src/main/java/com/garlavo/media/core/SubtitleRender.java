package com.garlavo.media.core;

/**
 * Receives subtitle samples from NeuPlayer: bitmap samples (codec 20005, RGBA pixels placed at
 * x, y) or text samples (codecs 20003, 20006 and 20007, UTF-8 bytes).
 */
public interface SubtitleRender {

	void postSample(int codec, int x, int y, int width, int height, byte[] data, int length);

	void reset();

	void videoSizeChanged(int width, int height);
}
