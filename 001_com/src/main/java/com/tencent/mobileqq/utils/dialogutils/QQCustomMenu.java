/*
 * Keeps menu items in a list in the order add was called. Ids are not checked for repeats, and
 * getItem takes a position from 0 to size() - 1 and throws outside it.
 */
package com.tencent.mobileqq.utils.dialogutils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a bubble context menu (BubbleContextMenu shows them), each an id that the click
 * listener reads from the clicked view and a title, in the order they were added.
 */
public class QQCustomMenu
{
    /** One item: its view id and its title. */
    public static class Item
    {
        public final int id;
        public final String title;

        /**
         * Package-private, so items are made only through add.
         */
        Item(int id, String title)
        {
            this.id = id;
            this.title = title;
        }
    }

    private final List<Item> items = new ArrayList<Item>();

    public void add(int id, String title)
    {
        items.add(new Item(id, title));
    }

    public int size()
    {
        return items.size();
    }

    public Item getItem(int index)
    {
        return items.get(index);
    }
}
