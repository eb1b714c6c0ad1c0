/*
 * Offers a test menu. "start" runs StartTestRunnable on the app executor. "test transaction"
 * schedules TransactionTimerTask every 10 ms starting at once, and starts 13
 * TransactionWorkerThread instances that share one thread list and the timer. The "end" item has
 * no branch.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.BaseActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import unnamed.StartTestRunnable;
import unnamed.TransactionTimerTask;
import unnamed.TransactionWorkerThread;

public class PerformanceTestActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    menu.add("start");
    menu.add("end");
    menu.add("test transaction");
    return true;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    if (item.getTitle().equals("start")) {
      this.app.execute(new StartTestRunnable(this));
    }
    else if ("test transaction".equals(item.getTitle())) {
      TransactionTimerTask tt = new TransactionTimerTask(this);
      Timer timer = new Timer();
      // All 13 threads are added before any of them starts, so each sees the full shared list;
      // Vector keeps that list synchronized for concurrent use.
      timer.schedule(tt, 0L, 10L);
      List threads = new Vector();
      for (int i = 0; i < 13; i++)
        threads.add(new TransactionWorkerThread(this, threads, timer));
      Iterator it = threads.iterator();
      while (it.hasNext())
        ((Thread)it.next()).start();
    }
    // Every item, "end" included, is reported as handled.
    return true;
  }

  /**
   * Runs the same transaction test as the "test transaction" menu item.
   */
  private void runTransactionTest() {
    TransactionTimerTask tt = new TransactionTimerTask(this);
    Timer timer = new Timer();
    timer.schedule(tt, 0L, 10L);
    List threads = new Vector();
    for (int i = 0; i < 13; i++)
      threads.add(new TransactionWorkerThread(this, threads, timer));
    Iterator it = threads.iterator();
    while (it.hasNext())
      ((Thread)it.next()).start();
  }
}
