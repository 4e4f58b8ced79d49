package com.obdetor.domain.executor;

import rx.Scheduler;

/**
 * Thread abstraction created to change the execution context from any thread to any other thread.
 *
 */
public interface PostExecutionThread {
  /**
   * Returns the RxJava Scheduler that callers switch results back onto.
   */
  Scheduler getScheduler();
}
