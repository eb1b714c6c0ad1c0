/*
 * Shows one colleague's profile screen from the organization data. onCreate reads the uin from the
 * launching intent and finds the header views, then bindProfile queries the colleague, starts a
 * background LoadRunnable and builds a TableView of rows: QQ number, phone, mobile, email and
 * departments, with only non-empty ones shown. bindProfile stores the phone, mobile and email
 * values in fields that the public action methods later read to open the dialer, SMS, email and
 * chat screens, so those actions only have values once binding has run. The single-thread executor
 * made for loading is shut down in onDestroy.
 */
package com.tencent.hrtx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.hrtx.content.Collegue;
import com.tencent.hrtx.content.Department;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.hrtx.util.DensityUtil;
import com.tencent.hrtx.widget.TableView;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LoadRunnable;
import unnamed.SelfClickListener;
import unnamed.DialClickListener;
import unnamed.SmsClickListener;
import unnamed.EmailClickListener;
import unnamed.SelectDialogListener;
import unnamed.PhoneDialogListener;

public class HrtxProfileActivity extends IphoneTitleBarActivity {

  /**
   * Intent extra key for the colleague uin; callers must put a long, since onCreate reads it with
   * getLongExtra.
   */
  public static final String UIN_KEY = "collegue_uin";
  private static final String MIMETYPE_MESSAGE_RFC822 = "message/rfc822";

  public long collegueUin;
  public String mobileNumber;
  public String phoneNumber;

  private String email;
  private TextView employeeName;
  private TextView employeePosition;
  private String extraText;

  public ImageView headImage;

  private ExecutorService executor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activtiy_hrtx_profile);

    Intent intent = getIntent();
    // A missing extra gives -1, which bindProfile then looks up as "-1"; if no colleague matches,
    // the activity finishes.
    long uin = intent.getLongExtra(UIN_KEY, -1);

    this.collegueUin = uin;

    headImage = (ImageView)findViewById(R.id.head_image);
    employeeName = (TextView)findViewById(R.id.employee_name);
    employeePosition = (TextView)findViewById(R.id.employee_position);

    bindProfile();
  }

  /**
   * The executor is created lazily and holds a single thread, so repeated loads run one after
   * another, never in parallel.
   */
  private void startLoad(String uin) {

    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }
    executor.execute(new LoadRunnable(this, uin));
  }

  @Override
  protected void onDestroy() {
    // Shutting down lets a queued load finish but takes no new ones; nulling the field lets a
    // later startLoad make a fresh executor.
    if (executor != null) {
      executor.shutdown();
      executor = null;
    }
    super.onDestroy();
  }

  /**
   * An alias or name counts as missing when null, empty or the text "null" in any case. Examples:
   * alias "Li", name "Wei" gives "Li(Wei)"; empty alias with "Wei" gives "Wei"; "Li" with a null
   * name gives "Li"; both missing gives the uin digits.
   */
  private String combineName(String aliasName, String rawName) {
    if ((aliasName == null || aliasName.length() == 0 || (aliasName
        .equalsIgnoreCase("null")))
        && (rawName == null || rawName.length() == 0 || rawName
            .equalsIgnoreCase("null"))) {
      aliasName = String.valueOf(collegueUin);
    } else {
      if ((aliasName == null || aliasName.length() == 0 || (aliasName
          .equalsIgnoreCase("null")))) {
        aliasName = rawName;
      } else if ((rawName != null && rawName.length() != 0 && (!rawName
          .equalsIgnoreCase("null")))) {
        aliasName = aliasName + "(" + rawName + ")";
      }
    }
    return aliasName;
  }

  /**
   * Must count exactly the rows bindProfile adds. The base of two matches the QQ row and the
   * department row. The three checks read the same getters bindProfile uses for its phone, mobile
   * and email rows, so a colleague with getEmail and getPhone set but an empty getAvatarUrl gives
   * 4.
   */
  private static int getShowItemCount(Collegue collegue) {
    int showItemCount = 2;
    String phone = collegue.getEmail();
    if (phone != null && phone.length() != 0) {
      showItemCount++;
    }
    String mobile = collegue.getPhone();
    if (mobile != null && mobile.length() != 0) {
      showItemCount++;
    }

    String email = collegue.getAvatarUrl();
    if (email != null && email.length() != 0) {
      showItemCount++;
    }
    return showItemCount;
  }

  private void bindProfile() {
    Collegue collegue = OrgModelHelper.getQueryOrgHelper()
        .queryCollegue(app.getAccount(), String.valueOf(collegueUin), getApplicationContext());
    // Without a matching colleague nothing is bound and no load is started.
    if (collegue == null) {
      finish();
      return;
    }

    startLoad(String.valueOf(collegueUin));

    // 个人信息
    String aliasName = collegue.getAlias();
    String rawName = collegue.getName();
    employeeName.setText(combineName(aliasName, rawName));

    // Colons in the duty text are shown as semicolons.
    employeePosition.setText(collegue.getDuty().replace(":", ";"));

    // 需要展示的项目数量
    final TableView tb = (TableView)findViewById(R.id.inf_table);
    int showItemCount = getShowItemCount(collegue);

    // The count is set before any addItem call so the table knows the total up front.
    tb.setShowItemCount(showItemCount);
    View item;
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // qq号码
    if (collegueUin == Long.valueOf(app.getAccount())) {
      item = createUnclickableItem(getString(R.string.qq),
          String.valueOf(collegueUin), false, tb, inflater);
      tb.addItem(item);
    } else {
      item = inflater.inflate(R.layout.tableview_clickable_item, tb, false);
      setTableViewKeyValue(getString(R.string.qq),
          String.valueOf(collegueUin), item);
      item.setOnClickListener(new SelfClickListener(this, collegue));
      tb.addItem(item);
    }

    // 电话
    phoneNumber = collegue.getEmail();
    if (phoneNumber != null && phoneNumber.length() != 0) {
      item = inflater.inflate(R.layout.tableview_clickable_item, tb, false);
      setTableViewKeyValue("电话", phoneNumber, item);
      item.setOnClickListener(new DialClickListener(this));
      tb.addItem(item);
    }

    // 手机号码
    mobileNumber = collegue.getPhone();
    if (mobileNumber != null && mobileNumber.length() != 0) {
      item = inflater.inflate(R.layout.tableview_clickable_item, tb, false);
      setTableViewKeyValue("手机", mobileNumber, item);
      item.setOnClickListener(new SmsClickListener(this));
      tb.addItem(item);
    }

    // Email地址
    email = collegue.getAvatarUrl();
    if (email != null && email.length() != 0) {
      item = inflater.inflate(R.layout.tableview_clickable_item, tb, false);
      setTableViewKeyValue("邮箱", email, item);
      item.setOnClickListener(new EmailClickListener(this));
      tb.addItem(item);
    }

    // 部门信息
    List<Department> departments = OrgModelHelper.getQueryOrgHelper()
        .queryCollegueDepartments(app.getAccount(), String.valueOf(collegueUin), getApplicationContext());
    String departmentName = concatDepartment(departments);
    if (departmentName != null && departmentName.length() != 0) {
      // With more than one department the names span several lines, so the row keeps its layout
      // height instead of the fixed one.
      item = createUnclickableItem("部门", departmentName,
          departments.size() > 1, tb, inflater);
      tb.addLastItem(item);
    }
  }

  @SuppressLint("NewApi")
  private static String concatDepartment(List<Department> departments) {
    String ret = null;
    if (departments != null && departments.size() != 0) {
      StringBuilder sBuilder = new StringBuilder();
      for (int i = 0; i < departments.size(); i++) {
        if (!departments.get(i).getName().isEmpty()) {
          sBuilder.append(departments.get(i).getName());
          if (i < departments.size() - 1) {
            sBuilder.append("\n");
          }
        }

      }
      ret = sBuilder.toString();
    }
    return ret;
  }

  private static View createClickableItemForTableView(String key, String value,
      ViewGroup parent, LayoutInflater inflater) {
    View item = inflater
        .inflate(R.layout.tableview_clickable_item, parent, false);
    setTableViewKeyValue(key, value, item);
    return item;

  }

  private View createUnclickableItem(String key, String value,
      boolean isMutliline, ViewGroup parent, LayoutInflater inflater) {
    View item = inflater
        .inflate(R.layout.tableview_unclickable_item, parent, false);
    // single-line items get a fixed 45dp height
    if (!isMutliline) {
      item.setLayoutParams(new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(
              getApplicationContext(), 45)));
    }
    setTableViewKeyValue(key, value, item);
    item.setClickable(false);
    return item;
  }

  /**
   * The item's layout must contain views with ids key_item and value_item.
   */
  private static void setTableViewKeyValue(String key, String value, View item) {
    TextView keyView = (TextView)item.findViewById(R.id.key_item);
    TextView valueView = (TextView)item.findViewById(R.id.value_item);
    keyView.setText(key);
    valueView.setText(value);
  }

  /**
   * Options come from the select_dialog_items array; choices are handled by SelectDialogListener.
   */
  public final void showSelectDialog() {
    new AlertDialog.Builder(getActivity())
        .setItems(R.array.select_dialog_items, new SelectDialogListener(this))
        .create().show();
  }

  public final void showPhoneDialog() {
    new AlertDialog.Builder(getActivity())
        .setItems(R.array.select_phone_dialog_items,
            new PhoneDialogListener(this))
        .create().show();
  }

  /**
   * ACTION_DIAL only opens the dialer with the number filled in and places no call; a null or
   * empty number does nothing.
   */
  public void dialPhone(String phoneNumber) {
    if (phoneNumber != null && phoneNumber.length() > 0) {
      Uri uri = Uri.parse("tel:" + phoneNumber);
      Intent it = new Intent(Intent.ACTION_DIAL, uri);
      startActivity(it);
    }
  }

  /**
   * ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the stored mobile number.
   */
  public void sendSms() {
    if (mobileNumber != null && mobileNumber.length() > 0) {
      Uri uri = Uri.parse("smsto:" + mobileNumber);
      Intent it = new Intent(Intent.ACTION_SENDTO, uri);
      startActivity(it);
    }
  }

  /**
   * EXTRA_EMAIL takes an array of recipients, here just the one stored address. If no app handles
   * message/rfc822, a toast is shown instead of letting the exception escape.
   */
  public final void sendEmail() {
    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    if (email != null && email.length() > 0) {
      intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {email});
      intent.setType(MIMETYPE_MESSAGE_RFC822);
      Intent.createChooser(intent, "请选择邮件客户端:");
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(getActivity(), "您的手机尚未安装邮件应用，请安装邮件应用后再试", Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  /**
   * Chat with your own account is ignored.
   */
  public void openChat(String uin, int uintype, String uinname) {
    if (!uin.equalsIgnoreCase(app.getAccount())) {
      Intent intent = new Intent(getActivity(), ChatActivity.class);
      intent.putExtra("uin", uin);
      QQMessageFacade.Message msg = app.getMessageFacade().getLastMessage(uin, uintype);
      // The new-message flag is only added when the last message for this uin and type has unread
      // items.
      if ((msg != null) && (msg.unReadNum > 0)) {
        intent.putExtra("has_new_message", true);
      }

      // Type 1 adds the group's troopcode when FriendManager knows it; type 0 adds the friend's
      // special flag as an int. Both extras are skipped when the lookup finds nothing.
      if (uintype == 1) {
        FriendManager fm = (FriendManager)app.getManager("FRIEND_MANAGER");
        TroopInfo ti = fm.findTroopInfo("" + uin);
        if ((ti != null) && (ti.troopcode != null)) {
          intent.putExtra("troop_uin", ti.troopcode);
        }
      } else if (uintype == 0) {
        FriendManager fm = (FriendManager)app
            .getManager("FRIEND_MANAGER");
        Friends friends = fm.findFriend("" + uin);
        if (friends != null) {
          intent.putExtra("cSpecialFlag", (int) friends.cSpecialFlag);
        }

      }
      intent.putExtra("uintype", uintype);
      intent.putExtra("uinname", uinname);
      startActivity(intent);
    }
  }
}
