/*
 * Checks and requests the permission to draw over other apps. checkFloatingPermission queries
 * vivo's permission provider on vivo devices. Elsewhere it uses the platform check chosen by API
 * level. openPermissionSettings tries a fixed chain of settings screens and stops at the first one
 * that resolves and starts. Every opener first asks canResolveIntent whether its target can be
 * launched. showPermissionTip shows a vivo-specific or generic dialog whose listener is given the
 * caller's runnable. All members are static and share no mutable state.
 */
package com.tencent.mobileqq.widget.qqfloatingscreen;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.qphone.base.util.QLog;

import java.lang.reflect.Method;

import unnamed.ConfirmDialogListener;
import unnamed.OpenSettingsListener;

public class FloatingScreenPermission {
    /**
     * Same value as the literal 24 that checkOpsCompat passes as the app-op code.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;
    private static final String TAG = "FloatingScreenPermission";

    public static boolean openFloatingPermissionSettings(Context context) {
        // Only the iQOO security app is tried, not the chain in openPermissionSettings. The result
        // is false when that app cannot be resolved or started.
        return openIqooSecure(context);
    }

    public static boolean checkFloatingPermission(Context context) {
        if (context == null) {
            return false;
        }
        // A null context reports the permission as not granted.
        return isVivo() ? checkOpForVivo(context) : checkOverlayPermission(context);
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    // Reads the float window mode from vivo's permission provider; mode 0 means allowed.
    public static boolean checkOpForVivo(Context context) {
        Cursor cursor = null;
        boolean z = false;
        try {
            // The selection matches this app's package name. Only the currentmode column of the
            // first row is read.
            cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps"), new String[]{"currentmode"}, "pkgname='" + context.getPackageName() + "'", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int i = cursor.getInt(0);
                if (i == 0) {
                    z = true;
                }
                QLog.d(TAG, 1, "checkOpForVivo success, mode:" + i + ", result:" + z);
            } else {
                // If the provider is absent or has no row for this package, the platform check
                // decides. The same fallback runs when the query throws.
                z = checkOverlayPermission(context);
                QLog.d(TAG, 1, "checkOpForCommon query failed, result:" + z + " ,cursor:" + cursor);
            }
        } catch (Throwable th) {
            QLog.w(TAG, 1, "checkOpForVivo, Exception", th);
            z = checkOverlayPermission(context);
        } finally {
            // The cursor is closed in finally on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return z;
    }

    public static boolean checkOverlayPermission(Context context) {
        // Example: on API 26, canDrawOverlays decides. On API 21, the reflective app-op check
        // decides. On API 18 or lower, the method returns true without checking.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            return checkOpsCompat(context);
        }
        return true;
    }

    public static void showPermissionTip(Context context, Runnable runnable) {
        // A null context shows nothing. The generic dialog appears only when the vivo dialog was
        // not shown.
        if (context != null && !showVivoPermissionDialog(context, runnable)) {
            DialogUtil.createCustomDialog(context, 230, context.getString(2131428805), "悬浮窗权限未开启，部分音视频功能可能受到影响。请在手动打开企点悬浮窗权限后重新发起音视频聊天", context.getString(2131431288), context.getString(2131428816), new OpenSettingsListener(context, runnable), null).show();
        }
    }

    private static boolean showVivoPermissionDialog(Context context, Runnable runnable) {
        if (isVivo()) {
            DialogUtil.createCustomDialog(context, 230, context.getString(2131428805), "悬浮窗权限未开启，部分音视频功能可能受到影响。请进入“i管家-应用管理-权限管理-悬浮窗”页面打开企点悬浮窗权限后重新发起音视频聊天", context.getString(2131431288), "我知道了", new ConfirmDialogListener(context, runnable), null).show();
            // Returning true makes showPermissionTip skip its generic dialog.
            return true;
        }
        return false;
    }

    @TargetApi(19)
    private static boolean checkOpsCompat(Context context) {
        boolean z = false;
        if (context == null) {
            return false;
        }
        try {
            // "appops" is the AppOpsManager service name. Its checkOp is reached by reflection
            // through getMethod, which also finds inherited public methods.
            Object systemService = context.getSystemService("appops");
            if (systemService == null) {
                return false;
            }
            Method method = systemService.getClass().getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            if (method == null) {
                return false;
            }
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid.
            Integer num = (Integer) method.invoke(systemService, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()});
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "checkOps " + num);
            }
            // Only mode 0, which is MODE_ALLOWED, counts as granted. A null result, any other
            // mode, or any reflection exception gives false.
            if (num != null && num.intValue() == 0) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openPermissionSettings(Context context) {
        // Each opener is tried only while no earlier one has started an activity. Example: on a
        // non-vivo device at API 23 or higher, the chain stops at the platform screen if it
        // resolves. Otherwise it falls through to the MIUI, Meizu and Huawei openers in that
        // order.
        boolean z = false;
        if (isVivo()) {
            z = openIqooSecure(context);
            if (!z) {
                z = openSoftPermissionDetail(context);
            }
        }
        // On vivo devices this step is reached only when both vivo screens failed to open.
        if (!z && Build.VERSION.SDK_INT >= 23) {
            z = openOverlaySettings(context);
        }
        if (!z) {
            z = openMiuiPermissionEditor(context);
        }
        if (!z) {
            z = openMiuiRealPermissionEditor(context);
        }
        if (!z) {
            z = openMiuiPermissionsEditor(context);
        }
        if (!z) {
            z = openMeizuAppSecurity(context);
        }
        if (!z) {
            z = openHuaweiAddViewMonitor(context);
        }
        return !z ? openHuaweiNotificationManager(context) : z;
    }

    @RequiresApi(19)
    private static boolean checkOp(Context context, int i) {
        // Unlike checkOpsCompat, this defaults to true below API 19 and when reflection fails.
        // getDeclaredMethod finds only methods declared on the runtime class itself.
        boolean z = true;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            try {
                Integer num = (Integer) appOpsManager.getClass().getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{Integer.valueOf(i), Integer.valueOf(Binder.getCallingUid()), context.getApplicationContext().getPackageName()});
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "0 invoke " + num);
                }
                if (num == null || num.intValue() != 0) {
                    z = false;
                }
                return z;
            } catch (Exception e) {
                QLog.e(TAG, 1, "checkOp failed.", e);
            }
        }
        return true;
    }

    @RequiresApi(api = 23)
    private static boolean openOverlaySettings(Context context) {
        boolean z = false;
        // The package URI points the settings screen at this app's own entry.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. It allows starting from a Context that is not an
        // Activity.
        intent.addFlags(268435456);
        // Resolving first avoids launching a missing activity. Any exception from startActivity is
        // still caught and reported as false.
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean openHuaweiAddViewMonitor(Context context) {
        // Follows the same resolve, start and catch pattern as openOverlaySettings, aimed at an
        // explicit component.
        boolean z = false;
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        intent.putExtra("packageName", context.getPackageName());
        intent.addFlags(268435456);
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean openHuaweiNotificationManager(Context context) {
        boolean z = false;
        // Only an action is set here, so any exported activity that handles it may be started.
        Intent intent = new Intent("huawei.intent.action.NOTIFICATIONMANAGER");
        intent.addFlags(268435456);
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean openMeizuAppSecurity(Context context) {
        boolean z = false;
        // Both an action and an explicit component are set. canResolveIntent must find that exact
        // component.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(268435456);
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean openIqooSecure(Context context) {
        boolean z = false;
        // The action string doubles as the target package name. The explicit component decides
        // resolution.
        Intent intent = new Intent("com.iqoo.secure");
        intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
        intent.addFlags(268435456);
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean openSoftPermissionDetail(Context context) {
        boolean z = false;
        // Only an action is set, so the package name extra is the only link to this app.
        Intent intent = new Intent("permission.intent.action.softPermissionDetail");
        intent.addFlags(268435456);
        intent.putExtra("packagename", context.getPackageName());
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean openMiuiPermissionEditor(Context context) {
        boolean z = false;
        // This is the first of three MIUI openers that differ only in the activity class.
        // openPermissionSettings tries them in order.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(268435456);
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean openMiuiRealPermissionEditor(Context context) {
        boolean z = false;
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.RealAppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(268435456);
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean openMiuiPermissionsEditor(Context context) {
        boolean z = false;
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(268435456);
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY. Only activities that accept the default
        // category count, which matches how startActivity resolves.
        ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(context.getPackageManager(), 65536);
        // A non-exported activity of another app could not be started from here, so it is rejected
        // the same as an unresolved one.
        if (resolveActivityInfo == null || !resolveActivityInfo.exported) {
            return false;
        }
        return true;
    }
}
