package com.garlavo.media.control.assist;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import org.xmlpull.v1.XmlPullParser;

/**
 * Built-in tags for a controller's views, read from an XML resource:
 * <pre>
 * &lt;tags label="m:"&gt;
 *     &lt;tag id="@id/some_view" value="visible=playback;onclick=retry()"/&gt;
 * &lt;/tags&gt;
 * </pre>
 * The label marks which android:tag values of the views are controller tags (see
 * TagsParser.getViewTag). Mode 2 keeps the parsed result for later loads of the same resource;
 * mode 1 reads it every time.
 */
public class TagsConfiguration {

    private static final SparseArray<TagsConfiguration> CACHE = new SparseArray<TagsConfiguration>();

    private final String mViewTagsLabel;
    private final SparseArray<String> mTags;

    private TagsConfiguration(String viewTagsLabel, SparseArray<String> tags) {
        mViewTagsLabel = viewTagsLabel;
        mTags = tags;
    }

    /**
     * Null when the resource cannot be read.
     */
    public static TagsConfiguration load(Context context, int resId, int mode) {
        if (mode == 2) {
            synchronized (CACHE) {
                TagsConfiguration cached = CACHE.get(resId);
                if (cached != null) {
                    return cached;
                }
            }
        }
        TagsConfiguration configuration = read(context, resId);
        if (configuration != null && mode == 2) {
            synchronized (CACHE) {
                CACHE.put(resId, configuration);
            }
        }
        return configuration;
    }

    private static TagsConfiguration read(Context context, int resId) {
        String label = null;
        SparseArray<String> tags = new SparseArray<String>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("tags".equals(parser.getName())) {
                    label = parser.getAttributeValue(null, "label");
                } else if ("tag".equals(parser.getName())) {
                    int id = parser.getAttributeResourceValue(null, "id", 0);
                    String value = parser.getAttributeValue(null, "value");
                    if (id != 0 && value != null) {
                        tags.put(id, value);
                    }
                }
            }
            return new TagsConfiguration(label, tags);
        } catch (Exception e) {
            return null;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    public String getViewTagsLabel() {
        return mViewTagsLabel;
    }

    public SparseArray<String> getTags() {
        return mTags;
    }
}
