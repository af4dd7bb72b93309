package com.zalmelin.properties;

import com.zalmelin.log.Category;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * "Client" Properties handling.
 * <UL>
 * <LI>These properties hold application configuration.
 * <LI>Some of them are visible to the end-user.
 * </UL>
 */
public final class ClientProperty extends AbstractProperty implements Serializable
{
  /**
   * Fixed serial version; changing it makes earlier serialized ClientProperty instances fail to
   * deserialize.
   */
  private static final long serialVersionUID = 520;
  /**
   * Debug messages from this class are logged under the "com.zalmelin.properties.AdeProperties"
   * category name, so logging settings for that name control them.
   */
  private static final Category LOG = Category.getInstance("com.zalmelin.properties.AdeProperties");

  /**
   * ROOT_ONLY, EXPERT and XML are separate bits combined with | and tested with & in isRootOnly,
   * isExpert and isXml. A new flag must take a power of two no other flag uses. A parameter of 0
   * sets no flag at all.
   */
  public static final int ROOT_ONLY = 4;
  public static final int EXPERT = 8;
  public static final int XML = 16;

  /**
   * The choice strings "0" to "3" match the integer codes declared in PropertyValues. All
   * OPTION_DELETE_PARTICIPANT_* properties share this one array, and getChoices returns it as is,
   * so writing into it changes the choices of every one of them.
   */
  private static final String[] deleteResource =
  {
    "0", "1", "2", "3"
  };

  /**
   * Must stay declared above every constant. Static fields initialise in textual order and the
   * constructor adds each instance here, so a later declaration would leave this null and class
   * loading would fail with a NullPointerException. Keyed by property name; a second property with
   * the same name replaces the first.
   */
  private static final TreeMap indexByName = new TreeMap();

  /**
   * The value class chosen by the CLIENT overload: Boolean, Integer or String.
   */
  private final Class         _cType;
  /**
   * Bit set of ROOT_ONLY, EXPERT and XML.
   */
  private final int           _iParameter;
  /**
   * Allowed values, or null when any value is accepted.
   */
  private final String[]      choices;


  /**
   * Size used for the print header.
   */
  public static final ClientProperty PRINT_HEADER_SIZE = CLIENT("PrintHeaderSize", XML, 7);

  /**
   * Size used for the print footer.
   */
  public static final ClientProperty PRINT_FOOTER_SIZE = CLIENT("PrintFooterSize", XML, 7);

  /**
   * Vertical space between the rows in a timetable.
   **/
  public static final ClientProperty TIMETABLE_VERTICAL_SPACE = CLIENT("TimetableVerticalSpace", XML, 2);

  /**
   * Empty line at the bottom of each resource row in the timetable.
   */
  public static final ClientProperty TIMETABLE_EMPTY_LINE = CLIENT("TimetableEmptyLine", XML, 2);

  /**
   * This property contains a visualization configuration
   */
  public static final ClientProperty VISUALIZATION_CONFIGURATION = CLIENT("VisualizationConfiguration", EXPERT | XML, -1);

  /**
   * This property contains an engine configuration
   */
  public static final ClientProperty ENGINE_CONFIGURATION = CLIENT("EngineConfiguration", EXPERT | XML, -1);

  /**
   * This property contains the day configuration used the first time
   */
  public static final ClientProperty DAY_CONFIGS = CLIENT("DayConfigs", XML, "");

  /**
   * This property contains the week configuration used the first time
   */
  public static final ClientProperty WEEK_CONFIGS = CLIENT("WeekConfigs", XML, "");

  /**
   * With this property enabled, when using the 'search event' service, the survey
   * consists in searching the relevant events on the first week, then checking if
   * the others weeks also match.
   **/
  public static final ClientProperty SEARCH_EVENT_OTHER_WEEKS = CLIENT("SearchEventOtherWeeks", XML, false);

  /**
   * With this property enabled, after the previous save, changes made using the dragging technique are
   * automatically saved.
   **/
  public static final ClientProperty AUTO_EDIT_CONFIGURATION = CLIENT("AutoEditConfiguration", XML, true);

  /**
   * Do we show text next to sibling links when activities are linked.
   **/
  public static final ClientProperty SHOW_LINK_CREATE_TEXT = CLIENT("ShowLinkCreateText", XML, true);

  /**
   * Do we enable SmartFiltering for Logs
   **/
  public static final ClientProperty TRASH_SMART_FILTER = CLIENT("TrashSmartFilter", XML, true);

  // *********
  // Tables.
  // *********
  public static final ClientProperty COLUMNS_ADD_PARTICIPANT = CLIENT("ColumnsAddParticipant", EXPERT | XML, "");
  /**
   * String property with an empty default column list and only the XML flag, unlike most other
   * column properties, which are also EXPERT.
   */
  public static final ClientProperty COLUMNS_EVENT_RESOURCE_SELECTION = CLIENT("ColumnsEventResourceSelection", XML, "");
  /**
   * Default is a comma-separated list of column names, as in the other COLUMNS_* defaults.
   */
  public static final ClientProperty COLUMNS_WORKFLOW_USERS = CLIENT("ColumnsWorkflowUsers", EXPERT | XML, "NAME");
  public static final ClientProperty COLUMNS_COURSES_PARTICIPANTS = CLIENT("ColumnsCoursesParticipants", EXPERT | XML, "COLOR,COURSE_PARTICIPANTS_TITLE,PATH");


  /**
   * The client asks the server for new messages every PING_INTERVAL msecs.
   * If this value is equal to 0, no ping is send to the server.
   */
  public static final ClientProperty PING_INTERVAL = CLIENT("PingInterval", 0, 10000);

  /**
   * The client asks the server if the workflow of the current user was modified every CHECK_WORKFLOW msecs.
   * If this value is equal to 0, no check is send to the server.
   */
  public static final ClientProperty CHECK_WORKFLOW = CLIENT("CheckWorkflow", 0, 60000);

  /**
   * If this property is set to false, the client will disable all toolbars.
   */
  public static final ClientProperty ENABLE_TOOLBAR = CLIENT("EnableToolbar", 0, true);

  /**
   * Shall we validate the activation of an activity ?
   **/
  public static final ClientProperty CONFIRM_ACTIVATE_ACTIVITY = CLIENT("ConfirmActivateActivity", XML, true);

  /**
   * Are we asking for confirmation when removing permission ?
   **/
  public static final ClientProperty CONFIRM_REMOVE_GRANT = CLIENT("ConfirmRemoveGrant", XML, true);

  /*--------------------------------
   * Shall we ask for validation when we delete something from the server ?
   *------------------------------------*/
  /**
   * Do we ask for confirmation when deleting a user ?
   **/
  public static final ClientProperty CONFIRM_DELETE_USER = CLIENT("ConfirmDeleteUser", XML, true);

  /**
   * Do we ask for confirmation when deleting a project ?
   **/
  public static final ClientProperty CONFIRM_DELETE_PROJECT = CLIENT("ConfirmDeleteProject", XML, true);

  /**
   * Do we ask for confirmation when deleting an activity ?
   **/
  public static final ClientProperty CONFIRM_DELETE_ACTIVITY = CLIENT("ConfirmDeleteActivity", XML, true);

  /**
   * Do we ask for confirmation when deleting a cost?
   **/
  public static final ClientProperty CONFIRM_DELETE_COST = CLIENT("ConfirmDeleteCost", XML, true);

  /**
   * Do we ask for confirmation when deleting a course participant ?
   **/
  public static final ClientProperty CONFIRM_DELETE_ACTIVITY_PARTICIPANT = CLIENT("ConfirmDeleteActivityParticipant", XML, true);

  /**
   * Do we ask for confirmation when deleting a link ?
   **/
  public static final ClientProperty CONFIRM_DELETE_LINK = CLIENT("ConfirmDeleteLink", XML, true);

  /**
   * Do we ask for confirmation when unscheduling an activity (restricted operation)?
   **/
  public static final ClientProperty CONFIRM_UNSCHEDULE_ACTIVITY = CLIENT("ConfirmUnscheduleActivity", XML, true);

  /**
   * Do we ask for confirmation when unscheduling an activity (unrestricted operation)?
   **/
  public static final ClientProperty CONFIRM_UNSCHEDULE_ACTIVITY_DRAG_DROP = CLIENT("ConfirmUnscheduleActivityDragDrop", XML, true);

  /**
   * Do we ask for confirmation when deleting an configuration?
   **/
  public static final ClientProperty CONFIRM_DELETE_CONFIGURATION = CLIENT("ConfirmDeleteConfiguration", XML, true);

  /**
   * Do we ask for confirmation when moving one or more resource(s) ?
   **/
  public static final ClientProperty CONFIRM_MOVE_RESOURCES = CLIENT("ConfirmMoveResources", XML, true);

  /**
   * Do we ask for confirmation when moving one or more activities ?
   **/
  public static final ClientProperty CONFIRM_MOVE_ACTIVITIES = CLIENT("ConfirmMoveActivities", XML, true);

  /**
   * Do we ask for confirmation when deleting a workflow ?
   **/
  public static final ClientProperty CONFIRM_DELETE_WORKFLOW = CLIENT("ConfirmDeleteWorkflow", XML, true);

  /**
   * Do we ask for confirmation when deleting a setup time?
   **/
  public static final ClientProperty CONFIRM_DELETE_SETUP_TIME = CLIENT("ConfirmDeleteSetupTime", XML, true);

  /**
   * Do we ask for confirmation when canceling a resource assignment?
   **/
  public static final ClientProperty CONFIRM_DELETE_ASSIGNMENT = CLIENT("ConfirmDeleteAssignment", XML, true);

  /**
   * Do we ask for confirmation when disabling activities
   */
  public static final ClientProperty CONFIRM_DESACTIVATE_ACTIVITIES = CLIENT("ConfirmDesactivateActivities", XML, true);

  /**
   * Shall we validate the activity resizing ?
   **/
  public static final ClientProperty CONFIRM_RESIZE_ACTIVITY = CLIENT("ConfirmResizeActivity", XML, true);

  /**
   * Do we ask for confirmation when removing a characteristic from an event/link ?
   **/
  public static final ClientProperty CONFIRM_REMOVE_CHARACTERISTIC = CLIENT("ConfirmRemoveCharacteristic", XML, true);

  /**
   * Do we ask for confirmation when removing a place from a resource ?
   **/
  public static final ClientProperty CONFIRM_REMOVE_SITE = CLIENT("ConfirmRemoveSite", XML, true);

  /**
   * Do we ask for confirmation when removing a resource from a set ?
   **/
  public static final ClientProperty CONFIRM_REMOVE_SET = CLIENT("ConfirmRemoveSet", XML, true);

  /**
   * Do we ask for confirmation when moving an activity with the arrows?
   **/
  public static final ClientProperty CONFIRM_MOVE_ACTIVITY = CLIENT("ConfirmMoveActivity", XML, false);

  /**
   * Do we ask for confirmation when quitting the client phase?
   **/
  public static final ClientProperty CONFIRM_QUIT_CLIENT = CLIENT("ConfirmQuitClient", XML, true);

  /**
   * Do we ask for confirmation when deleting a standard time frame?
   **/
  public static final ClientProperty CONFIRM_DELETE_STANDARD_TIMEFRAME = CLIENT("ConfirmDeleteTimeFrame", XML, true);

  /**
   * Do we ask for confirmation when changing Preferences?
   **/
  public static final ClientProperty CONFIRM_CHANGE_PROFILE = CLIENT("ConfirmChangeProfile", XML, true);

  /**
   * Do we ask for confirmation when removing a temporary period?
   **/
  public static final ClientProperty CONFIRM_REMOVE_PARTIAL = CLIENT("ConfirmRemovePartial", XML, true);

  /**
   * Do we ask for confirmation when moving administrators?
   **/
  public static final ClientProperty CONFIRM_MOVE_ADMINS = CLIENT("ConfirmMoveAdmins", XML, true);
  /*-------- End of shall we ask for validation ?---------------*/

  /*-----------------------------------
   * What to do when we delete a resource whether it is synchronized with Oracle.
   *------------------------------------*/
  public static final ClientProperty OPTION_DELETE_PARTICIPANT_STUDENT =
    CLIENT("OptionDeleteParticipantStudent", XML, "1",
           deleteResource);
  /**
   * Same choice set and default "1" as the other delete options. By the PropertyValues codes, "1"
   * is OPTION_DELETE_PARTICIPANT_MSG_DELETE_RESOURCE_AND_ACTIVITIES.
   */
  public static final ClientProperty OPTION_DELETE_PARTICIPANT_TEACHER =
    CLIENT("OptionDeleteParticipantTeacher", XML, "1",
           deleteResource);
  public static final ClientProperty OPTION_DELETE_PARTICIPANT_CLASSROOM =
    CLIENT("OptionDeleteParticipantClassroom", XML, "1",
           deleteResource);
  public static final ClientProperty OPTION_DELETE_PARTICIPANT_RESOURCE =
    CLIENT("OptionDeleteParticipantResource", XML, "1",
           deleteResource);
  public static final ClientProperty OPTION_DELETE_PARTICIPANT_CATEGORY5 =
    CLIENT("OptionDeleteParticipantCategory5", XML, "1",
           deleteResource);
  public static final ClientProperty OPTION_DELETE_PARTICIPANT_CATEGORY6 =
    CLIENT("OptionDeleteParticipantCategory6", XML, "1",
           deleteResource);
  public static final ClientProperty OPTION_DELETE_PARTICIPANT_CATEGORY7 =
    CLIENT("OptionDeleteParticipantCategory7", XML, "1",
           deleteResource);
  public static final ClientProperty OPTION_DELETE_PARTICIPANT_CATEGORY8 =
    CLIENT("OptionDeleteParticipantCategory8", XML, "1",
           deleteResource);
  /*---------- End What to do when we delete a resource whether it is synchronized with Oracle ? ------*/

  /**
   * Parameters to send email.
   */
  public static final ClientProperty ENGINE_SEND_MAIL = CLIENT("EngineSendMail", XML, null);

  /**
   * Display Rate in ms for the ProgressBar.
   */
  public static final ClientProperty DISPLAY_RATE = CLIENT("DisplayRate", EXPERT | XML, 500);

  /**
   * If this property is true a tooltip with the id of the conflict is added on the conflict bar in the timetable.
   */
  public static final ClientProperty SHOW_CONFLICT_ID = CLIENT("ShowConflictId", EXPERT | XML, false);

  /**
   * Boolean, false by default, flagged EXPERT and XML.
   */
  public static final ClientProperty SHOW_MEMERRORS = CLIENT("ShowMemErrors", EXPERT | XML, false);

  /**
   * How many messages we keep in a cache.
   */
  public static final ClientProperty CACHE_SIZE = CLIENT("CacheSize", XML, 500);

  /**
   * EXPERT only, without XML, so isXml() is false for it. The same holds for
   * COLUMNS_PROJECTS_BACKUP.
   */
  public static final ClientProperty COLUMNS_PROJECTS = CLIENT("ColumnsProjects", EXPERT, "");

  /**
   * Define the columns visible in the configuration table.
   */
  public static final ClientProperty COLUMNS_CONFIGURATIONS = CLIENT("ColumnsConfigurations", EXPERT, "NAME");

  /**
   * Define the columns visible in the tables of dynamics list.
   */
  public static final ClientProperty COLUMNS_DYNAMIC_LIST = CLIENT("ColumnsDynamicList", EXPERT, "NAME,CATEGORY");

  /**
   * String properties with an empty default, flagged EXPERT and XML.
   */
  public static final ClientProperty COLUMNS_COURSES = CLIENT("ColumnsCourses", EXPERT | XML, "");
  public static final ClientProperty COLUMNS_COURSES_LINKS = CLIENT("ColumnsCoursesLinks", EXPERT | XML, "");
  public static final ClientProperty COLUMNS_COURSES_PLACED = CLIENT("ColumnsCoursesPlaced", EXPERT | XML, "");
  public static final ClientProperty COLUMNS_LINKS = CLIENT("ColumnsLinks", EXPERT | XML, "");
  public static final ClientProperty COLUMNS_RESOURCES = CLIENT("ColumnsResources", EXPERT | XML, "");

  /**
   * Define the columns visible in the tables of events and resources chosen in the timetable.
   */
  public static final ClientProperty COLUMNS_TIMETABLE = CLIENT("ColumnsTimetable", EXPERT | XML, "NAME");

  public static final ClientProperty COLUMNS_PROJECTS_BACKUP = CLIENT("ColumnsProjectsBackup", EXPERT, "");

  public static final ClientProperty COLUMNS_TRASH = CLIENT("ColumnsTrash", EXPERT | XML, "");

  /**
   * Define the columns visible in the setup time table.
   */
  public static final ClientProperty COLUMNS_SETUP_TIME = CLIENT("ColumnsSetupTime", EXPERT | XML, "");

  /**
   * Define the columns visible in the assignment table.
   */
  public static final ClientProperty COLUMNS_ASSIGNMENT = CLIENT("ColumnsAssignment", EXPERT | XML, "");

  /**
   * Define the columns visible in the resources edit table.
   */
  public static final ClientProperty COLUMNS_RESOURCES_EDIT = CLIENT("ColumnsResourcesEdit", EXPERT | XML, "");

  /**
   * Define the columns visible in the log table
   */
  public static final ClientProperty COLUMNS_LOGS = CLIENT("ColumnsLogs", EXPERT | XML, "LOG_DATE,LOG_ACTION,LOG_USER");

  /**
   * Define the columns visible in the received messages table
   */
  public static final ClientProperty COLUMNS_RECEIVED_MESSAGES = CLIENT("ColumnsReceivedMessages", EXPERT | XML, "");

  /**
   * Define the columns visible in the sent messages table
   */
  public static final ClientProperty COLUMNS_SENT_MESSAGES = CLIENT("ColumnsSentMessages", EXPERT | XML, "");


  /**
   * Integer property, default 100.
   */
  public static final ClientProperty FEED_SIZE = CLIENT("FeedSize", XML, 100);

  /**
   * Default home folder.
   */
  public static final ClientProperty HOME = CLIENT("Home", XML, "C:" + File.separator);

  /**
   * Keep the id of the last loaded project
   */
  public static final ClientProperty LAST_PROJECT = CLIENT("LastProject", EXPERT, -1);

  /**
   * Maximal number of elements we can select without warning in a table.
   * The user is requested to confirm the call of a function requiring more
   * items selected than this value.
   */
  public static final ClientProperty MAX_SELECTION_SIZE = CLIENT("MaxSelectionSize", XML, 500);

  /**
   * Description : Maximal number of activities we can select without warning.
   * The user is requested to confirm the call of a function requiring more
   * items selected than this value.
   */
  public static final ClientProperty MAX_ACTIVITY_SELECTION_SIZE = CLIENT("MaxActivitySelectionSize", XML, 100);

  /**
   * Parameter 0: neither expert, root-only nor XML.
   */
  public static final ClientProperty OUTLOOK_STYLE = CLIENT("OutlookStyle", 0, true);

  /**
   * State of the resources editor.
   */
  public static final ClientProperty RESOURCES_EDITOR_STATE = CLIENT("ResourcesEditorState", EXPERT, 5);

  /**
   * Do we show all the days for a week, even if some have no events ?
   **/
  public static final ClientProperty SHOW_ALL_DAYS = CLIENT("ShowAllDays", XML, false);

  /**
   * Do we show all the weeks for a period, even if some have no events ?
   **/
  public static final ClientProperty SHOW_ALL_WEEKS = CLIENT("ShowAllWeeks", XML, false);

  /**
   * If this property is true a square with the number of conflict is added at the end of the conflict bar in the timetable.
   */
  public static final ClientProperty SHOW_CONFLICT_BOX = CLIENT("ShowConflictBox", XML, true);

  /**
   * If this property is true and there are several resources in the timetable, in the link creation view, we can choose extended selection.
   */
  public static final ClientProperty SHOW_COURSEPLACED_EXTENDED = CLIENT("ShowCoursePlacedExtendedSelection", XML, true);

  /**
   * Is the filter view for the trash maximized?
   * **/
  public static final ClientProperty TRASH_FILTERED = CLIENT("TrashFiltered", XML, true);

  /**
   * What is the maximal number of logs we display in a page?
   **/
  public static final ClientProperty TRASH_SIZE = CLIENT("TrashSize", XML, 100);

  /**
   * Boolean property, true by default.
   */
  public static final ClientProperty TRASH_UNION = CLIENT("TrashUnion", XML, true);

  /**
   * Are we using visual effects (selection, etc.) ?
   **/
  public static final ClientProperty VISUAL_EFFECTS = CLIENT("VisualEffects", XML, true);

  /**
   * What is the Index for the Temp contents directory in Preferences Directory
   */
  public static final ClientProperty TEMP = CLIENT("Temp", EXPERT, "Temp");

  /**
   * Whether a lock can be removed by clicking.
   */
  public static final ClientProperty REMOVE_LOCK_BYCLICK = CLIENT("EnableDisabledLockByClick", XML, true);

  /**
   * Is the print header enabled ?
   */
  public static final ClientProperty PRINT_HEADER_ENABLED = CLIENT("PrintHeaderEnabled", EXPERT | XML, true);

  /**
   * The left print header format
   * Available values are: <VAR>$n</VAR>=projet name, <VAR>$d</VAR>=current date, <VAR>$f</VAR>=view filename.
   */
  public static final ClientProperty PRINT_HEADER_LEFT = CLIENT("PrintHeaderLeft", EXPERT | XML, "");

  /**
   * The center print header format
   * Available values are: <VAR>$n</VAR>=projet name, <VAR>$d</VAR>=current date, <VAR>$f</VAR>=view filename.
   */
  public static final ClientProperty PRINT_HEADER_CENTER = CLIENT("PrintHeaderCenter", EXPERT | XML, "$n");

  /**
   * The right print header format
   * Available values are: <VAR>$n</VAR>=projet name, <VAR>$d</VAR>=current date, <VAR>$f</VAR>=view filename.
   */
  public static final ClientProperty PRINT_HEADER_RIGHT = CLIENT("PrintHeaderRight", EXPERT | XML, "$d");

  /**
   * Footer settings use the same $-placeholder format strings as the PRINT_HEADER_* properties.
   */
  public static final ClientProperty PRINT_FOOTER_ENABLED = CLIENT("PrintFooterEnabled", EXPERT | XML, true);
  public static final ClientProperty PRINT_FOOTER_LEFT = CLIENT("PrintFooterLeft", EXPERT | XML, "$f");
  public static final ClientProperty PRINT_FOOTER_CENTER = CLIENT("PrintFooterCenter", EXPERT | XML, "");
  public static final ClientProperty PRINT_FOOTER_RIGHT = CLIENT("PrintFooterRight", EXPERT | XML, "$p/$P");

  /**
   * Is the advanced panel shown for the engine setup ?
   */
  public static final ClientProperty SHOW_ENGINE_ADVANCED_PANEL = CLIENT("ShowEngineAdvancedPanel", XML, false);

  /**
   * Integer properties flagged EXPERT and XML, with defaults 0 and 15.
   */
  public static final ClientProperty FORCE_MOVE_ASK = CLIENT("ForceMoveAsk", EXPERT | XML, 0);
  public static final ClientProperty FORCE_MOVE_DELAY_SERVER = CLIENT("ForceMoveDelayServer", EXPERT | XML, 15);

  /**
   * When extracting an event, do we load the new links only when events are valid ?
   **/
  public static final ClientProperty SMART_EXTRACT_EVENT = CLIENT("SmartExtractEvent", XML, true);

  /**
   * Do we display mail messages that are sent to a user (the sender) also in his mailbox?
   **/
  public static final ClientProperty COPY_MAIL_TO_SENDER = CLIENT("CopyMailToSender", XML, false);

  /**
   * How many last log records do we load when we enter the Log phase ?
   **/
  public static final ClientProperty LOGS_NB_RECORDS = CLIENT("LogsNbRecords", XML, 5);

  /**
   * Expert-only String properties, all with an empty default.
   */
  public static final ClientProperty RESOURCE_SELECTION = CLIENT("ResourceSelection", EXPERT, "");
  public static final ClientProperty COURSE_SELECTION = CLIENT("CourseSelection", EXPERT, "");
  public static final ClientProperty COURSE_FOLDER_SELECTION = CLIENT("CourseFolderSelection", EXPERT, "");
  public static final ClientProperty TIMETABLE_SELECTION = CLIENT("TimetableSelection", EXPERT, "");
  public static final ClientProperty RESOURCE_SEARCH_SELECTION = CLIENT("ResourceSearchSelection", EXPERT, "");
  public static final ClientProperty ACTIVITY_SEARCH_SELECTION = CLIENT("ActivitySearchSelection", EXPERT, "");
  public static final ClientProperty LINK_SEARCH_SELECTION = CLIENT("LinkSearchSelection", EXPERT, "");
  public static final ClientProperty USER_SEARCH_SELECTION = CLIENT("UserSearchSelection", EXPERT, "");
  public static final ClientProperty RESOURCE_FILTER_SELECTION = CLIENT("ResourceFilterSelection", EXPERT, "");
  public static final ClientProperty ACTIVITY_FILTER_SELECTION = CLIENT("ActivityFilterSelection", EXPERT, "");
  public static final ClientProperty LINK_FILTER_SELECTION = CLIENT("LinkFilterSelection", EXPERT, "");
  public static final ClientProperty DISPLAY_CONFIGURATION_SELECTION = CLIENT("DisplayConfigurationSelection", EXPERT, "");
  public static final ClientProperty ENGINE_SELECTION = CLIENT("EngineSelection", EXPERT, "");
  public static final ClientProperty DYNAMIC_LIST_SELECTION = CLIENT("DynamicListSelection", EXPERT, "");

  /**
   * These defaults are the string "-1", not the integer, because the String overload makes them
   * String properties.
   */
  public static final ClientProperty RESOURCES_FILTERS = CLIENT("ResourcesFilters", EXPERT, "-1");
  public static final ClientProperty ACTIVITIES_FILTERS = CLIENT("ActivitiesFilters", EXPERT, "-1");
  public static final ClientProperty LINKS_FILTERS = CLIENT("LinksFilters", EXPERT, "-1");

  /**
   * Extra parameters passed to the JRE (like -Xmx).
   **/
  public static final ClientProperty JAVA_PARAM = CLIENT("JavaParam", EXPERT, "");


  /**
   * The fields are assigned before the instance is registered, so the index never holds an
   * instance whose fields are still unset. A null choices array makes isChoice() false.
   */
  private ClientProperty(String name, Class type, int parameters, String defaultValue, String[] choices)
  {
    // The default value is kept as text. For example, the boolean overload passes "true" and the
    // int overload passes "-1".
    super(name, defaultValue);
    _cType = type;
    _iParameter = parameters;
    this.choices = choices;
    indexByName.put(name, this);
  }

  public String[] getChoices()
  {
    // The array itself is returned, not a copy. It is null for properties without choices.
    return choices;
  }

  /**
   * Returns a Set of ClientProperties.
   */
  public static TreeSet getClientProperties()
  {
    // A new set is built on each call, so changing it never changes the index. TreeSet uses
    // natural ordering, so ClientProperty instances must be mutually comparable, or add throws
    // ClassCastException.
    TreeSet result = new TreeSet();

    for (Iterator it = indexByName.values().iterator(); it.hasNext(); )
    {
      result.add(it.next());
    }

    return result;
  }

  /**
   * Return the Client Property whose name is given as input.
   */
  public static ClientProperty getClientPropertyByName(String name)
  {
    // An unknown name is only logged at debug level and gives null, so callers must check for
    // null. A null name makes TreeMap.get throw a NullPointerException.
    ClientProperty result = (ClientProperty)indexByName.get(name);

    if (null == result)
    {
      LOG.debug("Unknown Client Property : " + name);
      return null;
    }

    return result;
  }

  /**
   * Return the type of this client parameter
   */
  public Class getType()
  {
    return _cType;
  }

  /**
   * Check if the property is Expert only.
   */
  public boolean isExpert()
  {
    // True whenever the EXPERT bit is set, whatever other flags are present. For example, EXPERT |
    // XML is 24, and 24 & 8 = 8.
    return 0 != (_iParameter & EXPERT);
  }

  /**
   * Check if the property is Root only.
   */
  public boolean isRootOnly()
  {
    return 0 != (_iParameter & ROOT_ONLY);
  }

  /**
   * Check if the property is an XML property.
   */
  public boolean isXml()
  {
    return 0 != (_iParameter & XML);
  }

  /**
   * Check if an explicit set of choices was given at the creation of the object.
   */
  public boolean isChoice()
  {
    return null != choices;
  }

  /* ************************
   * PRIVATE METHODS
   * ************************ */

  /**
   * Creation of a Boolean Client Property.
   * @param name is the name of the property.
   * @param parameters is the complex parameter of the property
   * @param deft is its default value.
   */
  private static ClientProperty CLIENT(String name, int parameters, boolean deft)
  {
    // Stored as the strings "true" and "false" so that every type shares the String default of
    // AbstractProperty.
    return new ClientProperty(name, Boolean.class, parameters, deft ? "true" : "false", null);
  }

  /**
   * Creation of a Integer Client Property.
   * @param name is the name of the property.
   * @param parameters is the complex parameter of the property
   * @param deft is its default value.
   */
  private static ClientProperty CLIENT(String name, int parameters, int deft)
  {
    // For example, -1 becomes "-1" and 10000 becomes "10000".
    return new ClientProperty(name, Integer.class, parameters, String.valueOf(deft), null);
  }

  /**
   * Creation of a String Client Property
   * @param name is the name of the property.
   * @param parameters is the complex parameter of the property
   * @param deft is its default value.
   */
  private static ClientProperty CLIENT(String name, int parameters, String deft)
  {
    // A literal null default, as for ENGINE_SEND_MAIL, resolves to this overload, because null
    // cannot match the boolean or int parameter.
    return new ClientProperty(name, String.class, parameters, deft, null);
  }

  /**
   * Creation of a String Client Property with choices given as someinput.
   * @param name is the name of the property.
   * @param parameters is the complex parameter of the property
   * @param deft is its default value.
   * @param chs is an array of allowed choices
   */
  private static ClientProperty CLIENT(String name, int parameters, String deft, String[] chs)
  {
    // The choices array is stored by reference and is not checked against deft.
    return new ClientProperty(name, String.class, parameters, deft, chs);
  }
}
