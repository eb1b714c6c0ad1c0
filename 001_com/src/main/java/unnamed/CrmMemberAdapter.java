/*
 * Backs an alphabetical member list. setFriends stores the friends, and rebuildSections groups
 * them by first pinyin letter into A to Z and "#" buckets, recording each bucket's title and the
 * list position of its header. Every list position is either a header, found by an exact binary
 * search in sectionOffsets, or a friend row. A friend row's section is the insertion point minus
 * one, and its index is its distance past that header minus one. getCount, getItem, getView and
 * bindSectionHeader all read these arrays and the grouped map, so all of them agree only after a
 * rebuild.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bmqq.store.Member;
import com.tencent.crm.activity.CrmForwardActivity;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.adapter.CharDividedFacePreloadBaseAdapter;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.widget.AbsListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CrmMemberAdapter extends CharDividedFacePreloadBaseAdapter
{
  final CrmForwardActivity activity;
  /**
   * The list given to setFriends; rebuildSections iterates it, so it must be set before the first
   * rebuild.
   */
  private List friends;
  /**
   * Maps a section key to its friends in input order; after a rebuild its keys run A to Z with "#"
   * last, matching sectionTitles index for index.
   */
  private LinkedHashMap groupedFriends = new LinkedHashMap();
  private String[] sectionTitles = new String[0];
  /**
   * Ascending list positions of the section headers: header k sits at the sizes of all earlier
   * sections plus k. Example: A with 3 friends and B with 2 give offsets {0, 4}, so A's friends
   * are at 1 to 3 and B's at 5 to 6.
   */
  private int[] sectionOffsets = new int[0];
  
  public CrmMemberAdapter(CrmForwardActivity paramCrmForwardActivity)
  {
    super(paramCrmForwardActivity, paramCrmForwardActivity.app, CrmForwardActivity.getMemberListView(paramCrmForwardActivity), false);
    activity = paramCrmForwardActivity;
  }
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    super.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
    // The base class handles preloading first; the activity then gets the first visible position.
    CrmForwardActivity.handleScroll(activity, paramInt1);
  }
  
  @Override
  public void bindSectionHeader(View paramView, int paramInt)
  {
    // A friend position gives a negative insertion point, and -(p + 1) - 1 turns it into the index
    // of the last header before it. Example: offsets {0, 4} and position 2 give -2, which maps to
    // section 0.
    paramInt = Arrays.binarySearch(sectionOffsets, paramInt);
    int i = paramInt;
    if (paramInt < 0) {
      i = -(paramInt + 1) - 1;
    }
    ((TextView)paramView).setText(sectionTitles[i]);
  }
  
  @Override
  protected Bitmap getDefaultFaceBitmap(String paramString, int paramInt, byte paramByte)
  {
    // A uin missing from the org model is drawn with the kind 1 face.
    Member localMember = CrmForwardActivity.getOrgModel(activity).getMember(paramString);
    if (localMember != null) {
      paramByte = localMember.getKind();
    } else {
      paramByte = 1;
    }
    // the online face for a colleague online, as the picker last found him
    boolean bool1 = Boolean.TRUE.equals(CrmForwardActivity.getOnlineStatusMap(activity).get(paramString));
    Bitmap localBitmap;
    if (bool1)
    {
      if (paramByte == 1) {
        localBitmap = BitmapFactory.decodeResource(activity.getResources(), 2130837711);
      } else {
        localBitmap = BitmapFactory.decodeResource(activity.getResources(), 2130837713);
      }
    }
    else if (paramByte == 1) {
      localBitmap = BitmapFactory.decodeResource(activity.getResources(), 2130837712);
    } else {
      localBitmap = BitmapFactory.decodeResource(activity.getResources(), 2130837714);
    }
    return localBitmap;
  }
  
  @Override
  public Object getDataItem(int paramInt)
  {
    // getItem returns null for header and out-of-range positions, and the FaceInfo then keeps no
    // uin.
    SelectMemberActivity.Friend localFriend = (SelectMemberActivity.Friend)getItem(paramInt);
    FaceInfo localFaceInfo = new FaceInfo();
    if (localFriend != null) {
      localFaceInfo.uin = localFriend.uin;
    }
    return localFaceInfo;
  }
  
  @Override
  public int getLayoutResId()
  {
    return 2130903333;
  }
  
  @Override
  public boolean isSectionHeader(int paramInt)
  {
    return Arrays.binarySearch(sectionOffsets, paramInt) >= 0;
  }
  
  @Override
  public int getCount()
  {
    int i;
    if (sectionOffsets.length == 0) {
      i = 0;
    } else {
      // Last header position, plus one for that header, plus its friends. Example: offsets {0, 4}
      // with 2 friends under B give 4 + 2 + 1 = 7.
      i = sectionOffsets[(sectionOffsets.length - 1)] + ((List)groupedFriends.get(sectionTitles[(sectionTitles.length - 1)])).size() + 1;
    }
    return i;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    FriendViewHolder holder;
    // Only friend rows carry a FriendViewHolder tag; header views are inflated without one, so a
    // null holder marks a recycled header.
    if (paramView == null) {
      holder = null;
    } else {
      holder = (FriendViewHolder)paramView.getTag();
    }
    int i = Arrays.binarySearch(sectionOffsets, paramInt);
    View view;
    // reuse the old view only if it is of the same kind (friend row or section header)
    if ((paramView != null) && ((holder != null) || (i >= 0)) && ((holder == null) || (i < 0)))
    {
      holder = (FriendViewHolder)paramView.getTag();
      view = paramView;
    }
    else
    {
      // Friend rows and headers use different layouts, and only a friend row gets a holder stored
      // as its tag.
      view = activity.getLayoutInflater().inflate(i < 0 ? 2130904246 : 2130903333, paramViewGroup, false);
      if (i < 0)
      {
        holder = new FriendViewHolder(view);
        view.setTag(holder);
      }
    }
    if (i < 0)
    {
      // Same section lookup as bindSectionHeader; the friend index is the distance past the header
      // minus one.
      int section = -(i + 1) - 1;
      SelectMemberActivity.Friend localFriend = (SelectMemberActivity.Friend)((List)groupedFriends.get(sectionTitles[section])).get(paramInt - sectionOffsets[section] - 1);
      // Every holder field is set again from this friend because the view may have been bound to
      // another row before.
      holder.checkBox.setChecked(false);
      holder.faceView.setImageBitmap(getFaceBitmap(localFriend.uin));
      holder.multiple_choice_text.setText(localFriend.name);
      holder.uin = localFriend.uin;
      holder.faceId = localFriend.faceId;
      if (!localFriend.enabled) {
        holder.checkBox.setEnabled(false);
      } else {
        holder.checkBox.setEnabled(true);
      }
      Member localMember = CrmForwardActivity.getOrgModel(activity).getMember(holder.uin);
      // Visibility is reset first, so a recycled row that was hidden for an unknown member shows
      // again.
      view.setVisibility(0);
      if (localMember == null)
      {
        // A friend missing from the org model still counts as a row but is hidden.
        view.setVisibility(8);
      }
      else if ((CrmForwardActivity.getOnlineStatusMap(activity).containsKey(holder.uin)) && (((Boolean)CrmForwardActivity.getOnlineStatusMap(activity).get(holder.uin)).booleanValue()))
      {
        FriendManager localFriendManager = (FriendManager)activity.app.getManager(8);
        Friends localFriends = localFriendManager.findFriend(localMember.getUin());
        // Mobile online gives state 1 and one icon, status 10 gives state 2 and another icon, and
        // anything else hides the icon with state 0. The chosen state is written back onto the
        // member.
        if ((localFriends.isMqqOnLine) || (localFriends.isIphoneOnline == 1))
        {
          holder.statusIcon.setImageResource(2130837701);
          holder.statusIcon.setVisibility(0);
          paramInt = 1;
        }
        else if (localFriends.status == 10)
        {
          holder.statusIcon.setImageResource(2130837704);
          holder.statusIcon.setVisibility(0);
          paramInt = 2;
        }
        else
        {
          holder.statusIcon.setVisibility(8);
          paramInt = 0;
        }
        localMember.setState(paramInt);
      }
      else
      {
        holder.statusIcon.setVisibility(8);
      }
    }
    else
    {
      ((TextView)view).setText(String.valueOf(sectionTitles[i]));
    }
    return view;
  }
  
  public int getPositionForSection(String paramString)
  {
    if (sectionTitles != null)
    {
      int i = 0;
      while ((i < sectionTitles.length) && (!sectionTitles[i].equals(paramString))) {
        i++;
      }
      if (i >= sectionTitles.length) {
        i = -1;
      }
      return i >= 0 ? sectionOffsets[i] : -1;
    }
    return -1;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    int i = Arrays.binarySearch(sectionOffsets, paramInt);
    List localList;
    Object localObject1;
    // A position past the end of its section's list also yields null rather than throwing.
    if (i < 0)
    {
      i = -(i + 1) - 1;
      localList = (List)groupedFriends.get(sectionTitles[i]);
      paramInt = paramInt - sectionOffsets[i] - 1;
      localObject1 = null;
      if (paramInt >= 0) {
        if (paramInt >= localList.size()) {
          localObject1 = null;
        } else {
          localObject1 = localList.get(paramInt);
        }
      }
    }
    else
    {
      localObject1 = null;
    }
    return localObject1;
  }
  
  void rebuildSections()
  {
    // First pass: bucket each friend by key in the order the friends arrive; the second pass
    // reorders the buckets.
    groupedFriends.clear();
    Iterator localIterator = friends.iterator();
    while (localIterator.hasNext())
    {
      SelectMemberActivity.Friend localFriend = (SelectMemberActivity.Friend)localIterator.next();
      String str;
      if ((localFriend.namePinyin != null) && (localFriend.namePinyin.length() != 0)) {
        str = localFriend.namePinyin.substring(0, 1);
      } else {
        str = "#";
      }
      // A first character that is not a letter, or an empty pinyin, falls into "#". Letters are
      // uppercased to match the A to Z keys; any letter still outside A to Z also falls into "#".
      if ((str.length() == 1) && (!Character.isLetter(str.charAt(0)))) {
        str = "#";
      } else if ((str.length() == 1) && (Character.isLetter(str.charAt(0)))) {
        str = str.toUpperCase();
      }
      if ((str.length() != 1) || (str.charAt(0) < 'A') || (str.charAt(0) > 'Z')) {
        str = "#";
      }
      if (groupedFriends.get(str) == null) {
        groupedFriends.put(str, new ArrayList());
      }
      ((List)groupedFriends.get(str)).add(localFriend);
    }
    // re-insert the groups in A-Z order, with "#" last
    LinkedHashMap localLinkedHashMap = groupedFriends;
    groupedFriends = new LinkedHashMap();
    int i = 'A';
    while (i <= 'Z')
    {
      String key = String.valueOf((char)i);
      if (localLinkedHashMap.get(key) != null) {
        groupedFriends.put(key, localLinkedHashMap.get(key));
      }
      i += 1;
    }
    if (localLinkedHashMap.get("#") != null) {
      groupedFriends.put("#", localLinkedHashMap.get("#"));
    }
    localLinkedHashMap.clear();
    // Only A to Z and "#" keys exist, so the reorder keeps every friend.
    sectionOffsets = new int[groupedFriends.keySet().size()];
    sectionTitles = new String[sectionOffsets.length];
    localIterator = groupedFriends.keySet().iterator();
    // With no friends both arrays stay empty, which getCount reads as zero rows.
    if (sectionOffsets.length == 0) {
      return;
    }
    sectionOffsets[0] = 0;
    i = 1;
    while (i < sectionOffsets.length)
    {
      // The iterator runs one key behind i, so it yields the previous section: each offset is the
      // previous offset, plus one for its header, plus its friend count.
      sectionOffsets[i] += sectionOffsets[(i - 1)] + 1 + ((List)groupedFriends.get(localIterator.next())).size();
      i += 1;
    }
    // A fresh iterator fills the titles in the same key order the offsets used.
    localIterator = groupedFriends.keySet().iterator();
    i = 0;
    while (localIterator.hasNext())
    {
      sectionTitles[i] = ((String)localIterator.next());
      i += 1;
    }
  }
  
  @Override
  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }
  
  /**
   * Synchronized so that the list swap and the rebuild happen together; the list view is not
   * notified here.
   */
  public synchronized void setFriends(List paramList)
  {
    friends = paramList;
    rebuildSections();
  }
}
