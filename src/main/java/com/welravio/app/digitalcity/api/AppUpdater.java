/*
 * Drives the startup config check for an activity. initialize restores the config from a saved
 * Bundle or fetches it, and the request callbacks then reach handleConfig or showConfigError.
 * handleConfig does one of three things: it follows a redirect by fetching again, shows a greeting
 * or forced-upgrade dialog, or tells the UpdateListener. Choosing update runs DownloadRunnable on
 * a new thread, which reports through ProgressHandler until installApk checks the APK's signature
 * and starts the installer. After destroy, the alive flag makes late callbacks return early.
 */
package com.welravio.app.digitalcity.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;

import java.io.File;
import java.util.Arrays;

public class AppUpdater {

	private RequestQueue requestQueue;

	/**
	 * Taken from the greeting's upgradeUrl param only for a forced upgrade; DownloadRunnable opens
	 * it on its own thread.
	 */
	String upgradeUrl;
	private Thread downloadThread;
    Activity activity;
	int progress;
	String apkPath;
	/**
	 * Set by the cancel button; the download loop checks it after writing each chunk and stops
	 * without sending the finish message.
	 */
	boolean cancelRequested = false;
	private boolean paused = false;
	/**
	 * Set as soon as installApk runs, whatever the file check decides, and read by
	 * finishIfDownloaded.
	 */
	private boolean downloadFinished = false;
	/**
	 * True from initialize until destroy; the config callbacks check it so a response arriving
	 * after destroy touches no dialog.
	 */
	private boolean alive = false;

	public AppUpdater(Activity activity) {
		super();
		this.activity = activity;
	}

	ProgressDialog progressDialog;

	Handler handler = new ProgressHandler(this);

	Dialog dialog;

	private Runnable downloadTask = new DownloadRunnable(this);
	private UpdateListener listener;

	public void initialize(Bundle savedInstanceState) {
		requestQueue = Volley.newRequestQueue(activity);
		alive = true;
		// A saved Bundle restores the config lists without a network request and without calling
		// handleConfig, so no dialog is shown again.
		if (savedInstanceState != null) {
			ConfigManager.getInstance().restoreState(savedInstanceState);
		} else {
			fetchConfig();
		}
	}

	public void onStart() {
	}

	public void resume() {
		paused = false;
	}

	public void saveState(Bundle outState) {
		ConfigManager.getInstance().saveState(outState);
	}

	/**
	 * Writes the fetched-config flag only when pause has not been called since the last resume.
	 */
	public void persistConfigFlag() {
		if (paused == false) {
			setConfigFetched(true);
		}
	}

	public void finishIfDownloaded() {
		if (downloadFinished) {
			setConfigFetched(true);
			enterMainActivity();
		}
	}

	/**
	 * Clearing alive makes handleConfig and showConfigError return early for responses still in
	 * flight.
	 */
	public void destroy() {
		alive = false;
		activity = null;
		requestQueue = null;
		dialog = null;
	}

	public void pause() {
		paused = true;
	}

	private void setConfigFetched(boolean fetched) {
		PrefsHelper.getInstance(activity).putBoolean(
				"preference_key_is_get_config", fetched);
	}

	final void fetchConfig() {
		ConfigManager.getInstance().fetchConfig(requestQueue,
				new ConfigSuccessCallback(this), new ConfigErrorCallback(this));
	}

	final void handleConfig() {
		if (alive == false)
			return;

		String deviceId = ScreenUtils.getDeviceId(activity);
		String currentVersion = AppUtils.getVersionName(activity);

		ConfigManager configManager = ConfigManager.getInstance();
		String targetUrl = configManager.resolveConfigUrl(deviceId,
				currentVersion);

		// A redirect replaces the server URL and fetches again; each reply returns here, so
		// fetching repeats until no redirect rule matches.
		if (targetUrl != null) {
			configManager.setServerUrl(targetUrl);
			fetchConfig();
		} else if (configManager.hasGreeting()) {
			// parseBoolean gives true only for "true" in any letter case; a missing param gives
			// false and the plain greeting.
			boolean forceUpgrade = Boolean
					.parseBoolean(configManager.getParam(
							ConfigManager.KEY_GREETING, "forceUpgrade"));
			String title = configManager.getParam(ConfigManager.KEY_GREETING,
					"title");
			String msg = configManager.getParam(ConfigManager.KEY_GREETING,
					"message");

			if (forceUpgrade) {
				upgradeUrl = configManager.getParam(
						ConfigManager.KEY_GREETING, "upgradeUrl");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setPositiveButton(R.string.update,
						new UpgradeClickListener(this));
				builder.setNegativeButton(R.string.quit,
						new ContinueClickListener(this));

				dialog = builder.create();
				dialog.setCancelable(false);
				dialog.show();
			} else {
				dialog = DialogUtils.createAlertDialog(activity, title, msg,
						new DismissClickListener(this));
				dialog.setCancelable(false);
				dialog.show();
			}
		} else {
			if (listener != null) {
				listener.onUpdateRequired();
			}
		}
	}

	public interface UpdateListener {
		void onUpdateRequired();
	}

	public void setUpdateListener(UpdateListener listener) {
		this.listener = listener;
	}

	final void showDownloadDialog() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("软件版本更新");
		progressDialog.setMessage("正在下载中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setIcon(R.drawable.ic_launcher);
		progressDialog.setButton("取消", new CancelDownloadListener(this));
		progressDialog.show();

		startDownloadThread();

	}

	private void startDownloadThread() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	final void installApk() {
		// Marked before the file checks, so finishIfDownloaded proceeds even if the APK is missing
		// or rejected.
		downloadFinished = true;

		File apkFile = new File(apkPath);
		if (apkFile.exists()) {
			// An APK from another package or signer is deleted and nothing is installed; the
			// activity stays open.
			if (!hasSameSignature(apkFile)) {
				apkFile.delete();
				return;
			}
			// 通过Intent安装APK文件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Accepts the archive only when it parses with at least one signature, names this app's
	 * package, and its signature array equals the installed one element by element, in order.
	 */
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = activity.getPackageManager();
		String packageName = activity.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	final void enterMainActivity() {
		// Clears the fetched-config flag; when the activity is StartActivity it is only finished,
		// otherwise MainActivity is brought to the front with CLEAR_TOP first.
		setConfigFetched(false);

		if (!activity.getClass().getSimpleName().equals("StartActivity")) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}

		activity.finish();
	}

	final void showConfigError() {
		if (alive == false)
			return;
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.error_get_config);
		builder.setPositiveButton(R.string.retry, new RetryClickListener(this));
		builder.setNegativeButton(R.string.quit, new QuitClickListener(this));
		// A local dialog, so the field holding the greeting dialog is left as it was.
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

}
