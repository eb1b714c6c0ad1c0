/*
 * Declares how a caller waits for, polls or cancels a job that ThreadPool runs.
 */
package com.tencent.component.thread;

/**
 * The result of a job submitted to the ThreadPool.
 */
public interface Future<T>
{
    /** Asks the job to stop; its result is then null. */
    void cancel();

    boolean isDone();

    /** The job's result, waiting for it if it is still running; null when it was cancelled. */
    T get();
}
