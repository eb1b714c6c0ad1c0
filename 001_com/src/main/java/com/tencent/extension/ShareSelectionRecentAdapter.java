/*
 * Adapter for a flat list of recent users. The constructor filters the incoming list once into a
 * new list, so later changes to the caller's list never reach this adapter. getView picks a label
 * and a face drawable by user type: type 0 from the friend record, type 1 from troop info and type
 * 3000 from discussion info and the discussion handler. When no label is found it falls back to
 * the uin. The uin, label and type are stored in the icon's QQServiceEntry.Tag and in the row's
 * keyed tags. A type 0 user with no known name triggers one info request through the friendlist
 * handler, tracked in requestedUins.
 */
package com.tencent.extension;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQServiceEntry;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.mobileqq.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 最近联系人列表适配器
 */
public class ShareSelectionRecentAdapter extends BaseAdapter {
    
    private final List<RecentUser> users;
    /**
     * Starts at 80 and is raised to 160 by the constructor when density is below 1.5.
     */
    int avatarSize = 80;
    private FriendManager friendManager;
    private int itemLayout;
    private float density;
    private Context context;
    private QQAppInterface app;
    /**
     * Uins that have already been sent a friend info request. Set.add returns false for a uin
     * already present, which blocks repeat requests on later binds.
     */
    private Set<String> requestedUins = new HashSet<String>();
    private ImageWorker imageWorker;

    public ShareSelectionRecentAdapter(Context ctx, QQAppInterface app, List<RecentUser> users) {
        this.users = filte(users);
        this.itemLayout = R.layout.extension_share_list_item;
        this.app = app;
        this.friendManager = (FriendManager) app.getManager("FRIEND_MANAGER");
        
        this.density = ctx.getResources().getDisplayMetrics().density;
        
        imageWorker = new ImageWorker(ctx);
        imageWorker.setImageSize((int) (100 * density), (int) (100 * density));
        
        if (density < 1.5) {
            avatarSize = 160;
        }
        this.context = ctx;
    }

    /**
     * Keeps types 1 and 3000 as they are, keeps type 0 only when Utils.isSpecialUin is false, and
     * drops every other type. For example, users of types 0, 2, 1 and 3000 with a non-special uin
     * leave three users in the same order.
     */
    private static List<RecentUser> filte(List<RecentUser> users) {
        List<RecentUser> ret = new ArrayList<RecentUser>();
        for (RecentUser user : users) {
            switch (user.type) {
            case 1:
            case 3000:
                ret.add(user);
                break;
                
            case 0:
                if (!Utils.isSpecialUin(user.uin)) {
                    ret.add(user);
                }
                break;
            }
        }
        return ret;
    }
    
    /**
     * Sets app and friendManager together, so lookups use the manager of the app just set.
     */
    private void setApp(QQAppInterface app) {
        this.app = app;
        this.friendManager = (FriendManager) app.getManager("FRIEND_MANAGER");
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in place; with no convertView, itemLayout is inflated without
        // being attached.
        View itemview = null;
        if (convertView == null) {
            itemview = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        } else {
            itemview = convertView;
        }
        
        RecentUser user = users.get(position);        
        itemview.setTag(R.id.relativeItem, Integer.valueOf(position));
        TextView text = (TextView) itemview.findViewById(R.id.text1);
        ImageView iconView = (ImageView) itemview.findViewById(R.id.icon);
        
        // If the layout lacks either view, the row is returned with only its position tag set.
        if (text != null && iconView != null) {
            text.setMaxWidth(Integer.MAX_VALUE);
            // -1 is LayoutParams.MATCH_PARENT; together with the unlimited max width, the label
            // spans the row.
            text.getLayoutParams().width = -1;

            String uin = user.uin;
            int type = user.type;
            String displayName = user.displayName;

            String recentText = null;
            Drawable face = null;

            // The icon's Tag object is reused across binds and its fields are overwritten below,
            // so only the first bind of a view allocates one.
            QQServiceEntry.Tag tag = (QQServiceEntry.Tag) iconView.getTag();
            if (tag == null) {
                tag = new QQServiceEntry.Tag();
            }
            // Cleared first so that a recycled row that last showed a friend drops that friend's
            // face data; only type 0 sets it again.
            itemview.setTag(R.id.face, null);
            itemview.setTag(R.id.about, Integer.valueOf(type));

            switch (type) {
            case 0: {
                Friends friend = friendManager.findFriend(uin);

                if (friend != null) {
                    // A non-empty remark wins over the name. With no friend record, the stored
                    // displayName is used instead.
                    recentText = !TextUtils.isEmpty(friend.remark) ? friend.remark : friend.name;
                } else {
                    recentText = displayName;
                }
                
                // No name came from any source, so the friendlist handler is asked for this uin
                // once; meanwhile the fallback below shows the uin.
                if (recentText == null) {
                    if (requestedUins.add(uin)) {
                        FriendListHandler friendListHandler = (FriendListHandler) app
                        .getBusinessHandler("friendlist");
                        friendListHandler.requestFriendInfo(uin);
                    }
                }

                // An unknown friend uses face id 0.
                face = app.getFaceDrawable(friend != null ? friend.faceid : (short) 0, uin, false, true);
                
                itemview.setTag(uin);
                // Stores the face id and false under R.id.face, the same pair that was passed to
                // getFaceDrawable.
                itemview.setTag(R.id.face, new Object[] { Integer.valueOf(friend != null ? friend.faceid : (short) 0), false });
                }
                break;

            case 1:
                TroopInfo troop = friendManager.findTroopInfo(uin);

                face = app.getTroopFaceDrawable(uin);

                if (troop != null) {
                    recentText = troop.troopname;
                } else {
                    recentText = displayName;
                }
                
                // A null, blank or whitespace-only troop name falls back to the uin.
                if (recentText == null || recentText.trim().equals("")) {
                    recentText = uin;
                }
                break;

            case 3000:
                DiscussionInfo discuss = friendManager.findDiscussionInfo(uin);

                String dicussionName;
                if (discuss == null) {
                    dicussionName = displayName;
                } else {
                    dicussionName = discuss.discussionName;
                }

                // A null or empty discussion name is replaced with the discuss_default_name
                // string.
                recentText = dicussionName == null || dicussionName.length() == 0 ? 
                        context.getResources().getString(R.string.discuss_default_name) : dicussionName;
                
                face = ((DiscussionHandler)app.getBusinessHandler("discussion")).getDiscussionFace(uin);
                
                break;
            }

            // Final fallback for every type. For example, a friend with no record and no
            // displayName shows its uin.
            if(recentText == null || "".equals(recentText)){
                recentText = uin;
            }   
            
            //设置显示内容
            text.setText(recentText);
            
            // The face is set as the background, not the image, so the setImageDrawable(null)
            // below leaves it in place.
            iconView.setBackgroundDrawable(face);
                            
            long uin2 = 0;
            // A non-numeric uin parses to 0. For example, "10000" and "abc" both lead to the image
            // being cleared below, while "10001" does not.
            try {
                uin2 = Long.valueOf(uin);
            } catch (NumberFormatException e) {
                uin2 = 0;
            }

            if (uin2 <= 10000)
                iconView.setImageDrawable(null);

            tag.uin = uin;
            tag.name = recentText;
            tag.type = type;

            iconView.setTag(tag);
            
            // The icon takes no clicks, focus or long presses, so it does not consume touches
            // meant for the row.
            iconView.setClickable(false);
            iconView.setFocusable(false);
            iconView.setEnabled(false);
            iconView.setLongClickable(false);
            
            // The last row gets the end background; with 5 users that is position 4.
            if (position == users.size() - 1) {
                itemview.setBackgroundResource(R.drawable.contact_list_item_end_bg_selector);
            } else {
                itemview.setBackgroundResource(R.drawable.contact_list_item_bg_selector);
            }
        }

        return itemview;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

}
