/* Stand-in for the analytics library: one event with its page and arguments. */
package com.teldalia.analytics;

import java.util.Map;

public class EvenBaseArg {
    final String eventId;
    final String eventName;
    final Map args;
    String pageId;

    public EvenBaseArg(String eventId, String eventName, String pageId, Map args) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.pageId = pageId;
        this.args = args;
    }

    public EvenBaseArg(String eventId, String eventName, Map args) {
        this(eventId, eventName, null, args);
    }

    public void setPageID(String pageId) {
        this.pageId = pageId;
    }
}
