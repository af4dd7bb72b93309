/*
 * Loads module descriptions once from the "Modules" XML configuration and serves them by module
 * name. The private constructor parses every module element and stores its info attribute and its
 * field children's names under the element's name attribute. getInstance builds the single
 * instance on first use, and after that the lookups only read the two maps. Lookups use
 * Modules.getName() unchanged, so names in the XML must match that original case.
 */
package com.zalmelin.modules;

import com.zalmelin.arrays.StringArray;
import com.zalmelin.config.ConfigManager;
import com.zalmelin.log.Category;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public final class ModulesManager
{
    private static final Category LOG         = Category.getInstance("com.zalmelin.modules.ModulesManager");

    private static final String MODULES_FILE = "Modules";

    private static ModulesManager instance;

    private final Map infoByName   = new HashMap();
    private final Map fieldsByName = new HashMap();

    private ModulesManager() {
	load();
    }

    @SuppressWarnings("unchecked")
    private void load() {
	final Element rootE = ConfigManager.getInstance().readXmlFile(MODULES_FILE);
	final List    listE = rootE.getChildren("module");
	final Iterator it   = listE.iterator();
	while (it.hasNext()) {
	    final Element moduleE = (Element)it.next();
	    final String name     = moduleE.getAttributeValue("name");
	    final StringArray fields = new StringArray();
	    final List flistE  = moduleE.getChildren("field");
	    final Iterator fit = flistE.iterator();
	    while (fit.hasNext()) {
		final Element fieldE = (Element)fit.next();
		fields.add(fieldE.getAttributeValue("name"));
	    }
	    final String[] varray = fields.getValues();
	    final String info     = moduleE.getAttributeValue("info");
	    // A repeated module name overwrites the entries stored from the earlier element.
	    infoByName.put(name, info);
	    fieldsByName.put(name, varray);
	}
    }

    /**
     * Synchronized so that concurrent first calls build and load only one instance.
     */
    public static synchronized ModulesManager getInstance() {
	if (null == instance)
	    instance = new ModulesManager();
	return instance;
    }

    public String getInfo(Modules n_module) {
	final String info = (String)infoByName.get(n_module.getName());
	if (null == info) {
	    LOG.debug("No information for module : " + n_module.getName());
	    return "";
	}
	return info;
    }

    public String[] getFields(Modules n_module) {
	final String[] fields =
	    (String[])fieldsByName.get(n_module.getName());
	if (null == fields) {
	    LOG.debug("No fields for module : " + n_module.getName());
	    return new String[0];
	}
	// This is the stored array itself, so a caller's changes to it appear in later calls.
	return fields;
    }
}
