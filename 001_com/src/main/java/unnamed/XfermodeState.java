/*
 * Every drawable that newDrawable makes receives this state object itself, not a copy, so those
 * drawables share the one xfermode field. The null cast to XfermodeStateHelper picks the
 * XfermodeDrawable constructor meant for states.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.widget.DrawableContainer;
import com.tencent.mobileqq.widget.XfermodeDrawable;

/**
 * The shared state of XfermodeDrawables: the wrapped drawable and the transfer mode it draws with.
 */
public class XfermodeState extends DrawableContainer.ContainerState
{
    public Xfermode xfermode;

    public XfermodeState(Drawable drawable, XfermodeDrawable owner, Xfermode xfermode)
    {
        super(drawable);
        this.xfermode = xfermode;
    }

    @Override
    public Drawable newDrawable()
    {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources res)
    {
        return new XfermodeDrawable(this, res, (XfermodeStateHelper) null);
    }
}
