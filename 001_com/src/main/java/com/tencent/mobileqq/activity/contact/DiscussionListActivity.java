/*
 * Shows the user's discussion groups in a pull-to-refresh list, with a title bar, a search-box
 * header and a button that starts creating a new discussion. onCreate builds the views, attaches a
 * DiscussionListAdapter2 that reads its data from app, and registers two observers on app;
 * onDestroy removes the same two instances. Those observers and onResume only call
 * notifyDataSetChanged, so the adapter alone decides what rows exist. Pulling the list past its
 * header sends a refresh through DiscussionHandler and sets the shared refreshing flag. The
 * observer's onUpdateDiscussionList clears that flag, hides the header, shows a result toast and,
 * on success, stores the time that the header text reads back through SharedPreferences.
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
import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.adapter.DiscussionListAdapter2;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.DiscussionObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQInitObserver;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.AdapterView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import java.util.ArrayList;

import unnamed.SearchBarHideAnimationListener;
import unnamed.SearchBarShowAnimationListener;
import unnamed.SearchDialogDismissListener;

/**
 * The activity itself is passed as the click, item-click and over-scroll listener, so the title
 * buttons, the search field, list rows and the pull header all call back into the methods below.
 */
public class DiscussionListActivity extends BaseActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener, OverScrollViewListener
{

    public LinearLayout rootLayout;
    public Dialog searchDialog;
    public RelativeLayout titleBar;
    private static final int PULL_REFRESH_RESULT_DISAPPEAR_DELAY = 1200;
    /**
     * Used both as the name of the SharedPreferences file and as the key inside it, by
     * saveRefreshTime and getLastRefreshTime.
     */
    private static final String REC_LAST_DISCUSSION_LIST_REFRESH_TIME = "rec_last_discussion_list_refresh_time";
    private DiscussionListAdapter2 adapter;
    private AppInitObserver initObserver;
    private XListView listView;
    private DiscussionChangeObserver discussionObserver;
    /**
     * True only between a pull-to-refresh request and its result, so onUpdateDiscussionList shows
     * a toast and hides the header for user-started refreshes and updates silently for any other
     * refresh.
     */
    private boolean refreshing;
    private View pullDownHeader;
    private TextView titleBtnLeft;
    private TextView titleBtnLeftButton;
    private ImageView titleBtnRightImage;
    private TextView titleBtnRightText;
    private TextView titleNameText;
    /**
     * Vertical offset passed to every QQToast.show call here, computed in onCreate as title bar
     * height minus 5dp; with a 150px title bar and a density of 3, 5dp is 15px and the offset is
     * 135.
     */
    private int titleBarOffset;

    /**
     * The observers are built here, before onCreate registers them, so the very instances added to
     * app are the ones onDestroy removes.
     */
    public DiscussionListActivity()
    {
        initObserver = new AppInitObserver();
        discussionObserver = new DiscussionChangeObserver();
        refreshing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, since the layout draws its own title bar; Android
        // requires it before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.discussion_list_activity);
        getWindow().setBackgroundDrawableResource(R.color.common_bg);
        titleBarOffset = getTitleBarHeight() - (int)DisplayUtils.convertDpToPixel(getActivity(), 5F);
        // Registered for the life of the activity and removed in onDestroy; until then each
        // callback may touch adapter and listView.
        app.addObserver(initObserver);
        app.addObserver(discussionObserver);
        rootLayout = (LinearLayout)findViewById(R.id.root);
        titleBar = (RelativeLayout)findViewById(R.id.rl_title_bar);
        titleNameText = (TextView)findViewById(R.id.ivTitleName);
        titleNameText.setText(R.string.contactactivity_tab_discussion);
        titleBtnLeft = (TextView)findViewById(R.id.ivTitleBtnLeft);
        // Visibility 0 is View.VISIBLE and 8 is View.GONE throughout this class.
        titleBtnLeft.setVisibility(0);
        titleBtnLeft.setOnClickListener(this);
        titleBtnLeft.setText(R.string.mainactivity_tab_contact);
        titleBtnLeftButton = (TextView)findViewById(R.id.ivTitleBtnLeftButton);
        titleBtnLeftButton.setVisibility(8);
        titleBtnRightText = (TextView)findViewById(R.id.ivTitleBtnRightText);
        titleBtnRightText.setVisibility(0);
        titleBtnRightText.setText(R.string.troopseed_troop_list_view_entrence);
        titleBtnRightText.setOnClickListener(this);
        titleBtnRightImage = (ImageView)findViewById(R.id.ivTitleBtnRightImage);
        titleBtnRightImage.setVisibility(8);
        IphoneTitleBarActivity.setLayerType(titleBtnRightImage);
        IphoneTitleBarActivity.setLayerType(titleBtnLeftButton);
        listView = (XListView)findViewById(R.id.lv_discussions);
        // Inflated with the list as parent but not attached, so the layout params fit the list
        // while addHeaderView does the adding.
        View searchBox = LayoutInflater.from(getActivity()).inflate(R.layout.search_box, listView, false);
        searchBox.findViewById(R.id.btn_cancel_search).setVisibility(8);
        EditText editText = (EditText)searchBox.findViewById(R.id.et_search_keyword);
        // The field never takes focus or shows a cursor, so a tap only reaches onClick under
        // et_search_keyword, which opens the search dialog instead of typing here.
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(this);
        editText.setCursorVisible(false);
        listView.addHeaderView(searchBox);
        pullDownHeader = LayoutInflater.from(getActivity()).inflate(R.layout.pull_down_refresh_header,
                listView, false);
        // The holder is stored as the header's tag so the three over-scroll callbacks can reach
        // the tip text, arrow and progress bar through headerView.getTag() without looking them up
        // again.
        PullRefreshHeaderHolder headerHolder = new PullRefreshHeaderHolder();
        headerHolder.tipText = (TextView)pullDownHeader.findViewById(R.id.tv_update_tip);
        headerHolder.arrowImage = (ImageView)pullDownHeader.findViewById(R.id.iv_arrow);
        headerHolder.progressBar = (ProgressBar)pullDownHeader.findViewById(R.id.pb_progress);
        pullDownHeader.setTag(headerHolder);
        // With this header and listener set, XListView reports the pull state through
        // onNotCompleteVisible, onViewCompleteVisible and onViewCompleteVisibleAndReleased.
        listView.setOverScrollHeader(pullDownHeader);
        listView.setOverScrollListener(this);
        listView.setContentBackgroundColor(getResources().getColor(R.color.common_bg));

        listView.setOnItemClickListener(this);
        if (listView != null)
        {
            // The adapter gets app and loads the rows itself; this activity never hands it data,
            // only asks it to redraw.
            adapter = new DiscussionListAdapter2(getActivity(), app);
            listView.setAdapter(adapter);
        }
        // Each title view found here gets a software layer through setLayerType; a missing view is
        // skipped.
        ViewGroup commenTitle = (ViewGroup)findViewById(R.id.rlCommenTitle);
        if (commenTitle != null)
        {
            setLayerType(commenTitle);
        }
        View barVessel = findViewById(R.id.rl_title_bar);
        if (barVessel != null)
        {
            setLayerType(barVessel);
        }
        TextView ivTitleBtnLeft = (TextView)findViewById(R.id.ivTitleBtnLeft);
        if (ivTitleBtnLeft != null)
        {
            setLayerType(ivTitleBtnLeft);
        }
    }

    private void setTitleBarLayerTypes()
    {
        ViewGroup commenTitle = (ViewGroup)findViewById(R.id.rlCommenTitle);
        if (commenTitle != null)
        {
            setLayerType(commenTitle);
        }
        View barVessel = findViewById(R.id.rl_title_bar);
        if (barVessel != null)
        {
            setLayerType(barVessel);
        }
        TextView ivTitleBtnLeft = (TextView)findViewById(R.id.ivTitleBtnLeft);
        if (ivTitleBtnLeft != null)
        {
            setLayerType(ivTitleBtnLeft);
        }
    }

    // Switches the view to a software layer via reflection on API levels above 10
    private static void setLayerType(View v)
    {
        if ((v != null) && (Build.VERSION.SDK_INT > 10))
        {
            try
            {
                // Looking the method up by name lets this run on API levels whose View lacks
                // setLayerType at compile time; layer type 1 with a null Paint is the software
                // layer, and any reflection failure is swallowed so the view keeps its default
                // layer.
                v.getClass().getMethod("setLayerType", new Class[]
                        {
                                Integer.TYPE, Paint.class
                        }).invoke(v, new Object[]
                        {
                                Integer.valueOf(1), null
                        });
            } catch (Exception e)
            {
                return;
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws on every return to the foreground, so rows reflect changes made while the
        // activity was paused.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the exact observer instances registered in onCreate, so app holds no callbacks
        // into this destroyed activity.
        app.removeObserver(initObserver);
        app.removeObserver(discussionObserver);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivTitleBtnLeft:
                finish();
                break;
            case R.id.ivTitleBtnRightText:
                // Opens the member picker with request code 1300; onActivityResult matches that
                // code and opens a chat with the room it returns.
                Intent intent = new Intent(getActivity(), SelectMemberActivity.class);
                intent.putExtra("param_type", 3000);
                intent.putExtra("param_subtype", 0);
                intent.putExtra("param_from", 1002);
                intent.putExtra("param_entrance", 1);
                startActivityForResult(intent, 1300);
                break;
            case R.id.et_search_keyword:
                // A static counter on Contacts, raised once for every tap on the search field.
                Contacts.sSearchClickCount++;
                searchDialog = new SearchResultDialog(this, app, 2);
                searchDialog.setCanceledOnTouchOutside(true);
                // Both animations run for 200ms over the title bar height; with a 144px bar, hide
                // moves the root layout from 0 to -144 and fillAfter keeps it there, while show
                // moves it from -144 back to 0. Only hide is started here; show is handed to the
                // dismiss listener together with the height.
                int titleBarHeight = titleBar.getHeight();
                TranslateAnimation hide = new TranslateAnimation(0.0f, 0.0f, 0.0f, -titleBarHeight);
                hide.setDuration(200L);
                hide.setFillAfter(true);
                TranslateAnimation show = new TranslateAnimation(0.0f, 0.0f, -titleBarHeight, 0.0f);
                show.setDuration(200L);
                hide.setAnimationListener(new SearchBarHideAnimationListener(this));
                show.setAnimationListener(new SearchBarShowAnimationListener(this, titleBarHeight));
                searchDialog.setOnDismissListener(new SearchDialogDismissListener(this, titleBarHeight, show));
                rootLayout.startAnimation(hide);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View view, int position, long id)
    {
        // Rows are cast to DiscussionInfo; a position whose item is null does nothing.
        DiscussionInfo info = (DiscussionInfo)paramAdapterView.getItemAtPosition(position);
        if (info != null)
        {
            String roomId = info.uin;
            String discussionName = info.discussionName;
            // Uses the same three chat extras as onActivityResult: the room id, uin type 3000 and
            // the display name.
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("uin", roomId);
            intent.putExtra("uintype", 3000);
            intent.putExtra("uinname", discussionName);
            startActivity(intent);
        }
    }

    @Override
    public final void onNotCompleteVisible(View headerView)
    {
        // getLastRefreshTime is null until a refresh has succeeded once; then the tip has two
        // lines, the pull prompt and the last-time label followed by the formatted time, and
        // otherwise only the prompt.
        String refreshTime = getLastRefreshTime();
        if (refreshTime != null)
            refreshTime = String.format("%s\n%s%s", new Object[]
                    {
                            getActivity().getString(R.string.str_refresh_pull),
                            getActivity().getString(R.string.str_refresh_lasttime), refreshTime
                    });
        else
            refreshTime = getActivity().getString(R.string.str_refresh_pull);
        PullRefreshHeaderHolder headerHolder = (PullRefreshHeaderHolder)headerView.getTag();
        headerHolder.tipText.setText(refreshTime);
        // Clearing drops the flip left by onViewCompleteVisible before the idle arrow is shown again.
        headerHolder.arrowImage.clearAnimation();
        headerHolder.arrowImage.setImageResource(R.drawable.refresh_arrow_2);
        headerHolder.arrowImage.setVisibility(0);
        headerHolder.progressBar.setVisibility(8);
    }

    @Override
    public final void onViewCompleteVisible(View headerView)
    {
        // Type 1 with 0.5f pivots the arrow about its own center, and fillAfter keeps it flipped
        // by 180 degrees. onNotCompleteVisible and onViewCompleteVisibleAndReleased clear the animation to undo the flip.
        RotateAnimation animation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(100L);
        animation.setFillAfter(true);
        // Same two-line text as onNotCompleteVisible, with the release prompt in place of the pull
        // prompt.
        String refreshTime = getLastRefreshTime();
        if (refreshTime != null)
            refreshTime = String.format("%s\n%s%s", new Object[]
                    {
                            getActivity().getString(R.string.str_refresh_release),
                            getActivity().getString(R.string.str_refresh_lasttime), refreshTime
                    });
        else
            refreshTime = getActivity().getString(R.string.str_refresh_release);
        PullRefreshHeaderHolder headerHolder = (PullRefreshHeaderHolder)headerView.getTag();
        headerHolder.tipText.setText(refreshTime);
        headerHolder.arrowImage.startAnimation(animation);
        headerHolder.progressBar.setVisibility(8);
    }

    @Override
    public final boolean onViewCompleteVisibleAndReleased(View headerView)
    {
        // Returns true only when a refresh request was sent, and false after showing the
        // no-network toast; the loading text and progress bar are set before that check in both
        // cases.
        PullRefreshHeaderHolder headerHolder = (PullRefreshHeaderHolder)headerView.getTag();
        headerHolder.arrowImage.clearAnimation();
        boolean networkUnavailable = true;
        String refreshTime = getLastRefreshTime();
        if (refreshTime != null)
            refreshTime = String.format("%s\n%s%s", new Object[]
                    {
                            getActivity().getString(R.string.str_refresh_loadding),
                            getActivity().getString(R.string.str_refresh_lasttime), refreshTime
                    });
        else
            refreshTime = getActivity().getString(R.string.str_refresh_loadding);
        // While loading, the progress bar replaces the arrow. onNotCompleteVisible swaps them back.
        headerHolder.arrowImage.setVisibility(8);
        headerHolder.progressBar.setVisibility(0);
        headerHolder.tipText.setText(refreshTime);
        if (NetworkUtil.isNetworkAvailable(getActivity()))
        {
            // Set before the request so that onUpdateDiscussionList, when it reports the result,
            // knows the refresh came from the pull gesture.
            refreshing = true;
            ((DiscussionHandler)app.getBusinessHandler("discussion")).refreshDiscussionList(Long.valueOf(app.getCurrentUin()));
            networkUnavailable = false;
        }
        if (networkUnavailable)
        {
            QQToast.makeText(this, QQToast.TYPE_FAIL, R.string.no_net_pls_tryagain_later, 0).show(titleBarOffset);
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public final void onOverScrollFinished()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on Activity.RESULT_OK (-1) for the 1300 request started from the right title
        // button, and only when data was returned.
        if ((-1 == resultCode) && (requestCode == 1300) && (data != null))
        {
            String roomId = data.getStringExtra("roomId");
            if (roomId != null)
            {
                // Falls back to the default discussion name when FriendManager has no info for the
                // room or its name is null.
                FriendManager friendManager = (FriendManager)app.getManager("FRIEND_MANAGER");
                DiscussionInfo dinfo = friendManager.getDiscussionInfo(roomId);
                String uinname;
                if ((dinfo != null) && (dinfo.discussionName != null))
                    uinname = dinfo.discussionName;
                else
                    uinname = getResources().getString(R.string.discuss_default_name);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("uin", roomId);
                intent.putExtra("uintype", 3000);
                intent.putExtra("uinname", uinname);
                startActivity(intent);
            }
        }
    }

    private void initTitleBar()
    {
        rootLayout = (LinearLayout)findViewById(R.id.root);
        titleBar = (RelativeLayout)findViewById(R.id.rl_title_bar);
        titleNameText = (TextView)findViewById(R.id.ivTitleName);
        titleNameText.setText(R.string.contactactivity_tab_discussion);
        titleBtnLeft = (TextView)findViewById(R.id.ivTitleBtnLeft);
        titleBtnLeft.setVisibility(0);
        titleBtnLeft.setOnClickListener(this);
        titleBtnLeft.setText(R.string.mainactivity_tab_contact);
        titleBtnLeftButton = (TextView)findViewById(R.id.ivTitleBtnLeftButton);
        titleBtnLeftButton.setVisibility(8);
        titleBtnRightText = (TextView)findViewById(R.id.ivTitleBtnRightText);
        titleBtnRightText.setVisibility(0);
        titleBtnRightText.setText(R.string.troopseed_troop_list_view_entrence);
        titleBtnRightText.setOnClickListener(this);
        titleBtnRightImage = (ImageView)findViewById(R.id.ivTitleBtnRightImage);
        titleBtnRightImage.setVisibility(8);
        IphoneTitleBarActivity.setLayerType(titleBtnRightImage);
        IphoneTitleBarActivity.setLayerType(titleBtnLeftButton);
    }

    private void initListView()
    {
        listView = (XListView)findViewById(R.id.lv_discussions);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View searchBox = inflater.inflate(R.layout.search_box, listView, false);
        searchBox.findViewById(R.id.btn_cancel_search).setVisibility(8);
        EditText editText = (EditText)searchBox.findViewById(R.id.et_search_keyword);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(this);
        editText.setCursorVisible(false);
        listView.addHeaderView(searchBox);
        pullDownHeader = inflater.inflate(R.layout.pull_down_refresh_header, listView, false);
        PullRefreshHeaderHolder headerHolder = new PullRefreshHeaderHolder();
        headerHolder.tipText = (TextView)pullDownHeader.findViewById(R.id.tv_update_tip);
        headerHolder.arrowImage = (ImageView)pullDownHeader.findViewById(R.id.iv_arrow);
        headerHolder.progressBar = (ProgressBar)pullDownHeader.findViewById(R.id.pb_progress);
        pullDownHeader.setTag(headerHolder);
        listView.setOverScrollHeader(pullDownHeader);
        listView.setOverScrollListener(this);
        listView.setContentBackgroundColor(getResources().getColor(R.color.common_bg));
        listView.setOnItemClickListener(this);
        if (listView != null)
        {
            adapter = new DiscussionListAdapter2(getActivity(), app);
            listView.setAdapter(adapter);
        }
    }

    private void resetAdapter()
    {
        if (listView != null)
        {
            adapter = new DiscussionListAdapter2(getActivity(), app);
            listView.setAdapter(adapter);
        }
    }

    private void refreshAdapter()
    {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void openChat(String roomId, String discussionName)
    {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("uin", roomId);
        intent.putExtra("uintype", 3000);
        intent.putExtra("uinname", discussionName);
        startActivity(intent);
    }

    private void saveRefreshTime()
    {
        // Stores the current time in milliseconds; commit writes synchronously before returning.
        // onUpdateDiscussionList calls this only on a successful refresh.
        long currTime = System.currentTimeMillis();
        android.content.SharedPreferences sp = getActivity().getSharedPreferences(REC_LAST_DISCUSSION_LIST_REFRESH_TIME, 0);
        sp.edit().putLong(REC_LAST_DISCUSSION_LIST_REFRESH_TIME, currTime).commit();
    }

    private String getLastRefreshTime()
    {
        // A stored value of 0 is treated as never refreshed and yields null, which the header
        // callbacks turn into prompt-only text.
        long lastTime = getActivity().getSharedPreferences(REC_LAST_DISCUSSION_LIST_REFRESH_TIME, 0).getLong(REC_LAST_DISCUSSION_LIST_REFRESH_TIME, 0L);
        if (lastTime != 0L)
            return TimeFormatterUtils.formatRefreshTime(getActivity(), lastTime);
        else
            return null;
    }

    private boolean requestDiscussionRefresh()
    {
        boolean networkUnavailable = true;
        if (NetworkUtil.isNetworkAvailable(getActivity()))
        {
            refreshing = true;
            ((DiscussionHandler)app.getBusinessHandler("discussion")).refreshDiscussionList(Long.valueOf(app.getCurrentUin()));
            networkUnavailable = false;
        }
        return !networkUnavailable;
    }

    private void showSearchDialog()
    {
        Contacts.sSearchClickCount++;
        searchDialog = new SearchResultDialog(this, app, 2);
        searchDialog.setCanceledOnTouchOutside(true);
        int titleBarHeight = titleBar.getHeight();
        TranslateAnimation hide = new TranslateAnimation(0.0f, 0.0f, 0.0f, -titleBarHeight);
        hide.setDuration(200L);
        hide.setFillAfter(true);
        TranslateAnimation show = new TranslateAnimation(0.0f, 0.0f, -titleBarHeight, 0.0f);
        show.setDuration(200L);
        hide.setAnimationListener(new SearchBarHideAnimationListener(this));
        show.setAnimationListener(new SearchBarShowAnimationListener(this, titleBarHeight));
        searchDialog.setOnDismissListener(new SearchDialogDismissListener(this, titleBarHeight, show));
        rootLayout.startAnimation(hide);
    }

    /**
     * Redraws the list once app initialization reports success; a failed init leaves the list as
     * it was.
     */
    final class AppInitObserver extends QQInitObserver
    {

        @Override
        public final void onInitFinished(boolean isSuc)
        {
            if (isSuc)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }

        AppInitObserver()
        {
        }
    }

    /**
     * Every callback here redraws the list when adapter exists; most do so only on success, while
     * onDiscussionListChanged and onDiscussionCacheChanged take no flag and always redraw.
     */
    final class DiscussionChangeObserver extends DiscussionObserver
    {

        DiscussionChangeObserver()
        {
        }

        @Override
        protected final void onDiscussionStatusUpdated(boolean isSuccess)
        {
            if (isSuccess)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onDiscussionListChanged()
        {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onDiscussionCacheChanged()
        {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onDiscussionUpdated(boolean isSuccess, long operation)
        {
            if (isSuccess)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }

        // Result of a discussion list refresh; also ends a pending pull-to-refresh
        @Override
        protected final void onUpdateDiscussionList(boolean isSuccess)
        {
            // The saved time changes only on success, so the header always shows the time of the
            // last successful refresh.
            if (isSuccess)
            {
                saveRefreshTime();
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // Only a refresh started by the pull gesture hides the header and shows a toast;
            // refreshing is cleared first so a later result from any other source stays silent.
            if (refreshing)
            {
                refreshing = false;
                listView.hideOverScrollHeader();
                int i;
                int resId;
                // Success shows toast type 2 with the success text, failure shows type 1 with the
                // retry text, both placed at titleBarOffset.
                if (isSuccess)
                {
                    i = 2;
                    resId = R.string.str_refresh_success;
                } else
                {
                    i = 1;
                    resId = R.string.str_refresh_failed_retry;
                }
                QQToast.makeText(DiscussionListActivity.this, i, resId, 0).show(titleBarOffset);
            }
        }

        @Override
        protected final void onDiscussionEntryUpdated(boolean isSuccess, Long operator)
        {
            if (isSuccess)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onDiscussionListLoaded(Boolean isSuccess)
        {
            if (isSuccess)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onDiscussionChanged(boolean isSuccess, String discussionUin)
        {
            if (isSuccess)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onDiscussionMembersUpdated(boolean isSuccess, long newMemberUin, ArrayList<String> copy)
        {
            if (isSuccess)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onDiscussionUinUpdated(boolean isSuccess, String discussionUin)
        {
            if (isSuccess)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onDiscussionInfoUpdated(boolean isSuccess, Object[] obj)
        {
            if (isSuccess)
                if (adapter != null)
                    adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the pull header's three views; onCreate fills it once and stores it as the header's
     * tag.
     */
    static final class PullRefreshHeaderHolder
    {

        public ProgressBar progressBar;
        public TextView tipText;
        public ImageView arrowImage;
    }
}
