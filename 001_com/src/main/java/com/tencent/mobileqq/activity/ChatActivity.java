/*
 * sessionInfo is rebuilt by initSession from each launching intent. Every button, the emoticon
 * panel and each send read it at the moment they act, so after onNewIntent a send goes to the new
 * conversation. Display flows one way: sends and forwards store records in the message facade,
 * whose change notice reaches messageObserver and calls refresh, and refresh reloads all the
 * messages. onResume also shows the background and refreshes. A picture goes through two activity
 * results, the gallery and then the preview, before the transfer controller uploads it.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bmqq.emoticonview.BossyPanelViewBinder;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.aio.ChatAdapter1;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.adapter.EmoWindowAdapter;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.emoticonview.EmoticonCallback;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.service.message.EmoWindow;
import com.tencent.mobileqq.widget.EmoView;

import java.util.ArrayList;

/**
 * The chat with one friend (uintype 0), troop (1) or discussion (3000): the intent's "uin",
 * "uintype" and "uinname" (the title). It lists the conversation's messages, sends the text typed
 * below them through the message facade and shows each message as it is stored; while the screen
 * is in front the conversation stays read. A chat opened again with CLEAR_TOP and SINGLE_TOP comes
 * back through onNewIntent with the new conversation. In a troop or a discussion a picture is sent
 * with the picture button: the one chosen from the gallery is previewed (PhotoPreview), whose
 * finish stores its message, and is then uploaded (TransFileController). The emoticon button shows
 * the emoticon panel: a classic face chosen goes into the input; in a troop or a discussion a
 * bossy emoticon chosen is sent as a picture, as is a picture forwarded to the chat. The title
 * bar's right button opens the chat's settings (ChatOptionActivity); the chat shows the background
 * chosen for it there (ChatBackgroundSettingActivity), else the one chosen for all chats.
 */
public class ChatActivity extends IphoneTitleBarActivity implements EmoticonCallback
{
    /** The faces of a page of the emoticon grid, whose last cell is the add button. */
    private static final int FACES_PER_PAGE = 20;

    /**
     * Replaced as a whole by each initSession, so no field of an earlier conversation carries
     * over.
     */
    protected SessionInfo sessionInfo;
    /** The title bar's right button (the chat's options) and its picture button, hidden at first. */
    protected TextView actionButton;
    protected ImageView actionIcon;
    /**
     * The link that an automatic reply carries to stop such replies (ChatUtils.ReplyURLSpan). No
     * message here is an automatic reply, so there is none to stop.
     */
    public final View.OnClickListener noAutoReplyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        }
    };
    private ChatAdapter1 adapter;
    private ListView listView;
    private EditText input;

    /**
     * Any message change reloads the whole list; changes are not filtered by conversation.
     */
    private final MessageObserver messageObserver = new MessageObserver()
    {
        @Override
        protected void onMessagesChanged()
        {
            refresh();
        }
    };

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        listView = (ListView) findViewById(R.id.chat_list);
        input = (EditText) findViewById(R.id.chat_input);
        // The adapter gets its messages only through refresh.
        adapter = new ChatAdapter1(this, app);
        listView.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                send();
            }
        });
        findViewById(R.id.chat_pic).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The chosen picture's uri comes back in onActivityResult under this request code.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                        PhotoPreview.UPLOAD_LOCALPHOTO_REQUEST);
            }
        });
        findViewById(R.id.chat_emo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showEmoticons();
            }
        });
        // The handler reads sessionInfo when tapped, so it opens the settings of the current
        // conversation even after onNewIntent.
        setRightButton(R.string.chat_option_button, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ChatActivity.this, ChatOptionActivity.class);
                intent.putExtra("uin", sessionInfo.friendUin);
                intent.putExtra("uintype", sessionInfo.curType);
                intent.putExtra("uinname", sessionInfo.curFriendNick);
                startActivity(intent);
            }
        });
        // These are taken from the title bar's fields after setRightButton, so they refer to the
        // views it set up.
        actionButton = rightViewText;
        actionIcon = rightImageView;
        // initSession runs after the views exist, because it hides the picture button and may send
        // forwarded content at once.
        initSession(getIntent());
        // Registered last, once sessionInfo and the adapter are set, because refresh reads both.
        addObserver(messageObserver);
        return true;
    }

    /**
     * Shows or hides the emoticon panel, made when it first shows: the classic faces' pages, and
     * in a troop or a discussion the bossy emoticons' pages.
     */
    private void showEmoticons()
    {
        ViewGroup panel = (ViewGroup) findViewById(R.id.chat_emo_panel);
        // An empty panel means it was never built. It is built once, with the session type that is
        // current at the first tap, and later taps only toggle it.
        if (panel.getChildCount() == 0)
        {
            EmoView emoView = new EmoView(this);
            emoView.addTab(R.drawable.emo_tab_face, R.drawable.emo_tab_face_selected, 0, new EmoView.TabOnClickListener()
            {
                @Override
                public ArrayList<View> getItems()
                {
                    ArrayList<View> pages = new ArrayList<View>();
                    // Integer division counts only full pages. If EMO_COUNT were 105, five pages
                    // of 20 would show and the last five faces would get no page.
                    for (int page = 1; page <= EmoWindow.EMO_COUNT / FACES_PER_PAGE; page++)
                    {
                        GridView grid = new GridView(ChatActivity.this);
                        grid.setNumColumns(7);
                        // Twenty faces plus the add cell make 21 cells, which is three rows of the
                        // seven columns.
                        grid.setAdapter(new EmoWindowAdapter(ChatActivity.this, page, FACES_PER_PAGE, FACES_PER_PAGE + 1));
                        pages.add(grid);
                    }
                    return pages;
                }
            });
            // Friend chats get only the classic faces, because bossy emoticons are sent as
            // pictures, which only troops and discussions take here.
            if (sessionInfo.curType != MessageHandler.UIN_TYPE_FRIEND)
            {
                // Converts 48 dp to pixels; at density 2.0 that is 96.
                final BossyPanelViewBinder binder = new BossyPanelViewBinder(this, this, (int) (48 * getResources().getDisplayMetrics().density));
                emoView.addTab(R.drawable.drawable_7f0208e0, R.drawable.drawable_7f0208e1, 1, new EmoView.TabOnClickListener()
                {
                    @Override
                    public ArrayList<View> getItems()
                    {
                        ArrayList<View> pages = new ArrayList<View>();
                        for (int page = 0; page < binder.getPageCount(); page++)
                        {
                            pages.add(binder.getPageView(page));
                        }
                        return pages;
                    }
                });
            }
            panel.addView(emoView);
            emoView.resetTabs();
        }
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * An emoticon chosen in the panel.
     */
    @Override
    public void send(EmoticonInfo info)
    {
        // Each emoticon sends itself, given the input and the current session; the panel only
        // passes it on.
        info.send(app, this, input, sessionInfo);
    }

    /**
     * A picture chosen is previewed; a picture previewed and finished is sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or preview returns without data and stops here.
        if (resultCode != RESULT_OK || data == null)
        {
            return;
        }
        if (requestCode == PhotoPreview.UPLOAD_LOCALPHOTO_REQUEST && data.getData() != null)
        {
            // The gallery uri goes to the preview together with the conversation, and the
            // preview's result comes back under the second request code.
            Intent preview = new Intent(this, PhotoPreview.class).setData(data.getData());
            preview.putExtra("requestType", PhotoPreview.UPLOAD_LOCALPHOTO_REQUEST);
            preview.putExtra("friendUin", sessionInfo.friendUin);
            preview.putExtra("curType", sessionInfo.curType);
            startActivityForResult(preview, PhotoPreview.UPLOAD_PREVIEWPHOTO_REQUEST);
        } else if (requestCode == PhotoPreview.UPLOAD_PREVIEWPHOTO_REQUEST && data.hasExtra("filePath"))
        {
            // fileId is 0 when the preview did not give one.
            app.getTransFileController().sendPic(sessionInfo.friendUin, sessionInfo.curType,
                    data.getStringExtra("filePath"), data.getLongExtra("fileId", 0));
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new conversation rather than the first
        // one.
        setIntent(intent);
        // Android calls onResume after onNewIntent, so the new conversation's messages and
        // background show then.
        initSession(intent);
    }

    /**
     * Reads the conversation from the intent; onResume then shows its messages.
     */
    protected void initSession(Intent intent)
    {
        sessionInfo = new SessionInfo();
        sessionInfo.friendUin = intent.getStringExtra("uin");
        // A missing uintype reads as 0, which is a friend chat.
        sessionInfo.curType = intent.getIntExtra("uintype", 0);
        sessionInfo.curFriendNick = intent.getStringExtra("uinname");
        setTitle(sessionInfo.curFriendNick);
        findViewById(R.id.chat_pic).setVisibility(sessionInfo.curType == MessageHandler.UIN_TYPE_FRIEND ? View.GONE : View.VISIBLE);
        // Forwarded content is sent on every initSession, both at creation and on a new intent.
        sendForwarded(intent);
    }

    /**
     * Sends, once, what the chat was opened to pass on: a text forwarded from another screen
     * (forward_text, forward_type -1), a picture forwarded from the gallery preview to a troop or a
     * discussion (forward_filepath, forward_type 1) or a share from another app (ShareActivity: its
     * picture where pictures go, its link and comment).
     */
    private void sendForwarded(Intent intent)
    {
        String text = null;
        // The branches are tried in order. A forward_type of 1 aimed at a friend chat does not
        // send its picture and falls through to the share check.
        if (intent.getIntExtra("forward_type", 0) == -1)
        {
            text = intent.getStringExtra("forward_text");
        } else if (intent.getIntExtra("forward_type", 0) == 1 && intent.hasExtra("forward_filepath")
                && sessionInfo.curType != MessageHandler.UIN_TYPE_FRIEND)
        {
            app.getTransFileController().sendPicMessage(sessionInfo.friendUin, sessionInfo.curType,
                    intent.getStringExtra("forward_filepath"));
        } else if (intent.hasExtra("res_share_id"))
        {
            if (sessionInfo.curType != MessageHandler.UIN_TYPE_FRIEND && !TextUtils.isEmpty(intent.getStringExtra("share_image_url")))
            {
                app.getTransFileController().sendPicMessage(sessionInfo.friendUin, sessionInfo.curType,
                        intent.getStringExtra("share_image_url"));
            }
            String url = intent.getStringExtra("res_detail_url");
            String comment = intent.getStringExtra("share_comment_message");
            // The url and the comment are joined by a newline, so url u and comment c give u, a
            // newline, then c. Either one alone is sent as it is, and when both are empty nothing
            // is sent.
            text = TextUtils.isEmpty(comment) ? url : TextUtils.isEmpty(url) ? comment : url + "\n" + comment;
        }
        // Removing the markers means the intent no longer matches any branch, so reading it again
        // sends nothing a second time.
        intent.removeExtra("forward_type");
        intent.removeExtra("res_share_id");
        if (!TextUtils.isEmpty(text))
        {
            sendText(text);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        showBackground();
        refresh();
    }

    /**
     * The picture chosen as the chat's background, else as all chats' (stored under the
     * account's uin); "none", "null" or nothing keep the plain background.
     */
    private void showBackground()
    {
        SharedPreferences backgrounds = getSharedPreferences("chat_background_path_" + app.getAccount(), MODE_PRIVATE);
        String path = backgrounds.getString(sessionInfo.friendUin, null);
        // Only a missing entry or null falls back to the all-chats picture. The value none is kept
        // and fails to decode, so none for this chat keeps the plain background even when all
        // chats have a picture.
        if (path == null || "null".equals(path))
        {
            path = backgrounds.getString(app.getAccount(), null);
        }
        // decodeFile gives null for a missing or unreadable file, which also leads to the plain
        // background.
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture != null)
        {
            listView.setBackground(new BitmapDrawable(getResources(), picture));
        }
        else
        {
            listView.setBackgroundResource(R.color.chat_bg);
        }
    }

    /**
     * Shows the conversation's messages, the newest at the bottom, and marks them read while the
     * screen is in front.
     */
    private void refresh()
    {
        QQMessageFacade facade = app.getMessageFacade();
        // Only the screen in front marks the conversation read, so messages that arrive while
        // another screen is on top stay unread.
        if (sTopActivity == this)
        {
            facade.markConversationRead(sessionInfo.friendUin, sessionInfo.curType);
        }
        adapter.setMessages(facade.getAllMessages(sessionInfo.friendUin, sessionInfo.curType));
        // Scrolls to the last row, which is the newest message.
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * The conversation's history was cleared elsewhere (ChatActionSheetListener): shows it empty.
     */
    public void onHistoryCleared(String uin)
    {
        refresh();
    }

    /**
     * Sends the typed text, faces alone too (a face's code is below the space that trim drops); the
     * facade stores it, which shows it, and marks it failed if the back end refuses it.
     */
    private void send()
    {
        String text = input.getText().toString();
        if (EmoWindow.EmoCode2Symbol(text).trim().length() == 0)
        {
            return;
        }
        // The input is cleared before sending, and the text sent keeps the face codes rather than
        // the symbols.
        input.setText("");
        sendText(text);
    }

    private void sendText(String text)
    {
        MessageRecord record = new MessageRecord();
        record.init(app.getCurrentAccountUin(), sessionInfo.friendUin, null, text, 0, MessageRecord.MSG_TYPE_TEXT,
                sessionInfo.curType, 0);
        app.getMessageFacade().sendMessage(record, null);
    }
}
