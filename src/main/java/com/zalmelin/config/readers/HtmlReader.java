package com.zalmelin.config.readers;

import com.zalmelin.arrays.StringArray;
import com.zalmelin.log.Category;

import java.io.File;
import java.util.Locale;

public final class HtmlReader extends AbstractReader
{

  private static final Category LOG = Category.getInstance("com.zalmelin.config.readers.HtmlReader");

  private final Locale locale;
  private final String extension;

  /**
   * Constructs an HTML reader with a specified file name and with a default
   * extension ".html". Template file name will be fileName + "_" + locale + extension.
   * 
   * @param fileName
   *          The file name without extension
   * @param locale
   *          The locale of the documentation
   */
  public HtmlReader(final String fileName, final Locale locale)
  {    
    super(fileName);
    this.locale    = locale;
    this.extension = ".html";
  }
  
  /**
   * Constructs an HTML reader with a specified file name and with a specified
   * extension. Template file name will be fileName + "_" + locale + extension.
   * 
   * @param fileName
   *          The file name without extension
   * @param extension
   *          The extension of the file, including the leading "."
   * @param locale
   *          The locale of the documentation
   */
  public HtmlReader(final String fileName, final String extension, final Locale locale)
  {   
    super(fileName);     
    this.locale    = locale;
    this.extension = extension;
  }

  public Locale getLocale()
  {
    return this.locale;
  }
  
  public String getExtension()
  {
    return this.extension;
  }
  
  /**
   * Tries, in order, language_country_variant, language_country, language, no locale, then
   * English. Only the default folder is checked. With name "help" and locale fr_FR, it tries
   * help_fr_FR_.html, help_fr_FR.html, help_fr.html, help.html, help_en.html.
   */
  private String findSuffix()
  {    
    final StringArray suffixes = new StringArray();
    
    suffixes.add("_" + getLocale().getLanguage() + "_" + getLocale().getCountry() + "_" + getLocale().getVariant() + getExtension());
    suffixes.add("_" + getLocale().getLanguage() + "_" + getLocale().getCountry() + getExtension());
    suffixes.add("_" + getLocale().getLanguage() + getExtension());
    suffixes.add(getExtension());
    suffixes.add("_" + "en" + getExtension()); // fall back to English
    
    for (int i=0; i < suffixes.size(); i++)
    {
      File test = new File(getDefaultConfigFolder() + getName() + suffixes.get(i));
      if (test.exists())
        return(suffixes.get(i));
    } 
    
    // No candidate exists in the default folder.
    throw(new RuntimeException("Unable to find the template file for Locale : " + getLocale()));    
  }
  
  public File getFile()
  {
    Throwable throwable = null;
    File result = null;
    
    // Custom files must use the same suffix that was resolved from the default folder.
    final String suffix = findSuffix();
    
    try
    {
      final File[] files  = getCustomFiles(getName() + suffix);
      
      // The default file is used unless replace mode is on and custom files exist.
      if (!isReplaceMode() || !isReadCustomFiles() || 0 == files.length)
        result = getDefaultFile(getName() + suffix);

      /**
       * Set the last file as dominant.
       */
      if (isReadCustomFiles())
      {
        // Whenever custom files are read, the last one listed is returned even outside replace
        // mode, although read() would concatenate them all in that mode.
        for (int index = 0; index < files.length; index ++)        
          result = files[index];
      }
    }
    catch (Throwable th)
    {
      throwable = th;
    }
    
    if (null != throwable)
      throw(new RuntimeException("Unable to find the template file for Locale : " + getLocale() + ". " + throwable));
    
    if (null == result)
      throw(new RuntimeException("Unable to find the template file for Locale : " + getLocale()));
    
    return(result);    
  }
  
  public String read()
  {
    LOG.debug("Read template for locale " + getLocale());
    
    String result = "";
    Throwable throwable = null;
    
    try
    {
      final String suffix = findSuffix();
      final File[] files  = getCustomFiles(getName() + suffix);
  
      // Outside replace mode, custom files are appended after the default text. In replace mode
      // each one discards what came before, so only the last remains.
      if (!isReplaceMode() || !isReadCustomFiles() || 0 == files.length)
        result = readFile(getDefaultFile(getName() + suffix));
      
      if (isReadCustomFiles())
      {
        for (int index = 0; index < files.length; index ++)
        {
          if (isReplaceMode())
            result = "";
          
          result += readFile(files[index]);
        }
      }
    }
    catch (Throwable th)
    {
      throwable = th;
    }
    
    if (null != throwable)    
      throw(new RuntimeException("Unable to find the template file for Locale : " + getLocale() + ". " + throwable));
        
    return(result);
  }
}
