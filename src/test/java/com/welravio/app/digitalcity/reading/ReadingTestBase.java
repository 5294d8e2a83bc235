/*
 * Shared steps for the reading tests. They open the news channel, a news item or a gallery, and
 * act on lists, dialogs and toasts. Action helpers idle the main looper after acting so posted UI
 * work finishes before the next step. Check helpers instead poll with waitFor until text appears
 * or disappears. Rows are found by walking up from a view that shows the given text to its
 * AdapterView, so the row must be on screen before row, tapRow or longPressRow is called.
 */
package com.welravio.app.digitalcity.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps a user takes on the way to reading: signing in on the first start, the news channel, lists and dialogs. */
public abstract class ReadingTestBase extends AppTestBase {

    /** From the home page's news block, "more" opens the news channel. */
    protected static SubMainActivity openNewsChannel(MainActivity_new main) {
        showing(main, "要闻");
        // The click goes straight to the view, and the idle lets the started activity be recorded
        // before following to it.
        main.findViewById(R.id.fragment_index_important_news_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return follow(main, SubMainActivity.class);
    }

    /** The news item 城区新建三座公园, opened from the news channel and shown. */
    protected static SummaryNewsActivity openNewsItem(MainActivity_new main) {
        SubMainActivity news = openNewsChannel(main);
        showing(news, "城区新建三座公园");
        tapRow(news, "城区新建三座公园");
        SummaryNewsActivity item = follow(news, SummaryNewsActivity.class);
        // Waits for text from the item's body, so callers receive a loaded item and not just its
        // title.
        showing(item, "本台记者");
        return item;
    }

    /** From the news channel's photo tab, the gallery that the row opens. */
    protected static SummaryImageActivity openGallery(SubMainActivity news, String title) {
        showing(news, "图片");
        // The tab label must show before it can be tapped. The title is waited for because the
        // photo rows appear after switching tabs.
        tap(news, "图片");
        showing(news, title);
        tapRow(news, title);
        return follow(news, SummaryImageActivity.class);
    }

    protected static void toastShown(final String text) {
        waitFor("toast \"" + text + "\"", new Callable<Boolean>() {
            public Boolean call() {
                // Passes if any toast shown so far had this text, not only the latest one. This
                // differs from toast().
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static void showing(final Activity activity, final String text) {
        waitFor("\"" + text + "\"", new Callable<Boolean>() {
            public Boolean call() {
                // Searches the whole window, so the text counts wherever it appears on screen.
                return findByText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    protected static void gone(final Activity activity, final String text) {
        waitFor("\"" + text + "\" gone", new Callable<Boolean>() {
            public Boolean call() {
                // Passes only when no view in the window shows the text. The same text shown
                // anywhere else keeps it waiting.
                return findByText(activity.getWindow().getDecorView(), text) == null;
            }
        });
    }

    /** The list row that shows the text, as the list sees it. */
    static View row(Activity activity, String text) {
        // Fails at once instead of waiting, which is why callers run showing first.
        View view = findByText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row shows \"" + text + "\"");
        }
        // Climbs to the view directly under the AdapterView, the child that getPositionForView
        // expects. The text must therefore sit inside a list row.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static void tapRow(Activity activity, String text) {
        View row = row(activity, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The item id comes from the adapter at that position, matching what a real tap passes to
        // the listener.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list until a row shows the text. */
    protected static void scrollTo(Activity activity, int listId, String text) {
        final android.widget.ListView list = (android.widget.ListView) activity.findViewById(listId);
        waitFor("rows", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for at least one row, because the loop below stops at once on an empty
                // list.
                return list.getCount() > 0;
            }
        });
        // Moves the selection one position at a time, idling 50 ms each step, until the text shows
        // or every position has been tried. If the text never shows, it returns without failing.
        for (int position = 0; findByText(list, text) == null && position < list.getCount(); position++) {
            list.setSelection(position);
            idleFor(50);
        }
    }

    protected static void longPressRow(Activity activity, String text) {
        View row = row(activity, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Calls the list's long-click listener directly, so the list must have one set. The idle
        // lets any dialog it opens appear.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the comment bar that is showing and sends it. */
    protected static void typeAndSend(String text) {
        // Treats the latest dialog as the comment bar and fills the first EditText, then clicks
        // the first Button, both found depth-first. The bar's input and send button must be those
        // first matches.
        View bar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) first(bar, EditText.class)).setText(text);
        ((Button) first(bar, Button.class)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        // Returns only the latest toast's text, so an earlier toast with the expected text does
        // not count here.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Pre-order depth-first search: the root is checked first, then each child subtree in order,
     * so the first match in layout order wins. Returns null when nothing matches.
     */
    static View first(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
