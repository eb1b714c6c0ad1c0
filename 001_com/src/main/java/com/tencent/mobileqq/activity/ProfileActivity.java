/*
 * Gathers the helpers every profile screen shares and the parcel types that carry a profile's
 * subject between screens. AllInOne travels in the "AllInOne" extra, and onCreate reads it back so
 * subclasses find it in allInOne. The static helpers build the intents for the profile card, a
 * colleague's profile, the camera and the photo preview. They also convert between a preset cover
 * index and its file key. CardContactInfo entries ride inside AllInOne as a typed list.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQAppInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * The base of the profile screens: the person a screen shows comes in its intent's "AllInOne"
 * extra.
 */
public abstract class ProfileActivity extends IphoneTitleBarActivity
{
    /**
     * Null when the intent has no "AllInOne" extra; set in onCreate, so it is usable only after
     * super.onCreate.
     */
    protected AllInOne allInOne;
    /** The looks of a card's tags in turn: each a background and its text's colour. */
    public static final int[][] tagBtnTextColors = {{R.drawable.tag_bg_blue, R.color.tag_text_blue},
            {R.drawable.tag_bg_green, R.color.tag_text_green}, {R.drawable.tag_bg_orange, R.color.tag_text_orange}};
    /** The file keys of the preset card covers are this and the cover's index. */
    private static final String COVER_FILE_KEY = "cardcover";

    /**
     * The file key of the preset card cover at the index.
     */
    public static byte[] getFilekeyFromIndex(int index)
    {
        // The key is the prefix followed by the index in decimal: index 3 gives the bytes of
        // "cardcover3", encoded in the platform's default charset.
        return (COVER_FILE_KEY + index).getBytes();
    }

    /**
     * The index of the preset card cover of the file key, -1 for a cover that is not a preset.
     */
    public static int getIndexFromFilekey(byte[] fileKey)
    {
        // A null key is read as empty text and so gives -1.
        String key = fileKey == null ? "" : new String(fileKey);
        try
        {
            // The text after the prefix must parse as an int: "cardcover3" gives 3, while
            // "cardcover" alone or "cardcoverx" throws and ends in the catch as -1. The bytes are
            // decoded with the same default charset getFilekeyFromIndex uses.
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
        // mkdirs also creates any missing parents and leaves an existing folder as it is; its
        // result is not checked.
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
                // Reads fields in exactly the order writeToParcel writes them; readTroop and
                // readPerson cover two runs of that order. Adding or moving a field means changing
                // all three places together.
                AllInOne allInOne = new AllInOne(source.readString(), source.readInt());
                allInOne.readTroop(source);
                allInOne.name = source.readString();
                allInOne.nickname = source.readString();
                allInOne.chatUin = source.readString();
                allInOne.chatUinType = source.readInt();
                allInOne.troopUin = source.readString();
                allInOne.groupUin = source.readString();
                allInOne.richStatusSig = source.createByteArray();
                allInOne.sourceType = source.readInt();
                // The shorts and the boolean travel as ints. subSourceType and troopFace are
                // narrowed back to short, and returnToMain is true for any non-zero value.
                allInOne.subSourceType = (short) source.readInt();
                allInOne.returnToMain = source.readInt() != 0;
                allInOne.readPerson(source);
                return allInOne;
            }

            @Override
            public AllInOne[] newArray(int size)
            {
                return new AllInOne[size];
            }
        };

        /**
         * uin and pa are fixed at construction and are the first two values in the parcel.
         */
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
        /** The name the opener knows him by. */
        public String name;
        public String nickname;
        /** The chat the profile was opened from, and its uin type. */
        public String chatUin;
        public int chatUinType;
        /** The troop (or group) he was met in (its code: troopCode). */
        public String troopUin;
        public String groupUin;
        public byte[] richStatusSig;
        public int sourceType;
        public short subSourceType;
        /** Whether leaving the profile goes back to the home screen. */
        public boolean returnToMain;
        /** The account's remark for him, and his search signature. */
        public String remark;
        public byte[] sig;
        /** Where the profile was entered from (3001 a phone contact found by search). */
        public int profileEntryType;
        /** A phone contact's nick and the phone's entries for him. */
        public String nickName;
        public ArrayList<CardContactInfo> cardContacts;

        /**
         * Sets only uin and pa; every other field starts null, zero or false until the opener
         * fills it.
         */
        public AllInOne(String uin, int pa)
        {
            this.uin = uin;
            this.pa = pa;
        }

        @Override
        public int describeContents()
        {
            // No file descriptors are written, so the contents flag is 0.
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
            // Widened to an int here and narrowed back in readTroop.
            dest.writeInt(troopFace);
            dest.writeString(nick);
            dest.writeString(name);
            dest.writeString(nickname);
            dest.writeString(chatUin);
            dest.writeInt(chatUinType);
            dest.writeString(troopUin);
            dest.writeString(groupUin);
            // A null array is written as null and comes back as null from createByteArray.
            dest.writeByteArray(richStatusSig);
            dest.writeInt(sourceType);
            dest.writeInt(subSourceType);
            dest.writeInt(returnToMain ? 1 : 0);
            dest.writeString(remark);
            dest.writeByteArray(sig);
            dest.writeInt(profileEntryType);
            dest.writeString(nickName);
            // A null list comes back as null from createTypedArrayList; each element is written by
            // CardContactInfo's writeToParcel.
            dest.writeTypedList(cardContacts);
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
            // The troop nick sits right after troopFace in the parcel and before name.
            nick = source.readString();
        }

        private void readPerson(Parcel source)
        {
            remark = source.readString();
            sig = source.createByteArray();
            profileEntryType = source.readInt();
            nickName = source.readString();
            cardContacts = source.createTypedArrayList(CardContactInfo.CREATOR);
        }
    }

    /**
     * A phone contact's entry for a person: the name in the phone, the number and its country code.
     */
    public static class CardContactInfo implements Parcelable
    {
        public static final Creator<CardContactInfo> CREATOR = new Creator<CardContactInfo>()
        {
            @Override
            public CardContactInfo createFromParcel(Parcel source)
            {
                // The three strings are read in the order writeToParcel writes them: name, number,
                // country code.
                return new CardContactInfo(source.readString(), source.readString(), source.readString());
            }

            @Override
            public CardContactInfo[] newArray(int size)
            {
                return new CardContactInfo[size];
            }
        };

        public final String name;
        public final String mobileNo;
        public final String nationCode;

        public CardContactInfo(String name, String mobileNo, String nationCode)
        {
            this.name = name;
            this.mobileNo = mobileNo;
            this.nationCode = nationCode;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(name);
            dest.writeString(mobileNo);
            dest.writeString(nationCode);
        }
    }

    /**
     * Shows the picture the camera took (at the photo Uri) or the gallery gave (the result's data)
     * in PhotoPreview, in the mode of the request code that brought it; what the preview decides
     * comes back under request 800.
     */
    public static void enterPhotoPreivew(Activity activity, int requestCode, Intent result, Uri photoUri, String uin)
    {
        // The request code goes along as "requestType" so the preview knows which kind of picture
        // it was given.
        Intent intent = new Intent(activity, PhotoPreview.class).putExtra("requestType", requestCode).putExtra("friendUin", uin);
        // The gallery's result data wins when present; a camera result with no data falls back to
        // photoUri.
        intent.setData(result != null && result.getData() != null ? result.getData() : photoUri);
        activity.startActivityForResult(intent, 800);
    }

    /**
     * Asks the camera for a picture, written where the given Uri points; its result comes under
     * the request code.
     */
    public static Uri startCameraCapture(Activity activity, int requestCode)
    {
        // Each call names a new file by the current time in milliseconds, so captures do not
        // overwrite one another.
        File picture = new File(AppConstants.SDCARD_IMG_SAVE, "camera_" + System.currentTimeMillis() + ".jpg");
        // The save folder is made first so the camera has somewhere to write.
        picture.getParentFile().mkdirs();
        Uri uri = Uri.fromFile(picture);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode);
        // The caller keeps this Uri to find the picture when the result for requestCode arrives.
        return uri;
    }

    /**
     * The intent that opens the person's profile card.
     */
    public static Intent createIntent(Activity activity, AllInOne allInOne)
    {
        // Every profile opened through this class's helpers goes to FriendProfileCardActivity,
        // whichever screen calls them.
        return new Intent(activity, FriendProfileCardActivity.class).putExtra("AllInOne", allInOne);
    }

    public static void open(Activity activity, AllInOne allInOne)
    {
        activity.startActivity(createIntent(activity, allInOne));
    }

    public static void openForResult(Activity activity, AllInOne allInOne, int requestCode)
    {
        activity.startActivityForResult(createIntent(activity, allInOne), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        allInOne = getIntent().getParcelableExtra("AllInOne");
    }

    /**
     * Opens the camera for a picture, which it writes to a new file of the pictures directory;
     * returns that file's uri, where the picture is once the result (requestCode) comes.
     */
    public static Uri openCamera(Activity activity, int requestCode)
    {
        // The app's own external pictures folder; unlike startCameraCapture, no folder is created
        // here.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Uri uri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode);
        return uri;
    }

    /**
     * Opens a colleague's profile (BmqqProfileActivity, which hands anyone outside the
     * organisation on to the profile card), from the organisation's department depUid when
     * fromOrg.
     */
    public static void openProfile(QQAppInterface app, Activity activity, AllInOne allInOne, boolean fromOrg, long depUid)
    {
        // fromOrg and depUid go as extras under BmqqProfileActivity's own keys, next to the same
        // "AllInOne" extra the other profile screens read.
        Intent intent = new Intent(activity, BmqqProfileActivity.class);
        intent.putExtra("AllInOne", allInOne);
        intent.putExtra(BmqqProfileActivity.IS_FROM_ORG_EXTRA, fromOrg);
        intent.putExtra(BmqqProfileActivity.FROM_DEP_UID_EXTRA, depUid);
        activity.startActivity(intent);
    }
}
