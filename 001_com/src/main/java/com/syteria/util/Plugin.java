/*
 * Holds a plugin's title, package name, version and message, and shows them through a swappable
 * click handler. By default that handler builds a non-cancelable AlertDialog from the outer title
 * and message with a single OK button. showDialog does nothing without a handler, and toString
 * returns the title.
 */
package com.syteria.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Plugin {
    private String title;
    private String packageName;
    private String versionName;
    private String message;
    private PreferencesClickHandler clickHandler;

    private Plugin(String title, String packageName, String versionName, String string) {
        this.title = title;
        this.packageName = packageName;
        this.versionName = versionName;
        this.message = string;
        this.clickHandler = new DialogClickHandler();
    }

    @Override
    public String toString() {
        return title;
    }

    private String getTitle() {
        return title;
    }

    private String getPackageName() {
        return packageName;
    }

    private String getVersionName() {
        return versionName;
    }

    private String getMessage() {
        return message;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setClickHandler(PreferencesClickHandler p) {
        this.clickHandler = p;
    }

    private void showDialog(Context context) {
        if(null != clickHandler)
            clickHandler.show(context);
    }
    
    /**
     * As an inner class it reads the outer title and message when the dialog is built, so later
     * setTitle or setMessage calls only show on the next build.
     */
    final class DialogClickHandler implements DialogInterface.OnClickListener, PreferencesClickHandler
    {
        private AlertDialog dialog;

        @Override
        public final void show(Context context)
        {
            // While a dialog is held, further show calls do nothing, even with another context.
            if(null == dialog)
                dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, this)
                .setCancelable(false)
                .show();
        }

        @Override
        public final void onClick(DialogInterface dialog, int which)
        {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public interface PreferencesClickHandler
    {
        public void show(Context context);
    }
}
