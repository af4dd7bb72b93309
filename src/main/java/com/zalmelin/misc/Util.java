package com.zalmelin.misc;

import java.util.Collection;
import java.util.Map;

/**
 * Small helpers shared by the configuration classes.
 */
public final class Util
{
  private Util()
  {
  }

  /**
   * Puts Name -> value for each "Name=value" argument, split at the first '='. Arguments without
   * '=' are skipped, and a null array puts nothing.
   */
  public static void parseCommandLine(final String[] args, final Map into)
  {
    if (null == args)
      return;

    for (int i = 0; i < args.length; i++)
    {
      final int pos = args[i].indexOf('=');
      if (-1 != pos)
        into.put(args[i].substring(0, pos), args[i].substring(1 + pos));
    }
  }

  public static void addAll(final Collection collection, final Object[] values)
  {
    for (int i = 0; i < values.length; i++)
      collection.add(values[i]);
  }

  /**
   * Creates an instance through the public constructor with the given parameter types. An
   * exception thrown by the constructor comes out as an InvocationTargetException.
   */
  public static Object newInstance(final String className, final Class[] types, final Object[] args) throws Exception
  {
    return Class.forName(className).getConstructor(types).newInstance(args);
  }
}
