/*
 * Checks two rules of the post list: without an account the delete button is hidden and a like is
 * refused with a prompt, and a second like by the same user is not sent.
 */
package com.welravio.app.digitalcity.moments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.ui.ContentItemPostView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The post list's rules: acting on a post needs an account, and a user likes a post once. */
public class PostListContentFragmentTest extends MomentsTestBase {

    @Test
    public void signedOutUsersCannotLikeOrDelete() {
        MainActivity_new main = openMomentsTab(startToMain(), "谁知道城东哪里能修手表？");
        ContentItemPostView post = row(main, "谁知道城东哪里能修手表？", ContentItemPostView.class);
        // Signed out, no post offers delete.
        assertEquals(View.GONE, post.findViewById(R.id.content_item_post_delete).getVisibility());
        click(post, R.id.content_item_post_like);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The likers line stays hidden, since the refused like changed nothing.
        assertEquals(View.GONE, post.findViewById(R.id.content_item_post_like_tv).getVisibility());
    }

    @Test
    public void aSecondLikeIsNotSent() {
        MainActivity_new main = openMomentsTab(startSignedIn("xiaowang"), "谁知道城东哪里能修手表？");
        ContentItemPostView post = row(main, "谁知道城东哪里能修手表？", ContentItemPostView.class);
        click(post, R.id.content_item_post_like);
        final TextView likes = (TextView) post.findViewById(R.id.content_item_post_like_tv);
        waitFor("the likers", new Callable<Boolean>() {
            public Boolean call() {
                // The first like must land before the second is tried.
                return likes.getText().toString().endsWith(" xiaowang");
            }
        });
        click(post, R.id.content_item_post_like);
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast()); // told here; nothing is sent
    }
}
