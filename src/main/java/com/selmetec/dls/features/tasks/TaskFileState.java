/*
 * States of the file tab, changed by TaskViewModel and TaskFileFragment and drawn by the
 * fragment's observer.
 */
package com.selmetec.dls.features.tasks;

public enum  TaskFileState {
    SELECT_FILE, UPLOAD_FILE, LOADING, FILE_UPLOADED
}
