package com.zalmelin.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Export of the objects that clients call through RMI.
 */
public final class MyRMI
{
  private MyRMI()
  {
  }

  /**
   * Exports obj on an anonymous port, so that net clients can call it.
   */
  public static void exportObject(final Remote obj) throws RemoteException
  {
    UnicastRemoteObject.exportObject(obj, 0);
  }
}
