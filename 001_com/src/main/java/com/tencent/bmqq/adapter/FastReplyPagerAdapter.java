/*
 * Serves a fixed list of ready-made Views as ViewPager pages. Each page object is the View itself:
 * it is added when instantiated and removed when destroyed, so isViewFromObject is a plain
 * identity check.
 */
package com.tencent.bmqq.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FastReplyPagerAdapter extends PagerAdapter {
   private List items = null;

   /**
    * The list is used as given; its size is the page count and each element must be a View.
    */
   public FastReplyPagerAdapter(List items) {
      this.items = items;
   }

   public void destroyItem(View container, int position, Object object) {
      ((ViewPager)container).removeView((View)this.items.get(position));
   }

   public int getCount() {
      return this.items.size();
   }

   public Object instantiateItem(View container, int position) {
      ((ViewPager)container).addView((View)this.items.get(position), 0);
      return this.items.get(position);
   }

   public boolean isViewFromObject(View view, Object object) {
      boolean same;
      if(view == object) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
