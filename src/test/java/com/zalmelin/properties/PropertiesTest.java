/*
 * Checks the ServerProperties singleton and the ClientProperty catalogue. The tests cover storing
 * with and without overwrite, reading command-line arguments, bulk storing that logs missing
 * names, lookup of each constant by name, and splitting values on commas. They also check that
 * ConfigManager reads the same values once set server side. Each test empties the shared instance
 * afterwards, so values do not carry over between tests.
 */
package com.zalmelin.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalmelin.config.ConfigManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;

/**
 * Server property values and the client property catalogue.
 */
public class PropertiesTest
{
  private final ServerProperties properties = ServerProperties.getInstance();

  @After
  public void clear()
  {
    properties.clear();
  }

  @Test
  public void putKeepsOrOverwritesAndDropsUnknownNames()
  {
    // Before any put, the default value 1099 is returned.
    assertEquals("1099", properties.get(ServerProperty.REGISTRY_PORT));
    properties.put("RmiRegistryPort", "2000", false);
    // With overwrite false the first value stays, so the port is 2000 and not 3000.
    properties.put("RmiRegistryPort", "3000", false);
    // An unknown name is dropped without an error.
    properties.put("NoSuchProperty", "x", true);
    assertEquals(2000, properties.getInt(ServerProperty.REGISTRY_PORT));

    // Each argument is split at its first "=", so Encrypt gets "a=b", and "FALSE" still reads as
    // false.
    properties.putCommandLine(new String[] {"RmiRegistryPort=4000", "UseDatabase=FALSE", "Encrypt=a=b"}, true);
    assertEquals(4000, properties.getInt(ServerProperty.REGISTRY_PORT));
    assertFalse(properties.getBoolean(ServerProperty.USEDATABASE));
    assertEquals("a=b", properties.get(ServerProperty.ENCRYPT));

    ConfigManager.getInstance().setServerSide();
    assertEquals(4000, ConfigManager.getInstance().getIntProperty(ServerProperty.REGISTRY_PORT));
    assertFalse(ConfigManager.getInstance().getBooleanProperty(ServerProperty.USEDATABASE));
    assertEquals("a=b", ConfigManager.getInstance().getProperty(ServerProperty.ENCRYPT));
  }

  @Test
  public void putPropertiesReportsMissingNames()
  {
    final List<String> logged = new ArrayList<String>();
    // Catches the log messages of ServerProperties so the missing-name report can be compared.
    Logger.getLogger("com.zalmelin.properties.ServerProperties").addHandler(new Handler()
    {
      public void publish(final LogRecord record)
      {
        logged.add(record.getMessage());
      }

      public void flush()
      {
      }

      public void close()
      {
      }
    });
    final Map<String, String> values = new HashMap<String, String>();
    // Fills every property with "x", then removes RmiName so it is the one missing name and sets
    // Server to a known value.
    for (final Iterator i = ServerProperty.getAllProperties().iterator(); i.hasNext(); )
      values.put(((ServerProperty) i.next()).getName(), "x");
    values.remove("RmiName");
    values.put("Server", "host");

    properties.putProperties(values, true, true);
    assertEquals("[The following server property is missing : RmiName]", logged.toString());
    assertEquals("host", properties.get(ServerProperty.SERVER));
  }

  @Test
  public void everyConstantIsFoundByItsName() throws Exception
  {
    // Every public field has to be a ServerProperty whose name leads back to that same instance;
    // the field name is the failure message.
    for (final Field field : ServerProperty.class.getFields())
      assertSame(field.getName(), field.get(null), ServerProperty.getByName(((ServerProperty) field.get(null)).getName()));
  }

  @Test
  public void defaultRightsNameKnownRoles()
  {
    // Every role in ABSOLUTEREGISTER has to be in REGISTER too.
    assertTrue(Arrays.asList(properties.getStringArray(ServerProperty.REGISTER))
        .containsAll(Arrays.asList(properties.getStringArray(ServerProperty.ABSOLUTEREGISTER))));
  }

  @Test
  public void arraysSplitOnCommas()
  {
    // Spaces and empty entries are dropped: "a, b,,c" gives three items.
    properties.put("ModuleList", "a, b,,c", true);
    assertArrayEquals(new String[] {"a", "b", "c"}, properties.getStringArray(ServerProperty.MODULE_LIST));
    properties.put("ModuleList", "0x10, 010,3", true);
    // Numbers are read with their prefix: 0x10 is 16, and 010, with a leading zero, is 8.
    assertArrayEquals(new int[] {16, 8, 3}, properties.getIntArray(ServerProperty.MODULE_LIST));
    properties.put("ModuleList", ",,", true);
    // A value with only commas gives null, not an empty array.
    assertNull(properties.getStringArray(ServerProperty.MODULE_LIST));
    assertNull(properties.getIntArray(ServerProperty.MODULE_LIST));
  }

  @Test
  public void clientCatalogue()
  {
    // The empty string sorts first, and each name must be greater than the one before it, so the
    // catalogue is strictly ordered and has no repeated names.
    String previous = "";
    for (final Object property : ClientProperty.getClientProperties())
    {
      assertTrue(previous.compareTo(((ClientProperty) property).getName()) < 0);
      previous = ((ClientProperty) property).getName();
    }

    final ClientProperty engine = ClientProperty.getClientPropertyByName("EngineConfiguration");
    assertSame(ClientProperty.ENGINE_CONFIGURATION, engine);
    assertEquals(Integer.class, engine.getType());
    assertTrue(engine.isExpert() && engine.isXml() && !engine.isRootOnly() && !engine.isChoice());
    assertNull(ClientProperty.getClientPropertyByName("NoSuchProperty"));
    assertArrayEquals(new String[] {"0", "1", "2", "3"},
        ClientProperty.getClientPropertyByName("OptionDeleteParticipantStudent").getChoices());
  }
}
