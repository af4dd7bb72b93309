package com.zalmelin.config.readers;

import com.zalmelin.config.ConfigGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Reads the UTF-8 keyword file name_language.properties of a locale, with its Custom overrides,
 * and reads and writes Config/Custom name_language.properties.
 */
public final class KeywordsReader extends AbstractReader
{
  private static final String ENCODING = "UTF-8";

  private final Locale locale;

  public KeywordsReader(final String fileName, final Locale locale)
  {
    super(fileName);
    this.locale = locale;
  }

  public KeywordsReader(final String fileName, final Locale locale, final boolean replaceMode, final boolean readCustomFiles)
  {
    super(fileName, replaceMode, readCustomFiles);
    this.locale = locale;
  }

  /**
   * A reader for getLanguages only.
   */
  public KeywordsReader()
  {
    this("", Locale.ENGLISH, false, false);
  }

  /**
   * The file of the locale's language, or the English one when Config/default has none.
   */
  private String getFileName()
  {
    final String fileName = getName() + "_" + this.locale.getLanguage() + ConfigGlobal.PROPERTIES;

    if (getDefaultFile(fileName).exists())
      return(fileName);

    return(getName() + "_en" + ConfigGlobal.PROPERTIES);
  }

  private File getCustomFile()
  {
    return(new File(getConfigFolder() + CUSTOM + getFileName()));
  }

  /**
   * Default and custom files merged as PropertiesReader does, template tokens replaced in each
   * file and references expanded after merging.
   */
  public TreeMap read()
  {
    try
    {
      final TreeMap result = new TreeMap();
      final String fileName = getFileName();
      final File[] files = getCustomFiles(fileName);

      if (!isReplaceMode() || !isReadCustomFiles() || 0 == files.length)
        result.putAll(readPropertiesFileWithTemplate(getDefaultFile(fileName), ENCODING));

      if (isReadCustomFiles())
      {
        for (int index = 0; index < files.length; index ++)
        {
          if (isReplaceMode())
            result.clear();

          result.putAll(readPropertiesFileWithTemplate(files[index], ENCODING));
        }
      }

      return(cleanMap(result));
    }
    catch (Throwable th)
    {
      throw(new RuntimeException("Unable to read the keywords file " + getName() + " : " + th));
    }
  }

  /**
   * The custom keywords as written, without tokens or references; empty when there are none.
   */
  public TreeMap readCustom()
  {
    final File file = getCustomFile();

    try
    {
      return(file.exists() ? readPropertiesFile(file, ENCODING) : new TreeMap());
    }
    catch (IOException e)
    {
      throw(new RuntimeException("Unable to read the keywords file " + file.getAbsolutePath() + " : " + e));
    }
  }

  /**
   * One key=value a line. Backslashes and line breaks are escaped, so readCustom gives the same
   * values back.
   */
  public void writeCustom(final TreeMap keywords) throws IOException
  {
    final Writer writer = new OutputStreamWriter(new FileOutputStream(getCustomFile()), ENCODING);

    try
    {
      for (final Iterator i = keywords.entrySet().iterator(); i.hasNext(); )
      {
        final Map.Entry entry = (Map.Entry) i.next();
        final String value = ((String) entry.getValue()).replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");

        writer.write(entry.getKey() + "=" + value + "\n");
      }
    }
    finally
    {
      writer.close();
    }
  }

  /**
   * The xx of each name_xx.properties in Config/default, sorted, each once.
   */
  public List<String> getLanguages()
  {
    final TreeSet<String> languages = new TreeSet<String>();
    final String[] names = new File(getDefaultConfigFolder()).list();

    for (int i = 0; i < names.length; i++)
    {
      final int pos = names[i].length() - ConfigGlobal.PROPERTIES.length() - 3;

      if (names[i].endsWith(ConfigGlobal.PROPERTIES) && 0 <= pos && '_' == names[i].charAt(pos))
        languages.add(names[i].substring(1 + pos, 3 + pos));
    }

    return(new ArrayList<String>(languages));
  }
}
