package com.selmetec.dls.features.api;

/**
 * Renaming the field changes which JSON key fills it.
 */
public class ErrorBody {
    // Gson maps this field by its name
    @SuppressWarnings("WeakerAccess")
    public String message;
}
