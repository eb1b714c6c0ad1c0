/*
 * Copies one source file into a folder that arrives in a handler message, then shows a success or
 * failure toast. The constructor fixes the source path, the target name and whether to overwrite.
 * A message with what 100 carries the folder path. Unless overwriting, the name is first swapped
 * for an unused one by the static helper, which inserts "(n)" before the extension.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.eim.R;

import java.io.File;

public class SaveFileHandler extends Handler {
    private Context context;
    private String sourcePath;
    private String fileName;
    private boolean overwrite;

    public SaveFileHandler(Context context, String sourcePath, String fileName, boolean overwrite) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.fileName = fileName;
        this.overwrite = overwrite;
    }

    /**
     * 获取directoryPath指定路径的唯一文件名名
     * <p>
     * <b>Note:</b> 如果发现重复文件名就将其数字标记加1，不是加0，例如 file(1).txt
     * </p>
     *
     * @return 唯一文件名
     */
    public static String getUniqueFileNameFromPath(String directoryPath, String fileName) {
        final String copyField = "(";

        if (directoryPath == null || fileName == null) {
            return null;
        }

        // Needs a trailing slash so that appending the file name gives a path inside the folder.
        if (!directoryPath.endsWith("/")) {
            directoryPath += "/";
        }

        if (!(new File(directoryPath + fileName).exists())) {
            return fileName;
        }

        int pos;
        String pure, ext, uniqueFileName;

        // Splits at the last dot, so "a.b.txt" gives pure "a.b" and ext ".txt". A name with no dot
        // gets an empty ext, so "readme" becomes "readme(1)".
        pos = fileName.lastIndexOf('.');
        if (pos >= 0) {
            pure = fileName.substring(0, pos);
            ext = fileName.substring(pos);
        } else {
            pure = fileName;
            ext = "";
        }

        int suffix = 0;

        // Counting starts at 1. If file.txt and file(1).txt both exist, suffix 1 is taken and
        // suffix 2 is free, giving file(2).txt.
        do {
            suffix++;
            uniqueFileName = pure + copyField + suffix + ")" + ext;
        } while (new File(directoryPath + uniqueFileName).exists());

        return uniqueFileName;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                String folderPath = (String) msg.obj;

                if (!folderPath.endsWith("/")) {
                    folderPath += "/";
                }

                int result;

                if (!overwrite) {
                    // The field itself is reassigned, so a later message starts from the name
                    // chosen here.
                    fileName = getUniqueFileNameFromPath(folderPath, fileName);
                }

                result = FileUtils.copyFile(sourcePath, folderPath + fileName);

                // Only a result of 0 counts as success, and any other value shows the failure
                // toast.
                if (result == 0) {
                    // 保存成功
                    Toast.makeText(context, R.string.file_copy_ret_ok, Toast.LENGTH_SHORT).show();
                } else {
                    // 保存失败
                    Toast.makeText(context, R.string.file_copy_ret_failed, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
