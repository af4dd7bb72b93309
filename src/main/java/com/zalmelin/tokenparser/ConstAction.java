package com.zalmelin.tokenparser;

/**
 * Action that always gives the same text for its token.
 */
public final class ConstAction
{
  private final String text;

  public ConstAction(final String text)
  {
    this.text = text;
  }

  public String getText()
  {
    return this.text;
  }
}
