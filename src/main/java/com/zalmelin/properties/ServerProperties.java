package com.zalmelin.properties;

import com.zalmelin.log.Category;
import com.zalmelin.misc.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Process-wide table of server property values. A property with no stored value falls back to its
 * default. The HashMap is unsynchronised.
 */
public final class ServerProperties
{

  private static final Category LOG = Category.getInstance("com.zalmelin.properties.ServerProperties");
  private static final ServerProperties instance = new ServerProperties();

  private final HashMap _properties;


  private ServerProperties()
  {
    _properties = new HashMap();
  }

  /**
   * This a singleton
   */
  public static ServerProperties getInstance()
  {
    return instance;
  }

  /**
   * After this call every getter returns the property default until values are put again.
   */
  public void clear()
  {
    _properties.clear();
  }

  //*****************************************************
  // GETTER ROUTINES
  //*****************************************************

  /**
   * Return the String value associated to the given property as input.
   */
  public String get(ServerProperty sp)
  {
    Object result = _properties.get(sp);

    // Stored values must be Strings; any other object passed to put makes this cast throw
    // ClassCastException. A null stored value also falls back to the default.
    return (null != result) ? (String)result : sp.getDefaultValue();
  }

  /**
   * Return the integer value associated to the given property as input.
   */
  public int getInt(ServerProperty sp)
  {
    // Throws NumberFormatException when the value, or a null default, is not a decimal integer.
    return Integer.parseInt(get(sp));
  }

  /**
   * Return the boolean value associated to the given property as input.
   */
  public boolean getBoolean(ServerProperty sp)
  {
    // True only for "true" in any letter case; any other text, or null, gives false.
    return Boolean.valueOf(get(sp));
  }

  /**
   * Splits on commas and trims each token. For example, "a, b,,c" gives {"a","b","c"}, because
   * StringTokenizer skips empty tokens. A whitespace-only token such as in "a, ,b" still yields
   * "". Returns null, never an empty array, for a null value or one with no tokens, such as "" or
   * ",,".
   */
  public String[] getStringArray(ServerProperty sp)
  {
    String result[] = null;
    String sproperty = get(sp);
    if (null != sproperty)
    {
      StringTokenizer st = new StringTokenizer(sproperty, ",");
      List props = new ArrayList();
      while (st.hasMoreTokens())
      {
        String property = st.nextToken().trim();
        props.add(property);
      }

      if (!props.isEmpty())
      {
        result = new String[props.size()];
        props.toArray(result);
      }
    }

    return result;
  }

  public int[] getIntArray(ServerProperty sp)
  {
    int result[] = null;
    String[] strings = getStringArray(sp);

    if (null != strings && strings.length > 0)
    {
      result = new int[strings.length];
      for (int i = 0; i < strings.length; i++)
      {
        // Integer.decode also accepts hex and octal forms. For example, "0x10" gives 16 and "010"
        // gives 8. Any token that is not a number, including "", throws NumberFormatException.
        result[i] = Integer.decode(strings[i]).intValue();
      }
    }

    return result;
  }


  //********************************************************
  // PUT ROUTINES
  //********************************************************

  public void putCommandLine(String sPropsCmdLn[], boolean overWriteExisting)
  {
    HashMap hmPropsCmdLn = new HashMap();
    // The arguments are turned into a name-to-value map and then applied exactly like
    // putProperties, with unknown names ignored.
    Util.parseCommandLine(sPropsCmdLn, hmPropsCmdLn);
    putProperties(hmPropsCmdLn, overWriteExisting);
  }

  /**
   * insert the given property name/value couple in the HashMaps
   * @param name is the name of the property
   * @param defaultValue is the value of that property.
   * @param overWriteExisting if set to true, permits to overwrite a
   * previous value.
   */
  public void put(String name, Object defaultValue, boolean overWriteExisting)
  {
    // Names that are not server properties are dropped without any log message.
    ServerProperty sp = ServerProperty.getByName(name);
    if (null == sp)
    {
      return;
    }

    // if this property has already been put and we do not
    // allow to overwrite, exit
    if (!overWriteExisting && _properties.containsKey(sp))
    {
      // A key stored with a null value still counts as present, so it blocks later non-overwriting
      // puts even though get() returns the default.
      return;
    }

    // put the object in the HashMap
    _properties.put(sp, defaultValue);
  }


  /**
   * Put each properties from the given Map to the HashMaps.
   * @param p is the Properties object to get the couples from.
   * @param overWriteExisting permits to overwrite a previously
   * put value.
   */
  public void putProperties(Map p, boolean overWriteExisting)
  {
    putProperties(p, overWriteExisting, false);
  }

  public void putProperties(Map p, boolean overWriteExisting, boolean doCheck)
  {
    // The check only logs the missing names; loading continues with whatever p holds.
    if (doCheck)
    {
      // report every server property whose name is missing from p
      Collection allKeys = ServerProperty.getAllProperties();

      for (Iterator it = allKeys.iterator(); it.hasNext(); )
      {
        ServerProperty sp = (ServerProperty)it.next();
        String label = sp.getName();

        // Matches on the property name, so a key in p counts as present even if its value is null.
        if (!p.containsKey(label))
        {
          LOG.error("The following server property is missing : " + label);
        }
      }
    }

    for (Iterator it = p.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();

      // Every key in p must be a String, or this cast throws ClassCastException. The iteration
      // order of p decides which value wins when overWriteExisting is false and two entries name
      // the same property.
      put((String)e.getKey(), e.getValue(), overWriteExisting);
    }
  }
}
