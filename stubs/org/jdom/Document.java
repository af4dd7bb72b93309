/*
 * Stand-in for the document class of the maker's JDOM variant: only what this project calls.
 */
package org.jdom;

public class Document
{
  private final Element root;

  public Document(final Element root)
  {
    this.root = root;
  }

  public Element getRootElement()
  {
    return this.root;
  }
}
