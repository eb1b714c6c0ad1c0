/*
 * Identifiers for raw resource files, held as int constants and passed to Android resource
 * lookups.
 */
package com.tencent.eim;

public final class R$raw
{
    /**
     * Static final int fields are inlined into callers when they compile, so a changed value
     * reaches other classes only after they are recompiled.
     */
    public static final int raw_7f070000 = 2131165184;
    public static final int raw_7f070001 = 2131165185;
    public static final int raw_7f070002 = 2131165186;
    public static final int raw_7f070003 = 2131165187;
    public static final int raw_7f070004 = 2131165188;
    public static final int raw_7f070005 = 2131165189;
    public static final int raw_7f070006 = 2131165190;
    public static final int raw_7f070007 = 2131165191;
    public static final int raw_7f070008 = 2131165192;
    public static final int raw_7f070009 = 2131165193;
    public static final int raw_7f07000a = 2131165194;
    public static final int raw_7f07000b = 2131165195;
    public static final int raw_7f07000c = 2131165196;
    public static final int raw_7f07000d = 2131165197;
    public static final int raw_7f07000e = 2131165198;
    public static final int raw_7f07000f = 2131165199;
    public static final int raw_7f070010 = 2131165200;
    /**
     * Last of eighteen consecutive ids: 0x7f070011 equals 2131165201, the first plus 17.
     */
    public static final int raw_7f070011 = 2131165201;
}
