/*
 * Holds the helpers shared by the moments tests. They search the view tree (shown, first, row),
 * act on views and dialogs (click, tap, pullDown), hand activity results back (returnResult), and
 * set up photos for the album (photo and AlbumProvider). Most actions idle the main looper
 * afterwards, so work the app queued has run before the caller asserts. shown only counts views
 * that are visible and actually on screen, and row and the tests' checks build on it.
 */
package com.welravio.app.digitalcity.moments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;

import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/** A tall screen, so that a list shows several posts at once; sign-in, album and gesture helpers. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class MomentsTestBase extends AppTestBase {

    /**
     * Delivers the result code and intent that `from` set to `to`, as the answer to `request`;
     * callers peek the request before following the started activity so it is still at hand here.
     */
    static void returnResult(Activity to, Intent request, Activity from) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static MainActivity_new openMomentsTab(final MainActivity_new main, final String firstPost) {
        // This bottom bar button opens the moments tab; the wait holds until its list shows the
        // given post.
        main.findViewById(R.id.iv_main_bottom_forth).performClick();
        waitFor("moments", new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, firstPost) != null;
            }
        });
        return main;
    }

    /** The view with this text on the screen (not on a page beside it), or null. */
    static View shown(Activity activity, String text) {
        // Searches the whole window from its decor view.
        return shown(activity.getWindow().getDecorView(), text);
    }

    static View shown(View root, String text) {
        // A subtree that is not VISIBLE, or that has no part on screen, is pruned, so views on
        // pages beside the current one or scrolled out of view are never matched.
        if (root.getVisibility() != View.VISIBLE || !root.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // contentEquals needs the whole text to match character for character; a view whose text
        // merely contains it does not count.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first matching view wins when the text appears
            // twice.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (of the given type) that shows this text. */
    static <T extends View> T row(Activity activity, String text, Class<T> type) {
        // Climbs from the view showing the text to the nearest ancestor of the given type; the
        // result is null when the text is not shown.
        View v = shown(activity, text);
        while (v != null && !type.isInstance(v)) {
            v = (View) v.getParent();
        }
        return type.cast(v);
    }

    /**
     * The id is looked up under view, so the button belongs to that row and not to another row
     * with the same id.
     */
    static void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Dialog dialog, String text) {
        findByText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pullDown(View view) {
        // Every event shares the down time t and comes 50 ms after the one before: down at y 10,
        // moves to 60, 300 and 600, then up at t+250, a 590-pixel pull at x 50.
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 60, 300, 600};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 50, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The root itself counts; otherwise the search is depth-first and returns null when no view
     * has the type. The cast only happens after the isInstance check.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A camera photo in the album: a JPEG in DCIM/Camera, as the media store lists it. */
    public static File photo(String name, int color) throws IOException {
        // The public DCIM/Camera folder; mkdirs leaves an existing folder as it is.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // A 1600x1200 image filled with one color, so each photo is told apart by its color alone.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Written as JPEG at quality 95 under the given name.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    /** The device's media store for the test: the images in the DCIM folders, by folder. */
    public static class AlbumProvider extends ContentProvider {
        /**
         * Reports that it started; there is no state to set up.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * Uri, selection, arguments and order are ignored: every image in every DCIM folder is
         * returned, one row each.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // listFiles gives null when DCIM does not exist yet, and that counts as no folders.
            File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
            for (File folder : folders == null ? new File[0] : folders) {
                for (File image : folder.listFiles()) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        // The DATA column gets the file path, and every other requested column
                        // gets the folder name. For example, columns [_data, bucket_display_name]
                        // for Camera/IMG_0001.JPG give the path and "Camera".
                        row[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? image.getPath() : folder.getName();
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * The remaining operations return null or 0, so the album can only be read.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
