/*
 * Builds a text from a page path with query parameters plus a description, then opens the system
 * chooser with an ACTION_SEND intent. setPage and setDescription return this for chaining and set
 * what share sends, so they are called before share.
 */
package com.vellalix.common.tools;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * Shares a mini-program page with its query through the system's share chooser.
 */
public class ShareUtils {

    private final Activity activity;
    private String page;
    private String description;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public ShareUtils setPage(String path, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(path);
        char separator = '?';
        // The first entry gets ? and each later one &, with keys and values appended as they are,
        // without URL encoding. Example: /p with id=5 then from=app gives /p?id=5&from=app; an
        // empty map leaves the path alone.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        page = builder.toString();
        return this;
    }

    public ShareUtils setDescription(String description) {
        this.description = description;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, description);
        // Subject is the description; the body is the description, a newline, then the page.
        intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + page);
        activity.startActivity(Intent.createChooser(intent, description));
    }
}
