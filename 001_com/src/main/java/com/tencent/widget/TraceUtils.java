/*
 * Thin wrappers over android.os.Trace; each traceEnd closes the most recent traceBegin on the same
 * thread.
 */
package com.tencent.widget;

import android.os.Trace;

/**
 * Marks sections of work in the system trace.
 */
public final class TraceUtils
{
    private TraceUtils()
    {
    }

    public static void traceBegin(String name)
    {
        Trace.beginSection(name);
    }

    public static void traceEnd()
    {
        Trace.endSection();
    }
}
