/*
 * Publishes a post made of text, images from the picker or camera, or one recorded video, then
 * uploads its media. onCreate reads the post type and category arrays from the intent, may open
 * the login screen, the image picker or the camera, and builds the views. Picked media live in the
 * static MediaSelection lists, which the grid adapter shows and onDestroy clears. onSendClicked
 * checks the input and sends the post request through the callback from createSummaryCallback.
 * uploadImages and uploadVideo then take the post id, guided by the uploading and
 * dismissedBeforeUpload flags that the progress dialog's dismiss handler reads.
 */
package com.example.testpic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.LoginActivity;
import com.welravio.app.digitalcity.activity.VideoRecodeActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ApiRequests;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.ui.ContentItemText;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.dialog.OptionPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The activity listens to its own progress dialog being dismissed, so onDismiss decides whether
 * closing it during an upload asks the user or only marks the post as dismissed before uploading.
 */
public class PublishedActivity extends BaseConfigActivity implements
		DialogInterface.OnDismissListener {

	protected RadioButton categoryRadio;
	protected EditText contentEditText;
	private EditText hintEditText;

	protected RequestQueue requestQueue;
	/**
	 * Post kind from the intent, -1 when absent. 1 opens the image picker and 2 opens the camera
	 * at start. 0 and 3 choose the text hint, and 3 also refuses a send without media.
	 */
	private int postType;
	/**
	 * Display names and submitted values of the categories, matched by index; categoryNames must
	 * be non-null because initViews copies it into the picker list.
	 */
	private String[] categoryNames;
	private String[] categoryValues;
	/**
	 * Index into both category arrays, -1 until one is chosen.
	 */
	private int selectedPosition;

	private OptionPickerDialog categoryDialog;
	GridView gridView;
	MediaGridAdapter mediaAdapter;

	ProgressDialog progressDialog;
	/**
	 * Set when onCreate opened the picker or camera, so that if the first result is not RESULT_OK
	 * the activity closes.
	 */
	private boolean pickerLaunched = false;
	com.android.volley.toolbox.v uploader = new com.android.volley.toolbox.v();
	/**
	 * Set by onDismiss when the progress dialog closes while no upload runs; uploadImages then
	 * sends only the submit request instead of uploading files.
	 */
	private boolean dismissedBeforeUpload = false;
	/**
	 * True while files are uploading; onDismiss then asks before giving up, and onUploadProgress
	 * reports only while it is set.
	 */
	boolean uploading = false;
	/**
	 * Post id from the last uploadImages or uploadVideo call, passed to submitPost.
	 */
	String uploadId = "";

	/**
	 * Full path of the camera output file, set before the camera opens and added to the selection
	 * on request code 8.
	 */
	private String mediaPath = "";
	/**
	 * Path of the recorded video, null when there is none; if it is set, onSendClicked counts the
	 * post as having media.
	 */
	private String videoPath = null;
	private View videoContainer;
	private ImageView previewImage;
	private boolean videoSelected = false;
	/**
	 * Per-batch counters, reset by uploadFiles and read by onUploadProgress.
	 */
	int uploadedCount = 0;
	int failedCount = 0;

	TextView tipsText;
	String mediaType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 未登录状态弹出登录界面
		PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
		// Without the login flag the login screen opens with request code 2; onActivityResult
		// finishes this activity if that returns anything but RESULT_OK.
		if (!prefsHelper.getBoolean("preference_key_is_login")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 2);
		}
		initLayout();
		requestQueue = Volley.newRequestQueue(this);
		postType = getIntent().getIntExtra("INTENT_KEY_POST_TYPE", -1);
		categoryNames = getIntent().getStringArrayExtra("INTENT_KEY_PARAM");
		categoryValues = getIntent().getStringArrayExtra("INTENT_KEY_PARAM_2");

		switch (postType) {
		case 1:
			openImagePicker();
			pickerLaunched = true;
			break;
		case 2:
			openCamera();
			pickerLaunched = true;
			break;
		default:
			break;
		}
		initViews();
		ImageFileSaver.init();
		// A preselected category is applied only after initViews, because selectCategory needs the
		// radio button and dialog that initViews creates.
		selectedPosition = getIntent().getIntExtra("INTENT_KEY_POS", -1);
		if (selectedPosition != -1) {
			selectCategory(selectedPosition);
		}
		// Caps the selection at 9 images, the same limit that the grid's add cell and the camera
		// result check read.
		MediaSelection.setMaxCount(9);

	}

	protected void initLayout() {
		setContentView(R.layout.activity_publish);
	}

	public void initViews() {
		hintEditText = (EditText) findViewById(R.id.content_post_activity_editText);
		LogUtils.logDebug("mType ==" + postType);
		if (postType == 0) {
			hintEditText.setHint(R.string.post_moments_hint);
		} else if (postType == 3) {
			hintEditText.setHint(R.string.post_paikder_hint);
		}
		gridView = (GridView) findViewById(R.id.content_post_activity_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mediaAdapter = new MediaGridAdapter(this);
		// Starts the background thumbnail load before the adapter is attached; onStart repeats it
		// each time the activity becomes visible.
		mediaAdapter.refresh();
		gridView.setAdapter(mediaAdapter);
		gridView.setOnItemClickListener(new PublishedGridClickListener(this));

		categoryRadio = (RadioButton) findViewById(R.id.content_post_activity_rbt_category);
		OptionPickerDialog.Builder builder = new OptionPickerDialog.Builder(this);

		ArrayList list = new ArrayList();
		// Arrays.asList throws on a null array, so the activity needs the INTENT_KEY_PARAM extra.
		list.addAll(Arrays.asList(categoryNames));
		GenericListAdapter adapter = new GenericListAdapter(
				this, ContentItemText.class, list);
		builder.setTitle(R.string.pelease_select).setAdapter(adapter)
				.setOnSelectListener(new CategorySelectListener(this))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		categoryDialog = builder.build();

		// Uses the same view id as hintEditText, so both fields refer to one editor.
		contentEditText = (EditText) findViewById(R.id.content_post_activity_editText);
		progressDialog = DialogUtils.createProgressDialog(this,
				R.string.sending);
		// The activity is the dismiss listener, so closing this dialog runs onDismiss.
		progressDialog.setOnDismissListener(this);

		previewImage = (ImageView) findViewById(R.id.content_post_activity_preview);
		videoContainer = findViewById(R.id.content_post_video_view);
		tipsText = (TextView) findViewById(R.id.post_pic_and_video_tips_tv);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;

		}
		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilds the thumbnails on each return, so images picked in another screen show up in
		// the grid.
		if (mediaAdapter != null) {
			mediaAdapter.refresh();
			mediaAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection lists are static, so they are cleared here; otherwise the next publish
		// screen would start with these images.
		MediaSelection.bitmaps.clear();
		MediaSelection.paths.clear();
		MediaSelection.loadIndex = 0;
		// Cancels every pending request before stopping the queue.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		gridView = null;
		mediaAdapter = null;
		categoryRadio = null;
		contentEditText = null;
		categoryNames = null;
		categoryValues = null;
		categoryDialog = null;
		progressDialog = null;
		uploader = null;
	}

	public void onSelectCategoryClicked(View view) {
		categoryDialog.show();
	}

	public void selectCategory(int position) {
		selectedPosition = position;
		// position must be a valid index into categoryNames, or an ArrayIndexOutOfBoundsException
		// is thrown.
		categoryRadio.setText(categoryNames[position]);
		categoryDialog.dismiss();
	}

	public void onSendClicked(View view) {
		String content = contentEditText.getText().toString();
		// Only the extensions of the selected images are kept, renamed by their order; see
		// buildUploadNames.
		final String[] uploadNames = buildUploadNames(getSelectedFileNames());
		// A send needs text, at least one image or a video; otherwise it stops with a toast.
		if (TextUtils.isEmpty(content) && uploadNames.length == 0
				&& videoPath == null) {
			Toast.makeText(this, "发表内容为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String category;
		// Without category values the post goes out with an empty category; otherwise a chosen
		// index in range is required.
		if (categoryValues == null || categoryValues == null) {
			category = "";
		} else {
			if (selectedPosition < 0 || selectedPosition >= categoryValues.length) {
				Toast.makeText(this, "类别选择出错", Toast.LENGTH_SHORT).show();
				return;
			}
			category = categoryValues[selectedPosition];
		}
		// Both flags are cleared before each send, so a dismissal from an earlier attempt cannot
		// redirect this one.
		uploading = false;
		dismissedBeforeUpload = false;
		progressDialog.setMessage(getString(R.string.sending));
		String userId = PrefsHelper.getInstance(this).getString(
				"preference_user_id");

		String temp = null;
		// No images and no video means a text post, which post type 3 refuses. A selected video
		// wins over images.
		if (uploadNames.length == 0 && videoPath == null) {
			// 判断该帖子是文字、图片还是视频
			if (postType == 3) {
				Toast.makeText(this, "请添加视频", Toast.LENGTH_SHORT).show();
				return;
			}
			mediaType = "text";
		} else if (videoSelected) {
			mediaType = "video";
		} else {
			mediaType = "image";
		}
		// Sends only the video's file name, for example /sdcard/a/v.mp4 becomes v.mp4, or null
		// when there is no video.
		temp = videoPath == null ? null : videoPath.substring(videoPath
				.lastIndexOf("/") + 1);
		LogUtils.logDebug("Publish1");
		sendPublishRequest(category, userId, content, uploadNames, temp,
				mediaType);
	}

	public void sendPublishRequest(String category, String userId,
			String content, final String[] uploadNames, String temp,
			String mediaType) {
		ApiRequests.postSummaryWithTags(requestQueue, createSummaryCallback(),
				category, userId, content, uploadNames, temp, mediaType);
	}

	/**
	 * Overridable, so a subclass can handle the post response in its own way.
	 */
	protected ResponseCallback<Summary> createSummaryCallback() {
		return new SummaryResponseCallback(this);
	}

	/**
	 * 帖子发表后上传图片，id 必须为数字
	 */
	void uploadImages(String[] paths, String id) {
		try {
			// A non-numeric id goes straight to onUploadFailed while uploadId still holds its
			// previous value.
			Integer.parseInt(id);
		} catch (NumberFormatException e) {
			onUploadFailed();
			return;
		}
		uploadId = id;
		// If the progress dialog was closed before uploading began, no file is sent and only the
		// submit request goes out.
		if (dismissedBeforeUpload) {
			submitPost(uploadId);
		} else {
			uploading = true;
			// Rewrites the caller's array in place to ImageFileSaver.savePath plus the lowercased
			// file name, for example /DCIM/IMG_1.JPG becomes savePath + img_1.jpg.
			for (int i = 0; i < paths.length; i++) {
				String path = paths[i];
				String name = path.substring(path.lastIndexOf("/") + 1);
				paths[i] = ImageFileSaver.savePath
						+ name.toLowerCase(Locale.getDefault());
				LogUtils.logDebug("new path=" + paths[i]);
			}
			uploadFiles(paths, id);
		}
	}

	private void uploadFiles(String[] paths, String id) {
		// Counters restart for each batch; one listener instance is shared by every file and holds
		// the rewritten paths.
		uploadedCount = 0;
		failedCount = 0;
		String url = ConfigManager.getInstance().getConfigUrl(
				"th.jx.app.upload");
		UploadResultListener listener = new UploadResultListener(this, paths);
		for (int i = 0; i < paths.length; i++) {
			String path = paths[i];
			// File i is named i plus its lowercased extension, the same names buildUploadNames
			// gives for the same order: the second file x.png goes as 1.png. A path with no '.'
			// makes substring(-1) throw.
			String name = i + path.substring(path.lastIndexOf("."));
			uploader.a(url, paths[i], listener, id,
					name.toLowerCase(Locale.getDefault()), getImageUploadType());
		}
	}

	/**
	 * No image upload type here; a subclass can return its own.
	 */
	public String getImageUploadType() {
		return null;
	}

	/**
	 * Reports only while uploading is set. The success flag is not read; the outcome comes from
	 * the two counters.
	 */
	void onUploadProgress(int total, boolean success) {
		if (uploading) {
			String successText = "成功上传 " + uploadedCount + " 张";
			String failedText = failedCount > 0 ? ",失败" + failedCount + "张"
					: "";
			progressDialog.setMessage("共 " + total + " 张: " + successText
					+ failedText);
			LogUtils.logDebug("size=" + total + " success =" + uploadedCount
					+ " error=" + failedCount);
			// 全部图片处理完后判断结果
			if (uploadedCount + failedCount == total) {
				if (uploadedCount == total) {
					onUploadSucceeded();
				} else {
					onUploadFailed();
				}
			}
		}
	}

	/**
	 * Sends the recorded video under its own file name with the post id; videoPath must be
	 * non-null here.
	 */
	void uploadVideo(String id) {
		uploading = true;
		uploadId = id;
		progressDialog.setMessage("正在上传视频...");
		String url = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.upload.video");
		VideoUploadListener listener = new VideoUploadListener(this);
		String name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
		uploader.a(url, videoPath, listener, id, name, getVideoUploadType());
	}

	public String getVideoUploadType() {
		return "momentsvideo";
	}

	/**
	 * Ends the upload, sends the submit request for uploadId anyway and shows a network error
	 * toast; the activity stays open.
	 */
	final void onUploadFailed() {
		progressDialog.dismiss();
		uploading = false;
		submitPost(uploadId);
		Toast.makeText(this, R.string.operater_error_check_net,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Ends the upload and closes the activity with RESULT_OK.
	 */
	final void onUploadSucceeded() {
		uploading = false;
		progressDialog.dismiss();
		Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Returns a new array, so uploadImages can rewrite its entries without changing
	 * MediaSelection.paths.
	 */
	final String[] getSelectedPaths() {
		String[] temps = new String[MediaSelection.paths.size()];
		for (int i = 0; i < temps.length; i++) {
			temps[i] = new String(MediaSelection.paths.get(i));
		}
		return temps;

	}

	/**
	 * Keeps only each extension, prefixed by its index and lowercased: [IMG_1.JPG, b.png] gives
	 * [0.jpg, 1.png]. Each name needs a '.', or substring(-1) throws.
	 */
	private String[] buildUploadNames(String[] paths) {
		String[] names = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			names[i] = i + paths[i].substring(paths[i].lastIndexOf("."));
			names[i] = names[i].toLowerCase(Locale.getDefault());
		}
		return names;
	}

	/**
	 * 得到内容中的图片名
	 */
	private String[] getSelectedFileNames() {
		// Takes only the name part of each selected path, in selection order.
		String[] temps = new String[MediaSelection.paths.size()];
		for (int i = 0; i < temps.length; i++) {
			String path = MediaSelection.paths.get(i);
			File file = new File(path);
			temps[i] = file.getName();
		}
		return temps;
	}

	/**
	 * Posts the id, formatted by ImageUrlBuilder, to the th.jx.app config URL; nothing here reads
	 * the response.
	 */
	final void submitPost(String summaryId) {
		ApiRequest<ResultBean> requestBean = new ApiRequest<ResultBean>();
		String url = ConfigManager.getInstance().getConfigUrl("th.jx.app");
		String data = ImageUrlBuilder.build(summaryId);
		requestBean.buildRequest(requestQueue, url, data, ResultBean.class);
	}

	public void onPlayClicked(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Hands the video file to any app that plays video/mp4.
		intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/mp4");
		startActivity(intent);
	}

	public void onDelClicked(View view) {
		// Returns to image mode: hides the video preview, shows the grid and forgets the video.
		videoContainer.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		previewImage.setImageBitmap(null);
		videoPath = null;
		videoSelected = false;
	}


	final void openImagePicker() {
		Intent i = new Intent(this, ImageBucketActivity.class);

		// Request code 7 has no case in onActivityResult; the grid shows the new choice when
		// onStart refreshes it.
		startActivityForResult(i, 7);
	}

	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Creates the output folder on external storage if needed and names the photo after the
		// current time in milliseconds; mediaPath keeps the full path until the result arrives.
		this.mediaPath = Environment.getExternalStorageDirectory()
				+ "/zhihuijizhou/";
		File mediaPath = new File(this.mediaPath);

		if (!mediaPath.exists()) {
			mediaPath.mkdirs();
		}

		File mediaFile = new File(mediaPath, System.currentTimeMillis() + ".jpg");

		this.mediaPath = mediaFile.getPath();

		Uri uri = Uri.fromFile(mediaFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 8);
	}

	final void openVideoRecorder() {
		// The recorder is not given mediaPath; the video's path comes back in the result's path
		// extra.
		Intent intent = new Intent(this, VideoRecodeActivity.class);

		this.mediaPath = Environment.getExternalStorageDirectory()
				+ "/zhihuijizhou/";
		File mediaPath = new File(this.mediaPath);

		if (!mediaPath.exists()) {
			mediaPath.mkdirs();
		}
		File mediaFile = new File(mediaPath, System.currentTimeMillis() + ".mp4");
		this.mediaPath = mediaFile.getPath();

		startActivityForResult(intent, 9);
	}

	/**
	 * 页面返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the first result after an auto-opened picker or camera can close the activity, and
		// the flag is cleared even when that result succeeds.
		if (pickerLaunched) {
			pickerLaunched = false;
			if (resultCode != RESULT_OK) {
				finish();
			}
		}
		switch (requestCode) {
		case 8:
			// A camera result always switches back to image mode and drops any video. It then adds
			// the photo only if one was taken and the 9-image cap is not reached.
			videoContainer.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			videoPath = null;
			videoSelected = false;
			if (MediaSelection.paths.size() < MediaSelection
					.getMaxCount()
					&& resultCode == RESULT_OK) {
				MediaSelection.paths.add(mediaPath);
			}
			break;
		case 9:
			if (resultCode == RESULT_OK) {

				// A recorded video replaces the grid with its preview, a thumbnail built at size
				// 400, and makes the next send a video post.
				videoContainer.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				videoPath = data.getStringExtra("path");
				previewImage.setImageBitmap(VideoRecodeActivity
						.createThumbnail(videoPath, null, 400));
				videoSelected = true;

			}
			break;
		case 2:
			if (resultCode != RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// If dismissed while files upload, an alert offers two choices with their own listeners;
		// if dismissed otherwise, the next uploadImages call skips the files.
		if (uploading) {
			DialogUtils.createAlertDialog(this, R.string.hint,
					R.string.notice_cancel_upload,
					new RetryUploadClickListener(this),
					new ShowUploadDialogClickListener(this)).show();
		} else {
			dismissedBeforeUpload = true;
		}
	}

	/**
	 * Shows one thumbnail per MediaSelection bitmap plus a trailing add cell, so getCount is the
	 * bitmap count plus one; thumbnails reload on a new thread, and the handler for it is held
	 * here.
	 */
	@SuppressLint("HandlerLeak")
	public class MediaGridAdapter extends BaseAdapter {
		final PublishedActivity activity = PublishedActivity.this;

		private LayoutInflater inflater;
		private int selectedIndex = -1;
		Handler refreshHandler = new GridRefreshHandler(this);

		public MediaGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		public void refresh() {
			reloadThumbnails();
		}

		@Override
		public int getCount() {
			return MediaSelection.bitmaps.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses the recycled row's holder, so the image view is looked up only once per row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The trailing "add" cell sits at index thumbnails.size(). When that index equals the
			// max count (9), the selection is full and the cell is hidden. Because convertView is
			// recycled, visibility is set back to VISIBLE before each use.
			holder.thumbnail.setVisibility(View.VISIBLE);
			if (position == MediaSelection.bitmaps.size()) {
				holder.thumbnail.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == MediaSelection.getMaxCount()) {
					holder.thumbnail.setVisibility(View.GONE);
				}
			} else {
				holder.thumbnail.setImageBitmap(MediaSelection.bitmaps
						.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView thumbnail;
		}

		public void reloadThumbnails() {
			new Thread(new ImageLoadRunnable(this)).start();
		}

	}

	//媒体弹窗触发的事件
	public class MediaPickerPopup extends PopupWindow {

		/**
		 * A full-screen popup that rises from the bottom of parent with camera, photo, video and
		 * cancel buttons. Each button gets a listener that holds both the popup and the activity.
		 */
		public MediaPickerPopup(Context context, View parent) {
			super();
			View pickerView = View.inflate(context,
					R.layout.item_popupwindows, null);

			pickerView.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) pickerView
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(pickerView);
			// The popup is shown from the constructor, so creating one displays it at once.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button btnlCamera = (Button) pickerView
					.findViewById(R.id.item_popupwindows_camera);
			Button btnPhoto = (Button) pickerView
					.findViewById(R.id.item_popupwindows_Photo);
			Button btnCancel = (Button) pickerView
					.findViewById(R.id.item_popupwindows_cancel);
			Button btnVideo = (Button) pickerView
					.findViewById(R.id.item_popupwindows_video);

			btnlCamera.setOnClickListener(new PopupFirstOptionListener(this, PublishedActivity.this));
			btnPhoto.setOnClickListener(new PopupSecondOptionListener(this, PublishedActivity.this));
			btnCancel.setOnClickListener(new PopupDismissListener(this, PublishedActivity.this));
			btnVideo.setOnClickListener(new PopupThirdOptionListener(this, PublishedActivity.this));
		}
	}

}
