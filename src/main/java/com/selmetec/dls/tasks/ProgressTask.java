package com.selmetec.dls.tasks;

/**
 * Base of tasks that take the course wall's ProgressInfo, which it inherits from ContextAsyncTask.
 */
public abstract class ProgressTask<Params, Progress, Result> extends ContextAsyncTask<Params, Progress, Result> {
}
