/*
 * Turns a recent-list entry's session type and uin into an avatar drawable. resolveDrawableInfo
 * picks either a face type to decode or a fixed resource icon. getFaceDrawable prefers the face
 * type and passes it to createDrawable, and otherwise loads the resource. createDrawable reads the
 * FaceDecoder cache and, on a miss, requests a decode from it and returns a per-type default face.
 * The decoder exists only when the object is built with a listener, and release clears it again.
 */
package com.tencent.mobileqq.activity.recent;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Pair;

import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.HotChatManager;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.theme.SkinnableBitmapDrawable;

public class RecentFaceDecoder {
    private QQAppInterface appInterface;
    /**
     * True only for the one-argument constructor; faceDecoder then stays null and createDrawable
     * skips the whole cache and decode path.
     */
    private boolean simpleMode;
    /**
     * Null in simple mode and after release; createDrawable checks it before each use, so with no
     * decoder it neither reads a cache nor requests decodes.
     */
    public FaceDecoder faceDecoder;
    /**
     * Kept so setAppInterface can register the same listener on the decoder again after swapping
     * the app.
     */
    private FaceDecoder$DecodeTaskCompletionListener decodeListener;

    /**
     * Full mode: creates the decoder on the application context and registers the listener with
     * it.
     */
    public RecentFaceDecoder(QQAppInterface app, FaceDecoder$DecodeTaskCompletionListener listener) {
        faceDecoder = new FaceDecoder(BaseApplication.getContext(), app);
        faceDecoder.setDecodeTaskCompletionListener(listener);
        decodeListener = listener;
        appInterface = app;
    }

    /**
     * Simple mode: no decoder is created, so faceDecoder and decodeListener stay null.
     */
    public RecentFaceDecoder(QQAppInterface app) {
        simpleMode = true;
        appInterface = app;
    }

    /**
     * Same as the three-argument form with isSkinable true, so a resource icon is returned when no
     * face type applies.
     */
    public Drawable getFaceDrawable(int type, String frienduin) {
        return getFaceDrawable(type, frienduin, true);
    }

    // Returns (face type, fallback icon resource id); Integer.MIN_VALUE marks an absent value.
    public static Pair resolveDrawableInfo(QQAppInterface app, int type, String frienduin) {
        // Starts with no face type and a generic icon; case 9000 and the system-message uins in
        // the first group keep both defaults.
        int iconType = Integer.MIN_VALUE;
        int iconId = 2130838375;
        switch (type) {
            case 0:
            case 1000:
            case 1003:
            case 1004:
            case 1005:
            case 1008:
            case 1009:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
            case 1024:
            case 1025:
            case 1026:
                // Ordinary uins in these session types get face type 1, while three special uin
                // groups get fixed icons instead; several constants are compared through
                // String.valueOf, so frienduin must match their decimal text exactly.
                if (!(String.valueOf(AppConstants.SYSTEM_MSG_UIN).equals(frienduin) || String.valueOf(AppConstants.FRIEND_SYSTEM_MSG_UIN).equals(frienduin))) {
                    if (!String.valueOf(AppConstants.RECOMMEND_CONTACT_UIN).equals(frienduin)) {
                        if (!AppConstants.VOTE_MSG_UIN.equals(frienduin)) {
                            iconType = 1;
                            iconId = Integer.MIN_VALUE;
                            break;
                        }
                        iconId = 2130838447;
                        break;
                    }
                    iconId = 2130838377;
                    break;
                }
                break;
            case 1:
                // Asks the manager fetched by id 55 whether this uin is a hot chat; hot chats get
                // an icon chosen for that uin and app, all other uins get face type 4.
                if (!((HotChatManager) app.getManager(55)).isHotChat(frienduin)) {
                    iconType = 4;
                    iconId = Integer.MIN_VALUE;
                    break;
                }
                iconId = HotChatManager.getHotChatIconResId(frienduin, app);
                break;
            case 1001:
            case 1010:
                if (!String.valueOf(AppConstants.LBS_HELLO_UIN).equals(frienduin)) {
                    if (!String.valueOf(AppConstants.DATE_MSG_UIN).equals(frienduin)) {
                        // Face type 32 is never decoded under its own number; createDrawable reads
                        // the cache and requests the decode as type 3000.
                        iconType = 32;
                        iconId = Integer.MIN_VALUE;
                        break;
                    }
                    iconId = 2130839648;
                    break;
                }
                iconId = 2130838372;
                break;
            case 1006:
                iconType = 11;
                iconId = Integer.MIN_VALUE;
                break;
            case 3000:
                iconType = 101;
                iconId = Integer.MIN_VALUE;
                break;
            case 4000:
                iconId = 2130838366;
                break;
            case 5000:
                iconId = 2130838376;
                break;
            case 6000:
                // Sets both values, but getFaceDrawable gives the face type precedence, so this
                // icon id is not used on that path.
                iconType = 102;
                iconId = 2130839396;
                break;
            case 7000:
                if (!AppConstants.SUBACCOUNT_ASSISTANT_UIN.equals(frienduin)) {
                    iconType = 103;
                    iconId = Integer.MIN_VALUE;
                    break;
                }
                iconId = 2130838374;
                break;
            case 7100:
                iconId = 2130838371;
                break;
            case 7200:
                iconId = 2130838373;
                break;
            case 7210:
                iconId = 2130839127;
                break;
            case 8999:
                iconId = 2130839090;
                break;
            case 9000:
                break;
            case 9001:
                iconId = 2130840427;
                break;
            default:
                // Unknown session types return both values as MIN_VALUE, which makes
                // getFaceDrawable return null.
                iconId = Integer.MIN_VALUE;
                break;
        }
        return Pair.create(Integer.valueOf(iconType), Integer.valueOf(iconId));
    }

    public Drawable getFaceDrawable(int type, String frienduin, boolean isSkinable) {
        Pair pair = resolveDrawableInfo(appInterface, type, frienduin);
        int iconType = ((Integer) pair.first).intValue();
        int iconId = ((Integer) pair.second).intValue();
        // Example: type 3000 gives (101, MIN_VALUE), so the drawable comes from createDrawable
        // with face type 101; type 4000 gives (MIN_VALUE, icon) and loads that resource instead.
        if (iconType != Integer.MIN_VALUE) {
            return createDrawable(frienduin, iconType);
        } else if (iconId == Integer.MIN_VALUE || !isSkinable) {
            return null;
        } else {
            return BaseApplication.getContext().getResources().getDrawable(iconId);
        }
    }

    /**
     * Returns the cached face wrapped in a drawable, or a default face while the real one is
     * requested; only type 103 gets an extra layer on a cache hit.
     */
    public Drawable createDrawable(String frienduin, int iconType) {
        int decodeType;
        Bitmap bitmap;
        Drawable[] drawables;
        Drawable drawable = null;
        if (simpleMode) {
            appInterface.getFaceBitmap(iconType, frienduin, false, 0);
        } else {
            // type 103 is decoded as type 1 and later gets a badge layered on top
            if (iconType == 103) {
                decodeType = 1;
            } else {
                decodeType = iconType;
            }
            if (faceDecoder != null) {
                // Type 32 shares the cache key 3000 with the decode request below, and type 103
                // uses key 1 through decodeType, so both must agree with what the decoder stores.
                if (iconType == 32) {
                    bitmap = faceDecoder.getBitmapFromCache(3000, frienduin);
                } else {
                    bitmap = faceDecoder.getBitmapFromCache(decodeType, frienduin);
                }
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                // No request is made while the decoder is paused or absent, but the default face
                // below is returned either way.
                if (!(faceDecoder == null || faceDecoder.isPaused())) {
                    if (decodeType == 32) {
                        faceDecoder.requestDecodeFace(frienduin, 3000, true);
                    } else {
                        faceDecoder.requestDecodeFaceWithFlag(frienduin, decodeType, true, (byte) 2);
                    }
                }
                // The fallback follows iconType, not decodeType, so type 103 shows the sub-account
                // default rather than the type-1 default.
                switch (iconType) {
                    case 1:
                        drawable = ImageUtil.getDefaultFaceDrawable();
                        break;
                    case 4:
                        drawable = ImageUtil.getDefaultTroopFaceDrawable();
                        break;
                    case 11:
                        drawable = ImageUtil.getDefaultFaceDrawable();
                        break;
                    case 32:
                        drawable = ImageUtil.getDefaultFaceDrawable();
                        break;
                    case 101:
                        drawable = ImageUtil.getDefaultDiscussionFaceDrawable();
                        break;
                    case 102:
                        drawable = ImageUtil.getDefaultDeviceFaceDrawable();
                        break;
                    case 103:
                        drawable = ImageUtil.getDefaultSubAccountFaceDrawable();
                        break;
                    // Face types with no default listed here yield null.
                    default:
                        drawable = null;
                        break;
                }
            } else if (iconType == 103) {
                // Both instanceof checks set gravity 81 on the badge, so it is placed by gravity
                // at its own size inside the layer instead of filling the face's bounds.
                Drawable redSetDrawable = BaseApplication.getContext().getResources().getDrawable(2130838361);
                if (redSetDrawable instanceof SkinnableBitmapDrawable) {
                    ((SkinnableBitmapDrawable) redSetDrawable).setGravity(81);
                }
                if (redSetDrawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) redSetDrawable).setGravity(81);
                }
                redSetDrawable.setBounds(0, 0, redSetDrawable.getIntrinsicWidth(), redSetDrawable.getIntrinsicHeight());
                // Face first and badge second, so the badge is drawn over the face.
                drawables = new Drawable[]{new BitmapDrawable(BaseApplication.getContext().getResources(), bitmap), redSetDrawable};
                drawable = new LayerDrawable(drawables);
            } else {
                drawable = new BitmapDrawable(BaseApplication.getContext().getResources(), bitmap);
            }
        }
        return drawable;
    }

    /**
     * Swapping the app also re-registers the stored listener on the decoder; with no decoder only
     * the field changes.
     */
    public void setAppInterface(QQAppInterface app) {
        if (faceDecoder != null) {
            faceDecoder.setAppInterface(app);
            faceDecoder.setDecodeTaskCompletionListener(decodeListener);
        }
        appInterface = app;
    }

    /**
     * Destroys the decoder and drops every reference; for a decoder-backed instance, later
     * createDrawable calls find no decoder and return only default faces.
     */
    public void release() {
        if (faceDecoder != null) {
            faceDecoder.destroy();
            faceDecoder = null;
        }
        decodeListener = null;
        appInterface = null;
    }
}
