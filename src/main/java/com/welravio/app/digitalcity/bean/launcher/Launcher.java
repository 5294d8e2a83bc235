/*
 * Wraps the start screen's LauncherItem array inside a static nested ContentData, read as
 * getContent().getItems().
 */
package com.welravio.app.digitalcity.bean.launcher;

/**
 * The start screen's pictures.
 */
public class Launcher {
    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public static class ContentData {
        private LauncherItem[] items;

        public LauncherItem[] getItems() {
            return items;
        }
    }
}
