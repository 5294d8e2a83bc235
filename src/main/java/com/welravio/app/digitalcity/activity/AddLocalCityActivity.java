/*
 * Hosts a web form for posting a local item in a WebView that calls back into this activity under
 * the name local_js. onCreate checks the login and loads a page whose URL is built from a config
 * root and menuId. Pictures picked from the gallery or camera collect in the static MediaSelection
 * lists, are compressed on worker threads and are shown on the page. publishContent posts the form
 * JSON together with indexed image names. uploadImages, given the post id, sends the compressed
 * files and counts the results in successCount and failCount until updateUploadProgress closes the
 * screen. localMode chooses between a plain post and a post under a content summary.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.testpic.ImageBucketActivity;
import com.example.testpic.ImageFileSaver;
import com.example.testpic.MediaSelection;
import com.example.testpic.PhotoActivity;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ApiRequests;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.SummaryManager;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class AddLocalCityActivity extends BaseConfigActivity implements DialogInterface.OnDismissListener {


    /**
     * Shows the submit progress and the running upload tally. This activity is its dismiss
     * listener, so dismissing it, by the user or by the code, runs onDismiss.
     */
    ProgressDialog submitDialog;

    /**
     * Shown by uploadPendingPics while newly selected pictures are prepared on a worker thread.
     */
    ProgressDialog uploadDialog;

    /**
     * Read only by showPic in MODE_SUMMARY; while it is null, tapping a picture in that mode does
     * nothing.
     */
    Summary summary;

    com.android.volley.toolbox.v uploader = new com.android.volley.toolbox.v();

    /**
     * Taken from INTENT_KEY_PARAM_2; it picks the page add_<menuId>.html and is sent with every
     * post, delete and file upload.
     */
    private String menuId;

    /**
     * Taken from INTENT_KEY_PARAM; used as the parent id in summary-mode posts and when reloading
     * the summary.
     */
    private String contentId;

    /**
     * Set when submitDialog is dismissed while no upload runs; a later uploadImages call then
     * deletes the post by its id instead of sending files.
     */
    private boolean dialogDismissed = false;

    /**
     * True from the start of file uploads until success or error. While it is false,
     * updateUploadProgress ignores reports and onDismiss skips the cancel prompt.
     */
    boolean uploading = false;
    /**
     * Holds the last post id accepted by uploadImages.
     */
    String publishType = "";
    /**
     * 拍摄的图片地址
     */
    private String cameraPath = "";
    /**
     * 启动的模式
     */
    int localMode = MODE_DEFAULT;
    static int MODE_DEFAULT = 0;
    static int MODE_SUMMARY = 1;

    boolean destroyed = false;

    WebView webView;

    /**
     * Created in onCreate and shared by every request of this screen; onDestroy cancels, stops and
     * drops it.
     */
    private com.android.volley.RequestQueue requestQueue;

    protected LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrefsHelper helper = PrefsHelper.getInstance(this);

        // Without a login, LoginActivity opens with request code 2 and the rest of onCreate still
        // runs. onActivityResult then closes this screen unless the login returns RESULT_OK.
        boolean isLogin = helper.getBoolean("preference_key_is_login");
        if (!isLogin) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,2);
        }

        setContentView(R.layout.activity_add_localcity);

        // Falls back to MODE_DEFAULT when the extra is absent.
        localMode = getIntent().getIntExtra("INTENT_KEY_LOCAL_MODE",MODE_DEFAULT);

        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

        String title = getIntent().getStringExtra("INTENT_KEY_TITLE");
        contentId = getIntent().getStringExtra("INTENT_KEY_PARAM");
        menuId = getIntent().getStringExtra("INTENT_KEY_PARAM_2");

        /**
         * 显示title
         */
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }

        /***
         * 初始化webview
         */
        initWebView();

        submitDialog = DialogUtils.createProgressDialog(this, R.string.submiting);
        submitDialog.setOnDismissListener(this);

        uploadDialog = DialogUtils.createStyledProgressDialog(this);

        loadingView = (LoadingView) findViewById(R.id.id_summary_loading_view);
        loadingView.bringToFront();

        String url = "";

        /**
         * 根据类别加载相应的页面
         */

        String urlRoot = ConfigManager.getInstance().getConfigUrl("th.jx.feed.local.html");

        // For menuId "recruit" this gives the config root followed by add_recruit.html. A missing
        // extra yields add_null.html, since concatenating a null String writes "null".
        String page = "add_" + menuId + ".html";

        url = urlRoot + page;

        webView.loadUrl(url);

    }

    /**
     * webview的处理
     */
    private void initWebView() {

        webView = (WebView) findViewById(R.id.id_add_localcity_webview);
        WebSettings settings = webView.getSettings();

        // The form page needs JavaScript and DOM storage, and caching is off so each load fetches
        // the page again.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The page reaches publish, initAll, toast, getPic and showPic through the name local_js;
        // only methods marked @JavascriptInterface are exposed to it.
        webView.addJavascriptInterface(this, "local_js");

        // A colour of zero is fully transparent, so the activity background shows through the
        // page.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new AddLocalCityWebViewClient(this));
    }


    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();

        // These selection lists are static and outlive the activity, so they are emptied here to
        // keep pictures from reappearing on the next visit.
        MediaSelection.bitmaps.clear();
        MediaSelection.paths.clear();
        MediaSelection.loadIndex = 0;

        webView  = null;
        // The filter accepts every request, so all pending calls are cancelled before their
        // callbacks can reach this finished activity.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;

        menuId = null;
        contentId = null;
        submitDialog = null;
        uploadDialog = null;
        uploader = null;


    }

    /**
     * 处理webview返回的消息
     */
    @JavascriptInterface
    public void publish(String jsonData) {
        LogUtils.logDebug("publish data:" + jsonData);
        // WebView calls JavaScript interface methods on a background thread, so the work is handed
        // to the UI thread.
        runOnUiThread(new AddLocalCityLoadTask(this,jsonData));

    }


    /**
     * 在网页加载完毕后,初始化整个页面
     * webview调用该方法显示数据
     */
    @JavascriptInterface
    public void initAll() {
        runOnUiThread(new AddLocalCityFeedTask(this));
    }

    /**
     * 不能省略，参与web交互
     */
    @JavascriptInterface
    public void toast(String msg) {
        LogUtils.logDebug("toast data:" + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * webview添加图片
     */
    @JavascriptInterface
    public void getPic(int maxCount) {

        // The limit is stored first, and the task is posted to run 50 ms later, so the limit is
        // already set when that task runs.
        MediaSelection.setMaxCount(maxCount);

        webView.postDelayed(new AddLocalCityWebViewTask(this), 50);
        DialogUtils.createSearchProgressDialog(this);

    }

    /**
     * 显示图片
     */
    @JavascriptInterface
    public void showPic(int pos) {
        LogUtils.logDebug("showPic pos=" + pos);
        // Default mode opens PhotoActivity with request code 100, and a RESULT_OK from it makes
        // compressAllPics rebuild the page's pictures. Summary mode opens ImageBrowerActivity on
        // the summary's image URLs at pos.
        if(localMode == MODE_DEFAULT){
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("ID", pos);
            startActivityForResult(intent,100); //100表示是显示图片进来的
        } else if(localMode == MODE_SUMMARY){
            if(summary != null){
                Intent intent = new Intent(this, ImageBrowerActivity.class);
                intent.putExtra("INTENT_KEY_PARAM",summary.getContent().getImageUrls());
                intent.putExtra("INTENT_KEY_GALLERY_POSITION",pos);
                startActivity(intent);
            }
        }
    }

    /**
     * jsonData is sent as given with an images field appended and no closing brace added, so the
     * page must supply text that still forms the intended body once this suffix is added.
     */
    void publishContent(String jsonData) {
        StringBuilder jb = new StringBuilder();
        jb.append(jsonData);
        String[] filePaths = getPicNames();
        // Each file name becomes its index plus its lowercased extension, so IMG_5.JPG and b.png
        // give "0.jpg" and "1.png", appended as ,"images":["0.jpg","1.png"]. Every selected name
        // needs a dot, since substring cuts at the last one.
        String[] fileNames = buildFileNames(filePaths);
        // With no pictures the array is empty and the images field is left out.
        if (fileNames != null && fileNames.length > 0) {
            jb.append(",\"images\":[");
            for (int i = 0; i < fileNames.length; i++) {
                jb.append("\"" + fileNames[i] + "\"");
                if (i < fileNames.length - 1)
                    jb.append(",");
            }
            jb.append("]");

        }

        String userId = PrefsHelper.getInstance(this).getString("preference_user_id");
        ResponseCallback callback = new AddLocalCityUploadCallback(this,fileNames);
        // Default mode posts under menuId; summary mode posts under contentId, with the user id in
        // an array.
        if(localMode == MODE_DEFAULT){
            ApiRequests.postSummaryWithList(requestQueue, callback,
                    menuId, userId, jb.toString(), (String[]) null);
        } else if(localMode == MODE_SUMMARY){
            ApiRequests.postSummaryListMiddle(requestQueue,callback,contentId,menuId,new String[]{userId},jb.toString(),null);
        }
    }

    /**
     * Any id that is not an integer, such as "abc", shows the network error and uploads nothing.
     * The paths are rewritten inside the caller's array itself before the upload.
     */
    void uploadImages(String[] filePaths, String id) {
        try {
            Integer.parseInt(id);
        } catch (NumberFormatException e) {
            showUploadError();
            return;
        }
        publishType = id;

        // If the user dismissed the submit dialog before this call, the post created for id is
        // removed rather than completed.
        if (dialogDismissed) {
            deleteById(publishType);
        } else {
            uploading = true;

            //替换image的路径
            for(int i=0; i < filePaths.length;i++){
                // Uploads read the compressed copy in ImageFileSaver.savePath, named by the
                // lowercased original name. For example, /sdcard/DCIM/IMG_01.JPG becomes savePath
                // + "img_01.jpg", so a file by that name must exist there.
                String url = filePaths[i];
                String name = url.substring(url.lastIndexOf("/")+1);
                filePaths[i] = ImageFileSaver.savePath + name.toLowerCase(Locale.getDefault());
                LogUtils.logDebug("new path="+filePaths[i]);
            }
            uploadFiles(filePaths,id);
        }
    }

    /**
     * 上传图片文件
     */
    private void uploadFiles(String[] imgUrls, String id) {

        // The counters restart for every batch, since updateUploadProgress finishes when their sum
        // reaches the file count.
        successCount = 0;
        failCount = 0;
        String uploadUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app.upload");

        AddLocalCityImageUploadListener callback = new AddLocalCityImageUploadListener(this,imgUrls);

        for (int i = 0; i < imgUrls.length; i++) {
            String filePath = imgUrls[i];
            //文件名加上序号，避免重名
            String fileName = i + filePath.substring(filePath.lastIndexOf("."));
            uploader.a(uploadUrl, imgUrls[i], callback, id, fileName.toLowerCase(Locale.getDefault()), menuId);
        }
    }

    int successCount = 0;
    int failCount = 0;
    int deleteCount = 0;

    /**
     * 滚动更新上传信息
     */
    void updateUploadProgress(int fileCount, boolean success) {

        if (uploading) {
            int finishCount = failCount + successCount;
            String successMsg = "成功上传 " + successCount + " 张";
            String failMsg = failCount > 0 ? ",失败" + failCount + "张" : "";
            String message = "共 " + fileCount + " 张: " + successMsg + failMsg;
            submitDialog.setMessage(message);
            LogUtils.logDebug("upload mseesge="+message);
            if (finishCount == fileCount) {
                onUploadSuccess();
            }
        }
    }

    /**
     * Ends the upload state and reports a network problem, while the screen stays open.
     */
    final void showUploadError() {
        submitDialog.dismiss();
        uploading = false;
        Toast.makeText(this, R.string.operater_error_check_net,
                Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns RESULT_OK to the caller and closes the screen.
     */
    final void onUploadSuccess() {
        uploading = false;
        submitDialog.dismiss();
        Toast.makeText(this, "发布成功,请等待审核！", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Copies the current selection into an array, so later changes to MediaSelection.paths do not
     * affect the result.
     */
    final String[] getSelectedPaths() {
        String[] filePaths = new String[MediaSelection.paths.size()];
        for (int i = 0; i < filePaths.length; i++) {
            String path = new String(MediaSelection.paths.get(i));
            filePaths[i] = path;
        }

        return filePaths;
    }

    private String[] buildFileNames(String[] filePaths) {
        String[] fileNames = new String[filePaths.length];
        for (int i = 0; i < filePaths.length; i++) {
            fileNames[i] = i + filePaths[i].substring(filePaths[i].lastIndexOf("."));
            fileNames[i] = fileNames[i].toLowerCase(Locale.getDefault());
        }
        return fileNames;
    }

    /**
     * Returns only the last path segment of each selected file, in selection order.
     */
    private String[] getPicNames() {
        String[] fileNames = new String[MediaSelection.paths.size()];

        for (int i = 0; i < fileNames.length; i++) {
            String path = MediaSelection.paths.get(i);
            fileNames[i] = new File(path).getName();
        }

        return fileNames;
    }

    /**
     * No callback is passed, so whether the delete succeeds is not reported here.
     */
    final void deleteById(String id) {
        ApiRequests.postResultPair(requestQueue, null, menuId,id);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (uploading) {
            DialogUtils.createAlertDialog(this,R.string.hint,R.string.notice_cancel_upload ,new AddLocalCityPositiveListener(this),new AddLocalCityCancelListener(this)).show();
        } else {
            dialogDismissed = true;
        }
    }



    final void openBucketPicker() {
        Intent intent = new Intent(this, ImageBucketActivity.class);
        startActivityForResult(intent, 7);
    }

    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes to a folder under external storage, created on demand, in a file named by
        // the current time in milliseconds plus .jpg. cameraPath keeps that full path for request
        // code 8.
        cameraPath = Environment.getExternalStorageDirectory() + "/zhihuijizhou/";
        File file = new File(cameraPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(cameraPath, String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraPath = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    uploadPendingPics();
                }
                break;
            case 8:
                // The photo is added only if the camera returned RESULT_OK and the limit is not
                // yet reached. uploadPendingPics still runs, and it returns at once if nothing is
                // selected.
                if (MediaSelection.paths.size() < MediaSelection.getMaxCount() && resultCode == RESULT_OK) {
                    MediaSelection.paths.add(cameraPath);
                }
                uploadPendingPics();

                break;
            case 100:  //显示图片的结果
                if(resultCode == RESULT_OK){
                    compressAllPics();
                }
                break;
            // Request 2 is the login started in onCreate; any result other than RESULT_OK closes
            // this screen.
            case 2:
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Nothing happens with an empty selection. Otherwise a worker thread starts, uploadDialog
     * shows, and a task is posted to run 50 ms later.
     */
    private void uploadPendingPics() {
        if (MediaSelection.paths.size() == 0) {
            return;
        }

        startUploadThread();
        uploadDialog.show();
        webView.postDelayed(new AddLocalCityRefreshTask(this), 50);
    }

    /**
     * 启动上传线程
     */
    public void startUploadThread() {
        new Thread(new ImagePreloadTask(this)).start();

    }

    /**
     * 压缩准备上传的图片
     */
    final void compressAllPics() {

        //压缩图片前，先删除cache中的图片信息
        deleteCount = 0;
        // The page is told to drop its pictures first. If storage is not mounted, the method
        // returns after that step and nothing is compressed.
        webView.loadUrl("javascript:delPics()");

        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            LogUtils.logWarning("Sd card unmount");
            return;
        }

        //这个计数用来判断压缩是否都结束
        int selected = MediaSelection.paths.size();
        for (int i = 0; i < selected; i++) {
            String path = MediaSelection.paths.get(i);

            // Each picture gets a new callback, and every callback is given the same total.
            AddLocalCityCallback callback = new AddLocalCityCallback(this,selected);

            compressPic(callback, path);
        }

    }

    /**
     * 压缩图片的线程类
     */
    private void compressPic(OnImageSavedListener callback, String path) {
        // Each picture is compressed on its own new thread, so a selection of n pictures starts n
        // threads at once.
        Runnable runnable = new BitmapCompressTask(this, path, callback);
        new Thread(runnable).start();
    }


    public interface OnImageSavedListener {
        void onCityNameReady(String name);
    }


    /**
     * Compresses at quality 50 into memory and encodes the bytes as Base64 on a single line; if an
     * IOException occurs, the result is an empty string. PNG ignores the quality value.
     */
    public String bitmapToBase64(Bitmap bm, Bitmap.CompressFormat format) {

        String result = null;
        ByteArrayOutputStream baos = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            baos = new ByteArrayOutputStream();
            bm.compress(format, 50, baos);
            baos.flush();
            baos.close();

            byte[] bytes = baos.toByteArray();
            result = Base64.encodeToString(bytes, Base64.NO_WRAP);
            stringBuffer.append(result);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuffer.toString();
    }

    final void submit() {
        submitContent();
    }

    /**
     * 重新加载当前内容的摘要信息
     */
    private void submitContent() {

        ContentTargetView targetView = new ContentTargetView();
        targetView.setId(contentId);
        targetView.setMenuId(menuId);

        SummaryManager.getInstance().loadSummary(requestQueue,new AddLocalCityCallback2(this),targetView);
    }

    /**
     * The popup fills the screen and shows itself at the bottom from inside the constructor, so
     * creating one displays it. menuId must be non-null, and "recruit" in any letter case hides
     * the video group.
     */
    public class AddLocalCityDialog extends PopupWindow {

        public AddLocalCityDialog(Context context, View parent) {

            View view = View.inflate(context, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.push_bottom_in_2));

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
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            if (menuId.equalsIgnoreCase("recruit")) {
                view.findViewById(R.id.item_popupwindows_video_group).setVisibility(View.GONE);
            }

            bt1.setOnClickListener(new AddLocalCityDialogSubmitListener(this,AddLocalCityActivity.this));

            bt2.setOnClickListener(new AddLocalCityDialogActionListener(this,AddLocalCityActivity.this));

            bt3.setOnClickListener(new AddLocalCityDialogDismissListener(this,AddLocalCityActivity.this));
        }

    }
}
