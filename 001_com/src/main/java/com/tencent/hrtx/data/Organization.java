/*
 * Holds one node of an organization tree: its id, name, parent and department ids, the ids of its
 * direct members and the ids of its direct child organizations. countMembers walks the child ids
 * through a caller-supplied id-to-Organization map, adds up member counts recursively and stores
 * the sum in totalCount, which getTotalCount returns. The public constructor sets totalCount to
 * the direct member count only. getTotalCount therefore includes child organizations only after
 * countMembers has run on this node.
 */
package com.tencent.hrtx.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Organization {
	
	private long orgId;
	private String orgName;
	private long parentId;
	private long deptId;
	/**
	 * The private constructors keep these empty lists, while the public constructor replaces both
	 * with the caller's lists.
	 */
	private List<Long> memberIds = new ArrayList<Long>();
	private int totalCount;
	private List<Long> subOrgIds = new ArrayList<Long>();
	
	private Organization(long orgId, String orgName, long parentId, long deptId){
		this.orgId = orgId;
		this.orgName = orgName;
		this.parentId = parentId;
		this.deptId = deptId;
	}
	
	private Organization(long orgId, String orgName, long parentId, long deptId, int count) {
		this.orgId = orgId;
		this.orgName = orgName;
		this.parentId = parentId;
		this.deptId = deptId;
		this.totalCount = count;
	}

	public Organization(long orgId, String orgName, long parentId, long deptId, List<Long> memberIds, List<Long> subOrgs){
		this.orgId = orgId;
		this.orgName = orgName;
		this.parentId = parentId;
		this.deptId = deptId;
		this.memberIds = memberIds;	
		this.subOrgIds = subOrgs;
		// A null member list leaves totalCount at 0.
		if (null != this.memberIds){
			this.totalCount = this.memberIds.size();
		}
	}
	
	public final int countMembers(Map<Long, Organization> orgs){
		
		
		int total = this.memberIds.size();
		// Child ids that are missing from orgs are skipped. Example: 3 direct members plus
		// children with 2 and 4 members in total gives 9.
		for (Long subOrgId: this.subOrgIds){
			if (orgs.get(subOrgId) != null){
				total += orgs.get(subOrgId).countMembers(orgs);
			}
		}
		
		// Each child's count is also stored in that child, so one call at the root refreshes the
		// whole reachable subtree.
		this.totalCount = total;
		
		return total;
	}
	
	private void addSubOrg(Long orgId){
		this.subOrgIds.add(orgId);
	}
	
	private void addMember(Long memberId){
		this.memberIds.add(memberId);
	}
	
	public final List<Long> getSubOrgIds(){
		return this.subOrgIds;
	}
	public final Long getOrgId(){
		return this.orgId;
	}
	
	public final String getOrgName(){
		return this.orgName;
	}
	private Long getDeptId(){
		return this.deptId;
	}
	public final int getTotalCount(){
		return this.totalCount;
	}
	
	private Long getParentId(){
		return this.parentId;
	}
	
}
