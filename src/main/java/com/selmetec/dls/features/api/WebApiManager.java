package com.selmetec.dls.features.api;

import android.content.Context;

/**
 * The shared ApiProvider under the name some callers use. ApiProvider.getInstance builds this
 * class, so both names give the same instance.
 */
public class WebApiManager extends ApiProvider {

    WebApiManager(Context context) {
        super(context);
    }

    public static WebApiManager get(Context context) {
        return (WebApiManager) getInstance(context);
    }
}
