/*
 * Computes member counts on a department tree in two passes. The first is an optional rough pass
 * that asks the root department (id 1) to count members using the id map. The second is an amend
 * pass driven by department-to-member edges, which lowers counts where one member sits in several
 * departments that share ancestors. The amend pass only adjusts the counts already held on the
 * Department objects, so with skipRoughCalculate true it corrects counts computed earlier.
 */
package com.tencent.bmqq.org.utils;

import android.os.SystemClock;

import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.EdgeD2M;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.LongSparseArray;

import java.util.Iterator;
import java.util.List;

import org.obroto.util.SparseLongList;
import org.obroto.util.SparseLongSet;

/**
 * 计算节点人数
 */
public class MemberCountCalculator {

    static final String TAG = "MemberCountCalculator";

    /**
     * 计算人数
     * 
     * @param mapId2Dep 组织ID到组织对象的映射
     * @param list 排序过的多对多边列表
     * @param skipRoughCalculate true跳过粗略计算，只根据多对多边修正人数；false先做粗略计算
     */
    public static void calculateMemberCount(LongSparseArray mapId2Dep, List list,
            boolean skipRoughCalculate) {
        // The root must be stored under key 1; without it neither pass runs, not even the amend
        // pass.
        Department depRoot = (Department) mapId2Dep.get(1L);
        if (depRoot == null) {
            return;
        }
        if (!skipRoughCalculate) {
            // 计算粗略人数
            roughCalculate2(depRoot, mapId2Dep);
        }

        // 根据多对多边对关系修复人数
        if (list != null && list.size() != 0) {
            // The amend pass only runs when there are edges; a null or empty list leaves the rough
            // counts as they are.
            amendCalculate2(mapId2Dep, list);
        }
    }

    /**
     * Calculate approximate member count of department
     */
    private static void roughCalculate2(Department root, LongSparseArray mapId2Dep) {
        // Elapsed time is measured only for the develop-level debug log.
        long startTime = SystemClock.elapsedRealtime();
        root.countMembers(mapId2Dep);
        long endTime = SystemClock.elapsedRealtime();

        if (QLog.isDevelopLevel()) {
            QLog.d(TAG, 4, "roughCalculate(): cost=" + (endTime - startTime) + "ms");
        }
    }

    /**
     * For a member in several departments, an ancestor reached more than once
     * has its count decreased, so the member is counted only once there
     */
    private static void amendCalculate2(LongSparseArray departmentMap, List edgeD2Ms) {
        long startTime = SystemClock.elapsedRealtime();
        // Maps each member number, parsed from the edge's member uin, to the list of department
        // ids that member belongs to.
        LongSparseArray groupMap = buildGroupIndex(edgeD2Ms);
        long[] groupIds = groupMap.keys();
        SparseLongSet visitSet = new SparseLongSet();

        for (long groupId : groupIds) {
            SparseLongList uins = (SparseLongList) groupMap.get(groupId);
            if (uins == null) {
                continue;
            }
            long[] childrenIds = uins.toArray();
            // A member in zero or one department cannot reach any node twice, so there is nothing
            // to correct.
            if (childrenIds == null || childrenIds.length <= 1) {
                continue;
            }

            // The visited set is reset for each member, so decrements only undo repeats within one
            // member's own departments.
            visitSet.clear();
            for (long id2 : childrenIds) {
                Department dep = (Department) departmentMap.get(id2);
                Department parent = null;
                if (dep != null) {
                    // A department that is already visited, because it is listed twice or is an
                    // ancestor of an earlier department, loses one count.
                    if (visitSet.contains(id2)) {
                        dep.decreaseMemberCount();
                    } else {
                        visitSet.append(id2);
                    }
                    parent = dep.getParent();
                }
                // Walks up to the root, taking one off each ancestor this member has already
                // reached. For example, take a member in A and B, both under C under the root. A
                // marks A, C and the root. B marks B, then finds C and the root already visited
                // and decrements both, so each counts the member once.
                while (parent != null) {
                    long parentId = parent.getId();

                    if (visitSet.contains(parentId)) {
                        parent.decreaseMemberCount();
                    } else {
                        visitSet.append(parentId);
                    }
                    parent = parent.getParent();
                }
            }
        }

        long endTime = SystemClock.elapsedRealtime();
        if (QLog.isDevelopLevel()) {
            QLog.d(TAG, 4, "amendCalculate(): cost=" + (endTime - startTime) + "ms");
        }
    }

    /**
     * The edges must be sorted so that all edges of one member are adjacent. A new list is started
     * whenever the uin differs from the previous edge's uin. If a member reappears after another
     * member, its fresh list replaces the earlier one.
     */
    private static LongSparseArray buildGroupIndex(List edgeD2Ms) {
        LongSparseArray groupIndex = new LongSparseArray();
        String lastUin2 = null;
        Iterator iterator = edgeD2Ms.iterator();

        while (iterator.hasNext()) {
            EdgeD2M edgeD2M = (EdgeD2M) iterator.next();
            String uin2 = edgeD2M.getMemberUin();
            long groupUin;
            try {
                // Edges whose member uin is not numeric are skipped. They also leave lastUin2
                // unchanged, because the continue comes before it is updated.
                groupUin = Long.valueOf(uin2);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (!uin2.equals(lastUin2)) {
                SparseLongList departments = new SparseLongList(2);
                departments.append(edgeD2M.getDepartmentId());
                groupIndex.put(groupUin, departments);
            } else {
                SparseLongList departments2 = (SparseLongList) groupIndex.get(groupUin);
                // The entry exists here because the previous parsed edge had the same uin and
                // created it.
                departments2.append(edgeD2M.getDepartmentId());
            }
            lastUin2 = uin2;
        }

        return groupIndex;
    }
}
