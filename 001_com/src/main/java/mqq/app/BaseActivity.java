package mqq.app;

import android.app.Activity;

/**
 * The plain base of screens that run without the signed-in account's runtime.
 */
public class BaseActivity extends Activity
{
}
