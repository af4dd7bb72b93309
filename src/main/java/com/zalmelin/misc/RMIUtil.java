package com.zalmelin.misc;

import java.rmi.registry.LocateRegistry;

/**
 * RMI look-ups.
 */
public final class RMIUtil
{
  private RMIUtil()
  {
  }

  /**
   * Looks name up in the RMI registry at host:port. Any failure becomes a RuntimeException.
   */
  public static Object getServer(final String host, final String name, final int port)
  {
    try
    {
      return LocateRegistry.getRegistry(host, port).lookup(name);
    }
    catch (Exception e)
    {
      throw new RuntimeException("Unable to find the server " + name + " on " + host + ":" + port + " : " + e);
    }
  }
}
