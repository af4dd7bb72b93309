package com.zalmelin.properties;

import java.io.Serializable;

/**
 * A named property with a textual default. Properties sort by name, and are equal when they are of
 * the same class and have the same name, so a copy sent over RMI finds the same value.
 */
public abstract class AbstractProperty implements Serializable, Comparable
{
  private static final long serialVersionUID = 520;

  private final String name;
  private final String defaultValue;

  protected AbstractProperty(final String name, final String defaultValue)
  {
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public String getName()
  {
    return this.name;
  }

  public String getDefaultValue()
  {
    return this.defaultValue;
  }

  public int compareTo(final Object other)
  {
    return this.name.compareTo(((AbstractProperty) other).name);
  }

  public boolean equals(final Object other)
  {
    return (null != other) && (getClass() == other.getClass()) && this.name.equals(((AbstractProperty) other).name);
  }

  public int hashCode()
  {
    return this.name.hashCode();
  }
}
