/*
 * Builds dialogs and small UI helpers. These cover alert dialogs with OK/Cancel buttons from app
 * string resources, spinner progress dialogs, a circular crop of a bitmap, JPEG saving,
 * soft-keyboard hiding and a login-gated jump to the personal center. The progress builders show
 * the dialog once so its window and views exist, adjust the layout, then hide it again, so callers
 * must call show() themselves. No state is kept; the login flag is read from PrefsHelper on each
 * call.
 */
package com.welravio.app.digitalcity.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.PersonalCenterActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DialogUtils {
    /**
     * titleId and messageId are string resource ids. A null listener leaves that button simply
     * closing the dialog, and the returned dialog is not yet shown.
     */
    public static Dialog createAlertDialog(Context context, int titleId, int messageId,
                                           DialogInterface.OnClickListener posLis,
                                           DialogInterface.OnClickListener negLis) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.ok, posLis);
        builder.setNegativeButton(R.string.cancel, negLis);
        return builder.create();
    }

    /**
     * Same as the resource-id version but takes literal strings despite the parameter names.
     */
    public static Dialog createAlertDialog(Context context, String titleId, String messageId,
                                           DialogInterface.OnClickListener posLis,
                                           DialogInterface.OnClickListener negLis) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.ok, posLis);
        builder.setNegativeButton(R.string.cancel, negLis);
        return builder.create();
    }

    /**
     * Builds a dialog with only an OK button and no cancel button.
     */
    public static Dialog createAlertDialog(Context context, String titleId, String messageId,
                                           DialogInterface.OnClickListener posLis) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.ok, posLis);
        return builder.create();
    }

    public static ProgressDialog createProgressDialog(Context context, int messageId) {
        // Resolves the resource and delegates, so the same hidden-dialog contract applies.
        String message = context.getResources().getString(messageId);
        return createProgressDialog(context, message);
    }

    /**
     * 搜索时的progress dialog
     */
    public static ProgressDialog createSearchProgressDialog(Context context) {
        // Cancelable with back and neither sized nor shown here, unlike createProgressDialog.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.setMessage("正在搜索....");
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        // The first show runs the dialog's onCreate. The hide at the end means the returned dialog
        // is hidden until a caller shows it; ShareHelper.onShare does that.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lParam = window.getAttributes();
        // Three quarters of MyApplication.screenWidth, e.g. 1080 gives 810 px; this relies on
        // screenWidth already holding the screen width.
        lParam.width = MyApplication.screenWidth * 3 / 4;
        LogUtils.logDebug("dialog width=" + lParam.width);
        window.setAttributes(lParam);
        dialog.hide();

        return dialog;
    }

    public static ProgressDialog createStyledProgressDialog(Context context) {
        // custom progress dialog
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setCanceledOnTouchOutside(false);
        // The first show inflates the platform progress layout; before it, findViewById for
        // progress and message would find nothing.
        dialog.show();

        View loadingBar = dialog.findViewById(android.R.id.progress);
        // The casts assume both platform views sit in a LinearLayout; any other parent layout
        // throws ClassCastException.
        LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) loadingBar.getLayoutParams();
        progressParams.setMargins(0, 0, 0, 0);
        loadingBar.setLayoutParams(progressParams);

        View message = dialog.findViewById(android.R.id.message);
        LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) message.getLayoutParams();
        messageParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        message.setLayoutParams(messageParams);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lParam = window.getAttributes();
        // The width comes in pixels from R.dimen.progress_dialog_width. alpha 1 keeps the dialog
        // opaque and dimAmount 0 leaves the screen behind it undimmed.
        lParam.width = context.getResources().getDimensionPixelSize(R.dimen.progress_dialog_width);
        lParam.alpha = 1.0f;
        lParam.dimAmount = 0.0f;
        window.setAttributes(lParam);
        dialog.hide();

        return dialog;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The radius is half the shorter side (integer division), which turns the square's rounded
        // rectangle into a circle. For 200x100 the rect is (50,0,150,100) with roundPx 50: a
        // centered circle of diameter 100.
        float roundPx = height / 2;

        // centered square area of the original bitmap
        int left, top, right, bottom;
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        } else if (height > width) {
            top = (height - width) / 2;
            bottom = top + width;
            roundPx = width / 2;
            left = 0;
            right = width;
        } else {
            bottom = height;
            right = width;
            top = 0;
            left = 0;
        }

        // The output keeps the input's full size; everything outside the circle stays transparent
        // rather than being cut away.
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(left, top, right, bottom);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // Clearing to transparent means only the circle carries alpha for the SRC_IN step.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opaque alpha of this color matters, since SRC_IN keeps source pixels only where
        // the destination is drawn.
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so pixels keep their positions.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Returns the file's absolute path, or null when opening or writing the file throws.
     */
    public static String saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // When compress returns false, the stream is only closed in finally and the path is
            // still returned.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    // May run after the close in the try; closing a FileOutputStream again has no
                    // further effect.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open. The decor view's
        // token is used, so no knowledge of the focused view is needed.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                .getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(EditText editText){
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's own window token, so the view must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void openPersonalCenter(Context context, String userId) {
        boolean isLogin = PrefsHelper.getInstance(context).getBoolean(
                "preference_key_is_login");
        // Not logged in shows a "please log in first" toast and opens nothing.
        if (!isLogin) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, PersonalCenterActivity.class);
            intent.putExtra("INTENT_KEY_PERSON_ID", userId);
            // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity; starting from a
            // non-activity context without it throws on Android.
            context.startActivity(intent);
        }

    }
}
