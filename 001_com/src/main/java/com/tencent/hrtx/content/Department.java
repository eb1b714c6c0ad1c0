/*
 * Fixed record of one sub-department: its id, its name, and the member count shown beside it in
 * the list.
 */
package com.tencent.hrtx.content;

public class Department {

	private long id;
	private String name;
	private int userCount;

	public Department(long id, String name, int userCount) {
		this.id = id;
		this.name = name;
		this.userCount = userCount;
	}

	public final String getName() {
		return name;
	}

	public final int getUserCount() {
		return userCount;
	}

	public final long getId() {
		return id;
	}
}
