/*
 * Shows every data line message record, rebuilding the whole list on resume and on each observer
 * update. The send buttons open other screens. The picture and file screens return SendInfo lists
 * that go to the handler's sendFiles. Taps only matter on incoming, non-text records that have not
 * started. Each row is laid out from its record: sent ones to the right, a picture when one can be
 * shown, and a state line from stateOf.
 */
package com.welveno.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.DataLineHandler;
import com.tencent.mobileqq.app.DataLineObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.DataLineMsgRecord;
import com.tencent.mobileqq.data.MessageRecord;
import com.welveno.util.file.SendInfo;
import com.welveno.util.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The data line with the account's computer (the transfer_file plugin's screen): its texts,
 * pictures and files in the order they came, the phone's on the right, each file with its state. Its buttons
 * open the text, picture and file screens; the pictures and files they hand back are sent. A tap
 * on a file the computer offered that has not begun to come fetches it.
 */
public class LiteActivity extends IphoneTitleBarActivity
{
    /**
     * Both codes are handled the same way in onActivityResult; they only tell the two launches
     * apart.
     */
    private static final int REQUEST_PICTURE = 1;
    private static final int REQUEST_FILE = 2;

    /**
     * Filled only by reload. The list has no header views, so the adapter and the click handler
     * both index it by list position.
     */
    private final List<DataLineMsgRecord> records = new ArrayList<DataLineMsgRecord>();
    private final BaseAdapter adapter = new MessageAdapter();
    /**
     * The handler registered under "dataline", fetched in onCreate; it accepts incoming files and
     * sends outgoing ones.
     */
    private DataLineHandler handler;

    private final DataLineObserver observer = new DataLineObserver()
    {
        // Every update reloads the whole list, whatever its type, result or data.
        @Override
        public void onUpdate(int type, boolean isSuccess, Object data)
        {
            reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dataline_lite);
        setTitle(R.string.lite_title);
        handler = (DataLineHandler) app.getHandler("dataline");
        ListView list = (ListView) findViewById(R.id.lite_msg_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                DataLineMsgRecord record = records.get(position);
                // Only received (issend 0), non-text records whose progress is still 0 start a
                // transfer; taps on sent, text or already-progressing records do nothing.
                if (record.issend == 0 && record.msgtype != MessageRecord.MSG_TYPE_TEXT && record.progress == 0)
                {
                    handler.acceptFile(record.sessionid);
                }
            }
        });
        findViewById(R.id.lite_send_text).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(LiteActivity.this, LiteTextActivity.class));
            }
        });
        findViewById(R.id.lite_send_picture).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(new Intent(LiteActivity.this, LiteImageActivity.class), REQUEST_PICTURE);
            }
        });
        findViewById(R.id.lite_send_file).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(new Intent(LiteActivity.this, LiteFileActivity.class), REQUEST_FILE);
            }
        });
        // Paired with removeObserver in onDestroy.
        addObserver(observer);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading here picks up records that arrived while the screen was away.
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without the sendInfo list, sends nothing.
        if (resultCode == RESULT_OK && data != null)
        {
            ArrayList<SendInfo> infos = data.getParcelableArrayListExtra("sendInfo");
            if (infos != null)
            {
                handler.sendFiles(infos);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        removeObserver(observer);
        super.onDestroy();
    }

    private void reload()
    {
        // Cleared and refilled so the list always mirrors the proxy's records, in the order it
        // returns them.
        records.clear();
        records.addAll(app.getDataLineMsgProxy().getAll());
        adapter.notifyDataSetChanged();
    }

    /**
     * What a message's row says under it: the state of its transfer.
     */
    private String stateOf(DataLineMsgRecord record)
    {
        // progress is a fraction from 0 to 1, shown as a percentage. The checks run in order:
        // done, then failed, then tap-to-receive, then the percentage. So a record at progress 1
        // reads as sent or received even if issuc is false, and an incoming record at 0 that
        // failed reads as failed.
        boolean sent = record.issend == 1;
        if (record.progress >= 1)
        {
            return getString(sent ? R.string.lite_sent : R.string.lite_received);
        }
        if (!record.issuc)
        {
            return getString(R.string.lite_failed);
        }
        if (!sent && record.progress == 0)
        {
            return getString(R.string.lite_tap_receive);
        }
        // For example, a sent record at progress 0.42 with issuc true gives the sending text with
        // 42.
        return getString(sent ? R.string.lite_sending : R.string.lite_receiving, (int) (record.progress * 100));
    }

    private class MessageAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return records.size();
        }

        @Override
        public Object getItem(int position)
        {
            return records.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Uses the record's msgId rather than its position.
            return records.get(position).msgId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycles the old row when there is one; the row layout's root must be a
            // LinearLayout, since it is cast to one.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.dataline_msg_item, parent, false);
            DataLineMsgRecord record = records.get(position);
            ((LinearLayout) row).setGravity(record.issend == 1 ? Gravity.RIGHT : Gravity.LEFT);
            // Text records show their message, pictures a fixed label, and any other type its file
            // name.
            boolean text = record.msgtype == MessageRecord.MSG_TYPE_TEXT;
            boolean picture = record.msgtype == DataLineMsgRecord.MSG_TYPE_PICTURE;
            ((TextView) row.findViewById(R.id.lite_msg_content)).setText(text ? record.msg : picture ? getString(R.string.lite_picture) : record.filename);
            // a picture shows itself: the phone's by its thumbnail, the computer's once it came
            String shown = !picture ? null : record.issend == 1 ? (record.thumbPath != null ? record.thumbPath : record.path)
                    : record.progress >= 1 ? record.path : null;
            AsyncImageView image = (AsyncImageView) row.findViewById(R.id.lite_msg_picture);
            // Visibility is set on every row because a recycled row may have shown a picture
            // before.
            image.setVisibility(shown == null ? View.GONE : View.VISIBLE);
            if (shown != null)
            {
                // Decodes at the size the view's layout params give it.
                image.setAsyncClipSize(image.getLayoutParams().width, image.getLayoutParams().height);
                image.setAsyncImage(shown);
            }
            ((TextView) row.findViewById(R.id.lite_msg_state)).setText(stateOf(record));
            return row;
        }
    }
}
