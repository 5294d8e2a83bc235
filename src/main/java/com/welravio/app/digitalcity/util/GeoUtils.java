package com.welravio.app.digitalcity.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

/**
 * 地理位置相关帮助类
 * 
 */
public class GeoUtils {
	/**
	 * degToRad is pi / 180; earthRadius is in meters.
	 */
	static double pi = 3.14159265359;
	static double twoPi = 6.28318530712;
	static double degToRad = 0.01745329252;
	static double earthRadius = 6370693.5;

	/**
	 * Calculates the approximate distance between two points given in degrees.
	 * 
	 * @param lon0
	 *            Longitude of the first point
	 * @param lat0
	 *            Latitude of the first point
	 * @param lon1
	 *            Longitude of the second point
	 * @param lat1
	 *            Latitude of the second point
	 * @return The distance between the two points in meters
	 * */
	public static double distanceBetween(double lon0, double lat0, double lon1,
			double lat1) {

		double dlon0 = degToRad * lon0;
		double dlat0 = degToRad * lat0;
		double dlon1 = degToRad * lon1;
		double dlat1 = degToRad * lat1;

		// Longitude differences beyond half a turn are folded, e.g. 179 and -179 degrees give a
		// 2-degree gap instead of 358; the sign is lost when squared.
		double passedDlon = dlon0 - dlon1;
		if (passedDlon > pi) {
			passedDlon = twoPi - passedDlon;
		} else if (passedDlon < -pi) {
			passedDlon = twoPi + passedDlon;
		}

		// Flat approximation scaled by the cosine of the first latitude only. Example: one degree
		// of longitude at the equator gives about 111,190 m.
		double x = passedDlon * (earthRadius * Math.cos(dlat0));
		double y = (dlat0 - dlat1) * earthRadius;
		double dist = Math.sqrt(x * x + y * y);
		return dist;
	}

	/**
	 * 根据获取的两点距离返回相应可读字符串
	 * 
	 * @param meters
	 * @return
	 */
	public static String formatDistance(double meters) {
		// Below 1000 the value is truncated, e.g. 999.9 gives "999米"; 1234 gives "1.23 公里". NaN
		// fails both tests and returns null.
		if (meters < 1000) {
			return (int) meters + "米";
		} else if (meters >= 1000) {
			DecimalFormat format = new DecimalFormat("0.00 ");
			double km = meters / 1000;
			return format.format(km) + "公里";
		}
		return null;
	}
	
	/**
	 * 根据经纬度坐标 打开 第三方地图导航功能软件
	 * @param context
	 * @param latitude
	 * @param longitude
	 */
	public static void openNavigation(Context context,String latitude,String longitude) {

		// The first package found wins; coordinates go into the URI exactly as given.
		if (isAppInstalled("com.autonavi.minimap")) {
			// 高德地图
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("androidamap://navi?sourceApplication=amap&poiname=fangheng&poiid=BGVIS&lat="
							+ latitude + "&lon=" + longitude + "&dev=1&style=2"));
			intent.setPackage("com.autonavi.minimap");
			context.startActivity(intent);

		} else if (isAppInstalled("com.baidu.BaiduMap")) { // 百度地图
			try {

				Intent intent = Intent
						.getIntent("intent://map/direction?origin=我的位置&destination=latlng:"
								+ latitude
								+ ","
								+ longitude
								+ "|name:我家&mode=driving&referer=Autohome|GasStation#Intent;"
								+ "scheme=bdapp;package=com.baidu.BaiduMap;end");

				context.startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(context, "请安装高德或百度地图客户端!",
					Toast.LENGTH_SHORT).show();	
		}
	}
	
	/**
	 * 判断app是否安装
	 * @param packageName packageName
	 * @return True:已安装 False:未安装
	 */
	public static boolean isAppInstalled(String packageName) {
		// Installation is inferred from the package data directory existing.
		return (new File("/data/data/" + packageName).exists());
	}
}
