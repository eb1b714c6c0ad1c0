package com.tencent.extension.util;

import java.util.ArrayList;
import java.util.List;

public class SubString
{

	/**
	 * 判断是否是字母
	 * 
	 * @param c
	 * @return true 是字母
	 */
	public static boolean isLetter(char c)
	{
		/************************************************************************/
		// 因为字节数小于128为单字节(字母,标点符号,数字)
		// 如果是中文的话 大于127
		/***********************************************************************/
		if (c / 128 == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 获得长度
	 * 
	 * @param 字符串
	 * @return 字母当一个字节,中文两个字节
	 */
	public static int length(String str)
	{
		int n = 0;
		if (str != null)
		{
			char[] ch = str.toCharArray();
			for (int i = 0; i < ch.length; i++)
			{
				n++;
				if (!isLetter(ch[i]))
				{
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * append string
	 * 
	 * @param 字符串
	 *            长度
	 * @return 字母当一个字节,中文两个字节 append string
	 */

	public static String substring(String str, int length, String append)
	{
		// Lengths count ASCII chars as one unit and others as two; empty input, null input or a
		// non-positive length yields "".
		String tempStr = "";

		if ((str != null) && (!str.equals("")) && (length > 0))
		{
			if (length > length(str))
			{
				return str + append;
			}

			// Counts units per char, as length() does, so a non-ASCII char is always two units.
			int n = 0;
			int end = 0;
			while (n < length)
			{
				n += isLetter(str.charAt(end)) ? 1 : 2;
				end++;
			}
			// Passing length means the cut falls inside a two-unit char, so the cut moves back
			// one char, or keeps that char when length is 1.
			if ((n > length) && (length > 1))
			{
				end -= 1;
			}
			tempStr = str.substring(0, end) + append;
		}

		return tempStr;
	}

	/**
	 * 截取字符串
	 * 
	 * @param 字符串
	 * @return 字母当一个字节,中文两个字节
	 */
	public static String substring(String str, int length)
	{

		String tempStr = "";

		if ((str != null) && (!str.equals("")) && (length > 0))
		{
			if (length > length(str))
			{
				return str;
			}
			int n = 0;
			char temp; // 用来存储一个字符
			List<Character> listStr = new ArrayList<Character>();
			for (int i = 0; i < str.length(); i++)
			{
				n++;
				temp = str.charAt(i);
				if (!isLetter(temp))
				{
					n++;
				}
				// The limit is length*2 units, so length 3 keeps up to six ASCII chars or three
				// non-ASCII ones.
				if (n > length * 2) break;
				listStr.add(new Character(str.charAt(i)));
			}
			char str1[] = new char[listStr.size()];
			for (int i = 0; i < listStr.size(); i++)
				str1[i] = listStr.get(i);
			tempStr = String.valueOf(str1);
		}
		return tempStr;
	}

	/**
	 * Splits by char count, not units: "abcde" with length 2 gives [ab, cd, e]. Empty input gives
	 * an empty list; length 0 or less makes substring throw.
	 */
	public static List<String> substringForList(String str, int length)
	{

		List<String> list = new ArrayList<String>();

		while (true)
		{
			int end = (str.length() > length) ? length : str.length();
			String tmpStr = str.substring(0, end);
			if ((tmpStr == null) || (tmpStr.equals("")))
			{
				break;
			}
			list.add(tmpStr);
			str = str.substring(tmpStr.length());
		}
		return list;
	}
}
