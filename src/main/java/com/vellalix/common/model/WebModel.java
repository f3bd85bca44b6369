/*
 * A Serializable bean of three strings set through setters, so the whole page travels as one
 * object. Only url and title have getters, and any field left unset stays null.
 */
package com.vellalix.common.model;

import java.io.Serializable;

/**
 * The page BaseWebViewActivity shows, passed as the "web_data" extra.
 */
public class WebModel implements Serializable {
    private String source;
    private String url;
    private String title;

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
