/*
 * Base for loaders whose result is a Retrofit response wrapping a ResultVA of the given data type.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;

import com.selmetec.dls.features.api.WebLoader;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Response;

public abstract class ArchiveLoader<D> extends WebLoader<Response<ResultVA<D>>> {
    protected ArchiveLoader(Context context) {
        super(context);
    }
}
