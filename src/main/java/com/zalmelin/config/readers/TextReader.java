/*
 * Reads a named text file as one string, either the default or the Custom files, and then replaces
 * '@' tokens from the template XML tuned by the current server properties.
 */
package com.zalmelin.config.readers;

import com.zalmelin.log.Category;

import java.io.File;
import java.util.TreeMap;

public final class TextReader extends AbstractReader
{
  
  private static final Category LOG = Category.getInstance("com.zalmelin.config.readers.TextReader");

  public TextReader(final String fileName)
  {
    super(fileName);
  }

  public String read()
  {
    try
    {
      String result = "";
      
      final File[] files = getCustomFiles(getName());
      
      if (!isReplaceMode() || !isReadCustomFiles() || 0 == files.length)
        result = readFile(getDefaultFile(getName()));
      
      if (isReadCustomFiles())
      {
        for (int index=0; index < files.length; index ++)
        {
          if (isReplaceMode())
            result = "";
          
          // Without replace mode the custom files are appended after the default text in name
          // order, not swapped in for it.
          result += readFile(files[index]);
        }
      }
      
      // The template XML is read again on every call, so token values follow the current server
      // properties.
      final TreeMap tokens = readTokens((new XmlReader(TEMPLATE_FILE)).read());
      
      return(replace(result, tokens));      
    }
    catch (Throwable th)
    {
      LOG.error("Unable to read the configuration file : " + getName() + " " + th);
      throw(new RuntimeException("Unable to read the configuration file : " + getName() + " " + th));
    }
  }

}
