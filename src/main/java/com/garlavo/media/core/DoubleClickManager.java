// Plain stand-in for the DoubleClick ad stitcher, an ad service that is not rebuilt here: it takes the stream's ID3 data and unknown tags and stitches no ads.
package com.garlavo.media.core;

class DoubleClickManager {

	void start() {
	}

	void stop() {
	}

	void onID3DataStream(byte[] buffer, int size, long timestamp) {
	}

	void onUnknownTag(DataType.UnKnownTag unknownTag) {
	}
}
