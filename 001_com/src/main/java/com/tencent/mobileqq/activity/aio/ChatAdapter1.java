/*
 * setMessages swaps in the conversation and redraws, and getView builds each row from one
 * MessageRecord, choosing its side, nick, text, picture and failed mark. TransfileUtile parses
 * picture and emoticon messages into a string array. An emoticon is drawn from a bundled resource;
 * other pictures go through showPicture, which decodes the local file or shows a placeholder and
 * asks the transfer controller for the file. fetched is shared across all rows, so scrolling back
 * over a row does not send its request again.
 */
package com.tencent.mobileqq.activity.aio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ImagePreviewActivity;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.chat.ChatUtils;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.service.message.EmoWindow;
import com.tencent.mobileqq.transfile.TransfileUtile;
import com.tencent.mobileqq.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat screen's message list: the account's own messages on the right, the others' on the
 * left, with the sender's name above each message of others in a troop or a discussion, and a
 * mark under an own message that the back end did not take. A picture shows as its picture once it
 * is on this device; a received one not yet here is fetched (once while the chat shows). A tap on a
 * picture opens the conversation's pictures (ImagePreviewActivity) at it. A big emoticon received
 * as a picture shows from this device; a text's faces show as the faces.
 */
public class ChatAdapter1 extends BaseAdapter
{
    private final Context context;
    private final QQAppInterface app;
    /**
     * Holds the list it is given rather than a copy, so changes made to it show after the next
     * notifyDataSetChanged.
     */
    private List<MessageRecord> messages = new ArrayList<MessageRecord>();
    /**
     * Ids of messages whose picture download was requested; entries are never removed.
     */
    private final Set<Long> fetched = new HashSet<Long>();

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
        // Uses the record's own id, so list ids follow messages rather than positions.
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Every view below is set on both branches of its condition, because a reused row may come
        // from a different kind of message.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false);
        MessageRecord record = getItem(position);
        // The sender counts as the account itself only when its uin equals the current account's
        // uin.
        boolean self = app.getCurrentAccountUin().equals(record.senderuin);
        ((LinearLayout) view).setGravity(self ? Gravity.RIGHT : Gravity.LEFT);
        TextView nick = (TextView) view.findViewById(R.id.chat_item_nick);
        // Friend chats never show the nick; troop and discussion messages from others always do.
        boolean showNick = !self && record.istroop != MessageHandler.UIN_TYPE_FRIEND;
        nick.setVisibility(showNick ? View.VISIBLE : View.GONE);
        if (showNick)
        {
            nick.setText(app.getNickName(record.senderuin));
        }
        TextView content = (TextView) view.findViewById(R.id.chat_item_content);
        // Faces are turned into spans at the text's own size first, then links are marked in that
        // spannable.
        content.setText(ChatUtils.getherHyperLink(EmoWindow.toSpannable(context, record.msg, (int) content.getTextSize()),
                ChatUtils.FLAG_NO_REPLY, true));
        // Without this movement method the link spans cannot be clicked.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setBackgroundResource(self ? R.color.chat_bubble_self : R.color.chat_bubble_other);
        // Only picture and emoticon messages are parsed; all others get null and keep their text.
        String[] picture = record.msgtype == MessageHandler.MSG_TYPE_PIC || record.msgtype == MessageHandler.MSG_TYPE_EMO
                ? TransfileUtile.analysisTransFileProtocolData(record.msg) : null;
        // A message that parsed as a picture shows only the picture, not its raw text.
        content.setVisibility(picture == null ? View.VISIBLE : View.GONE);
        ImageView pictureView = (ImageView) view.findViewById(R.id.chat_item_pic);
        if (record.msgtype == MessageHandler.MSG_TYPE_EMO && picture != null)
        {
            pictureView.setVisibility(View.VISIBLE);
            // Cleared because a recycled view may still hold a picture row's preview listener.
            pictureView.setOnClickListener(null);
            // picture[0] is mapped through MD5ToPosition to a position and then to a bundled
            // drawable.
            pictureView.setImageResource(EmoWindow.billdPositionToResource(EmoWindow.MD5ToPosition(picture[0])));
        } else
        {
            showPicture(pictureView, record, picture);
        }
        view.findViewById(R.id.chat_item_failed).setVisibility(
                record.extraflag == MessageRecord.EXTRA_FLAG_SEND_FAILED ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * The picture of a picture message (its path, size, type, send flag and url), or none.
     */
    private void showPicture(ImageView view, final MessageRecord record, final String[] picture)
    {
        // Text messages arrive with null and get no picture view.
        view.setVisibility(picture == null ? View.GONE : View.VISIBLE);
        if (picture == null)
        {
            return;
        }
        // The preview opens at this message in this conversation, with the thumbnail's on-screen
        // rect.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.putExtra(ImagePreviewActivity.CURTYPE_KEY, record.istroop);
                intent.putExtra(ImagePreviewActivity.FRIEND_UIN_KEY, record.frienduin);
                intent.putExtra(ImagePreviewActivity.ID_KEY, record.getId());
                intent.putExtra(ImagePreviewActivity.URL_KEY, picture[0]);
                intent.putExtra(ImagePreviewActivity.IS_SEND_KEY, record.issend);
                intent.putExtra(ImagePreviewActivity.KEY_THUMBNAL_BOUND, ImagePreviewActivity.Utils.getViewRect(v));
                context.startActivity(intent);
            }
        });
        // 160 dp in pixels: density 2 gives 320, the largest side the bitmap is decoded to.
        int side = (int) (160 * context.getResources().getDisplayMetrics().density);
        // Decoded only when a file exists at picture[0]; otherwise bitmap stays null.
        Bitmap bitmap = new File(picture[0]).exists() ? ImageUtil.decodeScaledBitmap(picture[0], side, side) : null;
        if (bitmap != null)
        {
            view.setImageBitmap(bitmap);
            return;
        }
        view.setImageResource(R.drawable.defaultpic);
        // Requests only received messages (issend not 1) with a url at picture[4]. Set.add returns
        // false for an id already present, so each message's picture is requested once per
        // adapter.
        if (record.issend != 1 && !picture[4].isEmpty() && fetched.add(record.getId()))
        {
            app.getTransFileController().receivePic(record.frienduin, record.istroop, picture[4], record.getId());
        }
    }
}
