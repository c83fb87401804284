/*
 * Serializable record for one downloadable file, with public flags, size and progress fields set
 * by callers. The nested Payload carries a content type, which defaults to "", a file name and an
 * InputStream.
 */
package com.selmetec.dls.model;

import java.io.InputStream;
import java.io.Serializable;

public class DownloadItem implements Serializable {

    public int id;
    public String title;
    public String description = "";
    public String path;
    public String name;

    public boolean active;
    public boolean downloaded = false;
    public boolean failed = false;

    public int size;
    public int progress;

    public Payload payload;

    public static class Payload {
        public String contentType = "";
        public String fileName;
        public InputStream stream;
    }


    public DownloadItem() {}

    public DownloadItem(int id) {
        this.id = id;
    }
}
