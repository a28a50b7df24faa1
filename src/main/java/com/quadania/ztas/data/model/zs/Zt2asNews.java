/*
 * Mirrors a news JSON payload: a wrapper around a list of NewsBean items, each with plain getters
 * and setters and no logic, so order and content are exactly what the data supplied.
 */
package com.quadania.ztas.data.model.zs;

import java.util.List;

/**
 * A news list: the items under one parent id.
 */
public class Zt2asNews {
    /**
     * Null when the payload has no news key; getNews returns this list itself, so changing it
     * changes the stored news.
     */
    private List<NewsBean> news;

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    /**
     * One news item; type 1 opens the item's own list, others open the url.
     */
    public static class NewsBean {
        private long id;
        private String icon;
        private String title;
        private String content;
        /**
         * time is a bare long; this class fixes no unit or zone for it.
         */
        private long time;
        /**
         * An item whose JSON lacks the type key parses with 0 here, not 1.
         */
        private int type;
        private String url;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
