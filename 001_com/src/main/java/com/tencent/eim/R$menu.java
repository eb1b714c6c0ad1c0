/*
 * Menu resource identifiers; suffixes 0x7f0f0000 to 0x7f0f0002 equal the values.
 */
package com.tencent.eim;

public final class R$menu
{
    public static final int menu_7f0f0000 = 2131689472;
    public static final int menu_7f0f0001 = 2131689473;
    public static final int menu_7f0f0002 = 2131689474;
}
