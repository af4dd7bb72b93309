/*
 * Holds, for each configuration file name, the readCustomFiles and replaceMode flags that
 * AbstractReader's one-argument constructor asks for. It loads them once from
 * FilesConfiguration.xml when the lazily created singleton is first requested.
 */
package com.zalmelin.config.readers;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Element;

public final class ReadersManager
{
  
  private static ReadersManager instance = null;
 
  private final Map _readCustomByName  = new TreeMap();
  private final Map _replaceModeByName = new TreeMap();
  
  private ReadersManager()
  {
    load();
  }

  private void load()
  {
    // Passes both flags explicitly, because asking this manager for them would call getInstance
    // while the instance is still being built.
    for (Iterator it = (new XmlReader("FilesConfiguration", true, true)).read().children(); it.hasNext(); )
    {
      Element currentElement = (Element) it.next();
      
      String  name        = currentElement.getString("name");
      boolean readCustom  = currentElement.getBoolean("readCustom");
      boolean replaceMode = currentElement.getBoolean("replaceMode");

      _replaceModeByName.put(name, replaceMode);
      _readCustomByName.put(name, readCustom);
    }
  }
  
  public synchronized static ReadersManager getInstance()
  {
    if (null == instance)
      instance = new ReadersManager();
   
    return instance;
  }
  
  public boolean isReadCustomFiles(final String name)
  {
    Boolean result = (Boolean) _readCustomByName.get(name);
    
    // A name that has no entry in FilesConfiguration defaults to true for both flags.
    if (null == result)
      result = Boolean.TRUE;
    
    return(result.booleanValue());
  }

  public boolean isReplaceMode(final String name)
  {
    Boolean result = (Boolean) _replaceModeByName.get(name);
    
    if (null == result)
      result = Boolean.TRUE;
    
    return(result.booleanValue());
  }

}
