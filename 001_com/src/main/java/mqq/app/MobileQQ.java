package mqq.app;

import com.tencent.qphone.base.util.BaseApplication;

/**
 * The application that holds the signed-in account's runtime.
 */
public abstract class MobileQQ extends BaseApplication
{
}
