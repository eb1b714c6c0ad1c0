/*
 * Only a holder: nothing here fills in or checks the fields. A row's code sets them, and its click
 * code reads them back.
 */
package com.tencent.mobileqq.app;

/**
 * The service entries the contact lists show beside friends; the lists tag each row with the
 * contact it stands for (Tag), which their clicks read.
 */
public class QQServiceEntry
{
    /** The contact of a list row: its uin, shown name, uin type and, for a discussion, its name. */
    public static class Tag
    {
        public String uin;
        public String name;
        public int type;
        public String discussionName;
    }
}
