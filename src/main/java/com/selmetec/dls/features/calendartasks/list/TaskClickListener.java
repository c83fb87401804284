/*
 * Opens the screen for a calendar task when its row is tapped. The type code chooses the
 * assignment, task or test activity, and the matching id field builds the model object that
 * activity receives. The row view is kept only to supply a Context for launching.
 */
package com.selmetec.dls.features.calendartasks.list;

import android.view.View;

import com.selmetec.dls.features.assigment_execution.AssignmentExecutionActivity;
import com.selmetec.dls.features.calendartasks.CalendarTaskItem;
import com.selmetec.dls.features.tasks.TaskExecutionActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.model.Test;

final class TaskClickListener implements android.view.View.OnClickListener {
    final View view;
    final CalendarTaskItem task;

    @Override
    public final void onClick(View it) {
        // The same codes as in row binding; any other value does nothing.
        switch (task.type) {
            case 1:
                AssignmentExecutionActivity.start(this.view.getContext(), new Assignment(task.assignmentId));
                break;
            case 2:
                TaskExecutionActivity.launch(this.view.getContext(), new DownloadItem(task.taskId));
                break;
            case 3:
                TestDetailsActivity.startForTest(this.view.getContext(), new Test(task.testId, 1));
        }

    }

    TaskClickListener(View itemView, CalendarTaskItem calendarTask) {
        this.view = itemView;
        this.task = calendarTask;
    }
}
