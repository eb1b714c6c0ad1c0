package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.app.IphoneTitleBarActivity;

/**
 * The base of the profile screens: the person a screen shows comes in its intent's "AllInOne"
 * extra.
 */
public abstract class ProfileActivity extends IphoneTitleBarActivity
{
    protected AllInOne allInOne;

    /**
     * Who a profile screen shows, and from where it was opened.
     */
    public static class AllInOne implements Parcelable
    {
        public static final Creator<AllInOne> CREATOR = new Creator<AllInOne>()
        {
            @Override
            public AllInOne createFromParcel(Parcel source)
            {
                return new AllInOne(source.readString(), source.readInt());
            }

            @Override
            public AllInOne[] newArray(int size)
            {
                return new AllInOne[size];
            }
        };

        public final String uin;
        /** The place the profile was opened from. */
        public final int pa;

        public AllInOne(String uin, int pa)
        {
            this.uin = uin;
            this.pa = pa;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(uin);
            dest.writeInt(pa);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        allInOne = getIntent().getParcelableExtra("AllInOne");
    }
}
