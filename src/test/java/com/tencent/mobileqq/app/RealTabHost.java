/*
 * Holds no state or methods; the two annotated classes only name the types they shadow: TabHost
 * with an empty ShadowViewGroup subclass, and TabSpec with an empty class.
 */
package com.tencent.mobileqq.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost and TabSpec run in place of Robolectric's stand-ins, which keep the
 * tabs' views out of the tab widget and show no page: a FrameActivity's tabs and pages then show
 * as on a device. Use both with @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class}).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
    @Implements(TabHost.TabSpec.class)
    public static class Spec
    {
    }
}
