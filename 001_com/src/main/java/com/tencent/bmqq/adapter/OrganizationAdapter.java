/*
 * Lists one department of the organization model: a members title row, the members held in two
 * lists (the first shown before the second), a departments title row, then the child departments.
 * reloadData runs at construction and on every notifyDataSetChanged. It pulls members and child
 * departments from OrgModel and sorts each member into members or offlineMembers; getItemViewType
 * and getItem then derive each row's section from the sizes of those lists. mode picks the row
 * layout and binding: 0 gives status icons, 1 gives select checkboxes driven by a
 * SelectMemberActivity, and 2 gives plain checkbox rows. In mode 1, reloadData also builds
 * SelectMemberActivity.Friend entries for members and departments.
 */
package com.tencent.bmqq.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqFriendConvertUtil;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.DepartmentViewHolder;

public class OrganizationAdapter extends BaseAdapter {
   public static final int VIEW_TYPE_HEADER_FIRST = 0;
   private static final String TAG = "OrganizationAdapter";
   public static final int VIEW_TYPE_MEMBER = 1;
   public static final int VIEW_TYPE_HEADER_SECOND = 2;
   /**
    * Shares the value 1 with VIEW_TYPE_MEMBER; getItemViewType only ever yields 0 to 3.
    */
   public static final int VIEW_TYPE_USER = 1;
   public static final int VIEW_TYPE_DEPARTMENT = 3;
   private static final int TYPE_MEMBER_TITLE = 0;
   private static final int TYPE_DEPARTMENT_TITLE = 2;
   private static final int TYPE_COUNT = 4;
   private List departments;
   private List members;
   private List offlineMembers;
   /**
    * Set from orgModel.isLargeCapacity2(). When true, members are split by isVip and their status
    * comes from computeState rather than from friend presence.
    */
   private boolean useAltStatus = false;
   /**
    * 0, 1 and 2 select the row style and binding in getView, and any other value falls back to the
    * mode-0 behaviour. Mode 1 casts activity to SelectMemberActivity.
    */
   private int mode = 0;
   /**
    * Friend entries for members (mode 1 only) and for all child departments, rebuilt by each
    * reload.
    */
   private ArrayList entries = new ArrayList();
   private ArrayList selectedItems = new ArrayList();
   private ArrayList disabledUsers = new ArrayList();
   private boolean visible = true;
   private boolean expanded = false;
   private QQAppInterface app;
   private Context context;
   private FriendManager friendManager;
   private OrgModel orgModel;
   private String selfUin;
   private long departmentId;
   private LayoutInflater inflater;
   private Activity activity;

   /**
    * Loads data at once, so the app's OrgModel and current account must be ready before
    * construction. In mode 1, activity must be a SelectMemberActivity because reloadData reads its
    * showSelf field.
    */
   public OrganizationAdapter(QQAppInterface app, long departmentId, int mode, ArrayList disabledUsers, Activity activity, boolean visible) {
      this.app = app;
      this.context = app.getApplication().getBaseContext();
      this.friendManager = (FriendManager)app.getManager(8);
      this.orgModel = (OrgModel)app.getManager(68);
      this.useAltStatus = this.orgModel.isLargeCapacity2();
      this.selfUin = app.getCurrentAccountUin();
      this.departmentId = departmentId;
      this.inflater = LayoutInflater.from(this.context);
      this.disabledUsers = disabledUsers;
      this.activity = activity;
      this.mode = mode;
      this.visible = visible;
      this.reloadData();
   }

   public OrganizationAdapter(QQAppInterface app, long departmentId, boolean visible) {
      this(app, departmentId, 0, (ArrayList)null, (Activity)null, visible);
   }

   public OrganizationAdapter(QQAppInterface app, long departmentId, int mode) {
      this(app, departmentId, mode, (ArrayList)null, (Activity)null, true);
   }

   public OrganizationAdapter(QQAppInterface app, long departmentId, int mode, ArrayList disabledUsers, Activity activity) {
      this(app, departmentId, mode, disabledUsers, activity, true);
   }

   // 0: member title, 1..n: members, then department title, then departments
   public int getItemViewType(int position) {
      byte viewType;
      if(position == 0) {
         viewType = 0;
      } else if(position <= this.members.size() + this.offlineMembers.size()) {
         viewType = 1;
      } else if(position == this.members.size() + this.offlineMembers.size() + 1) {
         viewType = 2;
      } else {
         viewType = 3;
      }

      return viewType;
   }

   public int getViewTypeCount() {
      return 4;
   }

   public int getCount() {
      // The two title rows always count, even when their section is empty; getView then draws a
      // blank View for that title.
      return this.departments.size() + this.members.size() + this.offlineMembers.size() + 2;
   }

   public Object getItem(int position) {
      // Returns the member or department shown on the row; title rows have no item.
      int viewType = this.getItemViewType(position);
      if(viewType == 1) {
         // Example: with members of size 2, position 3 maps to offlineMembers index 0.
         if(position - 1 < this.members.size()) {
            return this.members.get(position - 1);
         }
         return this.offlineMembers.get(position - 1 - this.members.size());
      } else if(viewType == 3) {
         // Subtracts both title rows: with 3 members in all, position 5 maps to departments index
         // 0.
         return this.departments.get(position - this.members.size() - this.offlineMembers.size() - 2);
      }
      return null;
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      int viewType = this.getItemViewType(position);
      QLog.d("OrganizationAdapter", 2, "getView " + position + " type" + viewType);
      switch(viewType) {
      case 0:
         // With no members, the title row becomes an empty View.
         if(this.members.size() + this.offlineMembers.size() == 0) {
            convertView = new View(this.context);
            break;
         }

         // Inflated without a parent, so the root's layout params are dropped, and a new title
         // view is made on each call rather than reusing convertView.
         convertView = this.inflater.inflate(2130903110, (ViewGroup)null);
         ((TextView)convertView.findViewById(2131362336)).setText(2131427372);
         break;
      case 1:
         UserListViewHolder holder;
         // The holder lives under a keyed tag. A view with no holder there is rebuilt in the
         // layout of the current mode.
         if(convertView != null && convertView.getTag(2131361792) != null) {
            holder = (UserListViewHolder)convertView.getTag(2131361792);
         } else {
            holder = new UserListViewHolder();
            View rowView;
            switch(this.mode) {
            case 0:
               rowView = this.createAvatarRow(parent, holder);
               break;
            case 1:
               rowView = this.createVisibleCheckRow(parent, holder);
               break;
            case 2:
               rowView = this.createCheckRow(parent, holder);
               break;
            default:
               rowView = this.createAvatarRow(parent, holder);
            }

            // These three views are looked up in every member layout, while statusIcon is set only
            // for the avatar row and checkBox only for the checkbox rows.
            holder.avatarView = (ImageView)rowView.findViewById(2131362234);
            holder.nameView = (TextView)rowView.findViewById(2131362237);
            holder.accountView = (TextView)rowView.findViewById(2131362238);
            rowView.setTag(2131361792, holder);
            convertView = rowView;
         }

         Member member;
         if(position - 1 < this.members.size()) {
            member = (Member)this.members.get(position - 1);
         } else {
            member = (Member)this.offlineMembers.get(position - 1 - this.members.size());
         }

         member.getAlias();
         String name = member.getName();
         byte kind = member.getKind();
         String account = member.getPlainAccount();
         holder.nameView.setText(name);
         holder.accountView.setText(account);
         // uin must be set before the mode binding below, because bindAvatar and bindSelectableRow
         // read holder.uin.
         holder.uin = member.getUin();
         switch(this.mode) {
         case 0:
            this.bindMemberStatus(holder, member, kind);
            break;
         case 1:
            this.bindSelectableRow(position, holder, kind);
            break;
         case 2:
            this.bindPlainRow(position, holder, kind);
            break;
         default:
            this.bindMemberStatus(holder, member, kind);
         }

         // Keyed tags record the row kind (1 for member), the uin and the Member itself, for click
         // handlers to read.
         convertView.setTag(2131361793, Integer.valueOf(1));
         convertView.setTag(2131361795, member.getUin());
         convertView.setTag(2131361796, member);
         break;
      case 2:
         if(this.departments.size() == 0) {
            convertView = new View(this.context);
            break;
         }

         convertView = this.inflater.inflate(2130903110, (ViewGroup)null);
         ((TextView)convertView.findViewById(2131362336)).setText(2131427373);
         // When visible is false, the department title and the department rows are collapsed (8 is
         // GONE).
         if(!this.visible) {
            convertView.setVisibility(8);
         }
         break;
      case 3:
         Department department = (Department)this.departments.get(position - this.members.size() - this.offlineMembers.size() - 2);
         DepartmentViewHolder departmentHolder;
         if(convertView != null && convertView.getTag(2131361792) != null) {
            departmentHolder = (DepartmentViewHolder)convertView.getTag(2131361792);
         } else {
            departmentHolder = new DepartmentViewHolder(null);
            convertView = this.inflater.inflate(2130903088, parent, false);
            departmentHolder.checkBox = (CheckBox)convertView.findViewById(2131362233);
            departmentHolder.nameView = (TextView)convertView.findViewById(2131362235);
            departmentHolder.countView = (TextView)convertView.findViewById(2131362236);
         }

         // Select state 2 is shown checked and locked, 1 checked, and any other value unchecked.
         long departmentUid = department.getId();
         String departmentName = department.getName();
         int memberCount = department.getTotalMemberCount();
         departmentHolder.nameView.setText(departmentName);
         if(TextUtils.isEmpty(departmentName)) {
            if(QLog.isColorLevel()) {
               QLog.d("OrganizationAdapter", 2, " ###### show organization name is null: uid =  " + departmentUid + "\'s department name is null ######.");
            }

            QLog.e("OrganizationAdapter", 1, " ###### show organization name is null: uid =  " + departmentUid + "\'s department name is null ######.");
            // trigger a one-time organization pull when names are missing
            if(!this.app.getApplication().getSharedPreferences("bmqq_org_" + this.app.getCurrentAccountUin(), 0).getBoolean("org_init_actived_by_organiztion", false) && this.orgModel.getPullOrgStatus() != 1) {
               // The per-account preference flag is set right after the request, so later rows
               // with missing names don't send it again; no request is sent while the model's pull
               // status is 1.
               new OrgController(this.orgModel).sendEmptyMessage(1);
               this.app.getApplication().getSharedPreferences("bmqq_org_" + this.app.getCurrentAccountUin(), 0).edit().putBoolean("org_init_actived_by_organiztion", true).commit();
            }
         }

         departmentHolder.countView.setText(String.valueOf(memberCount));
         if(this.mode == 1) {
            int selectState = ((SelectMemberActivity)this.activity).getSelectStateById(departmentUid);
            if(selectState == 2) {
               departmentHolder.checkBox.setChecked(true);
               departmentHolder.checkBox.setEnabled(false);
            } else {
               departmentHolder.checkBox.setChecked(selectState == 1);
               departmentHolder.checkBox.setEnabled(true);
            }

            // The department checkbox is made visible only in mode 1.
            departmentHolder.checkBox.setVisibility(0);
         }

         // Department rows are tagged with kind 3 and the department id.
         convertView.setTag(2131361793, Integer.valueOf(3));
         convertView.setTag(2131361794, Long.valueOf(departmentUid));
         if(!this.visible) {
            convertView.setVisibility(8);
         }
         break;
      default:
         break;
      }

      return convertView;
   }

   /**
    * Row for mode 2.
    */
   private View createCheckRow(ViewGroup parent, UserListViewHolder holder) {
      View rowView = this.inflater.inflate(2130903089, parent, false);
      holder.checkBox = (CheckBox)rowView.findViewById(2131362233);
      return rowView;
   }

   /**
    * Row for mode 1, with its checkbox forced visible.
    */
   private View createVisibleCheckRow(ViewGroup parent, UserListViewHolder holder) {
      View rowView = this.inflater.inflate(2130903090, parent, false);
      holder.checkBox = (CheckBox)rowView.findViewById(2131362233);
      holder.checkBox.setVisibility(0);
      return rowView;
   }

   /**
    * Row for mode 0 and unknown modes, and the only one with a status icon.
    */
   private View createAvatarRow(ViewGroup parent, UserListViewHolder holder) {
      View rowView = this.inflater.inflate(2130903112, parent, false);
      holder.statusIcon = (ImageView)rowView.findViewById(2131362340);
      return rowView;
   }

   private void bindMemberStatus(UserListViewHolder holder, Member member, int kind) {
      // The normal avatar is used when the member's state is not 0, or, in alt mode, when the
      // member is VIP; otherwise the default icon is used.
      if(!this.useAltStatus ? member.getState() != 0 : member.isVip()) {
         this.bindAvatar(holder, kind);
      } else {
         this.bindDefaultIcon(holder, kind);
      }

      int state;
      if(!this.useAltStatus) {
         state = member.getState();
      } else {
         // In alt mode reloadData never calls setState, so the state is computed here.
         state = member.computeState();
      }

      // States 2 and 1 each get a fixed status icon; 0 or any other value clears it.
      if(state == 2) {
         holder.statusIcon.setImageResource(2130837704);
      } else if(state == 1) {
         holder.statusIcon.setImageResource(2130837701);
      } else {
         holder.statusIcon.setImageDrawable(null);
      }
   }

   private void bindPlainRow(int position, UserListViewHolder holder, int kind) {
      this.bindAvatar(holder, kind);
   }

   /**
    * A disabled uin or select state 2 locks the checkbox and leaves its checked state as it was.
    * Nothing beyond the avatar is bound when activity is null.
    */
   private void bindSelectableRow(int position, UserListViewHolder holder, int kind) {
      this.bindAvatar(holder, kind);
      if(this.activity != null) {
         int selectState = ((SelectMemberActivity)this.activity).getSelectState(holder.uin);
         if(this.disabledUsers != null && this.disabledUsers.contains(holder.uin) || selectState == 2) {
            holder.checkBox.setEnabled(false);
         } else {
            holder.checkBox.setChecked(selectState == 1);
            holder.checkBox.setEnabled(true);
         }
      }
   }

   private void bindAvatar(UserListViewHolder holder, int kind) {
      // Mode 1 shows the account's face bitmap looked up by holder.uin; other modes use a fixed
      // resource chosen by whether kind is 1.
      if(this.mode == 1) {
         holder.avatarView.setImageBitmap(this.app.getFaceBitmap(holder.uin, (byte)3, true));
      } else if(kind == 1) {
         holder.avatarView.setImageResource(2130837711);
      } else {
         holder.avatarView.setImageResource(2130837713);
      }
   }

   private void bindDefaultIcon(UserListViewHolder holder, int kind) {
      if(kind == 1) {
         holder.avatarView.setImageResource(2130837712);
      } else {
         holder.avatarView.setImageResource(2130837714);
      }
   }

   /**
    * Reloads the lists before notifying, so the list sees the new counts; a departmentId change
    * through setOrganizationId takes effect only here.
    */
   public void notifyDataSetChanged() {
      this.reloadData();
      super.notifyDataSetChanged();
   }

   private void reloadData() {
      // Fetched once per reload; the split below follows the status source chosen by useAltStatus.
      List memberList = this.orgModel.getMemberListOfDepartment(this.departmentId);
      this.entries.clear();
      this.selectedItems.clear();
      this.members = new ArrayList();
      this.offlineMembers = new ArrayList();
      String currentUin = this.app.getCurrentAccountUin();
      if(!this.useAltStatus) {
         for(Member member : (List<Member>)memberList) {
            // in select mode, skip the current account unless the activity allows selecting it
            if(this.mode == 1 && !((SelectMemberActivity)this.activity).showSelf && TextUtils.equals(currentUin, member.getUin())) {
               continue;
            }

            Friends friend = this.friendManager.findFriendByUin(member.getUin());
            int state = 0;
            if(this.app.getCurrentAccountUin().equals(member.getUin())) {
               // The own account gets state 1 only when the app's online status is 11. A friend
               // gets 1 when online on mobile QQ or on iPhone, 2 when neither but its status is
               // 10, and 0 otherwise, as does a uin that is not a friend.
               if((int)this.app.getOnlineStatus() == 11) {
                  state = 1;
               }
            } else if(friend != null) {
               if(!friend.isMqqOnLine && friend.isIphoneOnline != 1) {
                  if(friend.status == 10) {
                     state = 2;
                  }
               } else {
                  state = 1;
               }
            }

            member.setState(state);
            // State 0 goes to offlineMembers; states 1 and 2 go to members, which are shown first.
            if(state == 0) {
               this.offlineMembers.add(member);
            } else {
               this.members.add(member);
            }

            this.addMemberEntry(member);
         }
      } else {
         for(Member member : (List<Member>)memberList) {
            if(this.mode == 1 && !((SelectMemberActivity)this.activity).showSelf && TextUtils.equals(currentUin, member.getUin())) {
               continue;
            }

            // In alt mode VIP members go first and all others to offlineMembers.
            if(!member.isVip()) {
               this.offlineMembers.add(member);
            } else {
               this.members.add(member);
            }

            this.addMemberEntry(member);
         }
      }

      // Replaced on each reload. Every department gets an entry, whatever the mode.
      this.departments = this.orgModel.getChildDepartments(this.departmentId);
      // entries and selectedItems are cleared at the start of each reload, then refilled with
      // member and department entries.
      for(Department department : (List<Department>)this.departments) {
         SelectMemberActivity.Friend friend = BmqqFriendConvertUtil.toFriendFromDepartment(this.app, department, this.disabledUsers);
         this.entries.add(friend);
      }
   }

   private void addMemberEntry(Member member) {
      // Only mode 1 builds member entries, and a null conversion is skipped.
      if(this.mode == 1) {
         SelectMemberActivity.Friend friend = BmqqFriendConvertUtil.toFriendFromMember(this.app, member, this.disabledUsers);
         if(friend != null) {
            this.entries.add(friend);
            // Adds each converted member once to selectedItems.
            this.selectedItems.add(friend);
         }
      }
   }

   public boolean isExpanded() {
      return this.expanded;
   }

   public void setExpanded(boolean expanded) {
      this.expanded = expanded;
   }

   public void setApp(QQAppInterface app) {
      this.app = app;
   }

   /**
    * Used only by the next reloadData, which runs on notifyDataSetChanged.
    */
   public void setOrganizationId(long departmentId) {
      this.departmentId = departmentId;
   }

   /**
    * Returns the live list, which each reload clears and refills.
    */
   public List getSelectedItems() {
      return this.selectedItems;
   }

   /**
    * The views of a member's row, and the member's uin.
    */
   static class UserListViewHolder {
      ImageView avatarView;
      TextView nameView;
      TextView accountView;
      ImageView statusIcon;
      CheckBox checkBox;
      String uin;
   }
}
