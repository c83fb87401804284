/*
 * Holds a picked file's open stream, display name and MIME type.
 */
package com.selmetec.dls.features.assigment_execution;

import java.io.InputStream;

public class SelectedFile {
    public InputStream stream;
    public String name = "";
    public String mimeType;
}
