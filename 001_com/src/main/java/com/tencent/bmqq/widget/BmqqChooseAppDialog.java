/*
 * Dialog that shows a list of items under a plain black title header. The list is built by
 * ChooseAppAdapter, and clicks are handled by ChooseAppItemClickListener; both are given this
 * dialog. The ListView is created in the constructor and only installed as the content view in
 * onCreate. The two public listener fields are filled through the setters for other code to read.
 */
package com.tencent.bmqq.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import unnamed.ChooseAppAdapter;
import unnamed.ChooseAppItemClickListener;

/**
 * 选择应用的Dialog
 * 
 */
public class BmqqChooseAppDialog extends AlertDialog {
    ListView listView;

    public Context context;

    public OnOptionMenuClick optionMenuClickListener; // 点击
    public OnPrepareOptionMenuItem prepareOptionMenuItemListener; // 准备

    public BmqqChooseAppDialog(Context ctx, List data, int titleId) {
        super(ctx);
        this.context = ctx;
        this.setupList(data, titleId);
    }

    private void setupList(List data, int titleId) {
        // 初始化ListView
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) inflater.inflate(2130903166, null);

        TextView tv = new TextView(context);
        tv.setText(context.getResources().getString(titleId));
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(20);
        tv.setPadding(10, 10, 10, 10);
        // The header is added with isSelectable set to false, so it cannot be clicked. It occupies
        // list position 0, which shifts every item's click position by one.
        listView.addHeaderView(tv, null, false);

        ChooseAppAdapter listViewAdapter = new ChooseAppAdapter(this, data);

        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new ChooseAppItemClickListener(this, listViewAdapter));
        this.setIcon(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touching outside the dialog cancels it.
        this.setCanceledOnTouchOutside(true);
        setContentView(listView);
    }

    public void setOptionMenuClickListener(OnOptionMenuClick l) {
        this.optionMenuClickListener = l;
    }

    public void setPrepareOptionMenuItemListener(OnPrepareOptionMenuItem l) {
        this.prepareOptionMenuItemListener = l;
    }
}
