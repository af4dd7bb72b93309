package com.zalmelin.serverimpl;

import com.zalmelin.config.ConfigManager;
import com.zalmelin.config.ConfigServer;
import com.zalmelin.config.RemoteConfig;
import com.zalmelin.properties.ServerProperties;
import com.zalmelin.properties.ServerProperty;
import com.zalmelin.rmi.MyRMI;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

/**
 * The configuration server. Started from the command line, it serves its ConfigManager through
 * RMI; created by ServerLocation, it serves a client in the same JVM (local mode).
 */
public final class MainServerImpl implements ConfigServer
{
  private static MainServerImpl instance;

  /**
   * @param args server properties as Name=value arguments.
   */
  public MainServerImpl(final String[] args)
  {
    ServerProperties.getInstance().putCommandLine(args, true);
    ConfigManager.getInstance().setServerSide();
    setInstance(this);
  }

  private static synchronized void setInstance(final MainServerImpl server)
  {
    instance = server;
  }

  /**
   * The server running in this JVM, or null; never creates one.
   */
  public static synchronized MainServerImpl getInstance()
  {
    return instance;
  }

  public RemoteConfig getRemoteConfig()
  {
    return ConfigManager.getInstance();
  }

  /**
   * Exports the ConfigManager and this server, and binds the server under RmiName in a registry
   * created on RmiRegistryPort.
   */
  public static void main(final String[] args) throws RemoteException
  {
    final MainServerImpl server = new MainServerImpl(args);
    final ServerProperties properties = ServerProperties.getInstance();

    ConfigManager.getInstance().export();
    MyRMI.exportObject(server);
    LocateRegistry.createRegistry(properties.getInt(ServerProperty.REGISTRY_PORT))
                  .rebind(properties.get(ServerProperty.RMI_NAME), server);

    System.out.println("Server " + properties.get(ServerProperty.RMI_NAME) + " ready on port " + properties.get(ServerProperty.REGISTRY_PORT));
  }
}
