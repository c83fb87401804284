/*
 * Holds one attachment's metadata and builds its download address from the attachment id, the
 * extension and the API provider's preference key. Some setters share a field: setName and
 * setFileName both write fileName, and setTempName and setFileKey both write fileKey, so whichever
 * runs last wins.
 */
package com.selmetec.dls.model;

import android.content.Context;

import com.selmetec.dls.features.api.ApiProvider;

import java.io.Serializable;

public class Attachment2 implements Serializable {
    private String attachmentId;
    private String description;
    private String extension;
    private String fileKey;
    private String fileName;
    private String mimeType;
    private String title;
    private String url;
    /**
     * Order and size stay 0 until their setters run.
     */
    private int order = 0;
    private int size = 0;
    private String thumbnailName;
    private String thumbnailUrl;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailName() {
        return this.thumbnailName;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * The same address as buildDownloadUrl with resize false, so it has no trailing "/true".
     */
    public String getDownloadUrl(Context context) {
        return buildDownloadUrl(context, false);
    }

    /**
     * The preference key must have at least two characters, or substring throws
     * StringIndexOutOfBoundsException. Example: key "abc12" gives platform "12" and a path ending
     * in "<id>_ca12/abc12.<ext>". Key "abcde" gives platform "" and "<id>_ca/abcde.<ext>". With
     * resize true, "/true" is added after the extension.
     */
    public String buildDownloadUrl(Context context, boolean resize) {
        String prefKey = ApiProvider.getInstance(context).getPreferenceKey();
        // the last two characters are used only when they are numeric
        String platform = prefKey.substring(prefKey.length() - 2);
        try {
            // The parsed value is thrown away; the call only tests the two characters. A key
            // ending in "-1" also passes, because parseInt accepts a sign.
            Integer.parseInt(platform);
        } catch (NumberFormatException e) {
            platform = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("https://www.courses.example/dl/service/attachment/").append(this.attachmentId).append("_ca").append(platform).append("/").append(prefKey).append(".").append(this.extension);
        if (resize) {
            sb.append("/true");
        }
        return sb.toString();
    }

    public String getFileKey() {
        return this.fileKey;
    }

    public int getSize() {
        return this.size;
    }

    public String getUrl() {
        return this.url;
    }

    public int getOrder() {
        return this.order;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setExtension(String fMimeExt) {
        this.extension = fMimeExt;
    }

    public void setPageIndex(int page_number) {
    }

    public void setPosition(int position) {
    }

    public void setNote(String note) {
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Writes fileName, just as setFileName does.
     */
    public void setName(String name) {
        this.fileName = name;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    /**
     * The upload reply's tmp_name is the file key that the post later sends as tmp_name.
     */
    public void setTempName(String tempName) {
        // Overwrites any value set earlier by setFileKey.
        this.fileKey = tempName;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setSize(int fileSize) {
        this.size = fileSize;
    }

    public void setUrl(String fileDownloadUrl) {
        this.url = fileDownloadUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
