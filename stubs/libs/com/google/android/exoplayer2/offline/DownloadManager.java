// Stand-in for ExoPlayer 2.8's DownloadManager: runs download actions one at a time, fetching each
// URI through OkHttp into the cache (the app's storage) with progress; remove actions delete it.
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.cache.Cache;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * As in ExoPlayer: the manager is driven from the thread that built it (its listeners are told
 * there); each task runs on a thread of its own; pending actions are kept in the action file, so
 * they are taken up again when the manager is built anew; a remove action cancels the downloads of
 * the same media; stopDownloads sends running downloads back to the queue until startDownloads.
 */
public final class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final int ACTION_FILE_VERSION = 0;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Told of the manager's state on the manager's thread. */
    public interface Listener {

        void onInitialized(DownloadManager downloadManager);

        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

        void onIdle(DownloadManager downloadManager);
    }

    /** The state of one download task. */
    public static final class TaskState {

        public static final int STATE_QUEUED = 0;
        public static final int STATE_STARTED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_CANCELED = 3;
        public static final int STATE_FAILED = 4;

        public static String getStateString(int state) {
            switch (state) {
                case STATE_QUEUED:
                    return "QUEUED";
                case STATE_STARTED:
                    return "STARTED";
                case STATE_COMPLETED:
                    return "COMPLETED";
                case STATE_CANCELED:
                    return "CANCELED";
                case STATE_FAILED:
                    return "FAILED";
                default:
                    throw new IllegalStateException();
            }
        }

        public final int taskId;
        public final DownloadAction action;
        public final int state;
        public final float downloadPercentage;
        public final long downloadedBytes;
        public final Throwable error;

        private TaskState(int taskId, DownloadAction action, int state, float downloadPercentage,
                          long downloadedBytes, Throwable error) {
            this.taskId = taskId;
            this.action = action;
            this.state = state;
            this.downloadPercentage = downloadPercentage;
            this.downloadedBytes = downloadedBytes;
            this.error = error;
        }
    }

    private final Cache cache;
    private final File actionFile;
    private final DownloadAction.Deserializer[] deserializers;
    private final Handler handler;
    private final ArrayList<Task> tasks = new ArrayList<>();
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private int nextTaskId;
    private boolean initialized;
    private boolean downloadsStopped;

    public DownloadManager(DownloaderConstructorHelper constructorHelper, File actionFile,
                           DownloadAction.Deserializer... deserializers) {
        this.cache = constructorHelper.getCache();
        this.actionFile = actionFile;
        this.deserializers = deserializers;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        // Unlike ExoPlayer, which loads the action file on a separate file I/O thread, this stub
        // reads it synchronously in the constructor on the caller's thread, so a large or slow
        // file delays construction.
        for (DownloadAction action : loadActions()) {
            addTaskForAction(action);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                for (Listener listener : listeners) {
                    listener.onInitialized(DownloadManager.this);
                }
                maybeStartTasks();
                maybeNotifyIdle();
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Whether no task is running. */
    public boolean isIdle() {
        if (!initialized) {
            return false;
        }
        for (Task task : tasks) {
            if (task.state == TaskState.STATE_STARTED) {
                return false;
            }
        }
        return true;
    }

    public int handleAction(byte[] actionData) throws IOException {
        return handleAction(DownloadAction.deserializeFromStream(deserializers, new ByteArrayInputStream(actionData)));
    }

    /**
     * Queues the action and returns its task id. A download of media that is already queued or
     * running is not queued twice.
     */
    public int handleAction(DownloadAction action) {
        // ExoPlayer adds a new task for every action it is handed; this stub instead returns the
        // id of an existing download task for the same media, and then saves nothing and tells no
        // listener.
        if (!action.isRemoveAction) {
            for (Task task : tasks) {
                if (!task.action.isRemoveAction && task.action.isSameMedia(action)) {
                    return task.id;
                }
            }
        }
        Task task = addTaskForAction(action);
        // Written synchronously on the calling thread and even before initialization, whereas
        // ExoPlayer saves only once initialized and writes the action file on its file I/O thread.
        saveActions();
        if (initialized) {
            notifyTaskStateChanged(task);
            maybeStartTasks();
        }
        return task.id;
    }

    public TaskState[] getAllTaskStates() {
        TaskState[] states = new TaskState[tasks.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = tasks.get(i).getTaskState();
        }
        return states;
    }

    /** Lets queued downloads start. */
    public void startDownloads() {
        downloadsStopped = false;
        maybeStartTasks();
    }

    /** Sends running downloads back to the queue and lets none start until startDownloads. */
    public void stopDownloads() {
        downloadsStopped = true;
        for (Task task : tasks) {
            if (task.state == TaskState.STATE_STARTED && !task.action.isRemoveAction) {
                task.stop(false);
            }
        }
    }

    private Task addTaskForAction(DownloadAction action) {
        Task task = new Task(nextTaskId++, action);
        tasks.add(task);
        return task;
    }

    private void maybeStartTasks() {
        if (!initialized) {
            return;
        }
        boolean downloadRunning = false;
        for (Task task : tasks) {
            if (task.state == TaskState.STATE_STARTED && !task.action.isRemoveAction) {
                downloadRunning = true;
            }
        }
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            if (task.state != TaskState.STATE_QUEUED || task.stopping) {
                continue;
            }
            if (task.action.isRemoveAction) {
                // A remove action cancels the earlier downloads of the same media and waits for
                // them to end.
                boolean waiting = false;
                for (int j = 0; j < i; j++) {
                    Task earlier = tasks.get(j);
                    if (earlier.action.isSameMedia(task.action)) {
                        if (!earlier.action.isRemoveAction) {
                            earlier.stop(true);
                        }
                        waiting = true;
                    }
                }
                if (!waiting) {
                    task.start();
                }
            } else if (!downloadsStopped && !downloadRunning) {
                task.start();
                downloadRunning = true;
            }
        }
    }

    /** Runs on the manager's thread when a task's thread has ended. */
    private void onTaskEnded(Task task, int state, Throwable error) {
        task.state = state;
        task.error = error;
        task.stopping = false;
        task.thread = null;
        notifyTaskStateChanged(task);
        if (state != TaskState.STATE_QUEUED) {
            tasks.remove(task);
            saveActions();
        }
        maybeStartTasks();
        maybeNotifyIdle();
    }

    private void notifyTaskStateChanged(Task task) {
        TaskState taskState = task.getTaskState();
        for (Listener listener : listeners) {
            listener.onTaskStateChanged(this, taskState);
        }
    }

    private void maybeNotifyIdle() {
        if (isIdle()) {
            for (Listener listener : listeners) {
                listener.onIdle(this);
            }
        }
    }

    private ArrayList<DownloadAction> loadActions() {
        ArrayList<DownloadAction> actions = new ArrayList<>();
        if (!actionFile.exists()) {
            return actions;
        }
        try (InputStream input = new FileInputStream(actionFile)) {
            DataInputStream dataInputStream = new DataInputStream(input);
            if (dataInputStream.readInt() != ACTION_FILE_VERSION) {
                return actions;
            }
            int count = dataInputStream.readInt();
            for (int i = 0; i < count; i++) {
                actions.add(DownloadAction.deserializeFromStream(deserializers, dataInputStream));
            }
        } catch (IOException e) {
            Log.e(TAG, "Action file loading failed.", e);
        }
        return actions;
    }

    private void saveActions() {
        File parent = actionFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream output = new FileOutputStream(actionFile)) {
            DataOutputStream dataOutputStream = new DataOutputStream(output);
            dataOutputStream.writeInt(ACTION_FILE_VERSION);
            dataOutputStream.writeInt(tasks.size());
            for (Task task : tasks) {
                DownloadAction.serializeToStream(task.action, dataOutputStream);
            }
            dataOutputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "Persisting actions failed.", e);
        }
    }

    /** One action: a download fetches its URI into the cache; a remove deletes it there. */
    private final class Task implements Runnable {

        private final int id;
        private final DownloadAction action;
        private final String key;
        private int state = TaskState.STATE_QUEUED;
        private Throwable error;
        private Thread thread;
        private volatile boolean stopping;
        private volatile boolean canceled;
        private volatile Call call;
        private volatile long downloadedBytes;
        private volatile long contentLength = C.LENGTH_UNSET;

        Task(int id, DownloadAction action) {
            this.id = id;
            this.action = action;
            this.key = action.uri.toString();
        }

        TaskState getTaskState() {
            float percentage = C.PERCENTAGE_UNSET;
            if (state == TaskState.STATE_COMPLETED) {
                percentage = 100f;
            } else if (contentLength > 0) {
                percentage = downloadedBytes * 100f / contentLength;
            }
            return new TaskState(id, action, state, percentage, downloadedBytes, error);
        }

        void start() {
            state = TaskState.STATE_STARTED;
            canceled = false;
            thread = new Thread(this, "DownloadManager task " + id);
            thread.start();
            notifyTaskStateChanged(this);
        }

        /** Ends the running task: canceled for good, or back to the queue. */
        void stop(boolean cancel) {
            if (state == TaskState.STATE_QUEUED && cancel) {
                // Ended on the next turn of the manager's thread, so no caller's loop over the
                // tasks sees the list change.
                state = TaskState.STATE_CANCELED;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskEnded(Task.this, TaskState.STATE_CANCELED, null);
                    }
                });
                return;
            }
            if (state != TaskState.STATE_STARTED || stopping) {
                return;
            }
            stopping = true;
            canceled = cancel;
            Call runningCall = call;
            if (runningCall != null) {
                runningCall.cancel();
            }
            thread.interrupt();
        }

        @Override
        public void run() {
            int endState;
            Throwable endError = null;
            try {
                if (action.isRemoveAction) {
                    cache.removeResource(key);
                } else {
                    download();
                }
                endState = TaskState.STATE_COMPLETED;
            } catch (IOException e) {
                if (stopping) {
                    endState = canceled ? TaskState.STATE_CANCELED : TaskState.STATE_QUEUED;
                } else {
                    // The first IOException ends a download as FAILED, while ExoPlayer's task
                    // retries the download a number of times, with a delay between tries, before
                    // it fails.
                    endState = TaskState.STATE_FAILED;
                    endError = e;
                }
            }
            if (endState == TaskState.STATE_CANCELED) {
                cache.removeResource(key);
            }
            final int finalState = endState;
            final Throwable finalError = endError;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onTaskEnded(Task.this, finalState, finalError);
                }
            });
        }

        /**
         * Only the bytes at the action's URI are fetched, as one file keyed by that URI; ExoPlayer
         * picks a downloader by action type, and its DASH, HLS and SmoothStreaming downloaders
         * also fetch the segments that a manifest lists.
         */
        private void download() throws IOException {
            downloadedBytes = 0;
            contentLength = C.LENGTH_UNSET;
            Request request = new Request.Builder().url(key).build();
            call = CLIENT.newCall(request);
            File file = cache.startFile(key, 0, C.LENGTH_UNSET);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Response code: " + response.code());
                }
                ResponseBody body = response.body();
                contentLength = body.contentLength();
                try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        if (stopping) {
                            throw new IOException("Stopped");
                        }
                        output.write(buffer, 0, read);
                        downloadedBytes += read;
                    }
                }
                if (stopping) {
                    throw new IOException("Stopped");
                }
                cache.commitFile(file);
            } catch (IllegalArgumentException e) {
                throw new IOException("Not an http(s) URI: " + key, e);
            } finally {
                file.delete();
                call = null;
            }
        }
    }
}
