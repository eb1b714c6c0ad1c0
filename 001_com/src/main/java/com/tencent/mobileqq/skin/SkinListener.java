/*
 * Lets skin code reach an activity, its skin id and a theme reset.
 */
package com.tencent.mobileqq.skin;

import android.app.Activity;

public interface SkinListener {
    Activity getActivity();

    String getCurSkinId();

    void reSetTheme();
}
