package com.welravio.app.digitalcity.bean.credit;

/**
 * The credit rules: which actions add how much credit.
 */
public class Credit {
    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public static class ContentData {
        private CreditItem[] items;

        public CreditItem[] getItems() {
            return items;
        }
    }
}
