/*
 * Keeps two maps: the phone's contacts, filled by loadContacts from the contacts provider, and the
 * matches, filled from the reply to refreshContacts. refreshContacts sends two independent
 * requests whose replies come back to their own anonymous observers. Those observers parse the
 * reply bytes, replace the bind state or the matches, and then tell the registered
 * ContactBindObservers. loadRecommendContacts runs both in order. getSmartNotes,
 * getRecommendContactMsgs and getBoundUin join the matches with the contacts and the friend list
 * under the instance lock, which guards both maps. The bind state and bind info are volatile and
 * are replaced whole instead of being edited.
 */
package com.tencent.mobileqq.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.PhoneSmartNote;
import com.tencent.mobileqq.data.RecommendContactMsg;
import com.tencent.mobileqq.model.PhoneContactManager;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import SecurityAccountServer.RespondQueryQQBindingStat;
import mqq.manager.Manager;
import mqq.observer.BusinessObserver;

/**
 * The phone's contacts and the account's binding to a mobile number. The contacts are read from
 * the phone's contacts provider; the back end tells the number the account is bound to
 * (phone.queryBinding) and which accounts the contacts' numbers are bound to (phone.matchMobiles).
 * From those come the recommendations (contacts bound to accounts) and the smart notes (friends
 * whose contact name is not their remark). Each answer is told to the registered
 * ContactBindObservers (TYPE_*).
 */
public class PhoneContactManagerImp implements PhoneContactManager, Manager
{
    /**
     * These command names go out in requests sent with their own observer, so each reply reaches
     * that observer as the bundle's "data" bytes through QQAppInterface.receiveFromService and
     * never reaches the business handlers.
     */
    public static final String CMD_QUERY_BINDING = "phone.queryBinding";
    public static final String CMD_UNBIND = "phone.unbind";
    public static final String CMD_MATCH_MOBILES = "phone.matchMobiles";

    /** The account's binding: bound to a number, or not (the settings screen then closes). */
    public static final int BIND_STATE_BOUND = 1;
    public static final int BIND_STATE_NONE = 5;

    /** The ContactBindObservers' types: the binding was read, the contacts were matched. */
    public static final int TYPE_BINDING = 1;
    public static final int TYPE_MATCHED = 2;

    /** Whether a share another app asked for is waiting to be sent (see ForwardOperations). */
    public static boolean sharePending;

    /**
     * Preferences key of the set of normalised numbers whose recommendation the user cleared. It
     * is stored in a per-account file (see preferences()).
     */
    private static final String CLEARED = "phone_recommend_cleared";

    private final QQAppInterface app;
    /** The phone's contacts: number (digits alone) to name. */
    private final Map<String, String> contacts = new LinkedHashMap<String, String>();
    /** The contacts' numbers bound to accounts: number to {uin, nick}. */
    private final Map<String, String[]> matched = new LinkedHashMap<String, String[]>();
    /**
     * Starts as an empty info and BIND_STATE_NONE until a binding reply is read. Each update
     * assigns a new object, so a reader of getSelfBindInfo gets either the old info or the new
     * one, never a half-filled one.
     */
    private volatile RespondQueryQQBindingStat selfBindInfo = new RespondQueryQQBindingStat();
    private volatile int selfBindState = BIND_STATE_NONE;

    public PhoneContactManagerImp(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * Reads the phone's contacts with their numbers; none when the phone has no contacts provider.
     */
    public void loadContacts()
    {
        Map<String, String> found = new LinkedHashMap<String, String>();
        Cursor cursor = null;
        try
        {
            cursor = app.getApp().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            // When the provider returns a null cursor, the loop is skipped and the contacts end up
            // empty. When two rows share a number, the later row's name replaces the earlier one,
            // while the key keeps its first position in the LinkedHashMap.
            while (cursor != null && cursor.moveToNext())
            {
                found.put(mobileOf(cursor.getString(1)), cursor.getString(0));
            }
        } catch (RuntimeException e)
        {
            // A failing query, such as the SecurityException thrown without the contacts
            // permission, is only logged. Any rows read before the failure stay in found and still
            // replace the contacts below.
            QLog.e("PhoneContactManager", 1, "no contacts", e);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // The map is built without the lock and swapped in under it, so getSmartNotes and the
        // other synchronized readers never see it half filled.
        synchronized (this)
        {
            contacts.clear();
            contacts.putAll(found);
        }
    }

    /**
     * A number's digits, without the country's prefix 86 of a mainland mobile number.
     */
    static String mobileOf(String number)
    {
        // Every character except a digit is dropped, and a null number gives "". For example, "+86
        // 130-0000-0000" becomes "8613000000000", which is 13 digits starting with 86, so
        // "13000000000" is returned. A 12-digit number starting with 86 is kept whole. Both the
        // contact keys and getBoundUin's lookups go through here, so the two forms always meet.
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    /**
     * Asks the back end for the account's binding and for the accounts the contacts are bound to.
     */
    @Override
    public void refreshContacts()
    {
        // The two requests are independent, so their replies may arrive in either order. Each
        // reply tells the observers its own TYPE_* even when it failed; on failure the state it
        // would have replaced stays unchanged.
        app.sendToService(FriendListHandler.request(app.getMsgHandler(), CMD_QUERY_BINDING), new BusinessObserver()
        {
            @Override
            public void onReceive(int type, boolean isSuccess, Bundle bundle)
            {
                if (isSuccess)
                {
                    readBinding(bundle.getByteArray("data"));
                }
                app.notifyRegistObservers(ContactBindObserver.class, TYPE_BINDING, isSuccess, null);
            }
        });
        String[] numbers;
        // The numbers are copied under the lock, so contacts loaded after this point are not in
        // this request. If loadContacts never ran, an empty array is sent.
        synchronized (this)
        {
            numbers = contacts.keySet().toArray(new String[0]);
        }
        app.sendToService(FriendListHandler.request(app.getMsgHandler(), CMD_MATCH_MOBILES, numbers), new BusinessObserver()
        {
            @Override
            public void onReceive(int type, boolean isSuccess, Bundle bundle)
            {
                if (isSuccess)
                {
                    readMatches(bundle.getByteArray("data"));
                }
                app.notifyRegistObservers(ContactBindObserver.class, TYPE_MATCHED, isSuccess, null);
            }
        });
    }

    private void readBinding(byte[] data)
    {
        try
        {
            // The reply layout is one byte for the state, then the nation code and the mobile
            // number as DataInputStream UTF strings. readByte is signed, so a state byte above 127
            // reads as a negative int.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int state = in.readByte();
            RespondQueryQQBindingStat info = new RespondQueryQQBindingStat();
            info.nationCode = in.readUTF();
            info.mobileNo = in.readUTF();
            // Both fields are set only after all three reads succeed. A truncated reply throws an
            // EOFException (an IOException) first, so the previous binding stays.
            selfBindInfo = info;
            selfBindState = state;
        } catch (IOException e)
        {
            QLog.e("PhoneContactManager", 1, "unreadable binding", e);
        }
    }

    private void readMatches(byte[] data)
    {
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            Map<String, String[]> found = new LinkedHashMap<String, String[]>();
            // The reply layout is an int count, then that many triples of number, uin and nick. A
            // count of zero or less gives an empty map, which still clears the matches below. When
            // a number repeats, its last triple wins.
            for (int i = in.readInt(); i > 0; i--)
            {
                found.put(in.readUTF(), new String[] {in.readUTF(), in.readUTF()});
            }
            // The matches are replaced only after the whole reply has parsed, so an unreadable
            // reply leaves the previous matches in place.
            synchronized (this)
            {
                matched.clear();
                matched.putAll(found);
            }
        } catch (IOException e)
        {
            QLog.e("PhoneContactManager", 1, "unreadable matches", e);
        }
    }

    @Override
    public void loadRecommendContacts()
    {
        // The contacts are read first so that refreshContacts sends the fresh numbers. The
        // provider query runs on the caller's thread.
        loadContacts();
        refreshContacts();
    }

    public int getSelfBindState()
    {
        return selfBindState;
    }

    public RespondQueryQQBindingStat getSelfBindInfo()
    {
        return selfBindInfo;
    }

    /**
     * Ends the account's binding to its number.
     */
    public void unbind()
    {
        // The local state is reset at once, before the back end answers, and nothing here restores
        // it if the request fails. No observer is attached, so the reply goes to the business
        // handlers.
        selfBindState = BIND_STATE_NONE;
        selfBindInfo = new RespondQueryQQBindingStat();
        app.sendToService(FriendListHandler.request(app.getMsgHandler(), CMD_UNBIND));
    }

    /**
     * The account bound to the number among the contacts, or null.
     */
    public synchronized String getBoundUin(String number)
    {
        // The number is normalised the same way as the map keys, so the "+86" form and the plain
        // form find the same entry. Index 0 of the match is its uin.
        String[] account = matched.get(mobileOf(number));
        return account == null ? null : account[0];
    }

    @Override
    public synchronized List<PhoneSmartNote> getSmartNotes()
    {
        // Manager 8 is FriendsManagerImp (see QQAppInterface.createManager). A note is made only
        // when the matched uin is a friend and the contact name differs from the friend's remark;
        // a contact named "A" for a friend whose remark is "B" gives one. A matched number that is
        // no longer among the contacts has a null name and is skipped.
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        List<PhoneSmartNote> notes = new ArrayList<PhoneSmartNote>();
        for (Map.Entry<String, String[]> match : matched.entrySet())
        {
            Friends friend = friends.findFriend(match.getValue()[0]);
            String name = contacts.get(match.getKey());
            if (friend != null && friend.isFriend() && name != null && !name.equals(friend.remark))
            {
                PhoneSmartNote note = new PhoneSmartNote();
                note.uin = friend.uin;
                note.name = name;
                note.nickName = friend.name;
                note.remark = friend.remark;
                note.status = friend.status;
                notes.add(note);
            }
        }
        return notes;
    }

    @Override
    public synchronized List<RecommendContactMsg> getRecommendContactMsgs()
    {
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        // Matches for the signed-in account's own uin and for numbers in the cleared set are
        // skipped. The cleared set is read once per call.
        Set<String> cleared = preferences().getStringSet(CLEARED, new HashSet<String>());
        List<RecommendContactMsg> msgs = new ArrayList<RecommendContactMsg>();
        // Every message made in one call shares this timestamp, in seconds.
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<String, String[]> match : matched.entrySet())
        {
            String uin = match.getValue()[0];
            if (uin.equals(app.getCurrentAccountUin()) || cleared.contains(match.getKey()))
            {
                continue;
            }
            Friends friend = friends.findFriend(uin);
            RecommendContactMsg msg = new RecommendContactMsg();
            msg.contactName = contacts.get(match.getKey());
            msg.nickName = match.getValue()[1];
            msg.mobileNo = match.getKey();
            // mobileNo and mobileCode both hold the normalised number. The nation code is fixed at
            // "+86", matching the prefix that mobileOf strips.
            msg.mobileCode = match.getKey();
            msg.nationCode = "+86";
            msg.timeStamp = now;
            // The uin and the group are filled only for existing friends; for any other match they
            // keep RecommendContactMsg's defaults.
            if (friend != null && friend.isFriend())
            {
                msg.uin = uin;
                msg.groupId = friend.groupid;
            }
            msgs.add(msg);
        }
        return msgs;
    }

    /**
     * The recommendations shown now are not shown again.
     */
    public synchronized void clearRecommendContacts()
    {
        // The set that SharedPreferences returns must not be changed in place, so it is copied
        // before the add. Every matched number is added, including the account's own and any
        // already cleared, and commit writes synchronously.
        Set<String> cleared = new HashSet<String>(preferences().getStringSet(CLEARED, new HashSet<String>()));
        cleared.addAll(matched.keySet());
        preferences().edit().putStringSet(CLEARED, cleared).commit();
    }

    private SharedPreferences preferences()
    {
        // The file is named per account, so each account keeps its own cleared set.
        return app.getApp().getSharedPreferences("phone_contacts_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy()
    {
    }
}
