/*
 * Shows the user's troops in a pull-to-refresh list that has a search box as its first header and
 * opens a chat when a row is tapped. onCreate builds the views and registers three app observers,
 * and onDestroy removes them; the observers redraw the adapter when troop or message data changes.
 * A pull refresh sets the shared refreshing flag and sends a troop-list request; the troop-list
 * callback clears the flag, hides the header and shows a result toast. The last successful refresh
 * time is kept in SharedPreferences and appears in every pull-header tip.
 */
package com.tencent.mobileqq.activity.contact;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.util.NetworkUtil;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.Contacts;
import com.tencent.mobileqq.activity.TroopSeedActivity;
import com.tencent.mobileqq.adapter.TroopListAdapter2;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQInitObserver;
import com.tencent.mobileqq.app.proxy.ActionResp;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.AdapterView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import unnamed.SearchSlideUpListener;
import unnamed.SearchSlideDownListener;
import unnamed.SearchDismissListener;
import unnamed.RefreshResetTask;

/**
 * Acts as its own click, item-click and over-scroll listener, so every callback below works on the
 * views and fields set up in onCreate.
 */
public class TroopListActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, OverScrollViewListener {
    /**
     * Used as both the SharedPreferences file name and the key inside it, in saveRefreshTime and
     * in lastRefreshText.
     */
    private static final String REC_LAST_TROOP_LIST_REFRESH_TIME = "rec_last_troop_list_refresh_time";
    private static final int PULL_REFRESH_RESULT_DISAPPEAR_DELAY = 1200;
    public TroopListAdapter2 adapter;
    public LinearLayout rootLayout;
    public RelativeLayout titleBar;
    public Dialog searchDialog;
    private TextView leftText;
    private TextView leftButton;
    private TextView titleText;
    private TextView rightTextView;
    private XListView listView;
    /**
     * The three observers are created with the activity so that the same instances can be passed
     * to addObserver in onCreate and to removeObserver in onDestroy.
     */
    private InitObserver initObserver = new InitObserver();
    private FriendObserver friendObserver = new FriendObserver();
    private MsgObserver msgObserver = new MsgObserver();
    private View refreshHeader;
    /**
     * True only between a pull release that sent a troop-list request and the next
     * onUpdateTroopList callback, so only a user-started refresh gets the success or failure
     * toast.
     */
    private boolean refreshing = false;
    /**
     * Vertical offset passed to every QQToast.show here, so toasts appear just under the title
     * bar.
     */
    private int toastOffset;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window.FEATURE_NO_TITLE; it has to be requested before setContentView or the window
        // rejects it.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.troop_list_activity);
        this.getWindow().setBackgroundDrawableResource(R.color.common_bg);
        // Title bar height minus 5dp in pixels; for example a 96px bar at density 2 gives 96 - 10
        // = 86.
        this.toastOffset = this.getTitleBarHeight() - (int) DisplayUtils.convertDpToPixel(this.getActivity(), 5.0f);
        this.rootLayout = (LinearLayout) this.findViewById(R.id.root);
        this.titleBar = (RelativeLayout) this.findViewById(R.id.rl_title_bar);
        this.titleText = (TextView) this.findViewById(R.id.ivTitleName);
        this.titleText.setText(R.string.contactactivity_tab_troop);
        this.leftText = (TextView) this.findViewById(R.id.ivTitleBtnLeft);
        this.leftText.setVisibility(0);
        this.leftText.setOnClickListener((View.OnClickListener) this);
        this.leftText.setText(R.string.mainactivity_tab_contact);
        this.leftButton = (TextView) this.findViewById(R.id.ivTitleBtnLeftButton);
        this.leftButton.setVisibility(8);
        IphoneTitleBarActivity.setLayerType(this.leftButton);
        this.rightTextView = (TextView) this.findViewById(R.id.ivTitleBtnRightText);
        this.rightTextView.setVisibility(0);
        this.rightTextView.setText(R.string.troopseed_troop_list_view_entrence);
        this.rightTextView.setOnClickListener((View.OnClickListener) this);
        this.listView = (XListView) this.findViewById(R.id.lv_troops);
        LayoutInflater layoutInflater = LayoutInflater.from(this.getActivity());
        // Inflated against the list for its layout params but not attached, because addHeaderView
        // adds it as the first header row.
        View view = layoutInflater.inflate(R.layout.search_box, (ViewGroup) this.listView, false);
        view.findViewById(R.id.btn_cancel_search).setVisibility(8);
        EditText editText = (EditText) view.findViewById(R.id.et_search_keyword);
        // With touch focus off and the cursor hidden, a tap on the field reaches onClick instead
        // of opening the keyboard; typing happens in the search dialog.
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener((View.OnClickListener) this);
        editText.setCursorVisible(false);
        this.listView.addHeaderView(view);
        this.refreshHeader = layoutInflater.inflate(R.layout.pull_down_refresh_header, (ViewGroup) this.listView, false);
        // The holder is stored as the header's tag, so the over-scroll callbacks can reach its tip
        // text, arrow and progress bar through view.getTag().
        RefreshHeaderHolder refreshHeaderHolder = new RefreshHeaderHolder();
        refreshHeaderHolder.tipText = (TextView) this.refreshHeader.findViewById(R.id.tv_update_tip);
        refreshHeaderHolder.arrowView = (ImageView) this.refreshHeader.findViewById(R.id.iv_arrow);
        refreshHeaderHolder.progressBar = (ProgressBar) this.refreshHeader.findViewById(R.id.pb_progress);
        this.refreshHeader.setTag(refreshHeaderHolder);
        this.listView.setOverScrollHeader(this.refreshHeader);
        this.listView.setOverScrollListener((OverScrollViewListener) this);
        this.listView.setContentBackgroundColor(this.getResources().getColor(R.color.common_bg));
        this.listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        if (this.listView != null) {
            this.adapter = new TroopListAdapter2(this.getActivity(), this.app);
            this.listView.setAdapter(this.adapter);
        }
        // The observers stay registered while the activity is paused and stopped, so data updates
        // keep refreshing the adapter until onDestroy.
        this.app.addObserver(this.initObserver);
        this.app.addObserver(this.friendObserver);
        this.app.addObserver(this.msgObserver);
        // Each view is looked up and checked for null before its layer type is set, so a layout
        // without one of these ids is simply skipped.
        View view2 = this.findViewById(R.id.rlCommenTitle);
        if (view2 != null) {
            TroopListActivity.setLayerType(view2);
        }
        View view3 = this.findViewById(R.id.rl_title_bar);
        if (view3 != null) {
            TroopListActivity.setLayerType(view3);
        }
        TextView textView = (TextView) this.findViewById(R.id.ivTitleBtnLeft);
        if (textView != null) {
            TroopListActivity.setLayerType((View) textView);
        }
    }

    private void initLayerTypes() {
        View view = this.findViewById(R.id.rlCommenTitle);
        if (view != null) {
            TroopListActivity.setLayerType(view);
        }
        View view2 = this.findViewById(R.id.rl_title_bar);
        if (view2 != null) {
            TroopListActivity.setLayerType(view2);
        }
        TextView textView = (TextView) this.findViewById(R.id.ivTitleBtnLeft);
        if (textView != null) {
            TroopListActivity.setLayerType((View) textView);
        }
    }

    // Puts the view on a software layer; setLayerType is looked up by reflection since it only exists from API 11.
    private static void setLayerType(View object) {
        // Only runs on API 11 and above; on older devices the view is left unchanged.
        if (object != null && Build.VERSION.SDK_INT > 10) {
            try {
                Method method = object.getClass().getMethod("setLayerType", Integer.TYPE, Paint.class);
                method.invoke(object, new Object[]{1, null});
                return;
            }
            catch (Exception e) {
                // Any reflection failure is ignored and the view keeps its current layer type.
                return;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list from the adapter's current data each time the activity returns to the
        // front.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same three observers added in onCreate, so the app no longer calls back into
        // this activity once it is destroyed.
        this.app.removeObserver(this.initObserver);
        this.app.removeObserver(this.friendObserver);
        this.app.removeObserver(this.msgObserver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clicks from views not listed here are ignored; the last case needs no break because
            // nothing follows it.
            default: {
                break;
            }
            case R.id.et_search_keyword: {
                ++Contacts.sSearchClickCount;
                // Counts the search tap on a static counter of Contacts, then builds a dialog that
                // closes on an outside touch.
                this.searchDialog = new SearchResultDialog(this, this.app, 1);
                this.searchDialog.setCanceledOnTouchOutside(true);
                int n = this.titleBar.getHeight();
                // Slides the whole root layout up by the title bar height over 200 ms; for a 96px
                // bar it moves from 0 to -96, and fillAfter keeps it there while the dialog is
                // shown.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)(- n));
                translateAnimation.setDuration(200L);
                translateAnimation.setFillAfter(true);
                TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, (float)(- n), 0.0f);
                translateAnimation2.setDuration(200L);
                translateAnimation.setAnimationListener(new SearchSlideUpListener(this));
                // The reverse slide from -n back to 0 is not started here; it is handed to the
                // dismiss listener along with n.
                translateAnimation2.setAnimationListener(new SearchSlideDownListener(this, n));
                this.searchDialog.setOnDismissListener(new SearchDismissListener(this, n, translateAnimation2));
                this.rootLayout.startAnimation(translateAnimation);
                break;
            }
            case R.id.ivTitleBtnRightText: {
                // Opens the troop seed screen for a result with request code 0, passing the title
                // text shown now.
                TroopSeedActivity.startTroopSeedActivityForResult(this.getActivity(), 0, this.titleText.getText().toString());
                break;
            }
            // The left title button closes this screen.
            case R.id.ivTitleBtnLeft: {
                this.finish();
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int n, long id) {
        // Rows that give a null item are ignored; any other item is cast to TroopInfo, so the
        // adapter's data rows must be TroopInfo objects.
        Object item = adapterView.getItemAtPosition(n);
        if (item != null) {
            String string = ((TroopInfo) item).troopuin;
            String troopName = ((TroopInfo) item).troopname;
            Intent intent = new Intent(this.getActivity(), ChatActivity.class);
            intent.putExtra("uin", string);
            // The troop code is looked up from FriendManager by the clicked troop's uin and added
            // as "troop_uin" only when the troop is found and has a code.
            TroopInfo troopInfo = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findTroopInfo(string);
            if (troopInfo != null && troopInfo.troopcode != null) {
                intent.putExtra("troop_uin", troopInfo.troopcode);
            }
            // The uin type is fixed at 1 for every chat opened from this list; the display name
            // comes from the clicked item, not from the lookup.
            intent.putExtra("uintype", 1);
            intent.putExtra("uinname", troopName);
            this.startActivity(intent);
        }
    }

    @Override
    public final void onNotCompleteVisible(View view) {
        String lastTime = this.lastRefreshText();
        // With a saved refresh time the tip reads the pull text, a newline, then the last-time
        // label and the formatted time; without one it is the pull text alone.
        String tip = lastTime != null ? String.format("%s\n%s%s", this.getActivity().getString(R.string.str_refresh_pull), this.getActivity().getString(R.string.str_refresh_lasttime), lastTime) : this.getActivity().getString(R.string.str_refresh_pull);
        RefreshHeaderHolder holder = (RefreshHeaderHolder) view.getTag();
        holder.tipText.setText(tip);
        // Clearing the animation undoes the 180-degree flip from onViewCompleteVisible when the
        // user pulls back up before releasing.
        holder.arrowView.clearAnimation();
        holder.arrowView.setImageResource(R.drawable.refresh_arrow_2);
        holder.arrowView.setVisibility(0);
        holder.progressBar.setVisibility(8);
    }

    @Override
    public final void onOverScrollFinished() {
    }

    @Override
    public final void onViewCompleteVisible(View view) {
        // Turns the arrow 180 degrees about its own center (relative-to-self pivot at 0.5, 0.5)
        // over 100 ms.
        Animation animation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(100L);
        // fillAfter keeps the arrow flipped after the animation until onNotCompleteVisible or a
        // release clears it.
        animation.setFillAfter(true);
        String lastTime = this.lastRefreshText();
        String tip = lastTime != null ? String.format("%s\n%s%s", this.getActivity().getString(R.string.str_refresh_release), this.getActivity().getString(R.string.str_refresh_lasttime), lastTime) : this.getActivity().getString(R.string.str_refresh_release);
        RefreshHeaderHolder holder = (RefreshHeaderHolder) view.getTag();
        holder.tipText.setText(tip);
        holder.arrowView.startAnimation(animation);
        holder.progressBar.setVisibility(8);
    }

    @Override
    public final boolean onViewCompleteVisibleAndReleased(View view) {
        RefreshHeaderHolder refreshHeaderHolder = (RefreshHeaderHolder)view.getTag();
        refreshHeaderHolder.arrowView.clearAnimation();
        String lastTime = this.lastRefreshText();
        String tip = lastTime != null ? String.format("%s\n%s%s", this.getActivity().getString(R.string.str_refresh_loadding), this.getActivity().getString(R.string.str_refresh_lasttime), lastTime) : this.getActivity().getString(R.string.str_refresh_loadding);
        // On release the arrow is hidden and the progress bar shown, whether or not a request can
        // be sent.
        refreshHeaderHolder.arrowView.setVisibility(8);
        refreshHeaderHolder.progressBar.setVisibility(0);
        refreshHeaderHolder.tipText.setText(tip);
        boolean bl = false;
        // Sends the troop-list request only when a network is available and marks the refresh as
        // pending, so onUpdateTroopList can finish it.
        if (NetworkUtil.isNetworkAvailable(this.getActivity())) {
            bl = true;
            ((FriendListHandler)this.app.getBusinessHandler("friendlist")).requestTroopList();
            this.refreshing = true;
        }
        if (!bl) {
            // With no network nothing is sent and refreshing stays false, so a no-network toast is
            // shown and the method returns false.
            QQToast.makeText(this, QQToast.TYPE_FAIL, R.string.no_net_pls_tryagain_later, 0).show(this.toastOffset);
            return false;
        }
        // Returns true only when the refresh request was sent.
        return true;
    }

    private void initTitleViews() {
        this.rootLayout = (LinearLayout) this.findViewById(R.id.root);
        this.titleBar = (RelativeLayout) this.findViewById(R.id.rl_title_bar);
        this.titleText = (TextView) this.findViewById(R.id.ivTitleName);
        this.titleText.setText(R.string.contactactivity_tab_troop);
        this.leftText = (TextView) this.findViewById(R.id.ivTitleBtnLeft);
        this.leftText.setVisibility(0);
        this.leftText.setOnClickListener((View.OnClickListener) this);
        this.leftText.setText(R.string.mainactivity_tab_contact);
        this.leftButton = (TextView) this.findViewById(R.id.ivTitleBtnLeftButton);
        this.leftButton.setVisibility(8);
        IphoneTitleBarActivity.setLayerType(this.leftButton);
    }

    private void initListView() {
        this.listView = (XListView) this.findViewById(R.id.lv_troops);
        LayoutInflater layoutInflater = LayoutInflater.from(this.getActivity());
        View view = layoutInflater.inflate(R.layout.search_box, (ViewGroup) this.listView, false);
        view.findViewById(R.id.btn_cancel_search).setVisibility(8);
        EditText editText = (EditText) view.findViewById(R.id.et_search_keyword);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener((View.OnClickListener) this);
        editText.setCursorVisible(false);
        this.listView.addHeaderView(view);
        this.refreshHeader = layoutInflater.inflate(R.layout.pull_down_refresh_header, (ViewGroup) this.listView, false);
        RefreshHeaderHolder refreshHeaderHolder = new RefreshHeaderHolder();
        refreshHeaderHolder.tipText = (TextView) this.refreshHeader.findViewById(R.id.tv_update_tip);
        refreshHeaderHolder.arrowView = (ImageView) this.refreshHeader.findViewById(R.id.iv_arrow);
        refreshHeaderHolder.progressBar = (ProgressBar) this.refreshHeader.findViewById(R.id.pb_progress);
        this.refreshHeader.setTag(refreshHeaderHolder);
        this.listView.setOverScrollHeader(this.refreshHeader);
        this.listView.setOverScrollListener((OverScrollViewListener) this);
        this.listView.setContentBackgroundColor(this.getResources().getColor(R.color.common_bg));
        this.listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        if (this.listView != null) {
            this.adapter = new TroopListAdapter2(this.getActivity(), this.app);
            this.listView.setAdapter(this.adapter);
        }
    }

    private void resetAdapter() {
        if (this.listView != null) {
            this.adapter = new TroopListAdapter2(this.getActivity(), this.app);
            this.listView.setAdapter(this.adapter);
        }
    }

    private void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void saveRefreshTime() {
        long l = System.currentTimeMillis();
        // Stores the current time in milliseconds; commit writes it at once, so a tip built right
        // after the update already shows the new time.
        this.getActivity().getSharedPreferences(REC_LAST_TROOP_LIST_REFRESH_TIME, 0).edit().putLong(REC_LAST_TROOP_LIST_REFRESH_TIME, l).commit();
    }

    private String lastRefreshText() {
        long l = this.getActivity().getSharedPreferences(REC_LAST_TROOP_LIST_REFRESH_TIME, 0).getLong(REC_LAST_TROOP_LIST_REFRESH_TIME, 0);
        // 0 is the getLong default, meaning no refresh was ever saved; null then tells the header
        // callbacks to show only the action text.
        if (l != 0) {
            return TimeFormatterUtils.formatRefreshTime(this.getActivity(), l);
        }
        return null;
    }

    private void openTroopChat(String string, String string2) {
        Intent intent = new Intent(this.getActivity(), ChatActivity.class);
        intent.putExtra("uin", string);
        TroopInfo troopInfo = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findTroopInfo(string);
        if (troopInfo != null && troopInfo.troopcode != null) {
            intent.putExtra("troop_uin", troopInfo.troopcode);
        }
        intent.putExtra("uintype", 1);
        intent.putExtra("uinname", string2);
        this.startActivity(intent);
    }

    private boolean refreshTroopList() {
        boolean bl = false;
        if (NetworkUtil.isNetworkAvailable(this.getActivity())) {
            bl = true;
            ((FriendListHandler)this.app.getBusinessHandler("friendlist")).requestTroopList();
            this.refreshing = true;
        }
        return bl;
    }

    private void openSearchDialog() {
        ++Contacts.sSearchClickCount;
        this.searchDialog = new SearchResultDialog(this, this.app, 1);
        this.searchDialog.setCanceledOnTouchOutside(true);
        int n = this.titleBar.getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)(- n));
        translateAnimation.setDuration(200L);
        translateAnimation.setFillAfter(true);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, (float)(- n), 0.0f);
        translateAnimation2.setDuration(200L);
        translateAnimation.setAnimationListener(new SearchSlideUpListener(this));
        translateAnimation2.setAnimationListener(new SearchSlideDownListener(this, n));
        this.searchDialog.setOnDismissListener(new SearchDismissListener(this, n, translateAnimation2));
        this.rootLayout.startAnimation(translateAnimation);
    }

    /**
     * Redraws the troop list when messages change; the adapter may show per-troop message data.
     */
    final class MsgObserver
            extends MessageObserver {
        private MsgObserver() {
        }

        @Override
        protected final void onMessagesUpdated(boolean bl) {
            // A message update redraws only when it reports success, while onMessagesChanged below
            // always redraws.
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onMessagesChanged() {
            TroopListActivity.this.refreshAdapter();
        }
    }

    /**
     * Turns troop-related results from the friend-list handler into adapter redraws and finishes a
     * pending pull refresh.
     */
    public final class FriendObserver
            extends FriendListObserver {
        private FriendObserver() {
        }

        @Override
        protected final void onUpdateTroopMembers(boolean bl) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onUpdateTroopList(boolean bl) {
            // Any successful troop-list update saves the refresh time, even one the user did not
            // start by pulling.
            if (bl) {
                TroopListActivity.this.saveRefreshTime();
            }
            // Only a refresh started by a pull release hides the header and shows a toast; the
            // flag is cleared first so a later update does not toast again.
            if (TroopListActivity.this.refreshing) {
                TroopListActivity.this.refreshing = false;
                TroopListActivity.this.listView.hideOverScrollHeader();
                // Success picks toast type 2 with the success text, failure picks type 1 with the
                // failed-retry text.
                int n = bl ? 2 : 1;
                int n2 = bl ? R.string.str_refresh_success : R.string.str_refresh_failed_retry;
                QQToast.makeText(TroopListActivity.this, n, n2, 0).show(TroopListActivity.this.toastOffset);
            }
            // Posted on every troop-list update, success or failure and whether or not a pull was
            // pending, and runs 1200 ms later on the list's message queue.
            TroopListActivity.this.listView.postDelayed((Runnable) new RefreshResetTask(this), 1200L);
        }

        @Override
        protected final void onUpdateTroopCounts(boolean bl, Map<String, Integer> map) {
            // Unlike the other callbacks, a count update redraws even when it reports failure.
            TroopListActivity.this.refreshAdapter();
        }

        @Override
        protected final void onUpdateTroopSetting(boolean bl, int n, boolean bl2) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onTroopStatusChanged(int n, byte by, String string) {
            // Redraws only for status code 6 or 2 when the byte argument is 0; every other pair is
            // ignored.
            if (n == 6) {
                if (by == 0) {
                    TroopListActivity.this.refreshAdapter();
                }
            } else if (n == 2 && by == 0) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onUpdateTroopInfo(boolean bl, TroopInfo troopInfo) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onUpdateTroop(boolean bl, String string) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onUpdateTroopInfoList(boolean bl, ArrayList<TroopInfo> arrayList) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onUpdateTroopByUin(boolean bl, String string) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onUpdateTroopData(boolean bl) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }

        @Override
        protected final void onActionResponse(boolean bl, ActionResp actionResp) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }
    }

    /**
     * Redraws the list once app initialization finishes with success, so rows that loaded after
     * onCreate appear.
     */
    final class InitObserver
            extends QQInitObserver {
        private InitObserver() {
        }

        @Override
        public final void onInitFinished(boolean bl) {
            if (bl) {
                TroopListActivity.this.refreshAdapter();
            }
        }
    }

    /**
     * Caches the pull header's three child views; one instance is filled in onCreate and read back
     * through the header's tag by each over-scroll callback.
     */
    static final class RefreshHeaderHolder {
        public ImageView arrowView;
        public ProgressBar progressBar;
        public TextView tipText;

        RefreshHeaderHolder() {
        }
    }

}
