/*
 * Builds HTTPS URLs and URL templates for the enterprise login and web pages. An int env picks the
 * variant: 3 the dev one, 2 the OA one, and any other value production, through getHost,
 * getEnvPath and getMobilePath. Builders based on Uri.Builder or Uri.parse(...).buildUpon()
 * percent-encode each appended value and emit the parameters in call order. buildLoginUrl,
 * buildCorpLoginUrl, buildCrmLoginUrl and buildJump6Url instead return String.format templates
 * with %s slots for the caller to fill. The class is static and stateless, so its calls need no
 * order.
 */
package com.tencent.bmqq.util;

import android.net.Uri;

public class BmqqUrlBuilder
{
    /**
     * Hosts chosen by getHost, which only buildMobileCallUrl uses; the other builders use
     * login.service.example or a base URL the caller gives.
     */
    public static final String PROD_HOST = "id.service.example";
    public static final String OA_HOST = "oaid.service.example";
    public static final String DEV_HOST = "devid.service.example";

    /**
     * Codes shared by the three env switches; any other value, 1 and 0 included, falls to
     * production.
     */
    public static final int DEV_ENV = 3;
    public static final int OA_ENV = 2;

    /**
     * Paths on the login host picked by getEnvPath; the MOBILE_ paths are picked by getMobilePath
     * for the template builders and buildMobileJump2Url.
     */
    public static final String PROD_PATH = "hrtx";
    public static final String OA_PATH = "hrtx_oa";
    public static final String DEV_PATH= "hrtx_dev";
    public static final String MOBILE_PATH = "hrtx_mobile";
    public static final String MOBILE_OA_PATH = "hrtx_mobile_oa";
    public static final String MOBILE_DEV_PATH = "hrtx_mobile_dev";

    /**
     * Production is the default, e.g. getHost(3) gives devid.service.example and getHost(7) gives
     * id.service.example.
     */
    public static String getHost(int env)
    {
        String host = PROD_HOST;
        switch (env)
        {
            case DEV_ENV:
                host = DEV_HOST;
                break;
            case OA_ENV:
                host = OA_HOST;
                break;
            default:
                break;
        }
        return host;
    }

    /**
     * Same mapping as getHost but to a path: getEnvPath(2) is hrtx_oa, and any value other than 2
     * or 3 gives hrtx.
     */
    public static String getEnvPath(int env)
    {
        String path = PROD_PATH;
        switch (env)
        {
            case DEV_ENV:
                path = DEV_PATH;
                break;
            case OA_ENV:
                path = OA_PATH;
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * Mobile counterpart, e.g. getMobilePath(3) is hrtx_mobile_dev and getMobilePath(1) is
     * hrtx_mobile.
     */
    public static String getMobilePath(int env)
    {
        String path = MOBILE_PATH;
        switch (env)
        {
            case DEV_ENV:
                path = MOBILE_DEV_PATH;
                break;
            case OA_ENV:
                path = MOBILE_OA_PATH;
                break;
            default:
                break;
        }
        return path;
    }


    /**
     * buildMobileCallUrl calls this with its listType: 1 gives uinList, 2 deptList, 3 userList,
     * and any other code an empty segment.
     */
    public static String getListType(int env)
    {
        String path = "";
        switch (env)
        {
            case 1:
                path = "uinList";
                break;
            case 2:
                path = "deptList";
                break;
            case 3:
                path = "userList";
                break;
            default:
                break;
        }
        return path;
    }


    public static String buildMobileCallUrl(long uin, int listType, int env)
    {
        Uri url = new Uri.Builder().scheme("https")
                .authority(getHost(env))
                .path("hrtx/mobilecall/index/" + getListType(listType))
                .appendQueryParameter("uin", String.valueOf(uin))
                .appendQueryParameter("timestamp", "0")
                .appendQueryParameter("mo", "i")
                .build();
        return url.toString();
    }

    /**
     * sign 作为现成的查询串直接追加在末尾
     */
    public static String buildEnvUrl(String sign, String clientUin, String kfUin, String clientKey, int env, String buildVer)
    {
        // The path follows env, the key is sent both as clientkey and as ckey, and clientUin both
        // as clientuin and as uin; timestamp is fixed at 0.
        String pathh = getEnvPath(env);

        Uri url = new Uri.Builder().scheme("https")
                .authority("login.service.example")
                .path(pathh)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", buildVer)
                .appendQueryParameter("timestamp", "0")
                .build();
        // sign is appended after '&' without any encoding, so its characters reach the URL exactly
        // as given and always follow timestamp=0.
        StringBuilder builder = new StringBuilder(url.toString());
        builder.append("&").append(sign);
        return builder.toString();
    }

    /**
     * Same as buildEnvUrl without clientkey, ckey or sign; the version key is spelled buildVer
     * here and buildver in buildEnvUrl, and query keys are case-sensitive.
     */
    public static String buildSimpleUrl(String clientUin, String kfUin, int env, String buildVer)
    {
        String path = getEnvPath(env);
        Uri url = new Uri.Builder().scheme("https")
                .authority("login.service.example")
                .path(path)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildVer", buildVer)
                .appendQueryParameter("timestamp", "0")
                .build();
        return url.toString();
    }


    /**
     * Same parameters as buildEnvUrl without the sign suffix and with the key buildVer; note
     * buildVer comes before env in this argument order.
     */
    public static String buildTimestampUrl(String clientUin, String kfUin, String clientKey, String buildVer, int env)
    {
        String path = getEnvPath(env);
        Uri url = new Uri.Builder().scheme("https")
                .authority("login.service.example")
                .path(path)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildVer", buildVer)
                .appendQueryParameter("timestamp", "0")
                .build();
        return url.toString();
    }


    /**
     * Extends the caller's base URL lng: buildUpon keeps lng's path and query and appends after
     * them, so a key already present in lng ends up twice. clientVersion fills both clientversion
     * and buildver.
     */
    public static String buildJump22Url(String subAppId, String clientVersion, String uin, String clientKey,
                                        String lng, String clientUin)
    {
        return Uri.parse(lng).buildUpon()
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("sid", subAppId)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("ver", "3")
                .appendQueryParameter("clientversion", clientVersion)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("uin", uin)
                .appendQueryParameter("jump", "22")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", clientVersion)
                .appendQueryParameter("crm", "1")
                .appendQueryParameter("_wv", "1027")
                .build().toString();
    }


    /**
     * Same shape as jump 22 with jump=23 and an extra openId, and without _wv.
     */
    public static String buildJump23Url(String subAppId, String clientVersion, String uin,
                                        String clientKey, String lng, String clientUin, String openID)
    {
        return Uri.parse(lng).buildUpon()
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("sid", subAppId)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("ver", "3")
                .appendQueryParameter("clientversion", clientVersion)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("uin", uin)
                .appendQueryParameter("jump", "23")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", clientVersion)
                .appendQueryParameter("crm", "1")
                .appendQueryParameter("openId", openID)
                .build().toString();
    }


    /**
     * Login-host URL for jump 41; type and startLen become decimal text and limit is fixed, e.g.
     * type 2 and startLen 0 add type=2 and start=0 and end with limit=1000. No timestamp is sent.
     */
    public static  String buildJump41Url(String clientUin, String kfUin, String clientKey, int type, String date, int startLen, String buildVer, int env)
    {
        String path  = getEnvPath(env);
        Uri url = new Uri.Builder().scheme("https")
                .authority("login.service.example")
                .path(path)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("jump", "41")
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("date", date)
                .appendQueryParameter("start", String.valueOf(startLen))
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildVer", buildVer)
                .appendQueryParameter("limit", "1000")
                .build();
        return url.toString();
    }


    /**
     * Base-URL variant for jump 18 that sends clientUin three times, as clientuin, uin and qq,
     * along with kfuin.
     */
    public static String buildJump18Url(String subAppId, String clientVersion, String clientUin,
                                        String clientKey, String kfUin, String lng)
    {
        return Uri.parse(lng).buildUpon()
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("sid", subAppId)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("ver", "3")
                .appendQueryParameter("clientversion", clientVersion)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("qq", clientUin)
                .appendQueryParameter("jump", "18")
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", clientVersion)
                .appendQueryParameter("crm", "1")
                .build().toString();
    }

    /**
     * Adds just three parameters, keyindex, uin and jump, after lng's own query.
     */
    public static String buildJump19Url(String clientKey, String clientUin, String lng)
    {
        return Uri.parse(lng).buildUpon()
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("jump", "19")
                .build().toString();
    }

    /**
     * Like jump 18, plus needApply as 1 or 0 and _wv=1027 last.
     */
    public static String buildJump16Url(String subAppId, String clientVersion, String clientUin,
                                        String clientKey, String kfUin, String lng, boolean needApply)
    {
        return Uri.parse(lng).buildUpon()
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("sid", subAppId)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("ver", "3")
                .appendQueryParameter("clientversion", clientVersion)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("qq", clientUin)
                .appendQueryParameter("jump", "16")
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("needApply", needApply?"1":"0")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", clientVersion)
                .appendQueryParameter("crm", "1")
                .appendQueryParameter("_wv", "1027")
                .build().toString();
    }

    /**
     * title, jsonCfg and callback are encoded by appendQueryParameter, so raw JSON can be passed;
     * they travel as title, text and info.
     */
    public static String buildJump17Url(String clientUin, String kfUin, String clientKey, int fileType, String title, String jsonCfg, String callback, String buildVer, String lng)
    {
        return Uri.parse(lng).buildUpon()
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("jump", "17")
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("type", String.valueOf(fileType))
                .appendQueryParameter("title", title)
                .appendQueryParameter("text", jsonCfg)
                .appendQueryParameter("info", callback)
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildVer", buildVer)
                .build().toString();
    }

    /**
     * Same query as buildJump17Url with jump=55, but on the login host with env's path instead of
     * a caller's base.
     */
    public static String buildJump55Url(String clientUin, String kfUin, String clientKey, int fileType, String title, String jsonCfg, String callback, String buildVer, int env)
    {
        String path = getEnvPath(env);
        return new Uri.Builder().scheme("https")
                .authority("login.service.example")
                .path(path)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("jump", "55")
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("type", String.valueOf(fileType))
                .appendQueryParameter("title", title)
                .appendQueryParameter("text", jsonCfg)
                .appendQueryParameter("info", callback)
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildVer", buildVer)
                .build().toString();

    }


    /**
     * 返回带%s占位符的格式串
     */
    public static String buildLoginUrl(int env, String buildver)
    {
        // The template's slots in order are clientkey, clientuin, sid, clientversion, ckey, uin,
        // kfuin, so String.format needs seven arguments in that order and inserts them unencoded.
        // buildver is concatenated into the template itself, so a '%' in it would be read by
        // String.format.
        String path = getMobilePath(env);
        String keys = "?clientkey=%s&clientuin=%s&sid=%s" +
                "&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=3&kfuin=%s";
        String append = "&device=android&buildver=" + buildver;
        return  "https://login.service.example/"+path+keys+append;
    }

    /**
     * Jump 7 template with nine slots: the seven of buildLoginUrl followed by corpuin and bcid.
     */
    public static String buildCorpLoginUrl(int env, String versionName)
    {
        String path = getMobilePath(env);
        String keys = "?clientkey=%s&clientuin=%s&sid=%s" +
                "&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=7&kfuin=%s&corpuin=%s&bcid=%s";
        String append = "&device=android&buildver="+ versionName;
        return  "https://login.service.example/"+path+keys+append;
    }

    /**
     * Jump 4 template with the same seven slots as buildLoginUrl and a fixed crm=1 before the
     * device part.
     */
    public static String buildCrmLoginUrl(int env, String versionName)
    {
        String path = getMobilePath(env);
        String keys = "?clientkey=%s&clientuin=%s&sid=%s" +
                "&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=4&kfuin=%s" +
                "&crm=1";
        String append = "&device=android&buildver="+versionName;
        return  "https://login.service.example/"+path+keys+append;
    }

    /**
     * Identical to buildLoginUrl except for jump=6.
     */
    public static String buildJump6Url(int env, String versionName)
    {
        String path = getMobilePath(env);
        String keys = "?clientkey=%s&clientuin=%s&sid=%s" +
                "&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=6&kfuin=%s";
        String append = "&device=android&buildver="+versionName;
        return  "https://login.service.example/"+path+keys+append;
    }

    /**
     * Built URL rather than a template, so values are encoded; needApply becomes 1 or 0, and
     * clientVersion fills both clientversion and buildver.
     */
    public static String buildMobileJump2Url(String subAppId, String clientVersion, String clientUin, String clientKey, String kfUin, int env, boolean needApply)
    {
        String path = getMobilePath(env);
        Uri.Builder builder = new Uri.Builder();
        Uri uri =  builder.scheme("https")
                .authority("login.service.example")
                .path(path)
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("sid", subAppId)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("ver", "3")
                .appendQueryParameter("clientversion", clientVersion)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("jump", "2")
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("needApply", needApply?"1":"0")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", clientVersion)
                .build();
        return uri.toString();
    }


    /**
     * Two uins travel here: clientUin goes to clientuin, while julongUin fills both uin and qq.
     */
    public static String buildJump15Url(String subAppId, String clientVersion, String julongUin, String clientKey, String kfUin, String lng, boolean needApply, String clientUin)
    {
        return Uri.parse(lng).buildUpon()
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("sid", subAppId)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("ver", "3")
                .appendQueryParameter("clientversion", clientVersion)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("uin", julongUin)
                .appendQueryParameter("qq", julongUin)
                .appendQueryParameter("jump", "15")
                .appendQueryParameter("kfuin", kfUin)
                .appendQueryParameter("needApply", needApply?"1":"0")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", clientVersion)
                .appendQueryParameter("crm", "1")
                .appendQueryParameter("_wv", "1027")
                .build().toString();
    }


    /**
     * Jump 28 on env's path; the long uins and startLength become decimal text, e.g. startLength
     * 1048576 adds startlen=1048576, and fileName is encoded.
     */
    public static  String buildFileTransferUrl(long clientUin, long kfUin, String clientKey, int fileType, String fileName, long startLength, int env, String buildVer)
    {
        String path = getEnvPath(env);
        Uri url = new Uri.Builder().scheme("https")
                .authority("login.service.example")
                .path(path)
                .appendQueryParameter("clientuin", String.valueOf(clientUin))
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", String.valueOf(clientUin))
                .appendQueryParameter("jump", "28")
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("kfuin", String.valueOf(kfUin))
                .appendQueryParameter("filetype", String.valueOf(fileType))
                .appendQueryParameter("filename", fileName)
                .appendQueryParameter("startlen", String.valueOf(startLength))
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", buildVer)
                .appendQueryParameter("timestamp", "0")
                .build();
        return url.toString();
    }

    /**
     * The path is fixed to hrtx_mobile_friend_android, so no env is taken; bUin travels as buin
     * next to the caller's own uin, and _wv=1027 ends the query.
     */
    public static String buildFriendUrl(String clientKey, String clientUin, String bUin, long kfUin, String buildVer)
    {
        Uri url = new Uri.Builder().scheme("https")
                .authority("login.service.example")
                .path("hrtx_mobile_friend_android")
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("keyindex", "19")
                .appendQueryParameter("uin", clientUin)
                .appendQueryParameter("buin", bUin)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("kfuin", String.valueOf(kfUin))
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildVer", buildVer)
                .appendQueryParameter("_wv", "1027")
                .build();
        return url.toString();
    }

    /**
     * The page of an account's more detailed profile (jump 21), signed with the client key, as
     * the friend page's URL is.
     */
    public static String buildJump21Url(String clientKey, String clientUin, String bUin, long kfUin, String buildVer)
    {
        // Unlike buildFriendUrl, keyindex is 21, uin carries bUin rather than clientUin, and no
        // ckey is sent, only clientkey.
        return new Uri.Builder().scheme("https")
                .authority("login.service.example")
                .path("hrtx_mobile_detail_android")
                .appendQueryParameter("clientuin", clientUin)
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("keyindex", "21")
                .appendQueryParameter("uin", bUin)
                .appendQueryParameter("jump", "21")
                .appendQueryParameter("kfuin", String.valueOf(kfUin))
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", buildVer)
                .build().toString();
    }

    public static String buildJump21Url(String sid, String clientVersion, String uin, String clientKey, String subAppId) {

        // This overload parses its last argument, subAppId, as the base URL and sends sid as sid;
        // uin goes only to clientuin, since no uin key is added, and keyindex is 21.
        return Uri.parse(subAppId).buildUpon()
                .appendQueryParameter("clientkey", clientKey)
                .appendQueryParameter("clientuin", uin)
                .appendQueryParameter("sid", sid)
                .appendQueryParameter("keyindex", "21")
                .appendQueryParameter("ver", "3")
                .appendQueryParameter("clientversion", clientVersion)
                .appendQueryParameter("ckey", clientKey)
                .appendQueryParameter("jump", "21")
                .appendQueryParameter("device", "android")
                .appendQueryParameter("buildver", clientVersion)
                .appendQueryParameter("crm", "1")
                .build().toString();
    }
}
