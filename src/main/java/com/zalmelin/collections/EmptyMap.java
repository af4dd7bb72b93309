package com.zalmelin.collections;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * A Map that keeps nothing: put is dropped and every get gives null.
 */
public final class EmptyMap extends AbstractMap
{
  public Object put(final Object key, final Object value)
  {
    return null;
  }

  public Set entrySet()
  {
    return Collections.EMPTY_SET;
  }
}
