package com.tencent.hrtx.service.organization;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.hrtx.content.Collegue;
import com.tencent.hrtx.content.Department;
import com.tencent.hrtx.data.Organization;
import com.tencent.hrtx.data.User;
import com.tencent.qphone.base.util.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation of an account, kept in its database (OrgProvider) by the retrievers: the
 * downloaded departments, colleagues and licences, the state of each download (kept in preferences
 * of the names below) and the queries on them.
 */
public class OrgModelHelper {

    /**
     * The state of a download, kept under "status" in the preferences of the download.
     */
    public enum Fetch_status {
        UNSTART, DOWNLOADING, COMPLETE, FAILED;

        public String getName() {
            // The stored strings are the constant names themselves, so renaming a constant leaves
            // earlier stored values unmatched.
            return name();
        }
    }

    /**
     * What checkFetchStatus found: bFetch tells that the organisation must be downloaded.
     */
    public static final class FetchStatus {
        public final boolean bFetch;

        FetchStatus(boolean bFetch) {
            this.bFetch = bFetch;
        }
    }

    /**
     * Used for the preferences and the writes; the query methods use the context they are given
     * instead.
     */
    private final Context context;

    public OrgModelHelper(Context context) {
        this.context = context;
    }

    /**
     * A helper for the queries, on the application.
     */
    public static OrgModelHelper getQueryOrgHelper() {
        return new OrgModelHelper(BaseApplication.getContext());
    }

    /** The preferences that tell the state of the account's department and member download. */
    public static String getOrgDBStatusPrefName(String uin) {
        // Example: account 12345 uses the preference file org_db_status_12345.
        return "org_db_status_" + uin;
    }

    /** The preferences that tell the state of the account's licence download. */
    public static String getLicenceStatusPrefName(String uin) {
        return "org_licence_status_" + uin;
    }

    /**
     * The organisation must be downloaded unless its last download completed.
     */
    public final FetchStatus checkFetchStatus(String prefName) {
        String status = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getString("status", Fetch_status.UNSTART.getName());
        // A missing preference reads as UNSTART, so a new account always downloads. DOWNLOADING
        // left behind by a cut-off download and FAILED also give bFetch true.
        return new FetchStatus(!Fetch_status.COMPLETE.getName().equals(status));
    }

    /**
     * Marks the download as not started, so that the next check asks for a new one.
     */
    public final void markRestart(String prefName) {
        mark(prefName, Fetch_status.UNSTART, null);
    }

    public final void markDownloading(String prefName) {
        mark(prefName, Fetch_status.DOWNLOADING, null);
    }

    public final void markSuccess(String prefName) {
        mark(prefName, Fetch_status.COMPLETE, null);
    }

    public final void markFailed(String prefName) {
        mark(prefName, Fetch_status.FAILED, null);
    }

    public final void markFailed(String prefName, String reason) {
        mark(prefName, Fetch_status.FAILED, reason);
    }

    private void mark(String prefName, Fetch_status status, String reason) {
        // commit writes before returning. A null reason is equivalent to a remove in
        // SharedPreferences, so a mark without a reason clears the reason of an earlier failure.
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
                .putString("status", status.getName()).putString("reason", reason).commit();
    }

    private static Uri uri(String uin, String path) {
        return Uri.parse("content://" + OrgProvider.AUTHORITY + "/" + uin + "/" + path);
    }

    /**
     * Replaces the account's departments and which department is under which.
     */
    public final void BulkInsertOrganizationList(List<Organization> organizations, String uin) {
        List<ContentValues> departments = new ArrayList<ContentValues>();
        List<ContentValues> relations = new ArrayList<ContentValues>();
        for (Organization organization : organizations) {
            ContentValues department = new ContentValues();
            // Department rows leave parent_uin unset; the hierarchy goes only into
            // department_relation, one row per child id.
            department.put("uin", organization.getOrgId());
            department.put("name", organization.getOrgName());
            department.put("member_count", organization.getTotalCount());
            departments.add(department);
            for (Long child : organization.getSubOrgIds()) {
                ContentValues relation = new ContentValues();
                relation.put("department_uin", organization.getOrgId());
                relation.put("child_department_uin", child);
                relations.add(relation);
            }
        }
        // An empty list still clears the table, so an organisation with no departments ends with
        // empty tables rather than old rows.
        replace(uin, OrgContent.DB_Department, departments);
        replace(uin, OrgContent.DB_Department_relation, relations);
    }

    /**
     * Replaces the account's colleagues and which colleague is in which department.
     */
    public final void BulkInsertUserList(List<User> users, String uin) {
        List<ContentValues> collegues = new ArrayList<ContentValues>();
        List<ContentValues> relations = new ArrayList<ContentValues>();
        for (User user : users) {
            ContentValues collegue = new ContentValues();
            collegue.put("uin", user.getUin());
            collegue.put("name", user.getName());
            collegue.put("alias", user.getExtra());
            collegue.put("duty", user.getDuty());
            collegue.put("gender", user.getGender());
            collegue.put("email", user.getEmail());
            // BasicInfoParser passes the mobile number in the nickname place.
            collegue.put("phone", user.getNickname());
            collegues.add(collegue);
            for (Long department : user.getGroupIds()) {
                ContentValues relation = new ContentValues();
                relation.put("collegue_uin", user.getUin());
                relation.put("department_uin", department);
                relations.add(relation);
            }
        }
        replace(uin, OrgContent.DB_Collegue, collegues);
        replace(uin, OrgContent.DB_Collegue_relation, relations);
    }

    /**
     * The licensed accounts of the organisation, as its uin list.
     */
    public final void BulkInsertLicence(long[] licences, String uin) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // One row per licence, duplicates included, since uin_list has no key.
        for (long licence : licences) {
            ContentValues row = new ContentValues();
            row.put("uin", licence);
            rows.add(row);
        }
        replace(uin, OrgContent.DB_UIN_LIST, rows);
    }

    /**
     * Empties every table of the account's organisation.
     */
    public final void dropOrganization(String uin) {
        for (OrgContent.Table table : OrgContent.TABLES) {
            // Only rows are cleared; the tables themselves stay.
            OrgProvider.clearTable(uri(uin, table.name), context);
        }
    }

    private void replace(String uin, OrgContent.Table table, List<ContentValues> rows) {
        Uri uri = uri(uin, table.name);
        // Clearing first makes each call a full replacement of the account's table.
        OrgProvider.clearTable(uri, context);
        // The array is sized exactly to the rows, so toArray fills it rather than allocating
        // another.
        OrgProvider.bulkInsert(uri, rows.toArray(new ContentValues[rows.size()]), context);
    }

    /**
     * Every colleague of the account's organisation.
     */
    public final List<Collegue> queryCollegues(String uin, Context context) {
        return rows(uri(uin, "collegue"), context, OrgModelHelper::toCollegue);
    }

    /**
     * The uins of every colleague of the account's organisation.
     */
    public final List<Long> getColleagueUinList(String uin, Context context) {
        // Reads only the uin column of each colleague row.
        return rows(uri(uin, "collegue"), context, cursor -> cursor.getLong(cursor.getColumnIndex("uin")));
    }

    /**
     * The colleague of the given uin in the account's organisation, or null.
     */
    public final Collegue queryCollegue(String uin, String collegueUin, Context context) {
        return row(uri(uin, "collegue/UIN/" + collegueUin), context, OrgModelHelper::toCollegue);
    }

    /**
     * The colleagues in the given department of the account's organisation.
     */
    public final List<Collegue> queryColleagues(String uin, String departmentUin, Context context) {
        return rows(uri(uin, "collegue_relation/UIN/" + departmentUin), context, OrgModelHelper::toCollegue);
    }

    /**
     * The department of the given uin in the account's organisation, or null.
     */
    public final Department queryDepartment(String uin, String departmentUin, Context context) {
        return row(uri(uin, "department/UIN/" + departmentUin), context, OrgModelHelper::toDepartment);
    }

    /**
     * The departments right under the given department of the account's organisation.
     */
    public final List<Department> queryDepartments(String uin, String departmentUin, Context context) {
        return rows(uri(uin, "department_relation/UIN/" + departmentUin), context, OrgModelHelper::toDepartment);
    }

    /**
     * The departments the given colleague is in.
     */
    public final List<Department> queryCollegueDepartments(String uin, String collegueUin, Context context) {
        return rows(uri(uin, "collegue_relation/DEPARTMENTS/UIN/" + collegueUin), context, OrgModelHelper::toDepartment);
    }

    /** Reads one record from the cursor's current row. */
    private interface Reader<T> {
        T read(Cursor cursor);
    }

    /**
     * The record of a single-row query (its cursor comes on the row), or null when there is none.
     */
    private static <T> T row(Uri uri, Context context, Reader<T> reader) {
        // The reader runs at the cursor's current position with no moveToFirst, so it relies on
        // OrgProvider's positioning; a null cursor gives null.
        Cursor cursor = OrgProvider.query(uri, null, null, null, null, context);
        if (cursor == null) {
            return null;
        }
        T record = reader.read(cursor);
        cursor.close();
        return record;
    }

    private static <T> List<T> rows(Uri uri, Context context, Reader<T> reader) {
        List<T> records = new ArrayList<T>();
        Cursor cursor = OrgProvider.query(uri, null, null, null, null, context);
        if (cursor != null) {
            // moveToNext starts before the first row, so every row is read. A null or empty cursor
            // gives an empty list, never null.
            while (cursor.moveToNext()) {
                records.add(reader.read(cursor));
            }
            cursor.close();
        }
        return records;
    }

    private static Department toDepartment(Cursor cursor) {
        // Columns are looked up by name, so every path mapped through toDepartment, including
        // department_relation/UIN/ and collegue_relation/DEPARTMENTS/UIN/, must answer with uin,
        // name and member_count columns.
        return new Department(cursor.getLong(cursor.getColumnIndex("uin")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getInt(cursor.getColumnIndex("member_count")));
    }

    private static Collegue toCollegue(Cursor cursor) {
        return new Collegue(cursor.getLong(cursor.getColumnIndex("uin")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("alias")),
                cursor.getString(cursor.getColumnIndex("duty")),
                cursor.getInt(cursor.getColumnIndex("gender")),
                cursor.getString(cursor.getColumnIndex("email")),
                cursor.getString(cursor.getColumnIndex("phone")), null);
    }

    /**
     * The uin list of the account's organisation: its licensed accounts.
     */
    public final List<Long> getUinList(String uin, Context context) {
        // Column 0 is uin, the only column of uin_list.
        return rows(uri(uin, "uin_list"), context, cursor -> cursor.getLong(0));
    }
}
