/*
 * Mutable holder of a video's name, progress percentage and state. Unlike DownloadingVideo it has
 * setters and keeps Object's identity-based equals and hashCode.
 */
package com.selmetec.dls.features.offlinevideo;

public final class OfflineVideoInfo {
    private String name;
    private int percentage;
    private int state;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getPercentage() {
        return this.percentage;
    }

    public final void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public OfflineVideoInfo(String name, int percentage, int state) {
        this.name = name;
        this.percentage = percentage;
        this.state = state;
    }

    // Uses "" for name and 0 for percentage and state when their bits (1, 2, 4) are set in mask
    public OfflineVideoInfo(String name, int percentage, int state, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // For example, mask 6 (2 + 4) keeps the name but sets percentage and state to 0.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? 0 : percentage, (mask & 4) != 0 ? 0 : state);
    }
}
