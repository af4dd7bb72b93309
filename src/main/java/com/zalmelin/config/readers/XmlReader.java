/*
 * Reads a named XML file into a JDOM root element, either by merging Custom files into the default
 * or by letting the last one replace it. For AllowedPages and Modules, read also checks the merged
 * tree against a DSA signature taken from the server properties.
 */
package com.zalmelin.config.readers;

import com.zalmelin.config.ConfigManager;
import com.zalmelin.properties.ServerProperty;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public final class XmlReader extends AbstractReader
{
  
  private static final String EXTENSION = ".xml";

  public XmlReader(final String fileName, final boolean replaceMode, final boolean readCustomFiles)
  {
    super(fileName, replaceMode, readCustomFiles);
  }
  
  public XmlReader(final String fileName)
  {
    super(fileName);
  }

  protected Element internalRead()
  {
    try
    {
      // The builder validates, so each file has to satisfy its declared DTD or parsing throws.
      final SAXBuilder builder = new SAXBuilder(true); 
      Document result = null;
      
      final File[] files = getCustomFiles(getName() + EXTENSION);
      
      if (!isReplaceMode() || !isReadCustomFiles() || 0 == files.length)
        result = builder.build(getDefaultFile(getName() + EXTENSION));

      if (isReadCustomFiles())
      {
        for (int index = 0; index < files.length; index ++)
        {
          final Document document = builder.build(files[index]);
          
          if (isReplaceMode())
            result = document;
          else
          {
            // In merge mode, each custom file's top-level children are appended to the default
            // root, or to the last replacing document, keeping the default's root element and
            // attributes.
            final Element[] children = document.getRootElement().getChildrenArray();        
            for(int j = 0; j < children.length; j++)
              result.getRootElement().addChild(children[j]);
          }
        }
      }
      // Reached when no document was built, for example in replace mode with custom reading on and
      // no custom files.
      if (null == result)
          throw(new RuntimeException("Unable to find the xml file : " + getName()));
      
      return(result.getRootElement());      
    }
    catch (Throwable th)
    {
      throw(new RuntimeException("Unable to read the xml file [" + getName() + "] : " + th));
    }
  }
  
  public Element read()
  {
    final Element result = internalRead();
    
    // The signature covers the final merged element, so adding or changing a Custom file for these
    // two names also needs a matching new signature.
    if ("AllowedPages".equals(getName()))
    {
    	if (!verifySignature(result, ConfigManager.getInstance().getProperty(ServerProperty.SIGN_KEY), 
    	                             ConfigManager.getInstance().getProperty(ServerProperty.SIGN_JSP)))
    		throw(new RuntimeException("Invalid file signature for: " + getName()));
    }
    else if ("Modules".equals(getName()))
    {
    	if (!verifySignature(result, ConfigManager.getInstance().getProperty(ServerProperty.SIGN_KEY), 
    	                             ConfigManager.getInstance().getProperty(ServerProperty.SIGN_MODULES)))
    		throw(new RuntimeException("Invalid file signature for: " + getName()));    		
    }
    
    return result;
  }

}
