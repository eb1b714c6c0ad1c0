/*
 * A vertical layout that inflates its layout resource and pages emoticon views through its
 * flipper. Each flipper child is one page: a vertical LinearLayout whose child 0 is a Workspace of
 * screens and whose child 1 is a row of dot images, one per screen, in the same order. addPage
 * builds pages on demand and appends screens and dots. removePage, setEmoPos and the getters rely
 * on that child layout and on matching screen and dot indices. A dot row is INVISIBLE while it
 * holds one dot or none.
 */
package com.syteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.eim.R;
import com.tencent.mobileqq.widget.QqViewFlipper;
import com.tencent.mobileqq.widget.Workspace;

import unnamed.EmoScreenChangeListener;

public class EmoView extends LinearLayout {
    private static final int WRAP_CONTENT = -2;
    private int currentPage;
    private float density;
    private QqViewFlipper flipper;

    public EmoView(Context context) {
        this(context, null);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public EmoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.currentPage = 0;
        this.density = context.getResources().getDisplayMetrics().density;
        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE. Inflating with a null root means
        // the layout params come from the addView call below: full width, wrapped height.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.qzone_emo_layout, (ViewGroup) null);
        addView(view, new LinearLayout.LayoutParams(-1, -2));
        this.flipper = (QqViewFlipper) view.findViewById(R.id.workspace_flipper);
        // 1 is VERTICAL.
        setOrientation(1);
    }

    private void addDot(LinearLayout linearLayout, boolean z) {
        int i = 0;
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // Margins are 4 dp per side, so at density 1.5 each is 6 px.
        layoutParams.setMargins((int) (this.density * 4.0f), 0, (int) (this.density * 4.0f), 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.dot_unselected);
        if (z) {
            imageView.setImageResource(R.drawable.dot_selected);
        }
        linearLayout.addView(imageView);
        // INVISIBLE (4) rather than GONE keeps the row's height, so the page does not shift when a
        // second dot appears.
        if (linearLayout.getChildCount() <= 1) {
            i = 4;
        }
        linearLayout.setVisibility(i);
    }

    private int getCurrentPage() {
        return this.currentPage;
    }

    private FrameLayout getFlipper() {
        return this.flipper;
    }

    private int getPageCount() {
        return this.flipper.getChildCount();
    }

    /**
     * Resets only the field; no workspace or flipper is moved.
     */
    private int resetCurrentPage() {
        this.currentPage = 0;
        return 0;
    }

    private void setCurrentPage(int i) {
        // Only the last flipper page is moved, to screen i. Other pages keep their screens, and no
        // dot image changes.
        if (this.flipper != null && this.flipper.getChildCount() != 0) {
            int lastIndex = this.flipper.getChildCount() - 1;
            if (lastIndex >= 0) {
                LinearLayout linearLayout = (LinearLayout) this.flipper.getChildAt(lastIndex);
                if (linearLayout != null) {
                    Workspace workspace = (Workspace) linearLayout.getChildAt(0);
                    if (workspace != null) {
                        workspace.setCurrentScreen(i);
                    }
                }
            }
        }
    }

    private void addPage(View view, int i) {
        LinearLayout linearLayout;
        Workspace workspace;
        boolean z;
        // An index at or past the page count always appends a new page at the end: with 2 pages,
        // addPage(v, 5) creates page 2, not page 5.
        if (i >= this.flipper.getChildCount()) {
            LinearLayout linearLayout2 = new LinearLayout(getContext());
            linearLayout2.setOrientation(1);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout = new LinearLayout(getContext());
            workspace = new Workspace(getContext(), null);
            // The listener receives this page's dot row along with this view.
            workspace.setOnScreenChangeListener(new EmoScreenChangeListener(this, linearLayout));
            workspace.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout2.addView(workspace, new LinearLayout.LayoutParams(-1, -2));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // 13 dp above and below the dots; gravity 17 is CENTER.
            linearLayout.setPadding(0, (int) (13.0f * this.density), 0, (int) (13.0f * this.density));
            linearLayout.setGravity(17);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout2.addView(linearLayout);
            this.flipper.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -2));
            z = true;
        } else {
            ViewGroup viewGroup = (ViewGroup) this.flipper.getChildAt(i);
            workspace = (Workspace) viewGroup.getChildAt(0);
            linearLayout = (LinearLayout) viewGroup.getChildAt(1);
            z = false;
        }
        workspace.addView(view);
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins((int) (this.density * 4.0f), 0, (int) (this.density * 4.0f), 0);
        imageView.setLayoutParams(layoutParams2);
        imageView.setImageResource(R.drawable.dot_unselected);
        // Only the first dot of a new page starts selected; dots added to an existing page start
        // unselected.
        if (z) {
            imageView.setImageResource(R.drawable.dot_selected);
        }
        linearLayout.addView(imageView);
        linearLayout.setVisibility(linearLayout.getChildCount() <= 1 ? 4 : 0);
    }

    private View getCurrentEmo() {
        // Reads the screen currently shown in the page the flipper is displaying.
        Workspace workspace = (Workspace) ((LinearLayout) this.flipper.getCurrentView()).getChildAt(0);
        return workspace.getChildAt(workspace.getCurrentScreen());
    }

    private int getEmoCount(int i) {
        return ((Workspace) ((LinearLayout) this.flipper.getChildAt(i)).getChildAt(0)).getChildCount();
    }

    private View getEmoView(int i, int i2) {
        return ((Workspace) ((LinearLayout) this.flipper.getChildAt(i)).getChildAt(0)).getChildAt(i2);
    }

    private void removePage(int i, int i2) {
        LinearLayout linearLayout = (LinearLayout) this.flipper.getChildAt(i);
        Workspace workspace = (Workspace) linearLayout.getChildAt(0);
        // Screen i2 and dot i2 are removed together, so screens and dots stay aligned by index.
        workspace.removeViewAt(i2);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(1);
        linearLayout2.removeViewAt(i2);
        linearLayout2.setVisibility(linearLayout2.getChildCount() <= 1 ? 4 : 0);
        // After a removal the workspace steps back one screen when it can. Removing screen 0
        // leaves the current screen to the Workspace.
        if (i2 > 0) {
            workspace.setCurrentScreen(i2 - 1);
        }
    }

    /**
     * Returns early only for an empty flipper. i must be a valid page index and i2 a valid dot
     * index, or getChildAt returns null and the calls on it throw.
     */
    public void setEmoPos(int i, int i2) {
        if (this.flipper.getChildCount() != 0) {
            LinearLayout linearLayout = (LinearLayout) this.flipper.getChildAt(i);
            ((Workspace) linearLayout.getChildAt(0)).setCurrentScreen(i2);
            LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(1);
            // Every dot is reset before dot i2 is marked, so exactly one dot ends up selected.
            int childCount = linearLayout2.getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                ((ImageView) linearLayout2.getChildAt(i3)).setImageResource(R.drawable.dot_unselected);
            }
            ((ImageView) linearLayout2.getChildAt(i2)).setImageResource(R.drawable.dot_selected);
        }
    }
}
