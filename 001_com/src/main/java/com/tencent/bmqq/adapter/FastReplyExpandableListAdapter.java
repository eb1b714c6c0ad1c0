/*
 * Adapts a LinkedHashMap of group names to child lists for a pinned-header expandable list of
 * quick replies, where the children are plain strings in text mode or CrmReplyPicText items in
 * picture mode. Group and child lookups walk the map's keys in insertion order, so group positions
 * follow the order in which the entries were put into the map. Group rows and the pinned header
 * share one layout and a GroupViewHolder tag. Child rows carry an ItemHolder on the row and on its
 * container, and in picture mode also on the check view, so click listeners can read which item
 * was tapped. The type fixed at construction decides which views a child row shows, and
 * selectedItem together with selectionEnabled decides which row is drawn checked.
 */
package com.tencent.bmqq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.widget.MotionViewSetter;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.PinnedHeaderExpandableListView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.GroupViewHolder;

public class FastReplyExpandableListAdapter extends PinnedHeaderExpandableListView.ExpandableListAdapter {
   /**
    * A child row's views and what it shows: its place in the list, its item (a text, or a
    * CrmReplyPicText) and whether it is the one checked.
    */
   public static class ItemHolder {
      public RelativeLayout container;
      public ImageView checkView;
      public CheckBox checkBox;
      public ImageView pictureView;
      public TextView contentText;
      public boolean checked;
      public int groupPosition;
      public int childPosition;
      public Object item;

      public ItemHolder(FastReplyExpandableListAdapter adapter) {
      }
   }

   static final String TAG = "FastReplyExpandableListAdapter";
   /**
    * getChildView compares type against TYPE_TEXT only, so any other value is handled as
    * picture-and-text.
    */
   public static int TYPE_TEXT = 0;
   public static int TYPE_PIC_TEXT = 1;
   public ItemHolder itemHolder;
   /**
    * getChildView compares this with == against each child, so it must be the very object held in
    * the child list, not an equal copy.
    */
   public Object selectedItem;
   Object data;
   String label;
   public boolean selectionEnabled = false;
   private MotionViewSetter motionViewSetter = null;
   /**
    * Keys are group names (String) and values are child lists; insertion order makes position i
    * map to the i-th key added.
    */
   LinkedHashMap groupMap = new LinkedHashMap();
   private Context context;
   private LayoutInflater inflater;
   private View.OnClickListener itemClickListener;
   private View.OnClickListener checkClickListener;
   private int type;

   public FastReplyExpandableListAdapter() {
   }

   /**
    * groups must be a LinkedHashMap or the cast throws ClassCastException; null keeps the empty
    * map created with the field. The map is kept by reference, so later changes to it appear once
    * the list is notified.
    */
   public FastReplyExpandableListAdapter(Context context, Object groups, View.OnClickListener itemClickListener, View.OnClickListener checkClickListener, int type) {
      if(groups != null) {
         this.groupMap = (LinkedHashMap)groups;
      }

      this.context = context;
      this.inflater = LayoutInflater.from(this.context);
      this.itemClickListener = itemClickListener;
      this.checkClickListener = checkClickListener;
      this.type = type;
   }

   public void setMotionViewSetter(MotionViewSetter motionViewSetter) {
      this.motionViewSetter = motionViewSetter;
   }

   public void setData(Object data) {
      this.data = data;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   /**
    * Walks the keys one by one, so the cost grows with the group count; returns null when
    * groupPosition is negative or not less than the number of groups. Example: with keys A, B, C
    * and groupPosition 1, index reaches 1 at B and B's list is returned.
    */
   protected List getChildList(int groupPosition) {
      int index = 0;
      List children;
      for(String key : (Set<String>)this.groupMap.keySet()) {
         if(index == groupPosition) {
            children = (List)this.groupMap.get(key);
            return children;
         }
         index++;
      }

      children = null;
      return children;
   }

   /**
    * Same walk as getChildList, but it returns the key itself, or null for an out-of-range
    * position.
    */
   String getGroupName(int groupPosition) {
      Iterator iterator = this.groupMap.keySet().iterator();
      int index = 0;
      String name;
      while(iterator.hasNext()) {
         name = (String)iterator.next();
         if(index == groupPosition) {
            return name;
         }
         index++;
      }

      name = null;
      return name;
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      List children = this.getChildList(groupPosition);
      // Gives null for a missing group, an empty list, or a childPosition at or beyond the list
      // size.
      return children != null && children.size() > 0 && childPosition < children.size() ? children.get(childPosition) : null;
   }

   public long getChildId(int groupPosition, int childPosition) {
      return (long)childPosition;
   }

   public int getChildrenCount(int groupPosition) {
      List children = this.getChildList(groupPosition);
      int count;
      if(children != null) {
         count = children.size();
      } else {
         count = 0;
      }

      return count;
   }

   public Object getGroup(int groupPosition) {
      return this.getGroupName(groupPosition);
   }

   public int getGroupCount() {
      // One group per map key.
      return this.groupMap.keySet().size();
   }

   public long getGroupId(int groupPosition) {
      // Ids are plain positions, which is why hasStableIds reports false: they shift whenever the
      // map's keys change.
      return (long)groupPosition;
   }

   /**
    * Reuses the GroupViewHolder from convertView when one is passed, otherwise inflates the group
    * layout and builds and tags a holder; the name and child count are refreshed on every call.
    */
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      GroupViewHolder holder;
      if(convertView != null) {
         holder = (GroupViewHolder)convertView.getTag();
      } else {
         convertView = LayoutInflater.from(this.context).inflate(2130903293, parent, false);
         holder = new GroupViewHolder();
         holder.nameView = (TextView)convertView.findViewById(2131362231);
         holder.countView = (TextView)convertView.findViewById(2131362679);
         convertView.setTag(holder);
      }

      String groupName = (String)this.getGroup(groupPosition);
      holder.groupPosition = groupPosition;
      holder.nameView.setText(groupName);
      holder.countView.setText(String.valueOf(this.getChildrenCount(groupPosition)));
      // The accessibility description is the group name followed by one of two fixed texts, chosen
      // by whether the group is expanded.
      if(isExpanded) {
         convertView.setContentDescription(groupName + "\u5206\u7ec4\u5df2\u5c55\u5f00\uff0c\u53cc\u51fb\u6b64\u5904\u53ef\u6536\u8d77\u5206\u7ec4");
      } else {
         convertView.setContentDescription(groupName + "\u5206\u7ec4\u5df2\u6298\u53e0\uff0c\u53cc\u51fb\u6b64\u5904\u53ef\u5c55\u5f00\u5206\u7ec4");
      }

      return convertView;
   }

   public boolean hasStableIds() {
      return false;
   }

   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }

   @Override
   public int getPinnedHeaderLayoutId() {
      return 2130903293;
   }

   @Override
   public void configurePinnedHeader(View headerView, int groupPosition) {
      // The header is set up lazily: on first use it has no tag, so a holder is built, one extra
      // child view is made visible (0 is VISIBLE), and the holder is stored for later calls.
      GroupViewHolder holder = (GroupViewHolder)headerView.getTag();
      if(holder == null) {
         holder = new GroupViewHolder();
         headerView.findViewById(2131362678).setVisibility(0);
         holder.nameView = (TextView)headerView.findViewById(2131362231);
         holder.countView = (TextView)headerView.findViewById(2131362679);
         headerView.setTag(holder);
      }

      String groupName = (String)this.getGroup(groupPosition);
      holder.nameView.setText(groupName);
      holder.countView.setText(String.valueOf(this.getChildrenCount(groupPosition)));
   }

   /**
    * Builds or reuses a child row, then binds its check state and content. An exception while
    * binding is printed and the row is returned as it stands. If inflation fails and there is no
    * convertView, null is returned.
    */
   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      ItemHolder holder;
      View itemView;
      if(convertView != null) {
         try {
            holder = (ItemHolder)convertView.getTag();
            itemView = convertView;
         } catch (Exception e) {
            e.printStackTrace();
            return convertView;
         }
      } else {
         try {
            holder = new ItemHolder(this);
            itemView = this.inflater.inflate(2130903294, parent, false);
         } catch (Exception e) {
            e.printStackTrace();
            return convertView;
         }

         try {
            holder.container = (RelativeLayout)itemView.findViewById(2131363050);
            holder.container.setOnClickListener(this.itemClickListener);
            holder.container.setTag(holder);
            holder.checkView = (ImageView)itemView.findViewById(2131363052);
            holder.checkBox = (CheckBox)itemView.findViewById(2131363051);
            holder.pictureView = (ImageView)itemView.findViewById(2131362027);
            holder.contentText = (TextView)itemView.findViewById(2131362176);
            // Text mode hides the picture, checkbox and check view (8 is GONE) and limits the text
            // to two lines. Picture mode shows them and sends check-view clicks to
            // checkClickListener, with the holder as the view's tag.
            if(this.type == TYPE_TEXT) {
               holder.contentText.setMaxLines(2);
               holder.pictureView.setVisibility(8);
               holder.checkBox.setVisibility(8);
               holder.checkView.setVisibility(8);
            } else {
               holder.pictureView.setVisibility(0);
               holder.checkBox.setVisibility(0);
               holder.checkView.setVisibility(0);
               holder.checkView.setOnClickListener(this.checkClickListener);
               holder.checkView.setTag(holder);
            }

            // The row tag is the holder, so a recycled convertView can be rebound without further
            // lookups.
            itemView.setTag(holder);
         } catch (Exception e) {
            e.printStackTrace();
            return itemView;
         }
      }

      try {
         // A row is checked only when selection is enabled and selectedItem is the same object as
         // this child. Otherwise the checkbox is cleared, so a recycled row does not keep an
         // earlier check.
         if(this.selectionEnabled && this.selectedItem == this.getChild(groupPosition, childPosition)) {
            holder.checkBox.setChecked(true);
            holder.checked = true;
         } else {
            holder.checkBox.setChecked(false);
            holder.checked = false;
         }

         // Positions are rewritten on every bind because a recycled holder moves between rows.
         holder.groupPosition = groupPosition;
         holder.childPosition = childPosition;
         if(this.type == TYPE_TEXT) {
            // In text mode a child that is not a String throws ClassCastException, which the catch
            // below prints.
            holder.item = (String)this.getChild(groupPosition, childPosition);
            String content = (String)this.getChild(groupPosition, childPosition);
            if(QLog.isColorLevel()) {
               QLog.d("FastReplyExpandableListAdapter", 2, "groupPosition: " + groupPosition + " | childPosition: " + childPosition + " | content: " + content);
            }

            holder.contentText.setText(content);
         } else {
            // A null child passes this cast and then reaches the log line for a null or
            // wrong-typed object.
            holder.item = (CrmReplyPicText)this.getChild(groupPosition, childPosition);
            Object child = this.getChild(groupPosition, childPosition);
            if(child != null && child instanceof CrmReplyPicText) {
               CrmReplyPicText picText = (CrmReplyPicText)child;
               if(QLog.isColorLevel()) {
                  QLog.d("FastReplyExpandableListAdapter", 2, "Title: " + picText.title + " | item.url: " + picText.url);
               }

               // Title and url must both be non-empty; otherwise the row's text and image are left
               // unchanged.
               if(!TextUtils.isEmpty(picText.title) && !TextUtils.isEmpty(picText.url)) {
                  holder.contentText.setText(picText.title);
                  // The same drawable resource is passed for both of getDrawable's fallback
                  // arguments.
                  URLDrawable drawable = URLDrawable.getDrawable(picText.url, this.context.getResources().getDrawable(2130838228), this.context.getResources().getDrawable(2130838228));
                  holder.pictureView.setImageDrawable(drawable);
                  return itemView;
               }

               if(QLog.isColorLevel()) {
                  QLog.d("FastReplyExpandableListAdapter", 2, "Title is null or url is null");
               }

               return itemView;
            }

            if(QLog.isColorLevel()) {
               QLog.d("FastReplyExpandableListAdapter", 2, "obj is null or isn\'t CrmReplyPicText");
            }
         }

         return itemView;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return itemView;
   }
}
