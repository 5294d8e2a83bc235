/*
 * Checks that a download whose file is missing on the server stays pending, and that once the file
 * is uploaded, a pause and a resume complete it with the uploaded bytes. The item is added to the
 * manager before its first toggle, and the same object is then looked for in the pending and
 * completed lists.
 */
package com.welravio.app.digitalcity.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.bean.DownLoadItem;
import com.welravio.app.digitalcity.util.VideoDownloadManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class VideoDownloadManagerTest extends MediaTestBase {

    @Test
    public void aFileTheServerLacksStaysPendingUntilARetryAfterItIsUploaded() throws Exception {
        final VideoDownloadManager manager = VideoDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        final DownLoadItem item = new DownLoadItem();
        item.setKey("4.mp4");
        item.setPath(MyApplication.downloadDir + "/4.mp4");
        item.setUrl("http://127.0.0.1:" + server.getPort() + "/download/video?id=201-4&file_name=4.mp4&category_id=video");
        item.setStatus("wait");
        item.setTotalSize(5000);
        item.setType("video");
        manager.addItem(item);
        manager.toggleDownload(item);
        // The real-time sleep gives the download thread time to fail, and the idle lets
        // main-looper callbacks run before the lists are checked.
        Thread.sleep(500);
        idleFor(500);
        assertTrue(manager.getPendingItems().contains(item));
        assertEquals(0, manager.getCompletedItems().size());

        byte[] video = new byte[5000];
        // A nonzero last byte makes the expected content differ from a file of 5000 zero bytes;
        // the length matches the item's total size.
        video[4999] = 7;
        DownloadJobTest.uploadEpisode("201-4", "4.mp4", video); // an episode still to come
        manager.toggleDownload(item); // the user's tap pauses the stalled download
        assertEquals("pause", item.getStatus());
        manager.toggleDownload(item); // and the next one starts it again
        waitFor("the download", new Callable<Boolean>() {
            public Boolean call() {
                return manager.getCompletedItems().contains(item);
            }
        });
        assertArrayEquals(video, Files.readAllBytes(new File(item.getPath()).toPath()));
    }
}
