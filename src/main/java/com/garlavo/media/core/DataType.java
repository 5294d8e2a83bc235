package com.garlavo.media.core;

/**
 * The value types and constants that NeuPlayer, UniformPlayer and the control layer exchange.
 */
public class DataType {

	/**
	 * Which engine plays a source. Auto is resolved by NeuPlayer.setDataSource from the source
	 * type; Extended drives an AbstractPlayer handed in by the caller.
	 */
	public enum PlayerType {
		Auto, Native, GarlaVoAuto, GarlaVoSoftware, Extended
	}

	public enum SourceType {
		HLS, MP4, DASH, RTMP, OTHER
	}

	public enum PlayerState {
		Stopped, Playing, Paused
	}

	/**
	 * One rendition of a multi-bitrate stream. bitrate is in bits per second.
	 */
	public static class IdBitrate {
		public int id;
		public int bitrate;

		public IdBitrate(int id, int bitrate) {
			this.id = id;
			this.bitrate = bitrate;
		}

		@Override
		public String toString() {
			return bitrate / 1000 + " kbps";
		}
	}

	/**
	 * One audio or subtitle stream: its track id, language code and display name.
	 */
	public static class IdLanguage {
		public int id;
		public String language;
		public String name;

		public IdLanguage(int id, String language, String name) {
			this.id = id;
			this.language = language;
			this.name = name;
		}

		@Override
		public String toString() {
			return name != null && name.length() > 0 ? name : language;
		}
	}

	/**
	 * The seekable window in milliseconds. For on-demand media it runs from 0 to the duration.
	 */
	public static class SeekRange {
		public long beginTime;
		public long endTime;

		public SeekRange(long beginTime, long endTime) {
			this.beginTime = beginTime;
			this.endTime = endTime;
		}
	}

	/**
	 * Running figures about the current playback. downloadSpeed is in kbps; multiCDNBytes lists
	 * "host:bytes" pairs separated by ';', or is null when unknown.
	 */
	public static class PlayerInfo {
		public int downloadSpeed;
		public int dropFrameCount;
		public long bytesLoaded;
		public int bufferingPercent;
		public String multiCDNBytes;

		@Override
		public String toString() {
			return "download speed: " + downloadSpeed + " kbps\n"
					+ "dropped frames: " + dropFrameCount + "\n"
					+ "bytes loaded: " + bytesLoaded + "\n"
					+ "buffered: " + bufferingPercent + "%";
		}
	}

	/**
	 * Counts of failed downloads of playlists, segments and keys of an HLS stream.
	 */
	public static class DownloadError {
		public int m3u8Count;
		public int tsCount;
		public int keyCount;
		public String description;
	}

	/**
	 * The keys of an encrypted stream.
	 */
	public static class KeyData {
		public String publicKey;
		public String deviceKey;
		public String privateKey;
	}

	/**
	 * A playlist tag the player does not handle itself, passed on to the ad stitcher.
	 */
	public static class UnKnownTag {
	}
}
