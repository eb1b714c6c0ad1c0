/*
 * Fetches and changes profile cards. Every request, a read or one of the card.set… changes, is
 * built by FriendListHandler.request and sent through the runtime. onReceive accepts the replies
 * to card.getCard and to any card.set command. It reads the reply's fields in a fixed order, saves
 * the card in the account's database and notifies the CardObservers with TYPE_CARD. The static
 * helpers compute album image sizes and paths, and keep per-account pending cover and avatar file
 * keys in SharedPreferences named by the uin.
 */
package com.tencent.mobileqq.app;

import android.content.Context;

import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Loads the profile card of an account from the back end (handler 2, "card"), stores it in the
 * account's database (read back with the friend manager's findCard) and tells the CardObservers.
 * The request carries the uin as FriendListHandler's requests do; the reply is UTF nick, UTF
 * signature, short gender and short age.
 */
public class CardHandler extends BusinessHandler
{
    public static final String CMD_GET_CARD = "card.getCard";
    /** The account's own card changed: each answered as card.getCard. */
    public static final String CMD_SET_SIGNATURE = "card.setSignature";
    public static final String CMD_SET_GENDER = "card.setGender";
    public static final String CMD_SET_BIRTHDAY = "card.setBirthday";
    public static final String CMD_SET_TAGS = "card.setTags";

    /** The card arrived (or the request failed); the data is the stored Card or null. */
    public static final int TYPE_CARD = 1;

    /** Where the pictures of profile cards are kept (covers under background/). */
    public static final String TOP_IMAGE_PATH = AppConstants.SDCARD_PATH + "card/";

    public CardHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return CardObserver.class;
    }

    /**
     * The side, in pixels, an album photo is fetched at for the whole screen: the screen's longer
     * side.
     */
    public static int getAlbumBigImgScale(Context context)
    {
        // The larger of width and height, whatever the orientation. For example, 1080×1920 gives
        // 1920.
        return Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * The side of an album photo's thumbnail: 80 dp.
     */
    public static int getAlbumThumbScale(Context context)
    {
        // Truncated, not rounded: density 1.5 gives 120, and 2 gives 160.
        return (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The file key (hex) of the cover the account chose for his card and has not sent yet, or
     * null.
     */
    public static String getTempCoverFileKey(Context context, String uin)
    {
        return context.getSharedPreferences(uin, 0).getString("temp_cover_filekey", null);
    }

    /**
     * Keeps the cover file (a picture of his own) the account chose for his card: its file key is
     * its path.
     */
    public static void setTempCoverFileKey(Context context, String uin, String path)
    {
        // The path's bytes, in the platform charset, are stored as hex; for example, "/a" becomes
        // "2f61". Unlike the avatar key, this value is not the raw path.
        context.getSharedPreferences(uin, 0).edit().putString("temp_cover_filekey", HexUtil.bytes2HexStr(path.getBytes())).commit();
    }

    /**
     * The file of the face the account sent and the back end has not taken yet, or null.
     */
    public static String getTempAvatarFileKey(Context context, String uin)
    {
        return context.getSharedPreferences(uin, 0).getString("temp_avatar_filekey", null);
    }

    /**
     * Keeps the file of the face being sent (its key is its path), or forgets it (null).
     */
    public static void setTempAvatarFileKey(Context context, String uin, String path)
    {
        context.getSharedPreferences(uin, 0).edit().putString("temp_avatar_filekey", path).commit();
    }

    /**
     * The file keys (hex) of a card's joined album keys.
     */
    public static LinkedList<String> getFileKeysHexStr(String joined)
    {
        // Null or empty input gives an empty list. Otherwise the string is split on commas: "a,b"
        // gives [a, b], and a trailing comma adds no empty entry.
        return joined == null || joined.isEmpty() ? new LinkedList<String>() : new LinkedList<String>(Arrays.asList(joined.split(",")));
    }

    /**
     * Where the album photo with the file key is kept on this device at the side.
     */
    public static String getPortrailPath(String fileKey, int scale)
    {
        // For example, key ab12 at side 160 gives PATH_PORTRAIT + "ab12_160.jpg".
        return AppConstants.PATH_PORTRAIT + fileKey + "_" + scale + ".jpg";
    }

    /**
     * The album's file keys from the start index on: they come with the card, which is asked for
     * anew.
     */
    public void requestAlbumFileKeys(String uin, int start, byte[] cookie)
    {
        requestCard(uin, 0);
    }

    /**
     * The card as requestCard asks for it; the flag and the tag of the screen asking are the
     * screen's own.
     */
    public void requestCardInfo(String uin, boolean fromCache, int requestTag)
    {
        requestCard(uin, requestTag);
    }

    /**
     * Changes the account's own signature, gender, birthday (year << 16 | month << 8 | day) or
     * tags; the observers hear TYPE_CARD with the card changed, as every observer hears a card.
     */
    public void setSignature(String signature, CardObserver observer)
    {
        send(FriendListHandler.request(this, CMD_SET_SIGNATURE, signature));
    }

    public void setGender(byte gender, CardObserver observer)
    {
        send(FriendListHandler.request(this, CMD_SET_GENDER, String.valueOf(gender)));
    }

    public void setBirthday(int birthday, CardObserver observer)
    {
        // The packed value is sent as its decimal string.
        send(FriendListHandler.request(this, CMD_SET_BIRTHDAY, String.valueOf(birthday)));
    }

    public void setTags(java.util.List<String> tags, CardObserver observer)
    {
        // Joined with "|": [a, b] is sent as "a|b".
        send(FriendListHandler.request(this, CMD_SET_TAGS, android.text.TextUtils.join("|", tags)));
    }

    /**
     * The card of the account; the observers hear TYPE_CARD.
     *
     * @param requestTag the caller's own mark of the request (the observers hear every card)
     */
    public void requestCard(String uin, int requestTag)
    {
        send(FriendListHandler.request(this, CMD_GET_CARD, uin));
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        // Every command starting with card.set is a change to the account's own card, so its reply
        // is saved under the current account.
        boolean own = res.getServiceCmd().startsWith("card.set");
        if (!CMD_GET_CARD.equals(res.getServiceCmd()) && !own)
        {
            return;
        }
        Card card = null;
        // A failed reply or a missing request leaves card null. The observers are still notified,
        // with isSuccess false and null data.
        if (res.isSuccess() && req != null)
        {
            try
            {
                // For card.getCard, the uin is read back from the request's extraData under
                // KEY_UIN, where FriendListHandler.request is expected to put it.
                card = saveCard(own ? app.getCurrentAccountUin() : req.extraData.getString(FriendListHandler.KEY_UIN),
                        new DataInputStream(new ByteArrayInputStream(res.getWupBuffer())));
            } catch (IOException e)
            {
                // An unreadable reply is logged and reported as a failure, and nothing is stored.
                QLog.e(tag, 1, "unreadable card", e);
            }
        }
        notifyUI(TYPE_CARD, card != null, card);
    }

    private Card saveCard(String uin, DataInputStream in) throws IOException
    {
        Card card = new Card();
        card.uin = uin;
        // The fields must be read in exactly this order: nick, signature, gender, age, birthday,
        // tags, then album keys.
        card.strNick = in.readUTF();
        card.strSign = in.readUTF();
        card.shGender = in.readShort();
        card.shAge = in.readShort();
        card.lBirthday = in.readInt();
        card.strTags = in.readUTF();
        card.strJoinHexAlbumFileKey = in.readUTF();
        // Computed after the album keys are read, since the count comes from the card's own data.
        card.iFaceNum = card.getLocalPicKeysCount();
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        try
        {
            // Replaces any card stored earlier for the same account.
            em.persistOrReplace(card);
        } finally
        {
            em.close();
        }
        return card;
    }
}
