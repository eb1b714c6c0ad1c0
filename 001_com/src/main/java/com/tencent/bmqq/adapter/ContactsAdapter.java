/*
 * Supplies a fixed list of four rows to an Android list view, each inflated from its own layout
 * and tagged with its position as an Integer so that a click handler can tell the rows apart; the
 * rows carry no data objects.
 */
package com.tencent.bmqq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ContactsAdapter extends BaseAdapter {
   public static final int POSITION_0 = 0;
   public static final int POSITION_1 = 1;
   public static final int POSITION_2 = 2;
   public static final int POSITION_3 = 3;
   private Context context;
   private LayoutInflater inflater;
   private boolean enabled = false;

   public ContactsAdapter(Context context, boolean enabled) {
      this.context = context;
      this.enabled = enabled;
      this.inflater = LayoutInflater.from(context);
   }

   /**
    * Always four rows, which matches the four positions that getView handles.
    */
   public int getCount() {
      return 4;
   }

   public Object getItem(int position) {
      // Rows have no backing item, so callers must identify a row by its view tag instead.
      return null;
   }

   public long getItemId(int position) {
      return 0L;
   }

   /**
    * Inflates a fresh view on every call without reusing convertView; a position outside 0 to 3
    * gets a blank View that has no tag.
    */
   public View getView(int position, View convertView, ViewGroup parent) {
      View itemView;
      if(position == 0) {
         itemView = this.inflater.inflate(2130903083, parent, false);
         itemView.setTag(Integer.valueOf(0));
      } else if(position == 1) {
         itemView = this.inflater.inflate(2130903082, parent, false);
         itemView.setTag(Integer.valueOf(1));
      } else if(position == 2) {
         itemView = this.inflater.inflate(2130903195, parent, false);
         itemView.setTag(Integer.valueOf(2));
      } else if(position == 3) {
         itemView = this.inflater.inflate(2130903182, parent, false);
         itemView.setTag(Integer.valueOf(3));
      } else {
         itemView = new View(this.context);
      }

      return itemView;
   }
}
