/*
 * Builds and shows one flat list of sectioned rows. An Integer header comes first, then collected
 * discussions, then new troops, then every discussion, and each section appears only when it has
 * entries. rebuildItems reads the managers, sorts the discussions by a computed key and fills
 * mListDatas. notifyDataSetChanged always runs it first, so every refresh reloads the data.
 * getView binds header rows and discussion or troop rows, drawing discussion faces from a
 * FaceDecoder that is paused while the list scrolls. Finished decodes and the idle-state refresh
 * both go through refreshAvatar, which updates visible rows in place or, when there is no list,
 * rebuilds everything.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.contact.troop.DiscussionView;
import com.tencent.mobileqq.app.ContactFacade;
import com.tencent.mobileqq.app.DiscussionManager;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.mobileqq.util.FaceDrawable;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AbsListView.OnScrollListener;
import com.tencent.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.DiscussionComparator;
import unnamed.DiscussionItemClickListener;
import unnamed.DiscussionViewHolder;

public class DiscussionListAdapter2
  extends BaseAdapter
  implements FaceDecoder$DecodeTaskCompletionListener, AbsListView.OnScrollListener
{
  /**
   * The same numbers mark the three sections: they are the header Integers in mListDatas and the
   * itemType written to each holder.
   */
  private static final int TYPE_COMMON = 0;
  private static final int TYPE_DISCUSSION = 2;
  private static final int TYPE_TROOP = 1;
  /**
   * Last scroll state; 0 (idle) is the only state in which binding requests faces and decode
   * results are drawn.
   */
  private int scrollState = 0;
  /**
   * Collected discussions in sorted order; they also stay in discussions, so a collected
   * discussion shows in two sections.
   */
  private List collectedDiscussions = new ArrayList();
  private Context context;
  private List discussions = new ArrayList();
  private FaceDecoder faceDecoder;
  private LayoutInflater inflater;
  private View.OnClickListener itemClickListener = new DiscussionItemClickListener(this);
  private ListView listView;
  QQAppInterface mApp;
  /**
   * Flat row list: an Integer header (0, 1 or 2) followed by the DiscussionInfo or TroopInfo rows
   * of that section.
   */
  private ArrayList mListDatas = new ArrayList();
  public DiscussionView mView;
  
  /**
   * An adapter that is not told its list: faces decoded later show when the rows are bound again.
   */
  public DiscussionListAdapter2(Context paramContext, QQAppInterface paramQQAppInterface)
  {
    this(paramContext, null, null, paramQQAppInterface, true);
  }

  public DiscussionListAdapter2(Context paramContext, DiscussionView paramDiscussionView, ListView paramListView, QQAppInterface paramQQAppInterface, boolean paramBoolean)
  {
    this.context = paramContext;
    this.mApp = paramQQAppInterface;
    this.inflater = LayoutInflater.from(paramContext);
    // context and mApp are assigned above because rebuildItems reads them; with paramBoolean
    // false, the list stays empty until notifyDataSetChanged runs.
    if (paramBoolean) {
      rebuildItems();
    }
    this.faceDecoder = new FaceDecoder(paramContext, paramQQAppInterface);
    this.faceDecoder.setDecodeTaskCompletionListener(this);
    this.listView = paramListView;
    this.mView = paramDiscussionView;
    // Without a list no scroll state is ever reported, so scrollState stays 0 (idle).
    if (this.listView != null) {
      this.listView.setOnScrollListener(this);
    }
  }
  
  public List getAllDiscussions()
  {
    return this.discussions;
  }
  
  @Override
  public int getCount()
  {
    return this.mListDatas.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.mListDatas.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    Object localObject = getItem(paramInt);
    if ((localObject instanceof DiscussionInfo)) {
      // The uin must be a numeric string or parseLong throws; header rows return their section
      // number, which getView uses to pick the title.
      return Long.parseLong(((DiscussionInfo)localObject).uin);
    }
    if ((localObject instanceof TroopInfo)) {
      return Long.parseLong(((TroopInfo)localObject).troopuin);
    }
    return ((Integer)localObject).intValue();
  }
  
  @Override
  public int getItemViewType(int paramInt)
  {
    // Headers are type 0; troop and discussion rows share type 1 and one layout, which matches
    // getViewTypeCount returning 2.
    if ((getItem(paramInt) instanceof Integer)) {
      return 0;
    }
    return 1;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    DiscussionViewHolder localViewHolder;
    if (getItemViewType(paramInt) == 1)
    {
      if (paramView == null)
      {
        paramView = this.inflater.inflate(2130903264, paramViewGroup, false);
        localViewHolder = new DiscussionViewHolder(null);
        localViewHolder.faceView = ((ImageView)paramView.findViewById(2131362027));
        localViewHolder.nameView = ((TextView)paramView.findViewById(2131362686));
        localViewHolder.countView = ((TextView)paramView.findViewById(2131362688));
        localViewHolder.faceView.setImageBitmap(null);
        localViewHolder.faceView.setClickable(false);
        localViewHolder.countView.setVisibility(0);
        paramView.setTag(localViewHolder);
        // The click listener is attached only when a row is inflated; recycled rows keep it.
        paramView.setOnClickListener(this.itemClickListener);
      }
      else
      {
        localViewHolder = (DiscussionViewHolder)paramView.getTag();
      }
      Object localObject = getItem(paramInt);
      if ((localObject instanceof DiscussionInfo))
      {
        DiscussionInfo localDiscussionInfo = (DiscussionInfo)localObject;
        String str = localDiscussionInfo.uin;
        String name = ContactUtils.getDiscussionName(this.context, localDiscussionInfo);
        localViewHolder.nameView.setText(name);
        DiscussionManager localDiscussionManager = (DiscussionManager)this.mApp.getManager(49);
        // The count is shown in brackets, for example "(5)" for five members.
        localViewHolder.countView.setText(String.format("(%d)", new Object[] { Integer.valueOf(localDiscussionManager.getDiscussionMemberCount(str)) }));
        // Discussion faces are drawn as the background, so the image drawable a troop row may have
        // left on a recycled view is cleared first.
        localViewHolder.faceView.setImageDrawable(null);
        Bitmap localBitmap = this.faceDecoder.getBitmapFromCache(101, str);
        if (localBitmap == null) {
          localViewHolder.faceView.setBackgroundDrawable(ImageUtil.getDefaultDiscussionFaceDrawable());
        } else {
          localViewHolder.faceView.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), localBitmap));
        }
        // The decode is requested even on a cache hit, but only while idle; rows bound during
        // scrolling are handled by the idle refresh.
        if (this.scrollState == 0) {
          this.faceDecoder.requestDecodeFace(str, 101, false);
        }
        localViewHolder.uin = str;
        localViewHolder.discussionInfo = localDiscussionInfo;
        localViewHolder.itemType = 2;
      }
      else
      {
        TroopInfo localTroopInfo = (TroopInfo)localObject;
        String str = localTroopInfo.troopuin;
        // Falls back to the troop code when the troop has no name.
        String name = localTroopInfo.troopname != null ? localTroopInfo.troopname : localTroopInfo.troopcode;
        localViewHolder.nameView.setText(name);
        // Clears any discussion face left on the background of a recycled view, since troop faces
        // are set as the image drawable.
        localViewHolder.faceView.setBackgroundDrawable(null);
        localViewHolder.faceView.setImageDrawable(FaceDrawable.getFaceDrawable(this.mApp, 4, str));
        localViewHolder.uin = str;
        localViewHolder.troopInfo = localTroopInfo;
        localViewHolder.itemType = 1;
      }
    }
    else
    {
      if (paramView == null)
      {
        localViewHolder = new DiscussionViewHolder(null);
        paramView = this.inflater.inflate(2130903263, paramViewGroup, false);
        localViewHolder.nameView = ((TextView)paramView.findViewById(2131362914));
        paramView.setTag(localViewHolder);
      }
      else
      {
        localViewHolder = (DiscussionViewHolder)paramView.getTag();
      }
      // An empty uin makes refreshAvatar skip header rows.
      localViewHolder.uin = "";
      localViewHolder.itemType = 0;
      long l = getItemId(paramInt);
      // Id 0, 1 and any other value pick the titles of the collected, troop and discussion
      // sections.
      if (l == 0L) {
        localViewHolder.nameView.setText("常用");
      } else if (l == 1L) {
        localViewHolder.nameView.setText("群聊");
      } else {
        localViewHolder.nameView.setText("多人聊天");
      }
    }
    return paramView;
  }
  
  @Override
  public int getViewTypeCount()
  {
    return 2;
  }
  
  @Override
  public void notifyDataSetChanged()
  {
    // Every notify rebuilds and re-sorts the rows from the managers before the list redraws.
    rebuildItems();
    super.notifyDataSetChanged();
  }
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    this.scrollState = paramInt;
    if (paramInt == 0)
    {
      // Moving states pause the decoder and then drop its queue; returning to idle refreshes the
      // visible rows first.
      refreshAvatar(null, null);
      this.faceDecoder.resume();
      return;
    }
    this.faceDecoder.pause();
    this.faceDecoder.cancelPendingRequests();
  }
  
  @Override
  public void onDecodeTaskCompleted(int paramInt1, int paramInt2, String paramString, Bitmap paramBitmap)
  {
    // Results that arrive while scrolling, or without a bitmap, are not drawn here; the next idle
    // refresh asks the decoder again for each visible row.
    if ((paramBitmap != null) && (this.scrollState == 0)) {
      refreshAvatar(paramString, paramBitmap);
    }
  }
  
  private void rebuildItems()
  {
    FriendManager localFriendManager = (FriendManager)this.mApp.getManager(8);
    Object localObject = (ContactFacade)this.mApp.getManager(50);
    Iterator localIterator;
    if (localObject != null) {
      this.discussions = ((ContactFacade)localObject).getContactList("-1004");
    }
    // Without the facade the previous list is kept; a null result becomes an empty list, so the
    // code below never sees null.
    if (this.discussions == null) {
      this.discussions = new ArrayList();
    }
    ChnToSpell.init(this.context);
    localObject = new HashMap();
    Resources localResources = this.context.getResources();
    String str1 = localResources.getString(2131431580);
    String str2 = localResources.getString(2131431583);
    // Sort key: default-named discussions go after the others; then by the first letter of the spelling, digits and other characters last
    localIterator = this.discussions.iterator();
    // For example, a default-named discussion that spells as "abc" gets 65536 | 'a' = 65633, while
    // a plain one spelling "b..." gets 98. A digit start gets 65534, and any other start or an
    // empty spelling gets 65535, so every plain key is below every default-named one.
    while (localIterator.hasNext())
    {
      DiscussionInfo localDiscussionInfo = (DiscussionInfo)localIterator.next();
      long l1 = 0L;
      String str3 = ContactUtils.getDiscussionName(this.context, localDiscussionInfo);
      String str4 = ChnToSpell.toSpelling(str3, 1);
      if ((str3.matches(str1)) || (str3.contains(str2))) {
        l1 = 65536L;
      }
      long l2;
      if ((str4 != null) && (str4.length() != 0))
      {
        if (StringUtil.isAsciiLetter(str4.charAt(0))) {
          l2 = l1 | str4.charAt(0);
        } else if (Character.isDigit(str4.charAt(0))) {
          l2 = l1 | 0xFFFE;
        } else {
          l2 = l1 | 0xFFFF;
        }
      }
      else
      {
        l2 = l1 | 0xFFFF;
      }
      ((HashMap)localObject).put(localDiscussionInfo.uin, Long.valueOf(l2));
    }
    // The comparator receives the keys by uin.
    Collections.sort(this.discussions, new DiscussionComparator(this, (HashMap)localObject));
    // Both lists are cleared on each rebuild so that repeated rebuilds do not pile up entries.
    this.collectedDiscussions.clear();
    localIterator = this.discussions.iterator();
    while (localIterator.hasNext())
    {
      DiscussionInfo localDiscussionInfo = (DiscussionInfo)localIterator.next();
      if (localDiscussionInfo.hasCollect) {
        this.collectedDiscussions.add(localDiscussionInfo);
      }
    }
    this.mListDatas.clear();
    TroopManager localTroopManager = (TroopManager)this.mApp.getManager(48);
    ArrayList localTroopList;
    if (localTroopManager != null) {
      localTroopList = localTroopManager.getTroopList();
    } else {
      localTroopList = null;
    }
    if (localTroopList == null) {
      localTroopList = new ArrayList();
    }
    localObject = new ArrayList();
    localIterator = localTroopList.iterator();
    while (localIterator.hasNext())
    {
      TroopInfo localTroopInfo = (TroopInfo)localIterator.next();
      // Only troops flagged as new get a section.
      if (localTroopInfo.isNewTroop) {
        ((List)localObject).add(localTroopInfo);
      }
    }
    // Example: two collected discussions, no new troops and five discussions give [0, c1, c2, 2,
    // d1 ... d5], which is nine rows.
    if (this.collectedDiscussions.size() > 0)
    {
      this.mListDatas.add(Integer.valueOf(0));
      this.mListDatas.addAll(this.collectedDiscussions);
    }
    if (((List)localObject).size() > 0)
    {
      this.mListDatas.add(Integer.valueOf(1));
      this.mListDatas.addAll((Collection)localObject);
    }
    if (this.discussions.size() > 0)
    {
      this.mListDatas.add(Integer.valueOf(2));
      this.mListDatas.addAll(this.discussions);
    }
  }
  
  private void refreshAvatar(String paramString, Bitmap paramBitmap)
  {
    // Without a list there are no rows to update in place, so the whole adapter is rebuilt and
    // redrawn.
    if (this.listView == null)
    {
      notifyDataSetChanged();
      return;
    }
    int childCount = this.listView.getChildCount();
    Bitmap localBitmap = paramBitmap;
    for (int i = 0; i < childCount; i++)
    {
      Object localObject = this.listView.getChildAt(i).getTag();
      if ((localObject != null) && ((localObject instanceof DiscussionViewHolder)))
      {
        DiscussionViewHolder localViewHolder = (DiscussionViewHolder)localObject;
        // With no uin given, each visible row that has a uin gets its cached face as background,
        // or a new decode request.
        if ((paramString == null) && (!TextUtils.isEmpty(localViewHolder.uin)))
        {
          localBitmap = this.faceDecoder.getBitmapFromCache(101, localViewHolder.uin);
          if (localBitmap != null) {
            localViewHolder.faceView.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), localBitmap));
          } else {
            this.faceDecoder.requestDecodeFace(localViewHolder.uin, 101, true);
          }
        }
        else if (TextUtils.equals(paramString, localViewHolder.uin))
        {
          localViewHolder.faceView.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), localBitmap));
          return;
        }
      }
    }
  }
  
  public void releaseResources()
  {
    // Only the decoder is released; the lists and the adapter's views are left as they are.
    this.faceDecoder.destroy();
  }
}
