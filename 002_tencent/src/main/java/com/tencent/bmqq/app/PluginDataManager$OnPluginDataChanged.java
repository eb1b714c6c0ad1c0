package com.tencent.bmqq.app;

public abstract interface PluginDataManager$OnPluginDataChanged
{
  public abstract void onPluginDataChanged();
}
