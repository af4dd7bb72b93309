package com.zalmelin.config;

import com.zalmelin.collections.EmptyMap;
import com.zalmelin.config.readers.HtmlReader;
import com.zalmelin.config.readers.KeywordsReader;
import com.zalmelin.config.readers.PropertiesReader;
import com.zalmelin.config.readers.SQLReader;
import com.zalmelin.config.readers.TextReader;
import com.zalmelin.config.readers.XmlReader;
import com.zalmelin.log.Category;
import com.zalmelin.misc.Util;
import com.zalmelin.modules.Modules;
import com.zalmelin.properties.ServerProperties;
import com.zalmelin.properties.ServerProperty;
import com.zalmelin.rmi.MyRMI;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.jdom.Element;

/**
 * Manager for the Client/Server Architecture for the properties management.
 * 
 */
public final class ConfigManager implements RemoteConfig {

	// Log
    private static final Category LOG = Category.getInstance("com.zalmelin.config.ConfigManager"); // NOI18N

    // Number of time to try to get the value from the server.
    private static final int MAX_TRY = 3;
	
    // Singleton
    private static ConfigManager instance = new ConfigManager();

    private final Map cache;

    private RemoteConfig remote;

    private boolean serverSide = false;

    private HashSet modules;

    private String basePath = ""; //$NON-NLS-1$

    private ConfigManager() {
        if (Boolean.getBoolean("com.zalmelin.debug"))  //$NON-NLS-1$
            cache = new EmptyMap(); 
        else   
            cache = new HashMap();
    }

    /**
     * Singleton, to ensure data are read only one time
     * 
     * @return The single instance for this class.
     */
    public static ConfigManager getInstance() {
        return instance;
    }
    
    /**
     * Singleton, to read properties file in a defined directory
     * 
     * @return The single instance for this class.
     */
    public static ConfigManager getInstance(String basePathParam) {
       instance.setBasePath(basePathParam);
        return instance;
    }

    /**
     * Set a directory for the properties place.
     */
    public void setBasePath(String basePathParam) {
        if (null != basePathParam) {
            basePath = basePathParam;
        }
    }

    public String getBasePath() {
        return basePath;
    }
    
    /**
     * Empty the cache.
     */
    public void resetCache() {
        cache.clear();
    }

    /**
     * Return the server location.
     */
    public ConfigServer getServer()  {
        return ServerLocation.getInstance(basePath).getServer();
    }

    /**
     * Return Remote Server
     */
    private synchronized RemoteConfig getRemote() {
        if (null == this.remote) {
            // get the server information.
           remote = ServerLocation.getInstance(basePath).getRemoteConfig();
        }

        return this.remote;
    }

    /**
     * Remove the server instance.
     * 
     * The server will be looked up again at the next request.
     */
    private synchronized void clearRemote() {
        ServerLocation.getInstance(this.basePath).reset();
        this.remote = null;
        this.cache.clear();
    }

    /**
     * Test if the current side is server side (not client side).
     * 
     * @return <code>true</code> if we are on the server side.
     */
    private synchronized boolean isServerSide() {
        return this.serverSide;
    }

    /**
     * Define that the current side is the server side.
     */
    public synchronized void setServerSide() {
        this.serverSide = true;
    }

    /**
     * Export a object of this manager.
     * 
     * This object is then accessible by all net clients.
     * 
     * @exception RemoteException the export was impossible.
     */
    public synchronized void export() throws RemoteException {
        MyRMI.exportObject(this);
    }

    /**
     * Get a property file.
     * 
     * @param file
     *            properties file name.
     * @return the property file.
     */
    public TreeMap<String, String> readProperties(String file) {
    	int nTry = 0;
    	TreeMap properties;
        if (isServerSide()) {
            return new PropertiesReader(file).read();
        }

        properties = (TreeMap) this.cache.get(file);

        if (null != properties) {
            return properties;
        }

        // load file from the sever
        while (nTry < MAX_TRY) {
	        try {
	            properties = getRemote().readProperties(file);
	
	            this.cache.put(file, properties);
	
	            return properties;
	        }
	        catch (RemoteException r) {
	            LOG.error(r);

	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N
        return new TreeMap();
    }

    /**
     * Get a text file.
     * 
     * @param file
     *            file name.
     * @return the String value for this file.
     */
    public String readTextFile(String file) {
    	String text;
    	int nTry = 0;
    	
        if (isServerSide())
            return new TextReader(file).read();

        text = (String) this.cache.get(file);

        if (null != text) {
            return text;
        }

        // load file from the sever
        while (nTry < MAX_TRY) {
	        try {
	            text = getRemote().readTextFile(file);
	
	            this.cache.put(file, text);
	
	            return text;
	        }
	        catch (RemoteException r) {
	            LOG.error(r);

	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N
        return ""; // NOI18N
    }
    
    /**
     * Get keywords for a specific locale.
     * 
     * @param file
     *            keyword file name.
     * @param locale
     *            locale of the keywords.
     * @return the keywords for this file and this locale.
     */
    public TreeMap readKeywords(String file, Locale locale) {
    	int nTry = 0;
    	
        if (isServerSide()) {
            return new KeywordsReader(file, locale).read();
        }

        TreeMap keywords = (TreeMap) this.cache.get(file + locale);

        if (null != keywords) {
            return keywords;
        }

        // load file from the sever
        while (nTry < MAX_TRY) {
	        try {
	            keywords = getRemote().readKeywords(file, locale);
	
	            this.cache.put(file + locale, keywords);
	
	            return keywords;
	        }
	        catch (RemoteException r) {
	            LOG.error(r);

	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N
        return new TreeMap();
    }

    /**
     * Get custom keywords for a specific locale.
     * 
     * @param file
     *            keyword file name.
     * @param locale
     *            locale of the keywords.
     * @return the keywords for this file and this locale.
     */
    public TreeMap<String, String> readCustomKeywords(String file, Locale locale) {
    	int nTry = 0;
        if (this.isServerSide()) {
            return new KeywordsReader(file, locale, false, false).readCustom();
        }

        while (nTry < MAX_TRY) {
	        try {
	            return getRemote().readCustomKeywords(file, locale);
	        }
	        catch (RemoteException r) {
	            LOG.error(r);

	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N
        return new TreeMap();
    }

    /**
     * Write custom keywords for a specific locale.
     * 
     * @param keywords
     *            keywords to write.
     * @param file
     *            keyword file name.
     * @param locale
     *            locale of the keywords.
     */
    public void writeCustomKeywords(TreeMap<String, String> keywords, String file, Locale locale) throws Exception {

        if (this.isServerSide()) {
            new KeywordsReader(file, locale, false, false).writeCustom(keywords);
        }
        else {
        	for (int nTry = 0; nTry < MAX_TRY; nTry++) {
	        	try {
		            getRemote().writeCustomKeywords(keywords, file, locale);
		
		            TreeMap k = getRemote().readKeywords(file, locale);
		            this.cache.put(file + locale, k);
		            return;
	        	}
	        	catch (RemoteException r) {
		            LOG.error(r);
		
		            LOG.error("Impossible to connect to server."); // NOI18N
		            clearRemote();
		            if (MAX_TRY - 1 == nTry)
		                throw r;
	        	}
        	}
        }
    }

    /**
     * Get a query file.
     * 
     * @param file
     *            properties file name.
     * @return the property file.
     */
    public String[] readSqlQueries(String file) {
    	int nTry = 0;
    	String[] query;
    	
        if (isServerSide()) {
            return new SQLReader(file).read();
        }

        query = (String[]) this.cache.get(file);

        if (null != query) {
            return query;
        }

        // load file from the sever
        while (nTry < MAX_TRY) {
	        try {
	            query = getRemote().readSqlQueries(file);
	
	            this.cache.put(file, query);
	
	            return query;
	        }
	        catch (RemoteException r) {
	            LOG.error(r);

	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N
        return new String[0];
    }

    /**
     * Get a xml file.
     * 
     * @param file
     *            xml file name.
     * @return the xml element.
     */
    public Element readXmlFile(String file) {
        Element element = (Element) this.cache.get(file);

        if (null != element) {
            return element;
        }
        int nTry = 0;
        if (isServerSide()) {
            element = new XmlReader(file).read();

            this.cache.put(file, element);

            return element;
        }
        // load file from the sever
        while (nTry < MAX_TRY) {
	        try {
	            element = getRemote().readXmlFile(file);
	
	            this.cache.put(file, element);
	
	            return element;
	        }
	        catch (RemoteException r) {
	            LOG.error(r);
	
	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N

        return null;
    }

    /**
     * @param file
     * @param locale
     * @return the template file in this locale.
     */
    public String readHtmlFile(String file, Locale locale) {
        if (isServerSide()) {
            return new HtmlReader(file, locale).read();
        }
        int nTry = 0;
        String text = (String) this.cache.get(file + locale);

        if (null != text) {
            return text;
        }

        // load file from the sever
        while (nTry < MAX_TRY) {
	        try {
	            text = getRemote().readHtmlFile(file, locale);
	
	            this.cache.put(file + locale, text);
	
	            return text;
	        }
	        catch (RemoteException r) {
	            LOG.error(r);
	
	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N

        return ""; // NOI18N
    }

    /* @see com.zalmelin.config.RemoteConfig#getProperty(ServerProperty) */
    public String getProperty(ServerProperty property) {
        if (isServerSide()) {
            return ServerProperties.getInstance().get(property);
        }

        String value = (String) this.cache.get(property);
        int nTry = 0;
        
        if (null != value) {
            return value;
        }

        // load file from the sever
        while (nTry < MAX_TRY) {	
	        try {
	            value = getRemote().getProperty(property);
	
	            this.cache.put(property, value);
	
	            return value;
	        }
	        catch (RemoteException r) {
	            LOG.error(r);
	
	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N

        return property.getDefaultValue();
    }

    /* @see com.zalmelin.config.RemoteConfig#hasModule(Modules) */
    public boolean hasModule(Modules module) {
        return hasModule(module.getName());
    }

    /* True if at least one of the given module names is activated. */
    public boolean hasModule(String[] moduleTab) {
        boolean hasOne = false;

        for (int i = 0, ni = moduleTab.length; (i < ni) && (!hasOne); i++) {
            hasOne |= (hasModule(moduleTab[i]));
        }

        return hasOne;
    }

    /* @see com.zalmelin.config.RemoteConfig#hasModule(String) */
    public synchronized boolean hasModule(String module) {
        if (null == this.modules) {
            Modules[] m = getModules();

            this.modules = new HashSet();

            for (int i = 0, ni = m.length; i < ni; i++) {
                modules.add(m[i].getName());
            }
        }

        return modules.contains(module);
    }

    private final Set _getModules(ServerProperty keymodules) {
        Set moduleSet = new HashSet();
        // get string Keywords...
        String mod = ServerProperties.getInstance().get(keymodules);
        // transform in a list of module...

        StringTokenizer tokenizer = new StringTokenizer(mod, ",; "); //$NON-NLS-1$

        while (tokenizer.hasMoreTokens()) {
            String str = tokenizer.nextToken().toLowerCase();
            boolean add = true;

            if (str.startsWith("!")) { //$NON-NLS-1$
                add = false;
                str = str.substring(1);
            }

            Modules module = Modules.getByName(str);

            if (null != module) {
                if (Modules.ALL == module) {
                    Util.addAll(moduleSet, Modules.getAllModules());

                    moduleSet.remove(Modules.ALL);
                } else if (add) {
                    moduleSet.add(module);
                } else {
                    moduleSet.remove(module);
                }
            }
        }

        return moduleSet;
    }

    /* @see com.zalmelin.config.RemoteConfig#getModules() */
    public Modules[] getModules() {
        if (isServerSide()) {
            Set moduleSet = _getModules(ServerProperty.MODULE_LIST);
            Set activatedModuleSet = _getModules(ServerProperty.ACTIVATED_MODULE_LIST);

            activatedModuleSet.retainAll(moduleSet);

            Modules[] mt = new Modules[activatedModuleSet.size()];

            activatedModuleSet.toArray(mt);

            return mt;
        }

        int nTry = 0;
        
        // load file from the sever
        while (nTry < MAX_TRY) {	
	        try {
	            return getRemote().getModules();
	        }
	        catch (RemoteException r) {
	            LOG.error(r);
	
	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N

        return new Modules[0];
    }

    /* @see com.zalmelin.config.RemoteConfig#getLanguages() */
    public List<String> getLanguages() {
        if (isServerSide()) {
            return new KeywordsReader().getLanguages();
        }
        int nTry = 0;

        // load file from the sever
        while (nTry < MAX_TRY) {
	        try {
	            return getRemote().getLanguages();
	        }
	        catch (RemoteException r) {
	            LOG.error(r);
	
	            clearRemote();
	            nTry++;
	        }
        }
        LOG.error("Impossible to connect to server."); // NOI18N

        return new ArrayList();
    }

    /**
     * Get an integer property.
     * 
     * @param key
     *            key value
     * @return the integer value.
     */
    public int getIntProperty(ServerProperty key) {
        return Integer.parseInt(getProperty(key).trim());
    }

    /**
     * Get a boolean property.
     * 
     * @param key
     *            key value
     * @return the boolean value.
     */
    public boolean getBooleanProperty(ServerProperty key) {
        return "true".equalsIgnoreCase(getProperty(key).trim()); //$NON-NLS-1$
    }

    

    /**
     * Reset the properties from the server for the client of this manager.
     * 
     * If the server was reseted, we need to reset the client connection.
     */
    public synchronized void reset() {
        this.modules = null;
        this.remote = null;

        ServerLocation.getInstance(basePath).reset();
    }
}
