/*
 * Collects the QR helpers of the card and scanner screens. Two requests go to the back end as
 * ToServiceMsg bodies written with DataOutputStream. getCardQRCode asks for the code text of an
 * account's or troop's card, and decodeQRUrl asks whose card a scanned code is; openQRCard parses
 * that reply and opens the matching screen. The drawing helpers stand apart from these:
 * buildGroupQrcode renders a code from ZXing directly, while getQRCard composes a fixed 540 x 740
 * card from bitmaps the caller prepares, for example with encode and round. The text tests
 * classify scanned strings, and the save helpers write a bitmap to the album or to the cache for
 * sharing.
 */
package com.tencent.extension.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mobileqq.activity.AddFriendLogicActivity;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.FriendProfileCardActivity;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * QR codes: a troop's card with its code, the QR card of an account or troop (its code from the
 * back end, the card drawn from it), what a scanned text is (a card's code, a web address, a phone
 * number) and the owner of a card's code, saving a picture to the album or for sharing, and the
 * short tips of the QR screens.
 */
public class QRUtils
{
    /** How the code of every QR card that the back end gives begins (card.getQRCode). */
    private static final String CARD_CODE_PREFIX = "eim://card/";
    /**
     * Side of the troop code in pixels; ZXing scales the modules up to fill it and pads the rest
     * with quiet zone.
     */
    private static final int CODE_SIZE = 400;
    /**
     * Height of the strip under the troop code that holds the name; the name text is half this
     * height.
     */
    private static final int NAME_HEIGHT = 60;
    /** The QR card's own size; the screen scales it to the room it has. */
    private static final int CARD_WIDTH = 540;
    private static final int CARD_HEIGHT = 740;
    private static final int CARD_MARGIN = 40;
    /**
     * Side of the face square at the card's top left, which also sets how far down the code area
     * starts.
     */
    private static final int FACE_SIZE = 80;

    /** The icon of a tip. */
    public enum TipsIcon
    {
        SUCCESS, FAIL
    }

    /**
     * A troop's QR card: the code of the url, the troop's face in its middle and the name below;
     * null when the url can't be coded.
     */
    public static Bitmap buildGroupQrcode(Context context, Bitmap face, String troopName, String url)
    {
        BitMatrix matrix;
        try
        {
            // No character-set hint is given here, so ZXing's default encoding applies to the url.
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE);
        } catch (WriterException e)
        {
            return null;
        }
        Bitmap card = Bitmap.createBitmap(CODE_SIZE, CODE_SIZE + NAME_HEIGHT, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.WHITE);
        // The card starts white, so only the dark modules need writing, pixel by pixel from the
        // matrix.
        for (int y = 0; y < CODE_SIZE; y++)
        {
            for (int x = 0; x < CODE_SIZE; x++)
            {
                if (matrix.get(x, y))
                {
                    card.setPixel(x, y, Color.BLACK);
                }
            }
        }
        Canvas canvas = new Canvas(card);
        if (face != null)
        {
            // The face takes a fifth of the code: side 80 and left (400 - 80) / 2 = 160, so it
            // covers 160 to 240 on both axes, right in the centre.
            int side = CODE_SIZE / 5;
            int left = (CODE_SIZE - side) / 2;
            canvas.drawBitmap(face, null, new Rect(left, left, left + side, left + side), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(NAME_HEIGHT / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centred at x 200 with its baseline at 400 + 40 = 440, so the 30-pixel name sits inside
        // the 60-pixel strip.
        canvas.drawText(troopName == null ? "" : troopName, CODE_SIZE / 2, CODE_SIZE + NAME_HEIGHT * 2 / 3, paint);
        return card;
    }

    /**
     * The QR code of the text (in UTF-8), one pixel a module with its quiet zone; null when it can't
     * be coded.
     */
    public static BitMatrix encode(String text)
    {
        try
        {
            // Zero width and height ask for the matrix at its natural size, and callers scale it
            // themselves, for example into getQRCard's code area. The charset hint makes non-ASCII
            // text encode as UTF-8.
            return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e)
        {
            return null;
        }
    }

    /**
     * Asks the back end (card.decodeQRUrl) whose QR card the code is; the observer hears the reply,
     * its "data" being the int type (1 an account, 2 a troop), the UTF uin and the UTF name. An
     * unknown code is refused.
     */
    public static void decodeQRUrl(QQAppInterface app, Context context, String url, mqq.observer.BusinessObserver observer)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            // writeUTF puts a two-byte length first and uses modified UTF-8. A url longer than
            // 65535 encoded bytes throws UTFDataFormatException, which is rethrown here as
            // IllegalArgumentException.
            new DataOutputStream(bytes).writeUTF(url);
        } catch (IOException e)
        {
            throw new IllegalArgumentException(e);
        }
        // Sent for the runtime's current uin, and the observer is passed straight to
        // sendToService, unlike getCardQRCode, which attaches it as an attribute.
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), "card.decodeQRUrl");
        req.putWupBuffer(bytes.toByteArray());
        app.sendToService(req, observer);
    }

    /**
     * Opens what a card's code names, from the back end's answer to decodeQRUrl: an account's
     * profile card (for a result under request 1, which may ask to add him), the chat of a troop
     * the account is in, or the request to join one it is not in.
     *
     * @return the card's type, 0 when the answer names no card
     */
    public static int openQRCard(Activity activity, QQAppInterface app, boolean isSuccess, Bundle reply)
    {
        // A failed request returns 0 and opens nothing.
        if (!isSuccess)
        {
            return 0;
        }
        int type;
        String uin;
        String name;
        try
        {
            // Reads in the order the reply is written: the int type, then the uin and the name in
            // writeUTF form. A truncated buffer ends in an EOFException, which returns 0.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply.getByteArray("data")));
            type = in.readInt();
            uin = in.readUTF();
            name = in.readUTF();
        } catch (IOException e)
        {
            return 0;
        }
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        if (type == 1)
        {
            // Friends open the profile with 1 as the AllInOne source, others with 35. Request code
            // 1 lets the caller recognise the profile's result.
            boolean friend = friends.isFriend(uin);
            Intent profile = new Intent(activity, FriendProfileCardActivity.class);
            profile.putExtra("AllInOne", new ProfileActivity.AllInOne(uin, friend ? 1 : 35));
            activity.startActivityForResult(profile, 1);
        } else if (friends.findTroopInfo(uin) == null)
        {
            activity.startActivity(new Intent(activity, AddFriendLogicActivity.class).putExtra("type", AddFriendLogicActivity.TYPE_TROOP)
                    .putExtra("troop_code", uin).putExtra("name", name));
        } else
        {
            activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("uin", uin).putExtra("uintype", 1)
                    .putExtra("uinname", name));
        }
        // A non-zero result tells the caller that a card's screen was opened.
        return type;
    }

    /** Whether the text (in lower case) is the code of a QR card. */
    public static boolean isQRCodeUrl(String text)
    {
        // Matches only text that begins with CARD_CODE_PREFIX exactly as written; a null text
        // throws.
        return text.startsWith(CARD_CODE_PREFIX);
    }

    /** Whether the text is a web address, with or without its scheme. */
    public static boolean isUrl(String text)
    {
        // WEB_URL also matches bare host names without a scheme, which is why opening uses
        // isStrictUrl instead.
        return Patterns.WEB_URL.matcher(text).matches();
    }

    /** Whether the text is a whole http or https address, which the scanner offers to open. */
    public static boolean isStrictUrl(String text)
    {
        // Both checks must pass. The regex requires an http or https scheme in any letter case and
        // no whitespace, and WEB_URL checks the address after it.
        return text.matches("(?i)https?://\\S+") && isUrl(text);
    }

    public static boolean isPhoneNumber(String text)
    {
        // Patterns.PHONE is loose: runs of digits with spaces, dashes, dots, a bracketed group and
        // a leading plus all match.
        return Patterns.PHONE.matcher(text).matches();
    }

    /** The text as a URL's query value (UTF-8). */
    public static String encodeUrl(String text)
    {
        try
        {
            // Spaces become "+", and other characters apart from letters, digits and . - * _
            // become percent-encoded UTF-8 bytes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            // The Java platform must support UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the back end (card.getQRCode, sent for the signed-in account) for the code of the QR card
     * of the account (type 1) or troop (type 2); the observer hears the reply, its "data" being the
     * UTF code. The channel is signed in already, so the key is not sent again.
     */
    public static void getCardQRCode(QQAppInterface app, Context context, String uin, int type, String loginAccount,
            String loginKey, mqq.observer.BusinessObserver observer)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            // The uin goes first in writeUTF form, then the type as a four-byte int, and the back
            // end reads them in that order.
            out.writeUTF(uin);
            out.writeInt(type);
        } catch (IOException e)
        {
            throw new IllegalArgumentException(e);
        }
        // Sent under loginAccount rather than the runtime's current uin, and loginKey is never
        // written into the body.
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", loginAccount, "card.getQRCode");
        req.putWupBuffer(bytes.toByteArray());
        // The observer travels as the REPLY_OBSERVER attribute, and sendToService is then called
        // without an observer argument.
        req.addAttribute(QQAppInterface.REPLY_OBSERVER, observer);
        app.sendToService(req);
    }

    /**
     * Draws a QR card (540 x 740): the background, the face (when head is set and there is one)
     * and the name at the top, the code on its own background in the middle, scaled without
     * smoothing, and the tips below.
     */
    public static Bitmap getQRCard(Context context, Bitmap background, Bitmap face, int nameColor, String name,
            Bitmap codeBackground, Bitmap code, boolean head, int tipsColor, String tips)
    {
        Bitmap card = Bitmap.createBitmap(CARD_WIDTH, CARD_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        Paint smooth = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The background is stretched over the whole card, so it should already have the card's
        // 540 x 740 shape.
        canvas.drawBitmap(background, null, new Rect(0, 0, CARD_WIDTH, CARD_HEIGHT), smooth);
        int nameLeft = CARD_MARGIN;
        if (head && face != null)
        {
            canvas.drawBitmap(face, null, new Rect(CARD_MARGIN, CARD_MARGIN, CARD_MARGIN + FACE_SIZE, CARD_MARGIN + FACE_SIZE), smooth);
            // The name moves right by 80 + 20 = 100, so it starts at x 140 beside the face instead
            // of x 40.
            nameLeft += FACE_SIZE + CARD_MARGIN / 2;
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(36);
        text.setColor(nameColor);
        // The baseline at 40 + 40 + 12 = 92 puts the 36-pixel name roughly level with the face's
        // middle at y 80.
        canvas.drawText(name == null ? "" : name, nameLeft, CARD_MARGIN + FACE_SIZE / 2 + 12, text);
        int top = CARD_MARGIN * 2 + FACE_SIZE;
        // The code area is a 460-pixel square from (40, 160) to (500, 620): the card's width less
        // both margins, starting below the face row at 2 * 40 + 80.
        Rect codeArea = new Rect(CARD_MARGIN, top, CARD_WIDTH - CARD_MARGIN, top + CARD_WIDTH - 2 * CARD_MARGIN);
        if (codeBackground != null)
        {
            canvas.drawBitmap(codeBackground, null, codeArea, smooth);
        }
        // A plain Paint without FILTER_BITMAP_FLAG scales by nearest pixel, so the modules keep
        // sharp edges instead of blurring.
        canvas.drawBitmap(code, null, codeArea, new Paint());
        text.setTextSize(24);
        text.setColor(tipsColor);
        text.setTextAlign(Paint.Align.CENTER);
        // The tips are centred at x 270 with their baseline at 620 + 40 = 660, which leaves 80
        // pixels to the card's bottom edge at 740.
        canvas.drawText(tips == null ? "" : tips, CARD_WIDTH / 2, codeArea.bottom + CARD_MARGIN, text);
        return card;
    }

    /**
     * The picture scaled to width x height with rounded corners; null when there is no memory for it.
     */
    public static Bitmap round(Bitmap bitmap, int width, int height, float radius)
    {
        try
        {
            Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // The rounded rectangle is drawn first as an opaque mask. SRC_IN then keeps the
            // picture only where the mask is, so the corners stay transparent.
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source is stretched to the full width x height, whatever its own aspect ratio.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
            return rounded;
        } catch (OutOfMemoryError e)
        {
            return null;
        }
    }

    /**
     * Adds the picture to the device's album.
     *
     * @return its address there, or null when it could not be added
     */
    public static String saveImageToAlbum(Context context, Bitmap bitmap, String title, String description)
    {
        // insertImage returns the new image's content URI as a string.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, description);
    }

    /**
     * Saves the picture as a PNG of the given name in the program's cache, for another program to
     * read.
     *
     * @return its path, or null when it could not be written
     */
    public static String saveTempImage(Context context, String name, Bitmap bitmap)
    {
        // The external cache is used when it is available, otherwise the internal one. A file of
        // the same name is overwritten.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument of 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e)
        {
            return null;
        }
    }

    public static void tips(Context context, int resId, TipsIcon icon)
    {
        // Any icon other than SUCCESS, null included, shows the fail style.
        QQToast.makeText(context, icon == TipsIcon.SUCCESS ? QQToast.TYPE_SUCCESS : QQToast.TYPE_FAIL, resId, 0).show();
    }
}
