/*
 * Holds a single public name string, which is null until it is assigned.
 */
package com.selmetec.dls.features.library.payload;

public class NamePayload {
    public String name;
}
