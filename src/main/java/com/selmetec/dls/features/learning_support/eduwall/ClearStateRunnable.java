/*
 * When run, marks the shared thread-list PostActionRunner as active and clears its running flag,
 * writing both fields directly.
 */
package com.selmetec.dls.features.learning_support.eduwall;

class ClearStateRunnable implements Runnable {

    final EduWallThreadListActivity.PostActionRunner threadListState;

    ClearStateRunnable(EduWallThreadListActivity.PostActionRunner threadListState) {
        this.threadListState = threadListState;
    }

    @Override
    public void run() {
        this.threadListState.active = true;
        this.threadListState.running = false;
    }

}
