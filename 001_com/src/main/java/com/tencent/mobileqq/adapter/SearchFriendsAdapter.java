/*
 * Filters a friend list for search. The public friends list holds every candidate, filterFriends
 * copies the matching entries into filteredFriends, and getCount and getView read only that
 * filtered copy. queryFriendDetails builds candidates from stored Friends rows and adds full and
 * initial pinyin strings for matching. Matching is by substring on name, alias, pinyin and uin,
 * and an empty or blank key hides the result list.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.utils.ChnToSpell;

import java.util.ArrayList;
import java.util.List;

import unnamed.FriendListListener;

/**
 * 搜索好友适配器，负责对好友列表的过滤筛选.
 * 
 */
public class SearchFriendsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	public QQAppInterface app;
	/**
	 * Source list scanned by filterFriends; null entries in it are skipped.
	 */
	public List<FriendDetail> friends = new ArrayList<FriendDetail>();// 好友数据
	private List<FriendDetail> filteredFriends = new ArrayList<FriendDetail>(); // 过滤后的好友数据

	private SearchFriendsAdapter(Context context,QQAppInterface app) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.app=app;
	}

	@Override
	public int getCount() {
		return filteredFriends.size();
	}

	@Override
	public Object getItem(int arg0) {
		return filteredFriends;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class SearchViewHolder {
		ImageView avatar;
		TextView title;
		TextView description;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_result, parent,
					false);
			holder = new SearchViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.resultTitle);
			holder.description = (TextView) convertView
					.findViewById(R.id.resultDescription);
			holder.avatar = (ImageView) convertView.findViewById(R.id.imgHeader);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		
		FriendDetail fd=filteredFriends.get(position);
		holder.title.setText(fd.getName());
		// Shows the alias when it is non-empty, otherwise the uin.
		holder.description.setText("".equals(fd
				.getAlias()) ? fd.getUin() : fd.getAlias());
		
		byte status = fd.getStatus();
		// The face flag is false only for status 10, the same status queryFriendDetails moves to
		// the front of the list.
		Drawable avatar = app.getFaceDrawable(fd.getFaceid(), fd.getUin(),
				status != 10);
		holder.avatar.setImageDrawable(avatar);
		
		return convertView;
	}
	
	private void registerFriendListener() {
		FriendListListener friendListListener = new FriendListListener(
				SearchFriendsAdapter.this);
		// Each call adds another listener to the app's observers; nothing in this class removes
		// it.
		app.addObserver(friendListListener);
	}

	/**
	 * 获取好友的详细资料，如名字以及UIN号码属性等；当前账号已切换时返回null
	 */
	public final List<FriendDetail> queryFriendDetails(String currentUin) {
		// Loads friends with groupid >= 0, ordered by status and then name; the manager is closed
		// right after the query.
		final EntityManager em = app.getEntityManagerFactory().createEntityManager();
		@SuppressWarnings("unchecked")
		List<Friends> tmp = (List<Friends>) em.query(Friends.class,
				"groupid>=?", new String[] { "0" }, "status,name", null);
		em.close();
		List<FriendDetail> list = null;
		if (null != tmp) {
			list = new ArrayList<FriendDetail>(tmp.size() > 0 ? tmp.size() : 1);
			// The pinyin database has to be initialized before MakeSpellCode is used below.
			ChnToSpell.initChnToSpellDB(context);// 初始化拼音库
			for (int i = 0; i < tmp.size(); i++) {
				// Checked on every row: if the current account changes while the list is being
				// built, the partial list is dropped and null is returned.
				if (!currentUin.equalsIgnoreCase(app.getCurrentUin())) {
					return null;
				}
				FriendDetail detail = new FriendDetail();
				final Friends friend = tmp.get(i);
				detail.setName(null == friend.name ? friend.uin : friend.name);//没有名字就直接用uin
				detail.setUin(friend.uin);
				detail.setPyFirst(ChnToSpell.MakeSpellCode(detail.getName(), 2));
				detail.setPyAll(ChnToSpell.MakeSpellCode(detail.getName(), 1));
				detail.setStatus(friend.status);
				// Status 10 entries are inserted at the front, which reverses their query order:
				// rows A and B with status 10, followed by C, give [B, A, C].
				if (10 == friend.status) {
					list.add(0, detail);
				} else {
					list.add(detail);
				}
				if (null != friend.alias) {
					detail.setAlias(friend.alias);//备注名
				}
			}
		}
		return list;
	}

	/**
	 * 信息过滤实现
	 * @param keyString String 关键字
	 */
	private void filterFriends(String keyString, ListView lv) {
		filteredFriends.clear();

		// A blank key clears the results and hides the list instead of matching everything.
		if (keyString.equals("") || keyString.trim().length() == 0) {
			this.notifyDataSetChanged();
			lv.setVisibility(View.GONE);
			return;
		}else{
			lv.setVisibility(View.VISIBLE);
		}

		if (null != friends) {
			
			for (int i = 0; i < friends.size(); i++) {
				FriendDetail fd = friends.get(i);

				if(null == fd) continue;
				// Name and alias match case-sensitively, while the pinyin fields are compared
				// against the lower-cased key. The uin matches only when the alias is empty, so a
				// friend with an alias cannot be found by number.
				if (fd.getName().indexOf(keyString) >= 0
						|| (fd.getUin().indexOf(keyString) >= 0 && "".equals(fd.getAlias()))
						|| fd.getPyAll().indexOf(keyString.toLowerCase()) >= 0
						|| fd.getPyFirst().indexOf(keyString.toLowerCase()) >= 0
						|| fd.getAlias().indexOf(keyString) >= 0) {
					filteredFriends.add(fd);
				}
			}
			this.notifyDataSetChanged();

		}
	}
	
	private List<FriendDetail> getFilteredFriends() {
		return this.filteredFriends;
	}
	
	private void clearFiltered() {
		this.filteredFriends.clear();
	}
}
