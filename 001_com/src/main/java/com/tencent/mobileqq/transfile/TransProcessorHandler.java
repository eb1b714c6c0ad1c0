/*
 * Filters the transfer messages a screen's handler receives by the processor's class.
 */
package com.tencent.mobileqq.transfile;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

/**
 * A screen's handler of the transfers' status changes (BaseActivity.addHandler): a message whose
 * what is the FileMsg status and whose obj is the FileMsg, for the transfers of the processor
 * classes added as filters (all of them when none is).
 */
public class TransProcessorHandler extends Handler
{
    private final Set<Class<?>> filters = new HashSet<Class<?>>();

    public void addFilter(Class<?>... processorClasses)
    {
        for (Class<?> processorClass : processorClasses)
        {
            // A class added twice is kept once.
            filters.add(processorClass);
        }
    }

    public boolean accepts(BaseTransProcessor processor)
    {
        // Matching is by exact class, so a GroupTransFileProcessor filter does not take a
        // DiscussionTransFileProcessor.
        return filters.isEmpty() || filters.contains(processor.getClass());
    }
}
