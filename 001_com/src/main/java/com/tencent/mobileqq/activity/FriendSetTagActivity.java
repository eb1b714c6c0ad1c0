/*
 * Lets the user pick tags for the contact given by the "uin" extra, then either saves the change
 * through a business handler or returns the picked ids and names to the caller. Start-up loads
 * cached tags into the checkable list and the contact's current tags into originalTagIds, showing
 * them as chips in tagContainer. It also asks the server for the full tag list, and for the
 * contact's info when no current tags are cached. Checking or unchecking a row keeps
 * selectedTagIds, the chips and the count label in step. Saving diffs selectedTagIds against
 * originalTagIds into add and delete operations, and Back compares the same two lists to decide
 * whether to warn before leaving.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bmqq.adapter.TagListAdapter;
import com.tencent.bmqq.adapter.TagListAdapter$ViewHolder;
import com.tencent.bmqq.app.CrmUserInfoManager;
import com.tencent.bmqq.app.FriendTagManager;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.aio.item.FriendTagInputItem;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.data.CrmUserInfo;
import com.tencent.mobileqq.data.FriendTag;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.widget.AdaptiveLayout;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$TagStruct;

import unnamed.SaveTagClickListener;
import unnamed.TagBusinessObserver;
import unnamed.TagItemTouchListener;
import unnamed.DialogNegativeListener;
import unnamed.DialogPositiveListener;
import unnamed.ExitDialogListener;
import unnamed.TagClickListener;

public class FriendSetTagActivity extends IphoneTitleBarActivity implements
		AdapterView.OnItemClickListener {
	static final String LOG_TAG = "FriendSetTagActivity";
	/**
	 * Set from the "isSave" extra, default true: true sends the change to the server, false only
	 * hands the selection back through setResult.
	 */
	private boolean isSaveMode = true;
	private String friendUin;
	/**
	 * Maps tag id to FriendTag; null until the manager cache or updateTagCache fills it.
	 */
	private SparseArray allTags = null; // 全部标签
	/**
	 * Holds boxed Integer ids, so removals must go through remove(Object); the same list is given
	 * to TagListAdapter and is assigned to crmUserInfo.tagList when sending.
	 */
	private ArrayList selectedTagIds = new ArrayList(); // 被选中标签ids
	/**
	 * A copy, not an alias, of the contact's tag list at load time; it is the baseline for the
	 * diff in sendSetTagRequest and for isTagSelectionChanged.
	 */
	private ArrayList originalTagIds = null; // 初始的标签信息 来自于用户信息
	private CrmUserInfo crmUserInfo;
	/**
	 * Registered in onCreate and removed in doOnDestroy.
	 */
	private BmqqBusinessObserver businessObserver = new TagBusinessObserver(this);
	public View.OnClickListener onTagClickListener = new TagClickListener(this);
	/**
	 * Moves together with tagInputItems: plus one in addTagInputItem, minus one per matching chip
	 * in removeTagInputItem.
	 */
	public int tagInputCount; // 被选标签的个数
	public ArrayList tagInputItems = new ArrayList(); // 被选标签列表
	public FriendTagInputItem focusedItem;
	XListView tagListView;
	BmqqBusinessHandler businessHandler;
	public TagListAdapter tagListAdapter;
	public AdaptiveLayout tagContainer;
	Button confirmButton;
	int pendingCount;
	ArrayList pendingTagIds = new ArrayList();
	public boolean isDirty = false;
	public boolean isInCustomerBase = true;
    /**
     * Sent as uint32_optype values in sendSetTagRequest, where additions use MODE_EDIT (1) and
     * removals use MODE_DELETE (2).
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_DELETE = 2;
    public static final int STATE_NONE = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_CHANGED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and the observer are set up and the extras read before loadTagList, because that
		// path reads friendUin and touches tagListView and the count label.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_activity_profile_set_tag);
		tagContainer = (AdaptiveLayout) findViewById(R.id.profile_tags_container);
		int gap = getResources().getDimensionPixelSize(R.dimen.tag_input_spacing);
		tagContainer.setGap(gap, gap);
		tagListView = (XListView) findViewById(R.id.profile_tag_list);
		tagListView.setOnItemClickListener(this);
		setTitle(getString(R.string.my_tag));
		addObserver(businessObserver);
		// Save/Next stays disabled until addTagInputItem enables it when the first chip is added.
		setRightButtonEnabled(false);
		friendUin = getIntent().getStringExtra("uin");
		isSaveMode = getIntent().getBooleanExtra("isSave", true);
		setRightButton(isSaveMode ? R.string.button_save : R.string.button_next,
				new SaveTagClickListener(this));
		loadTagList();
	}

	@Override
	protected void doOnDestroy() {
		super.doOnDestroy();
		if (businessObserver != null) {
			removeObserver(businessObserver);
		}
	}

	/**
	 * Builds TagModify operations by diffing selectedTagIds against originalTagIds, then either
	 * sends them with setUserTag in save mode or puts the selection into the result intent.
	 * Nothing is done when the contact is outside the customer base. Example: original [3, 5] with
	 * selected [5, 7] gives an add for 7 and a delete for 3; original empty with selected [7]
	 * gives one add; original [3] with selected empty gives one delete.
	 */
	public void sendSetTagRequest() {
		if(!isInCustomerBase)
		{
			QQToast.makeText(this, "该用户不在客户库中,不能进行标签管理", 1).show();
			return;
		}
	    if (QLog.isColorLevel()) {
	        QLog.d(LOG_TAG, 2, "set tag begin time:" + System.currentTimeMillis());
	      }
		List alist = new ArrayList();
		
		
		// This branch runs only when originalTagIds is non-null and non-empty.
		if (originalTagIds != null && (originalTagIds == null || originalTagIds.size()!=0)) {
			if(selectedTagIds != null && (selectedTagIds == null || selectedTagIds.size() !=0))
			{
				if (selectedTagIds != null && selectedTagIds.size() > 0) {
				 
					 // Each selected id missing from the original becomes an optype 1 (MODE_EDIT)
					 // operation.
					 for (int i = 0; i < selectedTagIds.size(); ++i) {//find add
						 
							 if(!originalTagIds.contains(selectedTagIds.get(i)))
							 {
					            cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify t =  new cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify();
					            t.uint32_optype.set(MODE_EDIT);
							    t.uint32_tagid.set(((Integer)selectedTagIds.get(i)).intValue());
					            alist.add(t);
							 }
					 }
					 
					 // Each original id missing from the selection becomes a delete.
					 for (int i = 0; i < originalTagIds.size(); ++i) {//find delete
						 if(!selectedTagIds.contains(originalTagIds.get(i)))
						 {
				            cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify t =  new cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify();
				            t.uint32_optype.set(MODE_DELETE);;
						    t.uint32_tagid.set(((Integer)originalTagIds.get(i)).intValue());
				            alist.add(t);
						 }
					 }
				}	
			}
			else//del all tags
			{
				 // The selection was emptied, so every original tag is deleted.
				 for (int i = 0; i < originalTagIds.size(); ++i) {//find delete
					
			            cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify t =  new cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify();
	                    t.uint32_optype.set(MODE_DELETE);
					    t.uint32_tagid.set(((Integer)originalTagIds.get(i)).intValue());
			            alist.add(t);
					 
				 }	
			}
		}
		else if (selectedTagIds != null && selectedTagIds.size() > 0) {
			// With no original tags, every selected id is added; when both lists are empty, alist
			// stays empty.
			for (int i = 0; i < selectedTagIds.size(); ++i) {
	            cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify t = new cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify();
	            t.uint32_optype.set(MODE_EDIT);;
			    t.uint32_tagid.set(((Integer)selectedTagIds.get(i)).intValue());
	            alist.add(t);
			}
		}

		if (QLog.isDevelopLevel()) {
			QLog.d(LOG_TAG, 4, "sendSetTagRequest start");
		}
	    businessHandler = ((BmqqBusinessHandler)app.getBusinessHandler(43));
	    // Save mode needs the cached user info, so it stops here when none was loaded; Next mode
	    // goes on without it.
	    if(crmUserInfo==null && isSaveMode)
	    	return;
	    if(crmUserInfo!=null)
	    	crmUserInfo.tagList = selectedTagIds;
		if (isSaveMode) {
			businessHandler.setUserTag(friendUin, alist,crmUserInfo);
		} else {
	          // Names are looked up in allTags, so ids missing there are skipped and this list can
	          // be shorter than labelIdList and out of step with it.
	          ArrayList save标签名的数组 = new ArrayList();
			// at most the first 10 tag names are passed back
			for (int i = 0; i < (selectedTagIds.size() >= 10 ? 10 : selectedTagIds.size()); ++i) {
				FriendTag localFriendTag = (FriendTag) allTags.get(((Integer)selectedTagIds.get(i)).intValue());
				if (localFriendTag == null)
				continue;
				save标签名的数组.add(localFriendTag.tagName);
			}

	         // The result reuses the activity's own launch intent, and -1 is RESULT_OK; the
	         // activity is not finished here.
	         Intent today = getIntent();
	         today.putExtra("isModify", true);
	         today.putExtra("labelIdList", selectedTagIds);
	         today.putExtra("labelNameList", save标签名的数组);
			setResult(-1, today);
		}
	    if (QLog.isDevelopLevel()) {
	        QLog.d(LOG_TAG, 4, "sendSetTagRequest exit");
	      }
	}

	  /**
	   * Returns true when the two id lists hold different tags, ignoring order. Null old with
	   * empty now counts as unchanged. Null old with non-empty now counts as changed, and so do
	   * differing sizes. Equal sizes count as changed only if some id in now is absent from old.
	   * Example: now [1, 2] and old [2, 1] give false; now [1, 2] and old [1] give true.
	   */
	  private boolean isTagSelectionChanged(ArrayList now, ArrayList old)
	  {
		    if ((now.size()!=0) || (old != null))
		    {
			      if (old == null)
				return true;
			      if (now.size() == old.size())
			      {
				int k = 0;
				while (true)
				{
					if (k >= now.size())
						break;
					if(!old.contains(now.get(k)))
					{
						return true;
					}
					else
					{
						k++;
					}
				}
				
			      }
			      else
			      {
			    	  return true;
			      }
		    }
		return false;
	  }
	
	/**
	 * If the cached user info already lists tags they are shown at once; otherwise the info is
	 * requested from the server.
	 */
	private void loadUserTags()
	{
		loadCrmUserInfo();

		if (this.originalTagIds != null && originalTagIds.size()>0)
			showSelectedTags();
		else
			sendGetUserInfoRequest();
	}


	private void sendGetUserInfoRequest() {
	    if (QLog.isDevelopLevel()) {
	        QLog.d(LOG_TAG, 4, "get user tag begin time:" + System.currentTimeMillis());
	      }
	    businessHandler = ((BmqqBusinessHandler)app.getBusinessHandler(43));
	    businessHandler.getCrmUserInfo(friendUin);
	    if (QLog.isColorLevel()) {
	        QLog.d(LOG_TAG, 2, "sendGetUserInfoRequest exit");
	    }
	}

	/**
	 * Copies the cached tagList into a new originalTagIds, so later changes to selectedTagIds or
	 * crmUserInfo.tagList leave the baseline intact. With no cached info or no tag list,
	 * originalTagIds keeps its previous value.
	 */
	public void loadCrmUserInfo()
	{
	 
		crmUserInfo = ((CrmUserInfoManager)app.getManager(72)).getUserInfo(friendUin);
		if (this.crmUserInfo != null)
		{
			List alist = this.crmUserInfo.tagList;
			if (alist != null)
			{
				originalTagIds = new ArrayList();
				for (int i = 0; i < alist.size(); ++i)
				{
					this.originalTagIds.add(alist.get(i));
				}
			}
		}
	}


	/**
	 * Rebuilds the chip row from originalTagIds, and does nothing until both the tag map and the
	 * baseline exist.
	 */
	public void showSelectedTags() {
		if ((allTags == null) || (originalTagIds == null)) {
			return;
		}
		tagContainer.removeAllViews();
		restoreSelectedTags();
	}

		  /**
		   * Creates TagListAdapter only once and afterwards just refreshes it, then updates the
		   * count and loads the contact's tags. The adapter must exist before restoreSelectedTags,
		   * which calls notifyDataSetChanged on it.
		   */
		  public void setupTagAdapter()
		  {
		    if (allTags == null) {
		    	return;
		    }
		    if (tagListAdapter == null)
		    {
		      tagListAdapter = new TagListAdapter(this,allTags,selectedTagIds);
		      tagListView.setAdapter(tagListAdapter);
		    }
		    else
		    {
		      tagListAdapter.notifyDataSetChanged();
		    }
		    	updateTagCountText();
		    	 loadUserTags();
		  }
	/**
	 * The full list is requested in both branches; when a cached list exists, the screen is built
	 * from it first instead of waiting.
	 */
	private void loadTagList() {
		loadAllTagsFromManager();
		if ((allTags == null) || (allTags.size() <= 0)) {
			sendGetAllTagRequest();
		} else {
			setupTagAdapter();
			sendGetAllTagRequest();
		}

	}

	private void loadAllTagsFromManager() {
		allTags = ((FriendTagManager)app.getManager(71)).findFriendTags(app.getAccount());
	}

	  private void sendGetAllTagRequest()
	  {
	    if (QLog.isDevelopLevel()) {
	        QLog.d(LOG_TAG, 4, "get all tags begin time:" + System.currentTimeMillis());
	      }
	    ((BmqqBusinessHandler)app.getBusinessHandler(43)).getAllTags();
	    if (QLog.isColorLevel()) {
	      QLog.d(LOG_TAG, 2, "sendGetAllTagRequest exit");
	    }
	  }
	/**
	 * Writes allTags back to the tag manager under the current account, passing shouldSave through
	 * unchanged.
	 */
	public void saveTagsToManager(boolean shouldSave) {
		((FriendTagManager)app.getManager(71)).putFriendTags(app.getAccount(), allTags,
				shouldSave);
	}

	/**
	 * Merges a server tag map into allTags and returns whether anything changed. Only ids are
	 * compared: a different count, or any new id absent from allTags, marks a change. Same-id
	 * entries with new names therefore leave the cache untouched and return false. On a change,
	 * allTags is cleared first when shouldSave is false; when it is true, the new entries
	 * overwrite the old ones without clearing. Null input returns false.
	 */
	public boolean updateTagCache(SparseArray newTags, boolean shouldSave) {
		if (newTags == null) {
			return false;
		}

		boolean changed = false;
		if ( allTags == null || allTags.size() != newTags.size()) {
				changed = true;
		}
		else{
			for (int i = 0; i < newTags.size(); ++i) {
				FriendTag localFriendTag = (FriendTag) this.allTags
						.get(((cmd0x3ad$TagStruct)((cmd0x3ad$TagStruct)newTags.valueAt(i)).get()).uint32_tagid.get());
				if(localFriendTag == null)
				{
					changed = true;
					break;
				}
			}		
		}

		if (changed)
		{//need set all tags
	        if (this.allTags == null) {
	        	this.allTags = new SparseArray();
	        }
	        if (!shouldSave) {
	        	this.allTags.clear();
	        }
	        for (int j = 0; j < newTags.size(); ++j) {
	          FriendTag localFriendTag = new FriendTag();
		      cmd0x3ad$TagStruct localtagStruct = ((cmd0x3ad$TagStruct)newTags.valueAt(j));
	          localFriendTag.tagName = ((cmd0x3ad$TagStruct)localtagStruct.get()).string_tag_name.get();
	          localFriendTag.tagId = ((cmd0x3ad$TagStruct)localtagStruct.get()).uint32_tagid.get();//uint32
	          localFriendTag.tagType = ((cmd0x3ad$TagStruct)localtagStruct.get()).uint32_tag_type.get();//uint32
	          localFriendTag.version =((cmd0x3ad$TagStruct)localtagStruct.get()).uint32_version.get();//uint32
	          // Entries are keyed by tag id, so if newTags holds duplicate ids only the last one
	          // remains.
	          this.allTags.put(localFriendTag.tagId, localFriendTag);
	        }
		}
		return changed;		
	}

	/**
	 * Matches chips by view id, which configureTagItem sets to the tag id. The list entry is
	 * removed after the loop so indexes stay valid while scanning. If several chips share the id,
	 * all of them leave the container but only the last leaves tagInputItems.
	 */
	public void removeTagInputItem(int itemId) {
		int listIndex = -1;
		  for (int i = 0; i < this.tagInputItems.size(); ++i)
		  {
		    FriendTagInputItem localFriendTagInputItem = (FriendTagInputItem)this.tagInputItems.get(i);
		    if (localFriendTagInputItem.getId() == itemId)
		    {
		      this.tagContainer.removeView(localFriendTagInputItem);
		      this.tagInputCount -= 1;
		      // The boxed cast selects remove(Object); a plain int would call remove(int) and
		      // treat the id as an index.
		      selectedTagIds.remove((Integer)Integer.valueOf(itemId));
		      listIndex = i;
		      if (this.focusedItem != localFriendTagInputItem)
		        continue;
		      this.focusedItem = null;
		    }
		  }
		  if(listIndex != -1)
		  {
			  tagInputItems.remove(listIndex);
		  }
	}

	/**
	 * Registers the new chip in tagContainer, tagInputItems and tagInputCount, and adding any chip
	 * enables the Save/Next button.
	 */
	private void addTagInputItem(String label, int id) {
		   FriendTagInputItem localFriendTagInputItem = (FriendTagInputItem)LayoutInflater.from(this).inflate(R.layout.my_tag_finish_edit, null);
		    configureTagItem(localFriendTagInputItem, label, id);
		    this.tagContainer.addView(localFriendTagInputItem);
		    this.tagInputItems.add(localFriendTagInputItem);
		    this.tagInputCount += 1;
		    setRightButtonEnabled(true);
	}

	  /**
	   * Marks a chip as picked: white text (-1 is opaque white as an ARGB int), check mark VISIBLE
	   * (0), status 2.
	   */
	  public void setTagItemSelected(FriendTagInputItem tagInputItem)
	  {
	    TextView localTextView = (TextView)tagInputItem.findViewById(R.id.label);
	    ImageView localImageView = (ImageView)tagInputItem.findViewById(R.id.label_check);
	    tagInputItem.setBackgroundResource(2130841433);
	    localTextView.setTextColor(-1);
	    localImageView.setVisibility(0);
	    tagInputItem.setStatus(2);
	  }


	  /**
	   * Reverses setTagItemSelected, with check mark GONE (8) and status 1, which is the same
	   * state configureTagItem starts a chip in.
	   */
	  public void setTagItemUnselected(FriendTagInputItem localFriendTagInputItem)
	  {	  
	    localFriendTagInputItem.setBackgroundResource(2130841431);
	    TextView localTextView = (TextView)localFriendTagInputItem.findViewById(R.id.label);
	    localTextView.setTextColor(getResources().getColor(2131296460));
	    ImageView localImageView = (ImageView)localFriendTagInputItem.findViewById(R.id.label_check);
	    localImageView.setVisibility(8);
	    localFriendTagInputItem.setStatus(1);
	  }

	  /**
	   * The view id set here is the tag id that removeTagInputItem later matches on; only the
	   * label view is shown, and the input view is hidden.
	   */
	  private void configureTagItem(FriendTagInputItem localFriendTagInputItem, String label, int id)
	  {
		    localFriendTagInputItem.setBackgroundResource(2130841431);
		    localFriendTagInputItem.removeView(localFriendTagInputItem.getExtraView());
		    localFriendTagInputItem.setId(id);
		    TextView localTextView = localFriendTagInputItem.getLabelView();
		    localTextView.setVisibility(0);
		    localTextView.setTextColor(getResources().getColor(2131296460));
		    localTextView.setText(label);
		    localFriendTagInputItem.getInputView().setVisibility(8);
		    localFriendTagInputItem.setStatus(1);
		    setTagItemTouchListener(localFriendTagInputItem);
	  }
	
	  private void setTagItemTouchListener(FriendTagInputItem tagInputItem)
	  {
	    tagInputItem.setOnTouchListener(new TagItemTouchListener(this, tagInputItem));
	  }

	/**
	 * Ids missing from allTags get neither a chip nor a selection entry. Example: original [5, 9]
	 * with only 5 in allTags gives one chip, and 5 is added to selectedTagIds if it is not there
	 * yet. Requires tagListAdapter to be set.
	 */
	private void restoreSelectedTags() {
		for (int i = 0; i < originalTagIds.size(); ++i) {
			if (allTags.get(((Integer)(originalTagIds.get(i))).intValue()) == null) 
				continue;
		
			
		   int id = ((Integer)(originalTagIds.get(i))).intValue();
		   addTagInputItem(((FriendTag) allTags.get(((Integer)(originalTagIds.get(i))).intValue())).tagName, id);	     
	      if(!selectedTagIds.contains(id))
	    	  selectedTagIds.add(Integer.valueOf(id));
		}		
	    updateTagCountText();
	    tagListAdapter.notifyDataSetChanged();
	}


	private void deselectTag(int tagId) {
		// contains autoboxes tagId; remove uses Integer.valueOf so the id is removed as a value,
		// not used as an index.
		if (selectedTagIds.contains(tagId)) {
			selectedTagIds.remove(Integer.valueOf(tagId));
		}
	}

	@Override
	public boolean onBackEvent() {
	    if (isTagSelectionChanged(selectedTagIds, originalTagIds))
	    {
		      if (isSaveMode)
		      {
		    	  DialogUtil.createCustomDialog(this, 230).setMessage(getString(R.string.button_give_up_saving)).setPositiveButton(R.string.button_cancel, new DialogPositiveListener(this)).setNegativeButton(R.string.button_give_up, new DialogNegativeListener(this)).show();
		      }
		      else
		      {
		    	  DialogUtil.createCustomDialog(this, 232).setMessage(R.string.exit_editTag).setNegativeButton(R.string.button_back, new ExitDialogListener(this)).show();
		      }
		      return true;
	    }
	    else{
	    	 Intent localIntent = getIntent();
	    	 setResult(0, localIntent);
	         finish();
	    }
	    return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
	    TagListAdapter$ViewHolder  holder = (TagListAdapter$ViewHolder)view.getTag();
	    if (holder.checked)
	    {
		      holder.checked = false;
		      holder.checkIcon.setVisibility(View.GONE);
		      selectedTagIds.remove(Integer.valueOf(allTags.keyAt(position)));
		      removeTagInputItem(allTags.keyAt(position));
		      updateTagCountText();
	    }
	    else
	    {
	      holder.checked = true;
	      holder.checkIcon.setVisibility(View.VISIBLE);
	      selectedTagIds.add(Integer.valueOf(allTags.keyAt(position)));
	      addTagInputItem(((FriendTag) allTags.valueAt(position)).tagName, allTags.keyAt(position));
	      updateTagCountText();
	    }
    
	}

	/**
	 * Shows selected over total, for example "(2/7)" for 2 of 7 tags; with no tag map it shows
	 * "(0/0)" whatever is selected.
	 */
	public void updateTagCountText()
	{
	    TextView localTextView = (TextView)findViewById(R.id.profile_tags_count);
	    int i = selectedTagIds.size();
	    if (allTags == null) {
	      String str3 = new String("("+0+"/"+0+")");
	      localTextView.setText(str3);
	    }
	    else {
	    	 int j = allTags.size();
	    	 String str1 = new String("("+i+"/"+j+")");
	         localTextView.setText(str1);
	    }
	}
}
