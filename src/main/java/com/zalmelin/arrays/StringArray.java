/*
 * Keeps Strings in an ArrayList so they can be appended, read by index, counted, cleared and
 * copied out as a new String array.
 */
package com.zalmelin.arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Growing list of Strings.
 */
public final class StringArray
{
  private final List<String> values = new ArrayList<String>();

  public void add(final String value)
  {
    this.values.add(value);
  }

  public String get(final int index)
  {
    return this.values.get(index);
  }

  public int size()
  {
    return this.values.size();
  }

  public void clear()
  {
    this.values.clear();
  }

  /**
   * A new array on each call.
   */
  public String[] getValues()
  {
    // The array is sized to the list, so toArray fills it rather than allocating another.
    return this.values.toArray(new String[this.values.size()]);
  }
}
