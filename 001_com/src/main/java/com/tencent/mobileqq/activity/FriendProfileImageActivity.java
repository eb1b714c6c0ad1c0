/*
 * Shows one face picture as the whole screen and closes when it is tapped.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mobileqq.app.BaseActivity;

/**
 * A person's face ("friendUin", as PhotoWallActivity passes it) at full size; a tap closes it.
 */
public class FriendProfileImageActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ImageView face = new ImageView(this);
        face.setImageDrawable(app.getFaceDrawable(getIntent().getStringExtra("friendUin")));
        // The image view is the whole content (see setContentView below), so a tap anywhere on the
        // screen reaches this listener and ends the activity.
        face.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setContentView(face);
    }
}
