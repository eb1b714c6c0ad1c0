/*
 * Copies the signed-in account's card into the profile screen's fields and rows whenever a card
 * update arrives.
 */
package unnamed;

import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.service.profile.ProfileUtil;

/**
 * The account's own card came (or changed): its signature, gender, birthday and tags fill their
 * rows, and the face its row.
 */
public class CardUpdateListener extends CardObserver
{
    final DetailProfileActivity2 activity;

    public CardUpdateListener(DetailProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onCardUpdated(boolean isSuccess, Card card)
    {
        // Failed updates and cards of other accounts are ignored; because of the short-circuit,
        // card.uin is only read on success.
        if (!isSuccess || !activity.app.getCurrentAccountUin().equals(card.uin))
        {
            return;
        }
        // Each value goes into the activity's field before its row is set, so later edits start
        // from the card's values.
        activity.signature = card.strSign;
        activity.setSignatureText(card.strSign);
        // The gender is narrowed to a byte and the birthday to an int, dropping any higher bits.
        activity.gender = (byte) card.shGender;
        activity.setGenderText(activity.gender);
        activity.birthday = (int) card.lBirthday;
        activity.setAgeText(activity.birthday);
        activity.setTagsText(ProfileUtil.formatTags(card.getTagInfoArray()));
        // The face is reloaded using the screen's current avatarType.
        activity.loadAvatar(activity.avatarType);
    }
}
