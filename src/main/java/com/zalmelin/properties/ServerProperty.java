/*
 * Defines a fixed catalogue of named server settings, each with a default value kept as text, a
 * free-form category label and a help description. Every public constant is built by one of three
 * overloaded static factories. Each factory turns a boolean, int or String default into a string
 * and calls the private constructor, which records the new instance in a shared map keyed and
 * sorted by name. Static initializers run in textual order, so the map fills one entry per
 * constant as the class loads, in declaration order. After that the map is only read: getByName
 * looks one property up by exact name, and getAllProperties exposes every registered property as a
 * read-only view sorted by name.
 */
package com.zalmelin.properties;

import com.zalmelin.log.Category;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeMap;

/**
 * List of all the properties and their default values for the ADE server.
 * Each property has a category, with a description.
 */
public final class ServerProperty
   extends AbstractProperty
   implements Serializable {
   /**
    * Logger used only by getByName, to report lookups of names that were never registered;
    * construction never touches it.
    */
   private static final Category   LOG = Category.getInstance(ServerProperty.class.getName());
   // Must be initialized before the properties below, since each constructor registers itself here
   private static final TreeMap    indexByName = new TreeMap();

   /**
    * Fixed stream version for Java serialization. Streams written with this value can only be read
    * back by a class declaring the same value, so changing it makes earlier serialized instances
    * fail with InvalidClassException.
    */
   private static final long serialVersionUID = 520L;

   // SECURITY
   // --------

   public static final ServerProperty PASSWORD_MAX_TRY_ROOT =
      SERVER("PasswordMaxTryRoot",
             -1,
             "SECURITY",
             "Maximum number of times the root password can be mistyped. After that, the root user is deactivated so that nobody can logon as root. If the value is -1, there is no limit.");

   /**
    * The default -1 is an int literal, so the int factory stores the text "-1". The meaning of -1
    * as no limit lives only in the description; nothing in this class interprets it.
    */
   public static final ServerProperty PASSWORD_MAX_TRY =
      SERVER("PasswordMaxTry",
             -1,
             "SECURITY",
             "Maximum number of times a password other than root's can be mistyped. After that, the login is deactivated. If the value is -1, there is no limit.");

   public static final ServerProperty ENCRYPT =
      SERVER("Encrypt",
             "0123456789",
             "SECURITY",
             "Private key used to encrypt passwords in the database. Beware if you change this value, the existing passwords will have to be cleared out manually from the database");

   public static final ServerProperty PASSWORD_MINIMUM_SIZE =
      SERVER("PasswordMinimumSize",
             -1,
             "SECURITY",
             "Minimum size for a password. When a user is created it has an empty password but when a password is changed we require this minimum size. -1 if no minimum size");

   /**
    * A boolean literal selects the boolean factory, which stores the lowercase text "false".
    * SERVER(name, "false", ...) would store exactly the same text, so either spelling gives the
    * same default.
    */
   public static final ServerProperty PASSWORD_CHECK_OLD =
      SERVER("PasswordCheckOld",
             false,
             "SECURITY",
             "When a user changes password, we can compare the new one to the last two passwords to ensure that the new password is more secure.");

   public static final ServerProperty PASSWORD_DELEGATE =
      SERVER("PasswordDelegate",
             false,
             "SECURITY",
             "The password of a user can be checked externally. This is the java class that does the delegation. ");

   /**
    * A String literal selects the third factory, which passes the text through unchanged, so this
    * empty default reaches the constructor as an empty, non-null string.
    */
   public static final ServerProperty PASSWORD_DELEGATE_NAME =
      SERVER("PasswordDelegateName",
             "",
             "SECURITY",
             "This is the java class that does the delegation.");

   public static final ServerProperty WEB_SSO =
      SERVER("WebSso",
             false,
             "SECURITY",
             "Single-Sign-On on the Web can be activated, except the Web jsp");

   public static final ServerProperty WEB_SSO_JSP =
      SERVER("WebSsoJsp",
             false,
             "SECURITY",
             "Single-Sign-On on the Web jsp can be activated");

   public static final ServerProperty WEB_URL_CAS =
      SERVER("WebUrlCas", "", "SECURITY", "CAS validate Url");

   public static final ServerProperty DEFAULT_WEB_USER =
      SERVER("DefaultWebUser",
             "",
             "SECURITY",
             "When Single-Sign-On is activated, a default user can be given to users that are not created in ADE");

   public static final ServerProperty SSO_ADFS_FIRST_NAME_FIELD =
      SERVER("SsoAdfsFistNameField",
             "",
             "SECURITY",
             "Field name retrieved from ADFS that represents the user's first name");

   public static final ServerProperty SSO_ADFS_LAST_NAME_FIELD =
      SERVER("SsoAdfsLastNameField",
             "NAME",
             "SECURITY",
             "Field name retrieved from ADFS that represents the user's last name");

   public static final ServerProperty SSO_ADFS_EMAIL_FIELD =
      SERVER("SsoAdfsEmailField",
             "EMAIL_ADDRESS",
             "SECURITY",
             "Field name retrieved from ADFS that represents the user's email address");

   public static final ServerProperty SSO_ADFS_GROUPS_FIELD =
      SERVER("SsoAdfsGroupsField",
             "GROUP",
             "SECURITY",
             "Field name retrieved from ADFS that represents the user's groups");

   public static final ServerProperty SSO_ADFS_UPDATE_GROUPS =
      SERVER("SsoAdfsUpdateGroups",
             false,
             "SECURITY",
             "true to update user's groups");

   /**
    * The boolean true is stored as the text "true" by the boolean factory, the only place where
    * flags are converted.
    */
   public static final ServerProperty SSO_ADFS_FIRST_NAME_BEFORE_LAST_NAME =
      SERVER("SsoAdfsFistNameBeforeLastName",
             true,
             "SECURITY",
             "true if the first name should be before the last name");

   public static final ServerProperty NT_AUTO_LOGON =
      SERVER("NtAutoLogon",
             false,
             "SECURITY",
             "On NT, we can try to logon automatically with current Nt user as the ade's login.");

   /**
    * Signature and key defaults are plain strings held like any other value; this class never
    * reads, parses or verifies them.
    */
   public static final ServerProperty SIGN_JSP =
      SERVER("SignJsp", "", "SECURITY", "Signature of the Allowed.xml file");

   public static final ServerProperty SIGN_MODULES =
      SERVER("SignModules", "", "SECURITY", "Signature of the Modules.xml file");

   public static final ServerProperty SIGN_KEY =
      SERVER("SignKey", "", "SECURITY", "Public key to test file signatures");

   public static final ServerProperty CRYPT_KEY =
      SERVER("CryptKey", "CHANGE_ME", "SECURITY", "key of the url encryption");
   // DATABASE
   // --------

   public static final ServerProperty DATABASE_CONNECT_TRY_COUNT =
      SERVER("DatabaseConnectTryCount",
             15,
             "DATABASE",
             "Number of times we try to connect to the database when setting up a new connection.");

   /**
    * Section heading comments only group constants in the source. The category each property
    * reports comes solely from the third factory argument, so moving a constant under another
    * heading changes nothing at run time. The int 253 is stored here as "253".
    */
   public static final ServerProperty MAX_IN_CLAUSE =
      SERVER("MaxInClause",
             253,
             "DATABASE",
             "When multiple SQL DELETE or UPDATE are made on the same table with different ids, ADE will try to group the request in a single request using IN clause. With 'MaxInClause', we can specify how many ids can be in the clause.");
   /**
    * The code here only stores "-1"; the fallback to ClientUsers named in the description is not
    * performed anywhere in this class.
    */
   public static final ServerProperty SQL_CONNECTIONS =
      SERVER("SqlConnections",
             -1,
             "DATABASE",
             "Maximum number of concurent connections that will be opened to the database. If -1, then we use 'ClientUsers' as the value for backward compatibility");
   
   /**
    * Given as the String "true" rather than a boolean. The boolean factory would have produced
    * exactly the same text, so code reading the value sees no difference.
    */
   public static final ServerProperty USEDATABASE =
      SERVER("UseDatabase",
             "true",
             "DATABASE",
             "All database access can be deactivated. Projects are only stored in memory and are lost if the server is stopped.");

   /**
    * The driver name is only a string here; no class loading or JDBC call happens when this
    * constant is created.
    */
   public static final ServerProperty JDBC_DRIVER =
      SERVER("JdbcDriver",
             "sun.jdbc.odbc.JdbcOdbcDriver",
             "DATABASE",
             "JDBC driver name for database connections.");

   public static final ServerProperty JDBC_SOURCE =
      SERVER("JdbcSource",
             "jdbc:odbc:AdeSql",
             "DATABASE",
             "JDBC source name for database connections.");
   
   public static final ServerProperty MAX_BATCH_SIZE =
      SERVER("MaxBatchSize",
             -1,
             "DATABASE",
             "Maximum number of SQL commands sent in one batch. If a transaction needs more commands, multiple batch are used. -1 for no limit");

   public static final ServerProperty COMPOSITE_LIMIT =
      SERVER("CompositeLimit", 1000, "DATABASE", "Maximum size of a single SQL query");

   /**
    * The default is a mode keyword, not a date pattern. The accepted keywords are listed only in
    * the description, and nothing here rejects other text.
    */
   public static final ServerProperty SQL_DATE_FORMAT =
      SERVER("SqlDateFormat",
             "guess",
             "DATABASE",
             "Date format for the database: guess = try to find the right format depending on the database driver, standard = force standard SQL date format : '{d '2000-08-04'}', nonstandard = force non-standard date format : 2000-08-04 00:00:00.0', Most of the time 'guess' value will be ok.");

   /**
    * The lookup key is the first argument, "TransactionMaxCapacity", not the constant's field
    * name, so getByName("TRANSACTION_CAPACITY") returns null.
    */
   public static final ServerProperty TRANSACTION_CAPACITY =
      SERVER("TransactionMaxCapacity",
             1000,
             "DATABASE",
             "When SQL requests are added to a transaction in memory (before sending them to the database), the transaction object can become very heavy. So we might want to swap it to disk until the request is sent. This is the maximum capacity of a transaction in memory.");
   /**
    * A null literal cannot convert to boolean or int, so only the String factory matches and null
    * goes through as the default. getByName still finds the property because the key is the name,
    * not the value.
    */
   public static final ServerProperty PASSWORD =
      SERVER("Password", null, "DATABASE", "JDBC connection password");
   
   public static final ServerProperty USER =
      SERVER("User", "", "DATABASE", "JDBC connection user");
   
   public static final ServerProperty LOGSWITHDATA =
      SERVER("LogsWithData", false, "DATABASE", "activate the field data of the logs");
   
   /**
    * The four extractor connection entries all default to null by the same String-overload route
    * as Password above.
    */
   public static final ServerProperty EXTRACTOR_JDBC_DRIVER =
      SERVER("ExtractorJdbcDriver",
             null,
             "DATABASE",
             "JDBC driver name for extractor database connections.");
   
   public static final ServerProperty EXTRACTOR_JDBC_SOURCE =
      SERVER("ExtractorJdbcSource",
             null,
             "DATABASE",
             "JDBC source name for extractor database connections.");
   
   public static final ServerProperty EXTRACTOR_PASSWORD =
      SERVER("ExtractorPassword", null, "DATABASE", "Extractor JDBC connection password");
   
   public static final ServerProperty EXTRACTOR_USER =
      SERVER("ExtractorUser", null, "DATABASE", "Extractor JDBC connection user");

   public static final ServerProperty EXTRACTOR_TYPE =
      SERVER("ExtractorType", "leaf", "DATABASE", "Extract the event entities detailed or grouped ?");
 
   /**
    * Although it sits among the DATABASE entries, its category argument is EXTRACTOR, and that is
    * what getCategory returns.
    */
   public static final ServerProperty EXTRACTOR_MEMBERS =
      SERVER("ExtractorMembers", true, "EXTRACTOR", "Extract the event entities with or without the members");
   
   /**
    * Integer.MAX_VALUE is stored as the text "2147483647", the largest default any call to the int
    * factory can produce.
    */
   public static final ServerProperty RESOURCES_MAXITER =
      SERVER("ResourceMaxIter", Integer.MAX_VALUE, "COMPUTING", "Maximum number of iter to Find a valid resources to an event");
   
   public static final ServerProperty SKIP_COUNTERS =
      SERVER("SkipCounters", false, "COMPUTING", "Skip all processing relating to counters");
   
   public static final ServerProperty SKIP_COUNTERS_MOVING =
      SERVER("SkipCountersMoving", false, "COMPUTING", "Skip all processing relating to counters moving");

   /**
    * Date patterns are kept as plain strings. Whether they suit a date formatter is not checked at
    * class load, so a bad pattern is not caught here.
    */
   public static final ServerProperty DAY_FORMAT =
      SERVER("DayFormat", "dd/MM/yyyy", "PLANNING", "Days date format in the planning view");

   public static final ServerProperty WEEK_FORMAT =
      SERVER("WeekFormat", "dd/MM", "PLANNING", "Weeks date format in the planning view");

   public static final ServerProperty GROUP_BY_GROUP =
      SERVER("GroupByGroup",
             true,
             "PLANNING",
             "Try to group activities with same participants");
   
   public static final ServerProperty ZOOM_MAX_LEVEL =
      SERVER("ZoomMaxLevel", 10, "PLANNING", "Maximum level of zoom");

   /**
    * 640 and the height 480 below are stored as "640" and "480" through the int factory.
    */
   public static final ServerProperty PRINTABLEWIDTH =
      SERVER("PrintableWidth", 640, "PLANNING", "Width of the timetable print view on the web");

   public static final ServerProperty PRINTABLEHEIGHT =
      SERVER("PrintableHeight", 480, "PLANNING", "Height of the timetable print view on the web");

   public static final ServerProperty PRINTPDFTHIN =
      SERVER("PrintPDFThin", 2, "PLANNING", "Thin of the PDF on the GWT Web Client");

   public static final ServerProperty DEFAULT_CONFIGURATION_NAME =
      SERVER("DefaultConfigurationName",
             "Web",
             "PLANNING",
             "Name of the default configuration on the web");

   public static final ServerProperty WEB_ZOOM_VALUES =
      SERVER("WebZoomValues", "Web", "PLANNING", "Zoom of the planning display");

   public static final ServerProperty DIRECTBOOKING =
      SERVER("DirectBooking", "Web", "PLANNING", "Do we allow to book on free available slots ?");

   /**
    * Colour defaults stay text such as "0xF9D194", prefix included; this class never converts them
    * to numbers.
    */
   public static final ServerProperty EXPENSIVE_COST_COLOR =
      SERVER("ExpensiveCostColor",
             "0xF9D194",
             "PLANNING",
             "Color to display expensive costs");

   public static final ServerProperty CHEAP_COST_COLOR =
      SERVER("CheapCostColor", "0x99FF99", "PLANNING", "Color to display cheap costs");

   /**
    * The int -1 becomes "-1". No threshold logic based on it exists in this class.
    */
   public static final ServerProperty COST_COLOR_DELIMITER =
      SERVER("CostColorDelimiter",
             -1,
             "PLANNING",
             "Delimiter to determine if a cost is expensive or cheap");
   
   public static final ServerProperty NO_DURATION_IN_COST =
      SERVER("NoDurationInCost",
             "",
             "PLANNING",
             "The Duration is not applied  in costs that have specific name");
   
   /**
    * Given as the String "false", which is the same stored text the boolean overload would
    * produce.
    */
   public static final ServerProperty QUICK_DISPLAY_MEMBERS =
      SERVER("QuickDisplayMembers", "false", "PLANNING", "Search for all members methodically");
   
   public static final ServerProperty ZOOM_XY =
      SERVER("ZoomXY", false, "PLANNING", "The Zoom use the two dimensions X and Y to groups courses instead one");

   public static final ServerProperty COMPLIANT_TIMEZONE =
      SERVER("CompliantTimezone", false, "PLANNING", "The slots on the planning are shifted to follow the timezone of the client");

   public static final ServerProperty ACTIVATE_ZOOM =
      SERVER("ActivateZoom",
    	          true,
    	          "PLANNING",
    	          "activate the zoom functionnality on the web planning triggered with the wheel mouse");

   // NETWORK
   // -------

   public static final ServerProperty SERVER =
      SERVER("Server", null, "NETWORK", "IP address of the server");
   
   public static final ServerProperty WEB_SERVER =
      SERVER("WebServer",
             "http://127.0.0.1:8080/jsp/",
             "NETWORK",
             "Path to the web server");
   
   public static final ServerProperty SMTP_SERVER =
      SERVER("SmtpServer",
             "",
             "NETWORK",
             "Address of the SMTP server used to send mails.");

   public static final ServerProperty ENCODING_CHARSET =
      SERVER("encodingCharset",
             "utf-8",
             "NETWORK",
             "Encoding charset for emails.");
   
   public static final ServerProperty URL_MAIL =
      SERVER("UrlMail",
             "custom/modules/plannings/direct_planning.jsp",
             "NETWORK",
             "Name used as the sender when a mail is sent");
   
   /**
    * 1099 is stored as "1099". The port pairing described for the RMI server entry below is not
    * computed here.
    */
   public static final ServerProperty REGISTRY_PORT =
      SERVER("RmiRegistryPort",
             1099,
             "NETWORK",
             "Port of the RMI registry used by the server. One registry with multiple names can be used or multiple registry with one name, ...");
   
   public static final ServerProperty RMI_SERVER_PORT =
      SERVER("RmiServerPort",
             -1,
             "NETWORK",
             "Port of the RMI server. When walue is -1, the server port is set to RmiRegistryPort 2303. So the default is 3402");
   
   public static final ServerProperty RMI_NAME =
      SERVER("RmiName", "ade", "NETWORK", "RMI name of the main ADE Server");
   
   public static final ServerProperty MAIL_SENDER =
      SERVER("MailSender", "Ade", "NETWORK", "Address of the sender of alert mails");

   public static final ServerProperty MAIL_CC =
      SERVER("MailCc", "standard", "NETWORK", "mode of cc email sending");

   /**
    * The int 1 is stored as "1"; the sort types it may select are not defined in this class.
    */
   public static final ServerProperty MAIL_SORT_EVENTS =
      SERVER("MailSortEvents",
             1,
             "NETWORK",
             "Sort type for notify by mail");

   public static final ServerProperty DAYLIGHT_OFFSET =
      SERVER("DaylightOffset", 1, "NETWORK", "Offset of daylight saving time in hours");

   /**
    * 15 * 60 * 1000 is a constant int expression folded at compile time to 900000, which the int
    * factory stores as "900000". Products like this use int arithmetic, so a result above
    * Integer.MAX_VALUE would wrap silently before reaching the factory.
    */
   public static final ServerProperty WEBCLIENT_INACTIVITY =
      SERVER("WebClientInactivity",
             15 * 60 * 1000,
             "NETWORK",
             "Duration between each web client check for inactivity");
   
   public static final ServerProperty RENEW_WEB_SESSION =
      SERVER("RenewWebSession",
             false,
             "NETWORK",
             "Renew the web session cookie before authenticating a user");

   // LICENCE
   // -------

   public static final ServerProperty MODULE_LIST =
      SERVER("ModuleList", "", "LICENCE", "Optional modules permitted.");
   
   /**
    * The text "all" is stored as is; matching it against ModuleList happens nowhere in this class.
    */
   public static final ServerProperty ACTIVATED_MODULE_LIST =
      SERVER("ActivatedModuleList",
             "all",
             "LICENCE",
             "Modules taken from ModuleList that are really activated.");
   
   public static final ServerProperty RESOURCES_PER_PROJECT =
      SERVER("ResourcesPerProject", "", "LICENCE", "Max number of resources per project.");

   /**
    * 0 becomes "0". The name "ClientUsers" is the lookup key, so renaming this first argument
    * would make getByName("ClientUsers") return null.
    */
   public static final ServerProperty CLIENTUSERS =
      SERVER("ClientUsers",
             0,
             "LICENCE",
             "Maximum number of client concurent connection accepted.");
   
   /**
    * Several LICENCE entries from here on pass null as their default through the String factory.
    */
   public static final ServerProperty CUSTOMERNAME =
      SERVER("CustomerName", null, "LICENCE", "Customer name");
   
   public static final ServerProperty ENDDATE =
      SERVER("EndDate", null, "LICENCE", "End date of the demo version");
   
   public static final ServerProperty KEY1 =
      SERVER("Key1",
             null,
             "LICENCE",
             "Hardware footprint taken from the pc's configuration");
   
   public static final ServerProperty KEY2 =
      SERVER("Key2", null, "LICENCE", "Protection key");
   
   public static final ServerProperty STARTDATE =
      SERVER("StartDate", null, "LICENCE", "Start date of the demo version");
   
   public static final ServerProperty SERIAL =
      SERVER("Serial", null, "LICENCE", "Serial number of the Ade");
   
   public static final ServerProperty VERSION =
      SERVER("Version",
             null,
             "LICENCE",
             "Ade version. Used by the Key generation process.");
   
   /**
    * 4 is stored as "4"; the 1 to 8 range in the description is not enforced here.
    */
   public static final ServerProperty NB_CATEGORIES =
      SERVER("NbCategories",
             4,
             "LICENCE",
             "Number of base categories from 1 to 8");

   // DEBUG
   // -----

   public static final ServerProperty LOG_TTL =
      SERVER("LogTtl",
             7,
             "DEBUG",
             "Each time an action is made in ADE, a log entry is added to the database. Log entries are removed after 'LogTtl' number of days.");
   
   /**
    * Of the boolean-valued DEBUG entries, every one defaults to false except LogFile, which
    * defaults to true.
    */
   public static final ServerProperty TRACE_LOCKS =
      SERVER("TraceLocks",
             false,
             "DEBUG",
             "Produce debug information each time a lock is set or unset");
   
   public static final ServerProperty TRACE_TIMEOUTS =
      SERVER("TraceTimeouts",
             false,
             "DEBUG",
             "Produce debug information each time a timeout occurs");
   
   public static final ServerProperty VERIFY_ALL_EVENTS =
      SERVER("VerifyAllEvents",
             false,
             "DEBUG",
             "Verify all events at project loading. Produce debug information for events that are not ok.");
   
   /**
    * The description is split across two literals that are joined into one constant string at
    * compile time; getDescription returns the joined text.
    */
   public static final ServerProperty VERIFY_COUNTERS =
      SERVER("VerifyCounters",
             false,
             "DEBUG",
             "Self verify counters very often and correct them if needed."
             + "Produce debug information if a problem occur.");
   
   public static final ServerProperty VERIFY_COUNTERSMOVING =
      SERVER("VerifyCountersMoving",
             false,
             "DEBUG",
             "Self verify countersMoving very often and correct them if needed."
             + "Produce debug information if a problem occur.");
   
   public static final ServerProperty TRIGGERS_DEBUG =
      SERVER("TriggersDebug",
             false,
             "DEBUG",
             "Debug trigger use. The triggers file is reloaded each time a trigger is used");
   
   public static final ServerProperty LOGFILE =
      SERVER("LogFile",
             true,
             "DEBUG",
             "Do we use a file for logging or only the console ?");
   
   /**
    * The default is one keyword from the list in the description, kept as text; nothing here
    * checks it against that list.
    */
   public static final ServerProperty LOGMODE =
      SERVER("LogMode",
             "exception",
             "DEBUG",
             "Log modes : security, exception, debug, info, none");
   
   public static final ServerProperty DEBUG_SEND_MAIL =
      SERVER("DebugSendMail",
             false,
             "DEBUG",
             "Do we need a verbose send mail debug ?");
   
   /**
    * The String "-1" stores the same text the int factory would produce for -1.
    */
   public static final ServerProperty CLIENTUSERSNONROOT =
      SERVER("ClientUsersNonRoot",
             "-1",
             "DEBUG",
             "Maximum number of non root client concurent connection accepted. -1 means no limit. Whatever the limit is, we cannot overcome CLIENTUSERS");
   
   public static final ServerProperty CHECK_CONSUMER =
      SERVER("CheckConsumer",
             false,
             "DEBUG",
             "Verify the good placement of the events if the check consumer or the capacity of an entity is modified");

   // BACKUP
   // ------

   public static final ServerProperty PROJECT_BACKUP_DIR =
      SERVER("ProjectBackupDir",
             "C:" + File.separator + "AdeBackups" + File.separator,
             "BACKUP",
             "Directory to backup projects");

   /**
    * The directory default above is built with File.separator when the class loads, so it is
    * "C:\AdeBackups\" on Windows and "C:/AdeBackups/" where the separator is "/". The roll count 3
    * is stored as "3".
    */
   public static final ServerProperty PROJECT_BACKUP_NB_ROLLS =
      SERVER("ProjectBackupNbRolls", 3, "BACKUP", "Nb backups to roll over");

   // OPTIMIZER
   // ---------

   public static final ServerProperty ENGINE_HOST =
      SERVER("EngineHost", "", "OPTIMIZER", "IP address of the Optimizer");
   
   /**
    * 12345 is stored as "12345"; the host above defaults to an empty string.
    */
   public static final ServerProperty ENGINE_PORT =
      SERVER("EnginePort", 12345, "OPTIMIZER", "IP port of the Optimizer");
   
   /**
    * The heuristics default is a single string. This class does not split it into Name=Value pairs
    * on ";".
    */
   public static final ServerProperty ENGINE_OPTIMIZATION_HEURISTICS =
      SERVER("EngineOptimizationHeuristics",
             "",
             "OPTIMIZER",
             "Optimization heuristics : all in a buffer like Name=Value;Name=Value");
   
   public static final ServerProperty RANDOMIZE_COSTS =
      SERVER("RandomizeCosts",
             true,
             "OPTIMIZER",
             "Do we use a random factor for the room engine ?");
   
   public static final ServerProperty AFFECT_ALWAYS_BEST_COSTS =
      SERVER("AffectAlwaysBestCosts",
             false,
             "OPTIMIZER",
             "Do we affect resource that has best cost instead of try to reuse the same resource ?");
   
   /**
    * Both advanced-scheduling entries use the text "0" rather than the int 0; the stored value is
    * identical either way.
    */
   public static final ServerProperty ENGINE_DARA_HEURISTIC =
      SERVER("EngineDaraHeuristic", "0", "OPTIMIZER", "Advanced Scheduling");
   public static final ServerProperty ENGINE_REALLOCATION_HEURISTIC =
      SERVER("EngineReallocationHeuristic", "0", "OPTIMIZER", "Advanced Scheduling");
   
   public static final ServerProperty ENGINE_SEND_NAME =
      SERVER("EngineSendName", false, "OPTIMIZER", "Send Name info to the engine ?");

   // REGISTER
   // --------

   public static final ServerProperty INFOSSTAGES =
      SERVER("InfosStages", "GLOBAL_WEB_ADMINISTRATOR,GLOBAL_WEB_POWERUSER", "REGISTER", "");

   /**
    * These REGISTER entries hold comma-separated role lists as one string and pass an empty
    * description, so getDescription returns "" for them, not null.
    */
   public static final ServerProperty INFOSINTERVENANTS =
      SERVER("InfosIntervenants", "GLOBAL_WEB_ADMINISTRATOR,GLOBAL_WEB_POWERUSER", "REGISTER", "");

   public static final ServerProperty REGISTER =
      SERVER("Register", "GLOBAL_WEB_ADMINISTRATOR,GLOBAL_WEB_POWERUSER", "REGISTER", "");

   public static final ServerProperty ABSOLUTEREGISTER =
      SERVER("AbsoluteRegister", "GLOBAL_WEB_ADMINISTRATOR", "REGISTER", "");

   public static final ServerProperty ATTESTATIONEDIT =
      SERVER("AttestationEdit", "GLOBAL_WEB_ADMINISTRATOR,GLOBAL_WEB_POWERUSER", "REGISTER", "");

   public static final ServerProperty ATTEND =
      SERVER("Attend", "GLOBAL_WEB_ADMINISTRATOR,GLOBAL_WEB_POWERUSER", "REGISTER", "");

   public static final ServerProperty INVOICE =
      SERVER("Invoice", "GLOBAL_WEB_ADMINISTRATOR,GLOBAL_WEB_POWERUSER", "REGISTER", "");

   public static final ServerProperty REPLACE =
      SERVER("Replace", "GLOBAL_WEB_ADMINISTRATOR,GLOBAL_WEB_POWERUSER", "REGISTER", "");

   public static final ServerProperty NOTE =
      SERVER("Note", "GLOBAL_WEB_ADMINISTRATOR,GLOBAL_WEB_POWERUSER", "REGISTER", "");

   public static final ServerProperty MAILSUBJECT =
      SERVER("MailSubject",
             "Convocation",
             "REGISTER",
             "Subjet of the mails send by the register");

   public static final ServerProperty MAILSENDER =
      SERVER("RegisterMailSender",
             "mailer@vendor.example",
             "REGISTER",
             "Sender of the mails send by the register");

   /**
    * Field lists such as this stay as one comma-separated string; the class never splits them.
    */
   public static final ServerProperty TRAINEESINFOS =
      SERVER("TraineesInfos",
             "name,code,email,manager,address1,telephone",
             "REGISTER",
             "Information for the convocation excel file");

   public static final ServerProperty STAGESINFOS =
      SERVER("StagesInfos",
             "name,code,email,manager,fax,telephone",
             "REGISTER",
             "Information for the convocation excel file");

   public static final ServerProperty INSTRUCTORSINFOS =
      SERVER("InstructorsInfos",
             "name,code,email,manager,address1,telephone",
             "REGISTER",
             "Information for the convocation excel file");

   public static final ServerProperty ROOMSINFOS =
      SERVER("RoomsInfos",
             "name,code,email,manager,address1,telephone,type",
             "REGISTER",
             "Information for the convocation excel file");

   public static final ServerProperty FATHERINFOS =
      SERVER("FatherInfos",
             "name,code,email,manager,address1,telephone",
             "REGISTER",
             "Information for the convocation excel file");

   public static final ServerProperty TRAINEECHARACTERISTICS =
      SERVER("TraineeCharacteristics", "", "REGISTER", "");

   /**
    * Numeric limits in this group are given as String literals such as "200", which store the same
    * text the int factory would.
    */
   public static final ServerProperty WEB_MAX_SELECTION_SIZE =
      SERVER("WebMaxSelectionSize",
             "200",
             "REGISTER",
             "Maximum size of the selection in the tree in the web");
   
   public static final ServerProperty WEB_MAX_SELECTION_SIZE_PLANNING =
      SERVER("WebMaxSelectionSizePlanning",
             "100",
             "REGISTER",
             "Maximum size of the selection in the tree in the web for display tab");
   
   public static final ServerProperty WEB_MAX_DISPLAY_ACTIVITIES_LINKS =
      SERVER("WebMaxDisplayActivitiesLinks",
             "35",
             "REGISTER",
             "Maximum number of activities draw on the graph of links");
   
   public static final ServerProperty WEB_MAX_SELECTION_WIZARD =
      SERVER("WebMaxSelectionWizard",
             "35",
             "REGISTER",
             "Maximum number of the selection in the tree to make a direct creation on the planning");
   
   public static final ServerProperty RESULTSEARCHMAXEVENTS =
      SERVER("ResultSearchMaxEvents",
             "10000",
             "REGISTER",
             "Maximum size of events search in filterActivity planning in the web");

   // MEMORY
   // ------

   public static final ServerProperty UNLOAD_AT_DISCONNECT =
      SERVER("UnloadAtDisconnect",
             false,
             "MEMORY",
             "By default, when a nobody uses a project, it is not unloaded from memory. Instead we let a thread clean it after a few hours. This can be changed to unload a project each time it has no connection.");
   
   /**
    * 12 * 60 * 60 * 1000 folds at compile time to 43200000 ms, which is 12 hours and well within
    * int range. A TTL of 25 days written the same way would come to 2160000000, exceed
    * Integer.MAX_VALUE (2147483647) and wrap.
    */
   public static final ServerProperty PROJECT_TTL =
      SERVER("ProjectTtl",
             12 * 60 * 60 * 1000,
             "MEMORY",
             "Time to live of a project in ms. If a project is unused after this period, it is unloaded from the memory");
   
   public static final ServerProperty MAX_GRIDS =
      SERVER("MaxGrids",
             1000,
             "MEMORY",
             "Maximum number of customized grids in memory at once.");

   // MISC
   // ----

   public static final ServerProperty TEMP =
      SERVER("Temp", "temp", "MISC", "Directory where to put temporary files");   
   
   public static final ServerProperty SMART_RENAME_ACTIVITIES =
      SERVER("SmartRenameActivities",
             false,
             "MISC",
             "Smart renaming system");
   
   /**
    * The marker is stored as the one-character string "$"; how filters use it is not handled here.
    */
   public static final ServerProperty FILTER_MARKER =
      SERVER("FilterMarker",
             "$",
             "MISC",
             "Marker used in filters for a dynamic value");

   public static final ServerProperty URL_POSTFIX =
      SERVER("UrlPostfix", "", "MISC", "Postfix for HTTP urls");

   public static final ServerProperty URL_PREFIX =
      SERVER("UrlPrefix", "", "MISC", "Prefix for HTTP urls");

   /**
    * 2 * 60 * 1000 folds to 120000 and is stored as "120000".
    */
   public static final ServerProperty MAX_SHUTDOWN_WAIT =
      SERVER("MaxShutdownWait",
             2 * 60 * 1000,
             "MISC",
             "Maximum duration to shutdown the server");

   public static final ServerProperty RENAME_COPIES =
      SERVER("RenameCopies",
             false,
             "MISC",
             "Do we add ' (2)' to the name of copied activity or resource");
   
   public static final ServerProperty WEB_CONFIRM_LOGOUT =
      SERVER("WebConfirmLogout",
             true,
             "MISC",
             "Do we confirm each time we close a GWT Client window ?");
   
   public static final ServerProperty ACTIVATE_DIRECT_SAVE_LAST_PROJECT =
      SERVER("ActivateDirectSaveLastProject",
             false,
             "MISC",
             "Activate saving the last project on the Direct Planning"); 
   
   /**
    * -1 is stored as "-1"; no search limit is applied in this class.
    */
   public static final ServerProperty MAX_SEARCH_RESOURCE_SIZE =
      SERVER("MaxSearchResourceSize",
             -1,
             "MISC",
             "The maximum number of results by the search field in the Add Participants Panel. Upside this number, the tree doesn't open.");
   
   /**
    * Placed among MISC entries, but its category argument is SECURITY, and that is what
    * getCategory reports.
    */
   public static final ServerProperty EVENT_ACCESS =
      SERVER("EventAccess", "use", "SECURITY", "event access rights for web booking");

   public static final ServerProperty RESERVATION_WORKFLOW_ASSOCIATE =
      SERVER("ReservationWorkflowAssociate",
             "each",
             "BOOKING",
             "make one or several request choices for several workflow resources");
   
   /**
    * BOOKING, RESERVATION and WORKFLOW are separate category strings, so grouping by getCategory
    * keeps these neighbouring entries apart.
    */
   public static final ServerProperty WORKFLOW_COMMENT_RESERVATION =
      SERVER("WorkflowCommentReservation",
             "activity",
             "RESERVATION",
             "Describe the utility of the comment in the booking when a workflow is sent");
   
   public static final ServerProperty RESERVATION_WIZARD_MODE =
      SERVER("ReservationWizardMode",
             "events",
             "RESERVATION",
             "Mode of creation of activities with the reservation wizard");

   /**
    * 60 * 1000 folds to 60000 and is stored as "60000".
    */
   public static final ServerProperty CHECK_WORKFLOW =
      SERVER("CheckWorkflow",
             60 * 1000,
             "WORKFLOW",
             "Duration beetween each checking of workflow messages");
   
   public static final ServerProperty PARTIAL_WORKFLOW_REJECTION =
      SERVER("PartialWorkflowRejection",
             false,
             "WORKFLOW",
             "Can reject partial workflow");
   
   public static final ServerProperty WORKFLOW_COPY_BY_MAIL =
      SERVER("WorkflowCopyByMail",
             false,
             "WORKFLOW",
             "By default, a workflow is copy by mail");
   
   public static final ServerProperty WORKFLOW_OWNER =
      SERVER("WorkflowOwner",
             "standard",
             "WORKFLOW",
             "Define who is the owner of a workflow request");
   
   public static final ServerProperty WORKFLOW_DISPLAY_SENDER_MAIL =
      SERVER("WorkflowDisplaySenderMail",
             false,
             "WORKFLOW",
             "Display the sender email address instead of its login");
   
   public static final ServerProperty WORKFLOW_SHOW_FILTER_STATUS =
      SERVER("WorkflowShowFilterStatus",
             true,
             "WORKFLOW",
             "Visible state of status workflow filter");
   
   public static final ServerProperty WORKFLOW_SHOW_FILTER_STARTSCHEDULE =
      SERVER("WorkflowShowFilterStartSchedule",
             true,
             "WORKFLOW",
             "Visible state of startSchedule workflow filter");
    
    public static final ServerProperty WORKFLOW_DISPLAY_SENT_DEFAULT =
       SERVER("WorkflowDisplaySentByDefault",
	  		 true,
	  		 "WORKFLOW",
	  		 "Display the sent messages by default");
    
   /**
    * 10 is stored as "10". The category "WEB-API" contains a hyphen; categories are arbitrary
    * strings and are never validated.
    */
   public static final ServerProperty WEB_API_TIME_SESSION =
         SERVER("WebApiTimeSession",
                10,
                "WEB-API",
                "timeout of the web api session");

   /**
    * The zone ID and the gap below are plain text; no TimeZone lookup happens when these constants
    * are built.
    */
   public static final ServerProperty TIMEZONE =
      SERVER("TimeZone", "Europe/Paris", "ICAL", "ID of the timezone of the ICalendar client");

   public static final ServerProperty TIMEZONE_GAP =
      SERVER("TimeZoneGap", "GMT+1:00", "ICAL", "Gap of the Timezone from the greenwitch timezone");

   public static final ServerProperty CAL_VERSION =
      SERVER("CalVersion", 1, "ICAL", "Version of the ical export");

   /**
    * Given as the String "false", the same text a boolean false would produce.
    */
   public static final ServerProperty CAL_CRYPT_URL =
      SERVER("CalCryptedUrl", "false", "ICAL", "crypt the ical url");
 
   public static final ServerProperty CAL_MAX_CONCURRENT_THREADS =
      SERVER("CalMaxConcurrentThreads", -1, "ICAL", "Maximum number of concurrent threads");

   /**
    * 50 is stored as "50", while the concurrent-thread limit above stores "-1".
    */
   public static final ServerProperty CAL_MAX_WAITING_THREADS =
      SERVER("CalMaxWaitingThreads", 50, "ICAL", "Maximum number of waiting threads");
   
   public static final ServerProperty CAL_MAX_SELECTION_SIZE =
      SERVER("CalMaxSelectionSize", -1, "ICAL", "Maximum number of resources alloweded in an ICal request");

   /**
    * The description concerns a date format, but the default here is the int -1, stored as "-1".
    */
   public static final ServerProperty CAL_SQL_DATE_FORMAT =
      SERVER("CalSQLDateFormat", -1, "ICAL", "ICal SQL Mode : format of the date in the getWeeks SQL Request");

   /**
    * The two literals are concatenated at compile time into one comma-separated string. The
    * category "Logs" is mixed case, unlike most others, and getCategory returns it exactly so.
    */
   public static final ServerProperty LOG_ACTIONS =
      SERVER("LogActions",
             "all,!CREATE_API_IDENTIFIER,!KICK_USER,!LOG_ON,!LOG_OFF,!SHUTDOWN,!PROJECT_LOADED,"
               + "!PROJECT_LOADING,!PROJECT_UNLOADED,!PROJECT_UNLOADING,!PROJECT_OPENED,!PROJECT_CLOSE",
             "Logs",
             "List of actions logged in the database");
   
   public static final ServerProperty LOG_USERS =
      SERVER("LogUsers", "all", "Logs", "List of users who logging actions");

   public static final ServerProperty RSS_DEFAULT_LOGIN =
      SERVER("RssDefaultLogin",
             "",
             "Logs",
             "Default user used by rss servlet to connect to ADE Server");

   public static final ServerProperty RSS_DEFAULT_PASSWORD =
      SERVER("RssDefaultPassword",
             "",
             "Logs",
             "Password of the default user used by rss servlet to connect to ADE Server");

   /**
    * 15 and the 7 of the next entry are stored as "15" and "7".
    */
   public static final ServerProperty RSS_DEFAULT_SYNDICATION_DAYS =
      SERVER("RssDefaultSyndicationDays",
             15,
             "Logs",
             "Default number of days of the syndication on the planning");

   public static final ServerProperty RSS_DEFAULT_UPDATED_SINCE =
      SERVER("RssDefaultUpdatedSince",
             7,
             "Logs",
             "Default number of days since last updated events");
   
   public static final ServerProperty RSS_WEB_LINK =
      SERVER("RssWebLink",
            "http://www.vendor.example",
            "Logs",
            "Link present in the header of the RSS feed (by default, commercial web site of the vendor)");
   
   /**
    * Last constant built during class initialization; once it is registered the map holds every
    * property declared above.
    */
   public static final ServerProperty RSS_DATE_FORMAT =
      SERVER("RssDateFormat",
             "dd/MM/yyyy",
             "Logs",
             "Date format of the scheduled events in RSS Feed");

   /**
    * Help text fixed at construction and returned unchanged by getDescription.
    */
   private final String description;
   /**
    * Group label taken verbatim from the factory's third argument, so spelling and case vary
    * exactly as written above, for example SECURITY, Logs and WEB-API.
    */
   private final String category;

   /**
    * Creation of a new server property.
    * 
    * @param name Name.
    * @param value Boolean value.
    * @param category Category.
    * @param description Description.
    * @return The server property.
    */
   private static ServerProperty SERVER
      (String name,
       boolean value,
       String category,
       String description)
   {
      // Converts the flag to the lowercase text "true" or "false", the same text Boolean.toString
      // gives, so a boolean default and the equivalent String default look the same once stored.
      return
         new ServerProperty
            (name, value?"true":"false", category, description);
   }

   /**
    * Creation of a new server property.
    * 
    * @param name Name.
    * @param value Numeric value.
    * @param category Category.
    * @param description Description.
    * @return The server property.
    */
   private static ServerProperty SERVER
      (String name,
       int value,
       String category,
       String description)
   {
      // Integer.toString writes plain decimal with a leading minus for negatives: -1 becomes "-1"
      // and 253 becomes "253", with no grouping separators.
      return
         new ServerProperty
            (name, Integer.toString(value), category, description);
   }

   /**
    * Creation of a new server property.
    * 
    * @param name Name.
    * @param value Value.
    * @param category Category.
    * @param description Description.
    * @return The server property.
    */
   private static ServerProperty SERVER
      (String name,
       String value,
       String category,
       String description)
   {
      // Passes the text through untouched, including null; this is the only overload a null
      // literal can bind to.
      return
         new ServerProperty
            (name, value, category, description);
   }

   /**
    * Constructor.
    * 
    * @param name Name.
    * @param value Value.
    * @param category Category.
    * @param description Description.
    */
   private ServerProperty
      (String name,
       String value,
       String category,
       String description)
   {
      // Name and textual default go to the superclass; only description and category are held in
      // this class.
      super(name,value);
      this.description = description;
      this.category = category;
      // Registration is the constructor's last step. A second property with an existing name would
      // replace the earlier map entry, leaving the first constant reachable through its field but
      // invisible to getByName and getAllProperties. A null name would make TreeMap.put throw
      // NullPointerException during class initialization.
      indexByName.put(name,this);
   }

   /**
    * @return The description of the property.
    */
   public String getDescription() {
      return description;
   }

   /**
    * @return The category (logical group)
    *         of the property.
    */
   public String getCategory() {
      // Returns the category exactly as given, so a category test has to match case, for example
      // "Logs" and not "LOGS".
      return category;
   }

   /**
    * @param name Name of server property.
    * @return The server property associated with
    *         the name given in input parameter,
    *         or <code>null</code> if the name is unknown.
    */
   public static ServerProperty getByName
      (String name)
   {
      // Exact, case-sensitive lookup on the name passed at construction, not the field name.
      // getByName("encodingCharset") finds ENCODING_CHARSET, while "EncodingCharset" or
      // "ENCODING_CHARSET" returns null. The raw map needs a cast, and only ServerProperty
      // instances are ever put into it. A null argument throws NullPointerException, because a
      // TreeMap with natural ordering rejects null keys.
      ServerProperty property =
         (ServerProperty)indexByName.get(name);
      
      // An unknown name is not treated as an error: it is logged at debug level and the caller
      // receives null, so callers have to check the result before using it.
      if (null == property) {
         LOG.debug("Unknown Server Property : " + name);
         return null;
      } else {
         return property;
      }
   }

   /**
    * @return All server properties.
    */
   public static Collection getAllProperties() {
      // Wraps the map's live values view, so callers can iterate but any add or remove throws
      // UnsupportedOperationException. Iteration follows String.compareTo order on the names,
      // where uppercase letters sort before lowercase, so "encodingCharset" comes after every
      // capitalized name, right after "ZoomXY". By the time a caller outside class initialization
      // reaches this method, every constant is already registered.
      return Collections.unmodifiableCollection(indexByName.values());
   }
}
