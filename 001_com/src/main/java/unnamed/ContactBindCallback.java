/*
 * Gives MainActivity a ContactBindObserver with no overrides, so every binding callback keeps the
 * base observer's behaviour.
 */
package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;

/**
 * The home screen's observer of the phone contacts' binding. The back end binds no phone
 * contacts (see ContactBindObserver), so there is nothing for the screen to show.
 */
public class ContactBindCallback extends ContactBindObserver {

    public ContactBindCallback(MainActivity activity) {
    }
}
