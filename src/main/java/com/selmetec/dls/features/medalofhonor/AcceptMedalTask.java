/*
 * Sends one background request that records the current user's acceptance, using the base URL,
 * licence and user id supplied by ContextAsyncTask. Only the application context is kept, so the
 * task does not hold on to the calling activity.
 */
package com.selmetec.dls.features.medalofhonor;

import android.content.Context;

import com.selmetec.dls.tasks.ContextAsyncTask;

class AcceptMedalTask extends ContextAsyncTask<Void, Void, Void> {

    private Context appContext;

    AcceptMedalTask(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    protected Context getAppContext() {
        return appContext;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The licence parameter goes out as a two-entry array: an empty first entry, then the real
        // licence.
        String url = getBaseUrl()
                + "?data[method]=" + "KodeksCastiServis.UpdateKodeks" +
                "&data[licence][]=" + "" +
                "&data[licence][]=" + getLicence() +
                "&data[id][]=" + getUserId();
        sendRequest(url);
        return null;
    }
}
