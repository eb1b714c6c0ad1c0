package com.tencent.mobileqq.activity.aio;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's message list: the account's own messages on the right, the others' on the
 * left, with the sender's name above each message of others in a troop or a discussion, and a
 * mark under an own message that the back end did not take.
 */
public class ChatAdapter1 extends BaseAdapter
{
    private final Context context;
    private final QQAppInterface app;
    private List<MessageRecord> messages = new ArrayList<MessageRecord>();

    public ChatAdapter1(Context context, QQAppInterface app)
    {
        this.context = context;
        this.app = app;
    }

    /**
     * @param messages the conversation's messages, oldest first
     */
    public void setMessages(List<MessageRecord> messages)
    {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

    @Override
    public MessageRecord getItem(int position)
    {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false);
        MessageRecord record = getItem(position);
        boolean self = app.getCurrentAccountUin().equals(record.senderuin);
        ((LinearLayout) view).setGravity(self ? Gravity.RIGHT : Gravity.LEFT);
        TextView nick = (TextView) view.findViewById(R.id.chat_item_nick);
        boolean showNick = !self && record.istroop != MessageHandler.UIN_TYPE_FRIEND;
        nick.setVisibility(showNick ? View.VISIBLE : View.GONE);
        if (showNick)
        {
            nick.setText(app.getNickName(record.senderuin));
        }
        TextView content = (TextView) view.findViewById(R.id.chat_item_content);
        content.setText(record.msg);
        content.setBackgroundResource(self ? R.color.chat_bubble_self : R.color.chat_bubble_other);
        view.findViewById(R.id.chat_item_failed).setVisibility(
                record.extraflag == MessageRecord.EXTRA_FLAG_SEND_FAILED ? View.VISIBLE : View.GONE);
        return view;
    }
}
