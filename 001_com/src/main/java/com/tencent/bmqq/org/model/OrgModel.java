/*
 * Keeps a per-account greenDAO store of an organisation's licence uins, departments and members,
 * plus the department-to-department and department-to-member edges, and keeps it in step with the
 * server. A full sync downloads three files (licences, members, then departments), decodes them
 * and bulk-inserts their rows. An incremental sync is a chain of business-handler requests: each
 * on...Success2 callback saves what arrived and issues the next request from shared fields such as
 * pendingDepartments, departmentUpdates and pendingMembers. Reads go through two LRU caches and
 * two in-memory uin sets, which the write paths evict or rebuild when rows change. Sync progress
 * is exposed through pullOrgStatus and orgStatusCode, and changes reach observers as MSG_ codes.
 */
package com.tencent.bmqq.org.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.tencent.bmqq.mta.MtaReportUtil;
import com.tencent.bmqq.org.proto.BmqqProto;
import com.tencent.bmqq.org.utils.MemberCountCalculator;
import com.tencent.bmqq.protocol.BmqqOrgUserOnlineInfo;
import com.tencent.bmqq.store.CipherDepartmentDao;
import com.tencent.bmqq.store.CipherEdgeD2MDao;
import com.tencent.bmqq.store.CipherLicenseDao;
import com.tencent.bmqq.store.CipherMemberDao;
import com.tencent.bmqq.store.DaoMaster;
import com.tencent.bmqq.store.DaoSession;
import com.tencent.bmqq.store.DbOpenHelper;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.DepartmentDao;
import com.tencent.bmqq.store.EdgeD2D;
import com.tencent.bmqq.store.EdgeD2DDao;
import com.tencent.bmqq.store.EdgeD2M;
import com.tencent.bmqq.store.EdgeD2MDao;
import com.tencent.bmqq.store.License;
import com.tencent.bmqq.store.LicenseDao;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.store.MemberDao;
import com.tencent.bmqq.util.BmqqUrlBuilder;
import com.tencent.bmqq.util.VersionUtility;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.data.BmqqAccountInfo;
import com.tencent.mobileqq.emoticon.DownloadInfo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.HttpDownloadUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.SecurityUtile;
import com.tencent.mobileqq.utils.TEACryptor;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.LongSparseArray;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import mqq.manager.AccountManager;
import mqq.manager.Manager;
import mqq.manager.TicketManager;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.obroto.asyncmvc.Model;
import org.obroto.util.SparseLongSet;

import unnamed.DepartmentCache;
import unnamed.DepartmentDeleteTask;
import unnamed.DepartmentSaveTask;
import unnamed.LicenseSaveTask;
import unnamed.DepartmentReportTask;
import unnamed.MemberCache;
import unnamed.OrgAppListener;
import unnamed.StwxWebKeyCallback;
import unnamed.SKeyCallback;
import unnamed.EdgeUpdateTask;
import unnamed.LicenseFailToast;
import unnamed.DepartmentFailToast;
import unnamed.MemberFailToast;
import unnamed.SearchCache;

public class OrgModel extends Model implements Manager {

    /**
     * Payload of MSG_SEARCH_RESULT. complete marks the last result of a search. lastStep is the
     * pass that produced it: 1-based, and 0 when the key was too short to search. members holds
     * that pass's matches only, not a running total across passes.
     */
    public static class SearchResult {
        public SearchResult(boolean complete, int lastStep, List members) {
            this.complete = complete;
            this.lastStep = lastStep;
            this.members = members;
        }

        public boolean complete;
        public int lastStep;
        public List members;
    }

    // 获取资源文件的结果：下载失败
    static final int RESULT_FAILED = 0x100;
    // 获取资源文件的结果：服务器端文件没有更新
    static final int RESULT_NOT_MODIFIED = 0x101;
    // 获取资源文件的结果：下载了新的文件
    static final int RESULT_DOWNLOADED = 0x102;

    /**
     * Every preference key below is stored in the file named by this prefix plus the account uin,
     * so each signed-in account keeps its own sync flags and file names. For uin 12345 the file is
     * bmqq_org_12345.
     */
    public static final String ORG_PREFS_PREFIX = "bmqq_org_";
    // 配置文件的 key: 上次全量拉取是否成功
    public static final String PREF_LAST_FULL_SUCCESS = "org_last_full_succ";
    // 配置文件的 key: 上次更新组织架构的时间
    public static final String PREF_LAST_UPDATE_TIME = "last_org_update_time";
    // 配置文件的 key: 组织架构是否已经初始化的标志
    public static final String PREF_ORG_HAS_INIT = "org_has_init";
    // 配置文件的 key: License 文件名
    public static final String PREF_LAST_LICENSE_FILE = "last_license_file";
    // 配置文件的 key: 部门信息文件名
    public static final String PREF_LAST_DEP_FILE = "last_dep_file";
    // 配置文件的 key: 成员信息文件名
    public static final String PREF_LAST_MEMBER_FILE = "last_member_file";
    // 配置文件的 key: License 文件的长度
    public static final String PREF_LAST_LICENSE_FILE_LEN = "last_license_file_len";
    // 配置文件的 key: 部门信息文件的长度
    public static final String PREF_LAST_DEP_FILE_LEN = "last_dep_file_len";
    // 配置文件的 key: 成员信息文件的长度
    public static final String PREF_LAST_MEMBER_FILE_LEN = "last_member_file_len";

    public static final int DEFAULT_ORG_TYPE = 0x44;
    public static final int ORG_INFO_BATCH_SIZE = 7;
    static final String LOG_TAG = "OrgModel";
    /**
     * Every download is written under this temporary name. saveLastFileName refuses to record it,
     * so it is never stored as the last file name of any type.
     */
    private static final String DOWNLOADING_FILE_NAME = "bmqq_downloading";

    /**
     * Bit 48 of a permission value (1L << 48), tested by hasPermissionFlag. A value of
     * 0x1000000000003 has the bit set; a value of 0x3 does not.
     */
    public static final long STATUS_FLAG_BIT = 0x1000000000000L;

    // mPullOrgStatus 的状态
    public static final int STATE_NONE = 0;
    /**
     * pullOrgStatus moves through STATE_STARTED on each sync start, STATE_PARSING once departments
     * are done and members begin, STATE_COMPLETE after a successful initFullOrg2 or offline
     * startOrgSync, and STATE_FAILED on a failed step. orgStatusCode, set for large-capacity
     * accounts, goes to STATE_CALCULATING while a sync runs and to STATE_READY once members or
     * organisation status are saved.
     */
    public static final int STATE_STARTED = 1;
    public static final int STATE_PARSING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ORG_CHANGED = 5;
    public static final int STATE_MEMBER_CHANGED = 6;
    public static final int STATE_CALCULATING = 7;
    public static final int STATE_READY = 8;

    // 文件类型
    public static final int TYPE_LICENSE = 1;
    /**
     * Selects the preference keys in saveLastFileName, getLastFileLength and saveLastFileLength,
     * and is passed to the URL builders in downloadFile2 as the file type.
     */
    public static final int TYPE_DEPARTMENT = 2;
    public static final int TYPE_MEMBER = 3;

    // 观察者 msg.what
    public static final int MSG_PULL_STATUS = 1;
    /**
     * Codes sent to the Model's observers. dispatchToObservers attaches a payload: the new
     * SparseLongSet for MSG_DEPT_UIN_CHANGED, a SearchResult for MSG_SEARCH_RESULT, and the
     * department id as a Long for MSG_DEPT_ONLINE_INFO. notifyWhat sends a bare code.
     */
    public static final int MSG_DATA_CHANGED = 2;
    public static final int MSG_PULL_FAILED = 3;
    public static final int MSG_PULL_COMPLETE = 4;
    public static final int MSG_DEPT_ONLINE_INFO = 5;
    public static final int MSG_SYNC_STEP = 6;
    public static final int MSG_SEARCH_RESULT = 7;
    public static final int MSG_LICENSE_CHANGED = 8;
    public static final int MSG_DEPT_UIN_CHANGED = 9;
    public static final int MSG_ONLINE_INFO_FAILED = 10;
    public static final int MSG_STATUS_FAILED = 11;

    /**
     * Shared instances returned whenever a lookup finds nothing. Many methods hand out the same
     * objects, so a caller that adds to one changes the result every later caller sees.
     */
    public static final List EMPTY_DEPARTMENT_LIST = new ArrayList();
    public static final List EMPTY_MEMBER_LIST = new ArrayList();
    public static final List EMPTY_EDGE_LIST = new ArrayList();

    /**
     * A licence file whose header announces this many uins or more is read past its header but not
     * loaded. parseLicenseListFile2 still returns true, and the previous licenseUinSet stays in
     * place.
     */
    private static final int MAX_LICENSE_COUNT = 100001;
    /**
     * Required first four bytes of the unzipped licence file, read little-endian and as unsigned.
     * Any other value makes parseLicenseListFile2 return false before anything is loaded.
     */
    private static final long LICENSE_FILE_MAGIC = 2309737967L;
    /**
     * Turns a signed 32-bit value from a file or proto into its unsigned form, so an id read as -2
     * becomes 4294967294 instead of a negative number.
     */
    private static final long UINT32_MASK = 0x00000000FFFFFFFFL;
    /**
     * Key passed to decryptWithTea when readFileBytes decodes the department and member files. The
     * licence file is only gzipped and does not go through this key.
     */
    private static byte[] TEA_KEY = new String("TEA_KEY_PLACEHOLDER").getBytes();
    private QQAppInterface app;
    private Context context;
    /**
     * Current account uin as a string. It names the database and the preference file, and the pull
     * methods parse it with Long.valueOf for the download URL.
     */
    private String uin;
    /**
     * Handler with id 43, fetched once in the constructor. Every server request below goes through
     * it, and the on...Success2 methods take the matching replies.
     */
    private BmqqBusinessHandler businessHandler;

    /**
     * Created in the constructor. Its identity scope depends on account capacity, and its runInTx
     * wraps the delete and save tasks of the parse steps.
     */
    private DaoSession daoSession;
    private CipherLicenseDao licenseDao;
    private CipherDepartmentDao departmentDao;
    private EdgeD2DDao edgeD2DDao;
    private CipherEdgeD2MDao edgeD2MDao;
    private CipherMemberDao memberDao;

    /**
     * Department cache keyed by Long id and member cache keyed by String uin. The write paths put
     * freshly saved objects here and remove stale ones so cached objects follow the stored rows.
     */
    private LruCache departmentCache = new DepartmentCache(this, 250);
    private LruCache memberCache = new MemberCache(this, 500);
    /**
     * 内存中 License uin 的长整型集合
     */
    private SparseLongSet licenseUinSet;
    /**
     * Uins that have at least one row in EDGE_D2_M, rebuilt by loadDepartmentUinSet.
     * filterMembersByUinSet and isOrgMember read it, and while it is null both treat nobody as a
     * member.
     */
    private SparseLongSet orgMemberUinSet;
    /**
     * lastSearchCache holds every member whose pinyin contains the key's first letter, together
     * with that letter. memberSearchCache holds the filtered matches for the whole key. Both are
     * built by startSearch and dropped by clearSearchCache.
     */
    SearchCache memberSearchCache;
    SearchCache lastSearchCache;

    /**
     * Filled by loadCachedMemberList and read by searchMembers2, which clears it while matching.
     */
    private List cachedMemberList;
    /**
     * Volatile so that stopSearch, called on one thread, ends a search loop on another thread at
     * its next check.
     */
    private volatile boolean searchStopped = false;
    /**
     * pullOrgStatus starts at STATE_NONE. Both status fields are volatile, and they are written
     * only through their synchronized setters.
     */
    private volatile int pullOrgStatus = 0;

    /**
     * Starts at 8, which is STATE_READY.
     */
    private volatile int orgStatusCode = 8;
    /**
     * Volatile because callbacks and other threads set these keys while the waitFor methods poll
     * them. pskey is reset to null after every sync attempt.
     */
    private volatile String stwxWebKey;
    private volatile String sKey;
    private volatile String pskey;
    /**
     * Departments whose status is being requested. onGetOrgStatusSuccess2 saves the non-null
     * values it holds.
     */
    private LongSparseArray departmentStatus;
    /**
     * Departments touched by incremental edge updates on large-capacity accounts, together with
     * all their ancestors. reportChangedDepartments sends this array with getOrgStatus.
     */
    private LongSparseArray changedDepartments;
    /**
     * The current batch of at most seven departments. It is sent with getOrgInfo and then again
     * with getOrgSonUserList.
     */
    private LongSparseArray departmentUpdates;
    /**
     * Department ids still to fetch in this incremental sync. Each value is the cached or loaded
     * Department, or null if none was found.
     */
    private LongSparseArray pendingDepartments;
    /**
     * Timestamp of the first large-capacity list request, reused by every follow-up page request.
     */
    private long departmentSyncTime;
    /**
     * Uins gathered from the member-list pages, all with null values. memberSyncIndex counts how
     * many of them have had basic info returned so far.
     */
    private LongSparseArray pendingMembers;
    private long memberSyncTime;
    private int memberSyncIndex = 0;
    /**
     * Map from Long uin to Long permission bits, filled page by page and replaced with null by
     * requestPermissionList.
     */
    private Map permissionMap;

    /**
     * Guards only the two debounce timestamps. The sync work itself runs outside the lock, so two
     * syncs more than the debounce window apart can overlap.
     */
    private Object syncLock = new Object();
    /**
     * Set when departments or edges are saved incrementally. It is cleared after status or counts
     * are recomputed, and reportChangedDepartments reads it to decide whether to report.
     */
    private boolean departmentsChanged = false;
    private long lastFullRefreshTime;
    private long lastIncrementRefreshTime;

    /**
     * These static accessors give the helper classes built with this model (caches, tasks,
     * callbacks) access to its private DAOs and loaders. setStwxWebKey and setSKey write the
     * volatile keys that the waitFor methods poll.
     */
    public static Context getContext(OrgModel model) {
        return model.context;
    }

    public static CipherDepartmentDao getDepartmentDao(OrgModel model) {
        return model.departmentDao;
    }

    public static CipherEdgeD2MDao getEdgeD2MDao(OrgModel model) {
        return model.edgeD2MDao;
    }

    public static CipherLicenseDao getLicenseDao(OrgModel model) {
        return model.licenseDao;
    }

    public static CipherMemberDao getMemberDao(OrgModel model) {
        return model.memberDao;
    }

    public static EdgeD2DDao getEdgeD2DDao(OrgModel model) {
        return model.edgeD2DDao;
    }

    public static String setStwxWebKey(OrgModel model, String key) {
        model.stwxWebKey = key;
        return key;
    }

    public static void callInitLicenseUinSet(OrgModel model) {
        model.initLicenseUinSet();
    }

    public static String setSKey(OrgModel model, String key) {
        model.sKey = key;
        return key;
    }

    public static void callNotifyBusinessHandler(OrgModel model) {
        model.notifyBusinessHandler();
    }

    public static void callLoadDepartmentUinSetAndNotify(OrgModel model) {
        model.loadDepartmentUinSetAndNotify();
    }

    public static void callLoadDepartmentUinSet(OrgModel model) {
        model.loadDepartmentUinSet();
    }

    public static void callCalculateDescendantCounts(OrgModel model) {
        model.calculateDescendantCounts();
    }

    /**
     * Opens the current account's database through DbOpenHelper and builds all five DAOs from one
     * session. ChnToSpell is initialised here, before any search converts a key to pinyin. The
     * casts rely on the session returning the Cipher DAO types.
     */
    public OrgModel(QQAppInterface app) {
        this.app = app;
        this.context = app.getApplication().getApplicationContext();
        businessHandler = (BmqqBusinessHandler)app.getBusinessHandler(43);
        uin = app.getCurrentUin();
        DbOpenHelper helper = new DbOpenHelper(app.getApplication(), app.getCurrentUin());
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // With IdentityScopeType.None, greenDAO keeps no identity map, so each load returns new
        // entity objects instead of holding every loaded row for the session's lifetime.
        // Large-capacity accounts use None; other accounts use Session.
        daoSession = daoMaster.createSession(isLargeCapacity2() ? IdentityScopeType.None : IdentityScopeType.Session);
        ChnToSpell.init(app.getApplication());
        licenseDao = (CipherLicenseDao)daoSession.getLicenseDao();
        departmentDao = (CipherDepartmentDao)daoSession.getDepartmentDao();
        memberDao = (CipherMemberDao)daoSession.getMemberDao();
        edgeD2DDao = daoSession.getEdgeD2DDao();
        edgeD2MDao = (CipherEdgeD2MDao)daoSession.getEdgeD2MDao();
        this.app.addAppListener(new OrgAppListener(this));
    }

    /**
     * Closes the session's database. Any DAO call made on this model afterwards uses a closed
     * database.
     */
    public void closeDatabase() {
        daoSession.getDatabase().close();
    }

    /**
     * Reads the account info on every call. The answer switches many paths between the
     * large-capacity behaviour (paged requests, status codes, search) and the in-memory behaviour.
     */
    public boolean isLargeCapacity2() {
        return app.getBmqqAccountInfo().isLargeCapacity();
    }

    /**
     * Rebuilds licenseUinSet from the LICENSE table and notifies MSG_LICENSE_CHANGED. If the table
     * is empty, the old set stays and no notification is sent. Any query failure is swallowed.
     */
    private void initLicenseUinSet() {
        Cursor licenseCursor = null;

        try {
            // A distinct query on the Uin column only. Each value is stored encoded and is decoded
            // row by row below.
            licenseCursor = licenseDao.getDatabase().query(true, "LICENSE", new String[] { LicenseDao.Properties.Uin.columnName },
                    null, null, null, null, null, null);

            if (licenseCursor != null && licenseCursor.moveToFirst()) {
                int size = licenseCursor.getCount();
                SparseLongSet licenseList = new SparseLongSet(size);

                do {
                    try {
                        // A row that fails to decode or parse is logged and skipped; the remaining
                        // rows still load.
                        licenseList.add(Long.valueOf(SecurityUtile.decodeUin(licenseCursor.getString(0))));
                    } catch (Exception e) {
                        e.printStackTrace();
                        QLog.w(LOG_TAG, 1, e.getMessage());
                    }
                } while (licenseCursor.moveToNext());

                this.licenseUinSet = licenseList;

                if (QLog.isColorLevel()) {
                    QLog.d(LOG_TAG, 2, "initLicenseUinSet, License file list size " + licenseUinSet.size());
                }
                notifyWhat(MSG_LICENSE_CHANGED);
            }
        } catch (Exception e) {
        } finally {
            if (licenseCursor != null) {
                licenseCursor.close();
            }
        }
    }

    /**
     * Asks the business handler for the current licence count. Does nothing while no handler was
     * found in the constructor.
     */
    private void notifyBusinessHandler() {
        if (businessHandler != null) {
            businessHandler.getCurrentLicenseCount();
        }
    }

    /**
     * Refetches the licence file when the server's count differs from the size of the loaded set.
     * For example, a set of 120 and a reported count of 121 triggers a download, while equal
     * counts do nothing. Nothing happens before licenseUinSet is loaded.
     */
    public void onLicenseCountChanged(int currentLicencsCount) {
        if (licenseUinSet != null) {
            int prevLicencsCount = licenseUinSet.size();
            if (currentLicencsCount != prevLicencsCount) {
                // fetchPsKey leaves pskey as a non-null string (empty when no key is cached), so
                // the pull below runs. An empty key makes downloadFile2 take the STwxWeb path
                // instead.
                fetchPsKey("b.qq.com");
                if (pskey != null) {
                    pullLicenseListFile2(pskey);
                    pskey = null;
                }
            }
        }
    }

    private void loadDepartmentUinSetAndNotify() {
        loadDepartmentUinSet();
        notifyWhat(MSG_DEPT_UIN_CHANGED);
    }

    /**
     * Builds orgMemberUinSet from the distinct uins in EDGE_D2_M and publishes the set with
     * MSG_DEPT_UIN_CHANGED. An empty table leaves the old set unchanged and sends nothing. Query
     * failures are swallowed.
     */
    private void loadDepartmentUinSet() {
        Cursor cursor = null;

        try {
            cursor = edgeD2MDao.getDatabase().query(true, "EDGE_D2_M",
                    new String[]{ EdgeD2MDao.Properties.Uin.columnName }, null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int size = cursor.getCount();
                SparseLongSet uinSet = new SparseLongSet(size);

                do {
                    try {
                        String encodedUin = cursor.getString(0);
                        uinSet.add(Long.valueOf(SecurityUtile.decodeUin(encodedUin)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        QLog.w(LOG_TAG, 1, e.getMessage());
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } while (cursor.moveToNext());

                orgMemberUinSet = uinSet;
                dispatchToObservers(MSG_DEPT_UIN_CHANGED, uinSet);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false for an empty or non-digit uin, and while no licence set is loaded. A digit
     * string too long for a long, such as twenty nines, passes isDigitsOnly, but Long.valueOf
     * throws; the exception is caught and the answer is false.
     */
    public boolean isLicensedUin(String uin) {
        boolean isLicensed = false;

        if (!TextUtils.isEmpty(uin) && TextUtils.isDigitsOnly(uin) &&
                licenseUinSet != null) {
            try {
                long longUin = Long.valueOf(uin);
                isLicensed = licenseUinSet.contains(longUin);
            } catch (Exception e) {
            }
        }

        return isLicensed;
    }

    /**
     * Long.valueOf throws NumberFormatException for an empty or non-numeric uin, so callers must
     * pass digits. Four fixed values are excluded in addition to the numeric check.
     */
    public boolean isNormalUin(String uin) {
        long longUin = Long.valueOf(uin);
        return longUin != 0 && longUin != 10000 && longUin != 1000000 && longUin != 80000000;
    }

    public List getDepartmentsOfMember(Member member) {
        return member != null ? member.getDepartments() : EMPTY_DEPARTMENT_LIST;
    }

    /**
     * Goes through the member cache, so the departments come from the cached Member object. Input
     * that is not digits returns the shared empty list.
     */
    public List getDepartmentsByUin(String uin) {
        if (!TextUtils.isEmpty(uin) && TextUtils.isDigitsOnly(uin)) {
            Member member = (Member)memberCache.get(uin);
            return getDepartmentsOfMember(member);
        } else {
            return EMPTY_DEPARTMENT_LIST;
        }
    }

    public Department getDepartment(long deptId) {
        return (Department)departmentCache.get(deptId);
    }

    /**
     * Returns null for an empty or non-digit uin without touching the cache.
     */
    public Member getMemberByUin(String uin) {
        if (!TextUtils.isEmpty(uin) && TextUtils.isDigitsOnly(uin)) {
            return (Member) memberCache.get(uin);
        } else {
            return null;
        }
    }

    /**
     * Large-capacity accounts get the shared empty list. Other accounts get every MEMBER row,
     * filtered down to uins found in orgMemberUinSet, so the result is empty until that set is
     * loaded.
     */
    public List getMemberList() {
        List members = EMPTY_MEMBER_LIST;

        if (!isLargeCapacity2()) {
            List allMembers = memberDao.loadAll();
            if (allMembers != null && allMembers.size() > 0) {
                members = filterMembersByUinSet(allMembers);
            }
        }

        return members;
    }

    /**
     * Same as getMemberList without the capacity check, so it loads every row even for
     * large-capacity accounts.
     */
    public List loadAllMembers() {
        List members = EMPTY_MEMBER_LIST;

        List allMembers = memberDao.loadAll();
        if (allMembers != null && allMembers.size() > 0) {
            members = filterMembersByUinSet(allMembers);
        }

        return members;
    }

    /**
     * Deletes by encoded uin, because the MEMBER key column holds the encoded form. The cache, and
     * the member lists of the cached departments that hold him, are evicted first so readers
     * cannot see stale entries.
     */
    public void removeMembers(long[] uins) {
        if (uins != null && uins.length > 0) {
            List uinNoList = new ArrayList(uins.length);

            for (long uin : uins) {
                String strUin = String.valueOf(uin);
                uinNoList.add(SecurityUtile.encodeUin(strUin));
                for (Object department : getDepartmentsByUin(strUin)) {
                    getDepartment(((Department) department).getId()).resetMembers();
                }
                memberCache.remove(strUin);
            }

            memberDao.deleteByKeyInTx(uinNoList);
        }
    }

    /**
     * Loads every MEMBER row into memory. searchMembers2 reads this list, so this must be called
     * before that search.
     */
    public void loadCachedMemberList() {
        cachedMemberList = memberDao.loadAll();
    }

    public void clearCachedMemberList() {
        if (cachedMemberList != null) {
            cachedMemberList.clear();
            cachedMemberList = null;
        }
    }

    /**
     * Large-capacity search over cachedMemberList. The key is converted to pinyin first. A key of
     * one character or less posts an empty, complete result at step 0. Each pass matches by
     * prefix, filters by orgMemberUinSet, and posts the matches while more remain.
     */
    public void searchMembers2(String key) {
        if (isLargeCapacity2()) {
            searchStopped = false;

            int pureUserListStep = 0;

            String pinyinKey = ChnToSpell.toPinyin(key, 1);

            if (pinyinKey != null && pinyinKey.length() > 1) {
                long start = SystemClock.elapsedRealtime();
                int userListOffset = 0;
                long queryStart;
                long memberListReadyForMatching;
                long end;
                List memberList;
                // Total MEMBER rows. Together with userListOffset, this count decides when a pass
                // is the last one.
                long totalMemberCount = memberDao.count();
                QueryBuilder qb = memberDao.queryBuilder();

                do {
                    if (searchStopped) {
                        break;
                    }

                    pureUserListStep++;

                    queryStart = SystemClock.elapsedRealtime();
                    qb.offset(userListOffset);
                    qb.limit(4000);
                    memberListReadyForMatching = SystemClock.elapsedRealtime();
                    // The rows come from the list that loadCachedMemberList filled. That list is
                    // cleared after matching, so a second pass sees zero rows and posts the final
                    // result.
                    memberList = cachedMemberList;
                    end = SystemClock.elapsedRealtime();

                    if (QLog.isDevelopLevel()) {
                        QLog.d(LOG_TAG, 4, "searchMembers(): PART query_decrypt time cost=" + (end - memberListReadyForMatching) + "ms, queried count = " + memberList.size());
                    }

                    int queriedMembers = memberList.size();
                    userListOffset += queriedMembers;

                    List matchedList = EMPTY_MEMBER_LIST;

                    if (memberList != null && queriedMembers > 0) {
                        long matchStart = SystemClock.elapsedRealtime();
                        List userList = matchMembersByName(memberList, pinyinKey);
                        memberList.clear();

                        long matchEnd = SystemClock.elapsedRealtime();

                        if (QLog.isDevelopLevel()) {
                            QLog.d(LOG_TAG, 4, "searchMembers(): PART match time cost=" + (matchEnd - matchStart) + "ms, matched count = " + userList.size());
                        }

                        if (userList.size() > 0) {
                            long filterStart = SystemClock.elapsedRealtime();
                            matchedList = filterMembersByUinSet(userList);
                            userList.clear();
                            long filterEnd = SystemClock.elapsedRealtime();

                            if (QLog.isDevelopLevel()) {
                                QLog.d(LOG_TAG, 4, "searchMembers(): PART filter time cost=" + (filterEnd - filterStart) + "ms, filtered count = " + matchedList.size());
                            }

                            if (matchedList.size() <= 0) {
                                matchedList = EMPTY_MEMBER_LIST;
                            }
                        }
                    }

                    end = SystemClock.elapsedRealtime();

                    if (QLog.isDevelopLevel()) {
                        QLog.d(LOG_TAG, 4, "searchMembers(): PART time cost=" + (end - queryStart) + "ms, result count = " + matchedList.size());
                    }

                    // A pass is final when the offset reaches the row count or it read nothing.
                    // The final pass posts complete=true even with no matches; earlier passes post
                    // only when they found matches.
                    if (userListOffset >= totalMemberCount || queriedMembers == 0) {
                        postSearchResult(true, pureUserListStep, matchedList);
                        break;
                    } else if (matchedList.size() > 0) {
                        postSearchResult(false, pureUserListStep, matchedList);
                    }
                } while (true);

                end = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "searchMembers(): TOTAL time cost=" + (end - start) + "ms");
                }
            } else {
                postSearchResult(true, 0, EMPTY_MEMBER_LIST);
            }
        }
    }

    public void stopSearch() {
        searchStopped = true;
    }

    /**
     * Paged variant reading 4000 rows per pass with offset and limit. With 10000 members the
     * passes read 4000, 4000 and 2000 rows, ending at offsets 4000, 8000 and 10000. Passes 1 and 2
     * post only if they matched, and pass 3 posts complete=true.
     */
    void searchMembersPaged(String key) {
        if (isLargeCapacity2()) {
            searchStopped = false;

            int pureUserListStep = 0;

            String pinyinKey = ChnToSpell.toPinyin(key, 1);

            if (pinyinKey != null && pinyinKey.length() > 1) {
                long start = SystemClock.elapsedRealtime();
                int userListOffset = 0;
                long queryStart;
                long memberListReadyForMatching;
                long end;
                List memberList;
                long totalMemberCount = memberDao.count();
                QueryBuilder qb = memberDao.queryBuilder();

                do {
                    if (searchStopped) {
                        break;
                    }

                    pureUserListStep++;

                    queryStart = SystemClock.elapsedRealtime();
                    qb.offset(userListOffset);
                    qb.limit(4000);
                    memberListReadyForMatching = SystemClock.elapsedRealtime();
                    memberList = qb.list();
                    end = SystemClock.elapsedRealtime();

                    if (QLog.isDevelopLevel()) {
                        QLog.d(LOG_TAG, 4, "searchMembers(): PART query_decrypt time cost=" + (end - memberListReadyForMatching) + "ms, queried count = " + memberList.size());
                    }

                    int queriedMembers = memberList.size();
                    userListOffset += queriedMembers;

                    List matchedList = EMPTY_MEMBER_LIST;

                    if (queriedMembers > 0) {
                        long matchStart = SystemClock.elapsedRealtime();
                        List userList = matchMembersByName(memberList, pinyinKey);
                        memberList.clear();

                        long matchEnd = SystemClock.elapsedRealtime();

                        if (QLog.isDevelopLevel()) {
                            QLog.d(LOG_TAG, 4, "searchMembers(): PART match time cost=" + (matchEnd - matchStart) + "ms, matched count = " + userList.size());
                        }

                        if (userList.size() > 0) {
                            long filterStart = SystemClock.elapsedRealtime();
                            matchedList = filterMembersByUinSet(userList);
                            userList.clear();
                            long filterEnd = SystemClock.elapsedRealtime();

                            if (QLog.isDevelopLevel()) {
                                QLog.d(LOG_TAG, 4, "searchMembers(): PART filter time cost=" + (filterEnd - filterStart) + "ms, filtered count = " + matchedList.size());
                            }

                            if (matchedList.size() <= 0) {
                                matchedList = EMPTY_MEMBER_LIST;
                            }
                        }
                    }

                    end = SystemClock.elapsedRealtime();

                    if (QLog.isDevelopLevel()) {
                        QLog.d(LOG_TAG, 4, "searchMembers(): PART time cost=" + (end - queryStart) + "ms, result count = " + matchedList.size());
                    }

                    if (userListOffset >= totalMemberCount || queriedMembers == 0) {
                        postSearchResult(true, pureUserListStep, matchedList);
                        break;
                    } else if (matchedList.size() > 0) {
                        postSearchResult(false, pureUserListStep, matchedList);
                    }
                } while (true);

                end = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "searchMembers(): TOTAL time cost=" + (end - start) + "ms");
                }
            } else {
                postSearchResult(true, 0, EMPTY_MEMBER_LIST);
            }
        }
    }

    /**
     * Single-pass variant: it queries only members whose pinyin contains the key's first letter,
     * then prefix-matches and filters those. It posts once, as complete at step 1, and only when
     * there are matches and stopSearch has not been called. Keys of one character or less post
     * nothing.
     */
    void searchMembersByInitial(String key) {
        if (isLargeCapacity2()) {
            if (QLog.isColorLevel()){
                QLog.d(LOG_TAG, 2, "searchMembers(): enter search mStopped= "
                        + (searchStopped ? "true" : "false"));
            }

            searchStopped = false;

            String pinyinKey = ChnToSpell.toPinyin(key, 1);

            if (pinyinKey != null && pinyinKey.length() > 1) {
                long start = SystemClock.elapsedRealtime();
                long queryStart = SystemClock.elapsedRealtime();
                String firstChar = String.valueOf(pinyinKey.charAt(0));

                List memberList = queryMembersByKeyword(firstChar);

                long memberListReadyForMatching = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "searchMembers(): PART query_decrypt time cost=" + (memberListReadyForMatching - queryStart) + "ms, queried count = " + memberList.size());
                }

                int queriedMembers = memberList.size();

                List matchedList = EMPTY_MEMBER_LIST;

                if (queriedMembers > 0) {
                    long matchStart = SystemClock.elapsedRealtime();
                    List userList = matchMembersByName(memberList, pinyinKey);
                    memberList.clear();

                    long matchEnd = SystemClock.elapsedRealtime();

                    if (QLog.isDevelopLevel()) {
                        QLog.d(LOG_TAG, 4, "searchMembers(): PART match time cost=" + (matchEnd - matchStart) + "ms, matched count = " + userList.size());
                    }

                    if (userList.size() > 0) {
                        long filterStart = SystemClock.elapsedRealtime();
                        matchedList = filterMembersByUinSet(userList);
                        userList.clear();
                        long filterEnd = SystemClock.elapsedRealtime();

                        if (QLog.isDevelopLevel()) {
                            QLog.d(LOG_TAG, 4, "searchMembers(): PART filter time cost=" + (filterEnd - filterStart) + "ms, filtered count = " + matchedList.size());
                        }

                        if (matchedList.size() <= 0) {
                            matchedList = EMPTY_MEMBER_LIST;
                        }
                    }
                }

                if (QLog.isColorLevel()) {
                    QLog.d(LOG_TAG, 2, "searchMembers(): mStopped= "
                            + (searchStopped ? "true" : "false"));
                }

                if (matchedList.size() > 0 && !searchStopped) {
                    postSearchResult(true, 1, matchedList);
                }

                long end = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "searchMembers(): TOTAL time cost=" + (end - start) + "ms");
                }
            }
        }
    }

    /**
     * Holds this object's lock so the search caches are not rebuilt by two threads at once. If the
     * new key's first letter equals the cached initial, it re-matches within lastSearchCache
     * without a query. Otherwise it clears the caches and queries again, and with no cache yet it
     * starts a first search.
     */
    public void searchMembersInCache(String key) {
        synchronized (this) {
            String pinyinKey = ChnToSpell.toPinyin(key, 1);

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "searchMembersInCache, this OBJ is: " + this);
                QLog.d(LOG_TAG, 4, "searchMembersInCache, memberSearchCache is: " + memberSearchCache);
            }

            if (lastSearchCache != null) {
                boolean startSort = false;

                // An empty key skips the cache and falls through to restartSearch, where
                // startSearch returns at once on an empty pinyin key.
                if (pinyinKey.length() >= 1 &&
                        pinyinKey.charAt(0) == lastSearchCache.initial.charAt(0)) {
                    startSort = true;
                }

                if (startSort) {
                    if (QLog.isDevelopLevel()) {
                        QLog.d(LOG_TAG, 4, "searchMembers(): the same initial as last time: " + pinyinKey.charAt(0));
                    }

                    // Matches against the members whose pinyin contains the initial. Unlike
                    // startSearch, these matches are not passed through filterMembersByUinSet.
                    List userList = matchMembers(pinyinKey, lastSearchCache.members);
                    lastSearchCache.initial = String.valueOf(pinyinKey.charAt(0));

                    // A list's size is never negative, so the result is posted even when nothing
                    // matched.
                    if (userList.size() >= 0) {
                        postSearchResult(true, 1, userList);
                    }
                } else {
                    restartSearch(pinyinKey);
                }
            } else {
                startSearch(pinyinKey);
            }
        }
    }

    /**
     * Clears the cached lists before dropping them. Both lists are copies made in startSearch, so
     * lists already posted inside SearchResult objects keep their members.
     */
    public void clearSearchCache() {
        if (memberSearchCache != null && memberSearchCache.members != null) {
            memberSearchCache.members.clear();
        }
        memberSearchCache = null;

        if (lastSearchCache != null && lastSearchCache.members != null) {
            lastSearchCache.members.clear();
        }
        lastSearchCache = null;
    }

    void restartSearch(String key) {
        clearSearchCache();
        startSearch(key);
    }

    /**
     * Runs only when both caches are null, so a second call without clearSearchCache does nothing;
     * restartSearch clears them first. For key zh, it queries members whose pinyin contains z,
     * keeps them as lastSearchCache, then prefix-matches zh and filters by orgMemberUinSet.
     */
    void startSearch(String key) {
        if (isLargeCapacity2() && memberSearchCache == null && lastSearchCache == null) {
            if (QLog.isDevelopLevel()){
                QLog.d(LOG_TAG, 4, "searchMembers(): enter search mStopped= "
                        + (searchStopped ? "true" : "false"));
            }

            searchStopped = false;

            String pinyinKey = ChnToSpell.toPinyin(key, 1);

            if (TextUtils.isEmpty(pinyinKey)) {
                return;
            }

            long start = SystemClock.elapsedRealtime();
            long queryStart = SystemClock.elapsedRealtime();
            String firstChar = String.valueOf(pinyinKey.charAt(0));

            // The keyword query uses LIKE with the letter anywhere in the pinyin, not only at the
            // start. The prefix test happens later in matchMembersByName.
            List memberList = queryMembersByKeyword(firstChar);

            if (lastSearchCache == null) {
                lastSearchCache = new SearchCache(this);
            }

            // Copied before memberList is cleared below; without the copy the cache would be
            // emptied too.
            lastSearchCache.members = new ArrayList(memberList);
            lastSearchCache.initial = firstChar;

            long memberListReadyForMatching = SystemClock.elapsedRealtime();

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "searchMembers(): PART query_decrypt time cost=" + (memberListReadyForMatching - queryStart) + "ms, queried count = " + memberList.size());
            }

            int queriedMembers = memberList.size();

            List matchedList = EMPTY_MEMBER_LIST;

            if (queriedMembers > 0) {
                List userList = matchMembers(pinyinKey, memberList);
                memberList.clear();

                if (userList.size() > 0) {
                    long filterStart = SystemClock.elapsedRealtime();
                    matchedList = filterMembersByUinSet(userList);
                    userList.clear();
                    long filterEnd = SystemClock.elapsedRealtime();

                    if (QLog.isDevelopLevel()) {
                        QLog.d(LOG_TAG, 4, "searchMembers(): PART filter time cost=" + (filterEnd - filterStart) + "ms, filtered count = " + matchedList.size());
                    }

                    if (matchedList.size() <= 0) {
                        matchedList = EMPTY_MEMBER_LIST;
                    }
                }
            }

            if (memberSearchCache == null) {
                memberSearchCache = new SearchCache(this);
            }

            memberSearchCache.members = new ArrayList(matchedList);
            memberSearchCache.initial = pinyinKey;

            QLog.d(LOG_TAG, 2, "searchMembers(): mStopped= "
                    + (searchStopped ? "true" : "false"));

            // A one-letter key only primes the caches and posts nothing. Longer keys post their
            // matches unless there are none or stopSearch was called.
            if (pinyinKey.length() > 1 && matchedList.size() > 0 && !searchStopped) {
                postSearchResult(true, 1, matchedList);
            }

            long end = SystemClock.elapsedRealtime();

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "searchMembers(): TOTAL time cost=" + (end - start) + "ms");
            }
        }
    }

    /**
     * Wraps matchMembersByName with timing for the develop-level log.
     */
    private List matchMembers(String key, List members) {
        long start = SystemClock.elapsedRealtime();

        List userList = matchMembersByName(members, key);

        long timeCost = SystemClock.elapsedRealtime();

        if (QLog.isDevelopLevel()) {
            QLog.d(LOG_TAG, 4, "searchMembers(): PART match time cost=" + (timeCost - start) + "ms, matched count = " + userList.size());
        }

        return userList;
    }

    /**
     * Turns every row into a Member with memberDao.readMember at column offset 0 and drops rows
     * that read as null. A read error is logged, and the rows read so far are returned.
     */
    private List cursorToMemberList2(Cursor memberCursor) {
        long start = SystemClock.elapsedRealtime();

        int size = memberCursor.getCount();
        List result = new ArrayList(size);

        if (memberCursor != null) {
            try {
                if (memberCursor.moveToFirst()) {
                    do {
                        Member member = memberDao.readMember(memberCursor, 0);

                        if (member != null) {
                            result.add(member);
                        }
                    } while (memberCursor.moveToNext());

                    memberCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                QLog.w(LOG_TAG, 1, e.getMessage());
            }
        }

        long end = SystemClock.elapsedRealtime();

        if (QLog.isDevelopLevel()) {
            QLog.d(LOG_TAG, 4, "cursorToMemberList(): create obj time cost=" + (end - start) + "ms, queried count = " + size);
        }

        return result;
    }

    /**
     * Lower-cases the key, then tests pinyin, then mobile, then (for keys that are not all digits)
     * initials. The chain stops at the first hit, so each member is added at most once. For key
     * zs, a member with pinyin zhangsan and initials zs fails the pinyin test but matches on
     * initials. An all-digit key such as 138 never checks initials.
     */
    private List matchMembersByName(List memberList, String pinyinKey) {
        List userList = new ArrayList();

        pinyinKey = pinyinKey.toLowerCase();

        if (TextUtils.isDigitsOnly(pinyinKey)) {
            for (Object item : memberList) {
                Member member = (Member)item;
                if (member != null) {
                    String bigPinyin = member.getPinyin().toLowerCase();
                    if (!addIfPrefixMatch(userList, member, pinyinKey, bigPinyin)) {
                        String mobileNo = member.getMobile();
                        addIfPrefixMatch(userList, member, pinyinKey, mobileNo);
                    }
                }
            }
        } else {
            for (Object item : memberList) {
                Member member = (Member) item;
                if (member != null) {
                    String bigPinyin = member.getPinyin().toLowerCase();
                    if (!addIfPrefixMatch(userList, member, pinyinKey, bigPinyin)) {
                        String mobileNo = member.getMobile();
                        if (!addIfPrefixMatch(userList, member, pinyinKey, mobileNo)) {
                            String initials = member.getInitials();
                            addIfPrefixMatch(userList, member, pinyinKey, initials);
                        }
                    }
                }
            }
        }

        return userList;
    }

    /**
     * For a non-null value this is the same as value.startsWith(key). A null value never matches,
     * and an empty key matches every non-null value.
     */
    private boolean addIfPrefixMatch(List userList, Member member, String pinyinKey, String value) {
        boolean matched = false;
        int keyLength = pinyinKey.length();

        if (value != null && value.length() >= keyLength && pinyinKey.equals(value.substring(0, keyLength))) {
            userList.add(member);
            matched = true;
        }

        return matched;
    }

    private void postSearchResult(boolean complete, int step, List members) {
        SearchResult result = new SearchResult(complete, step, members);
        dispatchToObservers(MSG_SEARCH_RESULT, result);
    }

    /**
     * Keeps members whose uin parses as a long and is in orgMemberUinSet. For members 100, 200 and
     * x with the set {200}, only 200 is kept; x is logged and skipped. While the set is null, the
     * result is empty.
     */
    private List filterMembersByUinSet(List members) {
        List filteredMembers = new ArrayList();

        if (orgMemberUinSet != null) {
            for (Object item : members) {
                if (item != null) {
                    Member member = (Member)item;
                    String uin = member.getUin();
                    long longUin;

                    try {
                        longUin = Long.valueOf(uin);
                    } catch (Exception e) {
                        e.printStackTrace();
                        QLog.w(LOG_TAG, 1, e.getMessage());

                        continue;
                    }

                    if (orgMemberUinSet != null && orgMemberUinSet.contains(longUin)) {
                        filteredMembers.add(member);
                    }
                }
            }
        }

        return filteredMembers;
    }

    /**
     * Writes the row first, then replaces the cached object, then notifies, so observers reading
     * the cache see the saved member.
     */
    public void saveMember(Member member) {
        memberDao.insertOrReplace(member);
        memberCache.put(member.getUin(), member);
        notifyWhat(MSG_DATA_CHANGED);
    }

    /**
     * Writes edges only. No cache is evicted and no observer is told.
     */
    public void saveEdgeD2MList(List edgeD2MList) {
        edgeD2MDao.insertOrReplaceInTx(edgeD2MList);
    }

    public List getEdgeD2MsByUin(String uin) {
        if (!TextUtils.isEmpty(uin) && TextUtils.isDigitsOnly(uin)) {
            return edgeD2MDao.queryByUin(uin);
        } else {
            return EMPTY_EDGE_LIST;
        }
    }

    /**
     * Returns every EDGE_D2_M row of a uin that appears in more than one department. A uin in
     * departments 5 and 9 gives both of its rows; a uin in department 5 alone gives none. Query
     * errors are swallowed and leave the shared empty list.
     */
    private List queryMultiParentEdgeD2Ms() {
        long start = SystemClock.elapsedRealtime();

        Cursor edgeD2MCursor = null;
        String[] queryColumns = edgeD2MDao.getAllColumns();
        String table = "EDGE_D2_M";
        String groupBy = EdgeD2MDao.Properties.Uin.columnName;
        String having = "COUNT(" + EdgeD2MDao.Properties.DepartmentId.columnName + ") > 1";
        // Builds the inner query, which selects the Uin column grouped by Uin with a HAVING count
        // of departments above one. The outer selection keeps rows whose Uin is in that subquery.
        String tempQuery = SQLiteQueryBuilder.buildQueryString(false, table, new String[] { EdgeD2MDao.Properties.Uin.columnName },null, groupBy, having, null,null);
        String selection = EdgeD2MDao.Properties.Uin.columnName + " IN (" + tempQuery + ")";
        List edges = EMPTY_EDGE_LIST;

        try {
            edgeD2MCursor = edgeD2MDao.getDatabase().query(table, queryColumns, selection, null, null,null,null);
            if (edgeD2MCursor != null) {
                int size = edgeD2MCursor.getCount();
                edges = new ArrayList(size);

                if (edgeD2MCursor.moveToFirst()) {
                    do {
                        EdgeD2M edge = edgeD2MDao.readEdge(edgeD2MCursor, 0);
                        edges.add(edge);
                    } while (edgeD2MCursor.moveToNext());
                }

                long timeCost = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "queryMoreDepEdgeD2M(): time cost=" + (timeCost - start) + "ms");
                }
            }
        } catch (Exception e) {
        } finally {
            if (edgeD2MCursor != null) {
                edgeD2MCursor.close();
            }
        }

        return edges;
    }

    public List getMemberListOfDepartment(long deptId) {
        // The department comes from the cache, and a missing department gives the shared empty
        // list.
        Department department = (Department)departmentCache.get(deptId);
        return getMembersOfDepartment(department);
    }

    public List getMembersOfDepartment(Department department) {
        return department != null ? department.getMembers() : EMPTY_MEMBER_LIST;
    }

    public List getChildDepartments(long deptId) {
        Department department = (Department)departmentCache.get(deptId);
        return getChildDepartmentsOf(department);
    }

    public List getChildDepartmentsOf(Department department) {
        return department != null ? department.getChildDepartments() : EMPTY_DEPARTMENT_LIST;
    }

    /**
     * Returns the larger of the two newest department timestamps (the TimeDepts and TimeUsers
     * columns). With maxima 1500 and 1700 it returns 1700, which refreshOrg2 passes as the
     * incremental timestamp. A failed query counts as 0.
     */
    private long queryMaxDepartmentUid() {
        String[] deptTimeColumns = new String[] { "MAX(" + DepartmentDao.Properties.TimeDepts.columnName + ")" };
        Cursor deptTimeCursor = null;
        long deptTime = 0;
        try {
            deptTimeCursor = departmentDao
                    .getDatabase()
                    .query("DEPARTMENT", deptTimeColumns, null, null, null, null, null);
            if (deptTimeCursor != null && deptTimeCursor.moveToFirst()) {
                deptTime = deptTimeCursor.getLong(0);
            }
        } catch (Exception e) {
            deptTime = 0;
        } finally {
            if (deptTimeCursor != null) {
                deptTimeCursor.close();
            }
        }

        String[] userTimeColumns = new String[] { "MAX(" + DepartmentDao.Properties.TimeUsers.columnName + ")" };
        Cursor userTimeCursor = null;
        long userTime = 0;
        try {
            userTimeCursor = departmentDao
                    .getDatabase()
                    .query("DEPARTMENT", userTimeColumns, null, null, null, null, null);
            if (userTimeCursor != null && userTimeCursor.moveToFirst()) {
                userTime = userTimeCursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (userTimeCursor != null) {
                userTimeCursor.close();
            }
        }

        return Math.max(deptTime, userTime);
    }

    /**
     * Returns the newest Timestamp value in MEMBER, or 0 on failure. requestFirstMemberPage uses
     * it as the member sync time.
     */
    private long queryMaxMemberUin() {
        long uin = 0L;

        String[] columnStrs = new String[] { "MAX(" + MemberDao.Properties.Timestamp.columnName + ")" };
        Cursor cursor = null;

        try {
            cursor = memberDao.getDatabase().query("MEMBER", columnStrs, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                uin = cursor.getLong(0);
            }
        } catch (Exception e) {
            uin = 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return uin;
    }

    /**
     * The letter is a bound argument wrapped in percent signs, so it matches anywhere in the
     * Pinyin column. A failed query is swallowed and gives the shared empty list.
     */
    private List queryMembersByKeyword(String firstChar) {
        String selection = MemberDao.Properties.Pinyin.columnName + " LIKE ?";
        String[] selectionArgs = new String[] { "%" + firstChar + "%" };
        long start = SystemClock.elapsedRealtime();
        List members = EMPTY_MEMBER_LIST;

        Cursor memberCursor = null;
        try {
            memberCursor = memberDao.getDatabase().query("MEMBER", null, selection, selectionArgs, null, null, null);

            long timeCost = SystemClock.elapsedRealtime();

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "queryMemberFirstChar(): query time cost=" + (timeCost - start) + "ms, queried count = " + memberCursor.getCount());
            }

            if (memberCursor != null && memberCursor.getCount() > 0) {
                members = cursorToMemberList2(memberCursor);
            }
        } catch (Exception e) {
        } finally {
            if (memberCursor != null) {
                memberCursor.close();
            }
        }

        return members;
    }

    public synchronized int getPullOrgStatus() {
        return pullOrgStatus;
    }

    /**
     * Notifies MSG_PULL_STATUS only when the value actually changes, so repeated sets of the same
     * state send nothing.
     */
    public synchronized void setPullOrgStatus(int pullOrgStatus) {
        if (this.pullOrgStatus != pullOrgStatus) {
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "mPullOrgStatus change from " + this.pullOrgStatus + " to " + pullOrgStatus);
            }

            QLog.e(LOG_TAG, 1, "USER mPullOrgStatus change from " + this.pullOrgStatus + " to " + pullOrgStatus);
            this.pullOrgStatus = pullOrgStatus;
            notifyWhat(MSG_PULL_STATUS);
        }
    }

    public synchronized int getOrgStatusCode() {
        return orgStatusCode;
    }

    /**
     * Unlike setPullOrgStatus, this sends no notification. notifyOrgStatusChanged exists for
     * callers that need one.
     */
    public synchronized void setOrgStatusCode(int statusCode) {
        if (orgStatusCode != statusCode) {
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "mPullOrgStatus change from " + orgStatusCode + " to " + statusCode);
            }

            orgStatusCode = statusCode;
        }
    }

    /**
     * Sends a custom key-value event through MtaReportUtil with the failure reason. It is used
     * only by the full-download path.
     */
    private void reportFailure(String reason) {
        Properties reportInfo = new Properties();
        reportInfo.setProperty("reason", reason);
        MtaReportUtil.trackCustomKVEvent(app, "ActFullRefreshFailed", reportInfo);
    }

    /**
     * Clears the key, asks the account manager for a fresh STwxWeb key, then polls every 30 ms. It
     * returns when the callback has set the key or when the elapsed check passes 3000 ms, in which
     * case the key may still be null.
     */
    private void waitForStwxWebKey() {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "readySTwxWeb(): BEGIN");
        }

        long time = 0;
        stwxWebKey = null;
        AccountManager accountManager = (AccountManager) app.getManager(0);
        accountManager.updateSTwxWeb(new StwxWebKeyCallback(this));

        time = SystemClock.currentThreadTimeMillis();

        while (stwxWebKey == null) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
                QLog.w(LOG_TAG, 1, e.getMessage());
            }
            if (SystemClock.currentThreadTimeMillis() - time > 3000) {
                break;
            }
        }

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "readySTwxWeb(): END");
        }
    }

    /**
     * Same polling as waitForStwxWebKey, applied to sKey.
     */
    private void waitForSKey() {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "readySTwxWeb(): BEGIN");
        }

        long time = 0;
        sKey = null;
        AccountManager accountManager = (AccountManager) app.getManager(0);
        accountManager.updateSKey(new SKeyCallback(this));

        time = SystemClock.currentThreadTimeMillis();
        while (sKey == null) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
                QLog.w(LOG_TAG, 1, e.getMessage());
            }
            if (SystemClock.currentThreadTimeMillis() - time > 3000) {
                break;
            }
        }
    }

    /**
     * Reads the cached pskey for the current account and the given server from the ticket manager;
     * no network request is made here. A missing key is stored as an empty string, which sends
     * downloadFile2 down the STwxWeb path.
     */
    private void fetchPsKey(String server) {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "readyPskey(): BEGIN");
        }

        pskey = null;

        // ready pskey
        TicketManager ticketManager = (TicketManager) app.getManager(2);
        String localPskey = ticketManager.getPskey(app.getCurrentUin(), server);
        if (localPskey == null) {
            localPskey = "";
        }
        pskey = localPskey;

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "get localPskey " + (TextUtils.isEmpty(pskey) ? "" : "***"));
        }
    }

    /**
     * Full first-time sync. It is debounced against refreshFullOrg2 through the shared
     * lastFullRefreshTime, then downloads all three files and runs an incremental refresh on
     * success.
     */
    public void initFullOrg2() {
        synchronized (syncLock) {

            long currTime = SystemClock.elapsedRealtime();

            // The timestamp is updated even when the call is skipped. Calls at 0, 4000 and 8000 ms
            // run only the first, because 8000 is within 5000 ms of 4000; a call at 14000 runs.
            if (currTime - lastFullRefreshTime < 5000) {
                lastFullRefreshTime = currTime;
                return;
            }

            lastFullRefreshTime = currTime;
        }

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "initFullOrg(): BEGIN");
        }
        QLog.e(LOG_TAG, 1, "initFullOrg(): BEGIN");
        setPullOrgStatus(STATE_STARTED);
        if (isLargeCapacity2()) {
            setOrgStatusCode(STATE_CALCULATING);
        }

        fetchPsKey("b.qq.com");
        // The success flag is cleared before downloading, so if the process stops midway,
        // refreshOrg2 later sees the flag unset and repeats the full download.
        saveFullRefreshSuccess(false);

        // The pulls short-circuit in this order, licences then members then departments, so a
        // failed licence pull skips the other two.
        if (pullLicenseListFile2(pskey) && pullMemberListFile2(pskey)
                && pullDepartmentListFile2(pskey)) {
            pskey = null;
            setPullOrgStatus(STATE_COMPLETE);
            markOrgInitialized();
            // The success flag stays false when a required table is empty, so the refreshOrg2
            // below routes back to refreshFullOrg2. The 5000 ms guard stops that only if this run
            // started less than 5 seconds ago.
            if (!isDatabaseCorrupted()) {
                saveFullRefreshSuccess(true);
            }
            refreshOrg2();

            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "initFullOrg(): END");
            }
            QLog.e(LOG_TAG, 1, "initFullOrg(): END");
        } else {
            // Both keys are cleared so the next attempt reads or requests fresh ones.
            setPullOrgStatus(STATE_FAILED);
            pskey = null;
            stwxWebKey = null;
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "initFullOrg() FAILED: END");
            }
            QLog.e(LOG_TAG, 1, "initFullOrg() FAILED : END");
        }
    }

    private void markOrgInitialized() {
        SharedPreferences prefs = app.getApplication().getSharedPreferences(ORG_PREFS_PREFIX + uin, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PREF_ORG_HAS_INIT, true).commit();
    }

    /**
     * Same download sequence as initFullOrg2, but it neither sets STATE_COMPLETE nor marks the
     * organisation initialised. It records a trigger event first.
     */
    public void refreshFullOrg2() {
        synchronized (syncLock) {

            long currTime = SystemClock.elapsedRealtime();

            if (currTime - lastFullRefreshTime < 5000) {
                lastFullRefreshTime = currTime;
                return;
            }

            lastFullRefreshTime = currTime;
        }
        MtaReportUtil.trackCustomEvent(app, "ActTriggerFullRefresh");

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "refreshFullOrg(): BEGIN");
        }
        QLog.e(LOG_TAG, 1, "refreshFullOrg(): BEGIN");

        setPullOrgStatus(STATE_STARTED);
        if (isLargeCapacity2()) {
            setOrgStatusCode(STATE_CALCULATING);
        }

        fetchPsKey("b.qq.com");
        // 先把重新拉全量标记为失败，下载完所有资源文件之后才标记为成功
        saveFullRefreshSuccess(false);

        if (pullLicenseListFile2(pskey) && pullMemberListFile2(pskey)
                && pullDepartmentListFile2(pskey)) {
            pskey = null;
            if (!isDatabaseCorrupted()) {
                saveFullRefreshSuccess(true);
            }

            refreshOrg2();

            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "refreshFullOrg()  : END");
            }
            QLog.e(LOG_TAG, 1, "refreshFullOrg() : END");
        } else {
            setPullOrgStatus(STATE_FAILED);
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "refreshFullOrg() FAILED : END");
            }
            QLog.e(LOG_TAG, 1, "refreshFullOrg() FAILED: END");
            pskey = null;
            stwxWebKey = null;
        }
    }

    /**
     * commit writes synchronously, so the flag is on disk before any download starts.
     */
    private void saveFullRefreshSuccess(boolean succ) {
        SharedPreferences prefs = app.getApplication().getSharedPreferences(ORG_PREFS_PREFIX + uin, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PREF_LAST_FULL_SUCCESS, succ).commit();
    }

    /**
     * Entry point for routine refreshes, debounced to one run per 1000 ms. The timestamp also
     * moves on skipped calls, so calls at 0, 900 and 1800 ms run only the first. It then picks a
     * full or an incremental sync.
     */
    public void refreshOrg2() {
        synchronized (syncLock) {

            long currTime = SystemClock.elapsedRealtime();

            if (currTime - lastIncrementRefreshTime < 1000) {
                lastIncrementRefreshTime = currTime;
                return;
            }

            lastIncrementRefreshTime = currTime;
        }

        SharedPreferences prefs = app.getApplication().getSharedPreferences(ORG_PREFS_PREFIX + uin, Context.MODE_PRIVATE);

        // The checks run in order, so an uninitialised account goes to initFullOrg2 even if it
        // also has a failed full download recorded.
        if (!prefs.getBoolean(PREF_ORG_HAS_INIT, false)){
            // 组织架构还没有初始化，先进行初始化
            initFullOrg2();
        } else if (!prefs.getBoolean(PREF_LAST_FULL_SUCCESS, false)) {
            // 如果上次下载全量数据没有成功，则重新进行全量下载
            refreshFullOrg2();
        } else  if (!hasLocalData()) {
            // 如果本地 License 或组织架构的数据丢失，则重新下载数据到本地
            initFullOrg2();
        } else {
            MtaReportUtil.trackCustomEvent(app, "ActTriggerIncrementRefresh");

            BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
            long corpUin = accountInfo.masterUin;
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "Increment  refreshOrg(): BEGIN");
            }
            QLog.e(LOG_TAG, 1, "Increment  refreshOrg(): BEGIN");

            setPullOrgStatus(STATE_STARTED);
            if (isLargeCapacity2()) {
                setOrgStatusCode(STATE_CALCULATING);
            }

            // The newest stored department timestamp tells the server which changes to send.
            long timeStamp = queryMaxDepartmentUid();

            if (accountInfo.isLargeCapacity()) {
                QLog.e(LOG_TAG, 1, "USER getOrgListEx, LargeCapacity");
                // Offset 0 requests the first page. onGetOrgListExSuccess2 asks for later pages
                // with departmentSyncTime and the last uid received.
                businessHandler.getOrgListEx(corpUin, timeStamp, 0L);
                departmentSyncTime = timeStamp;
            } else {
                QLog.e(LOG_TAG, 1, "USER getOrgList");
                businessHandler.getOrgList(corpUin, timeStamp);
            }

            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "Increment  refreshOrg(): END");
            }
            QLog.e(LOG_TAG, 1, "Increment  refreshOrg(): END");
        }
    }

    /**
     * Requires licences, departments, member edges and members to be non-empty. EDGE_D2_D is not
     * checked.
     */
    private boolean hasLocalData() {
        return licenseDao.count() > 0 && departmentDao.count() > 0
                && edgeD2MDao.count() > 0 && memberDao.count() > 0;
    }

    public void requestDepartmentMembersById(long departmentId) {
        Department department = getDepartment(departmentId);
        requestDepartmentMembers(department);
    }

    /**
     * Only for large-capacity accounts. It asks for the department's online info, and the reply is
     * handled by onGetOrgUserOnlineInfoSuccess2 through its org_id.
     */
    void requestDepartmentMembers(Department department) {
        if (department != null && isLargeCapacity2()) {
            long departmentId = department.getId();
            businessHandler.getOrgUserOnlineInfo(departmentId, (Long[]) null);
        }
    }

    /**
     * Starts a member sync from the newest stored timestamp, with page 0 and 200 uins per page.
     * pendingMembers and memberSyncIndex are reset so the pages collected earlier are dropped.
     */
    public void requestFirstMemberPage() {
        final int perPageCount = 200;
        final int pageIndex = 0;
        BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
        memberSyncTime = queryMaxMemberUin();
        pendingMembers = null;
        memberSyncIndex = 0;
        businessHandler.getUserListEx(accountInfo.masterUin, memberSyncTime,
                pageIndex, perPageCount);
    }

    /**
     * Drops the old map so the pages that follow rebuild it; 100 uins per page.
     */
    public void requestPermissionList() {
        final int perPageCount = 100;
        final int pageIndex = 0;
        BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
        permissionMap = null;
        businessHandler.getOrgUserPermissionList(accountInfo.masterUin, pageIndex, perPageCount, null);
    }

    public LongSparseArray getDepartmentUpdates() {
        return departmentUpdates;
    }

    public LongSparseArray getPendingDepartments() {
        return pendingDepartments;
    }

    public LongSparseArray getPendingMembers() {
        return pendingMembers;
    }

    public int getMemberSyncIndex() {
        return memberSyncIndex;
    }

    public LongSparseArray getDepartmentStatus() {
        return departmentStatus;
    }

    public LongSparseArray getChangedDepartments() {
        return changedDepartments;
    }

    public void clearChangedDepartments() {
        changedDepartments = null;
    }

    public void clearDepartmentStatus() {
        departmentStatus = null;
    }

    public void initDepartmentStatus() {
        departmentStatus = new LongSparseArray();
    }

    public void initChangedDepartments(int capacity) {
        changedDepartments = new LongSparseArray(capacity);
    }

    /**
     * Stores a clone, so changes the caller later makes to its own array do not reach this model.
     */
    public void setDepartmentStatus(LongSparseArray status) {
        departmentStatus = status.clone();
    }

    /**
     * Deletes every D2D edge whose parent is one of the ids. For ids {4, 7} the clause is
     * ParentId=? OR ParentId=? with arguments "4" and "7".
     */
    private void deleteDepartmentEdgesByIds(long[] ids) {
        if (ids != null && ids.length > 0) {
            int size = ids.length;
            String[] whereArgs = new String[size];
            String whereClause = EdgeD2DDao.Properties.ParentId.columnName;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    builder.append(" OR ");
                }
                whereArgs[i] = String.valueOf(ids[i]);
                builder.append(whereClause).append("=?");
            }

            edgeD2DDao.getDatabase().delete("EDGE_D2_D", builder.toString(), whereArgs);
        }
    }

    /**
     * Deletes the edges that point to these departments as children. Each cached department also
     * has its child edges and child lists reset, so the next read rebuilds them.
     */
    private void deleteDepartmentEdgesByUid(List departmentIds) {
        if (departmentIds != null && departmentIds.size() > 0) {
            int size = departmentIds.size();
            String[] whereArgs = new String[size];
            String whereClause = EdgeD2DDao.Properties.ChildId.columnName;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                Department department = (Department)departmentCache.get(departmentIds.get(i));
                if (department != null) {
                    department.resetChildEdges();
                    department.resetChildDepartments();
                }
                if (i != 0) {
                    builder.append(" OR ");
                }
                whereArgs[i] = String.valueOf(departmentIds.get(i));
                builder.append(whereClause).append("=?");
            }

            edgeD2DDao.getDatabase().delete("EDGE_D2_D", builder.toString(), whereArgs);
        }
    }

    /**
     * 通过 id 数组在 EDGE_D2_M 数据库表中删除指定的记录
     * */
    private void deleteMemberEdgesByIds(long[] ids) {
        if (ids != null && ids.length > 0) {
            int size = ids.length;
            String[] whereArgs = new String[size];
            String whereClause = EdgeD2MDao.Properties.DepartmentId.columnName;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    builder.append(" OR ");
                }
                whereArgs[i] = String.valueOf(ids[i]);
                builder.append(whereClause).append("=?");
            }

            edgeD2MDao.getDatabase().delete("EDGE_D2_M", builder.toString(), whereArgs);
        }
    }

    /**
     * Incremental org-list reply. With no changed ids it moves on to the member stage. Otherwise
     * it records every changed id in pendingDepartments, sends the first seven as a batch to
     * getOrgInfo, and later batches go out from onGetOrgSonUserListSuccess2.
     */
    public void onGetOrgListSuccess2(boolean isSuccess, HashMap data) {
        if (isSuccess) {
            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "onGetOrgListSuccess(): isSuccess=" + isSuccess);
            }
            long[] uids = (long[]) data.get("department_uids");
            if (uids == null || uids.length <= 0) {
                setPullOrgStatus(STATE_PARSING);
                // Even with no department changes, reportChangedDepartments runs so a root
                // department with zero members still triggers a report.
                reportChangedDepartments();
                saveLastUpdateTime();
                requestFirstMemberPage();

                if (QLog.isColorLevel()) {
                    QLog.d(LOG_TAG, 2, "onGetOrgListSuccess(): uids.length = 0");
                }
            } else {
                departmentUpdates = new LongSparseArray(1);
                if (pendingDepartments == null) {
                    pendingDepartments = new LongSparseArray(1);
                }
                for (long uid : uids) {
                    Department department = getDepartment(uid);
                    pendingDepartments.put(uid, department);
                }

                BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
                // A batch of seven: with 17 pending ids the batches are 7, 7 and 3, provided each
                // reply accounts for every id in its batch.
                int updateCount = 7;

                for (int i = 0; i < updateCount; i++) {
                    if (pendingDepartments.size() > i) {
                        departmentUpdates.put(pendingDepartments.keyAt(i), pendingDepartments.valueAt(i));
                    }
                }
                businessHandler.getOrgInfo(accountInfo.masterUin, departmentUpdates);
                if (QLog.isColorLevel()) {
                    QLog.d(LOG_TAG, 2, "onGetOrgListSuccess(): uids.length = " + uids.length);
                }
            }
        } else {
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetOrgListSuccess(), Get org list failed!");
            }
            QLog.e(LOG_TAG, 1, "USER onGetOrgListSuccess(), Get org list failed!");
            setPullOrgStatus(STATE_FAILED);
            reportChangedDepartments();
        }
    }

    /**
     * Large-capacity variant. The list arrives in pages, so ids collect in pendingDepartments
     * across replies until finish is true. Only then is the first batch of seven sent to
     * getOrgInfo.
     */
    public void onGetOrgListExSuccess2(boolean isSuccess, HashMap data) {
        if (isSuccess) {
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "onGetOrgListExSuccess(): isSuccess=" + isSuccess);
            }
            boolean finish = (Boolean) data.get("finish");
            long[] uids = (long[]) data.get("department_uids");

            if (QLog.isColorLevel() && uids != null) {
                StringBuffer sb = new StringBuffer();

                for (long uid : uids) {
                    sb.append(uid).append(" ");
                }

                QLog.d(LOG_TAG, 2, "get org list uids: " + sb.toString());
            }

            if (uids == null || uids.length <= 0) {
                setPullOrgStatus(STATE_PARSING);
                reportChangedDepartments();
                saveLastUpdateTime();
                requestFirstMemberPage();

                if (QLog.isColorLevel()) {
                    QLog.d(LOG_TAG, 2, "onGetOrgListExSuccess(): uids.length = 0");
                }
                QLog.e(LOG_TAG, 1, "USER onGetOrgListExSuccess(): uids.length = 0");
            } else {
                if (departmentUpdates == null) {
                    departmentUpdates = new LongSparseArray(1);
                }
                if (pendingDepartments == null) {
                    pendingDepartments = new LongSparseArray(1);
                }
                for (long uid : uids) {
                    Department department = getDepartment(uid);
                    if (department == null) {
                        // A department missing from the cache is loaded from the DAO, so pending
                        // values are non-null for stored departments.
                        department = (Department) departmentDao.load(uid);
                    }
                    pendingDepartments.put(uid, department);
                }

                if (QLog.isColorLevel()) {
                    QLog.d(LOG_TAG, 2, "onGetOrgListExSuccess(): finish = " + finish);
                }
                BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
                if (finish) {
                    int updateCount = 7;
                    for (int i = 0; i < updateCount; i++) {
                        if (pendingDepartments.size() > i) {
                            departmentUpdates.put(pendingDepartments.keyAt(i), pendingDepartments.valueAt(i));
                        }
                    }
                    businessHandler.getOrgInfo(accountInfo.masterUin, departmentUpdates);
                } else {
                    // The next page starts after the last uid of this page and keeps the timestamp
                    // of the first request.
                    businessHandler.getOrgListEx(accountInfo.masterUin, departmentSyncTime, uids[uids.length - 1]);
                }
            }
        } else {
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetOrgListExSuccess(), Get org list failed!");
            }
            QLog.e(LOG_TAG, 1, "USER onGetOrgListExSuccess(), Get org list failed!");
            setPullOrgStatus(STATE_FAILED);
            reportChangedDepartments();
        }
    }

    /**
     * Saves the departments and D2D edges of the current batch. Every id the reply names, whether
     * deprecated, updated or unchanged, is removed from pendingDepartments. The same batch then
     * goes to getOrgSonUserList for its member edges.
     */
    public void onGetOrgInfoSuccess2(boolean isSuccess, HashMap data) {
        if (isSuccess) {
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "onGetOrgInfoSuccess(): isSuccess=" + isSuccess);
            }
            List deletedDepartments = (List) data.get("deprecated_department_uids");
            // Removes the edges pointing at deprecated departments before the new edges of updated
            // ones are saved.
            deleteDepartmentEdgesByUid(deletedDepartments);
            if (deletedDepartments != null) {
                for (int i = 0; i < deletedDepartments.size(); i++) {
                    pendingDepartments.remove((long) (Long) deletedDepartments.get(i));
                }
            }

            if (QLog.isColorLevel() && deletedDepartments != null) {
                StringBuffer sb = new StringBuffer();
                for (Object id : deletedDepartments) {
                    sb.append(((Long)id).longValue()).append(" ");
                }
                QLog.d(LOG_TAG, 2, "deprecated: " + sb.toString());
            }

            // updatedDeps
            List updatedDeps = (List) data.get("updated_departments");
            if (QLog.isColorLevel() && updatedDeps != null) {
                StringBuffer sb = new StringBuffer();
                for (Object dep : updatedDeps) {
                    Department department = (Department)dep;
                    sb.append(department.getId()).append(department.getName()).append(" ");
                }
                QLog.d(LOG_TAG, 2, "updatedDeps: " + sb.toString());
            }
            // updatedD2Ds
            List updatedD2Ds = (List) data.get("updated_d2ds");
            saveDepartmentsAndEdges(updatedDeps, updatedD2Ds);

            if (QLog.isColorLevel() && updatedD2Ds != null) {
                try {
                    StringBuffer sb = new StringBuffer();

                    for (Object oD2D : updatedD2Ds) {
                        EdgeD2D edgeD2D = (EdgeD2D) oD2D;

                        sb.append(edgeD2D.getDepartment().getId()).append(" ");
                        sb.append(edgeD2D.getDepartment().getName()).append(" ");
                        sb.append(edgeD2D.getChildId()).append(" ");
                        sb.append(edgeD2D.getParentId()).append(" ");
                        sb.append(edgeD2D.getSortOrder()).append(" ");
                    }

                    QLog.d(LOG_TAG, 2, "updatedEdgeD2Ds: " + sb.toString());
                } catch (Exception e) {}
            }

            if (updatedDeps != null) {
                for (int i = 0; i < updatedDeps.size(); i++) {
                    pendingDepartments.remove((long) ((Department) updatedDeps.get(i)).getId());
                }
            }

            List notUpdateds = (List) data.get("not_update_department_uids");

            if (QLog.isColorLevel() && notUpdateds != null) {
                StringBuffer sb = new StringBuffer();
                for (Object notUpdated : notUpdateds) {
                    sb.append(((Long) notUpdated).longValue()).append(" ");
                }
                QLog.d(LOG_TAG, 2, "notUpdateds: " + sb.toString());
            }

            if (notUpdateds != null) {
                for (int i = 0; i < notUpdateds.size(); i++) {
                    pendingDepartments.remove((long) (Long) notUpdateds.get(i));
                }
            }
            BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
            businessHandler.getOrgSonUserList(accountInfo.masterUin, departmentUpdates);
        } else {
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetOrgInfoSuccess(), Get org info failed!");
            }
            QLog.e(LOG_TAG, 1, "USER onGetOrgInfoSuccess(), Get org info failed!");
            setPullOrgStatus(STATE_FAILED);
            reportChangedDepartments();
        }
    }

    /**
     * Saves the batch's departments with their member edges and removes the named ids from
     * pendingDepartments. If ids remain, the next seven go to getOrgInfo. Otherwise the department
     * stage ends: changes are reported, the status moves to PARSING, the time is saved and member
     * sync starts.
     */
    public void onGetOrgSonUserListSuccess2(boolean isSuccess, HashMap data) {
        if (isSuccess) {
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "onGetOrgSonUserListSuccess(): isSuccess=" + isSuccess);
            }
            List deletedDepartments = (List) data.get("deprecated_department_uids");
            if (QLog.isColorLevel() && deletedDepartments != null) {
                StringBuffer sb = new StringBuffer();
                for (Object id : deletedDepartments) {
                    sb.append(((Long)id).longValue()).append(" ");
                }
                QLog.d(LOG_TAG, 2, "deprecated: " + sb.toString());
            }
            deleteDepartmentEdgesByUid(deletedDepartments);
            if (deletedDepartments != null) {
                for (int i = 0; i < deletedDepartments.size(); i++) {
                    pendingDepartments.remove((long) (Long) deletedDepartments.get(i));
                }
            }

            // updatedDeps
            List updatedDeps = (List) data.get("updated_departments");
            if (QLog.isColorLevel() && updatedDeps != null) {
                StringBuffer sb = new StringBuffer();
                for (Object dep : updatedDeps) {
                    Department department = (Department)dep;
                    sb.append(department.getId()).append(department.getName()).append(" ");
                }
                QLog.d(LOG_TAG, 2, "updatedDeps: " + sb.toString());
            }
            // updatedD2Ms
            List updatedD2Ms = (List) data.get("updated_d2ms");
            updateDepartmentsAndEdges(updatedDeps, updatedD2Ms);

            if (QLog.isColorLevel() && updatedD2Ms != null) {
                try {
                    StringBuffer sb = new StringBuffer();
                    for (Object oD2M : updatedD2Ms) {
                        EdgeD2M edgeD2M = (EdgeD2M)oD2M;
                        sb.append(edgeD2M.getDepartment().getId()).append(" ");
                        sb.append(edgeD2M.getDepartment().getName()).append(" ");
                        sb.append(edgeD2M.getMember().getUin()).append(" ");
                        sb.append(edgeD2M.getMember().getName()).append(" ");
                        sb.append(edgeD2M.getSortOrder()).append(" ");
                    }
                    QLog.d(LOG_TAG, 2, "updatedEdgeD2Ms: " + sb.toString());
                } catch (Exception e) {
                }
            }
            if (updatedDeps != null) {
                for (int i = 0; i < updatedDeps.size(); i++) {
                    pendingDepartments.remove((long) ((Department) updatedDeps.get(i)).getId());
                }
            }

            List notUpdateds = (List) data.get("not_update_department_uids");
            if (QLog.isColorLevel() && notUpdateds != null) {
                StringBuffer sb = new StringBuffer();
                for (Object notUpdated : notUpdateds) {
                    sb.append(((Long) notUpdated).longValue()).append(" ");
                }
                QLog.d(LOG_TAG, 2, "notUpdateds: " + sb.toString());
            }
            if (notUpdateds != null) {
                for (int i = 0; i < notUpdateds.size(); i++) {
                    pendingDepartments.remove((long) (Long) notUpdateds.get(i));
                }
            }
            if (departmentUpdates != null) {
                // The batch array is emptied and refilled in place for the next round, which saves
                // allocating a new one.
                departmentUpdates.clear();
            }
            if (pendingDepartments.size() > 0) {
                setPullOrgStatus(STATE_STARTED);

                int updateCount = 7;

                for (int i = 0; i < updateCount; i++) {
                    if (pendingDepartments.size() > i) {
                        departmentUpdates.put(pendingDepartments.keyAt(i), pendingDepartments.valueAt(i));
                    }
                }
                BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
                businessHandler.getOrgInfo(accountInfo.masterUin, departmentUpdates);
            } else {
                reportChangedDepartments();
                setPullOrgStatus(STATE_PARSING);
                // Set to null at the end of the stage. onGetOrgListSuccess2 allocates a new array
                // and onGetOrgListExSuccess2 re-creates it on null.
                departmentUpdates = null;
                saveLastUpdateTime();
                requestFirstMemberPage();
            }
        } else {
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetOrgSonUserListSuccess(), Get org son user list failed!");
            }
            QLog.e(LOG_TAG, 1, "USER onGetOrgSonUserListSuccess(), Get org son user list failed!");
            setPullOrgStatus(STATE_FAILED);
            reportChangedDepartments();
        }
    }

    /**
     * Applies one basic-info reply: deprecated members are deleted, updated members are saved, and
     * memberSyncIndex advances by get-size. With 450 pending uins and get-size values 200, 200 and
     * 50, the index goes 200, 400, 450; the third reply clears the pending set, and the earlier
     * ones request more.
     */
    public void onGetUserBasicInfoExSuccess2(boolean isSuccess, HashMap data) {
        if (isSuccess) {
            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "onGetUserBasicInfoExSuccess(): isSuccess=" + isSuccess);
            }
            if (QLog.isColorLevel()) {
                QLog.d("RefreshInc", 2, "RefreshInc ends at " + System.currentTimeMillis());
            }
            deleteDeprecatedMembers(data);
            updateModifiedMembers(data);
            memberSyncIndex += (Integer) data.get("get-size");
            if (memberSyncIndex == pendingMembers.size()) {
                if (pendingMembers != null) {
                    pendingMembers.clear();
                }
                pendingMembers = null;
                memberSyncIndex = 0;
            } else {
                BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
                businessHandler.getUserBasicInfoEx(accountInfo.masterUin,
                        pendingMembers);
            }
        } else {
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetUserBasicInfoExSuccess(), Get user basic info failed!");
            }
        }
    }

    /**
     * Collects one page of changed uins into pendingMembers and registers each uin that is not yet
     * a friend with the friends manager. It then requests either the next page or the basic info
     * for all collected uins.
     */
    public void onGetUserListExSuccess2(boolean isSuccess, HashMap data) {
        if (isSuccess) {
            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "onGetUserListExSuccess(): isSuccess=" + isSuccess);
            }
            long[] uins = (long[]) data.get("member_uins");
            Integer totalCountObj = (Integer) data.get("total_count");
            int totalCount = 0;
            if (totalCountObj != null) {
                totalCount = totalCountObj;
            }

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "onGetUserListExSuccess(): isSuccess=" + isSuccess
                        + ", totalCount=" + totalCount);
            }

            QLog.e(LOG_TAG, 1, "USER onGetUserListExSuccess(): isSuccess=" + isSuccess
                    + ", totalCount=" + totalCount);

            if (uins != null && uins.length > 0) {
                if (pendingMembers == null) {
                    pendingMembers = new LongSparseArray(uins.length);
                    memberSyncIndex = 0;
                    QLog.e(LOG_TAG, 1, "USER onGetUserListExSuccess(), __members = null, __membersIndex = 0");
                }

                QLog.e(LOG_TAG, 1, "USER onGetUserListExSuccess()," + "uins.length  = "
                        + uins.length + " __members.size = " + pendingMembers.size());

                for (long uin : uins) {
                    // Values stay null; only the key set matters for the basic-info requests.
                    pendingMembers.append(uin, null);
                }

                QLog.e(LOG_TAG, 1, "USER onGetUserListExSuccess()," + "uins.length  = "
                        + uins.length + " __members.size = " + pendingMembers.size());

                FriendListHandler handler = (FriendListHandler)app.getBusinessHandler(1);
                FriendsManagerImp friendsManager = (FriendsManagerImp)app.getManager(8);

                for (long uin : uins) {
                    if (!friendsManager.isFriend(String.valueOf(uin))) {
                        friendsManager.addFriend(String.valueOf(uin), 0);
                    }
                }
            }
            int size = 0;
            if (pendingMembers != null) {
                size = pendingMembers.size();
            }

            QLog.e(LOG_TAG, 1, "USER onGetUserListExSuccess(), size = " + size + " totalCount = " + totalCount);

            if (size > 0) {
                BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
                // The next page starts at the number of uins collected so far. With totalCount
                // 450, pages of 200 give offsets 200 and 400, and after the third page (450
                // collected) the basic-info request goes out.
                if (totalCount > size) {
                    businessHandler.getUserListEx(accountInfo.masterUin, memberSyncTime,
                            size, 200);
                } else {
                    businessHandler.getUserBasicInfoEx(accountInfo.masterUin, pendingMembers);
                }
            }
        } else {
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetUserListExSuccess(), Get user list failed!");
            }
            QLog.e(LOG_TAG, 1, "USER onGetUserListExSuccess(), Get user list failed!");
        }
    }

    /**
     * Merges one page of uin-to-permission pairs into permissionMap. orgPermissions is read at the
     * same index as orgUins, so both arrays must be the same length.
     */
    public void onGetOrgUserPermissionListSuccess2(boolean isSuccess, HashMap data) {
        if (isSuccess) {
            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "onGetOrgUserPermissionListSuccess(): isSuccess=" + isSuccess);
            }
            MtaReportUtil.trackCustomEvent(app, "ActKeFuForwardRequestPermissionSuccess");

            long[] orgUins = (long[]) data.get("get_org_uin_list");
            long[] orgPermissions = (long[]) data.get("get_org_permission_list");
            Integer totalCountTemp = (Integer) data.get("total_count");
            int totalCount = totalCountTemp != null ? totalCountTemp.intValue() : 0;
            Integer currentCountTemp = (Integer) data.get("current_count");
            int currentCount = currentCountTemp != null ? currentCountTemp.intValue() : 0;
            Integer reqStartTemp = (Integer) data.get("req_start");
            int reqStart = reqStartTemp != null ? reqStartTemp.intValue() : 0;
            Integer reqCountTemp = (Integer) data.get("req_count");
            int reqCount = reqCountTemp != null ? reqCountTemp.intValue() : 0;
            long[] errUins = (long[]) data.get("get_org_user_permission_request_uin_list");

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "onGetOrgUserPermissionListSuccess(): isSuccess=" + isSuccess
                        + ", totalCount=" + totalCount + ", currentCount=" + currentCount);
            }

            if (orgUins != null && orgUins.length > 0) {
                int length = orgUins.length;

                if (permissionMap == null) {
                    permissionMap = new HashMap(length);
                }

                for (int index = 0; index < length; index++) {
                    permissionMap.put(orgUins[index], orgPermissions[index]);
                }
            }
            // 没有出错的 uin，且本页已拉满时，继续拉取下一页组织架构用户权限列表
            if ((errUins == null || errUins.length == 0) && reqCount != 0 && reqCount <= currentCount) {
                BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
                businessHandler.getOrgUserPermissionList(accountInfo.masterUin, permissionMap.size(), 100, null);
            }
        } else {
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetOrgUserPermissionListSuccess(), Get user list failed!");
            }
            MtaReportUtil.trackCustomEvent(app, "ActKeFuForwardRequestPermissionFail");
        }
    }

    /**
     * Applies online info either to all members of a department (org_id > 0, then notifies
     * MSG_DEPT_ONLINE_INFO) or to the members named in param_1, which sends no notification. In
     * both cases the changed members are saved and re-cached.
     */
    public void onGetOrgUserOnlineInfoSuccess2(boolean isSuccess, Bundle data) {
        if (isSuccess) {
            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "onGetOrgUserOnlineInfoSuccess(): isSuccess=" + isSuccess);
            }
            long deptId = data.getLong("org_id");
            long[] uins = data.getLongArray("param_1");
            ArrayList onlineInfoList = data.getParcelableArrayList("param_2");

            LongSparseArray onlineInfos = null;

            if (onlineInfoList != null && onlineInfoList.size() > 0) {
                onlineInfos = new LongSparseArray(onlineInfoList.size());

                for (Object info : onlineInfoList) {
                    BmqqOrgUserOnlineInfo onlineInfo = (BmqqOrgUserOnlineInfo)info;
                    onlineInfos.put(onlineInfo.uin, onlineInfo);
                }

                // The incoming list is cleared after its entries are moved into the
                // LongSparseArray keyed by uin.
                onlineInfoList.clear();
            }

            if (deptId > 0) {
                List members = getMemberListOfDepartment(deptId);
                if (QLog.isColorLevel()) {
                    if (members != null) {
                        StringBuilder builder = new StringBuilder();
                        for (Object mem : members) {
                            Member member = (Member)mem;
                            builder.append(member.getUin()).append(" ");
                            builder.append(member.getName()).append(" ");
                        }
                        QLog.d(LOG_TAG, 2, "onGetOrgUserOnlineInfoSuccess " + builder.toString());
                    }
                }

                applyOnlineInfo(onlineInfos, members);

                if (members != null && members.size() > 0) {
                    memberDao.insertOrReplaceInTx(members);
                    // The department's cached object is removed so the next lookup does not return
                    // the Department that held the members before this update.
                    departmentCache.remove(deptId);

                    for (Object mem : members) {
                        Member member = (Member)mem;
                        memberCache.put(member.getUin(), member);
                    }
                }

                dispatchToObservers(MSG_DEPT_ONLINE_INFO, Long.valueOf(deptId));
            } else if (uins != null && uins.length > 0) {
                List members = new ArrayList(uins.length);

                for (long uin : uins) {
                    Member member = getMemberByUin(String.valueOf(uin));
                    if (member != null) {
                        members.add(member);
                    }
                }

                applyOnlineInfo(onlineInfos, members);

                if (members != null && members.size() > 0) {
                    memberDao.insertOrReplaceInTx(members);
                    for (Object mem : members) {
                        Member member = (Member)mem;
                        memberCache.put(member.getUin(), member);
                    }
                }
            }
        } else {
            notifyWhat(MSG_ONLINE_INFO_FAILED);
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetOrgUserOnlineInfoSuccess(), Get org user online info failed!");
            }
            QLog.e(LOG_TAG, 1, "USER onGetOrgUserOnlineInfoSuccess(), Get org user online info failed!");
        }
    }

    /**
     * Members found in the map get its status and rank and are marked online. All others, or
     * everyone when the map is null or empty, are set offline with status 0 and rank 0.
     */
    private void applyOnlineInfo(LongSparseArray onlineInfoMap, List members) {
        if (onlineInfoMap != null && onlineInfoMap.size() > 0) {
            for (Object mem : members) {
                Member member = (Member)mem;
                // Long.valueOf throws on a uin that is not numeric, so a member with such a uin
                // stops the loop.
                BmqqOrgUserOnlineInfo onlineInfo = (BmqqOrgUserOnlineInfo)onlineInfoMap.get(Long.valueOf(member.getUin()).longValue());
                if (onlineInfo != null) {
                    member.setOnlineStatus(onlineInfo.status);
                    member.setRank(onlineInfo.rank);
                    member.setOnline(true);
                } else {
                    member.setOnlineStatus((byte)0);
                    member.setRank(0);
                    member.setOnline(false);
                }
            }
        } else {
            for (Object mem : members) {
                Member member = (Member)mem;
                member.setOnlineStatus((byte)0);
                member.setRank(0);
                member.setOnline(false);
            }
        }
    }

    /**
     * Saves the non-null departments held in departmentStatus and notifies MSG_DATA_CHANGED.
     * departmentsChanged is cleared only when departmentStatus had entries. On failure observers
     * get MSG_STATUS_FAILED.
     */
    public void onGetOrgStatusSuccess2(boolean isSuccess, HashMap data) {
        if (isSuccess) {
            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "onGetOrgStatusSuccess(): isSuccess=" + isSuccess);
            }

            if (departmentStatus != null && departmentStatus.size() > 0) {
                int size = departmentStatus.size();
                List departments = new ArrayList(size);

                for (int i = 0; i < size; i++) {
                    Department department = (Department)departmentStatus.valueAt(i);
                    if (department != null) {
                        departments.add(department);
                    }
                }

                if (QLog.isColorLevel() && departments != null) {
                    StringBuffer sb = new StringBuffer();
                    for (Object dep : departments) {
                        Department department = (Department)dep;
                        sb.append(department.getName()).append(department.getOnlineCount())
                                .append(" ");
                        sb.append(department.getMemberCount()).append(" ");
                        sb.append(department.getTotalMemberCount()).append(" ");
                    }
                    QLog.d(LOG_TAG, 2, "getOrgStatus" + sb.toString());
                }
                if (departments.size() > 0) {
                    departmentDao.insertOrReplaceInTx(departments);
                    notifyWhat(MSG_DATA_CHANGED);
                }

                departmentsChanged = false;
            }
        } else {
            notifyWhat(MSG_STATUS_FAILED);
            if (QLog.isColorLevel()) {
                QLog.w(LOG_TAG, 2, "onGetOrgStatusSuccess(), Get org info failed!");
            }
            QLog.e(LOG_TAG, 1, "USER onGetOrgStatusSuccess(), Get org info failed!");
        }
    }

    /**
     * Deletes department rows by their Long keys in one transaction and removes each id from the
     * department cache.
     */
    private void deleteDepartments(List departmentIds) {
        if (departmentIds != null && departmentIds.size() > 0) {
            departmentDao.deleteByKeyInTx(departmentIds);
            for (Object deptId : departmentIds) {
                departmentCache.remove((Long)deptId);
            }
        }
    }

    /**
     * Saves changed departments and replaces their outgoing D2D edges. Each saved department
     * replaces the cached one, and its parent's cached child edge is pointed at the new object.
     * The department's old edges are deleted and the new ones inserted, so a child that moved out
     * of a department no longer appears under it.
     */
    private void saveDepartmentsAndEdges(List departments, List edgesD2D) {
        if (departments != null) {
            int size = departments.size();
            if (size > 0) {
                departmentDao.insertOrReplaceInTx(departments);
                // update cache
                for (Object dep : departments) {
                    Department department = (Department)dep;
                    departmentCache.put(department.getId(), department);
                    if (department.getParent() != null) {
                        Department parDep = (Department)departmentCache.get(department.getParent().getId());
                        // update the parent's child edge that points to this department
                        if (parDep != null) {
                            List<EdgeD2D> temp = parDep.getChildEdges();
                            if (temp != null && temp.size() > 0) {
                                for (int i = 0; i < temp.size(); i++) {
                                    if (temp.get(i).getChildId() == department.getId()) {
                                        temp.get(i).setChildDepartment(department);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                for (Object dep : departments) {
                    Department department = (Department)dep;
                    department.resetDepartmentRelations();
                }

                long[] deleteIds = new long[size];
                for (int i = 0; i < size; i++) {
                    deleteIds[i] = ((Department)departments.get(i)).getId();
                }

                // The deletion runs before the insertion; in the reverse order, the freshly
                // inserted edges of these parents would be deleted.
                deleteDepartmentEdgesByIds(deleteIds);

                if (edgesD2D != null && edgesD2D.size() > 0) {
                    edgeD2DDao.insertOrReplaceInTx(edgesD2D);
                    // For each new edge, the cached department at the edge's child id has its
                    // child edges and child lists reset, so they reload from the new rows.
                    for (Object d2d : edgesD2D) {
                        EdgeD2D edge = (EdgeD2D)d2d;
                        long departmentId = edge.getChildId();
                        Department childDep = (Department)departmentCache.get(departmentId);
                        if (childDep != null) {
                            childDep.resetChildEdges();
                            childDep.resetChildDepartments();
                        }
                    }
                    // Only large-capacity accounts collect the changed departments and their
                    // ancestors for the later status request.
                    if (isLargeCapacity2()) {
                        collectChangedDepartments(edgesD2D, null);
                    }
                }
                departmentsChanged = true;
            }
        }
    }

    /**
     * Same cache handling as saveDepartmentsAndEdges, but for member edges. The member lists of
     * the saved departments are reset, every EDGE_D2_M row of those departments is deleted, and
     * the new edges are inserted. An EdgeUpdateTask is then registered with the app.
     */
    private void updateDepartmentsAndEdges(List departments, List edgesD2M) {
        if (departments != null) {
            int size = departments.size();
            if (size > 0) {
                departmentDao.insertOrReplaceInTx(departments);
                // update cache
                for (Object dep : departments) {
                    Department department = (Department)dep;
                    departmentCache.put(department.getId(), department);
                    if (department.getParent() != null) {
                        Department parDep = (Department)departmentCache.get(department.getParent().getId());
                        // update the parent's child edge that points to this department
                        if (parDep != null) {
                            List<EdgeD2D> temp = parDep.getChildEdges();
                            if (temp != null && temp.size() > 0) {
                                for (int i = 0; i < temp.size(); i++) {
                                    if (temp.get(i).getChildId() == department.getId()) {
                                        temp.get(i).setChildDepartment(department);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                for (Object dep : departments) {
                    Department department = (Department)dep;
                    department.resetMembers();
                }

                long[] deleteIds = new long[size];
                for (int i = 0; i < size; i++) {
                    deleteIds[i] = ((Department)departments.get(i)).getId();
                }

                deleteMemberEdgesByIds(deleteIds);

                edgeD2MDao.insertOrReplaceInTx(edgesD2M);
                app.addAppListener(new EdgeUpdateTask(this));

                if (isLargeCapacity2()) {
                    collectChangedDepartments(null, edgesD2M);
                }
                departmentsChanged = true;
            }
        }
    }

    /**
     * The cache is keyed by the plain uin while MEMBER is keyed by the encoded uin, so each uin is
     * used in both forms.
     */
    private void deleteDeprecatedMembers(HashMap data) {
        String[] uins = (String[]) data.get("deprecated_member_uins");

        if (uins != null && uins.length > 0) {
            List uinNoList = new ArrayList(uins.length);
            for (String uin : uins) {
                uinNoList.add(SecurityUtile.encodeUin(uin));
                memberCache.remove(uin);
            }

            memberDao.deleteByKeyInTx(uinNoList);
        }
    }

    /**
     * Saves updated members, then for each one resets the member lists of its departments and
     * re-caches those departments and the member. On large-capacity accounts this marks
     * orgStatusCode ready.
     */
    private void updateModifiedMembers(HashMap data) {
        List members = (List) data.get("updated_members");

        if (QLog.isColorLevel() && members != null) {
            StringBuilder builder = new StringBuilder();
            for (Object mem : members) {
                Member member = (Member)mem;
                builder.append(member.getUin()).append(" ");
                builder.append(member.getName()).append(" ");
            }
            QLog.d(LOG_TAG, 2, "updateModifiedMember " + builder.toString());
        }

        if (members != null && members.size() > 0){

            memberDao.insertOrReplaceInTx(members);

            for (Object mem : members) {
                Member member = (Member)mem;
                if (member != null) {
                    List departments = member.getDepartments();
                    for (Object dept : departments) {
                        Department department = (Department)dept;
                        if (department != null) {
                            department.resetMembers();
                            departmentCache.put(department.getId(), department);
                        }
                    }
                    memberCache.put(member.getUin(), member);
                }
            }

            if (isLargeCapacity2()) {
                setOrgStatusCode(STATE_READY);
            }

            notifyWhat(MSG_DATA_CHANGED);
        }
    }

    /**
     * Stores the server's clock rather than the device clock.
     */
    private void saveLastUpdateTime() {
        SharedPreferences prefs = app.getApplication().getSharedPreferences(ORG_PREFS_PREFIX + uin, Context.MODE_PRIVATE);
        prefs.edit().putLong(PREF_LAST_UPDATE_TIME, MessageCache.getServerTime()).commit();
    }

    /**
     * Returns null when the key was never written, which the parse methods treat as failure.
     */
    private String getPrefString(String key) {
        SharedPreferences prefs = context.getSharedPreferences(ORG_PREFS_PREFIX + uin, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    /**
     * Records the name of the last downloaded file for a type. Null, empty, the temporary download
     * name and an unknown type are ignored.
     */
    private void saveLastFileName(int type, String fileName) {
        String prefKey = null;
        switch (type) {
            case TYPE_LICENSE: {
                prefKey = PREF_LAST_LICENSE_FILE;
                break;
            }
            case TYPE_DEPARTMENT: {
                prefKey = PREF_LAST_DEP_FILE;
                break;
            }
            case TYPE_MEMBER: {
                prefKey = PREF_LAST_MEMBER_FILE;
                break;
            }
        }

        if (prefKey != null && fileName != null && fileName.length() > 0
                && !fileName.equals(DOWNLOADING_FILE_NAME)) {
            SharedPreferences prefs = context.getSharedPreferences(ORG_PREFS_PREFIX + uin, Context.MODE_PRIVATE);
            prefs.edit().putString(prefKey, fileName).commit();
        }
    }

    /**
     * Returns 0 for an unknown type or a missing key.
     */
    private long getLastFileLength(int type) {
        long length = 0;
        String prefKey = null;
        switch (type) {
            case TYPE_LICENSE: {
                prefKey = PREF_LAST_LICENSE_FILE_LEN;
                break;
            }
            case TYPE_DEPARTMENT: {
                prefKey = PREF_LAST_DEP_FILE_LEN;
                break;
            }
            case TYPE_MEMBER: {
                prefKey = PREF_LAST_MEMBER_FILE_LEN;
                break;
            }
        }
        if (prefKey != null) {
            SharedPreferences prefs = context.getSharedPreferences(ORG_PREFS_PREFIX + uin, Context.MODE_PRIVATE);
            length = prefs.getLong(prefKey, 0);
        }
        return length;
    }

    private void saveLastFileLength(int type, long len) {
        String prefKey = null;
        switch (type) {
            case TYPE_LICENSE: {
                prefKey = PREF_LAST_LICENSE_FILE_LEN;
                break;
            }
            case TYPE_DEPARTMENT: {
                prefKey = PREF_LAST_DEP_FILE_LEN;
                break;
            }
            case TYPE_MEMBER: {
                prefKey = PREF_LAST_MEMBER_FILE_LEN;
                break;
            }
        }
        SharedPreferences prefs = context.getSharedPreferences(ORG_PREFS_PREFIX + uin, Context.MODE_PRIVATE);
        prefs.edit().putLong(prefKey, len).commit();
    }

    /**
     * Deletes the named file from the app's files directory if it exists. The preference still
     * names it, so the next parse fails at openFileInput until a download records a new name.
     */
    private void deleteInvalidFile2(String fileName) {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "deleteInvalidFile(): BEGIN");
        }
        QLog.e(LOG_TAG, 1, "USER deleteInvalidFile(): BEGIN");
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(context.getFilesDir(), fileName);
            if (file.exists()) {
                file.delete();
            }
        }
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "deleteInvalidFile(): END");
        }
        QLog.e(LOG_TAG, 1, "USER deleteInvalidFile(): END");
    }

    /**
     * Downloads and parses the licence file. A parse failure reports the reason and deletes the
     * recorded file. RESULT_NOT_MODIFIED counts as success unless the LICENSE table is empty, in
     * which case the local file is parsed again.
     */
    boolean pullLicenseListFile2(String skey) {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "pullLicenseListFile(): BEGIN");
        }
        BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
        String localFileName = getPrefString(PREF_LAST_LICENSE_FILE);
        int result = downloadFile2(Long.valueOf(uin), accountInfo.masterUin, skey,
                TYPE_LICENSE, localFileName);
        boolean succ = false;
        if (result == RESULT_DOWNLOADED || (result == RESULT_NOT_MODIFIED && licenseDao.count() == 0)) {
            succ = parseLicenseListFile2();
            if (!succ) {
                reportFailure("parse License Failed");
                QLog.e(LOG_TAG, 1, "USER parse License Failed");
                // 解析失败时删除下载的文件
                deleteInvalidFile2(getPrefString(PREF_LAST_LICENSE_FILE));
            }
        } else if (result != RESULT_NOT_MODIFIED) {
            if (result == RESULT_FAILED) {
                reportFailure("download License Failed");
                QLog.e(LOG_TAG , 1 , "USER download License Failed");
                app.runOnUiThread(new LicenseFailToast(this));
            }
            succ = false;
        } else {
            succ = true;
        }

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "pullLicenseListFile(): END");
        }
        return succ;
    }

    /**
     * Parses when the file was downloaded, or when it was not modified but no departments are
     * stored. It also parses whenever either edge table is empty, whatever the download result, so
     * a failed download with empty edge tables re-parses the file named in preferences.
     */
    boolean pullDepartmentListFile2(String skey) {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "pullDepartmentListFile(): BEGIN");
        }
        BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
        String localFileName = getPrefString(PREF_LAST_DEP_FILE);
        int result = downloadFile2(Long.valueOf(uin), accountInfo.masterUin, skey,
                TYPE_DEPARTMENT, localFileName);
        boolean succ = false;
        if (result == RESULT_DOWNLOADED || (result == RESULT_NOT_MODIFIED && departmentDao.count() == 0)
                || edgeD2DDao.count() == 0 || edgeD2MDao.count() == 0) {
            succ = parseDepartmentListFile2();
            if (!succ) {
                reportFailure("parse Department Failed");
                QLog.e(LOG_TAG, 1, "USER parse Department Failed");
                deleteInvalidFile2(getPrefString(PREF_LAST_DEP_FILE));
            }
        } else if (result != RESULT_NOT_MODIFIED) {
            if (result == RESULT_FAILED) {
                reportFailure("download Department Failed");
                QLog.e(LOG_TAG , 1 , "USER download Department Failed");
                app.runOnUiThread(new DepartmentFailToast(this));
            }
            succ = false;
        } else {
            succ = true;
        }

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "pullDepartmentListFile(): END");
        }
        return succ;
    }

    /**
     * Same rules as the licence pull, applied to the member file and the MEMBER table.
     */
    boolean pullMemberListFile2(String skey) {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "pullMemberListFile(): BEGIN");
        }
        BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
        String localFileName = getPrefString(PREF_LAST_MEMBER_FILE);
        int result = downloadFile2(Long.valueOf(uin), accountInfo.masterUin, skey,
                TYPE_MEMBER, localFileName);
        boolean succ = false;
        if (result == RESULT_DOWNLOADED || (result == RESULT_NOT_MODIFIED && memberDao.count() == 0)) {
            succ = parseMemberListFile2();
            if (!succ) {
                reportFailure("parse Member Failed");
                QLog.e(LOG_TAG, 1, "USER parse Member Failed");
                deleteInvalidFile2(getPrefString(PREF_LAST_MEMBER_FILE));
            }
        } else if (result != RESULT_NOT_MODIFIED) {
            if (result == RESULT_FAILED) {
                reportFailure("download Member Failed");
                QLog.e(LOG_TAG , 1 , "USER download Member Failed");
                app.runOnUiThread(new MemberFailToast(this));
            }
            succ = false;
        } else {
            succ = true;
        }
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "pullMemberListFile(): END");
        }
        return succ;
    }

    /**
     * Downloads one file into the temporary name and returns RESULT_DOWNLOADED or RESULT_FAILED. A
     * non-empty key is sent as a p_skey cookie to the mobile-call URL. An empty key makes it wait
     * for a STwxWeb key and put that key in a file-transfer URL.
     */
    private int downloadFile2(long accountUin, long corpUin, String skey, int fileType,
                              String reqFileName) {
        String targetUrl;
        File reqFile;

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "downloadFile(): BEGIN: accountUin = " + accountUin + ", corpUin = " + corpUin
                    + ", skey" + (TextUtils.isEmpty(skey) ? "" : "***") + ", fileType = " + fileType + ", reqFileName = " + reqFileName);
        }

        QLog.e(LOG_TAG, 1, "USER downloadFile(): BEGIN fileType = " + fileType + ", reqFileName = " + reqFileName);

        if (!TextUtils.isEmpty(reqFileName)) {
            new File(context.getFilesDir(), reqFileName);
        }
        reqFile = new File(context.getFilesDir(), DOWNLOADING_FILE_NAME);

        int result = RESULT_FAILED;
        byte isTestEnv;
        BmqqAccountInfo info = app.getBmqqAccountInfo();
        if (info == null) {
            isTestEnv = 0;
        } else {
            isTestEnv = info.env;
        }

        long start = SystemClock.elapsedRealtime();
        DownloadInfo downInfo;

        if (!TextUtils.isEmpty(skey)) {
            targetUrl = BmqqUrlBuilder.buildMobileCallUrl(accountUin, fileType, isTestEnv);
            downInfo = new DownloadInfo(targetUrl, reqFile, 0);

            if (QLog.isColorLevel() && reqFile != null) {
                QLog.d(LOG_TAG, 2, "downloadFile pskey" + " targetUrl is " + targetUrl + " reqFile is " + reqFile);
            }

            BasicCookieStore cookieStore = new BasicCookieStore();
            // The cookie expires 28800000 ms, which is 8 hours, after now.
            long expireTimeMilli = System.currentTimeMillis() + 28800000L;
            BasicClientCookie pSKeyCookie = new BasicClientCookie("p_skey", skey);

            pSKeyCookie.setDomain(".b.qq.com");
            pSKeyCookie.setPath("/");
            pSKeyCookie.setExpiryDate(new Date(expireTimeMilli));

            cookieStore.addCookie(pSKeyCookie);

            // HttpDownloadUtil.download returns 0 on success; any other value leaves result at
            // RESULT_FAILED.
            int httpResp = HttpDownloadUtil.download(app, downInfo, null, cookieStore);
            if (httpResp == 0) {
                result = RESULT_DOWNLOADED;
            }
        } else {
            QLog.e(LOG_TAG, 1, "USER pskey is null, we use STwxWeb key");
            waitForStwxWebKey();
            targetUrl = BmqqUrlBuilder.buildFileTransferUrl(accountUin, corpUin, stwxWebKey, fileType, "",
                    0L, isTestEnv, VersionUtility.getVersionName(context));

            if (QLog.isColorLevel() && reqFile != null) {
                QLog.d(LOG_TAG, 2, "downloadFile stwxwebkey" + " targetUrl is " + targetUrl + " reqFile is " + reqFile);
            }

            downInfo = new DownloadInfo(targetUrl, reqFile, 0);

            int httpResp = HttpDownloadUtil.download(app, downInfo, null);
            if (httpResp == 0) {
                result = RESULT_DOWNLOADED;
            } else {
                result = RESULT_FAILED;
            }
        }
        if (result == RESULT_DOWNLOADED) {
            // The name recorded is that of downInfo.file after the download. saveLastFileName
            // ignores the temporary name, so the preference changes only when the download left a
            // different name there.
            String disposition = downInfo.file.getName();
            if (disposition == null) {
                if (QLog.isColorLevel()) {
                    QLog.e(LOG_TAG, 2, "resFileName is null. Please web server fix it.");
                }
                QLog.e(LOG_TAG, 1, "USER resFileName is null. Please web server fix it.");
                result = RESULT_FAILED;
            } else {
                saveLastFileName(fileType, disposition);
                if (QLog.isColorLevel()) {
                    QLog.d(LOG_TAG, 2, "downloadFile(): END: resFileName = " + disposition);
                }
                if (disposition.equals(reqFileName)) {
                }

                long end = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "downloadFile(): cost=" + (end - start) + "ms");
                }

                result = RESULT_DOWNLOADED;
            }
        }
        return result;
    }

    /**
     * Reads the gzipped licence file, which is not encrypted. The header is four little-endian
     * ints: magic, header length, one skipped int, and the uin count. The rest of the header is
     * skipped, then count unsigned uins are read, licenseUinSet is replaced, observers are told,
     * and the set is written to the database.
     */
    private boolean parseLicenseListFile2() {
        long start = SystemClock.elapsedRealtime();

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "parseLicenseListFile(): BEGIN");
        }
        String fileName = getPrefString(PREF_LAST_LICENSE_FILE);
        FileInputStream fis;
        try {
            // A null or missing file name lands in this catch and returns false.
            fis = context.openFileInput(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            QLog.w(LOG_TAG, 1, e.getMessage());
            return false;
        }
        try {
            GZIPInputStream unZipInputStream = new GZIPInputStream(fis, 20 * 1024);
            byte[] intBytes = new byte[4];
            long magic = 0;
            unZipInputStream.read(intBytes);
            magic = bytesToInt(intBytes) & UINT32_MASK;
            if (LICENSE_FILE_MAGIC != magic) {
                if (QLog.isColorLevel()) {
                    QLog.e(LOG_TAG, 2, "License file's begin mask: " + magic + "!= "
                            + LICENSE_FILE_MAGIC);
                }
                QLog.e(LOG_TAG, 1, "USER License file's begin mask: " + magic + "!= "
                        + LICENSE_FILE_MAGIC);
                unZipInputStream.close();
                return false;
            }
            unZipInputStream.read(intBytes);
            int totalLen = bytesToInt(intBytes);
            unZipInputStream.read(intBytes);
            unZipInputStream.read(intBytes);
            int size = bytesToInt(intBytes);
            // Skips whatever header follows the 16 bytes already read: a header length of 20 skips
            // 4 bytes and a length of 16 skips none.
            unZipInputStream.skip(totalLen - 16);

            if (size < MAX_LICENSE_COUNT) {
                SparseLongSet licenseUIns = new SparseLongSet(size);
                for (int i = 0; i < size; ++i) {
                    unZipInputStream.read(intBytes);
                    licenseUIns.add(bytesToInt(intBytes) & UINT32_MASK);
                }
                long end = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "parseLicenseListFile(): cost=" + (end - start) + "ms");
                }

                // The in-memory set is replaced and announced before the database write, so
                // readers see the new licences even while insertLicenseToDb runs.
                licenseUinSet = licenseUIns;

                if (QLog.isColorLevel()) {
                    QLog.d(LOG_TAG, 2, "parseLicenseListFile, License list file size " + licenseUinSet.size());
                }

                notifyWhat(MSG_LICENSE_CHANGED);

                insertLicenseToDb();
            }
            unZipInputStream.close();
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "parseLicenseListFile(): END");
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            QLog.w(LOG_TAG, 1, e.getMessage());
            return false;
        }
    }

    /**
     * Decrypts, unzips and parses the department file, clears the old data in one transaction,
     * then inserts departments, D2D edges and D2M edges group by group. A null name, unreadable
     * file, empty buffer or bad proto returns false.
     */
    private boolean parseDepartmentListFile2() {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "parseDepartmentListFile(): BEGIN");
        }
        String fileName = getPrefString(PREF_LAST_DEP_FILE);
        if (fileName == null) {
            reportFailure("Dep localFileName is NULL");
            QLog.e(LOG_TAG, 1, "USER Dep localFileName is NULL");
            return false;
        }
        FileInputStream fis;
        try {
            fis = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            QLog.w(LOG_TAG, 1, e.getMessage());
            return false;
        }
        byte[] bufferData = readFileBytes(fis);

        if (bufferData == null || bufferData.length <= 0) {
            return false;
        }
        BmqqProto.DeptListProto pbDeptList = new BmqqProto.DeptListProto();
        try {
            long start = SystemClock.elapsedRealtime();

            pbDeptList = (BmqqProto.DeptListProto) pbDeptList.mergeFrom(bufferData);

            long end = SystemClock.elapsedRealtime();

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "parseDepartmentListFile(): parse pb cost=" + (end - start) + "ms");
            }

            List deptList = pbDeptList.deptItem.get();

            // After get() the item list is held here, and the proto is cleared.
            pbDeptList.clear();

            int size = deptList.size();
            // An empty list returns false before the delete step, so the store keeps its old
            // departments.
            if (deptList != null && size > 0) {
                final int groupSize = 256;
                int groupNum = size / groupSize;
                int remainder = size % groupSize;

                start = SystemClock.elapsedRealtime();

                daoSession.runInTx(new DepartmentDeleteTask(this));

                end = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "parseDepartmentListFile(): delete cost=" + (end - start) + "ms");
                }

                start = SystemClock.elapsedRealtime();

                // Groups of 256: 600 departments give 2 full groups plus one of 88. Fewer than 256
                // take the single-pass branch below.
                if (groupNum > 0) {
                    List departList = new ArrayList(groupSize);
                    List depD2dEdgeList = new ArrayList(groupSize);
                    List depD2mEdgeList = new ArrayList();
                    int[] nextIndex = { 0, 0, 0 };

                    if (remainder > 0) {
                        groupNum++;
                    }

                    for (int i = 0; i < groupNum; i++) {
                        long tempStart = SystemClock.elapsedRealtime();

                        // Write positions restart at zero for each group, because the lists were
                        // emptied by the sublist clears at the end of the previous group.
                        Arrays.fill(nextIndex, 0);
                        for (int ind = i * groupSize; ind < (i + 1) * groupSize && ind < size; ind++) {
                            BmqqProto.DeptListProto.DeptInfoProto deptItem = (BmqqProto.DeptListProto.DeptInfoProto)deptList.get(ind);
                            // Each proto item is dropped from the list once copied, so items
                            // already copied need not stay in memory while the rest of the file is
                            // processed.
                            deptList.set(ind, null);
                            copyDepartmentToList(departList, depD2dEdgeList, depD2mEdgeList, deptItem, nextIndex);
                        }

                        long tempEnd = SystemClock.elapsedRealtime();

                        if (QLog.isDevelopLevel()) {
                            QLog.d(LOG_TAG, 4, "parseDepartmentListFile(): PART copy cost=" + (tempEnd - tempStart) + "ms");
                        }

                        tempStart = SystemClock.elapsedRealtime();

                        // Only the filled prefix of each list is inserted. Clearing a subList
                        // removes those entries from the backing list, which leaves it empty for
                        // the next group.
                        List insertDepList = departList.subList(0, nextIndex[0]);
                        List insertEdgeList = depD2dEdgeList.subList(0, nextIndex[1]);
                        List insertD2MEdgeList = depD2mEdgeList.subList(0, nextIndex[2]);

                        departmentDao.insertOrReplaceInTx(insertDepList);
                        edgeD2DDao.insertOrReplaceInTx(insertEdgeList);
                        edgeD2MDao.insertOrReplaceInTx(insertD2MEdgeList);

                        insertDepList.clear();
                        insertEdgeList.clear();
                        insertD2MEdgeList.clear();

                        tempEnd = SystemClock.elapsedRealtime();

                        if (QLog.isDevelopLevel()) {
                            QLog.d(LOG_TAG, 4, "parseDepartmentListFile(): PART insert cost=" + (tempEnd - tempStart) + "ms");
                        }
                    }

                    departList.clear();
                    depD2dEdgeList.clear();
                    depD2mEdgeList.clear();
                } else {
                    List departList = new ArrayList(size);
                    List depD2dEdgeList = new ArrayList(size);
                    List depD2mEdgeList = new ArrayList();
                    int[] nextIndex = { 0, 0, 0 };

                    for (int ind = 0; ind < size; ind++) {
                        BmqqProto.DeptListProto.DeptInfoProto deptItem = (BmqqProto.DeptListProto.DeptInfoProto)deptList.get(ind);
                        deptList.set(ind, null);
                        copyDepartmentToList(departList, depD2dEdgeList, depD2mEdgeList, deptItem, nextIndex);
                    }

                    departmentDao.insertOrReplaceInTx(departList);
                    edgeD2DDao.insertOrReplaceInTx(depD2dEdgeList);
                    edgeD2MDao.insertOrReplaceInTx(depD2mEdgeList);

                    departList.clear();
                    depD2dEdgeList.clear();
                    depD2mEdgeList.clear();
                }

                end = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "parseDepartmentListFile(): copy and insertDB cost=" + (end - start) + "ms");
                }

                deptList.clear();
            } else {
                return false;
            }

            // Registers a DepartmentSaveTask with the app once every group is stored.
            app.addAppListener(new DepartmentSaveTask(this));
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            QLog.w(LOG_TAG, 1, e.getMessage());
            return false;
        }

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "parseDepartmentListFile(): END");
        }
        return true;
    }

    /**
     * Copies one proto department into the next slot of the three lists, reusing an object already
     * at that index or inserting a new one. nextIndex holds the next write positions for
     * departments, D2D edges and D2M edges, and is advanced past what this call wrote.
     */
    private void copyDepartmentToList(List departList, List edgeD2DList, List edgeD2MList,
                                      BmqqProto.DeptListProto.DeptInfoProto deptItem, int[] nextIndex) {
        int curInd = nextIndex[0];
        int curD2DInd = nextIndex[1];
        int curD2MInd = nextIndex[2];
        Department dep = null;

        if (departList.size() > curInd) {
            dep = (Department)departList.get(curInd);
        }
        if (dep == null) {
            dep = new Department();
            departList.add(curInd, dep);
        }
        // The proto's id is read as unsigned.
        long deptId = deptItem.id.get() & UINT32_MASK;
        dep.setId(deptId);
        String name = deptItem.name.get();
        if (TextUtils.isEmpty(name)) {
            // 这条日志用于打印不正常的数据：部门名称为空
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, " XXXXXX copyDepAddToList pid = " + deptId
                        + "'s department name is null This shows server response pacakage has some problems  XXXXXX . ");
            }
            QLog.e(LOG_TAG, 1, " XXXXXX copyDepAddToList pid = " + deptId
                    + "'s department name is null This shows server response pacakage has some problems  XXXXXX . ");
        }
        dep.setName(name);
        dep.setParentId(deptItem.timedepts.get() & UINT32_MASK);
        dep.setRootId(deptItem.timeusers.get() & UINT32_MASK);
        dep.setTotalMemberCount(deptItem.totalusers.get());

        if (deptId == 1) {
            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, " root department's member total = "
                        + deptItem.totalusers.get());
            }
            QLog.e(LOG_TAG, 1, " root department's member total = "
                    + deptItem.totalusers.get());
        }

        int depCount = deptItem.oids.size();
        short subSeq = 0;

        // copy sub department id to EdgeD2D
        if (depCount > 0) {
            // Child edges get 1-based sort orders in the file's order. A department with oids [5,
            // 9] yields edges to 5 with order 1 and to 9 with order 2.
            for (Object oSub : deptItem.oids.get()) {
                Integer subDepId = (Integer)oSub;
                long subDepIdLong = subDepId & UINT32_MASK;
                subSeq++;
                EdgeD2D d2dEdge = null;
                if (edgeD2DList.size() > curD2DInd) {
                    d2dEdge = (EdgeD2D)edgeD2DList.get(curD2DInd);
                }
                if (d2dEdge == null) {
                    d2dEdge = new EdgeD2D();
                    edgeD2DList.add(curD2DInd, d2dEdge);
                }
                d2dEdge.setParentId(deptId);
                d2dEdge.setChildId(subDepIdLong);
                d2dEdge.setSortOrder(subSeq);
                curD2DInd++;
            }
        }

        dep.setMemberCount(depCount);

        int staffCount = deptItem.uids.get().size();
        short uinSeq = 0;

        // copy uin to EdgeD2M
        if (staffCount > 0) {
            // Each listed uin becomes a primary D2M edge, with a 1-based sort order in the file's
            // order.
            for (Object oUin : deptItem.uids.get()) {
                Integer uinInt = (Integer)oUin;
                long uinLong = uinInt & UINT32_MASK;
                String uinStr = String.valueOf(uinLong);
                uinSeq++;
                EdgeD2M d2mEdge = null;
                if (edgeD2MList.size() > curD2MInd) {
                    d2mEdge = (EdgeD2M)edgeD2MList.get(curD2MInd);
                }
                if (d2mEdge == null) {
                    d2mEdge = new EdgeD2M();
                    edgeD2MList.add(curD2MInd, d2mEdge);
                }
                d2mEdge.setDepartmentId(deptId);
                d2mEdge.setUin(uinStr);
                d2mEdge.setSortOrder(uinSeq);
                d2mEdge.setPrimary(true);
                curD2MInd++;
            }
        }

        dep.setSortOrder(staffCount);
        nextIndex[0] = ++curInd;
        nextIndex[1] = curD2DInd;
        nextIndex[2] = curD2MInd;
    }

    /**
     * Decrypts, unzips and parses the member file, then inserts members with insertOrReplace in
     * groups of 512, together with any D2M edges copyMemberToList re-marked. Unlike the department
     * parse, nothing is deleted first.
     */
    private boolean parseMemberListFile2() {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "parseMemberListFile(): BEGIN");
        }

        String fileName = getPrefString(PREF_LAST_MEMBER_FILE);
        if (fileName == null) {
            reportFailure("Member localFileName is NULL");
            QLog.e(LOG_TAG, 1, "USER Member localFileName is NULL");
            return false;
        }

        FileInputStream fis;
        try {
            fis = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            QLog.w(LOG_TAG, 1, e.getMessage());
            return false;
        }
        byte[] bufferData = readFileBytes(fis);

        if (bufferData == null || bufferData.length <= 0) {
            return false;
        }
        BmqqProto.UserListProto pbUserList = new BmqqProto.UserListProto();
        try {
            long start = SystemClock.elapsedRealtime();
            pbUserList = (BmqqProto.UserListProto) pbUserList.mergeFrom(bufferData);
            long end = SystemClock.elapsedRealtime();

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "parseMemberListFile(): parse pb cost=" + (end - start) + "ms");
            }

            List userlist = pbUserList.userItem.get();
            pbUserList.clear();

            int size = userlist.size();
            if (userlist != null && size > 0) {
                // Groups of 512: 1100 members give 2 full groups plus one of 76.
                final int groupSize = 512;
                int groupNum = size / groupSize;
                int remainder = size % groupSize;
                int resetCount = size;
                start = SystemClock.elapsedRealtime();
                if (groupNum > 0) {

                    int[] nextInfo = { 0 };
                    List memberList = new ArrayList(groupSize);
                    List edgeD2MList = new ArrayList();

                    if (remainder > 0) {
                        groupNum++;
                    }

                    for (int i = 0; i < groupNum; i++) {
                        long tempStart = SystemClock.elapsedRealtime();
                        nextInfo[0] = 0;
                        // Edges are inserted per group, so the list restarts empty for each group.
                        edgeD2MList.clear();
                        for (int ind = i * groupSize; ind < (i + 1) * groupSize && ind < size; ind++) {
                            BmqqProto.UserListProto.UserInfoProto userItem = (BmqqProto.UserListProto.UserInfoProto)userlist.get(ind);
                            userlist.set(ind, null);
                            copyMemberToList(memberList, userItem, nextInfo, edgeD2MList);
                        }

                        long tempEnd = SystemClock.elapsedRealtime();

                        if (QLog.isDevelopLevel()) {
                            QLog.d(LOG_TAG, 4, "parseMemberListFile(): PART copy cost=" + (tempEnd - tempStart) + "ms");
                        }

                        tempStart = SystemClock.elapsedRealtime();

                        // Clearing the inserted prefix empties memberList for the next group.
                        List subList = memberList.subList(0, nextInfo[0]);
                        memberDao.insertOrReplaceInTx(subList);

                        subList.clear();

                        if (edgeD2MList.size() > 0) {
                            edgeD2MDao.insertOrReplaceInTx(edgeD2MList);
                        }

                        tempEnd = SystemClock.elapsedRealtime();

                        if (QLog.isDevelopLevel()) {
                            QLog.d(LOG_TAG, 4, "parseMemberListFile(): PART insert cost=" + (tempEnd - tempStart) + "ms");
                        }
                    }
                    memberList.clear();
                    edgeD2MList.clear();
                } else {
                    List memberList = new ArrayList(resetCount);
                    List edgeD2MList = new ArrayList();
                    int[] nextInfo = { 0 };

                    for (int i = 0; i < resetCount; i++) {
                        BmqqProto.UserListProto.UserInfoProto userItem = (BmqqProto.UserListProto.UserInfoProto)userlist.get(i);
                        userlist.set(i, null);
                        copyMemberToList(memberList, userItem, nextInfo, edgeD2MList);
                    }

                    memberDao.insertOrReplaceInTx(memberList);
                    if (edgeD2MList.size() > 0) {
                        edgeD2MDao.insertOrReplaceInTx(edgeD2MList);
                    }
                    memberList.clear();
                    edgeD2MList.clear();
                }

                end = SystemClock.elapsedRealtime();

                if (QLog.isDevelopLevel()) {
                    QLog.d(LOG_TAG, 4, "parseMemberListFile(): copy and insertDB cost=" + (end - start) + "ms");
                }

                userlist.clear();
            } else {
                return false;
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            QLog.w(LOG_TAG, 1, e.getMessage());
            return false;
        }

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "parseMemberListFile(): END");
        }

        return true;
    }

    /**
     * Copies one proto user into the next slot of memberList, reusing an object already at that
     * index. For a user listed under several departments, the D2M edges already stored are
     * reloaded, and the edge whose department equals the first pid becomes primary while the
     * others are unmarked.
     */
    private void copyMemberToList(List memberList, BmqqProto.UserListProto.UserInfoProto userItem,
                                  int[] nextInfo, List edgeD2MList) {
        int curInd = nextInfo[0];
        Member member = null;
        if (memberList.size() > curInd) {
            member = (Member)memberList.get(curInd);
        }
        if (member == null) {
            member = new Member();
            memberList.add(curInd, member);
        }
        String corpUin = String.valueOf(userItem.uin.get() & UINT32_MASK);
        member.setUin(corpUin);
        member.setTimestamp(userItem.timestamp.get() & UINT32_MASK);
        member.setAccount(userItem.account.get());

        member.setName(userItem.name.get());
        member.setGender((byte) userItem.gender.get());
        member.setMobile(userItem.mobile.get());
        member.setEmail(userItem.email.get());
        member.setJob(userItem.job.get());
        member.setStatFlag(userItem.statflag.get());
        member.setTel(userItem.tel.get());
        member.setFax(userItem.fax.get());

        // The stored edges are the ones present when this runs. In initFullOrg2 the member file is
        // parsed before the department file, so these are the edges from the previous sync.
        int integerSize = userItem.pid.get().size();
        if (integerSize > 1) {
            List edgeD2MOfMember = getEdgeD2MsByUin(corpUin);
            if (edgeD2MOfMember != null && edgeD2MOfMember.size() > 1) {
                // With pid [7, 3] and stored edges for departments 3 and 7, the edge for 7 becomes
                // primary and the edge for 3 does not.
                long maxDepid = ((Integer) userItem.pid.get().get(0)).intValue() & UINT32_MASK;
                if (edgeD2MOfMember != null && edgeD2MOfMember.size() > 0) {
                    for (Object oEdged2ms : edgeD2MOfMember) {
                        EdgeD2M edged2m = (EdgeD2M)oEdged2ms;
                        if (edged2m.getDepartmentId() == maxDepid) {
                            edged2m.setPrimary(true);
                        } else {
                            edged2m.setPrimary(false);
                        }
                    }
                    edgeD2MList.addAll(edgeD2MOfMember);
                }
            }
        }

        nextInfo[0] = ++curInd;
    }

    /**
     * Reads four bytes as a little-endian int, so {1, 0, 0, 0} gives 1 and four 0xFF bytes give
     * -1.
     */
    private static int bytesToInt(byte[] intBytes) {
        ByteBuffer bb = ByteBuffer.wrap(intBytes);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }

    /**
     * Reads the whole stream, decrypts it with the TEA key, then gunzips the result. It returns
     * null when reading or unzipping fails, or when a step yields nothing.
     */
    private static byte[] readFileBytes(FileInputStream fsi) {
        long start = SystemClock.elapsedRealtime();

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "prepareBufferFromFile(): BEGIN");
        }

        byte[] bufferData = null;
        if (fsi != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int size = 0;
            while (size != -1) {
                try {
                    size = fsi.read(temp);
                } catch (IOException e) {
                    e.printStackTrace();
                    QLog.w(LOG_TAG, 1, e.getMessage());
                    return bufferData;
                }
                if (size > 0) {
                    bos.write(temp, 0, size);
                }
            }
            byte[] rawData = bos.toByteArray();
            if (rawData != null && rawData.length > 0) {
                byte[] decryptedData = decryptWithTea(rawData);

                if (decryptedData != null && decryptedData.length > 0) {
                    try {
                        GZIPInputStream unZipInputStream = new GZIPInputStream(new ByteArrayInputStream(decryptedData), 1024);
                        bos.reset();
                        size = 0;
                        while (size != -1) {
                            try {
                                size = unZipInputStream.read(temp);
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (QLog.isColorLevel()) {
                                    QLog.w(LOG_TAG, 1, e.getMessage());
                                }
                                return bufferData;
                            }
                            if (size > 0) {
                                bos.write(temp, 0, size);
                            }
                        }
                        byte[] unzippedData = bos.toByteArray();
                        if ((unzippedData == null) || (unzippedData.length <= 0)) {
                            unzippedData = null;
                        }
                        bufferData = unzippedData;
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (QLog.isColorLevel()) {
                            QLog.w(LOG_TAG, 1, e.getMessage());
                        }
                        return bufferData;
                    }
                }
            }

            if (QLog.isColorLevel()) {
                QLog.d(LOG_TAG, 2, "prepareBufferFromFile(): END");
            }

            long end = SystemClock.elapsedRealtime();

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "prepareBufferFromFile(): cost=" + (end - start) + "ms");
            }
        }
        return bufferData;
    }

    /**
     * Decrypts the whole buffer in one call with the class key through TEACryptor.
     */
    private static byte[] decryptWithTea(byte[] inputData) {
        long start = SystemClock.elapsedRealtime();

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "decodeWithTEA(): BEGIN");
        }
        byte[] destData = null;
        if ((inputData != null) & (inputData.length > 0)) {
            TEACryptor teaClient = new TEACryptor();
            destData = teaClient
                    .decrypt(inputData, 0, inputData.length, TEA_KEY);
        }

        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "decodeWithTEA(): END");
        }

        long end = SystemClock.elapsedRealtime();

        if (QLog.isDevelopLevel()) {
            QLog.d(LOG_TAG, 4, "decodeWithTEA(): cost=" + (end - start) + "ms");
        }

        return destData;
    }

    /**
     * 把内存中 License uin 的集合写入 LICENSE 数据库表
     * */
    void insertLicenseToDb() {
        // Uses currentThreadTimeMillis, so the logged cost is this thread's running time.
        long start = SystemClock.currentThreadTimeMillis();

        final SparseLongSet uinSet = licenseUinSet;

        if (uinSet != null && uinSet.size() > 0) {
            int size = uinSet.size();
            List licenseList = new ArrayList();

            for (int ind = 0; ind < size; ind++) {
                // Each licence row gets the decimal string of the long uin.
                licenseList.add(new License(String.valueOf(uinSet.valueAt(ind))));
            }
            long cleanStart = SystemClock.currentThreadTimeMillis();

            // LicenseSaveTask runs in its own transaction before the insert transaction that
            // follows.
            daoSession.runInTx(new LicenseSaveTask(this));
            licenseDao.insertOrReplaceInTx(licenseList);

            long insertEnd = SystemClock.currentThreadTimeMillis();

            if (QLog.isDevelopLevel()) {
                QLog.d(LOG_TAG, 4, "insertLicenseToDB(): insert cost=" + (insertEnd - cleanStart) + "ms");
            }

            licenseList.clear();
        }

        long end = SystemClock.currentThreadTimeMillis();

        if (QLog.isDevelopLevel()) {
            QLog.d(LOG_TAG, 4, "insertLicenseToDB(): cost=" + (end - start) + "ms");
        }
    }

    /**
     * For every changed edge, puts its department and every ancestor reached through getParent
     * into changedDepartments. An edge under department 12, whose parent is 3 and whose parent is
     * 1, adds 12, 3 and 1; later edges under the same branch overwrite the same keys.
     */
    private void collectChangedDepartments(List changedD2DEdges, List changedD2MEdges) {
        if (changedDepartments == null) {
            changedDepartments = new LongSparseArray();
        }

        if (changedD2DEdges != null && changedD2DEdges.size() > 0) {
            for (Object e2d : changedD2DEdges) {
                EdgeD2D edged2d = (EdgeD2D)e2d;
                long departmentId = edged2d.getParentId();
                Department changedDepartment = getDepartment(departmentId);

                while (changedDepartment != null) {
                    long deptId = changedDepartment.getId();
                    changedDepartments.put(deptId, changedDepartment);
                    changedDepartment = changedDepartment.getParent();
                }
            }
        }

        if (changedD2MEdges != null && changedD2MEdges.size() > 0) {
            for (Object e2m : changedD2MEdges) {
                EdgeD2M edged2m = (EdgeD2M)e2m;
                long departmentId = edged2m.getDepartmentId();
                Department changedDepartment = getDepartment(departmentId);

                while (changedDepartment != null) {
                    long deptId = changedDepartment.getId();
                    changedDepartments.put(deptId, changedDepartment);
                    changedDepartment = changedDepartment.getParent();
                }
            }
        }
    }

    /**
     * Reports only when departments changed in this sync, or when the cached root department (id
     * 1) has a total member count of zero or less. Large-capacity accounts request status for
     * changedDepartments if it has entries; other accounts register a DepartmentReportTask.
     */
    void reportChangedDepartments() {
        boolean zeroMemberCountDetected = false;

        if (!departmentsChanged) {
            Department rootDept = (Department)departmentCache.get(1L);
            if (rootDept != null && rootDept.getTotalMemberCount() <= 0) {
                zeroMemberCountDetected = true;
            }
        } else {
            zeroMemberCountDetected = true;
        }

        if (zeroMemberCountDetected) {
            if (isLargeCapacity2()) {
                if (changedDepartments != null && changedDepartments.size() > 0) {
                    BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
                    businessHandler.getOrgStatus(accountInfo.masterUin, changedDepartments);
                }
            } else {
                app.addAppListener(new DepartmentReportTask(this));
            }
        }
    }

    /**
     * Loads the member edges of uins that sit in more than one department and every department
     * keyed by id. MemberCountCalculator.calculateMemberCount is run over them, all departments
     * are written back in one transaction, observers are notified, and departmentsChanged is
     * cleared.
     */
    private void calculateDescendantCounts() {
        long start = SystemClock.currentThreadTimeMillis();

        List d2mEdgeList = queryMultiParentEdgeD2Ms();
        List departmentList = departmentDao.loadAll();
        LongSparseArray deptMap = new LongSparseArray(departmentList.size());

        for (Object dep : departmentList) {
            Department department = (Department)dep;
            long deptId = department.getId();
            deptMap.append(deptId, department);
        }

        MemberCountCalculator.calculateMemberCount(deptMap, d2mEdgeList, false);
        departmentDao.updateInTx(departmentList);
        notifyWhat(MSG_DATA_CHANGED);

        departmentList.clear();
        deptMap.clear();

        departmentsChanged = false;

        long end = SystemClock.currentThreadTimeMillis();

        if (QLog.isDevelopLevel()) {
            QLog.d(LOG_TAG, 4, "calculateDescendantForStandard(): cost=" + (end - start) + "ms");
        }
    }

    /**
     * permissionMap must already exist, as it does after a permission page arrived or after
     * updatePrivilege.
     */
    public void putPermission(long uin, long perms){
        permissionMap.put(uin, perms);
    }

    /**
     * False while no map is loaded or the uin has no entry. Otherwise it tests bit 48 of the
     * stored value.
     */
    public boolean hasPermissionFlag(long corpUin) {
        return permissionMap != null && permissionMap.containsKey(corpUin) && (((Long)permissionMap.get(corpUin)).longValue() & STATUS_FLAG_BIT) != 0;
    }

    /*
     * The names the enterprise handler, its coder and the organisation screens call.
     */

    public Member getMember(String uin) {
        return getMemberByUin(uin);
    }

    /** Whether the account is in the organisation's store. */
    public boolean containsMember(String uin) {
        return getMemberByUin(uin) != null;
    }

    /** Whether the account is in one of the organisation's departments. */
    public boolean isOrgMember(String uin) {
        // A null or non-numeric uin raises NumberFormatException in parseLong, and is answered
        // false.
        try {
            return orgMemberUinSet != null && orgMemberUinSet.contains(Long.parseLong(uin));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isInOrg(String uin) {
        return isOrgMember(uin);
    }

    public List getAllMembers() {
        return loadAllMembers();
    }

    /** Lets go of the departments, members and search results kept in memory. */
    public void release() {
        // Empties both caches and the search caches. The database stays open; closeDatabase closes
        // it.
        departmentCache.evictAll();
        memberCache.evictAll();
        clearSearchCache();
    }

    public List getMembers(long deptId) {
        return getMemberListOfDepartment(deptId);
    }

    public List getSubDepartments(long deptId) {
        return getChildDepartments(deptId);
    }

    public void updateEdgeD2Ms(List edgeD2MList) {
        saveEdgeD2MList(edgeD2MList);
    }

    /** The licence count the enterprise server gives: a new count fetches the licence list again. */
    public void setLicenseCount(int count) {
        onLicenseCountChanged(count);
    }

    /** A push told that the organisation changed: it is brought up to date in the background. */
    public void refreshAll() {
        app.execute(new Runnable() {
            @Override
            public void run() {
                refreshOrg2();
            }
        });
    }

    /** The departments whose counts wait for the organisation's status (large organisations). */
    public LongSparseArray getPendingStatusOrgs() {
        // Same array as getChangedDepartments.
        return changedDepartments;
    }

    /** The departments whose status is asked for now. */
    public LongSparseArray getRequestingStatusOrgs() {
        return departmentStatus;
    }

    public LongSparseArray getStatusDepartments() {
        return departmentStatus;
    }

    /**
     * Stores the caller's array itself; setDepartmentStatus stores a clone instead.
     */
    public void setRequestingStatusOrgs(LongSparseArray departments) {
        departmentStatus = departments;
    }

    public void onOrgStatusLoaded() {
        setOrgStatusCode(STATE_READY);
    }

    public void notifyOrgStatusChanged() {
        notifyWhat(MSG_PULL_STATUS);
    }

    /** The organisation's QQ group setting; the sign-in gives none, so it is 0. */
    public int getQQGroupConfig() {
        return 0;
    }

    /** A member's permissions as a push changed them. */
    public void updatePrivilege(long uin, long privilege) {
        if (permissionMap == null) {
            permissionMap = new HashMap();
        }
        permissionMap.put(uin, privilege);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * True unless licences, members and departments each have columns and at least one row. An
     * empty member table, for example, counts as corrupted and blocks the full-success flag.
     */
    public boolean isDatabaseCorrupted() {
        boolean result = true;

        if (licenseDao.getAllColumns() != null && licenseDao.getAllColumns().length > 0 && licenseDao.count() > 0
                && memberDao.getAllColumns() != null && memberDao.count() > 0 && memberDao.getAllColumns().length > 0
                && departmentDao.getAllColumns() != null && departmentDao.getAllColumns().length > 0 && departmentDao.count() > 0) {
            result = false;
        } else {
            QLog.e(LOG_TAG, 1, "******************?????????????????? DatabaseCorrupted ?????????????????? ****************** ");
        }

        return result;
    }

    /**
     * With a network, runs initFullOrg2. Without one, only the licence pull runs, and its success
     * sets STATE_COMPLETE and the full-success flag.
     */
    public void startOrgSync() {
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            initFullOrg2();
        } else {
            setPullOrgStatus(STATE_STARTED);
            fetchPsKey("b.qq.com");
            saveFullRefreshSuccess(false);
            if (pullLicenseListFile2(pskey)) {
                pskey = null;
                setPullOrgStatus(STATE_COMPLETE);
                saveFullRefreshSuccess(true);
            } else {
                setPullOrgStatus(STATE_FAILED);
                pskey = null;
                stwxWebKey = null;
            }
        }
    }
}
