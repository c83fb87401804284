/*
 * Value object for one in-progress download: stream uri, display name, progress percentage and
 * state, matching a row of the downloading_video table. Equality covers all four fields, so the
 * same download at another percentage is a different value.
 */
package com.selmetec.dls.features.offlinevideo;

public final class DownloadingVideo {
    private String uri;
    private String name;
    private int percentage;
    private int state;

    public DownloadingVideo(String uri, String name, int percentage, int state) {
        this.uri = uri;
        this.name = name;
        this.percentage = percentage;
        this.state = state;
    }

    // Uses 0 for percentage and state when their bits (4, 8) are set in mask
    public DownloadingVideo(String uri, String name, int percentage, int state, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Only bits 4 and 8 are checked, so uri and name always pass through. For example, mask 12
        // (4 + 8) gives percentage 0 and state 0, which is how OfflineVideoDownloader builds its
        // rows.
        this(uri, name, (mask & 4) != 0 ? 0 : percentage, (mask & 8) != 0 ? 0 : state);
    }

    public final String getName() {
        return this.name;
    }

    public final int getPercentage() {
        return this.percentage;
    }

    public final int getState() {
        return this.state;
    }

    public final String getUri() {
        return this.uri;
    }

    @Override
    public boolean equals(Object other) {
        // Uses null-safe comparison of uri and name, then plain int comparison of percentage and
        // state.
        if (this != other) {
            if (other instanceof DownloadingVideo) {
                DownloadingVideo otherVideo = (DownloadingVideo) other;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.uri, otherVideo.uri) && kotlin.jvm.internal.Intrinsics.areEqual(this.name, otherVideo.name) && this.percentage == otherVideo.percentage && this.state == otherVideo.state) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.uri;
        int nameHash = 0;
        int uriHash = (value != null ? value.hashCode() : 0) * 31;
        value = this.name;
        if (value != null) {
            nameHash = value.hashCode();
        }

        // Each step multiplies by 31 before adding the next field. For example, null uri, null
        // name, percentage 50 and state 1 give (0 * 31 + 50) * 31 + 1 = 1551.
        return ((uriHash + nameHash) * 31 + this.percentage) * 31 + this.state;
    }

    @Override
    public String toString() {
        return "DownloadingVideo(uri=" + this.uri + ", name=" + this.name + ", percentage=" + this.percentage + ", state=" + this.state + ")";
    }
}
