/*
 * Checks the organisation store. Departments, members and the edges linking them are written with
 * one greenDAO session and read back with another, and the raw rows are then queried to see which
 * columns are stored hidden. Children and members come back in the order of their edges' order
 * field. MemberCountCalculator counts a member reached from several departments once per ancestor.
 * The store is filled fresh before each test.
 */
package com.tencent.bmqq.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bmqq.org.utils.MemberCountCalculator;
import com.tencent.mobileqq.utils.SecurityUtile;
import com.tencent.util.LongSparseArray;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrgStoreTest
{
    private SQLiteDatabase db;
    private DaoSession session;

    /** 总部 (1) holds 研发部 (2, one member) and 市场部 (3, two members); 张三 sits in both. */
    @Before
    public void fillTheStore()
    {
        // No database name is given, so each test gets its own empty database.
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null).getWritableDatabase();
        // Writes go through a session with no identity scope, so the reading session below builds
        // its objects from the rows instead of reusing the ones inserted here.
        DaoSession writer = new DaoMaster(db).createSession(IdentityScopeType.None);
        writer.getDepartmentDao().insertInTx(new Department(1, 0, 0, "总部", null, null, 0, 2, 0),
                new Department(2, 0, 0, "研发部", null, null, 1, 0, 0),
                new Department(3, 0, 0, "市场部", null, null, 2, 0, 0));
        // The last field orders the children: 市场部 (0) is listed before 研发部 (1).
        writer.getEdgeD2DDao().insertInTx(new EdgeD2D(1, 2, (short) 1), new EdgeD2D(1, 3, (short) 0));
        Member zhang = new Member("10001");
        zhang.setName("张三");
        Member li = new Member("10002");
        li.setName("李四");
        writer.getMemberDao().insertInTx(zhang, li);
        // In 市场部, 李四 has order 0 and 张三 has order 1, so 李四 comes first. 张三 also has an edge to
        // 研发部.
        writer.getEdgeD2MDao().insertOrReplaceInTx(new EdgeD2M(2, "10001", (short) 0, true),
                new EdgeD2M(3, "10002", (short) 0, true), new EdgeD2M(3, "10001", (short) 1, false));
        // The reading session keeps one object per row, so a parent or member reached by two paths
        // is the same object.
        session = new DaoMaster(db).createSession(IdentityScopeType.Session);
    }

    @Test
    public void departmentsAndMembersAreReadBackThroughTheirEdgesWithUinsStoredHidden()
    {
        Department root = session.getDepartmentDao().load(1L);
        List<Department> children = root.getChildDepartments();
        assertEquals(2, children.size());
        assertEquals("市场部", children.get(0).getName()); // ORD order
        assertEquals("研发部", children.get(1).getName());
        // The child's parent is the root loaded above, reached through the same session.
        assertEquals(root, children.get(0).getParent());

        List<Member> members = children.get(0).getMembers();
        assertEquals("李四", members.get(0).getName());
        assertEquals("张三", members.get(1).getName());
        // The spelling is filled in from the name, since only the name was set.
        assertEquals("zhangsan", members.get(1).getPinyin());
        // An unset phone reads back as an empty string.
        assertEquals("", members.get(1).getPhone());
        Member zhang = session.getMemberDao().load("10001");
        assertEquals(members.get(1), zhang);
        assertEquals(2, zhang.getMembers().size()); // the departments the member sits in

        // the uins, spellings and names are stored hidden, an edge joining its member by the hidden uin
        Cursor row = db.rawQuery("SELECT M.UIN, M." + MemberDao.Properties.Pinyin.columnName + ", D.NAME"
                + " FROM MEMBER M, EDGE_D2_M E, DEPARTMENT D WHERE E.MID = M.UIN AND E.DID = D.UID AND D.UID = 2", null);
        row.moveToFirst();
        // SecurityUtile.decode gives the plain value back from each stored column, while the
        // stored uin itself differs from the plain one.
        assertNotEquals("10001", row.getString(0));
        assertEquals("10001", SecurityUtile.decode(row.getString(0)));
        assertEquals("zhangsan", SecurityUtile.decode(row.getString(1)));
        assertEquals("研发部", SecurityUtile.decode(row.getString(2)));
        row.close();
    }

    @Test
    public void aMemberOfTwoDepartmentsIsCountedOnceInTheirParent()
    {
        // The calculator takes the departments keyed by id and the member edges sorted by uin.
        LongSparseArray departments = new LongSparseArray();
        for (Department department : session.getDepartmentDao().loadAll())
        {
            departments.put(department.getId(), department);
        }
        List<EdgeD2M> edges = session.getEdgeD2MDao().queryBuilder().orderAsc(EdgeD2MDao.Properties.Uin).list();
        MemberCountCalculator.calculateMemberCount(departments, edges, false);
        // 总部 counts 张三 (reached through both children) and 李四 (through 市场部) once each, giving 2
        // rather than 3.
        assertEquals(2, ((Department) departments.get(1)).getDescendantMemberCount());
        assertEquals(2, ((Department) departments.get(3)).getDescendantMemberCount());
    }

    @Test
    public void aMemberOfADepartmentAndOfItsSubDepartmentListedFirstIsCountedOnceThere()
    {
        // Adds 前端组 (4) under 研发部 (2) through the reading session.
        session.getDepartmentDao().insert(new Department(4, 0, 0, "前端组", null, null, 1, 0, 0));
        session.getEdgeD2DDao().insert(new EdgeD2D(2, 4, (short) 0));
        LongSparseArray departments = new LongSparseArray();
        for (Department department : session.getDepartmentDao().loadAll())
        {
            departments.put(department.getId(), department);
        }
        // 张三's edge to the sub-department 4 comes before his edge to 2, and both lie under 2.
        List<EdgeD2M> edges = Arrays.asList(new EdgeD2M(4, "10001", (short) 0, false), new EdgeD2M(2, "10001", (short) 0, true),
                new EdgeD2M(3, "10001", (short) 1, false), new EdgeD2M(3, "10002", (short) 0, true));
        MemberCountCalculator.calculateMemberCount(departments, edges, false);
        // 研发部 counts 张三 once, even though he reaches it both directly and through 前端组.
        assertEquals(1, ((Department) departments.get(2)).getDescendantMemberCount());
        // 总部 still counts two: 张三 through three paths and 李四 through one.
        assertEquals(2, ((Department) departments.get(1)).getDescendantMemberCount());
    }
}
