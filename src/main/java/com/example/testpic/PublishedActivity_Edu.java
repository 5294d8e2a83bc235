/*
 * Composes a post with up to nine photos taken from the camera or an album screen. The grid
 * adapter reads the static MediaSelection lists and adds one trailing add cell. A background
 * thread decodes new paths and posts code 1 to the adapter's handler, which redraws the grid on
 * the UI thread. Sending turns the selected paths into index-based names, and closing the sending
 * dialog either asks whether to cancel or is recorded. onDestroy clears the shared selection and
 * stops the request queue.
 */
package com.example.testpic;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.LoginActivity;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.io.File;
import java.util.Locale;

public class PublishedActivity_Edu extends BaseConfigActivity implements
		DialogInterface.OnDismissListener {

	GridView gridView;
	PhotoGridAdapter adapter;
	private EditText contentEdit;
	private AlertDialog categoryDialog;
	private RequestQueue requestQueue;
	ProgressDialog sendingDialog;
	private boolean loginPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the saved login flag is false, the login screen starts with request code 2.
		// onActivityResult finishes this screen unless that result is RESULT_OK, and the layout
		// below is still built in the meantime.
		if (!PrefsHelper.getInstance(this).getBoolean(
				"preference_key_is_login")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, 2);
		}
		setContentView(R.layout.activity_publish_edu);
		requestQueue = Volley.newRequestQueue(this); // 获取请求队列
		setupActionBar();
		initViews();

		ImageFileSaver.init();
		// The camera result in onActivityResult and the add cell in getView both compare against
		// this cap.
		MediaSelection.setMaxCount(9);
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Clearing all options, then setting home-as-up and title under a mask that also covers
		// show-home, leaves the home icon off.
		actionBar.setDisplayOptions(0);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE,
				ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
	}

	public void initViews() {
		gridView = (GridView) findViewById(R.id.content_post_activity_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotoGridAdapter(this);
		// Starts a background load from MediaSelection.loadIndex, so the grid fills in as refresh
		// messages arrive.
		adapter.refresh();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));

		contentEdit = (EditText) findViewById(R.id.content_post_activity_editText);

		sendingDialog = DialogUtils
				.createProgressDialog(this, R.string.sending);

		// Closing the sending dialog therefore goes through onDismiss.
		sendingDialog.setOnDismissListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// 第一步：弹出选择框
	public class SelectPhotoPopup extends PopupWindow {
		public SelectPhotoPopup(final Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			// The popup is full-screen and focusable and is shown at the bottom of parent inside
			// the constructor, so creating it is enough to display it.
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new PopupCameraListener(this,PublishedActivity_Edu.this));
			bt2.setOnClickListener(new PopupAlbumListener(this,PublishedActivity_Edu.this));
			bt3.setOnClickListener(new PopupCancelListener(this,PublishedActivity_Edu.this));
		}

	}

	/**
	 * 选择栏目
	 * 
	 * @param view
	 */
	public void onSelectCategoryClicked(View view) {
		// This screen is opened without category names, so no category dialog is built.
		if (categoryDialog != null)
			categoryDialog.show();
	}

	/**
	 * 点击发布按钮
	 * @param view
	 */
	public void onSendClicked(View view) {
		// With cancelOnDismiss cleared, closing the sending dialog is only recorded and does not
		// open the cancel prompt.
		cancelOnDismiss = false;
		dismissed = false;
		sendingDialog.setMessage(getString(R.string.sending));
		// 帖子内容
		String content = contentEdit.getText().toString();
		String[] images = getImageNames(); // 获取选择的图片名称
		String[] renamedFiles = renameFiles(images); // 将文件名称转换为序号加后缀
		// renameFiles never returns null, so this branch runs only when no paths are selected and
		// both arrays are empty.
		if (renamedFiles == null || renamedFiles.length == 0) {
			Toast.makeText(this, "请添加图片！", Toast.LENGTH_SHORT).show();
		} else {
			PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
			String userId = prefsHelper.getString("preference_user_id");
		}
	}

	/**
	 * Each name becomes its index plus the extension from the last dot, lowercased: {"IMG_1.JPG",
	 * "b.png"} becomes {"0.jpg", "1.png"}. A name with no dot makes lastIndexOf return -1, and
	 * substring then throws.
	 */
	private String[] renameFiles(String[] images) {
		String[] fileNames = new String[images.length];
		for (int i = 0; i < images.length; i++) {
			String image = images[i];
			int index = image.lastIndexOf(".");
			String suffix = image.substring(index);
			fileNames[i] = (i + suffix).toLowerCase(Locale.getDefault());
		}
		return fileNames;
	}

	/**
	 * 第二步，获取图片文件名字
	 * @return
	 */
	private String[] getImageNames() {
		// One entry per selected path, in the same order, keeping only the last segment through
		// File.getName.
		String[] photoPaths = new String[MediaSelection.paths.size()];
		for (int i = 0; i < photoPaths.length; i++) {
			String path = MediaSelection.paths.get(i);
			File file = new File(path);
			photoPaths[i] = file.getName();
		}
		return photoPaths;
	}

	/**
	 * CancelUploadConfirmListener passes this path to uploadFile again; it starts empty.
	 */
	String pendingPath = "";

	/**
	 *  第三步： 上传图片
	 * @param path
	 */
	void uploadFile(String path) {
		// The request gets this activity's Volley queue, the form URL from config key th.jx.app,
		// an image URL built from path, and ResultBean as the response class.
		ApiRequest<ResultBean> request = new ApiRequest<ResultBean>();
		//表单url
		String urlString = ConfigManager.getInstance().getConfigUrl("th.jx.app");
		//图片url
		
		String url = ImageUrlBuilder.buildUrl(path);
		request.buildRequest(requestQueue, urlString, url, ResultBean.class);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (adapter != null) {
			// Paths added by the camera or album while this screen was away are decoded by a new
			// loader thread from loadIndex on. The notify call redraws at once with what is
			// already loaded.
			adapter.refresh();
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("HandlerLeak")
	public class PhotoGridAdapter extends BaseAdapter {

		// 外部Activity，供刷新Handler使用
		final PublishedActivity_Edu activity = PublishedActivity_Edu.this;

		public PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void refresh() {

			loadImages();
		}

		@Override
		public int getCount() {
			// One cell per loaded bitmap plus the trailing add cell: 3 bitmaps give 4 cells, with
			// positions 0 to 2 as photos and 3 as the add icon.
			return MediaSelection.bitmaps.size() + 1;
		};

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reset first because a recycled view may have been the hidden add cell.
			holder.image.setVisibility(View.VISIBLE);

			if (position == MediaSelection.bitmaps.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));

				// At the cap the add cell is hidden: with a max of 9 and 9 bitmaps, position 9 is
				// the add cell and becomes GONE.
				if (position == MediaSelection.getMaxCount()) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(MediaSelection.bitmaps
						.get(position));
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			public ImageView image;
		}

		private LayoutInflater inflater;

		private int selectedPosition = -1;

		public void loadImages() {
			new Thread(new LoadImagesRunnable(this)).start();
		}

		/**
		 * The handler is built with the adapter in initViews on the UI thread, so loader messages
		 * are handled there, where views may be touched.
		 */
		Handler refreshHandler = new AdapterRefreshHandler(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// These are static, so they are reset here so that the next publish screen starts empty
		// and loads from index 0.
		MediaSelection.bitmaps.clear();
		MediaSelection.paths.clear();
		MediaSelection.loadIndex = 0;

		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		gridView = null;
		adapter = null;
		contentEdit = null;
		categoryDialog = null;
		sendingDialog = null;
		uploader = null;
	}

	com.android.volley.toolbox.v uploader = new com.android.volley.toolbox.v();
	private boolean dismissed = false;
	/**
	 * When true, closing the sending dialog opens a prompt about cancelling the upload; when
	 * false, it only sets dismissed.
	 */
	boolean cancelOnDismiss = false;

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (cancelOnDismiss) {
			// One prompt action goes to CancelUploadConfirmListener, which calls uploadFile with
			// pendingPath, and the other goes to ShowProgressDialogListener, which reopens the
			// sending dialog.
			android.app.Dialog alertDialog = DialogUtils.createAlertDialog(this,
					R.string.hint, R.string.notice_cancel_upload,
					new CancelUploadConfirmListener(this), new ShowProgressDialogListener(
							this));
			alertDialog.show();
		} else {
			this.dismissed = true;
		}
	}

	private String photoPath = "";// 照像存放路径

	private int uploadCount = 0;
	private int pendingCount = 0;

	/**
	 * 打开照相机
	 */
	final void openCamera() {
		// The app folder on external storage is created if missing, and the file is named by the
		// current time in milliseconds, for example 12345.jpg.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 按指定路径存放照片

		photoPath = Environment.getExternalStorageDirectory() + "/zhihuijizhou/";
		File albumDir = new File(photoPath);
		if (!albumDir.exists()) {
			albumDir.mkdirs();
		}

		File tempFile = new File(photoPath, String.valueOf(System
				.currentTimeMillis()) + ".jpg");
		// photoPath now holds the full file path, which onActivityResult adds under request code
		// 8.
		photoPath = tempFile.getPath();
		Uri imageUri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		this.startActivityForResult(intent, 8);
	}

	/**
	 * 打开相册
	 */
	final void openImageBucket() {
		Intent intent = new Intent(PublishedActivity_Edu.this, ImageBucketActivity.class);
		// Request code 7 falls to the default case in onActivityResult, which does nothing.
		startActivityForResult(intent, 7);
	}

	// 处理本Activity需要处理的请求
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (loginPending) {
			loginPending = false;
			if (resultCode != Activity.RESULT_OK) {
				finish();
			}
		}
		switch (requestCode) {
		case 2:
			// 检查登录操作是否成功
			if (resultCode != Activity.RESULT_OK) {
				finish();
			}
			break;
		case 8:
			// A camera photo is added only on RESULT_OK and while below the cap: with 9 paths and
			// a max of 9, the new path is not added.
			if (MediaSelection.paths.size() < MediaSelection.getMaxCount()) {
				if (resultCode == Activity.RESULT_OK) {
					MediaSelection.paths.add(photoPath);
				}
			}
			break;
		default:
			break;
		}

	}
}
