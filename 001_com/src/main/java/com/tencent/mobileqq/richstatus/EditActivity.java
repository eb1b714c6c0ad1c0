package com.tencent.mobileqq.richstatus;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

/**
 * Edits the account's rich status text; done keeps it (StatusManager), with the status's action
 * and object, and hands it back as the result's "result" bytes.
 */
public class EditActivity extends IphoneTitleBarActivity implements View.OnClickListener
{
    private EditText text;
    private StatusManager statusManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rich_status_edit);
        setTitle(R.string.rich_status_title);
        setRightButton(R.string.rich_status_done, this);
        statusManager = (StatusManager) app.getManager(14);
        text = (EditText) findViewById(R.id.rich_status_text);
        RichStatus status = statusManager.getMyRichStatus();
        if (status != null && !status.textList.isEmpty())
        {
            text.setText(status.textList.get(0));
        }
    }

    @Override
    public void onClick(View v)
    {
        RichStatus status = new RichStatus(text.getText().toString());
        // the action and its object, which this screen doesn't edit, stay as they were
        RichStatus kept = statusManager.getMyRichStatus();
        if (kept != null)
        {
            status.actionText = kept.actionText;
            status.dataText = kept.dataText;
        }
        statusManager.setMyRichStatus(status);
        setResult(RESULT_OK, getIntent().putExtra("result", status.toBytes()));
        finish();
    }
}
