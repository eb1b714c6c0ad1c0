/*
 * Parses the update-check JSON off the UI thread and queues the page packages that need
 * downloading. For each "content" entry whose folder is missing or has a different MD5, it reuses
 * a zip already on disk with the matching MD5, or deletes the stale zip and adds a download task.
 * NewVerInSrv is set true with ForceJump when the first task is queued, and set false when none
 * is. Message 2003 goes to the UI handler when the manager holds any tasks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamecenter.activities.GameCenterActivity;
import com.tencent.gamecenter.common.util.GCCommon;
import com.tencent.gamecenter.common.util.GCMD5Utils;
import com.tencent.open.base.MD5Utils;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

class UpdateCheckThread extends Thread{
	final UpdateCheckHandler owner;
	final String[] messageParts;
	final Integer httpCode;
	
	UpdateCheckThread(final UpdateCheckHandler owner, final String[] messageParts,final Integer code){
		this.owner = owner;
		this.messageParts = messageParts;
		this.httpCode = code;
	}
	
	@Override
	public void run(){
		try {
			String json_str = messageParts[1];
			JSONObject json_obj = new JSONObject(json_str);

			// getInt makes "ret" mandatory: if it is missing, the check ends in the catch, which
			// only logs. optInt defaults force_jump and refresh to 0.
			int ret = json_obj.getInt("ret");
			int forceJump = json_obj.optInt("force_jump");
			int refresh = json_obj.optInt("refresh");
			
			// Stored before ret is checked, so refresh applies even when ret is not 0.
			GameCenterActivity.setNeedRefresh(owner.activity,
					refresh == 1 ? true : false);
			if (ret == 0) {
				JSONArray json_array_glue = json_obj
						.optJSONArray("content");
				// 如果有，进行逐个比对
				if (null != json_array_glue) {
					int array_len = json_array_glue.length();

					// 本地已有MD5匹配的zip包
					boolean md5Match = false;
					boolean doDownload = false;
					for (int i = 0; i < array_len; i++) {
						// 判断文件是否存在，以及是否是目录
						JSONObject json_obj_1 = (JSONObject) json_array_glue
								.opt(i);
						// All four fields are required; a missing one throws and also abandons the
						// entries after it.
						String name = json_obj_1.getString("name");
						String foldermd5 = json_obj_1.getString("foldermd5");
						String zipmd5 = json_obj_1.getString("zipmd5");
						String urlStr = json_obj_1.getString("url");

						boolean needDownload = false;
						final File file = new File(GCCommon.getPagesDir()
								+ File.separator + name);
						// Canonical paths are compared, so a name containing ".." or one that
						// resolves outside the pages directory is skipped.
						if (!isInsideDir(GCCommon.getPagesDir(), file)) {
							continue;
						}

						// An existing plain file with that name, rather than a directory, triggers
						// no download.
						if (!file.exists()) {
							needDownload = true;
						} else if (file.isDirectory()) {
							String sdcardFolderMd5 = GCMD5Utils.getFolderMd5(file.getPath());
														
							String clientFolderMd5 = foldermd5;
							if (!sdcardFolderMd5.equals(clientFolderMd5)) {
								if (QLog.isColorLevel()) {
									QLog.e("GameCenter", 2,
											"@folder.getPath() = " + file.getPath()
													+ ",sdcardFolderMd5 = "
													+ sdcardFolderMd5
													+ ",client md5 is different with Server");
								}
								needDownload = true;
							}

						} 

						if (needDownload) {
							// 根据URL获取zip名字
							int pos = urlStr.lastIndexOf(File.separator);
							String zipName = urlStr.substring(pos + 1);

							String zipPath = GCCommon.getZipDir()
									+ File.separator + zipName;
							// 增加zip文件的MD5效验
							File zip_file = new File(zipPath);
							if (!isInsideDir(GCCommon.getZipDir(), zip_file)) {
								continue;
							}
							if (null != zip_file && zip_file.exists()) {
								String zipPathMD5 = MD5Utils
										.getFileMd5(zipPath);
								// A matching zip already on disk queues no task.
								if (zipmd5.equals(zipPathMD5)) {
									md5Match = true;
									continue;
								} else {
									zip_file.delete();
								}
							}

							// 设置是否有新版本的标志，只设置一次即可
							if (!doDownload) {
								SharedPreferences.Editor editor = owner.activity
										.getPreferences(Context.MODE_PRIVATE).edit();
								editor.putBoolean(
										"NewVerInSrv",
										true);
								editor.putInt("ForceJump",
										forceJump);
								editor.commit();
								doDownload = true;
							}

							DownloadTaskInfo2 info = new DownloadTaskInfo2(owner.activity);
							info.url = zipmd5;
							// Each new record's counter goes from 0 to 1 here.
							DownloadTaskInfo2.incrementCounter(info);
							info.name = name;
							
							owner.activity.downloadManager.addTask(urlStr, zipPath, info);

						}
					}

					if (owner.activity.downloadManager.getTaskCount() == 0) {						
						if(md5Match == true && owner.activity.uiHandler!=null){
						}
					} else {						
						if(owner.activity.uiHandler!=null){
							owner.activity.uiHandler.sendEmptyMessage(2003);
						}
					}

					// 没有需要下载的文件时清除新版本标志
					if(doDownload == false){
						SharedPreferences.Editor editor = owner.activity.getPreferences(Context.MODE_PRIVATE)
									.edit();
						editor.putBoolean(
								"NewVerInSrv", false);
						editor.putInt("ForceJump", forceJump);
						editor.commit();
					}
				}
			}
		} catch (Exception e) {
			if (QLog.isColorLevel()) {
				QLog.e("GameCenter", 2, "checkUpdateH5 ~~ exception httpCode = "+httpCode+",e.toString = "+e.getMessage());
			}
		}
	}

	/**
	 * Both paths are made canonical and a trailing separator is added to the base, so a sibling
	 * such as "pagesX" does not count as inside "pages". An IOException ends in run's catch.
	 */
	private static boolean isInsideDir(final String dir, final File file) throws IOException {
		String base = new File(dir + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
