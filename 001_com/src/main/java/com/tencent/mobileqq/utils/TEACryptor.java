package com.tencent.mobileqq.utils;

import com.tencent.qphone.base.util.Cryptor;

/**
 * The TEA cipher under the name the organisation store uses for its downloaded department and
 * member files.
 */
public class TEACryptor extends Cryptor
{
}
