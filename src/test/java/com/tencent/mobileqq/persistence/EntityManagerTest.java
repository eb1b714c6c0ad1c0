/*
 * Drives EntityManager against Robolectric's SQLite with three entity types. It covers persisting,
 * finding by the unique value, updating, querying, removing, replace-on-conflict writes,
 * transactions, raw SQL and table checks. Each manager comes from an EntityManagerFactory built
 * for an account: managers of the same account see the same rows, while another account sees none.
 * An entity's status tracks whether it is stored, reading 1000 before persist and after remove,
 * and 1001 once stored.
 */
package com.tencent.mobileqq.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.tencent.bmqq.data.CrmReplyGroupText;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.bmqq.data.PluginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntityManagerTest
{
    /**
     * JUnit makes a new test instance for each test, so each test gets its own manager for account
     * 10001.
     */
    private final EntityManager em = new EntityManagerFactory(RuntimeEnvironment.getApplication(), "10001").createEntityManager();

    @Test
    public void anEntityIsPersistedFoundUpdatedAndRemoved()
    {
        CrmReplyPicText item = new CrmReplyPicText(7, "hello", 1, 3, 100, null, 200, "http://pic", "title");
        assertEquals(1000, item.getStatus());
        // persist moves the status from 1000 to 1001.
        em.persist(item);
        assertEquals(1001, item.getStatus());

        // Looked up by its @unique id, from a second manager of another factory on the same account.
        EntityManager other = new EntityManagerFactory(RuntimeEnvironment.getApplication(), "10001").createEntityManager();
        // find takes the unique value as a string: "7" for the int id 7.
        CrmReplyPicText found = (CrmReplyPicText) other.find(CrmReplyPicText.class, "7");
        assertEquals("hello", found.content);
        assertEquals(3, found.groupId);
        // resId was passed as null and comes back as null.
        assertNull(found.resId);
        assertEquals(1001, found.getStatus());

        found.title = "changed";
        // update returns true after changing the row, and the query through em then sees the new
        // title, so both managers read the same database.
        assertTrue(other.update(found));
        // The selection groupId=? with "3" picks the one row of group 3, ordered by id.
        List list = em.query(CrmReplyPicText.class, "groupId=?", new String[] { "3" }, "id", null);
        assertEquals(1, list.size());
        assertEquals("changed", ((CrmReplyPicText) list.get(0)).title);

        em.remove(found);
        assertEquals(1000, found.getStatus());
        // After remove, update finds no row to change and returns false.
        assertFalse(em.update(found));
        assertNull(em.find(CrmReplyPicText.class, "7"));
        // No row gives null, not an empty list.
        assertNull(em.query(CrmReplyPicText.class));
        // Another account has a database of its own.
        assertNull(new EntityManagerFactory(RuntimeEnvironment.getApplication(), "10002").createEntityManager().query(CrmReplyPicText.class));
    }

    @Test
    public void persistOrReplaceAndSaveReplaceTheRowOfTheSameUniqueValueWherePersistFails()
    {
        // All three objects share the unique value "group", so they compete for one row.
        CrmReplyGroupText first = new CrmReplyGroupText("group");
        first.addItem("a");
        em.persistOrReplace(first);
        CrmReplyGroupText second = new CrmReplyGroupText("group");
        second.addItem("b");
        // The second persistOrReplace replaces the first one's row instead of adding another.
        em.persistOrReplace(second);

        CrmReplyGroupText clash = new CrmReplyGroupText("group");
        clash.addItem("c");
        // Plain persist meets the unique value already stored and writes nothing, and its status
        // stays at 1000.
        em.persist(clash);
        assertEquals(1000, clash.getStatus());

        List all = em.queryAll(CrmReplyGroupText.class);
        assertEquals(1, all.size());
        CrmReplyGroupText stored = (CrmReplyGroupText) all.get(0);
        // itemList is @notColumn: only itemListStr comes back.
        assertEquals("b", stored.itemListStr);
        // The "b" read back shows that addItem's items reached itemListStr by the time of writing,
        // although only addItem was called.
        assertTrue(stored.itemList.isEmpty());

        // save() replaces for a new entity and updates one read before.
        em.save(clash);
        // find by the unique value gives the row that save replaced, now holding clash's "c".
        stored = (CrmReplyGroupText) em.find(CrmReplyGroupText.class, "group");
        assertEquals("c", stored.itemListStr);
        stored.itemListStr = "d";
        em.save(stored);
        // Still one row after two saves: neither save added a row.
        assertEquals(1, em.findAll(CrmReplyGroupText.class).size());
        assertEquals("d", ((CrmReplyGroupText) em.find(CrmReplyGroupText.class, "group")).itemListStr);
    }

    @Test
    public void aTransactionEndedWithoutCommitLeavesNothing()
    {
        PluginData plugin = new PluginData();
        plugin.appid = 42L;
        plugin.name = "report";

        // The transaction belongs to this manager; a persist inside it is kept only if commit
        // comes before end.
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        em.persist(plugin);
        transaction.end();
        // end without commit undid the insert, so the query finds no row and gives null.
        assertNull(em.query(PluginData.class));

        transaction.begin();
        // The same object can be persisted again after the undone insert; this time commit comes
        // before end and the row stays.
        em.persist(plugin);
        transaction.commit();
        transaction.end();
        // find uses appid's string form, "42", as the unique value.
        assertEquals("report", ((PluginData) em.find(PluginData.class, "42")).name);
    }

    @Test
    public void callersSqlRunsOnTheTablesAsGiven()
    {
        // No table exists until the first persist of that class creates it.
        assertFalse(em.tableExists("PluginData"));
        PluginData plugin = new PluginData();
        plugin.appid = 1L;
        plugin.name = "old";
        em.persist(plugin);
        assertTrue(em.tableExists("PluginData"));

        ContentValues values = new ContentValues();
        values.put("name", "new");
        // The raw update returns true when a row matched and false when none did: appid 1 exists
        // and appid 2 does not.
        assertTrue(em.update("PluginData", values, "appid=?", new String[] { "1" }));
        assertFalse(em.update("PluginData", values, "appid=?", new String[] { "2" }));
        // findBySelection gives a single entity rather than a list.
        assertEquals("new", ((PluginData) em.findBySelection(PluginData.class, "name=?", new String[] { "new" })).name);

        em.execSQL("delete from PluginData");
        // The long query form with every argument null reads the whole table, and after the raw
        // delete it gives null for no rows.
        assertNull(em.query(PluginData.class, false, null, null, null, null, null, null));

        assertTrue(em.isOpen());
        em.close();
        assertFalse(em.isOpen());
    }
}
