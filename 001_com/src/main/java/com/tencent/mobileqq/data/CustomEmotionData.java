/*
 * One row per added picture: the owning account's uin, the emoticon's id and its file path.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;

/**
 * A picture the account added to its own emoticons.
 */
public class CustomEmotionData extends Entity {
    public String uin;
    public int emoId;
    public String emoPath;
}
