/*
 * Runs submitted jobs on one shared executor of four daemon threads. Each job is wrapped in a
 * Worker that is at once its Runnable, its Future and its JobContext. A job sees cancellation only
 * by polling isCancelled. The executor is never shut down, and its daemon threads do not keep the
 * process alive.
 */
package com.tencent.component.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs on a few background threads; each submitted job gives a Future of its result.
 */
public class ThreadPool
{
    /** Work that gives a result. */
    public interface Job<T>
    {
        T run(JobContext jc);
    }

    /** What a running job may ask about itself. */
    public interface JobContext
    {
        boolean isCancelled();
    }

    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "ThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPool getInstance()
    {
        return INSTANCE;
    }

    public <T> Future<T> submit(Job<T> job)
    {
        Worker<T> worker = new Worker<T>(job);
        executor.execute(worker);
        return worker;
    }

    private static class Worker<T> implements Runnable, Future<T>, JobContext
    {
        private final Job<T> job;
        /**
         * Volatile so a running job can poll it without taking the Worker's lock.
         */
        private volatile boolean cancelled;
        /**
         * done and result are read and written only under the Worker's monitor, which get waits
         * on.
         */
        private boolean done;
        private T result;

        Worker(Job<T> job)
        {
            this.job = job;
        }

        /** A job that fails gives null. */
        @Override
        public void run()
        {
            T value = null;
            try
            {
                // A job cancelled before a thread picks it up is never run.
                value = cancelled ? null : job.run(this);
            } catch (RuntimeException e)
            {
                value = null;
            } finally
            {
                synchronized (this)
                {
                    // A cancel that arrives while the job runs discards its value; a cancel that
                    // arrives after this block leaves the stored result in place.
                    result = cancelled ? null : value;
                    done = true;
                    notifyAll();
                }
            }
        }

        @Override
        public synchronized void cancel()
        {
            cancelled = true;
        }

        @Override
        public boolean isCancelled()
        {
            return cancelled;
        }

        @Override
        public synchronized boolean isDone()
        {
            return done;
        }

        @Override
        public synchronized T get()
        {
            while (!done)
            {
                try
                {
                    // cancel does not notify, so a waiting get returns only when run finishes; an
                    // interrupt ends the wait with null and restores the thread's interrupt flag.
                    wait();
                } catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return result;
        }
    }
}
