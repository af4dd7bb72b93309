/*
 * Orders modules by their info text, so modules without info sort first.
 */
package com.zalmelin.modules;

import java.util.Comparator;

public class ModulesInfoComparator implements Comparator
{
	public ModulesInfoComparator()
	{
	}

	public int compare(Object obj1, Object obj2)
	{
		return ((Modules)obj1).getInfo().compareTo(((Modules)obj2).getInfo());
	}
}
