/*
 * Plain holder for a clip's state: file name, start and stop positions, current time and a message
 * text.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils;

public class royal_VideoPlayerState {
  private String filename;
  private int start = 0;
  private int stop = 0;
  private int currentTime = 0;
  private String messageText;

  public int getCurrentTime() {
    return currentTime;
  }

  /**
   * With start 1000 and stop 4000 this returns 3000, and the result is negative when stop is
   * before start.
   */
  public int getDuration() {
    return stop-start;
  }

  public String getFilename() {
    return filename;
  }

  public String getMessageText() {
    return messageText;
  }

  public int getStart() {
    return start;
  }

  public int getStop() {
    return stop;
  }

  /**
   * A range counts as valid only when stop is strictly after start, so a reset range of 0 to 0 is
   * invalid.
   */
  public boolean isValid() {
    return stop>start;
  }

  /**
   * Only the range is cleared; filename, currentTime and messageText keep their values.
   */
  public void reset() {
    start = 0;
    stop = 0;
  }

  public void setCurrentTime(int currentTime) {
    this.currentTime = currentTime;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public void setMessageText(String messageText) {
    this.messageText = messageText;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public void setStop(int stop) {
    this.stop = stop;
  }
}
