/*
 * Keeps quick-reply content in memory and in the database: plain-text reply groups, and
 * picture-text replies sorted into numbered groups. Text groups arrive as an XML string. SAX
 * parses that string into a list, and the list then replaces every stored text-group row.
 * Picture-text groups and items are held in two id-keyed LongSparseArrays, which the first
 * getPicTextGroups call fills from the database. Every item is also filed into its group's list,
 * with group ids of zero or below going to group 0, so the item map and the group lists must
 * always be changed together. Sync helpers compare server update times with the cache and build
 * digests of id and time pairs through MD5Utils.c.
 */
package com.tencent.bmqq.app;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.tencent.bmqq.data.CrmReplyGroupPicText;
import com.tencent.bmqq.data.CrmReplyGroupText;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.EntityTransaction;
import com.tencent.open.base.MD5Utils;
import com.tencent.qphone.base.util.QLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import mqq.manager.Manager;

import org.xml.sax.InputSource;

import tencent.im.cs.cmd0x6ff.subcmd0x511$OneStructMsg;

public class FastReplyManager implements Manager
{
    /**
     * These fixed literals are repeated inline further down rather than read from these fields, so
     * changing a field alone changes nothing.
     */
    private static final String DEFAULT_GROUP_NAME = "\u9ed8\u8ba4\u5206\u7ec4";
    private static final String DEFAULT_GREETING_TEXT = "\u60a8\u597d\uff0c\u8bf7\u95ee\u6709\u4ec0\u4e48\u53ef\u4ee5\u5e2e\u5230\u60a8\uff1f";
    private static final String DEFAULT_AWAY_TEXT = "\u6211\u6709\u4e8b\u79bb\u5f00\u4e00\u4e0b\uff0c\u9a6c\u4e0a\u56de\u6765\uff0c\u8bf7\u7a0d\u5019\u3002";
    private static final String DEFAULT_FAREWELL_TEXT = "\u611f\u8c22\u60a8\u7684\u60e0\u987e\uff0c\u6b22\u8fce\u4e0b\u6b21\u5149\u4e34\uff0c\u518d\u89c1\u3002";
    static final String TAG = "FastReplyManager";
    private QQAppInterface app;
    private EntityManager entityManager;
    /**
     * Maps group id to CrmReplyGroupPicText; key 0 also collects items whose groupId is zero or
     * negative.
     */
    private LongSparseArray picTextGroups;
    /**
     * Maps item id to CrmReplyPicText; the hashes, the server sync and the group rebuild all
     * iterate this map.
     */
    private LongSparseArray picTexts;
    /**
     * Becomes true after the first database load in getPicTextGroups; from then on that method
     * serves the cache and never reloads.
     */
    private boolean picTextsLoaded;
    /**
     * Stays null until getReplyTexts or a successful parse fills it, and null is what
     * getReplyTexts treats as not yet loaded.
     */
    private List replyTextGroups;

    /**
     * Creates its own EntityManager, which onDestroy closes; both maps start empty, and no
     * database read happens here.
     */
    public FastReplyManager(QQAppInterface paramQQAppInterface)
    {
        picTextsLoaded = false;
        replyTextGroups = null;
        picTextGroups = null;
        picTexts = null;
        app = paramQQAppInterface;
        entityManager = paramQQAppInterface.getEntityManagerFactory().createEntityManager();
        picTexts = new LongSparseArray();
        picTextGroups = new LongSparseArray();
    }

    /**
     * Files an item into its group, creating and persisting the group the first time its id is
     * seen. Example: groupId -3 maps to key 0; if group 0 is absent and the item has an empty
     * groupName, group 0 gets a fixed placeholder literal as its name, otherwise the new group
     * takes the item's groupName. Only a newly created group is written to the database; the item
     * itself is not persisted here.
     */
    private void addPicTextToGroup(CrmReplyPicText paramCrmReplyPicText)
    {
        int i = paramCrmReplyPicText.groupId;
        int j = i;
        if (i <= 0) {
            j = 0;
        }
        CrmReplyGroupPicText localCrmReplyGroupPicText2 = (CrmReplyGroupPicText)picTextGroups.get(j);
        CrmReplyGroupPicText localCrmReplyGroupPicText1 = localCrmReplyGroupPicText2;
        if (localCrmReplyGroupPicText2 == null)
        {
            localCrmReplyGroupPicText1 = new CrmReplyGroupPicText();
            localCrmReplyGroupPicText1.id = j;
            if ((j == 0) && (TextUtils.isEmpty(paramCrmReplyPicText.groupName))) {
                localCrmReplyGroupPicText1.name = "\u672a\u5206\u7ec4";
            } else {
                localCrmReplyGroupPicText1.name = paramCrmReplyPicText.groupName;
            }
            picTextGroups.put(j, localCrmReplyGroupPicText1);
            updateGroupPicTextInDb(localCrmReplyGroupPicText1);
        }
        localCrmReplyGroupPicText1.addItem(paramCrmReplyPicText);
        picTextGroups.put(j, localCrmReplyGroupPicText1);
    }

    /**
     * Refiles every item of the given array into picTextGroups; a null array does nothing.
     * replacePicTextGroups depends on this to restore membership after it discards the old groups.
     */
    private void addPicTextsToGroups(LongSparseArray paramLongSparseArray)
    {
        if (paramLongSparseArray != null)
        {
            int j = paramLongSparseArray.size();
            for (int i = 0; i < j; i++) {
                addPicTextToGroup((CrmReplyPicText)paramLongSparseArray.valueAt(i));
            }
        }
    }

    // A reply with a negative group id is filed under group 0, as addPicTextToGroup files it.
    private void removePicTextFromGroup(CrmReplyPicText paramCrmReplyPicText)
    {
        CrmReplyGroupPicText localCrmReplyGroupPicText = (CrmReplyGroupPicText)picTextGroups.get(Math.max(paramCrmReplyPicText.groupId, 0));
        if (localCrmReplyGroupPicText != null) {
            localCrmReplyGroupPicText.removeItem(paramCrmReplyPicText);
        }
    }

    /**
     * Empties the whole group table, not one group; the in-memory map is left untouched, so
     * callers clear it themselves.
     */
    private void deleteGroupPicTextsFromDb()
    {
        entityManager.execSQL("delete from CrmReplyGroupPicText");
    }

    private void deleteGroupTextsFromDb()
    {
        entityManager.execSQL("delete from CrmReplyGroupText");
    }

    /**
     * Rebuilds both maps from the database: groups first, then each stored item is filed into its
     * group and indexed by id. Groups must be loaded before items, or addPicTextToGroup would
     * create and persist new groups named from the items. If the group query returns null, the
     * item table is never read and both maps keep what they held before.
     */
    private void loadPicTextsFromDb()
    {
        Object localObject = entityManager.query(CrmReplyGroupPicText.class);
        if (localObject != null)
        {
            picTextGroups = new LongSparseArray(((List)localObject).size());
            Iterator localIterator = ((List)localObject).iterator();
            while (localIterator.hasNext())
            {
                localObject = (CrmReplyGroupPicText)localIterator.next();
                if (localObject != null) {
                    picTextGroups.put(((CrmReplyGroupPicText)localObject).getId(), localObject);
                }
            }
            // Cleared so items no longer in the database do not linger from earlier adds.
            picTexts.clear();
            localObject = entityManager.query(CrmReplyPicText.class);
            if (localObject != null)
            {
                localObject = ((List)localObject).iterator();
                while (((Iterator)localObject).hasNext())
                {
                    CrmReplyPicText localCrmReplyPicText = (CrmReplyPicText)((Iterator)localObject).next();
                    addPicTextToGroup(localCrmReplyPicText);
                    picTexts.put(localCrmReplyPicText.id, localCrmReplyPicText);
                }
            }
        }
        else if (QLog.isColorLevel())
        {
            QLog.d("FastReplyManager", 2, "loadReplyPicTextFromDb empty");
        }
    }

    /**
     * Parses with a fresh SAX handler and copies the groups it collected into the cached list,
     * reusing the same list object. The cache is cleared only after the parse succeeds, so
     * malformed XML leaves the previous groups in place. Any exception is printed, logged and
     * swallowed.
     */
    private void parseReplyTexts(String paramString)
    {
        if (QLog.isColorLevel()) {
            QLog.d("FastReplyManager", 2, "parseReplyText replyText: " + paramString);
        }
        SAXParserFactory localSAXParserFactory = SAXParserFactory.newInstance();
        try
        {
            SAXParser localSAXParser = localSAXParserFactory.newSAXParser();
            FastReplyManager$FastReplyTextXmlParseHandler localFastReplyTextXmlParseHandler = new FastReplyManager$FastReplyTextXmlParseHandler();
            localSAXParser.parse(new InputSource(new StringReader(paramString)), localFastReplyTextXmlParseHandler);
            if (replyTextGroups == null)
            {
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "parseReplyText textList is null");
                }
                replyTextGroups = new ArrayList();
            }
            replyTextGroups.clear();
            replyTextGroups.addAll(localFastReplyTextXmlParseHandler.getGroups());
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            if (QLog.isColorLevel()) {
                QLog.e("FastReplyManager", 2, "parseReplyText fail", localException);
            }
        }
    }

    /**
     * Rewrites the text-group table in one transaction: every row is deleted, then each cached
     * group is persisted again. A null or empty cache skips the write entirely, so this method
     * never leaves the table empty. On an exception the commit is not reached, the failure is only
     * logged, and end() still runs in finally.
     */
    private void saveReplyTextsToDb()
    {
        List localList = replyTextGroups;
        if ((localList == null) || (localList.size() <= 0))
        {
            if (QLog.isColorLevel()) {
                QLog.d("FastReplyManager", 2, "updateTextIntoDB but textList is null or empty");
            }
        }
        else
        {
            EntityTransaction localEntityTransaction = entityManager.getTransaction();
            try
            {
                localEntityTransaction.begin();
                entityManager.execSQL("delete from CrmReplyGroupText");
                for (int i = 0; i < replyTextGroups.size(); i++) {
                    entityManager.persistOrReplace((Entity)replyTextGroups.get(i));
                }
                localEntityTransaction.commit();
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "updateTextIntoDB success");
                }
            }
            catch (Exception localException)
            {
                if (QLog.isColorLevel()) {
                    QLog.e("FastReplyManager", 2, "updateTextIntoDB fail", localException);
                }
            }
            finally
            {
                localEntityTransaction.end();
            }
        }
    }

    /**
     * Inserts or replaces one group row; null input is only logged.
     */
    private void updateGroupPicTextInDb(CrmReplyGroupPicText paramCrmReplyGroupPicText)
    {
        if (paramCrmReplyGroupPicText != null)
        {
            entityManager.persistOrReplace(paramCrmReplyGroupPicText);
            return;
        }
        if (QLog.isColorLevel()) {
            QLog.d("FastReplyManager", 2, "updateGroupPicTextIntoDB groupItem is null");
        }
    }

    private void updatePicTextInDb(CrmReplyPicText paramCrmReplyPicText)
    {
        if (paramCrmReplyPicText != null)
        {
            entityManager.persistOrReplace(paramCrmReplyPicText);
            return;
        }
        if (QLog.isColorLevel()) {
            QLog.d("FastReplyManager", 2, "updatePicTextIntoDB item is null");
        }
    }

    /**
     * Stores or replaces one item by id and then writes it to the database. Before the write, it
     * keeps the old content when the new copy has none. It also takes the old copy out of its
     * group when the group changed. Groups are compared after clamping at zero, so a move from -1
     * to 0 counts as no change. Example: item 7 is cached in group 2 with content, and a new copy
     * arrives for group 5 with empty content. The old content is copied over, the old copy leaves
     * group 2, and the new copy joins group 5, which is created if absent.
     */
    public void addPicText(CrmReplyPicText paramCrmReplyPicText)
    {
        if (paramCrmReplyPicText != null)
        {
            int m = paramCrmReplyPicText.groupId;
            int k = paramCrmReplyPicText.id;
            CrmReplyPicText localCrmReplyPicText = (CrmReplyPicText)picTexts.get(k);
            if ((localCrmReplyPicText != null) && (TextUtils.isEmpty(paramCrmReplyPicText.content)) && (!TextUtils.isEmpty(localCrmReplyPicText.content))) {
                paramCrmReplyPicText.content = localCrmReplyPicText.content;
            }
            if ((localCrmReplyPicText != null) && (Math.max(localCrmReplyPicText.groupId, 0) != Math.max(m, 0))) {
                removePicTextFromGroup(localCrmReplyPicText);
            }
            picTexts.put(k, paramCrmReplyPicText);
            addPicTextToGroup(paramCrmReplyPicText);
            updatePicTextInDb(paramCrmReplyPicText);
            if (QLog.isColorLevel()) {
                QLog.d("FastReplyManager", 2, "addReplyPicText add " + k + " success");
            }
        }
        else if (QLog.isColorLevel())
        {
            QLog.d("FastReplyManager", 2, "addReplyPicText item is null");
        }
    }

    /**
     * Adds a new group, or merges into the cached one. In a merge, a non-empty name and non-zero
     * modify and create times overwrite the cached values, while empty or zero fields keep them.
     * Example: a cached modifyTime of 100 stays 100 for an incoming 0 and becomes 200 for an
     * incoming 200. The cached object is kept, so items already filed into it stay attached, and
     * the result is persisted either way.
     */
    public void addPicTextGroup(CrmReplyGroupPicText paramCrmReplyGroupPicText)
    {
        if (paramCrmReplyGroupPicText != null)
        {
            int i = paramCrmReplyGroupPicText.id;
            CrmReplyGroupPicText localCrmReplyGroupPicText = (CrmReplyGroupPicText)picTextGroups.get(i);
            if (localCrmReplyGroupPicText == null)
            {
                picTextGroups.put(i, paramCrmReplyGroupPicText);
                updateGroupPicTextInDb(paramCrmReplyGroupPicText);
            }
            else
            {
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "addReplyGroupPicText groupItem " + i + " is exist");
                }
                if ((!TextUtils.isEmpty(paramCrmReplyGroupPicText.name)) && (!localCrmReplyGroupPicText.name.equals(paramCrmReplyGroupPicText.name))) {
                    localCrmReplyGroupPicText.name = paramCrmReplyGroupPicText.name;
                }
                if ((paramCrmReplyGroupPicText.modifyTime != 0) && (localCrmReplyGroupPicText.modifyTime != paramCrmReplyGroupPicText.modifyTime)) {
                    localCrmReplyGroupPicText.modifyTime = paramCrmReplyGroupPicText.modifyTime;
                }
                if ((paramCrmReplyGroupPicText.createTime != 0) && (localCrmReplyGroupPicText.createTime != paramCrmReplyGroupPicText.createTime)) {
                    localCrmReplyGroupPicText.createTime = paramCrmReplyGroupPicText.createTime;
                }
                picTextGroups.put(i, localCrmReplyGroupPicText);
                updateGroupPicTextInDb(localCrmReplyGroupPicText);
            }
        }
        else if (QLog.isColorLevel())
        {
            QLog.d("FastReplyManager", 2, "addReplyGroupPicText groupItem is null");
        }
    }

    /**
     * Adds a batch inside one transaction, so each item write joins it; a null element is only
     * logged by addPicText. An exception stops the loop partway and skips the commit, but the maps
     * already hold the items handled before it.
     */
    public void addPicTexts(List paramList)
    {
        if (paramList != null)
        {
            EntityTransaction localEntityTransaction = entityManager.getTransaction();
            try
            {
                localEntityTransaction.begin();
                Iterator localIterator = paramList.iterator();
                while (localIterator.hasNext())
                {
                    CrmReplyPicText localCrmReplyPicText = (CrmReplyPicText)localIterator.next();
                    addPicText(localCrmReplyPicText);
                }
                localEntityTransaction.commit();
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "addReplyPicText success");
                }
            }
            catch (Exception localException)
            {
                if (QLog.isColorLevel()) {
                    QLog.e("FastReplyManager", 2, "addReplyPicText fail", localException);
                }
            }
            finally
            {
                localEntityTransaction.end();
            }
        }
        else if (QLog.isColorLevel())
        {
            QLog.d("FastReplyManager", 2, "addReplyPicText itemList is null");
        }
    }

    /**
     * Drops all items and groups from memory and from both tables. picTextsLoaded is not reset, so
     * after a load getPicTextGroups keeps serving the now-empty cache.
     */
    public void clearPicTexts()
    {
        picTexts.clear();
        picTextGroups.clear();
        entityManager.execSQL("delete from CrmReplyPicText");
        deleteGroupPicTextsFromDb();
    }

    /**
     * Reads only the cache and returns an empty string for an unknown id. It never triggers the
     * database load, so it finds nothing until groups have been loaded or added.
     */
    public String getGroupName(int paramInt)
    {
        CrmReplyGroupPicText localCrmReplyGroupPicText = (CrmReplyGroupPicText)picTextGroups.get(paramInt);
        if (localCrmReplyGroupPicText != null) {
            return localCrmReplyGroupPicText.name;
        }
        return "";
    }

    /**
     * Loads from the database on the first call only. It then returns a new list of the cached
     * groups in ascending id order, since LongSparseArray keeps its keys sorted. Groups with an
     * empty name or id -1 are left out of the returned list but stay in the cache.
     */
    public List getPicTextGroups()
    {
        Object localObject;
        if (!picTextsLoaded)
        {
            if (QLog.isColorLevel()) {
                QLog.d("FastReplyManager", 2, "getReplyGroupPicText load from db");
            }
            loadPicTextsFromDb();
            if (picTextGroups == null)
            {
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "getReplyGroupPicText db is empty");
                }
                picTextGroups = new LongSparseArray();
            }
            picTextsLoaded = true;
        }
        else if (QLog.isColorLevel())
        {
            QLog.d("FastReplyManager", 2, "getReplyGroupPicText load from cache");
        }
        List localList = new ArrayList(picTextGroups.size());
        int j = picTextGroups.size();
        for (int i = 0; i < j; i++)
        {
            localObject = (CrmReplyGroupPicText)picTextGroups.valueAt(i);
            int k = ((CrmReplyGroupPicText)localObject).id;
            if ((!TextUtils.isEmpty(((CrmReplyGroupPicText)localObject).name)) && (k != -1)) {
                localList.add(localObject);
            } else if (QLog.isColorLevel()) {
                QLog.d("FastReplyManager", 2, "Group name is empty or group id is -1");
            }
        }
        return localList;
    }

    /**
     * Joins id and modifyTime pairs of every group except group 0, in ascending id order, with
     * underscores inside and between pairs. The string is passed through MD5Utils.c and the result
     * upper-cased. Example: groups 0, 3 (time 10) and 5 (time 20) give "3_10_5_20". Whether a
     * separator follows a pair depends on its position among all groups, including group 0.
     */
    public String getPicTextGroupsHash()
    {
        String str = "";
        Object localObject = picTextGroups;
        if (localObject != null)
        {
            localObject = new StringBuilder();
            int k = picTextGroups.size();
            for (int i = 0; i < k; i++)
            {
                CrmReplyGroupPicText localCrmReplyGroupPicText = (CrmReplyGroupPicText)picTextGroups.valueAt(i);
                int j = localCrmReplyGroupPicText.id;
                if (j != 0)
                {
                    int m = localCrmReplyGroupPicText.modifyTime;
                    ((StringBuilder)localObject).append(j);
                    ((StringBuilder)localObject).append("_");
                    ((StringBuilder)localObject).append(m);
                    if (i < k - 1) {
                        ((StringBuilder)localObject).append("_");
                    }
                }
            }
            str = MD5Utils.c(((StringBuilder)localObject).toString());
        }
        return str.toUpperCase();
    }

    /**
     * Cache lookup only; returns null for an unknown id or before the cache has been filled.
     */
    public CrmReplyPicText getPicText(int paramInt)
    {
        return (CrmReplyPicText)picTexts.get(paramInt);
    }

    /**
     * Same scheme as the group digest, but over every item, group 0 included, using id and
     * updateTime. Example: items 4 (time 7) and 9 (time 8) give "4_7_9_8" before MD5Utils.c and
     * upper-casing.
     */
    public String getPicTextsHash()
    {
        String str = "";
        Object localObject = picTexts;
        if (localObject != null)
        {
            localObject = new StringBuilder();
            int k = picTexts.size();
            for (int i = 0; i < k; i++)
            {
                CrmReplyPicText localCrmReplyPicText = (CrmReplyPicText)picTexts.valueAt(i);
                int j = localCrmReplyPicText.id;
                int m = localCrmReplyPicText.updateTime;
                ((StringBuilder)localObject).append(j);
                ((StringBuilder)localObject).append("_");
                ((StringBuilder)localObject).append(m);
                if (i < k - 1) {
                    ((StringBuilder)localObject).append("_");
                }
            }
            str = MD5Utils.c(((StringBuilder)localObject).toString());
        }
        return str.toUpperCase();
    }

    /**
     * Reads the text groups from the database on first use and caches the list. Later calls return
     * that same list object, so callers also see later parses, which refill it in place. When the
     * query returns null, one group with three fixed items is built in memory only and not
     * persisted here.
     */
    public List getReplyTexts()
    {
        if (replyTextGroups == null)
        {
            if (QLog.isColorLevel()) {
                QLog.d("FastReplyManager", 2, "getReplyText load from db");
            }
            replyTextGroups = entityManager.query(CrmReplyGroupText.class);
            if (replyTextGroups == null)
            {
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "getReplyText db is empty, create default text list");
                }
                replyTextGroups = new ArrayList();
                CrmReplyGroupText localCrmReplyGroupText = new CrmReplyGroupText("\u9ed8\u8ba4\u5206\u7ec4");
                localCrmReplyGroupText.addItem("\u60a8\u597d\uff0c\u8bf7\u95ee\u6709\u4ec0\u4e48\u53ef\u4ee5\u5e2e\u5230\u60a8\uff1f");
                localCrmReplyGroupText.addItem("\u6211\u6709\u4e8b\u79bb\u5f00\u4e00\u4e0b\uff0c\u9a6c\u4e0a\u56de\u6765\uff0c\u8bf7\u7a0d\u5019\u3002");
                localCrmReplyGroupText.addItem("\u611f\u8c22\u60a8\u7684\u60e0\u987e\uff0c\u6b22\u8fce\u4e0b\u6b21\u5149\u4e34\uff0c\u518d\u89c1\u3002");
                replyTextGroups.add(localCrmReplyGroupText);
            }
            else
            {
                // Each row read from the database gets initItemList called before the list is
                // handed out.
                Iterator localIterator = replyTextGroups.iterator();
                while (localIterator.hasNext()) {
                    ((CrmReplyGroupText)localIterator.next()).initItemList();
                }
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "getReplyText load from db success");
                }
            }
        }
        else if (QLog.isColorLevel())
        {
            QLog.d("FastReplyManager", 2, "getReplyText load from cache");
        }
        return replyTextGroups;
    }

    /**
     * Closes the EntityManager created in the constructor; the caches are not cleared.
     */
    @Override
    public void onDestroy()
    {
        if (QLog.isColorLevel()) {
            QLog.d("FastReplyManager", 2, "FastReplyManager onDestory");
        }
        entityManager.close();
    }

    /**
     * Removes one item from the id map, its database row and its group list; an unknown id is
     * ignored. Unlike the batch paths, this runs outside an explicit transaction.
     */
    public void removePicText(int paramInt)
    {
        CrmReplyPicText localCrmReplyPicText = (CrmReplyPicText)picTexts.get(paramInt);
        if (localCrmReplyPicText != null)
        {
            if (QLog.isColorLevel()) {
                QLog.d("FastReplyManager", 2, paramInt + " is not exist in server deleteReplyPicText, so we should delete it");
            }
            picTexts.remove(paramInt);
            entityManager.remove(localCrmReplyPicText);
            removePicTextFromGroup(localCrmReplyPicText);
        }
    }

    /**
     * Replaces all groups with the given list in one transaction, then refiles every cached item.
     * The old group objects are discarded together with their item lists, so the refile is what
     * restores membership. When the list has no non-null group with id 0, a group 0 with a fixed
     * placeholder name and zero times is added, so items clamped to 0 have a home. An item whose
     * group id is not in the list gets a new group, created by addPicTextToGroup and named from
     * the item.
     */
    public void replacePicTextGroups(List paramList)
    {
        if (paramList != null)
        {
            EntityTransaction localEntityTransaction = entityManager.getTransaction();
            try
            {
                localEntityTransaction.begin();
                picTextGroups.clear();
                deleteGroupPicTextsFromDb();
                Iterator localIterator = paramList.iterator();
                boolean bool = false;
                while (localIterator.hasNext())
                {
                    CrmReplyGroupPicText localCrmReplyGroupPicText = (CrmReplyGroupPicText)localIterator.next();
                    if ((localCrmReplyGroupPicText != null) && (localCrmReplyGroupPicText.id == 0)) {
                        bool = true;
                    }
                    addPicTextGroup(localCrmReplyGroupPicText);
                }
                if (!bool) {
                    addPicTextGroup(new CrmReplyGroupPicText(0, "\u672a\u5206\u7ec4", 0, 0));
                }
                addPicTextsToGroups(picTexts);
                localEntityTransaction.commit();
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "addReplyGroupPicText success");
                }
            }
            catch (Exception localException)
            {
                if (QLog.isColorLevel()) {
                    QLog.e("FastReplyManager", 2, "addReplyGroupPicText fail", localException);
                }
            }
            finally
            {
                localEntityTransaction.end();
            }
        }
        else if (QLog.isColorLevel())
        {
            QLog.d("FastReplyManager", 2, "addReplyGroupPicText itemList is null");
        }
    }

    /**
     * Reconciles the cache with a server snapshot keyed by item id and returns the ids still to
     * fetch. A cached item missing from the snapshot is deleted from memory, the database and its
     * group. An item with a matching update time is removed from the snapshot, so the caller's
     * array is modified. What remains are ids that are new on the server or carry a different
     * time. Example: cache {1:t5, 2:t6} against snapshot {2:t6, 3:t9} deletes 1, drops 2 from the
     * snapshot and returns [3].
     */
    public List getChangedPicTextIds(SparseArray paramSparseArray)
    {
        List localList;
        if (paramSparseArray != null)
        {
            EntityTransaction localEntityTransaction = entityManager.getTransaction();
            try
            {
                localEntityTransaction.begin();
                int j = picTexts.size();
                for (int i = 0; i < j; i++)
                {
                    CrmReplyPicText localCrmReplyPicText = (CrmReplyPicText)picTexts.valueAt(i);
                    int m = localCrmReplyPicText.id;
                    subcmd0x511$OneStructMsg localOneStructMsg = (subcmd0x511$OneStructMsg)paramSparseArray.get(m);
                    if (localOneStructMsg == null)
                    {
                        if (QLog.isColorLevel()) {
                            QLog.d("FastReplyManager", 2, m + " is not exist in server, so we should delete it");
                        }
                        picTexts.remove(m);
                        // the entry is gone, so step back to visit the one that moved into its place
                        j--;
                        i--;
                        entityManager.remove(localCrmReplyPicText);
                        removePicTextFromGroup(localCrmReplyPicText);
                    }
                    else if (localOneStructMsg.uint32_update_time.get() == localCrmReplyPicText.updateTime)
                    {
                        if (QLog.isColorLevel()) {
                            QLog.d("FastReplyManager", 2, m + " no change, so we needn't update");
                        }
                        paramSparseArray.remove(m);
                    }
                }
                localEntityTransaction.commit();
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "getChangeReplyPicText delete success");
                }
            }
            catch (Exception localException)
            {
                if (QLog.isColorLevel()) {
                    QLog.e("FastReplyManager", 2, "getChangeReplyPicText delete fail", localException);
                }
            }
            finally
            {
                localEntityTransaction.end();
            }
            // The list is built even after a failed transaction, from whatever the snapshot holds
            // at that point.
            int n = paramSparseArray.size();
            localList = new ArrayList(n);
            for (int i = 0; i < n; i++)
            {
                int k = paramSparseArray.keyAt(i);
                if (QLog.isColorLevel()) {
                    QLog.d("FastReplyManager", 2, "We will get change item, id is " + k);
                }
                localList.add(Integer.valueOf(k));
            }
        }
        else
        {
            if (QLog.isColorLevel()) {
                QLog.d("FastReplyManager", 2, "resetReplyPicText itemList is null");
            }
            localList = new ArrayList();
        }
        return localList;
    }

    /**
     * Parses, then saves. If the parse fails, any previous cache is written again unchanged; if no
     * groups result, nothing is written.
     */
    public void updateReplyTexts(String paramString)
    {
        parseReplyTexts(paramString);
        saveReplyTextsToDb();
    }
}
