package com.zalmelin.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Named log category. Messages are handed on to java.util.logging: debug as FINE, error as
 * SEVERE.
 */
public final class Category
{
  private final Logger logger;

  private Category(final String name)
  {
    this.logger = Logger.getLogger(name);
  }

  public static Category getInstance(final String name)
  {
    return new Category(name);
  }

  public void debug(final Object message)
  {
    this.logger.fine(String.valueOf(message));
  }

  public void error(final Object message)
  {
    this.logger.severe(String.valueOf(message));
  }
}
