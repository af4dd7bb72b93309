/*
 * Locates configuration files under a Config folder beside the working directory and supplies the
 * parsing helpers the concrete readers share. Defaults live in Config/default, and overriding
 * files in Config have names that start with Custom and end with the requested file name.
 * Subclasses get paths from getDefaultFile and getCustomFiles and choose between them with the
 * replaceMode and readCustomFiles flags, which come from the caller or from ReadersManager. The
 * static helpers read text files, parse key=value files with escapes, resolve $name$ references
 * between values, substitute '@'-delimited tokens built from the template XML and current server
 * properties, and check a DSA signature over a serialized XML element.
 */
package com.zalmelin.config.readers;

import com.zalmelin.config.ConfigManager;
import com.zalmelin.fastxml.XmlWriter;
import com.zalmelin.log.Category;
import com.zalmelin.properties.ServerProperty;
import com.zalmelin.tokenparser.ConstAction;
import com.zalmelin.tokenparser.TokenParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.security.AccessController;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Element;

import sun.security.action.GetPropertyAction;

public abstract class AbstractReader
{
      
  private static final Category LOG = Category.getInstance("com.zalmelin.config.readers.AbstractReader");
    
  protected static final String CONFIG   = "Config";  
  protected static final String DEFAULT  = "default";
  protected static final String CUSTOM   = "Custom";
  protected static final String TEMPLATE_FILE = "template";
  protected static final char TOKEN_DELIMITER = '@';
  /**
   * Platform line separator that readFile appends after every line it reads, so each line ends
   * with it, including the last.
   */
  private static final String lineSeparator = AccessController.doPrivileged(new GetPropertyAction("line.separator"));
  
  /**
   * Absolute path of the directory that holds the Config folder, fixed at construction and used by
   * both folder getters.
   */
  private final String  root;
  private final String  name;
  private final boolean readCustomFiles;
  private final boolean replaceMode;
  
  protected AbstractReader(final String name, final boolean replaceMode, final boolean readCustomFiles)
  {
    // By default the root is the parent of the current directory, so Config sits beside the folder
    // the process starts in.
    String relative = "..";
    
    /**
     * Ugly trick to detect execution from Eclipse. 
     */
    if (-1 != new File("").getAbsolutePath().indexOf("eclipse"))
      relative = System.getProperty("user.dir").substring(0, 1 + System.getProperty("user.dir").lastIndexOf(File.separator));
    
    this.name             = name;
    this.root             = new File(relative).getAbsolutePath();
    this.replaceMode      = replaceMode;
    this.readCustomFiles  = readCustomFiles;
  } 
  
  protected AbstractReader(final String name)
  {
    // Takes both flags from the ReadersManager singleton. ReadersManager builds its own XmlReader
    // with explicit flags, so creating it does not come back through this constructor.
    this(name, ReadersManager.getInstance().isReplaceMode(name), ReadersManager.getInstance().isReadCustomFiles(name));
  }
   
  protected String getName()
  {
    return this.name;
  }

  protected boolean isReadCustomFiles()
  {
    return this.readCustomFiles;
  }
  
  protected boolean isReplaceMode()
  {
    return this.replaceMode;
  }

  protected String getConfigFolder()
  {
    return this.root + File.separator + CONFIG + File.separator;
  }
   
  protected String getDefaultConfigFolder()
  {
    return this.root + File.separator + CONFIG + File.separator + DEFAULT + File.separator;
  }

  /**
   * Turns each pair of hex digits into one byte, for example "0aff" gives {0x0A, (byte) 0xFF}. It
   * reads two characters at a time, so the input must have an even length.
   */
  private final static byte[] parseHex(final String hexString)
  {
	  final byte sig[] = new byte[hexString.length()/2];
	  int i = 0;
    for (int k = 0; k < hexString.length(); k+=2)
      sig[i++] = (byte) Integer.parseInt(hexString.substring(k, k+2), 0x10);
    return(sig);
  }
  
  /**
   * Serializes the element with XmlWriter and checks the bytes against a SHA1withDSA signature.
   * The public key is hex-encoded X.509 data and the signature is hex too. A signature that does
   * not match returns false, while a bad key, bad hex or writer failure becomes a
   * RuntimeException.
   */
  protected final boolean verifySignature(final Element elem, final String publicKey, final String signature)
  {
	try
	{
	  final ByteArrayOutputStream data = new ByteArrayOutputStream();
	  final XmlWriter writer = new XmlWriter(data, true);
	  writer.outputXML(elem);
	  writer.close();

    final X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(parseHex(publicKey));	
    final KeyFactory keyFact = KeyFactory.getInstance("DSA");
    final PublicKey pubKey = keyFact.generatePublic(pubSpec);
    final Signature sig    = Signature.getInstance("SHA1withDSA");
    sig.initVerify(pubKey);
 
    sig.update(data.toByteArray());
    return(sig.verify(parseHex(signature)));
	}
	catch (Throwable ex)
	{
	  throw new RuntimeException("Impossible to verify file signature : " + ex);
	}
  }
  
  protected static String readFile(final File file)
  {
    // ISO8859-1 is the default encoding for every reader that does not name one.
    return(readFile(file, "ISO8859-1"));
  }
  
  protected static String readFile(final File file, final String encoding)
  {
    try
    {
      // Lines are rebuilt with the platform separator, so CR/LF endings in the file come out as
      // the local line separator.
      final StringBuffer sb = new StringBuffer();
      BufferedReader reader = null;
      
      try
      {
        final FileInputStream fis = new FileInputStream(file);
        reader = new BufferedReader(new InputStreamReader(fis, encoding));

        String line;
        while (null != (line = reader.readLine()))
          sb.append(line).append(lineSeparator);
      }
      finally
      {
        if (null != reader) reader.close();
      }

      return sb.toString();
    }
    catch (Throwable th)
    {
      // Any failure, including a missing file or an unknown encoding, comes out as this exception.
      // Only the path is kept, not the cause.
      throw new RuntimeException("Unable to read the file : " + file.getAbsolutePath());
    }
  }
   
  public static TreeMap readPropertiesFileWithTemplate(final File file, final String encoding) throws IOException
  {
    // Replaces template tokens in the whole text before parsing, so a token can produce a key, a
    // value or a whole line.
    final String content = replace(readFile(file, encoding), readTokens((new XmlReader(TEMPLATE_FILE)).read()));
    final TreeMap map = new TreeMap();
    BufferedReader reader = null;

    try
    {
      reader = new BufferedReader(new StringReader(content));
      String line;

      while (null != (line = reader.readLine()))
      {
        // Only spaces are stripped, so a line that starts with a tab and then '#' is not taken as
        // a comment.
        line = removeLeadingSpaces(line);

        if (!line.startsWith("#"))
        {
          // Splits at the first '=', so the value may contain more '=' characters. Lines without
          // '=' are ignored, and a later line with the same key replaces the earlier one.
          final int pos = line.indexOf('=');
          if (-1 != pos)
            map.put(line.substring(0, pos).trim(), loadConvert(line.substring(1 + pos)));
        }
      }
    }
    finally
    {
      if (null != reader) reader.close();
    }

    return map;
  }
  
  /**
   * Resolves $name$ references in every value against the same map, walking the entries in key
   * order. An entry whose conversion throws, for example because it references a key that does not
   * exist, is logged as invalid and left out of the returned map.
   */
  protected static TreeMap cleanMap(final TreeMap source)
  {
    
    final TreeMap cleanMap = new TreeMap();
    final ArrayList duplicates = new ArrayList();
    final ArrayList nullKeywords = new ArrayList();
    
    LOG.debug(" - Verify all the keywords...");
    
    for (final Iterator i = source.entrySet().iterator(); i.hasNext(); )
    {
      final Map.Entry entry = (Map.Entry) i.next();
      final String key   = (String) entry.getKey();
      final String value = (String) entry.getValue();

      try
      {
        final String convert = convert(source, value, 0);

        if (null == convert)
          nullKeywords.add(key);

        if (cleanMap.containsKey(key))
          duplicates.add(key);

        cleanMap.put(key, convert);
      }
      catch (Throwable th)
      {
        LOG.debug(" - Invalid : " + key + '=' + value);
      }
    }

    if (!duplicates.isEmpty())
    {
      LOG.debug("Dumping Keywords duplicated :");
      final Iterator it = duplicates.iterator();
      
      while (it.hasNext())
        LOG.debug(it.next());
      
      LOG.debug("Dumping finished");
    }
    
    if (!nullKeywords.isEmpty())
    {
      LOG.debug("Dumping Keywords with no value :");
      final Iterator it = nullKeywords.iterator();
      
      while (it.hasNext())
        LOG.debug(it.next());
      
      LOG.debug("Dumping finished");
    }

    LOG.debug("Done");
    
    return cleanMap;
  }
  
  /**
   * Replaces each $name$ with the value of name, converted again in turn. For example, with a=1
   * and b=$a$-2, converting "$a$-2" gives "1-2". A reference cycle such as a=$b$, b=$a$ stops
   * after 100 levels and inserts "ERROR (...)" text instead of recursing further.
   */
  private static String convert(final TreeMap config, final String str, final int depth)
  {
    if (str.indexOf('$') < 0)
      return str;

    final StringBuffer ref = new StringBuffer(20);
    final StringBuffer result = new StringBuffer(100);
    boolean recording = false;
    final int max = str.length();

    for (int i = 0; i < max; i++)
    {
      final char ch = str.charAt(i);
      if ('$' == ch)
      {
        if (recording)
        {
          // A reference to a key missing from the map passes null to the recursive call, which
          // throws on str.indexOf. cleanMap catches that and drops the entry.
          if (depth < 100)
            result.append(convert(config, (String) config.get(ref.toString()), 1 + depth));
          else
            result.append("ERROR (" + str + ")");

          recording = false;
        }
        else
        {
          ref.setLength(0);
          recording = true;
        }
      }
      else
      {
        if (recording)
          ref.append(ch);
        else
          result.append(ch);
      }
    }

    // A '$' with no closing '$' is kept as literal text, with the characters that follow it.
    if (recording)
    {
      result.append('$');
      result.append(ref);
    }

    return result.toString();
  }  
    
  private static String removeLeadingSpaces(String line)
  {
    final int nbChar = line.length();
    int space = 0;
    
    while (space < nbChar && line.charAt(space) == ' ')
      space++;
    
    if (space > 0)
      line = line.substring(space, nbChar);
    
    return line;
  }
  
  private static String loadConvert(final String theString)
  {
    final int len = theString.length();
    final StringBuffer stb = new StringBuffer(len);
    int x = 0;
    
    while (x < len)
    {
      char aChar = theString.charAt(x++);
      if (aChar == '\\' && x < len)
      {
        aChar = theString.charAt(x++);
        if (aChar == 'u')
        {
          // Read the xxxx  
          int value = 0;
          
          for (int i = 0; i < 4; i++)
          {
            aChar = theString.charAt(x++);
            switch (aChar)
            {
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9':
                value = (value << 4) + aChar - '0';
              break;
              
              case 'a':
              case 'b':
              case 'c':
              case 'd':
              case 'e':
              case 'f':
                value = (value << 4) + 10 + aChar - 'a';
              break;
            
              case 'A':
              case 'B':
              case 'C':
              case 'D':
              case 'E':
              case 'F':
                value = (value << 4) + 10 + aChar - 'A';
              break;
              
              default:
                throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
            }
          }
          
          stb.append((char) value);
        }
        else
        {
          if      (aChar == 't') aChar = '\t';
          else if (aChar == 'r') aChar = '\r';
          else if (aChar == 'n') aChar = '\n';
          else if (aChar == 'f') aChar = '\f';
          stb.append(aChar);
        }
      }
      else
        stb.append(aChar);
    }
    return stb.toString();
  }
  
  protected File getDefaultFile(final String filename)
  {
    // Resolves to root/Config/default/filename, whether or not that file exists.
    return(new File(getDefaultConfigFolder() + filename));
  }
     
  protected File[] getCustomFiles(final String filename)
  {
    final Collection foundFiles = new ArrayList();
    final File dir = new File(getConfigFolder());
    // listFiles returns null if Config is not a readable directory, and the sort then throws. Its
    // order is not specified, so the files are sorted by name: callers let the last match win.
    final File[] files = dir.listFiles();
    Arrays.sort(files);

    for (int i=0 ; i < files.length ; i++)
    {
      final String name = files[i].getName();
      // Matches on prefix and suffix only, so for "Modules.xml" both "CustomModules.xml" and
      // "CustomOtherModules.xml" are picked up.
      if (name.startsWith(CUSTOM) && name.endsWith(filename))
        foundFiles.add(files[i]);
    }
    
    final File[] customFiles = new File[foundFiles.size()];
    foundFiles.toArray(customFiles);
    
    return(customFiles);
  }
  
  /**
   * Registers every token as a constant replacement for the '@'-delimited parser. If parsing
   * fails, it logs an error and returns the source text unchanged instead of throwing.
   */
  protected static String replace(final String source, final TreeMap tokens)
  {
    final TokenParser tokenParser = new TokenParser(TOKEN_DELIMITER);
    String result = null;
    
    for (final Iterator i = tokens.entrySet().iterator(); i.hasNext(); )
    {
      final Map.Entry entry = (Map.Entry) i.next();
      final String key   = (String) entry.getKey();
      final String value = (String) entry.getValue();
      
      tokenParser.register(key, new ConstAction(value));            
    }

    try
    {
      result = tokenParser.parse(source);
    }
    catch (Throwable th)
    {
      LOG.error("Unable to parse the template : " + th);
      result = source;
    }
    
    return(result);
  }
  
  /**
   * Copies each child's name and with attributes into the map. A later child with the same name
   * overwrites an earlier one.
   */
  protected static void addTokens(final Element elem, final TreeMap container)
  {
    for (final Iterator j = elem.children(); j.hasNext(); )
    {
      final Element tok = (Element) j.next();
      container.put(tok.getString("name"), tok.getString("with")); 
    }    
  }
   
  /**
   * Each child of the template names a server property. Its default tokens go in first, then the
   * tokens of the first customized child whose value attribute equals the property's current
   * value, so those override the defaults. Tokens from later properties override earlier ones with
   * the same name, and unknown property names are logged and skipped.
   */
  protected static TreeMap readTokens(final Element template)
  {
    final TreeMap tokens = new TreeMap();    
    
    for (final Iterator i = template.children(); i.hasNext(); )
    {
      final Element propertyTokens = (Element) i.next();
      final String propertyName = propertyTokens.getString("name");
      final ServerProperty property = ServerProperty.getByName(propertyName);
      if (null == property)
      {
        LOG.error("Unknown server property : " + propertyName);
        continue;
      }

      final Element defaultTokens = propertyTokens.getChild("default");
      if (null != defaultTokens)
        addTokens(defaultTokens, tokens);
      
      final String value = ConfigManager.getInstance().getProperty(property);            
       
      final List custom = propertyTokens.getChildren("customized");
      for (final Iterator j = custom.iterator(); j.hasNext(); )
      {
        final Element customizedTokens = (Element) j.next();
        if (customizedTokens.getString("value").equals(value))
        {
          addTokens(customizedTokens, tokens);
          // Only the first matching customized block is applied, and any further blocks with the
          // same value are ignored.
          break;
        }
      }
    }
    
    return(tokens);
  }
    
  /**
   * ISO8859-1 is the same encoding java.util.Properties uses to load byte streams.
   */
  public static TreeMap readPropertiesFile(final File file) throws IOException
  {
    return(readPropertiesFile(file, "ISO8859-1"));
  }

  /**
   * The same, in the given encoding.
   */
  public static TreeMap readPropertiesFile(final File file, final String encoding) throws IOException
  {
    // Uses the same line rules as readPropertiesFileWithTemplate but does no token substitution,
    // and it handles neither line continuations nor '!' comments.
    final TreeMap map = new TreeMap();
    BufferedReader reader = null;

    try
    {
      final FileInputStream fis = new FileInputStream(file);
      reader = new BufferedReader(new InputStreamReader(fis, encoding));

      String line;
      while (null != (line = reader.readLine()))
      {
        line = removeLeadingSpaces(line);

        if (!line.startsWith("#"))
        {
          final int pos = line.indexOf('=');
          if (-1 != pos)
            map.put(line.substring(0, pos).trim(), loadConvert(line.substring(1 + pos)));
        }
      }
    }
    finally
    {
      if (null != reader) reader.close();
    }

    return map;
  }
    
}
