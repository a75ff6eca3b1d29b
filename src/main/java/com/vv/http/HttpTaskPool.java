package com.vv.http;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpTaskPool {
    public static final String TAG = HttpTaskPool.class.getSimpleName();

    /**
     * One shared instance. getInstance() makes a fixed pool on the first call and reuses it
     * afterwards.
     */
    public static HttpTaskPool instance = new HttpTaskPool();

    /**
     * This size is only read when a pool is built, so a change takes effect on the first
     * getInstance() or the next clear().
     */
    public static int MAXNUM_HTTP_TASK = 5;

    private ExecutorService executorService;

    public static int getMAXNUM_HTTP_TASK() {
        return MAXNUM_HTTP_TASK;
    }

    public static void setMAXNUM_HTTP_TASK(int mAXNUM_HTTP_TASK) {
        MAXNUM_HTTP_TASK = mAXNUM_HTTP_TASK;
    }

    private void initHttpTaskPool() {
        setExecutorService(Executors.newFixedThreadPool(MAXNUM_HTTP_TASK));
    }

    public static synchronized HttpTaskPool getInstance() {
        if (instance.executorService == null) {
            instance.initHttpTaskPool();
        }
        return instance;
    }

    /**
     * submit drops the task silently when no pool exists.
     */
    public void submit(Runnable task) {
        if (executorService != null) {
            executorService.submit(task);
        }
    }

    /**
     * clear lets queued and running tasks finish, then sets up a fresh pool for new submits.
     */
    public void clear() {
        if (executorService != null) {
            try {
                executorService.shutdown();
            } catch (Exception e) {
                Log.d(TAG, "clear executorService exception!");
            }
            instance.initHttpTaskPool();
        }
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }
}
