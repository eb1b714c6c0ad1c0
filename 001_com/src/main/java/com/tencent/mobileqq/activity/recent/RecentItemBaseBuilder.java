/*
 * Shared base for recent-list row builders. createItemView inflates a row and, when the adapter
 * enables menus, adds a horizontal strip of icon slots beside the content, recording both in the
 * holder. layoutMenuItems must run after that, since it returns at once while the holder's strip
 * or icons are null. It fills slots from the item's menuFlag, hides the rest, sizes the strip to
 * the used slots and stores that width on the content view under key -3. The update and bind hooks
 * do nothing here and getSubItems returns null unless a subclass overrides them.
 */
package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mobileqq.activity.recent.cur.DragFrameLayout$OnDragModeChangedListener;
import com.tencent.mobileqq.app.QQAppInterface;

import java.util.List;

public abstract class RecentItemBaseBuilder {
    public static final String MENU_ITEM_TAG = "tag_recent_item_menu_item";
    /**
     * Parallel arrays indexed by menu item: entry k gives the icon and title of item k; items 2
     * and 3 share an icon and differ only by title.
     */
    public static final int[] menuIconResIds = new int[]{2130838188, 2130838195, 2130838184, 2130838184, 2130838192, 2130838198};
    public static final int[] menuTitleResIds = new int[]{2131432209, 2131433536, 2131434693, 2131434694, 2131434692, 2131434691};
    /**
     * View tag keys: -1 holds the row position on each menu icon, -2 its title resource, -3 the
     * strip width in pixels on the content view; the code below writes these keys as literals.
     */
    public static final int TAG_POSITION = -1;
    public static final int TAG_TITLE_RES = -2;
    public static final int TAG_WIDTH = -3;
    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    /**
     * Set by the factory on each getBuilder call; while null, createItemView builds no menu and
     * layoutMenuItems leaves the scroll position alone.
     */
    protected RecentAdapter adapter;

    /**
     * Implemented per row kind; the factory decides which builder's buildView serves a given
     * entry.
     */
    public abstract View buildView(int i, Object obj, Drawable drawable, View view, ViewGroup viewGroup, Context context, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, DragFrameLayout$OnDragModeChangedListener onDragModeChangedListener);

    public void setAdapter(RecentAdapter adapter) {
        this.adapter = adapter;
    }

    public List getSubItems(RecentBaseData data, Context context) {
        return null;
    }

    public void updateView(View convertView, RecentBaseData data, Context context, Drawable drawable, QQAppInterface app) {
    }

    public void updateView(View convertView, RecentBaseData data, Context context, Drawable drawable) {
    }

    public void updateIcon(View convertView, Drawable drawable) {
    }

    public void bindData(View convertView, RecentBaseData recentBaseData) {
    }

    public final View createItemView(Context context, int resId, RecentItemBaseBuilder$RecentItemBaseHolder holder, int iconCount) {
        View iconContainer = null;
        // Inflated without a parent; when menus are off this same view is what the method returns.
        View contentView = LayoutInflater.from(context).inflate(resId, null);
        View containerView = contentView;
        // Menus need a non-null adapter that reports them enabled; otherwise iconContainer is
        // recorded as null, which makes layoutMenuItems do nothing for this row.
        if (this.adapter != null && this.adapter.isMenuEnabled()) {
            holder.menuIcons = new ImageView[iconCount];
            iconContainer = createIconContainer(context, iconCount, holder.menuIcons);
            containerView = combineViews(context, contentView, iconContainer);
        }
        // holder.contentView is always the inflated row, even when the returned view is the
        // combined layout.
        holder.contentView = contentView;
        holder.iconContainer = iconContainer;
        return containerView;
    }

    public View createIconContainer(Context context, int iconCount, ImageView[] outArrays) {
        LinearLayout iconContainer = null;
        // No context or zero icons gives null, and combineViews then falls back to the content
        // view alone.
        if (context == null || iconCount == 0) {
            return null;
        }
        iconContainer = new LinearLayout(context);
        iconContainer.setOrientation(0);
        int iconWidth = context.getResources().getDimensionPixelSize(2131558769);
        int iconHeight = context.getResources().getDimensionPixelSize(2131558768);
        for (int i = 0; i < iconCount; i++) {
            ImageView v = (ImageView) LayoutInflater.from(context).inflate(2130904206, null);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            iconContainer.addView(v, iconParams);
            // Icons beyond outArrays' length are still added to the strip but not recorded.
            if (outArrays != null && i < outArrays.length) {
                outArrays[i] = v;
            }
        }
        return iconContainer;
    }

    public View combineViews(Context context, View contentView, View iconContainer) {
        View fallbackView = null;
        // With any part missing this returns whichever view exists, content first, or null if
        // neither does.
        if (context == null || contentView == null || iconContainer == null) {
            if (contentView != null) {
                fallbackView = contentView;
            } else if (iconContainer != null) {
                fallbackView = iconContainer;
            }
            return fallbackView;
        }
        LinearLayout combineLayout = new LinearLayout(context);
        combineLayout.setOrientation(0);
        // Content takes the full width (-1) and wraps its height.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
        combineLayout.addView(contentView, contentParams);
        int iconWidth = context.getResources().getDimensionPixelSize(2131558769);
        // The strip starts one icon wide; layoutMenuItems later casts these LinearLayout params
        // and resets the width to the number of shown icons.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, -2);
        combineLayout.addView(iconContainer, iconParams);
        return combineLayout;
    }

    public void layoutMenuItems(Context context, View contentView, int position, Object item, RecentItemBaseBuilder$RecentItemBaseHolder holder, View.OnClickListener clickListener) {
        if (holder != null && contentView != null && holder.iconContainer != null && holder.menuIcons != null) {
            if (holder.menuIcons.length != 0) {
                int iconIndex = 0;
                int maxIcons = holder.menuIcons.length;
                // Items that are not RecentBaseData keep flag 0, so no icon is shown and the strip
                // width becomes 0.
                int itemFlag = 0;
                int i;
                if (item instanceof RecentBaseData) {
                    itemFlag = ((RecentBaseData) item).menuFlag;
                }
                // each nibble of the item flag selects which menu item is shown in the next free slot
                if (maxIcons > 0 && holder.menuIcons[0] != null && (itemFlag & 3840) == 256) {
                    i = iconIndex + 1;
                    setupMenuItem(holder.menuIcons[iconIndex], position, menuIconResIds[1], menuTitleResIds[1], 2130838187, clickListener);
                    iconIndex = i;
                }
                // Slots fill in a fixed order: item 1, then item 2 or 3, then item 4 or 5, then
                // item 0. Example: flag 0x0011 (17) skips the first two steps, puts item 5 in slot
                // 0 and item 0 in slot 1, leaving iconIndex at 2.
                if (iconIndex < maxIcons && holder.menuIcons[iconIndex] != null) {
                    if ((61440 & itemFlag) == 4096) {
                        i = iconIndex + 1;
                        setupMenuItem(holder.menuIcons[iconIndex], position, menuIconResIds[2], menuTitleResIds[2], 2130838187, clickListener);
                        iconIndex = i;
                    } else if ((61440 & itemFlag) == 8192) {
                        i = iconIndex + 1;
                        setupMenuItem(holder.menuIcons[iconIndex], position, menuIconResIds[3], menuTitleResIds[3], 2130838187, clickListener);
                        iconIndex = i;
                    }
                }
                // Each step needs the current slot to be non-null, so a null slot stops every
                // later item from being placed.
                if (iconIndex < maxIcons && holder.menuIcons[iconIndex] != null) {
                    if ((itemFlag & 240) == 32) {
                        i = iconIndex + 1;
                        setupMenuItem(holder.menuIcons[iconIndex], position, menuIconResIds[4], menuTitleResIds[4], 2130838187, clickListener);
                        iconIndex = i;
                    } else if ((itemFlag & 240) == 16) {
                        i = iconIndex + 1;
                        setupMenuItem(holder.menuIcons[iconIndex], position, menuIconResIds[5], menuTitleResIds[5], 2130838187, clickListener);
                        iconIndex = i;
                    }
                }
                // Item 0 goes last and uses a different background resource from the other items.
                if (iconIndex < maxIcons && holder.menuIcons[iconIndex] != null && (itemFlag & 15) == 1) {
                    i = iconIndex + 1;
                    setupMenuItem(holder.menuIcons[iconIndex], position, menuIconResIds[0], menuTitleResIds[0], 2130838189, clickListener);
                    iconIndex = i;
                }
                // i now holds the number of shown icons and sets the strip width below.
                i = iconIndex;
                // Clears the leftover slots so a recycled row keeps no earlier icon, tag or
                // listener, while its position tag is kept current.
                for (int j = iconIndex; j < maxIcons; j++) {
                    if (holder.menuIcons[i] != null) {
                        holder.menuIcons[j].setVisibility(8);
                        holder.menuIcons[j].setImageResource(0);
                        holder.menuIcons[j].setTag(null);
                        holder.menuIcons[j].setTag(-1, Integer.valueOf(position));
                        holder.menuIcons[j].setOnClickListener(null);
                    }
                }
                // Width is icon width times shown icons; in the flag 17 example with icon width w,
                // dragRight is 2w.
                int dragRight = context.getResources().getDimensionPixelSize(2131558769) * i;
                LinearLayout.LayoutParams iconContainerLP = (LinearLayout.LayoutParams) holder.iconContainer.getLayoutParams();
                if (!(iconContainerLP == null || iconContainerLP.width == dragRight)) {
                    iconContainerLP.width = dragRight;
                }
                // Stored under key -3 so code holding only the content view can read how wide the
                // shown strip is.
                contentView.setTag(-3, Integer.valueOf(dragRight));
                // -1 means no row has its menu open and the scroll is left as is; otherwise only
                // the open row is scrolled by the strip width and every other row is reset to 0,
                // which also clears offsets left on recycled views.
                if (this.adapter != null && this.adapter.menuOpenedPosition != -1) {
                    if (position != this.adapter.menuOpenedPosition) {
                        contentView.scrollTo(0, 0);
                    } else {
                        contentView.scrollTo(dragRight, 0);
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null icon. The plain tag marks the view with MENU_ITEM_TAG, keys -2 and
     * -1 give a click listener the title resource and row position, and the title text also
     * becomes the content description.
     */
    public void setupMenuItem(ImageView itemIcon, int position, int iconResId, int titleResId, int backgroundResId, View.OnClickListener clickListener) {
        if (itemIcon != null) {
            itemIcon.setVisibility(0);
            itemIcon.setImageResource(iconResId);
            itemIcon.setBackgroundResource(backgroundResId);
            itemIcon.setTag("tag_recent_item_menu_item");
            itemIcon.setTag(-2, Integer.valueOf(titleResId));
            itemIcon.setTag(-1, Integer.valueOf(position));
            itemIcon.setContentDescription(itemIcon.getResources().getString(titleResId));
            itemIcon.setOnClickListener(clickListener);
        }
    }
}
