package com.zalmelin.config;

/**
 * Global constants to manage configuration file.
 * 
 */
public interface ConfigGlobal {

    public static final String PROPERTIES = ".properties";

    public static final String TEMPLATE   = ".html";

    public static final String XML        = ".xml";

}
