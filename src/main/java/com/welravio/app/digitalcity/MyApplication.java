/*
 * Performs process-wide setup in onCreate. It initializes logging, the app context manager,
 * ShareSDK, JPush with a custom notification layout, Youzan and location updates, then builds two
 * Volley queues whose image loaders share one ImageCache. It also records screen metrics, writes a
 * logo file, registers a network receiver, reads res/xml/config.xml, creates external moments and
 * download folders, and finally starts AudioService. getInstance returns this object only once
 * onCreate has stored it, and registerMediaReceiver and unregisterMediaReceiver manage the
 * audio-control receiver as a pair.
 */
package com.welravio.app.digitalcity;

import android.app.Application;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.ab;
import com.debug.log.LogHelper;
import com.garlavo.media.control.AudioService;
import com.welravio.app.digitalcity.api.ImageCache;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.util.LogUtils;
import com.youzan.sdk.YouzanSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MyApplication extends Application {
	/**
	 * Filled from the default display metrics in onCreate; before that they read 0.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;
	private ImageCache imageCache;
	private ImageLoader imageLoader;
	private ImageLoader cachedImageLoader;

	private RequestQueue requestQueue;
	private RequestQueue plainRequestQueue;

	/**
	 * Stays null when external storage isn't mounted or the logo file can't be opened.
	 */
	public String logoPath = null;

	/**
	 * Assigned partway through onCreate, after the SDKs and request queues are set up, so
	 * getInstance throws if called before that assignment.
	 */
	private static MyApplication instance;
	public Handler mainHandler;

	public MyBroadcastReceiver mediaReceiver;

	/**
	 * Both directories are null until onCreate builds them under external storage.
	 */
	public static String momentsDir = null;
	public static String downloadDir = null;

	public LocationHelper locationHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        LogHelper.init("DigitalCity");

		AppContextManager.getInstance().init(getApplicationContext());

		ShareSDK.initSDK(this);

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this); // 初始化 JPush

		YouzanSDK.init(this, getResources().getString(R.string.ua_name));

		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this,
				R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
		builder.layoutIconDrawable = R.drawable.ic_launcher;
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.developerArg0 = "developerArg2";
		// The layout builder is registered under id 2, so only notifications that select builder 2
		// use this layout.
		JPushInterface.setPushNotificationBuilder(2, builder);

		mainHandler = new Handler(getMainLooper());

		locationHelper = LocationHelper.getInstance(this);
		locationHelper.startLocation();

		// imageLoader runs on this queue with the ab stack, and cachedImageLoader on Volley's
		// default queue; both were given imageCache, so clearCache acts on the cache of both
		// loaders.
		requestQueue = Volley.newRequestQueue(this, new ab(Volley.b(this)));

		imageCache = ImageCache.getInstance();
		imageLoader = new ImageLoader(requestQueue, imageCache);

		plainRequestQueue = Volley.newRequestQueue(this);
		cachedImageLoader = new ImageLoader(plainRequestQueue, imageCache);

		instance = this;

		DisplayMetrics dm = getResources().getDisplayMetrics();

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;

		logoPath = saveLogo();

		NetBroadCastReciver myNetReceiver = new NetBroadCastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(myNetReceiver, filter);

		loadAppConfig();

		// For an app_name of City this gives <external storage>/Android/cache/City/moments, beside
		// the logo's folder; a missing folder is created with mkdirs.
		String momentsPath = "/Android/cache/" + getResources().getString(R.string.app_name)+"/moments";
		momentsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + momentsPath;
		File momentsFolder = new File(momentsDir);
		if (!momentsFolder.exists()) {
			momentsFolder.mkdirs();
		}

		String downloadPath = "/download";
		downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath;
		File downloadFolder = new File(downloadDir);
		if (!downloadFolder.exists()) {
			downloadFolder.mkdirs();
		}
		AudioService.startService(this, true);

		LogHelper.init("DigitalCity");
	}

	public static MyApplication getInstance() {
		if (instance == null) {
			throw new RuntimeException("foApplication has not initialed but how could you call me!!");
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public ImageLoader getCachedImageLoader() {
		return cachedImageLoader;
	}

	public void clearCache() {
		imageCache.clear();
	}

	/***
	 * 将Logo存储到本地
	 */
	private String saveLogo() {
		// Deletes any earlier digitalcity.png in Android/cache/<app_name> and writes the launcher
		// icon there as PNG, returning its absolute path. It returns null when storage isn't
		// mounted or the file can't be opened. PNG is lossless, so the quality argument 90 has no
		// effect.
		String filePath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Bitmap bitmap = null;
			File file = null;
			File dir = new File(Environment.getExternalStorageDirectory(), "/Android/cache/"
					+ getResources().getString(R.string.app_name));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, "digitalcity.png");
			if (file.exists()) {
				file.delete();
			}
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// The finally block still runs, but fos is null here, so nothing is flushed or
				// closed.
				return filePath;
			} finally {
				if (null != fos) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			filePath = file.getAbsolutePath();
		}
		return filePath;
	}

	/***
	 * 解析res/xml/config.xml文件获得标识
	 */
	private void loadAppConfig() {
		// Appends the first attribute of each <config> and <app_type> start tag, so repeated tags
		// concatenate: two app_type tags with values 1 and 2 give "12". A parse error stops the
		// loop but keeps what was already read.
		XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.config);
		StringBuilder buffer = new StringBuilder();
		StringBuilder appTypeText = new StringBuilder();
		try {
			while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG) {
					String name = xmlResourceParser.getName();
					if (name.equals("config")) {
						buffer.append(xmlResourceParser.getAttributeValue(0));
					}
					if (name.equals("app_type")) {
						appTypeText.append(xmlResourceParser.getAttributeValue(0));
					}
				} else if (xmlResourceParser.getEventType() == XmlResourceParser.END_TAG) {
				} else if (xmlResourceParser.getEventType() == XmlResourceParser.TEXT) {
				}
				// next() must run on every event, END_TAG and TEXT included, or the loop would
				// never reach END_DOCUMENT.
				xmlResourceParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xmlResourceParser.close();
		}
		String config = buffer.toString();
		if (!TextUtils.isEmpty(config)) {
			AppConstants.configUrl = config;
		}
		String appType = appTypeText.toString();
		LogUtils.logDebug("appType=" + appType);
		if (!TextUtils.isEmpty(appType)) {
			// A non-numeric value makes parseInt throw NumberFormatException out of onCreate.
			AppConstants.appType = Integer.parseInt(appType);
		}
	}

	public void registerMediaReceiver() {
		// The null check makes repeat calls do nothing; unregisterMediaReceiver clears the field
		// so a later call registers a fresh receiver.
		if (mediaReceiver == null) {
			mediaReceiver = new MyBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welravio.app.digitalcity.MyBroadcastReceiver.play");
			filter.addAction("com.welravio.app.digitalcity.MyBroadcastReceiver.delete");
			registerReceiver(mediaReceiver, filter);
		}
	}

	public void unregisterMediaReceiver() {
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
	}
}
