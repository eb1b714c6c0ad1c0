/*
 * Holds the key, local path, URL, list position, player view, playing flag and timestamp of one
 * auto-play entry. The constructor and every getter are private, so these values can be set and
 * read only inside this class, and no field changes after construction.
 */
package com.tencent.mobileqq.streamtransfile;

import android.view.View;

public class AutoPlayInfo
{
  private String fileKey;
  private String filePath;
  private View playerView;
  private int position;
  private boolean playing;
  private long timestamp;
  private String url;

  private AutoPlayInfo(String fileKey, String filePath, long timestamp, String url, int position, View playerView, boolean playing)
  {
    this.fileKey = fileKey;
    this.filePath = filePath;
    this.timestamp = timestamp;
    this.url = url;
    this.position = position;
    this.playerView = playerView;
    this.playing = playing;
  }

  private String getFileKey()
  {
    return this.fileKey;
  }

  private String getFilePath()
  {
    return this.filePath;
  }

  private long getTimestamp()
  {
    return this.timestamp;
  }

  private String getUrl()
  {
    return this.url;
  }

  private int getPosition()
  {
    return this.position;
  }

  private boolean isPlaying()
  {
    return this.playing;
  }

  private View getPlayerView()
  {
    return this.playerView;
  }
}
