package com.zalmelin.config;

import com.zalmelin.config.readers.AbstractReader;
import com.zalmelin.log.Category;
import com.zalmelin.misc.RMIUtil;
import com.zalmelin.misc.Util;
import com.zalmelin.properties.ServerProperties;
import com.zalmelin.properties.ServerProperty;
import com.zalmelin.rmi.GlobalRMIFlags;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class holds all the info we need to connect to a server from
 * the cmd line or from java.
 * 
 * The parameters are taken from a local server instance if one exists,
 * otherwise from the cmd line. If they are not complete, we get them from
 * a properties file.
 * 
 *  
 */
public final class ServerLocation {

    // Logger
    private static final Category LOG = Category.getInstance("com.zalmelin.config.ServerLocation"); // NOI18N

    // value to read the server from cmd line.
    private static final String SERVER = "Server"; // NOI18N

    private static final String RMI_REGISTRY_PORT = "RmiRegistryPort"; // NOI18N

    private static final String RMI_NAME = "RmiName"; // NOI18N

    private static final String WEB_CALLBACK = "WebCallback"; // NOI18N
    
    private static final String WEB_CALLBACK_URL = "WebCallbackUrl"; // NOI18N
    
    private static final String WEB_CALLBACK_TIMEOUT = "WebCallbackTimeout"; // NOI18N


    // singleton
    private static ServerLocation instance;

    private ConfigServer server;

    private RemoteConfig remoteConfig;

    private String[] commandLineArgs;

    private String host;

    private String name;

    private int port;

    private boolean loaded;

    private String basePath = ""; // NOI18N

    private boolean webCallback = false;

    private String webCallbackUrl;

    private int webCallbackTimeout = 10;

    private ServerLocation(String basePath) {
        reset();
        this.basePath = basePath;
    }

    private ServerLocation() {
        reset();
    }

    /**
     * Singleton, to ensure data are read only one time
     * 
     * @return The single instance for this class.
     */
    public synchronized static ServerLocation getInstance() {
        if (instance == null) {
            instance = new ServerLocation();
        }
        return instance;
    }

    /**
     * Singleton, to ensure data are read only one time
     * 
     * @return The single instance for this class.
     */
    public synchronized static ServerLocation getInstance(String basePathParam) {
        if (instance == null) {
            instance = new ServerLocation(basePathParam);
        }
        return instance;
    }

    public void reset() {
        server = null;
        remoteConfig = null;
        host = null;
        name = null;
        port = 0;
        loaded = false;
    }

    /**
     * Parse the command line to initialize all the parameters.
     * 
     * @param args
     *            command line arguments
     */
    public void parseCommandLine(String[] args) {
        this.commandLineArgs = args;
    }

    private File getPropertiesFile(String basePath) {
        String[] properties = { 
                "Client.properties", // NOI18N  
                "Web.properties", // NOI18N
                "Spy.properties", // NOI18N
                "Engine.properties" // NOI18N
        }; 

        String currentDir = ""; // NOI18N

        if (-1 != new File("").getAbsolutePath().toLowerCase().indexOf("eclipse")) { // NOI18N
            currentDir = System.getProperty("user.dir").substring(0, System.getProperty("user.dir").lastIndexOf(File.separator)+1) + "Web" + File.separator; // NOI18N
        }
        
        if (basePath != null && !"".equals(basePath)) {
            currentDir = basePath + File.separator;
        }
        // we take the first existing file among the candidate properties files
        for (int j = 0; j < properties.length; j++) {
            File f = new File(currentDir + properties[j]);
    
            if (f.exists()) {
                LOG.debug("Server configuration file: " + f.getAbsolutePath()); // NOI18N
    
                return f;
            }
        }
        LOG.error("Server configuration file not found in " + currentDir); // NOI18N  
        throw new RuntimeException("Server configuration file not found"); // NOI18N
    }

    private synchronized void load() {
        if (!loaded) {
            boolean status = false;

            // try to know if we have a server instance available
            try {
                Class c = Class.forName("com.zalmelin.serverimpl.MainServerImpl"); // NOI18N
                
                Object mainServer = c.getMethod("getInstance")
                                      .invoke(null); // NOI18N

                if (null != mainServer) {
                    host = ServerProperties.getInstance().get(ServerProperty.SERVER);
                    port = ServerProperties.getInstance()
                                           .getInt(ServerProperty.REGISTRY_PORT);
                    name = ServerProperties.getInstance().get(ServerProperty.RMI_NAME);
                    status = true;
                    loaded = true;
                }
            }
            catch (Throwable t) {
            }

            // no local server instance
            if (!status) {
                // we read the cmd line if not empty
                if (null != commandLineArgs && 0 != commandLineArgs.length) {
                    Map argsMap = new HashMap();

                    Util.parseCommandLine(commandLineArgs, argsMap);

                    if (null != argsMap.get(SERVER)) {
                        host = (String) argsMap.get(SERVER);
                    }
                    if (null != argsMap.get(RMI_REGISTRY_PORT)) {
                        port = Integer.parseInt((String) argsMap
                                .get(RMI_REGISTRY_PORT));
                    }
                    if (null != argsMap.get(RMI_NAME)) {
                        name = (String) argsMap.get(RMI_NAME);
                    }
                    if (null != argsMap.get(WEB_CALLBACK)) {
                        webCallback = Boolean.parseBoolean((String) argsMap.get(WEB_CALLBACK));
                    }
                    if (webCallback) {
                        if (null != argsMap.get(WEB_CALLBACK_URL)) {
                            webCallbackUrl = (String) argsMap.get(WEB_CALLBACK_URL);
                        }
                        if (null != argsMap.get(WEB_CALLBACK_TIMEOUT)) {
                            try {
                                webCallbackTimeout = Integer.parseInt((String) argsMap.get(WEB_CALLBACK_TIMEOUT));
                            }
                            catch (Exception e) {
                                LOG.error("Wrong " + WEB_CALLBACK_TIMEOUT + " value, the tiemout is set to 10min."); // NOI18N
                            }
                        }
                    }
                    
                }

                // is something wrong?
                if (null == host || null == name || 0 >= port) {
                    // read the web properties
                    File propertiesFile = getPropertiesFile(basePath);

                    try {
                        Map props = AbstractReader.readPropertiesFile(propertiesFile);

                        host = (String) props.get(SERVER);
                        port = Integer.parseInt((String) props.get(RMI_REGISTRY_PORT));
                        name = (String) props.get(RMI_NAME);
                        if (props.containsKey(WEB_CALLBACK)) {
                            webCallback = Boolean.parseBoolean((String) props.get(WEB_CALLBACK));
                        }
                        if (webCallback) {
                            if (props.containsKey(WEB_CALLBACK_URL)) {
                                webCallbackUrl = (String) props.get(WEB_CALLBACK_URL);
                            }
                            if (props.containsKey(WEB_CALLBACK_TIMEOUT)) {
                                try {
                                    webCallbackTimeout = Integer.parseInt((String) props.get(WEB_CALLBACK_TIMEOUT));
                                }
                                catch (Exception e) {
                                    LOG.error("Wrong " + WEB_CALLBACK_TIMEOUT + " value, the tiemout is set to 10min."); // NOI18N
                                }
                            }
                        }
                        
                        loaded = true;
                    } catch (Throwable e) {
                        LOG.error("Unable to read configuration file : " + e); // NOI18N
                    }
                }
                // we have a host, name and port...
                else {
                    loaded = true;
                }
            }
        }
    }

    /**
     * get the serverName.
     * 
     * @return the serverName.
     */
    public String getServerName() {
        load();
        return name;
    }

    /**
     * get the serverHost.
     * 
     * @return the serverHost.
     */
    public String getServerHost() {
        load();
        return host;
    }

    /**
     * get the serverPort.
     * 
     * @return the serverPort.
     */
    public int getServerPort() {
        load();
        return port;
    }

    /**
     * Get the server.
     * 
     * If a host is configured, the server is looked up through RMI, otherwise
     * a local server is created.
     * 
     * @return a ConfigServer object which indicates the used server.
     */
    ConfigServer getServer() {
        if (null == this.server) {
            LOG.debug("Connecting to the server"); // NOI18N

            String host = getServerHost();
            String name = getServerName();
            int port = getServerPort();

            if (null != host && !host.equals("")) { // NOI18N
                LOG.debug("Client/Server mode... (" + host + ")"); // NOI18N

                // get the remote server through RMI.
                this.server = (ConfigServer) RMIUtil.getServer(host, name, port);
            }
            else {
                LOG.debug("Local mode..."); // NOI18N

                GlobalRMIFlags.getInstance().setLocalMode(true);

                try {
                    this.server = (ConfigServer) Util.newInstance("com.zalmelin.serverimpl.MainServerImpl", // NOI18N
                                                                   new Class[] { String[].class }, 
                                                                   new Object[] { commandLineArgs });
                }
                catch (Throwable t) {
                    LOG.error(t);

                    if (t instanceof InvocationTargetException) {
                        t = ((InvocationTargetException) t).getTargetException();
                    }

                    if (t instanceof RuntimeException) {
                        throw (RuntimeException) t;
                    }

                    if (null == t.getMessage()) {
                        throw new RuntimeException("Unable to create local server."); // NOI18N
                    }

                    throw new RuntimeException("Unable to create local server." + t.getMessage()); // NOI18N
                }
            }

            LOG.debug("Completed"); // NOI18N
        }

        return server;
    }

    /**
     * Get the remote config to get all the info.
     */
    public RemoteConfig getRemoteConfig() {
        if (null == this.remoteConfig) {
            try {
                this.remoteConfig = getServer().getRemoteConfig();
            }
            catch (Throwable t) {
                throw new RuntimeException("Unable to connect to the server : "  // NOI18N
                        + t);
            }
        }

        return this.remoteConfig;
    }

    public String getWebCallbackUrl() {
        load();
        return webCallbackUrl;
    }
    
    public boolean isWebCallback() {
        load();
        return webCallback;
    }
    
    public int getWebCallbackTimeout() {
        load();
        return webCallbackTimeout;
    }
}
