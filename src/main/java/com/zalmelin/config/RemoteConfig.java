package com.zalmelin.config;

import com.zalmelin.modules.Modules;
import com.zalmelin.properties.ServerProperty;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.jdom.Element;

/**
 * Remote version of the Config System.
 * 
 */
public interface RemoteConfig extends Remote {

    /**
     * Get keywords for a specific locale.
     * 
     * @param file keyword file name.
     * @param locale keywords locale.
     * @return the keywords for this file and this locale. 
     * @throw RemoteExcetpion Server error.
     */
    TreeMap readKeywords(String file, Locale locale) throws RemoteException;

    /**
     * Get custom keywords for a specific locale.
     * @param file keyword file name.
     * @param locale locale of the keywords.
     * @return the keywords for this file and this locale.
     * @throw RemoteException Server error.
     */
    TreeMap readCustomKeywords(String file, Locale locale) throws RemoteException;

    /**
     * Get a property file.
     * 
     * @param file properties file name.
     * @return the property file.
     * @throw RemoteExcetpion Server error.
     */
    TreeMap readProperties(String file) throws RemoteException;

    /**
     * Get a xml file.
     * 
     * @param file xml file name.
     * @return the xml element.
     * @throw RemoteExcetpion Server error.
     */
    Element readXmlFile(String file) throws RemoteException;

    /**
     * Get the template file in a specific locale.
     * @param file
     * @param locale
     * @return the template file in this locale.
     * @throw RemoteExcetpion Server error.
     */
    String readHtmlFile(String file, Locale locale) throws RemoteException;

    /**
     * Get a text file.
     * 
     * @param file file name.
     * @return the String value for this file.
     * @throw RemoteExcetpion Server error.
     */
    String readTextFile(String file) throws RemoteException;

    /**
     * Get a query file.
     * 
     * @param file properties file name.
     * @return the property file.
     * @throw RemoteExcetpion Server error.
     */
    String[] readSqlQueries(String file) throws RemoteException;

    /**
     * 
     * @param keywords keywords to write.
     * @param file keywords file name.
     * @param locale locale of the keywords.
     * @throw RemoteExcetpion Server error.
     */
    void writeCustomKeywords(TreeMap<String, String> keywords, String file, Locale locale) throws Exception;

    /**
     * Get the value of the corresponding serverProperty.
     * 
     * @param serverProperty
     *            usage of the property
     * @return the corresponding value.
     * @throw RemoteExcetpion Server error.
     */
    String getProperty(ServerProperty serverProperty) throws RemoteException;

    /**
     * Test if the current server has the corresponding module activated.
     * 
     * @param module
     *            module to test
     * @return <code>true</code> if this server has this module, <code>false</code>
     *         otherwise.
     */
    boolean hasModule(Modules module) throws RemoteException;

    /**
     * Test if the current server has the corresponding module activated.
     * 
     * @param module
     *            module name to test
     * @return <code>true</code> if this server has this module, <code>false</code>
     *         otherwise.
     */
    boolean hasModule(String module) throws RemoteException;

    /**
     * Get all the actived modules.
     * 
     * @return a tab with all the actived modules.
     * @throw RemoteExcetpion Server error.
     */
    Modules[] getModules() throws RemoteException;

    /**
     * Get languages.
     * 
     * @return a list which contains all the langages availables on a server.
     */
    List<String> getLanguages() throws RemoteException;

}
