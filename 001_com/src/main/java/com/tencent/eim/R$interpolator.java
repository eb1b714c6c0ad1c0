/*
 * Interpolator resource identifiers; each name's hex suffix equals its value.
 */
package com.tencent.eim;

public final class R$interpolator
{
    public static final int interpolator_7f050000 = 2131034112;
    public static final int interpolator_7f050001 = 2131034113;
}
