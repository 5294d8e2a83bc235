/*
 * Read-only forecast holder whose day items are reached through getContent().getItems(); content
 * stays null until its field is written.
 */
package com.welravio.app.digitalcity.bean.weather;

/**
 * The forecast: one item a day.
 */
public class Weather {
    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public static class ContentData {
        private WeatherItem[] items;

        public WeatherItem[] getItems() {
            return items;
        }
    }
}
