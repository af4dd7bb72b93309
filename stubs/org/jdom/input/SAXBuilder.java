/*
 * Stand-in for the builder of the maker's JDOM variant: parses a file with the JDK's SAX parser
 * into org.jdom elements, validating against the file's DTD when asked. Any parse or validity error
 * is thrown.
 */
package org.jdom.input;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParserFactory;

import org.jdom.Document;
import org.jdom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXBuilder
{
  private final boolean validate;

  public SAXBuilder(final boolean validate)
  {
    this.validate = validate;
  }

  public Document build(final File file) throws Exception
  {
    final SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setValidating(this.validate);

    final Deque<Element> open = new ArrayDeque<Element>();
    final Element[] root = new Element[1];

    factory.newSAXParser().parse(file, new DefaultHandler()
    {
      public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
      {
        final Element element = new Element(qName);
        for (int i = 0; i < attributes.getLength(); i++)
          element.setAttribute(attributes.getQName(i), attributes.getValue(i));

        if (open.isEmpty())
          root[0] = element;
        else
          open.peek().addChild(element);
        open.push(element);
      }

      public void endElement(final String uri, final String localName, final String qName)
      {
        open.pop();
      }

      public void error(final SAXParseException e) throws SAXParseException
      {
        throw e;
      }
    });

    return new Document(root[0]);
  }
}
