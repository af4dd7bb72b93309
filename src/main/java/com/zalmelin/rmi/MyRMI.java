package com.zalmelin.rmi;

import com.zalmelin.properties.ServerProperties;
import com.zalmelin.properties.ServerProperty;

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
   * Exports obj on RmiServerPort, so that net clients can call it. At -1 the port is
   * RmiRegistryPort + 2303.
   */
  public static void exportObject(final Remote obj) throws RemoteException
  {
    final ServerProperties properties = ServerProperties.getInstance();
    final int port = properties.getInt(ServerProperty.RMI_SERVER_PORT);
    UnicastRemoteObject.exportObject(obj, -1 == port ? properties.getInt(ServerProperty.REGISTRY_PORT) + 2303 : port);
  }
}
