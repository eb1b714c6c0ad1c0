/*
 * Stores plugin entries by package name. getAll loads them by plugin type, and toPlug turns each
 * one into the Plug that the plugin page shows.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.activity.PlugMgrActivity;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.unique;

import java.util.List;

/**
 * A plugin entry of the plugin page, one row per package name. cLocalState 1 is switched on;
 * isNew 0 marks an entry the user has not opened yet; uiResId > 0 marks one the server delivered.
 */
public class ResourcePluginInfo extends Entity {
    @unique
    public String strPkgName;
    public String strResName;
    public String strResDesc;
    /** For a local entry, the name of its icon drawable. */
    public String strResURL;
    public String strGotoUrl;
    public short sResSubType;
    public short sLanType;
    public short sPriority;
    public byte cCanChangeState;
    public byte cDefaultState;
    public byte cLocalState;
    public byte cDataType;
    public byte isNew;
    public int iPluginType;
    public long uiResId;
    public long uiCurVer;

    /**
     * The stored entries of the given plugin type, only those the user may switch when
     * changeableOnly; null when there is none.
     */
    public static List<ResourcePluginInfo> getAll(EntityManager em, int pluginType, boolean changeableOnly) {
        // The args fill the ? placeholders in order, so the type comes first and "1" fills
        // cCanChangeState. For example, type 2 with changeableOnly gives the two-placeholder
        // selection with the args "2" and "1", so only rows with cCanChangeState 1 match.
        String selection = changeableOnly ? "iPluginType=? and cCanChangeState=?" : "iPluginType=?";
        String[] args = changeableOnly ? new String[] { String.valueOf(pluginType), "1" } : new String[] { String.valueOf(pluginType) };
        return em.query(ResourcePluginInfo.class, selection, args, null, null);
    }

    /** The entry as the plugin manager shows it: one the server delivered (uiResId > 0) or a built-in one. */
    public Plug toPlug() {
        Plug plug = new Plug();
        plug.id = strPkgName;
        plug.name = strResName;
        plug.desc = strResDesc;
        plug.iconUrl = strResURL;
        // isNew 1 reads as already read; any other value, 0 included, shows as unread.
        plug.isReaded = isNew == 1;
        // state and canChangeState copy the raw byte flags unchanged.
        plug.state = cLocalState;
        plug.canChangeState = cCanChangeState;
        // A uiResId of 0 or below, as a built-in entry has, makes a LOCAL_PLUG; a uiResId of 5
        // makes a SERVER_PLUG.
        plug.type = uiResId > 0 ? PlugMgrActivity.ViewDataType.SERVER_PLUG : PlugMgrActivity.ViewDataType.LOCAL_PLUG;
        return plug;
    }
}
