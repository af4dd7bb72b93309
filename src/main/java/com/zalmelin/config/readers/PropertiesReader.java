/*
 * Builds one key=value map for a named .properties file from the default file and any Custom
 * files, then resolves $name$ references through cleanMap.
 */
package com.zalmelin.config.readers;

import java.io.File;
import java.util.TreeMap;

public final class PropertiesReader extends AbstractReader
{
  private static final String EXTENSION = ".properties";
  
  public PropertiesReader(final String fileName)
  {
    super(fileName);
  }

  public TreeMap read()
  {
    try
    {
      final TreeMap result = new TreeMap();
      
      final File[] files  = getCustomFiles(getName() + EXTENSION);
      
      // In replace mode with custom files present, the default is skipped and the map is cleared
      // before each custom file, so only the last file by name counts. Otherwise the files are
      // merged and later keys win.
      if (!isReplaceMode() || !isReadCustomFiles() || 0 == files.length)
        result.putAll(readPropertiesFile(getDefaultFile(getName() + EXTENSION)));
       
      if (isReadCustomFiles())
      {
        for (int index=0; index < files.length; index ++)
        {
          if (isReplaceMode())
            result.clear();
          
          result.putAll(readPropertiesFile(files[index]));
        }
      }
      
      return(cleanMap(result));
    }
    catch (Throwable th)
    {
      throw(new RuntimeException("Unable to read the configuration file " + getName() + " : " + th));
    }
  }

}
