package com.zalmelin.fastxml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;

/**
 * Writes elements as UTF-8 XML: the name, the attributes in document order and the child
 * elements, with no white space between them. The same element always gives the same bytes, so
 * signatures can be made over them.
 */
public final class XmlWriter
{
  private final Writer writer;

  /**
   * @param declaration whether the XML declaration is written first.
   */
  public XmlWriter(final OutputStream out, final boolean declaration) throws IOException
  {
    this.writer = new OutputStreamWriter(out, "UTF-8");
    if (declaration)
      this.writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
  }

  public void outputXML(final Element element) throws IOException
  {
    this.writer.write('<' + element.getName());
    for (final Iterator i = element.getAttributes().entrySet().iterator(); i.hasNext(); )
    {
      final Map.Entry attribute = (Map.Entry) i.next();
      this.writer.write(" " + attribute.getKey() + "=\"" + escape((String) attribute.getValue()) + '"');
    }

    final Element[] children = element.getChildrenArray();
    if (0 == children.length)
    {
      this.writer.write("/>");
      return;
    }

    this.writer.write('>');
    for (int i = 0; i < children.length; i++)
      outputXML(children[i]);
    this.writer.write("</" + element.getName() + '>');
  }

  public void close() throws IOException
  {
    this.writer.close();
  }

  private static String escape(final String text)
  {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
