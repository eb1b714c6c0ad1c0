/*
 * Fills in member counts on a department tree in place, in two passes. An optional rough pass
 * delegates to the root's computeDescendantMemberCount. An amend pass then groups
 * department-to-member edges by numeric member id and, for members in two or more departments,
 * takes back counts an ancestor received more than once. Each pass logs its elapsed time at
 * develop level.
 */
package com.tencent.bmqq.org.utils;

import android.os.SystemClock;

import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.EdgeD2M;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.LongSparseArray;

import java.util.List;

import org.obroto.util.SparseLongList;
import org.obroto.util.SparseLongSet;

public class MemberCountCalculator {
	static final String TAG = "MemberCountCalculator";

	/**
	 * 由根部门统计用户数，分两个过程
	 * - 粗算：可通过 skipRoughCalculate 跳过
	 * - 修正算法：根据 edgeList 修正重复计算的父部门
	 */
	public static void calculate(LongSparseArray<Department> departmentTree, List<EdgeD2M> edgeList, boolean skipRoughCalculate) {
		// The tree is keyed by department id and the root must sit under 1; without it, neither
		// pass runs.
		Department root = departmentTree.get(1l);

		if (root == null)
			return;

		// 不跳过过程，即先粗算
		if (!skipRoughCalculate)
			roughCalculate2(root, departmentTree);

		// If the rough pass was skipped, the amend pass still decrements whatever counts the
		// departments already hold. With no edges, no member can be shared, so the counts stand.
		if (edgeList == null || edgeList.size() == 0)
			return;

		// 修正算法
		amendCalculate2(departmentTree, edgeList);
	}

	private static void roughCalculate2(Department root, LongSparseArray<Department> departmentTree) {
		long startTime = SystemClock.elapsedRealtime();

		root.computeDescendantMemberCount(departmentTree);

		long endTime = SystemClock.elapsedRealtime();

		if (QLog.isDevelopLevel())
			QLog.d(TAG, 4, "roughCalculate(): cost=" + (endTime - startTime) + "ms");
	}

	/**
	 * For each member in more than one department, walks every department's ancestor chain. A
	 * department reached again was counted twice for this member and loses one. Example: member in 5
	 * and 6, both under 2 under 1. The first chain records 5, 2, 1. The second records 6, then
	 * decrements 2 and 1 once each.
	 */
	private static void amendCalculate2(LongSparseArray<Department> departmentTree, List<EdgeD2M> edgeList) {
		long startTime = SystemClock.elapsedRealtime();

		LongSparseArray<SparseLongList> mapping = buildEdgeMap(edgeList);

		// 利用关联特征可能有过重复计算的父部门
		long[] mids = mapping.keys();
		SparseLongSet duplicateIds = new SparseLongSet();
		for (long midKey : mids) {
			SparseLongList valList = mapping.get(midKey);

			if (valList == null)
				continue;

			long[] eids = valList.toArray();
			// A member in zero or one department cannot have been counted twice.
			if (eids == null || eids.length <= 1)
				continue;

			// The set must hold only the current member's visited departments; leftovers would
			// decrement departments for the wrong member.
			duplicateIds.clear();// 清空上次遍历的数据
			for (long eid : eids) {
				Department d = departmentTree.get(eid);
				if (d != null) {
					// The same department listed twice for one member loses one here.
					if (duplicateIds.contains(eid))
						d.decrementMemberCount();
					else
						duplicateIds.add(eid);
					// The ancestor walk starts at the parent because the department itself was
					// just handled.
					d = d.getParent();
				}
				// An unknown department id leaves d null, so that edge contributes nothing.
				while (d != null) {
					long id = d.getId();
					if (duplicateIds.contains(id)) {
						// 修正用户数
						d.decrementMemberCount();
					} else {
						duplicateIds.add(id);
					}
					d = d.getParent();
				}
			}
		}

		long endTime = SystemClock.elapsedRealtime();

		if (QLog.isDevelopLevel())
			QLog.d(TAG, 4, "amendCalculate(): cost=" + (endTime - startTime) + "ms");
	}

	/**
	 * A member's edges must be adjacent in edgeList, since a later run for the same id calls put
	 * again and replaces the earlier list. Example: edges (7,A), (7,B), (9,C) give 7 → [A,B] and 9
	 * → [C].
	 */
	private static LongSparseArray<SparseLongList> buildEdgeMap(List<EdgeD2M> edgeList) {
		LongSparseArray<SparseLongList> mapping = new LongSparseArray<SparseLongList>();

		String lastMemberId = null;
		for (EdgeD2M e2m : edgeList) {
			String memberId = e2m.getMemberId();
			long key;

			// A null or non-numeric member id throws NumberFormatException; the edge is skipped
			// and lastMemberId is left as it was.
			try {
				key = Long.valueOf(memberId);
			} catch (Exception ex) {
				ex.printStackTrace();
				continue;
			}

			// 与上一条成员ID不同时新建列表，相同时追加到该成员的列表
			if (!memberId.equals(lastMemberId)) {
				SparseLongList keyList = new SparseLongList(2);
				keyList.add(e2m.getDepartmentId());
				mapping.put(key, keyList);
			} else {
				mapping.get(key).add(e2m.getDepartmentId());
			}
			lastMemberId = memberId;
		}
		return mapping;
	}
}
