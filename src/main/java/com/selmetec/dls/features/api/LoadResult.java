package com.selmetec.dls.features.api;

/**
 * Result of a loader that turns the server reply into its own data: the data, or null on failure
 * with the error code and message that tell why.
 */
public class LoadResult<D> {
    public final D data;
    public final String code;
    public final String message;

    public LoadResult(D data, String code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }
}
