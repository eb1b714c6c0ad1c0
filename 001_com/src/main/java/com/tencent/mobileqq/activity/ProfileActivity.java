package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

import java.io.File;

/**
 * The base of the profile screens: the person a screen shows comes in its intent's "AllInOne"
 * extra.
 */
public abstract class ProfileActivity extends IphoneTitleBarActivity
{
    protected AllInOne allInOne;
    /** The file keys of the preset card covers are this and the cover's index. */
    private static final String COVER_FILE_KEY = "cardcover";

    /**
     * The file key of the preset card cover at the index.
     */
    public static byte[] getFilekeyFromIndex(int index)
    {
        return (COVER_FILE_KEY + index).getBytes();
    }

    /**
     * The index of the preset card cover of the file key, -1 for a cover that is not a preset.
     */
    public static int getIndexFromFilekey(byte[] fileKey)
    {
        String key = fileKey == null ? "" : new String(fileKey);
        try
        {
            return key.startsWith(COVER_FILE_KEY) ? Integer.parseInt(key.substring(COVER_FILE_KEY.length())) : -1;
        } catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /**
     * Makes the folder of the card covers.
     */
    public static void makeBackgroundDir()
    {
        new File(CardHandler.TOP_IMAGE_PATH + "background/").mkdirs();
    }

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
                AllInOne allInOne = new AllInOne(source.readString(), source.readInt());
                allInOne.readTroop(source);
                return allInOne;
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
        /** A troop's profile (pa 4): its name, code, owner, options, notices, administrators and face. */
        public String troopName;
        public String troopCode;
        public String troopOwnerUin;
        public byte groupOption;
        public long groupClassExt;
        public String fingerMemo;
        public String administrators;
        public String troopMemo;
        public short troopFace;
        /** The account's name in the troop. */
        public String nick;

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
            dest.writeString(troopName);
            dest.writeString(troopCode);
            dest.writeString(troopOwnerUin);
            dest.writeByte(groupOption);
            dest.writeLong(groupClassExt);
            dest.writeString(fingerMemo);
            dest.writeString(administrators);
            dest.writeString(troopMemo);
            dest.writeInt(troopFace);
            dest.writeString(nick);
        }

        private void readTroop(Parcel source)
        {
            troopName = source.readString();
            troopCode = source.readString();
            troopOwnerUin = source.readString();
            groupOption = source.readByte();
            groupClassExt = source.readLong();
            fingerMemo = source.readString();
            administrators = source.readString();
            troopMemo = source.readString();
            troopFace = (short) source.readInt();
            nick = source.readString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        allInOne = getIntent().getParcelableExtra("AllInOne");
    }
}
