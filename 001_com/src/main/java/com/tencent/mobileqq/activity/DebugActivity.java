/*
 * Builds a debug screen that lists diagnostic actions, along with the helpers those actions can
 * use. The helpers dump live threads, unclosed database cursors and in-memory bitmaps into HTML
 * files on external storage, and show network traffic totals in a dialog. onCreate fills a
 * ListView from ITEMS and hands row clicks to a DebugItemClickListener built with this activity.
 * Each write*Html method recreates its file, writes the report, closes the writer in finally, and
 * then calls openHtmlFile, which launches a viewer through a content URI. The private static
 * gen*Html methods write the same reports without opening them, and getStringFromCallStack formats
 * the stack traces used in the thread and cursor reports.
 */
package com.tencent.mobileqq.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.feedback.common.NetConsumeUtil;
import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.qphone.base.util.QLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mqq.app.BaseActivity;

import unnamed.DebugItemClickListener;

public class DebugActivity extends BaseActivity {

   /**
    * The tencent/mobileqq/log directory must already exist: if it does not, createNewFile throws,
    * the catch swallows the error, and openHtmlFile finds no file and does nothing.
    */
   public static final String SDCARD_PICS_HTML = Environment.getExternalStorageDirectory().getPath() + "/tencent/mobileqq/log/mem_pic.html";
    public static final String SDCARD_CURSOR_HTML = Environment.getExternalStorageDirectory().getPath() + "/tencent/mobileqq/log/cursor.html";
    public static final String SDCARD_THREAD_HTML = Environment.getExternalStorageDirectory().getPath() + "/tencent/mobileqq/log/thread.html";
    /**
     * Row labels in display order; the position of the clicked row is what the item click listener
     * receives.
     */
    private static String[] ITEMS = { "执行GC查看泄漏情况", "查看外部图片占用情况", "查询Cursor占用", "当前运行线程", "RQD 消耗流量", "MSF_DEBUG" };

    /**
     * Reads the external bytes allocated by the VM runtime.
     * @return -1 if failure
     */
    public static long getRuntimeExternalBytesAllocated() {
        // Stays -1 when reflection fails, for example when the class or either method is not
        // present on the running VM.
        long ret = -1;
        try {
            Class<?> runtime = Class.forName("dalvik.system.VMRuntime");
            Method m = runtime.getMethod("getRuntime");
            // getRuntime is static, so it is invoked with a null receiver.
            Object o = m.invoke(null);
            Method m1 = runtime.getMethod("getExternalBytesAllocated");
            // invoke returns a boxed value that is cast to Long; any other return type throws
            // ClassCastException, which the catch below handles, leaving -1.
            ret = (Long) m1.invoke(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setTitle("DEBUG");

        listView = new ListView(this);
        setContentView(listView);
        // simple_list_item_1 shows each ITEMS string in its text1 view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,android.R.id.text1, ITEMS);
              
        listView.setAdapter(adapter);          
        listView.setOnItemClickListener(new DebugItemClickListener(this));
    }
    
    public Handler handler;
    public Runnable runnable;
    private ListView listView;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If handler was set, this cancels any pending post of runnable before the handler
        // reference is dropped.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = null;
    }

    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;

    public void showNetConsumeDialog() {
        NetConsumeUtil.NetConsumeBean bean = NetConsumeUtil.getTotalConsume(DebugActivity.this);
        String str = "(logcat字段netconsume可截日志)";
        str += "统计：";
        str += "统计开始时间：";
        // startTime is read as epoch milliseconds, and Date.toString renders it in the device's
        // local time zone.
        str += (new Date(bean.startTime)).toString() + "\n ";
        str += "网络上报的次数：";
        str += bean.uploadTimes + "\n ";
        str += "下行总流量(byte)：";
        str += bean.downConsume + "\n ";
        str += "上行总流量(byte)：";
        str += bean.uploadConsume + "\n ";
        str += "wifi总流量(byte)：";
        str += bean.wifiConsume + "\n ";
        str += "非wifi总流量(byte)：";
        str += bean.notWifiConsume + "\n ";
        // The text is logged under the netconsume tag before the dialog, so it stays available
        // even when no dialog is shown.
        QLog.i("netconsume",str);
        // No dialog is built for an activity that is finishing, and any failure while showing the
        // dialog is ignored.
        if (!isFinishing()) {
            try {
                new AlertDialog.Builder(DebugActivity.this).setTitle("RQD流量").setMessage(str).create().show();
            } catch (Exception e) {
            }
        }
    }

    public void writeThreadHtml() {
        File f;
        BufferedWriter bw = null;
        try {
            f = new File(SDCARD_THREAD_HTML);
            // A missing file is created empty and an existing one is deleted; either way, the
            // FileWriter below creates or truncates it, so the report starts empty.
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
            }
            bw = new BufferedWriter(new FileWriter(SDCARD_THREAD_HTML));
            bw.write("<html><body> \r\n <h1> Current ALive Thread <h2> \r\n <p> w</p>");
            // activeCount is only an estimate: enumerate fills at most co slots, so threads
            // started after the count can be left out, and unused slots stay null, which the loop
            // skips.
            int co = Thread.activeCount();
            if (co == 0) {
                // With no threads, only the header is written; the close in finally runs again,
                // which BufferedWriter allows.
                bw.close();
            } else {
                Thread[] th = new Thread[co];
                Thread.enumerate(th);
                for (int i = 0; i < th.length; i++) {
                    if (th[i] == null || !th[i].isAlive()) {
                        continue;
                    }
                    bw.write(" <table border='1'><tr><td> thread name: " + th[i].getName() + "</td></tr>");
                    // getStackTrace can return an empty array, which produces an empty cell.
                    bw.write("<tr><td>" + getStringFromCallStack(th[i].getStackTrace()) + "</td></tr></table> </br></br>");
                }

                try {
                    bw.write("</body></html>");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bw.flush();
                bw.close();
            }
        } catch (Exception e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                }
            }
        }
        // Runs even when writing failed partway, provided the file exists, so a partial report may
        // be shown.
        openHtmlFile(SDCARD_THREAD_HTML);
    }

    public void writeCursorHtml() {
        File f;
        BufferedWriter bw = null;
        try {
            f = new File(SDCARD_CURSOR_HTML);
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
            }
            bw = new BufferedWriter(new FileWriter(SDCARD_CURSOR_HTML));
            bw.write("<html><body> \r\n <h1> None-closed Cursor <h2> \r\n <p> ni xingfu me?</p>");
            // If this map is null, the NullPointerException is caught; closing the writer in
            // finally still flushes the header, leaving a report with no entries.
            Map<String, SQLiteDatabase.DbHistory> record =  SQLiteDatabase.getCursorTrace();
            Iterator<Map.Entry<String, SQLiteDatabase.DbHistory>> ie = record.entrySet().iterator();
            Map.Entry<String, SQLiteDatabase.DbHistory> e;
            SQLiteDatabase.DbHistory dbh;
            while (ie.hasNext()) {
                e = ie.next();
                dbh = e.getValue();
                // A cursor is listed only when its history, the reference, and the referenced
                // cursor are all present and the cursor is still open, so cleared or closed
                // cursors are left out.
                if (dbh != null && dbh.cursorRef != null && dbh.cursorRef.get() != null && !dbh.cursorRef.get().isClosed()) {
                    bw.write(" <table border='1'><tr><td>" + dbh.sql + "</td></tr>");
                    bw.write("<tr><td>" + getStringFromCallStack(dbh.callStack) + "</td></tr></table> </br></br>");
                }
            }
            bw.write("</body></html>");
            bw.flush();
            bw.close();
        } catch (Exception e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                }
            }
        }
        openHtmlFile(SDCARD_CURSOR_HTML);
    }

    public void writeMemPicHtml() {
        File f;
        BufferedWriter bw = null;
        try {
            // When the set is null, no file is written, but openHtmlFile below still opens any
            // mem_pic.html left from an earlier run.
            Set<String> bs = BitmapManager.getCurrentBmpSet();
            if (bs != null) {
                Iterator<String> ir = bs.iterator();
                f = new File(SDCARD_PICS_HTML);
                if (!f.exists()) {
                    f.createNewFile();
                } else {
                    f.delete();
                }
                bw = new BufferedWriter(new FileWriter(SDCARD_PICS_HTML));
                // The text from showMemoryLog goes into the opening paragraph ahead of the image
                // tags.
                bw.write("<html><body> \r\n <h1> Bitmaps in Memory <h2> \r\n <p> " + BitmapManager.showMemoryLog() + "</p>");
                String s = null;
                while (ir.hasNext()) {
                    s = ir.next();
                    // The first null entry or entry shorter than three characters, such as "ab",
                    // ends the loop, so entries after it are not written.
                    if (s == null || s.length() < 3) {
                        break;
                    }
                    // Each string is placed unchanged into an img src attribute.
                    bw.write("<img src='" + s + "' /> <br> \r\n");
                    // Flushing after each tag pushes it to the file right away instead of leaving
                    // it in the buffer.
                    bw.flush();
                }

                bw.write("</body></html>");
                bw.flush();
                bw.close();
            }
        } catch (Exception e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                }
            }
        }
        openHtmlFile(SDCARD_PICS_HTML);
    }
    
    /**
     * Shows the given HTML file through the HTML file provider.
     */
    public final void openHtmlFile(String file) {
        File f = new File(file);
        // A missing path does nothing: no intent is sent and no error is raised.
        if (f.exists()) {
            File file1 = new File(file);
            Uri uri = Uri.parse(file1.toString()).buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").encodedPath(file1.toString()).build();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "text/html");
            // startActivity throws ActivityNotFoundException when no installed activity handles
            // this intent, and nothing here catches it.
            startActivity(intent);
        }
    }
    
    /**
     * Builds the same viewer intent as openHtmlFile, but does not check that the file exists and
     * does not start it.
     */
    private static  Intent getHtmlFileIntent(File file) {
        Uri uri = Uri.parse(file.toString()).buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").encodedPath(file.toString()).build();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "text/html");
        return intent;
   }
    
    /**
     * Writes the same thread report as writeThreadHtml without opening it afterwards.
     */
    private static void genThreadHtml() throws IOException
    {
        File f;
        BufferedWriter bw = null;
        try {
            f = new File(SDCARD_THREAD_HTML);
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
            }
            bw = new BufferedWriter(new FileWriter(SDCARD_THREAD_HTML));
           bw.write("<html><body> \r\n <h1> Current ALive Thread <h2> \r\n <p> w</p>");
           int co = Thread.activeCount();
           if (co == 0) {
               bw.close();
               // The early return still passes through finally, which closes the writer again.
               return;
           }
           Thread[] th = new Thread[co];
           Thread.enumerate(th);
           for (int i = 0; i < th.length; i++) {
               if (th[i] == null || !th[i].isAlive()) {
                   continue;
               }
                 bw.write(" <table border='1'><tr><td> thread name: " + th[i].getName() + "</td></tr>");
                   bw.write("<tr><td>" + getStringFromCallStack(th[i].getStackTrace()) + "</td></tr></table> </br></br>");
           }

           try {
               bw.write("</body></html>");
           } catch (IOException e) {
               e.printStackTrace();
           }
           bw.flush();
           bw.close();
       } catch (Exception e) {
       } finally {
           if (bw != null) {
               try {
                   bw.close();
               } catch (Exception e) {
               }
           }
       }
   }

   /**
    * Writes the same unclosed-cursor report as writeCursorHtml without opening it afterwards.
    */
   private static void genCursorHtml() throws IOException {
        File f;
        BufferedWriter bw = null;
        try {
            f = new File(SDCARD_CURSOR_HTML);
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
            }
            bw = new BufferedWriter(new FileWriter(SDCARD_CURSOR_HTML));
            bw.write("<html><body> \r\n <h1> None-closed Cursor <h2> \r\n <p> ni xingfu me?</p>");
            Map<String, SQLiteDatabase.DbHistory> record =  SQLiteDatabase.getCursorTrace();
            Iterator<Map.Entry<String, SQLiteDatabase.DbHistory>> ie = record.entrySet().iterator();
            Map.Entry<String, SQLiteDatabase.DbHistory> e;
            SQLiteDatabase.DbHistory dbh;
            while (ie.hasNext()) {
                e = ie.next();
                dbh = e.getValue();
                if (dbh != null && dbh.cursorRef != null && dbh.cursorRef.get() != null && !dbh.cursorRef.get().isClosed()) {
                    bw.write(" <table border='1'><tr><td>" + dbh.sql + "</td></tr>");
                    bw.write("<tr><td>" + getStringFromCallStack(dbh.callStack) + "</td></tr></table> </br></br>");
                }
            }
            bw.write("</body></html>");
            bw.flush();
            bw.close();
        } catch (Exception e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                }
            }
        }
    }
   
   /**
    * Joins the given stack trace elements into one line.
    */
   public static String getStringFromCallStack(StackTraceElement[] st)
   {
       // A null or empty array yields an empty string.
       String result = "";
       if (st != null)
       {
           for (int i=0; i<st.length; i++)
           {
               String lineFromStack = st[i].getMethodName()
                       +"(" + st[i].getFileName() + " line:" + st[i].getLineNumber() + ")  <--";
               result = result + lineFromStack;
           }
       }
       return result;
   }
   
   /**
    * Writes the same bitmap report as writeMemPicHtml without opening it afterwards.
    */
   private static void genMemPicHtml() throws IOException { 
        BufferedWriter bw = null;
        try {
            Set<String> bs = BitmapManager.getCurrentBmpSet();
            if (bs == null) {
                // Returns before the file is touched, so any earlier mem_pic.html stays as it was;
                // bw is still null, so finally has nothing to close.
                return;
            }
            Iterator<String> ir = bs.iterator();
            File f = new File(SDCARD_PICS_HTML);
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
            }
            bw = new BufferedWriter(new FileWriter(SDCARD_PICS_HTML));
            bw.write("<html><body> \r\n <h1> Bitmaps in Memory <h2> \r\n <p> " + BitmapManager.showMemoryLog() + "</p>");
            String s = null;
            while (ir.hasNext()) {
                s = ir.next();

                // As in writeMemPicHtml, the first null or too-short entry stops the listing.
                if (s == null || s.length() < 3) {
                    break;
                }
                bw.write("<img src='" + s + "' /> <br> \r\n");
                bw.flush();
                }

            bw.write("</body></html>");
            bw.flush();
            bw.close();
        } catch (Exception e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
