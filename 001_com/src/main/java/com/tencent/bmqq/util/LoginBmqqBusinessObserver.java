/*
 * Singleton observer for a successful CS login. On a manual refresh it logs the app into the
 * stored account whose uin matches the bundle's "uin". It then posts a message to a
 * LoginResultHandler with the result code as what and the login bundle as data. getInstance
 * creates the single instance on its first call and calls addObserver on each non-null app it is
 * given.
 */
package com.tencent.bmqq.util;

import android.os.Bundle;
import android.os.Message;

import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

import unnamed.LoginResultHandler;

/**
 * 监听CS登录成功
 */
public class LoginBmqqBusinessObserver extends BmqqBusinessObserver{

    private static final String TAG = "LoginBmqqBusinessObserver";

    public static LoginBmqqBusinessObserver instance = null;
    private LoginResultHandler handler = null;

    //登录结果
    public static final int RESULT_NONE = 0;
    private static final int RESULT_FAILED = 0;
    private static final int RESULT_LOGGED_IN = 1;

    /**
     * 注意，登录必须登录到同一个UIN，如果不是同一个uin，则不处理
     */
    private LoginBmqqBusinessObserver(QQAppInterface app){
        handler = new LoginResultHandler(null);
    }

    /**
     * Creates the shared instance on the first call; every later call with a non-null app calls
     * addObserver again, even for the same app.
     */
    public static LoginBmqqBusinessObserver getInstance(QQAppInterface app){
        if(instance == null){
            instance = new LoginBmqqBusinessObserver(app);
        }
        if(app != null) {
            app.addObserver(instance);
        }
        return instance;
    }

    @Override
    public void onLoginSuccess(boolean isManualFlush,Bundle data) {
        super.onLoginSuccess(isManualFlush,data);
        if(QLog.isColorLevel()){
            QLog.d(TAG, 2, "onLoginCSServerSuccess");
        }
        // The app is taken from the top activity rather than from this object, so with no activity
        // in front the event is dropped and no message is sent.
        BaseActivity baseActivity = BaseActivity.sTopActivity;
        if(baseActivity == null){
            if(QLog.isColorLevel()){
                QLog.d(TAG, 2, "BaseActivity is null");
            }
            return;
        }
        QQAppInterface app = baseActivity.app;
        if(app == null){
            if(QLog.isColorLevel()){
                QLog.d(TAG, 2, "QQAppInterface is null");
            }
            return;
        }

        // Without a manual refresh no account switch is tried and the message goes out with
        // RESULT_NONE (0).
        int result = RESULT_NONE;
        if(isManualFlush){
            String uin = data.getString("uin");
            result = loginAccount(app, uin);
        }
        Message msg = handler.obtainMessage();
        if(data != null){
            msg.setData(data);
        }
        msg.what = result;
        handler.sendMessage(msg);
    }

    /**
     * Refreshes the account list, then logs into the first account whose uin equals expectedUin
     * and returns RESULT_LOGGED_IN (1). A null list or no match returns RESULT_FAILED (0) without
     * logging in.
     */
    private int loginAccount(QQAppInterface app, String expectedUin){
        //更新内部账号列表
        app.getApplication().refreAccountList();
        //获取账号列表
        List<SimpleAccount> list = app.getApplication().getAllAccounts();
        if(list != null){
            for(SimpleAccount act : list){
                String uin = act.getUin();
                if(expectedUin.equals(uin)){
                    //如果登录账号就是expectedUin，直接登录即可
                    app.login(act);
                    return RESULT_LOGGED_IN;
                }
            }
            //未找到，登录失败
            return RESULT_FAILED;
        }else{
            //登录失败
            return RESULT_FAILED;
        }
    }
}
