package com.cylelor.common.bulletin;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One announcement from the server: title, content (HTML) and publish date. Each record gets its
 * own id, so a dialog can tell a new announcement from the one it shows.
 */
public class BulletinRecord {
    private static final AtomicInteger ids = new AtomicInteger();

    private final int id = ids.incrementAndGet();
    private final String title;
    private final String content;
    private final String timestamp;

    public BulletinRecord(String title, String content, String timestamp) {
        this.title = title;
        this.content = content;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
