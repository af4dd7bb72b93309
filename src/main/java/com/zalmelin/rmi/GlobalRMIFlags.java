package com.zalmelin.rmi;

/**
 * Process-wide RMI flags. Local mode means the server runs in this JVM and is called directly.
 */
public final class GlobalRMIFlags
{
  private static final GlobalRMIFlags instance = new GlobalRMIFlags();

  private boolean localMode = false;

  private GlobalRMIFlags()
  {
  }

  public static GlobalRMIFlags getInstance()
  {
    return instance;
  }

  public synchronized void setLocalMode(final boolean localMode)
  {
    this.localMode = localMode;
  }
}
