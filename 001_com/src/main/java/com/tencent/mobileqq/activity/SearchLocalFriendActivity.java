/*
 * Lets the user search the locally stored friend list and open a chat with a match. onCreate wires
 * the search box, result list and adapter, then starts LoadFriendsTask on a new thread, handing it
 * this activity. loadFriends fills allFriends from the stored friend rows, turning each into a
 * FriendDetail with a display name, uin, status, alias and two spelling codes. Each edit of the
 * search box calls filterFriends, which rebuilds searchResults from allFriends. Tapping a row
 * opens the chat for that friend's uin and closes the search screen.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.skin.SkinEngine;
import com.tencent.mobileqq.utils.ChnToSpell;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadFriendsTask;

public class SearchLocalFriendActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener, AppConstants {
    private EditText searchEditText;
    private FriendAdapter resultAdapter;
    /**
     * The adapter holds this same list object, and filterFriends clears and refills it in place.
     * Replacing it with a new list would leave the adapter drawing the old one.
     */
    private List<FriendDetail> searchResults;
    private ListView resultList;
    private ImageView headerImage;
    /**
     * loadFriends appends to this list and filterFriends reads it. Its order is set by
     * loadFriends.
     */
    public List<FriendDetail> allFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchlocal);
        setTitle(R.string.search_local_friend);
        this.headerImage = (ImageView)this.findViewById(R.id.imageView1);
        searchEditText = (EditText)findViewById(R.id.searchText);
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        searchEditText.setSelection(0);
        resultList = (ListView)findViewById(R.id.searchList);
        allFriends = new ArrayList<FriendDetail>();
        searchResults = new ArrayList<FriendDetail>();
        resultAdapter = new FriendAdapter(this, searchResults);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        // Friends load off the UI thread, so a search typed before loading ends checks a partly
        // filled or empty allFriends.
        new Thread(new LoadFriendsTask(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (headerImage != null) {
            // This runs on every resume, so the header picks up the current skin's drawable. Its
            // present drawable is passed along with its id.
            Drawable skin = SkinEngine.getSkinDrawable(headerImage.getId(), "src", headerImage.getDrawable());
            headerImage.setImageDrawable(skin);
        }
    }

    public void loadFriends() {
        // This queries rows with groupid >= 0, ordered by status and then name. The raw list is
        // cast row by row below.
        List fl = app.getEntityManagerFactory().createEntityManager().query(Friends.class, "groupid>=?", new String[] {
                "0"
        }, "status,name", null);
        if (fl != null) {
            // The spelling database is set up before any MakeSpellCode call, and only when the
            // query returned a list.
            ChnToSpell.initChnToSpellDB(this);
            for (int i = 0; i < fl.size(); i++) {
                Friends f = (Friends)fl.get(i);

                FriendDetail friendData = new FriendDetail();
                // The display name is the name when it is non-null; otherwise the alias, unless
                // the alias is exactly "", in which case the uin is used. For example, name null
                // and alias "" gives the uin.
                if (f.name == null) {
                    if ("".equals(f.alias)) {
                        friendData.setName(f.uin);
                    } else {
                        friendData.setName(f.alias);
                    }
                } else {
                    friendData.setName(f.name);
                }

                friendData.setUin(f.uin);

                // Mode 2 is stored as pyFirst and mode 1 as pyAll. filterFriends matches the
                // lower-cased filter against both.
                friendData.setPyFirst(ChnToSpell.MakeSpellCode(friendData.getName(), 2));
                friendData.setPyAll(ChnToSpell.MakeSpellCode(friendData.getName(), 1));
                friendData.setStatus(f.status);

                // friends with status 10 are put at the top of the list
                if (f.status == 10) {
                    // Each status-10 row goes in at index 0, so those rows end up ahead of the
                    // rest but in reverse query order. Query rows A(10), B(10), C(20) give B, A,
                    // C.
                    allFriends.add(0, friendData);
                } else
                    allFriends.add(friendData);
                // The alias is set after the add. The list holds the same object, so the entry
                // still sees it.
                if (f.alias != null) {
                    friendData.setAlias(f.alias);
                }

            }
        }
    }

    private void filterFriends(String filter) {
        searchResults.clear();
        // A blank filter only empties the results and redraws, so the list shows nothing.
        if (filter.equals("") || filter.trim().length() == 0) {
            resultAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < allFriends.size(); i++) {
                FriendDetail f = (FriendDetail)allFriends.get(i);
                if (f == null) {
                    continue;
                }
                // Name and alias match the filter as typed, case-sensitive. The uin counts only
                // when the alias is "". Both spelling codes are compared with the lower-cased
                // filter, so typing "Zh" matches a pyAll containing "zh".
                if (f.getName().indexOf(filter) >= 0 || (f.getUin().indexOf(filter) >= 0 && f.getAlias().equals(""))
                        || f.getPyAll().indexOf(filter.toLowerCase()) >= 0
                        || f.getPyFirst().indexOf(filter.toLowerCase()) >= 0 || f.getAlias().indexOf(filter) >= 0) {
                    searchResults.add(f);
                }
            }
            // The adapter is notified once, after the whole pass.
            resultAdapter.notifyDataSetChanged();
        }
    }

    final class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // The box's full text is trimmed before filtering, so leading or trailing spaces never
            // take part in a match.
            String filter = searchEditText.getText().toString().trim();
            filterFriends(filter);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * 结果列表数据适配器类
     * 
     */
    final class FriendAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<FriendDetail> friends;

        public FriendAdapter(Context context, List<FriendDetail> friendList) {
            this.inflater = LayoutInflater.from(context);
            this.friends = friendList;
        }

        @Override
        public final int getCount() {
            return friends.size();
        }

        @Override
        public final Object getItem(int position) {
            return friends;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on every call, but when a row view is reused it is swapped
            // for the one stored in that view's tag.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_result, parent, false);
                viewHolder.title = (TextView)convertView.findViewById(R.id.resultTitle);
                viewHolder.description = (TextView)convertView.findViewById(R.id.resultDescription);
                viewHolder.avatar = (ImageView)convertView.findViewById(R.id.imgHeader);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            FriendDetail friend = friends.get(position);
            viewHolder.title.setText(friend.getName());
            // The second line shows the alias, or the uin when the alias is "".
            viewHolder.description.setText("".equals(friend.getAlias()) ? friend.getUin() : friend.getAlias());
            byte status = friend.getStatus();
            // findface is false only for status 10. It goes straight to getFaceDrawable with the
            // face id and uin.
            boolean findface = status != 10;

            viewHolder.avatar.setImageDrawable(app.getFaceDrawable(friend.getFaceid(), friend.getUin(), findface));

            return convertView;
        }
    }

    final class ViewHolder {
        TextView title;
        TextView description;
        ImageView avatar;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // position indexes searchResults, the list the adapter draws.
        String friendUin = this.searchResults.get(position).getUin();
        openChat(friendUin);
        finish();
    }

    private void openChat(String uin) {
        // Choosing the signed-in account opens no chat, yet onItemClick still calls finish, so the
        // screen closes either way.
        if (!uin.equalsIgnoreCase(app.getAccount())) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.addCategory("android.intent.category.CHAT");
            // SINGLE_TOP with CLEAR_TOP reuses a ChatActivity already in the task and clears the
            // activities above it, rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("uin", uin);
            intent.putExtra("uintype", 0);
            startActivity(intent);
        }
    }
}
