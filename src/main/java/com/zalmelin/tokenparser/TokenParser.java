package com.zalmelin.tokenparser;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces each token, a registered name between two delimiters, by its action's text. Any other
 * text, unregistered names and a lone delimiter included, is kept as it is.
 */
public final class TokenParser
{
  private final char delimiter;
  private final Map<String, ConstAction> actions = new HashMap<String, ConstAction>();

  public TokenParser(final char delimiter)
  {
    this.delimiter = delimiter;
  }

  public void register(final String name, final ConstAction action)
  {
    this.actions.put(name, action);
  }

  public String parse(final String source)
  {
    final StringBuilder result = new StringBuilder(source.length());
    int start = 0;
    int open;

    while (-1 != (open = source.indexOf(this.delimiter, start)))
    {
      final int close = source.indexOf(this.delimiter, 1 + open);
      final ConstAction action = (-1 == close) ? null : this.actions.get(source.substring(1 + open, close));

      if (null == action)
      {
        // Not a token: the delimiter is kept, and the next one may open a token.
        result.append(source, start, 1 + open);
        start = 1 + open;
      }
      else
      {
        result.append(source, start, open).append(action.getText());
        start = 1 + close;
      }
    }

    return result.append(source, start, source.length()).toString();
  }
}
