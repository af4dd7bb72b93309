/*
 * Checks, on the server side, which modules end up active from the ModuleList and
 * ActivatedModuleList properties, and that module info and fields are read from a signed
 * Modules.xml. The modules helper writes both lists into the shared ServerProperties instance and
 * then resets ConfigManager so the lists are read again. The signed test writes files through
 * ConfigFixture and stores a hex public key and one signature per file. It expects reads to
 * succeed, then to fail once a signature, the file content or the key no longer matches.
 */
package com.zalmelin.modules;

import static com.zalmelin.ConfigFixture.hex;
import static com.zalmelin.ConfigFixture.sign;
import static com.zalmelin.ConfigFixture.write;
import static com.zalmelin.ConfigFixture.xml;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmelin.ConfigFixture;
import com.zalmelin.config.ConfigManager;
import com.zalmelin.config.readers.XmlReader;
import com.zalmelin.properties.ServerProperties;

import java.io.File;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Activated modules, and module info from the signed Modules.xml, server side.
 */
public class ModulesTest
{
  /**
   * Engine has two fields and web and api have none; later "Api" is replaced with "All" to change
   * the file after it was signed.
   */
  private static final String MODULES = "<module name='engine' info='Engine'><field name='speed'/><field name='size'/></module>"
      + "<module name='web' info='Web'/><module name='api' info='Api'/>";

  private final ConfigManager config = ConfigManager.getInstance();
  private final ServerProperties properties = ServerProperties.getInstance();

  @BeforeClass
  public static void setUp() throws Exception
  {
    // Runs once per class, so ConfigManager stays server side for every test, and each test is
    // then reset by clear.
    ConfigFixture.reset();
    ConfigManager.getInstance().setServerSide();
  }

  @After
  public void clear()
  {
    properties.clear();
    config.reset();
  }

  private Set<String> modules(final String moduleList, final String activatedModuleList)
  {
    properties.put("ModuleList", moduleList, true);
    properties.put("ActivatedModuleList", activatedModuleList, true);
    // Without this reset, getModules would still return modules worked out from the lists of the
    // previous call.
    config.reset();
    final Set<String> names = new HashSet<String>();
    for (final Modules module : config.getModules())
      names.add(module.getName());
    return names;
  }

  @Test
  public void activatedModulesAreInBothLists()
  {
    // "all,!web" turns on everything but web; crossed with engine,web,api this leaves engine and
    // api.
    assertEquals(new HashSet<String>(Arrays.asList("engine", "api")), modules("engine,web,api", "all,!web"));
    assertTrue(config.hasModule(Modules.API) && config.hasModule("engine") && !config.hasModule("web"));
    // Web is off and api is on, yet the test expects true, so the array form passes when at least
    // one name is active.
    assertTrue(config.hasModule(new String[] {"web", "api"}));

    // Lists may be split by ";" or a space as well as by commas; "all" counts every module except
    // pac and is not itself a name.
    final Set<String> all = modules("all;pac", "all");
    assertEquals(Modules.getAllModules().length - 1, all.size());
    assertTrue(all.contains("VCalendar") && !all.contains("pac") && !all.contains("all"));
    // Pac is only active when it is named outright next to "all".
    assertTrue(modules("all pac", "all,pac").contains("pac"));

    // Names match whatever their case, so VCALENDAR and vcalendar give the VCalendar module.
    modules("VCALENDAR", "vcalendar");
    assertTrue(config.hasModule(Modules.VCALENDAR) && config.hasModule("VCalendar"));

    // With both lists cleared, no module is active.
    properties.clear();
    config.reset();
    assertEquals(0, config.getModules().length);
  }

  @Test
  public void signedModulesGiveInfoAndFields() throws Exception
  {
    final KeyPair keys = ConfigFixture.keyPair();
    final File modules = write("default/Modules.xml", xml("Modules", MODULES));
    write("default/AllowedPages.dtd", "<!ELEMENT AllowedPages (page*)><!ELEMENT page EMPTY><!ATTLIST page name CDATA #REQUIRED>");
    final File pages = write("default/AllowedPages.xml", xml("AllowedPages", "<page name='a.jsp'/>"));
    properties.put("SignKey", hex(keys.getPublic().getEncoded()), true);
    properties.put("SignModules", sign(modules, keys), true);
    properties.put("SignJsp", sign(pages, keys), true);

    assertEquals("Engine", Modules.ENGINE.getInfo());
    assertArrayEquals(new String[] {"speed", "size"}, Modules.ENGINE.getFields());
    // Ldap has no entry in Modules.xml, so it gets an empty info and no fields.
    assertEquals("", Modules.LDAP.getInfo());
    assertEquals(0, Modules.LDAP.getFields().length);
    final Modules[] sorted = {Modules.WEB, Modules.ENGINE, Modules.LDAP, Modules.API};
    // Ordered by info: Ldap's empty info comes first, then Api, Engine and Web in alphabetical
    // order.
    Arrays.sort(sorted, new ModulesInfoComparator());
    assertArrayEquals(new Modules[] {Modules.LDAP, Modules.API, Modules.ENGINE, Modules.WEB}, sorted);
    assertEquals("a.jsp", new XmlReader("AllowedPages").read().getChild("page").getAttributeValue("name"));

    // SignJsp now holds the signature of Modules.xml, so the AllowedPages check must fail.
    properties.put("SignJsp", sign(modules, keys), true);
    refused("AllowedPages", "Invalid file signature for: AllowedPages");
    write("default/Modules.xml", xml("Modules", MODULES.replace("Api", "All")));
    refused("Modules", "Invalid file signature for: Modules");
    properties.put("SignKey", "", true);
    refused("Modules", "Impossible to verify file signature");
  }

  /**
   * The AssertionError from fail() is not a RuntimeException, so a read that succeeds still fails
   * the test.
   */
  private static void refused(final String name, final String message)
  {
    try
    {
      new XmlReader(name).read();
      fail();
    }
    catch (RuntimeException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith(message));
    }
  }
}
