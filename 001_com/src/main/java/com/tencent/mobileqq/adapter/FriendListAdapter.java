/*
 * Backs an expandable friend list: group header rows come from the adapter's group cursor, and
 * each group's friends are fetched asynchronously by GroupQueryHandler, with the group id as the
 * query token. queryChildren starts one query per group whenever the group cursor is set or
 * replaced. onQueryComplete maps each reply back to a group position, stores the cursor in
 * childCursors and installs it through setChildrenCursor, while keeping running totals in
 * runningCount, groupSeen and maxCount across replies. bindGroupView and bindChildView render the
 * headers and friend rows, and child rows request round avatars from imageWorker under keys that
 * clearAvatarCache also builds.
 */
package com.tencent.mobileqq.adapter;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorTreeAdapter;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQServiceEntry;
import com.tencent.mobileqq.data.Ability;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AddDialogClickListener2;
import unnamed.AvatarLoadListener;
import unnamed.GroupPrefetchTask;
import unnamed.ImageLoadListener;

public class FriendListAdapter extends ResourceCursorTreeAdapter {
    private Cursor cachedGroupCursor;
    private List<Cursor> childCursorList;
    private int count;
    private Set<View> coverList;
    private float density;
    private BitmapDrawable drawable;
    private Drawable extraIcon;
    private boolean editMode = false;
    public List<Friends> friends;
    private GroupQueryHandler queryHandler;
    public QQAppInterface appInterface;
    private QQServiceEntry serviceEntry;
    private Message message;
    private final String account;
    public final Activity activity;
    private int maxCount;
    private int groupOnlineCount;
    private int runningCount;
    private Set<String> pendingUins;
    private int pendingCount;
    private ImageWorker imageWorker;
    private Bitmap defbitmap;
    /**
     * Child cursors keyed by group position, not group id; getChildId reads from this map.
     */
    private Map<Integer, Cursor> childCursors;
    /**
     * Group ids already added to runningCount in the current pass, so a repeated reply for the
     * same group is not counted twice.
     */
    private Map<Long, Boolean> groupSeen;

    public static int GROUP_LAST_SEQ = 0;
    /**
     * Header heights in dp; bindGroupView multiplies them by density, so at density 2.0 they
     * become 92 and 96 pixels.
     */
    private static final int GROUP_HEIGHT_NORMAL = 46;
    private static final int GROUP_HEIGHT_LAST = 48;

    /**
     * Same sort string that queryChildren passes as a literal: status first, then sqqtype
     * descending, then name.
     */
    public static final String SQL_ORDER_BY = "status,sqqtype desc,name asc";

    private boolean isEditMode() {
        return this.editMode;
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private FriendListAdapter(Activity activity, QQAppInterface appInterface, QQServiceEntry serviceEntry, Cursor cursor, int layout, int layout2, Message message) {
        super(activity, cursor, layout, layout2);

        this.activity = activity;
        this.serviceEntry = serviceEntry;
        this.message = message;
        this.appInterface = appInterface;
        this.account = this.appInterface.a();
        this.queryHandler = new GroupQueryHandler(activity);
        this.pendingUins = new HashSet();
        // onQueryComplete is posted to the looper of the thread that built queryHandler, so when
        // that thread runs this constructor, childCursors and groupSeen below are set before any
        // reply is handled.
        queryChildren();

        this.childCursors = new HashMap();
        this.groupSeen = new HashMap();
        Resources res = activity.getResources();
        this.density = res.getDisplayMetrics().density;
        this.imageWorker = new ImageWorker(activity);
        // Passes 100 dp converted to pixels for both sizes, for example 200 and 200 at density
        // 2.0.
        this.imageWorker.a((int) (this.density * 100.0f), (int) (this.density * 100.0f));
        this.leaveIcon = res.getDrawable(R.drawable.status_leave);
        this.phoneIcon = res.getDrawable(R.drawable.status_phone);
        this.busyIcon = res.getDrawable(R.drawable.status_busy);
        this.qmeIcon = res.getDrawable(R.drawable.status_qme);
        this.foldIcon = res.getDrawable(R.drawable.group_view_bg_fold);
        this.videoIcon = res.getDrawable(R.drawable.list_capability_video);
        this.voiceIcon = res.getDrawable(R.drawable.list_capability_voice);
        // A 1x1 alpha-only bitmap, handed to imageWorker with every avatar request in
        // bindChildView.
        this.defbitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }

    private void setAppInterface(QQAppInterface qQAppInterface) {
        this.appInterface = qQAppInterface;
    }

    private List<Friends> getFriends() {
        return this.friends;
    }

    private void queryChildren() {
        // One query per group row, each using the group id as its token, so the reply can be
        // matched back to its group in onQueryComplete.
        for (int i = 0; i < getGroupCount(); i++) {
            int j = (int) getGroupId(i);
            if (j != -1000) {
                // The selection binds the id as a string argument, and the rows come back in the
                // same order as SQL_ORDER_BY.
                this.queryHandler.startQuery(j, null, Uri.parse("content://eim.friendlist/friendlist/" + this.appInterface.a()), null, "groupid=?", new String[]{String.valueOf(j)}, "status,sqqtype desc,name asc");
            } else {
                // the online group lists every online friend
                this.queryHandler.startQuery(j, null, Uri.parse("content://eim.friendlist/friendlist/" + this.appInterface.a()), null, "groupid>=? and status=? or status=?", new String[]{"0", "10", "11"}, "status,sqqtype desc,name asc");
            }
        }
    }

    /**
     * Returns the friend's uin as a number. It returns 0 when the group has no stored cursor, the
     * cursor is closed, the position is out of range, or the uin is empty or not numeric, so
     * "12345" gives 12345 and "abc" gives 0.
     */
    public long getChildId(int paramInt1, int paramInt2) {
        Cursor localCursor = this.childCursors.get(paramInt1);
        if (localCursor != null && !localCursor.isClosed() && localCursor.moveToPosition(paramInt2)) {
            String str = localCursor.getString(localCursor.getColumnIndex("uin"));
            if (str != null && !"".equals(str)) {
                try {
                    return Long.valueOf(str);
                } catch (NumberFormatException localNumberFormatException) {
                    return 0L;
                }
            }
        }
        return 0L;
    }

    /**
     * Returning null tells CursorTreeAdapter that children are loaded asynchronously, so a group
     * shows friends only after setChildrenCursor supplies its cursor.
     */
    protected Cursor getChildrenCursor(Cursor paramCursor) {
        return null;
    }

    /**
     * Reads the group_id column of the group cursor at that position, and returns 0 if the
     * position cannot be reached.
     */
    public long getGroupId(int paramInt) {
        long l = 0L;
        Cursor localCursor = getCursor();
        if (localCursor.moveToPosition(paramInt)) {
            l = localCursor.getInt(localCursor.getColumnIndex("group_id"));
        }
        return l;
    }

    /**
     * Left empty so that collapsing a group does not make the base class release that group's
     * child cursor.
     */
    public void onGroupCollapsed(int paramInt) {
    }

    public void setGroupCursor(Cursor paramCursor) {
        super.setGroupCursor(paramCursor);
        // A new group list needs fresh child queries, because childCursors and the tokens refer to
        // the groups by their position and id.
        queryChildren();
    }

    protected void bindGroupView(View paramView, Context paramContext, Cursor paramCursor, boolean paramBoolean) {
        // Group columns are read by index: 0 is the name, 2 the member count, 3 the group type and
        // 4 the sequence.
        if (!paramCursor.isClosed()) {
            int j;
            int i = paramCursor.getInt(3);
            FriendListAdapter.SetGroupInfo localSetGroupInfo = (FriendListAdapter.SetGroupInfo) paramView.getTag();
            // Recycled header views reuse their SetGroupInfo tag, and a new one is made only the
            // first time a view is bound.
            if (localSetGroupInfo == null) {
                localSetGroupInfo = new FriendListAdapter.SetGroupInfo();
                paramView.setTag(localSetGroupInfo);
            }
            localSetGroupInfo.name = paramCursor.getString(0);
            localSetGroupInfo.groupType = i;
            localSetGroupInfo.sequence = paramCursor.getInt(4);
            // The last header gets the taller height and the last-group background when it has no
            // members or is collapsed; otherwise the normal height is used.
            if ((paramCursor.isLast()) && ((paramCursor.getInt(2) <= 0) || (!paramBoolean))) {
                j = (int) (GROUP_HEIGHT_LAST *  this.density);
                paramView.setBackgroundResource(R.drawable.friend_last_group_bg_selector);
            } else {
                paramView.setBackgroundResource(R.drawable.friend_group_bg_selector);
                j = (int) (GROUP_HEIGHT_NORMAL *  this.density);
            }
            paramView.getLayoutParams().height = j;
            TextView localTextView = (TextView) paramView.findViewById(R.id.group_name);
            // The type -1000 header shows a string resource instead of the stored name.
            if (i == -1000) {
                localTextView.setText(this.activity.getString(R.string.group_online));
            } else {
                localTextView.setText(paramCursor.getString(0));
            }
            ((TextView) paramView.findViewById(R.id.contact_count)).setText(String.valueOf(paramCursor.getInt(2)));
        }
    }

    protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        System.currentTimeMillis();
        if (!cursor.isClosed()) {
            String remark = cursor.getString(cursor.getColumnIndex("remark"));
            String uin = cursor.getString(cursor.getColumnIndex("uin"));
            int flags = cursor.getInt(cursor.getColumnIndex("flags"));
            boolean isVideoSupported = Ability.hasAbility(flags, 1);
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int isMqqOnLine = cursor.getInt(cursor.getColumnIndex("isMqqOnLine"));
            System.currentTimeMillis();
            TextView nameTextView = (TextView) view.findViewById(R.id.text1);
            TextView signatureTextView = (TextView) view.findViewById(R.id.text2);
            // Rows with sqqtype above 0 use the sqqname colour, and all others use a fixed colour
            // value.
            if (cursor.getInt(cursor.getColumnIndex("sqqtype")) > 0) {
                nameTextView.setTextColor(context.getResources().getColor(R.color.sqqname));
            } else {
                nameTextView.setTextColor(-16777216);
            }
            // Display name falls back from remark to alias to uin. The remark only has to be
            // non-empty, while the alias must be non-blank after trimming.
            if (remark != null && !"".equals(remark)) {
                nameTextView.setText(remark);
            } else {
                String alias = cursor.getString(cursor.getColumnIndex("alias"));
                if (alias != null && !"".equals(alias.trim())) {
                    nameTextView.setText(alias);
                } else {
                    nameTextView.setText(uin);
                }
            }
            int signatureIndex = cursor.getColumnIndex("signature");
            if (signatureTextView != null) {
                signatureTextView.setText(cursor.getString(signatureIndex));
            }
            System.currentTimeMillis();
            boolean isMobileQQOnline = cursor.getInt(cursor.getColumnIndex("isMqqOnLine")) == 1;
            int sqqOnlineState = cursor.getInt(cursor.getColumnIndex("sqqOnLineState"));
            int detailStatusFlag = cursor.getInt(cursor.getColumnIndex("detalStatusFlag"));
            boolean isOffline = false;
            ImageView stateIcon = (ImageView) view.findViewById(R.id.stateicon);
            if (stateIcon != null) {
                // For status 10 and 11, detail flags 30 or 31 pick leaveIcon, 50 or 51 pick
                // busyIcon and 60 picks qmeIcon. Otherwise status 10 shows phoneIcon only when
                // isMqqOnLine is 1, and status 11 always shows it.
                if (status == 10) {
                    if (detailStatusFlag == 30 || detailStatusFlag == 31) {
                        stateIcon.setImageDrawable(leaveIcon);
                    } else if (detailStatusFlag == 50 || detailStatusFlag == 51) {
                        stateIcon.setImageDrawable(busyIcon);
                    } else if (detailStatusFlag == 60) {
                        stateIcon.setImageDrawable(qmeIcon);
                    } else if (isMobileQQOnline) {
                        stateIcon.setImageDrawable(phoneIcon);
                    } else {
                        stateIcon.setImageDrawable(null);
                    }
                } else if (status == 11) {
                    if (detailStatusFlag == 30 || detailStatusFlag == 31) {
                        stateIcon.setImageDrawable(leaveIcon);
                    } else if (detailStatusFlag == 50 || detailStatusFlag == 51) {
                        stateIcon.setImageDrawable(busyIcon);
                    } else if (detailStatusFlag == 60) {
                        stateIcon.setImageDrawable(qmeIcon);
                    } else {
                        stateIcon.setImageDrawable(phoneIcon);
                    }
                } else if (status == 20 && sqqOnlineState == 1) {
                    stateIcon.setImageDrawable(null);
                } else {
                    isOffline = true;
                    stateIcon.setImageDrawable(null);
                }
            }
            System.currentTimeMillis();
            int faceIndex = cursor.getInt(cursor.getColumnIndex("faceid"));
            ImageView avatarImageView = (ImageView) view.findViewById(R.id.icon);
            // The avatar tag is reused when present and refilled with this row's uin and remark,
            // so a recycled view never keeps the previous friend's values.
            QQServiceEntry.Tag tag = (QQServiceEntry.Tag) avatarImageView.getTag();
            if (tag == null) {
                tag = new QQServiceEntry.Tag();
            }
            tag.a_6 = uin;
            tag.b_3 = remark;
            tag.a = 0;
            tag.b = 13;
            view.setTag(uin);
            avatarImageView.setTag(tag);
            avatarImageView.setClickable(false);
            avatarImageView.setLongClickable(false);
            // Stores the face id and offline flag on the row, and bindAvatar later reads them back
            // from this tag.
            view.setTag(R.id.face, new Object[]{Integer.valueOf(faceIndex), Boolean.valueOf(isOffline)});
            
            ImageLoadListener l1 = new ImageLoadListener(this);
            AvatarLoadListener l2 = new AvatarLoadListener(this, faceIndex, uin, Boolean.valueOf(isOffline));
            // The cache key joins uin, the offline flag and "round", for example
            // "10001falseround", so online and offline avatars of one friend are cached apart.
            imageWorker.a(defbitmap, new StringBuilder().append(uin).append(String.valueOf(isOffline)).append("round").toString(), avatarImageView, l1, l2, true);
            System.currentTimeMillis();
        }
    }

    public void setChildrenCursor(int groupPosition, Cursor childrenCursor) {
        // Releases whatever child cursor the base class holds for this group before the new one is
        // installed, since onGroupCollapsed is overridden to do nothing.
        super.onGroupCollapsed(groupPosition);
        super.setChildrenCursor(groupPosition, childrenCursor);
    }

    /**
     * Calls a(...) with all four key forms, covering both offline flags with and without the round
     * suffix; the round forms match the keys built in bindChildView.
     */
    private void clearAvatarCache(String uin) {
        imageWorker.a().a(uin+"true");
        imageWorker.a().a(uin+"false");
        imageWorker.a().a(uin+"trueround");
        imageWorker.a().a(uin+"falseround");
    }

    private void bindAvatar(String uin, View view) {
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // Requires a view already bound by bindChildView, because the face tag holds an Integer
        // and a Boolean in that order and is cast without checks.
        Object[] face = (Object[]) view.getTag(R.id.face);
        int flags = ((Integer) face[0]).intValue();
        Drawable drawable = this.appInterface.a(flags, uin, ((Boolean) face[1]).booleanValue(), true);
        icon.setBackgroundDrawable(drawable);
    }
    private Drawable phoneIcon;
    private Drawable busyIcon;
    private Drawable leaveIcon;
    private Drawable foldIcon;
    private Drawable qmeIcon;
    private Drawable videoIcon;
    private Drawable voiceIcon;

    private QQCustomDialog createAddDialog(String phone, String title) {
        QQCustomDialog dialog = null;
        // When no phone is given, the title is used as the dialog heading, while the click
        // listener always receives the title.
        if (phone == null || "".equals(phone)) {
            phone = title;
        }

        dialog = DialogUtil.createCustomDialog(this.activity, 230).setTitle(phone).setItems(R.array.add_dialog_items, new AddDialogClickListener2(this, title));

        return dialog;
    }

    private void createShortcut(String uin, String uin_name) {
        // Builds a MAIN launcher intent aimed at ChatActivity that carries the account and uin, so
        // opening the shortcut goes straight to that chat.
        Intent localIntent1 = new Intent("android.intent.action.MAIN");
        localIntent1.setClassName(activity, ChatActivity.class.getName());
        localIntent1.addCategory("android.intent.category.LAUNCHER");
        localIntent1.putExtra("account", this.appInterface.a());
        localIntent1.putExtra("uin", uin);
        if ((uin_name == null) || (uin_name.trim().length() == 0)) {
            uin_name = uin;
        }
        // A shortcut is installed only if none exists under this name, and the name falls back to
        // the uin when blank.
        if (!SplashActivity.hasShortCut(this.activity, new String[]{uin_name})) {
            Intent localIntent2 = new Intent();
            localIntent1.putExtra("uinname", uin_name);
            localIntent2.putExtra("android.intent.extra.shortcut.INTENT", localIntent1);
            localIntent1.putExtra("uintype", 0);
            localIntent2.putExtra("android.intent.extra.shortcut.NAME", uin_name);
            BitmapDrawable localBitmapDrawable = (BitmapDrawable) this.appInterface.a(0, uin, false, false);
            Bitmap localBitmap1 = localBitmapDrawable.getBitmap();
            Resources localResources = this.activity.getResources();
            int i = (int) (48.0F * localResources.getDisplayMetrics().density);
            int j = localBitmap1.getWidth();
            Bitmap localBitmap2 = localBitmap1;
            // Only the width is checked: a narrower avatar is scaled to a 48 dp square, for
            // example 72 by 72 at density 1.5, and a larger one is kept as is.
            if (j < i) {
                localBitmap2 = Bitmap.createScaledBitmap(localBitmap1, i, i, false);
            }
            localIntent2.putExtra("android.intent.extra.shortcut.ICON", localBitmap2);
            localIntent2.putExtra("duplicate", false);
            localIntent2.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            this.activity.sendOrderedBroadcast(localIntent2, null);
        }
    }

    /**
     * Runs the friend queries started by queryChildren and routes each result back into the
     * adapter.
     */
    public final class GroupQueryHandler extends AsyncQueryHandler {
        protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (cursor != null) {
                switch (token) {
                // The online group's reply only updates groupOnlineCount, and raises maxCount if
                // that count is larger.
                case -1000:
                    groupOnlineCount = cursor.getCount();
                    maxCount = Math.max(FriendListAdapter.this.groupOnlineCount, FriendListAdapter.this.maxCount);
                    break;
                }

                // find the last group and its id
                int groupCnt = getGroupCount();
                // getGroupId gives 0 when the group cursor has no rows, so the last-group check
                // below then matches only a group whose id is 0.
                long lastGroupId = getGroupId(groupCnt - 1);

                for (int i = 0; i < groupCnt; i++) {
                    // find the group that responded.
                    long groupId = getGroupId(i);
                    if (groupId == token) {
                        // A reply for the first group starts a new counting pass, so totals from
                        // an earlier round of queries are discarded.
                        if (i == 0) {
                            runningCount = 0;
                            groupSeen.clear();
                        }
                        // The online group is counted only when it is the only group, so friends
                        // it shares with ordinary groups are not added twice.
                        if (groupId != -1000L || groupCnt <= 1) {
                            if (!groupSeen.containsKey(groupId)) {
                                FriendListAdapter.this.runningCount += cursor.getCount();
                                groupSeen.put(groupId, true);
                            }
                        }

                        // A reply from the last group ends the pass. For example, with groups
                        // online, 1 and 2 holding 3, 5 and 4 friends and replies arriving in query
                        // order, maxCount becomes 9.
                        if (groupId == lastGroupId) {
                            maxCount = FriendListAdapter.this.runningCount;
                            runningCount = 0;
                            groupSeen.clear();
                        }
                        // The cursor is stored under the group's position, and this break stops at
                        // the first position whose id matches the token.
                        childCursors.put(Integer.valueOf(i), cursor);
                        setChildrenCursor(i, cursor);
                        // When the group at position 1 replies, a GroupPrefetchTask is started on
                        // a new thread.
                        if (groupId == FriendListAdapter.this.getGroupId(1)) {
                            if (cursor != null) {
                                GroupPrefetchTask task = new GroupPrefetchTask(this);
                                new Thread(task).start();
                            }
                        }
                        break;
                    }
                }
            }
        }

        public GroupQueryHandler(Context context) {
            super(context.getContentResolver());
        }
    }

    /**
     * Holds the header's name, type and sequence, and bindGroupView keeps it on each header view
     * as its tag.
     */
    public static class SetGroupInfo {
        public int groupType;
        public String name;
        public int sequence;
    }
}
