/*
 * Stand-in for the XML element class of the maker's JDOM variant, which no registry serves: only
 * the members this project calls, written from those calls. Child elements and attributes only;
 * text is not kept.
 */
package org.jdom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String name;
  private final Map<String, String> attributes = new LinkedHashMap<String, String>();
  private final List<Element> children = new ArrayList<Element>();

  public Element(final String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  /**
   * Attribute names to values, in document order.
   */
  public Map<String, String> getAttributes()
  {
    return this.attributes;
  }

  public void setAttribute(final String attribute, final String value)
  {
    this.attributes.put(attribute, value);
  }

  public String getAttributeValue(final String attribute)
  {
    return this.attributes.get(attribute);
  }

  public String getString(final String attribute)
  {
    return getAttributeValue(attribute);
  }

  public boolean getBoolean(final String attribute)
  {
    return Boolean.parseBoolean(getAttributeValue(attribute));
  }

  public void addChild(final Element child)
  {
    this.children.add(child);
  }

  public Iterator children()
  {
    return this.children.iterator();
  }

  public Element[] getChildrenArray()
  {
    return this.children.toArray(new Element[this.children.size()]);
  }

  /**
   * The child elements with this name, in document order.
   */
  public List getChildren(final String childName)
  {
    final List<Element> result = new ArrayList<Element>();
    for (final Element child : this.children)
      if (child.name.equals(childName))
        result.add(child);
    return result;
  }

  public Element getChild(final String childName)
  {
    final List result = getChildren(childName);
    return result.isEmpty() ? null : (Element) result.get(0);
  }
}
