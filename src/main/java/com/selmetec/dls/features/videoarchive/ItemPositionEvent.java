/*
 * Carries an item position; VideoArchiveFragment opens the add-to-playlist dialog for it.
 */
package com.selmetec.dls.features.videoarchive;

public class ItemPositionEvent {
  public int position;

  public ItemPositionEvent(int position) {
    this.position = position;
  }
}
