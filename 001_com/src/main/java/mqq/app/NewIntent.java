/*
 * Names its servlet both as the intent's component and in a field, so the runtime can get the
 * class object itself back.
 */
package mqq.app;

import android.content.Context;
import android.content.Intent;

/**
 * An intent for a servlet of a runtime (AbsAppInter.startServlet); its extras are what the
 * servlet is asked to do.
 */
public class NewIntent extends Intent
{
    private final Class<? extends MSFServlet> servletClass;

    public NewIntent(Context context, Class<? extends MSFServlet> servletClass)
    {
        super(context, servletClass);
        this.servletClass = servletClass;
    }

    public Class<? extends MSFServlet> getServletClass()
    {
        return servletClass;
    }
}
