/*
 * Holds one colleague's profile as read by the organization list. The profile fields are fixed at
 * construction because their setters are private, and only the online status can change after
 * creation.
 */
package com.tencent.hrtx.content;

public class Collegue {

	private long uin;
	private String name;
	private String alias;
	private String duty;
	/**
	 * Gender 1 selects the male icon in the organization list; every other value selects the
	 * female icon.
	 */
	private int gender;
	private String email;
	private String phone;
	private String avatarUrl;
	/**
	 * Starts at 0 in the constructor; the organization adapter overwrites it from the friend list
	 * and treats any non-zero value as online.
	 */
	private int onlineStatus;

	public Collegue(long uin, String name, String alias, String duty,
			int gender, String email, String phone, String avatarUrl) {
		this.uin = uin;
		this.name = name;
		this.alias = alias;
		this.duty = duty;
		this.gender = gender;
		this.email = email;
		this.phone = phone;
		this.avatarUrl = avatarUrl;
		this.onlineStatus = 0;
	}

	public final long getUin() {
		return uin;
	}

	private void setUin(long uin) {
		this.uin = uin;
	}

	public final String getName() {
		return name;
	}

	private void setName(String name) {
		this.name = name;
	}

	public final String getAlias() {
		return alias;
	}

	private void setAlias(String alias) {
		this.alias = alias;
	}

	public final String getDuty() {
		return duty;
	}

	private void setDuty(String duty) {
		this.duty = duty;
	}

	public final int getGender() {
		return gender;
	}

	private void setGender(int gender) {
		this.gender = gender;
	}

	public final String getEmail() {
		return email;
	}

	private void setEmail(String email) {
		this.email = email;
	}

	public final String getPhone() {
		return phone;
	}

	private void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	private void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final int getOnlineStatus() {
		return onlineStatus;
	}

	public final void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}
}
