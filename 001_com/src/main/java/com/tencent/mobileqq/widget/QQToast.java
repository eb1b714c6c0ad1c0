/*
 * Collects an icon, a message and a duration, and builds a fresh platform Toast with a custom view
 * each time it is shown. show() posts itself to the main thread when called from another thread.
 * show(offset) places the toast at the top with a vertical offset and builds it on the calling
 * thread. The remaining show methods are other names for these two.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.eim.R;

/**
 * The program's toast: an optional icon beside a message. A type of 1 shows the failure icon,
 * 2 the success icon; a drawable id in its place is shown itself. The duration is a Toast length
 * (0 short, 1 long) or milliseconds, where more than 2000 ms shows the long toast. With an offset
 * the toast hangs that many pixels below the top of the screen, under the caller's title bar.
 */
public class QQToast
{
    public static final int TYPE_FAIL = 1;
    public static final int TYPE_SUCCESS = 2;

    private final Context context;
    private int icon;
    private CharSequence message;
    private int duration;

    public QQToast(Context context)
    {
        this.context = context;
    }

    public static QQToast makeText(Context context, int type, CharSequence text, int duration)
    {
        QQToast toast = new QQToast(context);
        // Zero and negative types leave icon at 0, so create shows no icon.
        toast.setIcon(type == TYPE_FAIL ? R.drawable.qq_toast_fail
                : type == TYPE_SUCCESS ? R.drawable.qq_toast_success : type > TYPE_SUCCESS ? type : 0);
        toast.message = text;
        toast.setDuration(duration);
        return toast;
    }

    public static QQToast makeText(Context context, int type, int resId, int duration)
    {
        return makeText(context, type, context.getString(resId), duration);
    }

    public static QQToast makeText(Context context, CharSequence text, int duration)
    {
        return makeText(context, 0, text, duration);
    }

    public static QQToast makeText(Context context, int resId, int duration)
    {
        return makeText(context, 0, resId, duration);
    }

    /** Shows the message of resId at offset for a short time. */
    public static void show(Context context, int resId, int offset)
    {
        // This makeText form passes type 0, so there is no icon, and 0 is the short length.
        makeText(context, resId, 0).show(offset);
    }

    public void setIcon(int drawableId)
    {
        icon = drawableId;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setMessage(int resId)
    {
        message = context.getString(resId);
    }

    private Toast create()
    {
        // A new view per call, so each shown toast owns its own; with icon 0 the icon view is left
        // as the layout has it.
        View view = LayoutInflater.from(context).inflate(R.layout.qq_toast, null);
        ((TextView) view.findViewById(R.id.toast_msg)).setText(message);
        if (icon != 0)
        {
            ImageView iconView = (ImageView) view.findViewById(R.id.toast_icon);
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        // 1 is both LENGTH_LONG and a millisecond count, so every other value up to 2000 is short:
        // 3500 gives long, 1500 and 0 give short.
        toast.setDuration(duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }

    /**
     * Shows the toast; called off the main thread (a download's), it is shown from the main
     * thread, and null is returned.
     */
    public Toast show()
    {
        // The post rebuilds the toast later from this object's fields as they are then, so changes
        // made in between show up; the caller gets null.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            new Handler(Looper.getMainLooper()).post(this::show);
            return null;
        }
        Toast toast = create();
        toast.show();
        return toast;
    }

    public void showToast()
    {
        show();
    }

    public Toast show(int offset)
    {
        Toast toast = create();
        // x 0 keeps it centred; offset is pixels below the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
        toast.show();
        return toast;
    }

    /**
     * showWithOffset and showAtOffset only forward to show(offset), dropping its Toast.
     */
    public void showWithOffset(int offset)
    {
        show(offset);
    }

    public void showAtOffset(int offset)
    {
        show(offset);
    }
}
