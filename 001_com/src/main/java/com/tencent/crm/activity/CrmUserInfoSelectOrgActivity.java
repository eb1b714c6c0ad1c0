/*
 * Lets the user pick one member from an organization list and hands it back to the caller.
 * Clicking a row tagged as a member puts its uin and name into the launching intent under the keys
 * handleSelectOrgResult reads, then finishes with RESULT_OK; pressing back finishes with
 * RESULT_CANCELED.
 */
package com.tencent.crm.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.bmqq.activity.OrganizationActivity;
import com.tencent.bmqq.store.Member;
import com.tencent.widget.AdapterView;

public class CrmUserInfoSelectOrgActivity extends OrganizationActivity {

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Integer tag = (Integer) view.getTag(2131361793);
        // Clicks on other rows do nothing, and the list stays open.
        if(tag != null && tag.intValue() == 1) {
            String uin = (String) view.getTag(2131361795);
            Intent saveIntent = getIntent();
            saveIntent.putExtra("uin", uin);
            saveIntent.putExtra("uin_name", ((Member) view.getTag(2131361796)).getName());
            setResult(RESULT_OK, saveIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent saveIntent = getIntent();
        setResult(RESULT_CANCELED, saveIntent);
        finish();
    }

}
