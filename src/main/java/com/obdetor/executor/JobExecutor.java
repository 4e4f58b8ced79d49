/*
 * Hands each task to a cached thread pool. The pool reuses idle threads and starts new ones when
 * all are busy, with no upper limit.
 */
package com.obdetor.executor;

import com.obdetor.domain.executor.ThreadExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a pool of background threads.
 */
public class JobExecutor implements ThreadExecutor {
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
