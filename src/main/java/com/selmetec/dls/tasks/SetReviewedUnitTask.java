/*
 * Marks one course unit as reviewed by sending its code to the server. The reply is not read, and
 * the task always yields null.
 */
package com.selmetec.dls.tasks;

import com.selmetec.dls.model.Module;

public abstract class SetReviewedUnitTask extends ContextAsyncTask<Module, Void, Void> {
    @Override
    protected Void doInBackground(Module... modules) {
        Module unit = modules[0];
        request(getBaseUrl() + "?data[method]=JsonPregledKursa.setPregledanaJedinica&data[licence][]=&data[licence][]=" + getLicence() + "&data[id][]=" + getRequestId() + "&data[params][]=" + unit.code);
        return null;
    }
}
