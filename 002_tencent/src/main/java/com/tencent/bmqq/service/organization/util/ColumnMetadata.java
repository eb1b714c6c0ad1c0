/*
 * Describes one column by its name, type and position index.
 */
package com.tencent.bmqq.service.organization.util;

public interface ColumnMetadata {
	String getColumnName();

	String getColumnType();

	int getColumnIndex();
}
