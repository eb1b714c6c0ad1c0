/*
 * Shows the display settings screen with two rows, chat background and style setting, and shows
 * which skin is currently selected. onCreate attaches a listener built with this activity to each
 * row. onResume reads the stored skin name from the "skin" preferences and replaces it with a
 * localized label when its ending matches one of five known names. An unrecognised value stays on
 * screen as the raw stored string.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

import unnamed.ChatBackgroundClickListener;
import unnamed.StyleSettingClickListener;

public class DisplaySettingActivity extends IphoneTitleBarActivity
{

    private View chatBackgroundView;
    private View styleSettingView;

    public DisplaySettingActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.display_setting);
        setTitle(R.string.set_display);
        // Stream 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys change media volume
        // while this screen is in front.
        setVolumeControlStream(3);
        chatBackgroundView = findViewById(R.id.chat_background);
        styleSettingView = findViewById(R.id.styleSetting);
        chatBackgroundView.setOnClickListener(new ChatBackgroundClickListener(this));
        styleSettingView.setOnClickListener(new StyleSettingClickListener(this));
    }

    /**
     * The label is refreshed on every resume, so a skin chosen on another screen shows once the
     * user returns here.
     */
    protected void onResume()
    {
        super.onResume();
        TextView textview = (TextView)findViewById(R.id.currentSkin);
        // Mode 0 is MODE_PRIVATE. If nothing has been stored, the default "qq_skin_3_black"
        // resolves to the black label.
        String s = getSharedPreferences("skin", 0).getString("skin", "qq_skin_3_black");
        textview.setText(s);
        // The check uses endsWith, so any prefix is allowed: a stored value such as
        // "x/qq_skin_4_snow" still shows the snow label.
        if(s.endsWith("qq_skin_1_blue"))
            textview.setText(R.string.qq_skin_blue);
        else
        if(s.endsWith("qq_skin_2_pink"))
            textview.setText(R.string.qq_skin_pink);
        else
        if(s.endsWith("qq_skin_3_black"))
            textview.setText(R.string.qq_skin_black);
        else
        if(s.endsWith("qq_skin_4_snow"))
            textview.setText(R.string.qq_skin_snow);
        else
        if(s.endsWith("qq_skin_5_christmas"))
            textview.setText(R.string.qq_skin_christmas);
    }

    /**
     * Repeats the view lookup and listener binding from onCreate, replacing both fields and both
     * listeners.
     */
    private void initListeners()
    {
        chatBackgroundView = findViewById(R.id.chat_background);
        styleSettingView = findViewById(R.id.styleSetting);
        chatBackgroundView.setOnClickListener(new ChatBackgroundClickListener(this));
        styleSettingView.setOnClickListener(new StyleSettingClickListener(this));
    }

    /**
     * Runs the same skin-label logic as onResume.
     */
    private void updateSkinName()
    {
        TextView textview = (TextView)findViewById(R.id.currentSkin);
        String s = getSharedPreferences("skin", 0).getString("skin", "qq_skin_3_black");
        textview.setText(s);
        if(s.endsWith("qq_skin_1_blue"))
            textview.setText(R.string.qq_skin_blue);
        else
        if(s.endsWith("qq_skin_2_pink"))
            textview.setText(R.string.qq_skin_pink);
        else
        if(s.endsWith("qq_skin_3_black"))
            textview.setText(R.string.qq_skin_black);
        else
        if(s.endsWith("qq_skin_4_snow"))
            textview.setText(R.string.qq_skin_snow);
        else
        if(s.endsWith("qq_skin_5_christmas"))
            textview.setText(R.string.qq_skin_christmas);
    }

}
