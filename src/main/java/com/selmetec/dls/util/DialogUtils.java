package com.selmetec.dls.util;

/**
 * The same message dialog as DialogHelper, under the name some screens use.
 */
public class DialogUtils extends DialogHelper {
}
