/*
 * Sends a WallServis.deletePost request in the background, ignores the server reply and always
 * returns null.
 */
package com.selmetec.dls.tasks;

public abstract class DeletePostTask extends ContextAsyncTask<ChatRequests.DeletePostParams, Void, Void> {
    @Override
    protected Void doInBackground(ChatRequests.DeletePostParams... params) {
        final ChatRequests.DeletePostParams requestParams = params[0];

        final StringBuilder url = new StringBuilder(getBaseUrl());
        url.append("?data[method]=WallServis.deletePost");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=" + getLicence());
        url.append("&data[id][]=" + getUserId());
        // The post ID is taken from the params' count field and the parent ID from its id field.
        url.append("&data[params][post][ID]=" + String.valueOf(requestParams.count));
        url.append("&data[params][post][IDParent]=" + String.valueOf(requestParams.id));

        fetch(url.toString());

        return null;
    }
}
