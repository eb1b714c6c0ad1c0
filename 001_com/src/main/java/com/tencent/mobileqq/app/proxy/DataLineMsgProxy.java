/*
 * Keeps an in-memory list of data line records, loaded on first use and mirrored in the table
 * through the entity manager. The first read loads every stored row ordered by _id and copies each
 * row's id into msgId. Later inserts persist first and then append, so the list stays in id order.
 * Lookups scan the list and return the live objects, and the update methods change them in place
 * before writing them back. Every method locks on the proxy, so no caller sees the list half
 * loaded.
 */
package com.tencent.mobileqq.app.proxy;

import com.tencent.mobileqq.data.DataLineMsgRecord;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The data line's messages of the account, in their table and in memory: the transfers change the
 * records they got from here, so a screen that lists them shows their progress as it goes.
 */
public class DataLineMsgProxy
{
    private final EntityManager em;
    /**
     * Null until the first getAll. After that it holds the same objects that callers receive.
     */
    private List<DataLineMsgRecord> records;

    public DataLineMsgProxy(EntityManager em)
    {
        this.em = em;
    }

    /**
     * The messages in the order they came.
     */
    public synchronized List<DataLineMsgRecord> getAll()
    {
        if (records == null)
        {
            records = new ArrayList<DataLineMsgRecord>();
            List stored = em.query(DataLineMsgRecord.class, null, null, "_id", null);
            if (stored != null)
            {
                for (Object record : stored)
                {
                    ((DataLineMsgRecord) record).msgId = ((DataLineMsgRecord) record).getId();
                    records.add((DataLineMsgRecord) record);
                }
            }
        }
        // The copy guards the list's order and size but not the records, which stay shared with
        // the transfers.
        return new ArrayList<DataLineMsgRecord>(records);
    }

    public synchronized void insert(DataLineMsgRecord record)
    {
        // Loading first makes records non-null before the add, and puts the stored rows ahead of
        // the new one.
        getAll();
        em.persist(record);
        // The id exists only after persist, so msgId is set after it.
        record.msgId = record.getId();
        records.add(record);
    }

    /**
     * The message of the transfer, or null.
     */
    public synchronized DataLineMsgRecord queryBySessionId(long sessionId)
    {
        // If two records share a session id, the first one in order wins.
        for (DataLineMsgRecord record : getAll())
        {
            if (record.sessionid == sessionId)
            {
                return record;
            }
        }
        return null;
    }

    public synchronized DataLineMsgRecord getRecordById(long msgId)
    {
        for (DataLineMsgRecord record : getAll())
        {
            if (record.msgId == msgId)
            {
                return record;
            }
        }
        return null;
    }

    /**
     * The message went through.
     */
    public synchronized void markFinished(long msgId)
    {
        DataLineMsgRecord record = getRecordById(msgId);
        if (record != null)
        {
            // An unknown msgId changes nothing, here and in updateServerPath.
            record.issuc = true;
            // Progress is set to 1.0, full, together with the success flag.
            record.progress = 1.0F;
            em.update(record);
        }
    }

    /**
     * A received file's place on the file server.
     */
    public synchronized void updateServerPath(long msgId, String serverPath, byte[] md5)
    {
        DataLineMsgRecord record = getRecordById(msgId);
        if (record != null)
        {
            record.serverPath = serverPath;
            record.md5 = md5;
            em.update(record);
        }
    }
}
