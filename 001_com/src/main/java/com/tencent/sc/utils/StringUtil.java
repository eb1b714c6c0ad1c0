/*
 * Text helpers for display: they find emoticon codes in message text by regular expression and
 * report each code with its character offset. They also tidy whitespace, strip a few HTML tags
 * from summaries, and map small byte codes for gender and star sign to localized resource strings.
 * The static patterns are compiled once at class load and shared, and every method is static.
 */
package com.tencent.sc.utils;

import com.tencent.eim.R;
import com.tencent.qphone.base.util.BaseApplication;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Matches "[em]e" with at least one digit and then "[/em]", or either of two bracketed name
     * codes.
     */
    public static final String regEmo = "\\[em\\]e\\d{3}\\[/em\\]|\\[em\\]e\\d{1,}\\[/em\\]|\\[/美女\\]|\\[/钱\\]";
    /**
     * A wider set: e-codes of exactly three or four digits, plus a long list of bracketed name
     * codes. Because the patterns are case-insensitive, "[EM]E100[/EM]" also matches.
     */
    public static final String regEmo2 = "\\[em\\]e\\d{3}\\[/em\\]|\\[em\\]e\\d{4}\\[/em\\]|\\[/呲牙\\]|\\[/调皮\\]|\\[/流汗\\]|\\[/偷笑\\]|\\[/再见\\]|\\[/敲打\\]|\\[/擦汗\\]|\\[/猪头\\]|\\[/玫瑰\\]|\\[/流泪\\]|\\[/大哭\\]|\\[/嘘\\]|\\[/酷\\]|\\[/抓狂\\]|\\[/委屈\\]|\\[/便便\\]|\\[/炸弹\\]|\\[/菜刀\\]|\\[/可爱\\]|\\[/色\\]|\\[/害羞\\]|\\[/得意\\]|\\[/吐\\]|\\[/微笑\\]|\\[/发怒\\]|\\[/尴尬\\]|\\[/惊恐\\]|\\[/冷汗\\]|\\[/爱心\\]|\\[/示爱\\]|\\[/白眼\\]|\\[/傲慢\\]|\\[/难过\\]|\\[/惊讶\\]|\\[/疑问\\]|\\[/睡\\]|\\[/亲亲\\]|\\[/憨笑\\]|\\[/爱情\\]|\\[/衰\\]|\\[/撇嘴\\]|\\[/阴险\\]|\\[/奋斗\\]|\\[/发呆\\]|\\[/右哼哼\\]|\\[/拥抱\\]|\\[/坏笑\\]|\\[/飞吻\\]|\\[/鄙视\\]|\\[/晕\\]|\\[/大兵\\]|\\[/可怜\\]|\\[/强\\]|\\[/弱\\]|\\[/握手\\]|\\[/胜利\\]|\\[/抱拳\\]|\\[/凋谢\\]|\\[/饭\\]|\\[/蛋糕\\]|\\[/西瓜\\]|\\[/啤酒\\]|\\[/瓢虫\\]|\\[/勾引\\]|\\[/OK\\]|\\[/爱你\\]|\\[/咖啡\\]|\\[/钱\\]|\\[/月亮\\]|\\[/美女\\]|\\[/刀\\]|\\[/发抖\\]|\\[/差劲\\]|\\[/拳头\\]|\\[/心碎\\]|\\[/太阳\\]|\\[/礼物\\]|\\[/足球\\]|\\[/骷髅\\]|\\[/挥手\\]|\\[/闪电\\]|\\[/饥饿\\]|\\[/困\\]|\\[/咒骂\\]|\\[/折磨\\]|\\[/鼓掌\\]|\\[/抠鼻\\]|\\[/糗大了\\]|\\[/左哼哼\\]|\\[/哈欠\\]|\\[/快哭了\\]|\\[/吓\\]|\\[/篮球\\]|\\[/乒乓\\]|\\[/NO\\]|\\[/跳跳\\]|\\[/怄火\\]|\\[/转圈\\]|\\[/磕头\\]|\\[/回头\\]|\\[/跳绳\\]|\\[/激动\\]|\\[/街舞\\]|\\[/献吻\\]|\\[/左太极\\]|\\[/右太极\\]|\\[/闭嘴\\]";
    public static final StringBuffer req = new StringBuffer(regEmo);
    public static final StringBuffer req2 = new StringBuffer(regEmo2);
    public static final String regEmail = "mailto:\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    /**
     * The trailing $ anchors the match to the end of the input, so only digits may follow "tel:".
     */
    public static final String regTel = "tel:[0-9]*$";
    public static final String regUrl = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?";
    /**
     * pattern and patternEmo compile the same expression, as do pattern2 and patternEmo2; getUrls
     * uses pattern and getUrls2 uses pattern2.
     */
    public static final Pattern pattern = Pattern.compile(req.toString(), Pattern.CASE_INSENSITIVE);
    public static final Pattern pattern2 = Pattern.compile(req2.toString(), Pattern.CASE_INSENSITIVE);
    public static final Pattern patternEmo = Pattern.compile(regEmo, Pattern.CASE_INSENSITIVE);
    public static final Pattern patternEmo2 = Pattern.compile(regEmo2, Pattern.CASE_INSENSITIVE);

    /**
     * Collapses line breaks and runs of spaces into single spaces and trims the ends, so "a\r\n\n
     * b " becomes "a b". Only spaces are delimiters, so tabs and a lone "\r" survive inside
     * tokens, and a null argument throws NullPointerException.
     */
    public static String filterText(String text) {
        String st = text.toString();
        st = st.replace("\r\n", " ").replace("\n", " ");
        StringTokenizer stt = new StringTokenizer(st, " ");

        StringBuffer buf = new StringBuffer();

        while (stt.hasMoreTokens()) {
            String item = stt.nextToken();
            buf.append(item + " ");
        }

        st = buf.toString().trim();

        return st;
    }

    /**
     * Only the value 1 yields the male string; any other byte, including 0 or a negative value,
     * yields the female one.
     */
    public static String getGender(byte gender) {
        return gender == 1 ? BaseApplication.getContext().getString(R.string.male) : BaseApplication.getContext().getString(R.string.female);
    }

    /**
     * Codes 0 to 11 map in order to the twelve star-sign strings, and any value outside that range
     * returns "--".
     */
    public static String getAstroString(byte b) {
        switch (b) {
            case 0:
                return BaseApplication.getContext().getString(R.string.Aries);
            case 1:
                return BaseApplication.getContext().getString(R.string.Taurus);
            case 2:
                return BaseApplication.getContext().getString(R.string.Gemini);
            case 3:
                return BaseApplication.getContext().getString(R.string.Cancer);
            case 4:
                return BaseApplication.getContext().getString(R.string.Leo);
            case 5:
                return BaseApplication.getContext().getString(R.string.Virgo);
            case 6:
                return BaseApplication.getContext().getString(R.string.Libra);
            case 7:
                return BaseApplication.getContext().getString(R.string.Scorpius);
            case 8:
                return BaseApplication.getContext().getString(R.string.Sagittarius);
            case 9:
                return BaseApplication.getContext().getString(R.string.Capricorn);
            case 10:
                return BaseApplication.getContext().getString(R.string.Aquarius);
            case 11:
                return BaseApplication.getContext().getString(R.string.Pisces);
        }
        return "--";
    }

    /**
     * Replaces each img tag with a bracketed placeholder and deletes opening a tags, then deletes
     * "<br/>" and "</a>" forms that may contain inner spaces. A bare "<br>" without the slash is
     * left in place.
     */
    public static String getSummeryForHtml(String summery) {

        String summeryF = fiterHtmlTag(summery, "img", "[图片]");
        summeryF = fiterHtmlTag(summeryF, "a", "");
        Pattern pattern = Pattern.compile("<\\s*br\\s*/>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(summeryF);
        summeryF = matcher.replaceAll("");
        pattern = Pattern.compile("<\\s*/a\\s*>", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(summeryF);
        summeryF = matcher.replaceAll("");

        return summeryF;
    }

    /**
     * Replaces each opening tag of the given name that has whitespace after the name, such as
     * "<img src=x>" but not "<img>" or "<imgx>". endTag is passed as a Matcher replacement string,
     * so a "$" or "\" in it would be read as a group reference or an escape.
     */
    private static String fiterHtmlTag(String msg, String tag, String endTag) {
        String regxpForTag = "<\\s*" + tag + "\\s+([^>]*)\\s*>";
        Pattern patternForTag = Pattern.compile(regxpForTag, Pattern.CASE_INSENSITIVE);
        Matcher matcherForTag = patternForTag.matcher(msg);
        boolean isFound = matcherForTag.find();
        StringBuffer sb = new StringBuffer();
        while (isFound) {
            matcherForTag.appendReplacement(sb, endTag);
            isFound = matcherForTag.find();
        }
        matcherForTag.appendTail(sb);
        return sb.toString();

    }

    /**
     * Collects each match of pattern with its text and start offset, so "hi[em]e100[/em]" gives
     * one entry with matchText "[em]e100[/em]" and matchCount 2. Returns null for null or empty
     * input and when nothing matches, never an empty list.
     */
    public static ArrayList<MatcherRet> getUrls(String text) {
        if (text == null || text.length() == 0)
            return null;

        ArrayList<MatcherRet> ret = new ArrayList<MatcherRet>();

        Matcher matcher = pattern.matcher(text);
        int matchcount = 0;

        while (matcher.find()) {
            MatcherRet m = new MatcherRet();

            m.matchText = matcher.group();

            // Searching from the end of the previous match keeps repeated identical codes at their
            // own offsets rather than at the first occurrence.
            m.matchCount = text.indexOf(m.matchText, matchcount);
            matchcount = m.matchCount + m.matchText.length();

            ret.add(m);
        }

        return ret.size() == 0 ? null : ret;
    }

    /**
     * Same procedure as getUrls but with pattern2, so only three- or four-digit e-codes and the
     * longer name list are counted.
     */
    public static ArrayList<MatcherRet> getUrls2(String text) {
        if (text == null || text.length() == 0)
            return null;

        ArrayList<MatcherRet> ret = new ArrayList<MatcherRet>();

        Matcher matcher = pattern2.matcher(text);
        int matchcount = 0;

        while (matcher.find()) {
            MatcherRet m = new MatcherRet();

            m.matchText = matcher.group();

            m.matchCount = text.indexOf(m.matchText, matchcount);
            matchcount = m.matchCount + m.matchText.length();

            ret.add(m);
        }

        return ret.size() == 0 ? null : ret;
    }

}
