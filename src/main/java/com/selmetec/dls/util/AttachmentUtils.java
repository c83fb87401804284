package com.selmetec.dls.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

/**
 * Facts about a file picked as an attachment.
 */
public class AttachmentUtils {

    /**
     * The MIME type of the file at the path, from its extension ("/sdcard/a.PDF" gives
     * "application/pdf"). Null when the extension is unknown; the upload then sends it as generic
     * binary.
     */
    public static String resolveAttachment(Context context, String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
