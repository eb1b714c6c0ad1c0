/*
 * Lookup contract for an organization's colleagues and departments, where every call is scoped by
 * a company uin and given a Context. Results come back as single objects, lists, id lists or raw
 * Cursors.
 */
package com.tencent.hrtx.IQuery;

import android.content.Context;
import android.database.Cursor;

import com.tencent.hrtx.content.Collegue;
import com.tencent.hrtx.content.Department;

import java.util.List;

public interface IQueryOrg {

	public Collegue findCollegue(String companyUin, String id, Context context);

	public List<Collegue> listCollegues(String companyUin, Context context);

	public List<Collegue> searchCollegues(String companyUin, String name, Context context);

	public Department findDepartment(String companyUin, String id, Context context);

	public List<Department> listDepartments(String companyUin, String id, Context context);

	public List<Department> searchDepartments(String companyUin, String name, Context context);

	public List<Long> listCollegueIds(String companyUin, Context context);

	/**
	 * The caller owns the returned Cursor and has to close it when done.
	 */
	public Cursor queryCollegueCursor(String company_uin, String dept_name, Context mContext);
	
	public Cursor queryDepartmentCursor(String company_uin, String dept_name, Context mContext);
}
