/*
 * Empty marker that LoadingDialog posts on the EventBus when dismissed.
 */
package com.selmetec.dls.features.videoarchive;

public class DismissEvent {
}
