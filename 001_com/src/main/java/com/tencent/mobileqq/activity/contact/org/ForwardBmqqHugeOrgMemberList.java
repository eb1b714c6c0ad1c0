/*
 * Shows one department inside the forwarding host activity as a list of its members and
 * sub-departments, built by OrganizationAdapter in forward mode. onCreate must run first: it sets
 * the layout, fetches the app and host activity, and sets up the list with a read-only search
 * header and an over-scroll header. onStart reads the department id from the bundle and attaches a
 * fresh adapter. A member tap forwards to that colleague through the host's forward operations. A
 * sub-department tap switches the host to frame 0 with that department, and touching the search
 * field opens the host's action dialog.
 */
package com.tencent.mobileqq.activity.contact.org;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.common.app.InnerFrame;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.widget.AdapterView;
import com.tencent.widget.AdapterView.OnItemClickListener;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import unnamed.HeaderViewHolder;

public class ForwardBmqqHugeOrgMemberList extends InnerFrame implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OverScrollViewListener
{

    public ForwardBmqqHugeOrgMemberList(Context context)
    {
        super(context);
    }

    public ForwardBmqqHugeOrgMemberList(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public ForwardBmqqHugeOrgMemberList(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(0x7f030115);
        app = getApp();
        hostActivity = (ForwardBmqqHugeOrgActivity)getActivity();
        setupListView();
    }

    @Override
    public void onStart(Bundle bundle)
    {
        super.onStart(bundle);
        // Each start builds a new adapter, so a bundle with a different org_id shows that
        // department.
        orgId = bundle.getLong("org_id");
        // Display mode 1 (forward) is passed with a null preselection list.
        organizationAdapter = new ForwardBmqqHugeOrgMemberList$OrganizationAdapter(this, app, orgId, 1, null, hostActivity);
        listView.setAdapter(organizationAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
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
    }

    private void setupListView()
    {
        listView = (XListView)findViewById(0x7f0a037b);
        listView.setDivider(new ColorDrawable(0xe3e3e3));
        listView.setDividerHeight(1);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View searchHeader = inflater.inflate(0x7f03049b, listView, false);
        // One header view is hidden (8 is GONE) and the field cannot take focus by touch, so
        // onTouch turns a tap into the search dialog instead of typing.
        searchHeader.findViewById(0x7f0a09f5).setVisibility(8);
        EditText edittext = (EditText)searchHeader.findViewById(0x7f0a09fe);
        edittext.setFocusableInTouchMode(false);
        edittext.setOnTouchListener(this);
        edittext.setCursorVisible(false);
        listView.addHeaderView(searchHeader);
        headerView = inflater.inflate(0x7f03003d, listView, false);
        // The over-scroll header keeps its view holder as its tag.
        HeaderViewHolder holder = new HeaderViewHolder(null);
        holder.textView = (TextView)headerView.findViewById(0x7f0a01fc);
        holder.iconView = (ImageView)headerView.findViewById(0x7f0a01fa);
        holder.progressBar = (ProgressBar)headerView.findViewById(0x7f0a01fb);
        headerView.setTag(holder);
        listView.setOverScrollHeader(headerView);
        listView.setOverScrollListener(this);
        listView.setContentBackground(0x7f090014);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        view.getId();
    }

    @Override
    public boolean onViewCompleteVisibleAndReleased(View view)
    {
        return false;
    }

    @Override
    public void onOverScrollFinished()
    {
    }

    @Override
    public void onViewCompleteVisible(View view)
    {
    }

    @Override
    public void onNotCompleteVisible(View view)
    {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 1 is ACTION_UP, so the dialog opens once per tap; returning true consumes every
        // event, so the field never reacts itself.
        if (motionevent.getAction() == 1)
            hostActivity.showActionDialog(10);
        return true;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Title rows carry no kind tag and are ignored; kind 1 is a member row and kind 3 a
        // department row, as set by the adapter's getView.
        Integer tag = (Integer)view.getTag(0x7f0a0001);
        if (tag != null)
        {
            if (tag.intValue() == 1)
            {
                // List positions include header views, so they are shifted back to adapter
                // positions; with one header, list position 3 is adapter position 2.
                int j = i - listView.getHeaderViewsCount();
                SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend)organizationAdapter.getItem(j);
                // getItem gives a Friend built from the member; a null one is not forwarded.
                if (friend != null)
                    hostActivity.getForwardOperations().forwardTo(friend.uin, 0, friend.uin, friend.name);
            } else
            if (tag.intValue() == 3)
            {
                openDepartment(((Long)view.getTag(0x7f0a0002)).longValue());
            }
        }
    }

    public void openDepartment(long l)
    {
        openDepartmentAndRefresh(l, true);
    }

    public void openDepartmentAndRefresh(long l, boolean flag)
    {
        // The department is looked up only for its name; id and name go in the bundle for frame 0
        // of the host's frame manager.
        Department department = ((OrgModel)app.getManager(68)).getDepartment(l);
        Bundle bundle = new Bundle();
        bundle.putLong("org_id", l);
        bundle.putString("org_name", department.getName());
        hostActivity.frameManager.switchFrame(0, bundle);
    }

    public void openParentDepartment()
    {
        Department department = ((OrgModel)app.getManager(68)).getDepartment(orgId).getParent();
        // At a department with no parent nothing happens.
        if (department != null)
            openDepartmentAndRefresh(department.getId(), false);
    }

    QQAppInterface app;
    XListView listView;
    private ForwardBmqqHugeOrgActivity hostActivity;
    private long orgId;
    private ForwardBmqqHugeOrgMemberList$OrganizationAdapter organizationAdapter;
    private View headerView;


}
