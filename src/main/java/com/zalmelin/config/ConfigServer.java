package com.zalmelin.config;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface gives a few interaction with a server.
 *  
 * 
 */
public interface ConfigServer extends Remote {

    /**
     * Get the remote config for this Server.
     * 
     * @return the object to access a Config Manager.
     */
    RemoteConfig getRemoteConfig() throws RemoteException;

}
