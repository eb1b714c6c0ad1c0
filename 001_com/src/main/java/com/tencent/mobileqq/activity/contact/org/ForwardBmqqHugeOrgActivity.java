/*
 * Sets up a full-screen picker for the colleague to forward to. Its layout holds a cancel button
 * and an InnerFrameManager. The frame manager gets this activity and the app before frame 0 opens
 * with an org_id of 1. showActionDialog keeps at most one OrgActionDialog on screen and passes it
 * this screen's forwardOperations.
 */
package com.tencent.mobileqq.activity.contact.org;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tencent.common.app.InnerFrameManager;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.BaseForwardSelectionActivity;

import unnamed.OrgActionDialog;

/**
 * Chooses the colleague something is forwarded to, department by department
 * (ForwardBmqqHugeOrgMemberList, its one page) from the organisation's top; its search
 * (showActionDialog) finds one by name.
 */
public class ForwardBmqqHugeOrgActivity extends BaseForwardSelectionActivity implements View.OnClickListener
{
    public InnerFrameManager frameManager;
    private Dialog actionDialog;

    @Override
    protected void requestWindowFeature(Intent intent)
    {
        // Drops the title bar, since the layout brings its own cancel button.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.forward_bmqq_huge_org);
        findViewById(R.id.forward_cancel).setOnClickListener(this);
        frameManager = (InnerFrameManager) findViewById(R.id.forward_frames);
        // Both are set before switchFrame, so they are already in place when the first frame
        // opens.
        frameManager.setActivity(this);
        frameManager.setAppIntf(app);
        Bundle top = new Bundle();
        top.putLong("org_id", 1L);
        frameManager.switchFrame(0, top);
        return true;
    }

    @Override
    public void onClick(View view)
    {
        // This screen registers itself only on the cancel button, so any click it hears closes the
        // screen.
        finish();
    }

    /** Shows the search of the colleagues, one at a time. */
    public void showActionDialog(int rstType)
    {
        // A dialog that is still showing is left alone, and a dismissed one is replaced by a new
        // one.
        if (actionDialog == null || !actionDialog.isShowing())
        {
            actionDialog = new OrgActionDialog(this, this, app, rstType, forwardOperations);
            actionDialog.setCanceledOnTouchOutside(true);
            actionDialog.show();
        }
    }
}
