/*
 * Loads a list of SQL lines from the named file, using the same default and Custom lookup as the
 * other readers, and returns them as an array.
 */
package com.zalmelin.config.readers;

import com.zalmelin.arrays.StringArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class SQLReader extends AbstractReader
{
  public SQLReader(final String fileName)
  {
    super(fileName);
  }
  
  public String[] read()
  {
    try
    {
      final StringArray container = new StringArray();
      final File[] files  = getCustomFiles(getName());
      
      // In replace mode only the last custom file by name survives. Otherwise the default lines
      // come first, followed by each custom file's lines.
      if (!isReplaceMode() || !isReadCustomFiles() || 0 == files.length)
        addQueries(getDefaultFile(getName()), container);
      
      if (isReadCustomFiles())
      {
        for (int index=0; index < files.length; index ++)
        {
          if (isReplaceMode())
            container.clear();
          
          addQueries(files[index], container);
        }
      }
      
      return(container.getValues());
    }
    catch (Throwable th)
    {
      // The cause is not included in the message, only the file name.
      throw(new RuntimeException("Unable to read the queries file : " + getName()));
    }
  } 
  
  private static void addQueries(final File file, final StringArray container) throws IOException
  {
    final BufferedReader reader = new BufferedReader(new FileReader(file));

    try
    {
      String line;
      while (null != (line = reader.readLine()))
      {
        line = line.trim();

        // Each trimmed, non-empty line that does not start with "--" becomes one entry, so a
        // statement split across several lines produces several entries.
        if ((0 != line.length()) && (!line.startsWith("--")))
          container.add(line);
      }
    }
    finally
    {
      reader.close();
    }
  }
}
