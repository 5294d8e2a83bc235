package com.welravio.app.digitalcity.bean.homepage;

/**
 * The home page: its blocks in the order they are shown.
 */
public class HomePageData {
    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public static class ContentData {
        private DataModelItems[] dataModel;

        public DataModelItems[] getDataModel() {
            return dataModel;
        }
    }
}
