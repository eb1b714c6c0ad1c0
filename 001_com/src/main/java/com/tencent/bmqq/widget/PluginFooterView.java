/*
 * Footer that builds one row per plugin from PluginDataManager. Each row shows the plugin's name
 * and an icon loaded by URL, falling back to a default image. Each row also gets a background
 * chosen by its position, so the rows form one grouped block. The data-change listener is
 * registered only while the view is attached to a window. buildPluginUrl appends account and token
 * query parameters to a plugin URL. Before that, it blocks until StwxWebObserver's fetch fills the
 * volatile stwxWebToken field or about 3 s pass.
 */
package com.tencent.bmqq.widget;

import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bmqq.app.PluginDataManager;
import com.tencent.bmqq.app.PluginDataManager.OnPluginDataChanged;
import com.tencent.bmqq.data.PluginData;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

import mqq.manager.AccountManager;

import unnamed.PluginFooterClickListener;
import unnamed.StwxWebObserver;
import unnamed.PluginDataChangeListener;

/** 负责插入Footer */
public class PluginFooterView extends LinearLayout {
    public static final String PLUGIN_TAG = "PluginFooterView";

    QQAppInterface app;
    PluginDataManager pluginDataManager;

    public PluginFooterView(BaseActivity context) {
        super(context);
        app = context.app;
        pluginDataManager = (PluginDataManager) app.getManager(75);
        setOrientation(LinearLayout.VERTICAL);
        refreshPlugins();
    }

    //
    // 插件数据变化更新UI
    //
    private OnPluginDataChanged dataChangedListener = new PluginDataChangeListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pluginDataManager.addOnPluginDataChangedListener(dataChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pluginDataManager.removeOnPluginDataChangedListener(dataChangedListener);
    }

    //
    // 构造插件视图
    //

    public void refreshPlugins() {
        // Existing rows are cleared first so that repeated calls do not duplicate them. The
        // padding is reapplied on every call.
        this.removeAllViews();
        setPadding(0, AIOUtils.dp2px(15.f, getResources()),
                0, AIOUtils.dp2px(15.f, getResources()));

        List<PluginData> pluginList = pluginDataManager.getPluginList();
        int count = pluginList.size();
        PluginData pluginData = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = null;
        URLDrawable drawable = null;
        TextView textView = null;
        ImageView imgView = null;
        for (int i = 0; i < count; i++) {
            pluginData = pluginList.get(i);
            // 根据 data 构造View
            view = inflater.inflate(2130903259, null);
            view.setOnClickListener(new PluginFooterClickListener(this, pluginData));

            textView = (TextView) view.findViewById(2131362904);
            imgView = (ImageView) view.findViewById(2131362228);
            textView.setText(pluginData.name);
            // A failed icon lookup is logged and treated like a null drawable, so the default
            // image is used instead.
            try {
                drawable = URLDrawable.getDrawable(pluginData.iconUrl);
            } catch (Exception e) {
                QLog.d(PLUGIN_TAG, 2, e.toString());
                drawable = null;
            }
            if (drawable != null) {
                imgView.setImageDrawable(drawable);
            } else {
                imgView.setImageResource(2130840222);
            }
            // A lone row gets the single-item background. Otherwise the first, last and middle
            // rows each get their own style; with a count of 3, for example, indices 0, 2 and 1
            // respectively.
            if (i == 0 && i == (count - 1)) {
                view.setBackgroundResource(2130838160);
            } else if (i == 0) {
                view.setBackgroundResource(2130838165);
            } else if (i == (count - 1)) {
                view.setBackgroundResource(2130838162);
            } else {
                view.setBackgroundResource(2130838164);
            }
            addView(view);
        }
    }

    /**
     * 叠加必需的参数：数据＋登录态串
     */
    public String buildPluginUrl(String u) {
        // 获取 ST_WX_WEB
        waitForStWxWeb();
        // 叠加参数
        Uri.Builder ub = Uri.parse(u).buildUpon();
        // The current account uin is sent as fromuin, clientuin and uin, and the same token is
        // sent as both clientkey and ckey. kfuin comes from the account info's masterUin.
        ub.appendQueryParameter("pt_src", "1").
                appendQueryParameter("keyindex", "19").
                appendQueryParameter("fromuin", app.getCurrentAccountUin()).
                appendQueryParameter("clientuin", app.getCurrentAccountUin()).
                appendQueryParameter("uin", app.getCurrentAccountUin()).
                appendQueryParameter("clientkey", stwxWebToken).
                appendQueryParameter("ckey", stwxWebToken).
                appendQueryParameter("kfuin", String.valueOf(app.getBmqqAccountInfo().masterUin)).
                appendQueryParameter("buildver", String.valueOf(2234));
        return ub.build().toString();
    }

    //
    // 准备好 ST_WX_WEB
    //
    public volatile String stwxWebToken = null;

    /**
     * 等待 ST_WX_WEB 返回，最多等待约 3s
     */
    private void waitForStWxWeb() {
        if (QLog.isColorLevel()) {
            QLog.d(PLUGIN_TAG, 2, "readySTwxWeb(): BEGIN");
        }
        // 拉取 token
        stwxWebToken = null;
        AccountManager am = (AccountManager) app.getManager(0);
        am.updateSTwxWeb(new StwxWebObserver(this));
        // 限时 3s 等待 token 返回
        long enterTime = SystemClock.elapsedRealtime();
        // Polls every 30 ms and stops once the token is non-null or more than 3000 ms have passed,
        // so the worst case is roughly 3.03 s. An interrupt is only logged, and the loop keeps
        // going.
        while (stwxWebToken == null) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
                QLog.w(PLUGIN_TAG, 1, e.getMessage());
            }
            if ((SystemClock.elapsedRealtime() - enterTime) > 3000) {
                break;
            }
        }

        if (QLog.isColorLevel()) {
            QLog.d(PLUGIN_TAG, 2, "readySTwxWeb(): END");
        }
    }
}
