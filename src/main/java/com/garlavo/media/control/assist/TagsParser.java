package com.garlavo.media.control.assist;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads the tags that bind a controller's views, for example
 * "visible=playback&amp;!live|error; onclick=retry(); text=${errorText}". Entries are separated by
 * ';' and written name=value. The values of visible, checked and enabled are flag expressions:
 * terms separated by '|', each a list of flag names separated by '&amp;', where '!' negates a
 * name. Other values are handed on as text.
 */
public class TagsParser {

    private static final Pattern FLAG_NAME = Pattern.compile("!?[A-Za-z_][A-Za-z_0-9]*");

    /**
     * The view's String tag, with the label cut off its front. With a label, a tag that does not
     * start with it is not meant for the controller, and null is returned.
     */
    public static String getViewTag(View view, String label) {
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            return null;
        }
        String text = (String) tag;
        if (label == null || label.length() == 0) {
            return text;
        }
        return text.startsWith(label) ? text.substring(label.length()) : null;
    }

    public static void parse(View view, String tag, Callback callback) {
        if (tag == null) {
            return;
        }
        for (String entry : tag.split(";")) {
            entry = entry.trim();
            if (entry.length() == 0) {
                continue;
            }
            int equals = entry.indexOf('=');
            if (equals <= 0) {
                callback.onParseFailed("entry", entry, tag);
                continue;
            }
            String name = entry.substring(0, equals).trim();
            String value = entry.substring(equals + 1).trim();
            if ("visible".equals(name) || "checked".equals(name) || "enabled".equals(name)) {
                TagsValue expression = TagsValue.parse(value);
                if (expression != null) {
                    callback.onDetected(view, name, expression);
                } else {
                    callback.onParseFailed("expression", value, tag);
                }
            } else {
                callback.onDetected(view, name, value);
            }
        }
    }

    public interface Callback {

        void onDetected(View view, String name, String value);

        void onDetected(View view, String name, TagsValue value);

        void onParseFailed(String type, String value, String tag);
    }

    /**
     * A parsed flag expression: its terms, each a list of flag names, negated ones with '!'.
     */
    public static class TagsValue {

        private final String[][] mTerms;

        private TagsValue(String[][] terms) {
            mTerms = terms;
        }

        /**
         * Null when a name is missing or holds other characters.
         */
        static TagsValue parse(String value) {
            String[] terms = value.split("\\|", -1);
            List<String[]> result = new ArrayList<String[]>();
            for (String term : terms) {
                String[] factors = term.split("&", -1);
                for (int i = 0; i < factors.length; i++) {
                    factors[i] = factors[i].replace(" ", "");
                    if (!FLAG_NAME.matcher(factors[i]).matches()) {
                        return null;
                    }
                }
                result.add(factors);
            }
            return new TagsValue(result.toArray(new String[result.size()][]));
        }

        String[][] getTerms() {
            return mTerms;
        }
    }
}
