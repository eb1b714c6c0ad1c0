/*
 * Looks up a string resource by id through the application instance read when the class loads. It
 * returns an empty string and prints the stack trace if the lookup throws.
 */
package com.tencent.bmqq.util;

import com.tencent.common.app.BaseApplicationImpl;

public class HardCodeUtil {

    public static BaseApplicationImpl appInstance = BaseApplicationImpl.instance;
    public static final String TAG = "HardCodeUtil";
    public static String getResourceString(int rid)
    {
        String str = "";
        try
        {
            str = appInstance.getResources().getString(rid);
        }
        catch (Exception e)
        {
                e.printStackTrace();
        }

        return str;
    }
}
