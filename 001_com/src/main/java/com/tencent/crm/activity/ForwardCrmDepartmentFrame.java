/*
 * Shows one organization unit as a list inside the CRM forward screen and lets the user pick where
 * to send a message. onCreate builds the list with a search header and an overscroll header.
 * onStart reads org_id from its bundle and attaches an adapter in select mode for that unit.
 * Tapping a member row opens a confirm dialog that previews the struct message carried in the
 * activity's intent. Tapping a department row switches the activity's frame manager to that
 * department with a new org_id bundle, and touching the search field opens the activity's search
 * dialog instead of editing it.
 */
package com.tencent.crm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.common.app.InnerFrame;
import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.structmsg.AbsStructMsg;
import com.tencent.mobileqq.structmsg.StructMsgFactory;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.widget.AdapterView;
import com.tencent.widget.AdapterView.OnItemClickListener;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import unnamed.GameItemViewHolder;
import unnamed.NoopClickListener;
import unnamed.RemoveMemberClickListener;

public class ForwardCrmDepartmentFrame extends InnerFrame implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OverScrollViewListener {

    QQAppInterface app;
    private ForwardCrmDepartmentFrame$OrganizationAdapter adapter;
    /**
     * Set in onCreate from the intent's department_uid extra, which defaults to 1, and again after
     * each selectDepartment.
     */
    Department department;
    private OrgModel orgModel;
    XListView listView;
    /**
     * Taken from the onStart bundle and used by reloadCurrentDepartment to find the parent unit.
     */
    private long orgId;
    private View headerView;
    private CrmForwardActivity activity;

    /**
     * Static accessors that let other classes reach this frame's activity and adapter.
     */
    public static CrmForwardActivity getForwardActivity(ForwardCrmDepartmentFrame frame) {
        return frame.activity;
    }

    public static ForwardCrmDepartmentFrame$OrganizationAdapter getAdapter(ForwardCrmDepartmentFrame frame) {
        return frame.adapter;
    }

    public ForwardCrmDepartmentFrame(Context context) {
        super(context);
    }

    public ForwardCrmDepartmentFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForwardCrmDepartmentFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initListView, which looks up the list by id.
        setContentView(R.layout.crm_contact_main);
        app = getAppInterface();
        activity = (CrmForwardActivity) getActivity();
        orgModel = (OrgModel) app.getManager(68);
        department = orgModel.getDepartment(activity.getIntent().getLongExtra("department_uid", 1));
        initListView();
    }

    @Override
    public void onStart(Bundle bundle) {
        super.onStart(bundle);
        // A new adapter is built on every start, so the list always shows the unit named by the
        // latest bundle's org_id.
        orgId = bundle.getLong("org_id");
        // Mode 1 is the select mode, which makes the adapter collect convertible members into its
        // items list.
        adapter = new ForwardCrmDepartmentFrame$OrganizationAdapter(this, app, orgId, 1, null, activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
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
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.list);
        listView.setDivider(new ColorDrawable(0xe3e3e3));
        listView.setDividerHeight(1);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The search button is hidden and the field takes no focus or cursor, so its touches only
        // reach onTouch.
        View header = inflater.inflate(R.layout.contact_search_relative, listView, false);
        View searchBtnView = header.findViewById(R.id.search_btn);
        searchBtnView.setVisibility(View.GONE);
        EditText searchEditText = (EditText) header.findViewById(R.id.search_edit);
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.setOnTouchListener(this);
        searchEditText.setCursorVisible(false);
        listView.addHeaderView(header);
        // The overscroll header keeps a holder for its title, image and progress views as its tag;
        // the overscroll callbacks below do nothing.
        headerView = inflater.inflate(R.layout.nearby_group_filter_item, listView, false);
        GameItemViewHolder holder = new GameItemViewHolder(null);
        holder.titleView = (TextView) headerView.findViewById(R.id.header_toptitle);
        holder.icon = (ImageView) headerView.findViewById(R.id.header_screenshot);
        holder.progressBar = (ProgressBar) headerView.findViewById(R.id.header_progress_panel);
        headerView.setTag(holder);
        listView.setOverScrollHeader(headerView);
        listView.setOverScrollListener(this);
        listView.setContentBackground(R.drawable.bg_texture);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public boolean onViewCompleteVisibleAndReleased(View view) {
        return false;
    }

    @Override
    public void onNotCompleteVisible(View view) {

    }

    @Override
    public void onViewCompleteVisible(View view) {
    }

    @Override
    public void onOverScrollFinished() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the search dialog when the finger lifts; returning true consumes every touch, so
        // the field's own touch handling never runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.showSearchDialog(16);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows without an item_type tag are ignored: the list headers, the title rows and the
        // empty placeholder rows.
        Integer type = (Integer) view.getTag(R.id.item_type);
        if (type == null) {
            return;
        }
        int msgType = type.intValue();
        if (msgType == 1) {

            // position counts the list's header views, so they are subtracted to get the adapter
            // position; with one header view, a tap at 2 is adapter row 1, the first member.
            int pos = position - listView.getHeaderViewsCount();
            Intent intent = activity.getIntent();
            byte[] bytes = intent.getByteArrayExtra("stuctmsg_bytes");
            // The confirm listener gets the adapter position of the tapped row.
            RemoveMemberClickListener ok = new RemoveMemberClickListener(this, pos);
            NoopClickListener cancel = new NoopClickListener(this);
            // Without struct message bytes in the intent the tap does nothing.
            if (bytes != null && bytes.length > 0) {
                AbsStructMsg msg = StructMsgFactory.createStructMsg(bytes, 0);
                // getItem(pos) gives the member shown on the row.
                SelectMemberActivity.Friend member = (SelectMemberActivity.Friend) adapter.getItem(pos);
                final QQCustomDialog customDialog = DialogUtil.createCustomDialog(activity, 230, "发送到" + member.name, msg.mMsgBrief, ok, cancel);
                customDialog.setMessageWithEmo(null, getResources().getDisplayMetrics().density);
                // The preview spans the full width with content height, and the negative margins
                // extend it 10dp to the left and 7.5dp to the right.
                LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
                int negative10 = AIOUtils.dp2px(-10.0f, getResources());
                int negative75 = AIOUtils.dp2px(-7.5f, getResources());
                bodyParams.setMargins(negative10, 0, negative75, 0);
                View preview = msg.getPreDialogView(activity, null);
                customDialog.addView(preview, bodyParams);
                customDialog.show();
            }
        } else if (msgType == 3) {
            // The tag was stored as a long by the adapter and is unboxed here.
            long department_id = (Long) view.getTag(R.id.department_id);
            selectDepartment(department_id);
        }
    }


    /**
     * Opens the department first, then updates the department field for the same id.
     */
    public void selectDepartment(long departmentId) {
        openDepartment(departmentId, true);
        department = orgModel.getDepartment(departmentId);
    }

    /**
     * Switches the activity's frame manager to frame 0, passing the department id under org_id
     * (the key onStart reads) and its name under org_name. It also sets the back button text to
     * that name.
     */
    public void openDepartment(long departmentId, boolean forward) {
        OrgModel work_profile = (OrgModel) app.getManager(68);
        Department department = work_profile.getDepartment(departmentId);
        Bundle extra = new Bundle();
        extra.putLong("org_id", departmentId);
        extra.putString("org_name", department.getName());
        activity.departmentFrameManager.switchFrame(0, extra, false);
        activity.setBackButtonText(department.getName());
    }

    /**
     * Goes up one level by opening the parent of the current unit; a unit with no parent leaves
     * the screen unchanged.
     */
    public void reloadCurrentDepartment() {
        OrgModel work_profile = (OrgModel) app.getManager(68);
        Department patDepartment = work_profile.getDepartment(orgId).getParent();
        if (patDepartment != null) {
            openDepartment(patDepartment.getId(), false);
        }
    }


    /**
     * The adapter's notifyDataSetChanged reloads members and departments before the list redraws.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

}
