/*
 * Mutable pair of a filter index and an enabled flag.
 */
package com.selmetec.dls.features.videoarchive;

public class FilterState {
  public int filter;
  public boolean enabled;
}
