/*
 * Sends requests packed with UniPacket through a net task, gathers the response bytes as they
 * arrive, and decodes them when the task finishes. Non-empty software and cooperate-CMS results
 * are cached as raw responses in files under a fixed directory. Those files are read back with the
 * same decoders. A cached cooperate-CMS file also yields a data version, which later requests send
 * as preTime. responseBuffer and responseLength carry one response from onResponse to onFinish,
 * and cmsType carries the requested type to onFinish so it can choose the cache file.
 */
package com.tencent.mobileqq.myapp;

import acs.CooperateCms;
import acs.ReqGetCooperateCms;
import acs.ReqGetSoftwaresOnTop;
import acs.ReqHeader;
import acs.ResCommon;
import acs.ResGetCooperateCms;
import acs.ResGetSoftwaresOnTop;
import acs.ResHeader;
import acs.Software;

import android.os.Build;
import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.myapp.net.QZoneNetListener;
import com.tencent.mobileqq.myapp.net.QZoneNetTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Registers itself as the net task listener, so every request it starts reports back through
 * onResponse and onFinish.
 */
public class UtilsWUP implements QZoneNetListener {
	private final int sendFlag = 1;

	/**
	 * Values put under "typekey" in the task extras so onFinish can choose a decoder; the
	 * softwares request uses the literal 1.
	 */
	public static final int GetCoop = 2;
	public static final int GetT_id = 3;

	/**
	 * Parent directory for every cache file, joined with a file name through File(parent, child).
	 */
	public static final String path = "data/data/com.tencent.mobileqq/";

	private static final String PkgEncodeName = "UTF-8";
	private static final String PkgServantName = "dloader";

	private static final byte ResponseCode_SUCCESS = 0;
	private static final byte ResponseCode_FormatError = 1;
	private static final byte ResponseCode_ServerFail = 2;

	/**
	 * Static counter shared by all instances and all packet builders; each packet takes the
	 * current value and then increments it, so the first packet gets 1 and the next gets 2.
	 */
	private static int requestId = 1;

	private wupListener listener;
	private int cmsType;

	/**
	 * Each version stays 0 until loadCachedCooperateCms reads the matching file, and
	 * requestCooperateCms sends it as preTime.
	 */
	private long daohangDataVersion = 0;
	private long tcrecommdDataVersion = 0;
	private long qiangtuiDataVersion = 0;
	private long tcsoftwareDataVersion = 0;

	/**
	 * Collects response chunks; its capacity can exceed responseLength, which counts the valid
	 * bytes, and onFinish sets it back to null.
	 */
	private byte[] responseBuffer = null;
	private int responseLength = 0;

	public UtilsWUP() {
	}

	private void setListener(wupListener _listener) {
		this.listener = _listener;
	}

	// 载入指定类型的数据
	private ArrayList<CooperateCms> loadCachedCooperateCms(int type) {
		// Maps the type to one cache file: 22 to daohang.dat, 23 to tcsoftware.dat, 27 to
		// tcrecommd.dat and 28 to qiangtui.dat. Any other type, a missing file or an empty file
		// returns null and leaves every version unchanged.
		File file = null;
		FileInputStream fileInputStream = null;
		ArrayList<CooperateCms> result = null;
		byte[] buffer = null;
		switch (type) {
		case 22:
			file = new File(path, "daohang.dat");
			if (file.exists() && file.length() != 0) {
				try {
					fileInputStream = new FileInputStream(file);
					// The whole file goes into one array sized from available(), because both
					// decoders need the complete packet.
					buffer = new byte[fileInputStream.available()];
					fileInputStream.read(buffer);

					// The version is set before the list is decoded, so the file's version is kept
					// even when filtering leaves no usable entries and the result is null.
					daohangDataVersion = getretime(buffer);
					result = DecodePkgGetCooperateCms(buffer);
				} catch (FileNotFoundException e) {
					// A read failure gives null; the finally block still closes the stream.
					result = null;
				} catch (IOException e) {
					result = null;
				} finally {
					if (fileInputStream != null)
						try {
							fileInputStream.close();
						} catch (IOException e) {
						}
				}
			}
			break;

		case 28:
			file = new File(path, "qiangtui.dat");
			if (file.exists() && file.length() != 0) {
				try {
					fileInputStream = new FileInputStream(file);
					buffer = new byte[fileInputStream.available()];
					fileInputStream.read(buffer);

					qiangtuiDataVersion = getretime(buffer);
					result = DecodePkgGetCooperateCms(buffer);
				} catch (FileNotFoundException e) {
					result = null;
				} catch (IOException e) {
					result = null;
				} finally {
					if (fileInputStream != null)
						try {
							fileInputStream.close();
						} catch (IOException e) {
						}
				}
			}
			break;

		case 27:
			file = new File(path, "tcrecommd.dat");
			if (file.exists() && file.length() != 0) {
				try {
					fileInputStream = new FileInputStream(file);
					buffer = new byte[fileInputStream.available()];
					fileInputStream.read(buffer);

					tcrecommdDataVersion = getretime(buffer);
					result = DecodePkgGetCooperateCms(buffer);
				} catch (FileNotFoundException e) {
					result = null;
				} catch (IOException e) {
					result = null;
				} finally {
					if (fileInputStream != null)
						try {
							fileInputStream.close();
						} catch (IOException e) {
						}
				}
			}
			break;

		case 23:
			file = new File(path, "tcsoftware.dat");
			if (file.exists() && file.length() != 0) {
				try {
					fileInputStream = new FileInputStream(file);
					buffer = new byte[fileInputStream.available()];
					fileInputStream.read(buffer);

					tcsoftwareDataVersion = getretime(buffer);
					result = DecodePkgGetCooperateCms(buffer);
				} catch (FileNotFoundException e) {
					result = null;
				} catch (IOException e) {
					result = null;
				} finally {
					if (fileInputStream != null)
						try {
							fileInputStream.close();
						} catch (IOException e) {
						}
				}
			}
			break;

		default:
			break;
		}

		return result;
	}

	/*
	 * 请求*/
	private void requestSoftwaresOnTop() {
		// Asks for page 1 with 5 entries and sort type 1; the answer comes back through onResponse
		// and onFinish under typekey 1.
		UniPacket packet = new UniPacket();
		packet.setEncodeName(PkgEncodeName);
		packet.setRequestId(UtilsWUP.requestId++);
		packet.setServantName(UtilsWUP.PkgServantName);
		packet.setFuncName("getSoftwaresOnTop");

		ReqHeader req_header = new ReqHeader();
		// Fixed segments joined by "_", "/" and "&", ending with "Android" plus the OS release; a
		// release of "4.4" ends the string with "Android4.4".
		StringBuffer sb = new StringBuffer();
		sb.append("AQC").append("_");
		sb.append("A1").append("_");
		sb.append("01").append("/");
		sb.append("100083").append("&");
		sb.append("NA").append("/");
		sb.append("000000").append("&");
		sb.append("ADR").append("&");
		sb.append("NA").append("&");
		sb.append("Android").append(android.os.Build.VERSION.RELEASE);
		req_header.setQua(sb.toString());
		packet.put("reqHeader", req_header);

		ReqGetSoftwaresOnTop req_body = new ReqGetSoftwaresOnTop();
		req_body.setPageno(1);
		req_body.setPagesize(5);
		req_body.setSorttype((byte) 1);
		packet.put("body", req_body);

		byte[] reqBytes = packet.encode();
		QZoneNetTask task = new QZoneNetTask();
		task.setListener(this);
		task.setRequestBody(reqBytes);
		Bundle extras = new Bundle();
		// Typekey 1 makes onFinish decode a software list and cache it as software.dat.
		extras.putInt("typekey", 1);
		task.setExtras(extras);
		task.start();
	}

	private void requestCooperateCms(int _cmsType) {
		// Saved so onFinish can choose the cache file; a second call before the first finishes
		// replaces it.
		this.cmsType = _cmsType;
		// preTime comes from the version of the matching cache; an unmapped type sends 0.
		long _dataVersion = 0;
		if (_cmsType == 22)
			_dataVersion = daohangDataVersion;
		else if (_cmsType == 23)
			_dataVersion = tcsoftwareDataVersion;
		else if (_cmsType == 27)
			_dataVersion = tcrecommdDataVersion;
		else if (_cmsType == 28)
			_dataVersion = qiangtuiDataVersion;

		UniPacket packet = new UniPacket();
		packet.setEncodeName(PkgEncodeName);
		packet.setRequestId(requestId++);
		packet.setServantName(PkgServantName);
		packet.setFuncName("getCooperateCms");

		ReqHeader req_header = new ReqHeader();
		// This header uses AppSetting.getQUA() followed by the OS release, not the fixed segments
		// the softwares request builds.
		req_header.setQua(AppSetting.getQUA() + android.os.Build.VERSION.RELEASE);
		packet.put("reqHeader", req_header);

		ReqGetCooperateCms req_body = new ReqGetCooperateCms();
		req_body.setCmsType(_cmsType);
		req_body.setPreTime(_dataVersion);
		packet.put("body", req_body);

		byte[] reqBytes = packet.encode();
		QZoneNetTask task = new QZoneNetTask();
		task.setListener(this);
		task.setRequestBody(reqBytes);

		Bundle extras = new Bundle();
		extras.putInt("typekey", GetCoop);

		task.setExtras(extras);
		task.start();
	}

	/**
	 * Sent under typekey GetT_id; onFinish decodes the reply with DecodePkgrecommdres and keeps
	 * nothing from it.
	 */
	private void requestCommonRecommend() {
		UniPacket packet = new UniPacket();
		packet.setEncodeName(PkgEncodeName);
		packet.setRequestId(requestId++);
		packet.setServantName(PkgServantName);
		packet.setFuncName("getG_fByQua");
		ReqHeader req_header = new ReqHeader();
		StringBuffer sb = new StringBuffer();
		sb.append("AQC").append("_");
		sb.append("A1").append("_");
		sb.append("01").append("/");
		sb.append("100083").append("&");
		sb.append("NA").append("/");
		sb.append("000000").append("&");
		sb.append("ADR").append("&");
		sb.append("NA").append("&");
		sb.append("Android").append(android.os.Build.VERSION.RELEASE);
		packet.put("reqHeader", req_header);

		byte[] reqBytes = packet.encode();
		QZoneNetTask task = new QZoneNetTask();
		task.setListener(this);
		task.setRequestBody(reqBytes);

		Bundle extras = new Bundle();
		extras.putInt("typekey", GetT_id);
		task.setExtras(extras);
		task.start();
	}

	/**
	 * Falls back to defaultValue for null or unparsable text: "12a" with default 5 gives 5, and
	 * "42" gives 42.
	 */
	private static int convertInt(String str, int defaultValue) {
		int value = defaultValue;
		if (str != null) {
			try {
				value = Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Encodes the same packet as requestSoftwaresOnTop but returns the bytes instead of sending
	 * them; it still takes a requestId.
	 */
	private static byte[] makePkgGetSoftwaresOnTop() {
		UniPacket packet = new UniPacket();
		packet.setEncodeName(PkgEncodeName);
		packet.setRequestId(requestId++);
		packet.setServantName(PkgServantName);
		packet.setFuncName("getSoftwaresOnTop");
		ReqHeader req_header = new ReqHeader();
		StringBuffer sb = new StringBuffer();
		sb.append("AQC").append("_");
		sb.append("A1").append("_");
		sb.append("01").append("/");
		sb.append("100083").append("&");
		sb.append("NA").append("/");
		sb.append("000000").append("&");
		sb.append("ADR").append("&");
		sb.append("NA").append("&");
		sb.append("Android").append(android.os.Build.VERSION.RELEASE);
		packet.put("reqHeader", req_header);

		ReqGetSoftwaresOnTop req_body = new ReqGetSoftwaresOnTop();
		req_body.setPageno(1);
		req_body.setPagesize(5);
		req_body.setSorttype((byte) 1);
		packet.put("body", req_body);

		byte[] reqBytes = packet.encode();
		return reqBytes;
	}

	/**
	 * Encodes the same packet as requestCooperateCms, with the caller supplying the version, and
	 * returns the bytes unsent.
	 */
	private static byte[] makePkgGetCooperateCms(int _cmsType, long _dataVersion) {
		UniPacket packet = new UniPacket();
		packet.setEncodeName(PkgEncodeName);
		packet.setRequestId(requestId++);
		packet.setServantName(PkgServantName);
		packet.setFuncName("getCooperateCms");

		ReqHeader req_header = new ReqHeader();
		req_header.setQua(AppSetting.getQUA() + android.os.Build.VERSION.RELEASE);
		packet.put("reqHeader", req_header);

		ReqGetCooperateCms req_body = new ReqGetCooperateCms();
		req_body.setCmsType(_cmsType);
		req_body.setPreTime(_dataVersion);
		packet.put("body", req_body);
		byte[] reqBytes = packet.encode();

		return reqBytes;
	}

	private static byte[] makePkgcommrequest() {
		UniPacket packet = new UniPacket();
		packet.setEncodeName(PkgEncodeName);
		packet.setRequestId(requestId++);
		packet.setServantName(PkgServantName);
		packet.setFuncName("getG_fByQua");
		ReqHeader req_header = new ReqHeader();
		StringBuffer sb = new StringBuffer();
		sb.append("AQC").append("_");
		sb.append("A1").append("_");
		sb.append("01").append("/");
		sb.append("100083").append("&");
		sb.append("NA").append("/");
		sb.append("000000").append("&");
		sb.append("ADR").append("&");
		sb.append("NA").append("&");
		sb.append("Android").append(android.os.Build.VERSION.RELEASE);
		packet.put("reqHeader", req_header);
		byte[] reqBytes = packet.encode();

		return reqBytes;
	}

	/**
	 * Returns null for a null or empty buffer, a decode exception, a missing resHeader or a
	 * nonzero svrcode; otherwise it returns the body's softs list.
	 */
	private static ArrayList<Software> DecodePkgGetSoftwaresOnTop(byte[] buffer) {
		Object databody = null;
		ArrayList<Software> result = null;
		if (buffer != null && buffer.length != 0) {
			UniPacket packet = new UniPacket();
			packet.setEncodeName(PkgEncodeName);
			try {
				packet.decode(buffer);
			} catch (Exception e) {
				return result;
			}
			ResHeader resHeader = (ResHeader) packet.get("resHeader");
			if (resHeader == null)
				result = null;
			else if (resHeader.svrcode != 0)
				result = null;
			else {
				databody = packet.get("body");
				result = ((ResGetSoftwaresOnTop) databody).getSofts();
			}
		} else
			result = null;
		return result;
	}

	/**
	 * Decodes a response or a cached file with the same rules; the null returns let callers test a
	 * single case for "nothing usable".
	 */
	private static ArrayList<CooperateCms> DecodePkgGetCooperateCms(byte[] buffer) {
		Object databody = null;

		ArrayList<CooperateCms> result = null;
		if (buffer == null || buffer.length == 0)
			return result;

		UniPacket packet = new UniPacket();
		packet.setEncodeName(PkgEncodeName);
		try {
			packet.decode(buffer);
		} catch (Exception e) {
			return result;
		}
		ResHeader resHeader = (ResHeader) packet.get("resHeader");
		if (resHeader == null)
			result = null;
		else if (resHeader.svrcode != 0)
			result = null;
		else {
			databody = packet.get("body");
			ArrayList<CooperateCms> _tmp_list = ((ResGetCooperateCms) databody).getCooperateCms();
			ArrayList<CooperateCms> tmp_list = new ArrayList<CooperateCms>();
			if (_tmp_list != null) {
				int size = _tmp_list.size();
				for (int i = 0; i < size; i++) {
					CooperateCms cms = _tmp_list.get(i);
					// An entry is kept only with a non-empty title and with url and picUrl each at
					// least 15 characters long. A 14-character url drops the entry, and a
					// 15-character url passes.
					if (cms.title == null || cms.title.length() <= 0)
						continue;
					if (cms.url == null || cms.url.length() < 15)
						continue;
					if (cms.picUrl == null || cms.picUrl.length() < 15)
						continue;

					tmp_list.add(cms);
				}
			}

			// An empty filtered list becomes null, so onFinish neither caches it nor treats it as
			// data.
			result = (tmp_list.size() == 0) ? null : tmp_list;
		}

		return result;
	}

	/**
	 * Returns 0 on a decode exception and -1 for a missing header, a nonzero svrcode or a null
	 * body; otherwise it returns cInt, which may itself be 0 or -1.
	 */
	private static int DecodePkgrecommdres(byte[] buffer) {

		Object result = null;
		UniPacket packet = new UniPacket();

		packet.setEncodeName(PkgEncodeName);
		try {
			packet.decode(buffer);
		} catch (Exception e) {
			return 0;
		}
		ResHeader resHeader = (ResHeader) packet.get("resHeader");
		if (resHeader == null)
			return -1;
		else if (resHeader.svrcode != 0)
			return -1;
		else {
			result = packet.get("body");
			ResCommon res = ((ResCommon) result);
			return res == null ? -1 : res.cInt;
		}

	}

	/**
	 * Reads the data version from the body of a whole cooperate-CMS packet; a null or empty array,
	 * a missing header or a nonzero svrcode gives 0.
	 */
	private static long getretime(byte[] byteArray) {

		Object databody = null;
		long result;
		if (byteArray != null && byteArray.length != 0) {

			UniPacket packet = new UniPacket();
			packet.setEncodeName(PkgEncodeName);

			packet.decode(byteArray);

			ResHeader resHeader = (ResHeader) packet.get("resHeader");
			if (resHeader == null)
				result = 0;
			else if (resHeader.svrcode != 0)
				result = 0;
			else {
				databody = packet.get("body");
				// This version is what requestCooperateCms later sends as preTime for the same
				// type.
				result = ((ResGetCooperateCms) databody).getDataVersion();
			}
		} else {
			result = 0;
		}

		return result;
	}

	/**
	 * Reads software.dat, written by onFinish under typekey 1, and decodes it with the same
	 * decoder used for live responses.
	 */
	private static ArrayList<Software> Getsoftwarelistfromlocation() {
		ArrayList<Software> result = null;

		File file = new File(path, "software.dat");

		byte[] buffer = null;
		FileInputStream fileInputStream = null;
		if (file.exists() && file.length() != 0) {
			try {
				fileInputStream = new FileInputStream(file);
				buffer = new byte[fileInputStream.available()];
				fileInputStream.read(buffer);
				result = DecodePkgGetSoftwaresOnTop(buffer);
			} catch (FileNotFoundException e) {
				result = null;
			} catch (IOException e) {
				result = null;
			} finally {
				if (fileInputStream != null)
					try {
						fileInputStream.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onEnd() {

	}

	/**
	 * Appends each chunk after responseLength and grows the buffer when needed, so callers can
	 * deliver a response in any number of pieces.
	 */
	@Override
	public final void onResponse(byte[] data, int len) {

		if (responseBuffer == null) {
			// The first chunk of a response allocates 1024 bytes.
			responseBuffer = new byte[1024];
		}
		// The test is strict, so a chunk that exactly fills the free space also triggers growth.
		if (len < responseBuffer.length - responseLength) {
			System.arraycopy(data, 0, responseBuffer, responseLength, len);
			responseLength += len;
		} else {
			// create a new array
			byte[] buffer = new byte[responseBuffer.length * 2 + len];
			// The old contents are copied before the swap so earlier chunks survive.
			System.arraycopy(responseBuffer, 0, buffer, 0, responseBuffer.length);
			responseBuffer = buffer;
			System.arraycopy(data, 0, responseBuffer, responseLength, len);
			responseLength += len;
		}

	}

	@Override
	public final void onError() {
	}

	@Override
	public final void onFinish(Bundle extras) {
		// Skips decoding when no bytes arrived, but the reset at the end always runs.
		if (responseBuffer != null) {
			// The value set when the request was built; a missing key reads as 0, which matches no
			// case.
			int type = extras.getInt("typekey");
			switch (type) {
			case 1:
				ArrayList<Software> addResult = DecodePkgGetSoftwaresOnTop(responseBuffer);
				if (listener != null) {
					// The listener is called whether or not the list has entries; only a non-empty
					// result is written to software.dat.
					if (addResult == null || addResult.size() <= 0) {
						listener.onSoftwaresResult();
					} else {
						listener.onSoftwaresResult();
						writeResponseToFile(responseBuffer,path, "software.dat");
					}
				}
				break;
			case GetCoop:
				ArrayList<CooperateCms> result = DecodePkgGetCooperateCms(responseBuffer);
				if (listener != null) {
					if (result == null || result.size() == 0)
						listener.onCooperateCmsResult();
					else {
						listener.onCooperateCmsResult();
						// cmsType comes from the latest requestCooperateCms call and uses the same
						// mapping as loadCachedCooperateCms, so a later load finds this file.
						if (cmsType == 22) {
							writeResponseToFile(responseBuffer,path,"daohang.dat");
						} else if (cmsType == 23) {
							writeResponseToFile(responseBuffer,path, "tcsoftware.dat");
						} else if (cmsType == 27) {
							writeResponseToFile(responseBuffer,path, "tcrecommd.dat");
						} else if (cmsType == 28) {
							writeResponseToFile(responseBuffer,path, "qiangtui.dat");
						}
					}
				}
				break;
			case GetT_id:
				// The return value is not stored.
				DecodePkgrecommdres(responseBuffer);
				break;
			}
		}
		// Clearing both fields prepares the instance for the next response.
		responseBuffer = null;
		responseLength = 0;
	}

	/**
	 * Replaces any existing file of that name; open and write failures are ignored, so the cache
	 * can stay missing or unchanged.
	 */
	private static void writeResponseToFile(byte[] buffer, String path,String filename) {
		File file = new File(path, filename);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(buffer);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (fileOutputStream != null)
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
		}
	}
}
