/*
 * Builds a tabbed emoticon panel: a row of tab buttons sits above a flipper that holds one page
 * per tab, and each page stacks a Workspace of item screens over a row of position dots. Each tab
 * button carries its normal icon, selected icon and TabOnClickListener in an Object[3] tag. Page i
 * in the flipper is matched to tab i only by position, so adds and removals must keep both lists
 * in step. Pages load lazily: when a tab is clicked or refreshTabs runs and that tab's Workspace
 * is empty, the listener's items are passed through addViewToPage, which adds one dot per item.
 * The selectedTab field holds the shared selection; several methods write it, and refreshTabs
 * redraws the tab icons from it.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.eim.R;

import java.util.ArrayList;

import unnamed.PageChangeListener;

public class EmoView extends LinearLayout
        implements View.OnClickListener {


    /**
     * addTab applies this as the left margin of tab 0 and the right margin of tab 4.
     */
    private static final int WRAP_CONTENT = -2;
    /**
     * Row of tab buttons; child i is the tab for pager page i.
     */
    private LinearLayout tabBar;

    /**
     * Holds one vertical page per tab; each page's child 0 is a Workspace of screens and child 1
     * is its dot row.
     */
    private QqViewFlipper pager;
    /**
     * Scale that turns dp sizes into pixels, e.g. 20 dp at density 2 gives 40 px.
     */
    private float density;
    /**
     * Index of the selected tab; it starts at 1, so a refreshTabs call made before any click or
     * resetTabs highlights tab 1.
     */
    private int selectedTab = 1;

    LayoutInflater inflater;

    /**
     * Supplies a tab's screens on demand; getItems is called only when the tab is selected while
     * its Workspace has no children, and a null result adds nothing.
     */
    public interface TabOnClickListener {
        ArrayList<View> getItems();
    }

    public EmoView(Context context) {
        this(context, null);
        density = context.getResources().getDisplayMetrics().density;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public EmoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        density = context.getResources().getDisplayMetrics().density;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // tabBar and pager are looked up in this layout, and every later method relies on both
        // being present.
        View layout = inflater.inflate(R.layout.launcher, null);

        this.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tabBar = (LinearLayout) layout.findViewById(R.id.workspace_tab);
        pager = (QqViewFlipper) layout.findViewById(R.id.workspace_flipper);


        this.setOrientation(LinearLayout.VERTICAL);
    }

    // 添加一个tab，指定Icon和Id
    public final void addTab(int imgsrc, int imgselectedsrc, int tabIndex, TabOnClickListener tabListener) {

        // The tag order is fixed: [0] normal icon, [1] selected icon, [2] listener; refreshTabs
        // and onClick read it by these positions.
        Object[] tag = new Object[3];
        tag[0] = imgsrc;
        tag[1] = imgselectedsrc;
        tag[2] = tabListener;

        View view = inflater.inflate(R.layout.emoview_tab_item, null);

        ImageView iv = (ImageView) view.findViewById(R.id.tabView);
        iv.setImageResource(imgsrc);
        // All tabs share this view as their click handler; onClick finds the clicked tab by
        // identity.
        view.setOnClickListener(this);
        view.setTag(tag);

        // MATCH_PARENT with weight 1 splits the bar's width equally among the tabs.
        LinearLayout.LayoutParams parms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parms.weight = 1;

        if (tabIndex == 0) {
            parms.leftMargin = WRAP_CONTENT;
        }

        if (tabIndex == 4) {
            parms.rightMargin = WRAP_CONTENT;
        }

        // The tab is appended at the end whatever tabIndex is, while the page goes to position
        // tabIndex, so tabs must be added in index order for tab i to match page i.
        tabBar.addView(view, parms);

        // A null view only makes sure page tabIndex exists: a page is created when tabIndex is at
        // or beyond the page count; otherwise the existing page is reused and nothing is added.
        addViewToPage(null, tabIndex);

    }

    // 添加一个img按钮到指定的view里面
    public final void addViewToPage(View v, int index) {

        Workspace workspace = null;
        LinearLayout dots = null;

        // 如果需要添加新的一页，创建workspace和dot
        if (index >= pager.getChildCount()) {
            // Page layout: a vertical LinearLayout with the Workspace on top and the dot row
            // below.
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);

            LayoutParams parms = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            layout.setLayoutParams(parms);

            dots = new LinearLayout(getContext());
            workspace = new Workspace(getContext(), null);
            workspace.setBackgroundColor(0xFFF0F0F0);

            // The listener is bound to this page's own dot row.
            workspace.setOnScreenChangeListener(new PageChangeListener(this, dots));

            parms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            workspace.setLayoutParams(parms);
            layout.addView(workspace, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


            // The dot row is 20 dp tall with 5 dp padding above and below; at density 1.5 that is
            // 30 px tall with 7 px padding after the int cast.
            parms = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * density));
            dots.setPadding(0, (int) (5 * density), 0, (int) (5 * density));
            dots.setGravity(Gravity.CENTER);

            dots.setLayoutParams(parms);
            layout.addView(dots);

            // Inserted at position index; ViewGroup rejects an index greater than its child count,
            // so index must equal getChildCount() here.
            pager.addView(layout, index, new LayoutParams(LayoutParams.FILL_PARENT, WRAP_CONTENT));

        } else {

            // An existing page is expected to keep its Workspace at child 0 and its dots at child
            // 1, as built above.
            ViewGroup layout = (ViewGroup) pager.getChildAt(index);

            workspace = (Workspace) layout.getChildAt(0);

            dots = (LinearLayout) layout.getChildAt(1);

        }

        // Each added view becomes one screen and gets exactly one dot, so dot i stays aligned with
        // screen i for the methods that select by index.
        if (v != null) {
            workspace.addView(v);
            // Checked after the add, so it is true only for the page's first item, whose dot
            // starts selected.
            boolean first = workspace.getChildCount() == 1;

            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (density * 4), 0, (int) (density * 4), 0);
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.dot_unselected);

            if (first) {
                dot.setImageResource(R.drawable.dot_selected);
            }

            dots.addView(dot);

            // A lone dot is made INVISIBLE, so it keeps its space; two or more dots make the row
            // visible.
            dots.setVisibility(dots.getChildCount() <= 1 ? View.INVISIBLE : View.VISIBLE);
        }

    }

    //在指定自定义表情分组页的指定位置删除自定义表情
    private void removeItemFromPage(int tabIndex, int picIndex) {
        // Removes the screen and the dot at the same index so the two stay aligned; both indexes
        // must be in range.
        LinearLayout layout = (LinearLayout) pager.getChildAt(tabIndex);
        Workspace workspace = (Workspace) layout.getChildAt(0);
        workspace.removeViewAt(picIndex);
        LinearLayout dot = (LinearLayout) layout.getChildAt(1);

        dot.removeViewAt(picIndex);
        dot.setVisibility(dot.getChildCount() <= 1 ? View.INVISIBLE : View.VISIBLE);
        // The previous screen is selected when one exists; for picIndex 0 no screen is selected
        // here, and no dot image changes.
        if (picIndex > 0) {
            workspace.selectScreen(picIndex - 1);
        }
    }

    /**
     * Builds a dot the same way addViewToPage does: 4 dp side margins, the selected image when
     * needSelectDot is true, and the row hidden while it holds at most one dot.
     */
    private void addDot(LinearLayout dots, boolean needSelectDot) {

        ImageView dot = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (density * 4), 0, (int) (density * 4), 0);
        dot.setLayoutParams(params);
        dot.setImageResource(R.drawable.dot_unselected);
        if (needSelectDot) {
            dot.setImageResource(R.drawable.dot_selected);
        }

        dots.addView(dot);
        dots.setVisibility(dots.getChildCount() <= 1 ? View.INVISIBLE : View.VISIBLE);

    }

    //移除一个表情栏目
    private void removeTab(int index) {
        // Only the tab count is checked; the page at the same index is removed because pages and
        // tabs share positions.
        if (tabBar.getChildCount() > index) {
            tabBar.removeViewAt(index);
            pager.removeViewAt(index);
        }
    }

    //清空页
    public final void clearAll() {
        // Both lists are emptied together so their pairing still holds; selectedTab is left
        // unchanged.
        tabBar.removeAllViews();
        pager.removeAllViews();
    }

    // 跳转到页5
    public final void showPageFive() {
        // Index 5 is the sixth page; nothing happens when fewer than six pages exist. Only
        // selectedTab changes here, and refreshTabs redraws the tab icons from it.
        int fiveTab = 5;
        if (fiveTab < pager.getChildCount()) {
            selectedTab = fiveTab;
            pager.setDisplayedChild(fiveTab);
            ViewGroup layout = (ViewGroup) pager.getChildAt(fiveTab);
            Workspace workspace = (Workspace) layout.getChildAt(0);
            final int childCount = workspace.getChildCount();
            if (childCount > 0) {
                // Shows the last screen and marks its dot; with 3 screens, screen 2 is shown, dots
                // 0 to 2 are reset, then dot 2 is selected. The loop relies on one dot per screen.
                workspace.setCurrentScreen(childCount - 1);
                LinearLayout dots = (LinearLayout) layout.getChildAt(1);
                for (int i = 0; i < childCount; i++) {
                    ((ImageView) dots.getChildAt(i)).setImageResource(R.drawable.dot_unselected);
                }
                ImageView dot_selected = (ImageView) dots.getChildAt(childCount - 1);
                if (null != dot_selected) {
                    dot_selected.setImageResource(R.drawable.dot_selected);
                }
            }
        }
    }

    //跳转到指定的页和Item
    private void selectPage(int tab, int pageIndex) {
        // Only upper bounds are checked; an out-of-range pageIndex still switches the tab but
        // keeps the current screen.
        if (tab < pager.getChildCount()) {
            selectedTab = tab;
            pager.setDisplayedChild(tab);

            Workspace workspace = (Workspace) ((ViewGroup) pager
                    .getChildAt(tab)).getChildAt(0);

            if (pageIndex < workspace.getChildCount()) {
                workspace.setCurrentScreen(pageIndex);
            }
        }
    }

    // 刷新tab显示状态
    public final void refreshTabs() {

        // Redraws every tab from selectedTab: the selected tab gets its tag[1] icon and a visible
        // arrow (0 is View.VISIBLE); the others get their tag[0] icon and arrow 8 (View.GONE). If
        // no tab has index selectedTab, all tabs look unselected and the displayed page stays as
        // it was.
        for (int i = 0; i < tabBar.getChildCount(); i++) {

            RelativeLayout child = (RelativeLayout) tabBar.getChildAt(i);

            ImageView arrow = (ImageView) child.findViewById(R.id.tabArrow);

            Object[] tag = (Object[]) child.getTag();
            ImageView tv = (ImageView) child.findViewById(R.id.tabView);

            if (selectedTab != i) {

                arrow.setVisibility(8);
                int id = (Integer) tag[0];
                tv.setImageResource(id);

            } else {

                ViewGroup viewGroup = (ViewGroup) pager.getChildAt(i);

                Workspace workspace = (Workspace) viewGroup.getChildAt(0);
                // Items are fetched only while the page is empty, so later refreshes add no
                // duplicates; an empty list leaves the page empty, and the fetch runs again next
                // time.
                if (workspace.getChildCount() == 0) {
                    TabOnClickListener l = (TabOnClickListener) tag[2];
                    final ArrayList<View> views = l.getItems();
                    if (views != null) {
                        for (View view : views) {
                            addViewToPage(view, i);
                        }
                    }
                }

                pager.setDisplayedChild(i);

                // Page 0 re-evaluates its placeholder and grid visibility each time it is shown.
                if (selectedTab == 0) {
                    adjustEmptyPageMargins();
                }
                arrow.setVisibility(0);
                int id = (Integer) tag[1];
                tv.setImageResource(id);
            }
        }

    }

    //恢复Tab状态
    public final void resetTabs() {
        // Selects tab 0 and redraws, which also loads and shows page 0 if it exists.
        selectedTab = 0;
        refreshTabs();
    }


    @Override
    public void onClick(View v) {

        // Same per-tab work as refreshTabs, but the selected tab is the one that was clicked, and
        // it becomes selectedTab.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            RelativeLayout child = (RelativeLayout) tabBar.getChildAt(i);
            ImageView arrow = (ImageView) child.findViewById(R.id.tabArrow);
            ImageView tv = (ImageView) child.findViewById(R.id.tabView);

            Object[] o = (Object[]) child.getTag();

            if (child == v) {

                ViewGroup viewGroup = (ViewGroup) pager.getChildAt(i);

                Workspace workspace = (Workspace) viewGroup.getChildAt(0);
                if (workspace.getChildCount() == 0) {
                    TabOnClickListener l = (TabOnClickListener) o[2];
                    final ArrayList<View> views = l.getItems();
                    if (views != null) {
                        for (View view : views) {
                            addViewToPage(view, i);
                        }
                    }
                }

                pager.setDisplayedChild(i);

                // Set before the tab 0 check so that the check sees the clicked index.
                selectedTab = i;

                if (selectedTab == 0) {
                    this.adjustEmptyPageMargins();
                }

                int id = (Integer) o[1];
                tv.setImageResource(id);

                arrow.setVisibility(0);

            } else {

                arrow.setVisibility(8);

                int id = (Integer) o[0];
                tv.setImageResource(id);

            }
        }

    }

    private int getSelectedTab() {
        return selectedTab;
    }

    private int clearSelection() {
        // Resets the selection to tab 0 and returns 0, without redrawing the tabs.
        return selectedTab = 0;
    }

    //获取当前item的View
    private View getCurrentItemView() {
        LinearLayout layout = (LinearLayout) pager.getCurrentView();
        Workspace work = (Workspace) layout.getChildAt(0);
        // Returns the screen that the displayed page's Workspace reports as current.
        return work.getChildAt(work.getCurrentScreen());
    }

    //获取指定item的View
    private View getItemView(int tabIndex, int itemIndex) {
        LinearLayout layout = (LinearLayout) pager.getChildAt(tabIndex);
        Workspace workspace = (Workspace) layout.getChildAt(0);
        return workspace.getChildAt(itemIndex);
    }

    //获取表情分组数
    public final int getPageCount() {
        return pager.getChildCount();
    }

    //获取指定页的Item数量
    private int getItemCount(int page) {
        LinearLayout workSpace = (LinearLayout) pager.getChildAt(page);
        return ((Workspace) workSpace.getChildAt(0)).getChildCount();
    }


    private FrameLayout getPager() {
        return pager;
    }

    public void setEmoPos(int sel_page, int sel_emo) {

        // Only an empty pager is checked; sel_page and sel_emo must be valid, since the dot at
        // sel_emo is used without a null check. For example, sel_emo 2 on a page with four dots
        // resets all four, then marks the third.
        if (pager.getChildCount() == 0) return;
        // 选中指定item的小点
        LinearLayout workSpace = (LinearLayout) pager.getChildAt(sel_page);
        Workspace work = (Workspace) workSpace.getChildAt(0);
        work.selectScreen(sel_emo);

        LinearLayout dotPanel = (LinearLayout) workSpace.getChildAt(1);

        final int dotsCount = dotPanel.getChildCount();
        for (int i = 0; i < dotsCount; i++) {
            ((ImageView) dotPanel.getChildAt(i)).setImageResource(R.drawable.dot_unselected);
        }

        ImageView dot_selected = (ImageView) dotPanel.getChildAt(sel_emo);
        dot_selected.setImageResource(R.drawable.dot_selected);

    }


    private void adjustEmptyPageMargins() {

        // Acts only when page 0's first screen is a FrameLayout whose child 1 is a GridView. A
        // grid with items is shown and child 0 hidden; an empty grid is hidden and child 0 is
        // shown, with its children spaced for the current orientation.
        LinearLayout workSpace = (LinearLayout) pager.getChildAt(0);
        Workspace work = (Workspace) workSpace.getChildAt(0);
        View view = work.getChildAt(0);
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) work.getChildAt(0);
            if (frameLayout.getChildAt(1) instanceof GridView) {
                GridView mGridView = (GridView) frameLayout.getChildAt(1);

                if (mGridView == null || mGridView.getAdapter().getCount() != 0) {
                    frameLayout.getChildAt(0).setVisibility(View.GONE);
                    frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
                } else {
                    // Top margins are in dp: portrait uses 40, 14 and 16 (the third only when that
                    // child exists), landscape uses 24, 6 and 6; at density 1.5 the portrait
                    // values become 60, 21 and 24 px.
                    int orientation = this.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (frameLayout.getChildAt(0) instanceof RelativeLayout) {
                            RelativeLayout rl = (RelativeLayout) frameLayout.getChildAt(0);
                            RelativeLayout.LayoutParams paraF = (RelativeLayout.LayoutParams) rl.getChildAt(0).getLayoutParams();
                            paraF.topMargin = (int) (40 * density);
                            rl.getChildAt(0).setLayoutParams(paraF);

                            paraF = (RelativeLayout.LayoutParams) rl.getChildAt(1).getLayoutParams();
                            paraF.topMargin = (int) (14 * density);
                            rl.getChildAt(1).setLayoutParams(paraF);

                            if (rl.getChildAt(2) != null) {
                                paraF = (RelativeLayout.LayoutParams) rl.getChildAt(2).getLayoutParams();
                                paraF.topMargin = (int) (16 * density);
                                rl.getChildAt(2).setLayoutParams(paraF);
                            }
                        }
                    } else {
                        if (frameLayout.getChildAt(0) instanceof RelativeLayout) {
                            RelativeLayout rl = (RelativeLayout) frameLayout.getChildAt(0);
                            RelativeLayout.LayoutParams paraF = (RelativeLayout.LayoutParams) rl.getChildAt(0).getLayoutParams();
                            paraF.topMargin = (int) (24 * density);
                            rl.getChildAt(0).setLayoutParams(paraF);

                            paraF = (RelativeLayout.LayoutParams) rl.getChildAt(1).getLayoutParams();
                            paraF.topMargin = (int) (6 * density);
                            rl.getChildAt(1).setLayoutParams(paraF);

                            paraF = (RelativeLayout.LayoutParams) rl.getChildAt(2).getLayoutParams();
                            paraF.topMargin = (int) (6 * density);
                            rl.getChildAt(2).setLayoutParams(paraF);
                        }
                    }

                    frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    frameLayout.getChildAt(1).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 添加一个Tab，并设置Tab栏可见或不可见
     *
     * @param imgsrc            , 图片资源
     * @param imgselectedsrc    , 图片被选中时的资源
     * @param l                 , 该Tab被点击时的事件
     * @param hideOnTabVisiable , 为true时隐藏Tab栏
     */
    public final void addTabAndSetVisibility(int imgsrc, int imgselectedsrc, TabOnClickListener l, boolean hideOnTabVisiable) {
        // Always uses index 0, so a page is created only when the pager is empty; otherwise the
        // new tab shares page 0.
        addTab(imgsrc, imgselectedsrc, 0, l);
        if (hideOnTabVisiable) {
            // GONE takes the bar out of layout, so it uses no space.
            tabBar.setVisibility(View.GONE);
        } else {
            tabBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在最后一个表情分组中选中指定的页
     *
     * @param sel_emo  , 选中的页位置
     */
    public void setCustomEmoToLastPage(final int sel_emo) {
        if (pager.getChildCount() > 0) {
            // Targets the last page, not the selected one; a missing dot at sel_emo is skipped,
            // but selectScreen still receives that index.
            LinearLayout workSpace = (LinearLayout) pager.getChildAt(pager.getChildCount() - 1);
            Workspace work = (Workspace) workSpace.getChildAt(0);
            work.selectScreen(sel_emo);
            LinearLayout dotPanel = (LinearLayout) workSpace.getChildAt(1);
            final int dotsCount = dotPanel.getChildCount();
            for (int i = 0; i < dotsCount; i++) {
                ((ImageView) dotPanel.getChildAt(i)).setImageResource(R.drawable.dot_unselected);
            }
            ImageView dot_selected = (ImageView) dotPanel.getChildAt(sel_emo);
            if (null != dot_selected) {
                dot_selected.setImageResource(R.drawable.dot_selected);
            }
        }
    }

}
