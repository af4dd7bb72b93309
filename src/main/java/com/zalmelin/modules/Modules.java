/*
 * Defines a fixed set of named module constants, each of which registers itself while the class
 * initializes. Every constant goes into an index keyed by lower-cased name and into one of two
 * groups: the main group returned by getAllModules or the extra group returned by getExtraModules.
 * Constants built with the one-argument constructor, including ALL, join the main group, and those
 * built with a false flag join the extra group. Info text and field names are not held here but
 * are fetched on each call from the ModulesManager singleton, keyed by the constant's
 * original-case name.
 */
package com.zalmelin.modules;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class Modules implements Serializable
{
    private static final long serialVersionUID = 520;

    /**
     * These maps must be declared above the constants. Static fields initialize in source order,
     * so each constant's constructor finds the maps already created; if they were moved below, the
     * first constructor would hit null maps. All three maps are keyed by lower-cased name.
     */
    private static final Map indexByName       = new HashMap();
    /**
     * Main group: every constant made by the one-argument constructor.
     */
    private static final Map allModules        = new HashMap();
    /**
     * Extra group: constants made with a false flag, which getByName can still find.
     */
    private static final Map extraModules      = new HashMap();

    /**
     * Built with the one-argument constructor, so ALL is itself one of the entries in the
     * getAllModules result.
     */
    public static final Modules ALL = new Modules("all");

    /**
     * A false flag keeps this constant out of getAllModules and lists it under getExtraModules
     * instead.
     */
    public static final Modules PAC         = new Modules("pac", false);
    public static final Modules INSTRUCTORS = new Modules("instructors", false);
    public static final Modules ENGINE      = new Modules("engine");
    public static final Modules OPTIMIZE_COSTS = new Modules("optimizeCosts");
    public static final Modules OPTIMIZE_QUALITY = new Modules("optimizeQuality");
    public static final Modules OPTIMIZER_ADVANCED_CONFIG = new Modules("optimizerAdvancedConfiguration");
    public static final Modules ENGINE_DETAILS = new Modules("engineDetails");
    public static final Modules ENGINE_STATISTICS = new Modules("engineStatistics");
    public static final Modules WEB      = new Modules("web");
    public static final Modules WORKFLOW    = new Modules("workflow");
    public static final Modules API      = new Modules("api");
    public static final Modules REGISTER    = new Modules("register");
    public static final Modules LUNCH       = new Modules("lunch", false);
    public static final Modules SETUPTIME   = new Modules("setuptime");
    public static final Modules COUNTERS    = new Modules("counters");
    public static final Modules MORE_INFO_RESOURCES = new Modules("moreInfoResources");
    public static final Modules MORE_INFO_ACTIVITIES  = new Modules("moreInfoActivities");
    public static final Modules SEARCH      = new Modules("search");
    public static final Modules FILTERS     = new Modules("filters");
    public static final Modules BACKUP_MANAGER = new Modules("backupManager");
    public static final Modules LDAP        = new Modules("ldap");
    public static final Modules RIGHTS      = new Modules("rights");
    public static final Modules EXTRACTOR   = new Modules("extractor");
    public static final Modules RESERVATION = new Modules("reservation");
    public static final Modules RESERVATION_MULTIPLE = new Modules("reservationMultiple");
    public static final Modules AVAILABILITIES = new Modules("availabilities");
    public static final Modules PLANNINGS   = new Modules("plannings");
    public static final Modules INFOS       = new Modules("infos");
    public static final Modules MOREINFOS   = new Modules("moreInfos", false);
    public static final Modules MAIL        = new Modules("mail");
    public static final Modules LOGS        = new Modules("logs");
    public static final Modules TRIGGERS    = new Modules("triggers");
    public static final Modules TIMER       = new Modules("timer");
    public static final Modules NOTES       = new Modules("notes");
    public static final Modules LINKS       = new Modules("links");
    public static final Modules PRIORITIES  = new Modules("priorities");
    public static final Modules CAPACITIES  = new Modules("capacities");
    public static final Modules COSTS       = new Modules("costs");
    public static final Modules CHARACTERISTICS = new Modules("characteristics");
    public static final Modules PRINT_INFO  = new Modules("printInfo");
    public static final Modules GRID_LEVELS = new Modules("gridLevels");
    public static final Modules FORCE_MOVE  = new Modules("forceMove");
    public static final Modules PLACEMENT   = new Modules("placement");
    public static final Modules SESSIONS    = new Modules("sessions");
    public static final Modules ZOOM        = new Modules("zoom");
    public static final Modules PARTIAL     = new Modules("partial");
    public static final Modules MULTIPLE_OPTIMIZERS = new Modules("multipleOptimizers");
    public static final Modules RESOURCES_ADVANCED  = new Modules("resourcesAdvanced");
    public static final Modules FILTER_LEVELS = new Modules("filterLevels");
    public static final Modules CONFLICT_HISTORY  = new Modules("conflictHistory");
    public static final Modules CONTINUITY  = new Modules("continuity");
    public static final Modules MONTH_YEAR_VIEW  = new Modules("monthYearView");
    public static final Modules OCCUPATION_MODE  = new Modules("occupationMode");
    public static final Modules LOAD_MODE   = new Modules("loadMode");
    public static final Modules AXIS_GROUPING = new Modules("axisGrouping");
    public static final Modules FOLDERS = new Modules("folders");
    public static final Modules MEMBERS = new Modules("lmd");
    public static final Modules STANDARD_GRIDS     = new Modules("standardGrids");
    public static final Modules CONFIGURATIONS_MANAGER     = new Modules("configurationsManager");
    public static final Modules COLORS  = new Modules("colors");
    public static final Modules NOTIFY  = new Modules("notify");
    /**
     * Stored under "vcalendar", so getByName finds it only with that spelling, while getName still
     * returns "VCalendar".
     */
    public static final Modules VCALENDAR = new Modules("VCalendar");
    public static final Modules SET_MOVE_EVENT = new Modules("setMoveEvent");
    public static final Modules WEEKS1 = new Modules("weeks1");
    public static final Modules WEEKS2 = new Modules("weeks2");
    public static final Modules GRANULARITY1 = new Modules("granularity1");
    public static final Modules GRANULARITY2 = new Modules("granularity2");
    public static final Modules REPORTS = new Modules("reports");
    public static final Modules SOFT_KEEP_RESOURCES = new Modules("softKeepResources", false);
    public static final Modules PDF_TAB = new Modules("pdfTab");
    public static final Modules WORKLOAD_ZOOM      = new Modules("workloadZoom");
    public static final Modules WEB_API             = new Modules("webApi", false);
    public static final Modules WEB_SERVICES        = new Modules("webServices", false);
    public static final Modules WEB_API_EXPERT      = new Modules("webApiExpert", false);
    public static final Modules WEB_ACTIVITIES      = new Modules("webActivities", false);
    public static final Modules WEB_RESOURCES       = new Modules("webResources", false);
    public static final Modules WEB_ZOOM            = new Modules("webZoom");
    public static final Modules MACRO               = new Modules("macro", false);
    public static final Modules FUSION              = new Modules("fusion", false);
    public static final Modules OVERRIDABLE_LINKS   = new Modules("overridableLinks");
    public static final Modules CONSUMER   = new Modules("consumer", false);
    public static final Modules CORPORATE_CAL   = new Modules("corporateCal", false);
    public static final Modules MYADEBOOKING   = new Modules("myadebooking", false);
    public static final Modules INTERDAYS = new Modules("interDays", false);
    public static final Modules SITES = new Modules("sites", false);
    public static final Modules REACHABLESITE = new Modules("reachableSite", false);
    public static final Modules DATED_CHARACTERISTICS = new Modules("datedCharacteristics", false);
    public static final Modules CREATE_RESOURCE_TO_ADD = new Modules("createResourceToAdd", false);
    public static final Modules BOOKING             = new Modules("booking", false);


    /**
     * Original-case name, used by getName, equals, hashCode and the ModulesManager lookups.
     */
    private final String _name;

    /**
     * A later constant whose lower-cased name matches would replace this one in both maps, though
     * this object would still be held by its field.
     */
    private Modules(String n_name) {
	_name = n_name;
	indexByName.put(n_name.toLowerCase(), this);
	allModules.put(n_name.toLowerCase(), this);
    }

    /**
     * The index always receives the constant; n_add picks the group, with true for the main group
     * and false for the extra group.
     */
    private Modules(String n_name, boolean n_add) {
	_name = n_name;
	indexByName.put(n_name.toLowerCase(), this);
	if (n_add)
	    allModules.put(n_name.toLowerCase(), this);
	else
	    extraModules.put(n_name.toLowerCase(), this);
    }

    /**
     * The index is read without lower-casing n_name, so "optimizecosts" returns OPTIMIZE_COSTS but
     * "optimizeCosts" returns null. Unknown names also give null.
     */
    public static Modules getByName(String n_name) {
	return (Modules)indexByName.get(n_name);
    }

    /**
     * Returns a new array on each call, sized exactly so that toArray fills it in place; element
     * order follows HashMap iteration, not declaration order.
     */
    public final static Modules[] getAllModules()
    {
        final Modules[] modules = new Modules[allModules.size()];

        allModules.values().toArray(modules);

        return modules;
    }

    /**
     * Same as getAllModules, but for the extra group.
     */
    public final static Modules[] getExtraModules()
    {
        final Modules[] modules = new Modules[extraModules.size()];

        extraModules.values().toArray(modules);

        return modules;
    }

    public String getName() {
	return _name;
    }

    /**
     * The first call made anywhere creates the ModulesManager singleton, which reads the module
     * configuration. The result is an empty string when no info is configured for this name.
     */
    public String getInfo() {
	return ModulesManager.getInstance().getInfo(this);
    }

    /**
     * Returns an empty array when no fields are configured.
     */
    public String[] getFields() {
	return ModulesManager.getInstance().getFields(this);
    }

    /**
     * Hashes the name so that hashing stays consistent with equals.
     */
    public int hashCode() {
	return getName().hashCode();
    }

    /**
     * Compares by name rather than by identity, so a deserialized copy, which is a distinct object
     * and is not registered in the maps, still equals its constant. The comparison is
     * case-sensitive.
     */
    public boolean equals(Object n_obj) {
	if (this == n_obj)
	    return true;
	if (n_obj instanceof Modules)
	    return getName().equals(((Modules)n_obj).getName());
	return false;
    }
}
