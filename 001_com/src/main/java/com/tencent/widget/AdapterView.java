/*
 * Gives item listeners one view of the list or gallery that fired, whichever Android widget lies
 * under it: its id, its item count and the item at a position. Each implementer gets these methods
 * from the Android widget it extends.
 */
package com.tencent.widget;

import android.view.View;
import android.widget.Adapter;

/**
 * What the program's item widgets (ListView and its kin, Gallery) show of themselves to their
 * item listeners. The Android widget under each one supplies the methods.
 */
public interface AdapterView<T extends Adapter>
{
    /** Told of a tap on an item; the position counts the header views too. */
    interface OnItemClickListener
    {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    int getId();

    int getCount();

    Object getItemAtPosition(int position);
}
