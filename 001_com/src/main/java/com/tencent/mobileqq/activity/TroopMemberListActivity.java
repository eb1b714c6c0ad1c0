/*
 * doOnCreate registers the observer, shows the stored members at once through load, then asks
 * FriendListHandler to refresh this one troop's members from the back end. When a successful
 * update arrives, the observer calls load again, which rereads the database and redraws. members
 * is the adapter's only data and is refilled in place, never replaced, so the anonymous adapter
 * always reads the current list.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A troop's members (ChatOptionActivity opens it with the troop's "groupUin"): each with his
 * face and the name he has in the troop, else his own. The stored list shows at once and again
 * when the back end's list arrives.
 */
public class TroopMemberListActivity extends IphoneTitleBarActivity
{
    /** The views of a member's row; the member pickers' rows extend it. */
    public static class ViewHolder
    {
        /**
         * This screen's adapter leaves itemLayout and sectionHeader unset; it fills only the face,
         * the name and uin.
         */
        public RelativeLayout itemLayout;
        public TextView sectionHeader;
        public ImageView faceImage;
        public TextView nameText;
        /**
         * The uin of the member the row shows now, rewritten each time the row view is reused.
         */
        public String uin;
    }

    private String troopUin;
    private final List<TroopMemberInfo> members = new ArrayList<TroopMemberInfo>();
    private final BaseAdapter adapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return members.size();
        }

        @Override
        public TroopMemberInfo getItem(int position)
        {
            return members.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated and its views looked up once; reused rows carry their holder
            // as the tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(TroopMemberListActivity.this).inflate(R.layout.troop_member_list_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.faceImage = (ImageView) convertView.findViewById(R.id.iv_head_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            TroopMemberInfo member = getItem(position);
            holder.uin = member.memberuin;
            // Always set again, so a recycled row never keeps the face of the member it showed
            // before.
            holder.faceImage.setImageDrawable(app.getFaceDrawable(member.faceid, member.memberuin, false, false));
            // The troop nick comes first, then the friend nick, then the bare uin. An empty troop
            // nick with friend nick F shows F; with both empty, the uin shows.
            holder.nameText.setText(!TextUtils.isEmpty(member.troopnick) ? member.troopnick
                    : !TextUtils.isEmpty(member.friendnick) ? member.friendnick : member.memberuin);
            return convertView;
        }
    };

    private final FriendListObserver observer = new FriendListObserver()
    {
        @Override
        protected void onUpdateTroopMembers(boolean isSuccess)
        {
            // Any successful member update reloads this troop from the database; a failure leaves
            // the shown list as it is.
            if (isSuccess)
            {
                load();
            }
        }
    };

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        troopUin = getIntent().getStringExtra("groupUin");
        setContentView(R.layout.troop_member_list);
        setTitle(R.string.troop_member_list_title);
        ((ListView) findViewById(R.id.troop_member_list)).setAdapter(adapter);
        // Added before the refresh request below, so its answer reaches the observer.
        addObserver(observer);
        // The stored list shows first, so the screen is not empty while the back end answers.
        load();
        ArrayList<String> troops = new ArrayList<String>();
        troops.add(troopUin);
        ((FriendListHandler) app.getBusinessHandler(1)).refreshTroopMembers(troops);
        return true;
    }

    private void load()
    {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        // Reads only this troop's rows; the query may return null, which is handled below.
        List list = em.query(TroopMemberInfo.class, "troopuin=?", new String[] {troopUin}, null, null);
        // Closed as soon as the rows are read; the returned list is used after closing.
        em.close();
        members.clear();
        if (list != null)
        {
            members.addAll(list);
        }
        // Needed because members is changed directly, not through the adapter.
        adapter.notifyDataSetChanged();
    }
}
