/*
 * Checks that ServerLocation reports a missing Client.properties as an error. It then writes the
 * file with an empty Server and resets the location, so its values are read from the file. The
 * first ConfigManager read is then expected to create a MainServerImpl in this JVM.
 */
package com.zalmelin.config;

import static com.zalmelin.ConfigFixture.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmelin.ConfigFixture;
import com.zalmelin.serverimpl.MainServerImpl;

import java.io.File;

import org.junit.Test;

/**
 * A client located by Client.properties whose Server is empty: the server runs in this JVM.
 */
public class LocalModeTest
{
  @Test
  public void propertiesFileWithNoServerGivesLocalMode() throws Exception
  {
    ConfigFixture.reset();
    final File properties = new File("Client.properties");
    properties.delete();
    final ServerLocation location = ServerLocation.getInstance();
    try
    {
      location.getServerHost();
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("Server configuration file not found", e.getMessage());
    }

    write(properties.getAbsolutePath(), "Server=\nRmiRegistryPort=1099\nRmiName=cfg\n"
        + "WebCallback=true\nWebCallbackUrl=http://localhost/cb\nWebCallbackTimeout=soon\n");
    // The location is reset after the file appears, so that the values below come from it.
    location.reset();
    assertEquals("", location.getServerHost());
    assertEquals("cfg", location.getServerName());
    assertEquals(1099, location.getServerPort());
    assertTrue(location.isWebCallback());
    assertEquals("http://localhost/cb", location.getWebCallbackUrl());
    // WebCallbackTimeout=soon is not a number, and 10 is expected instead.
    assertEquals(10, location.getWebCallbackTimeout());

    write("default/app.properties", "a=local\n");
    // No server exists yet; the read below is expected to create one in this JVM, as local mode
    // needs.
    assertNull(MainServerImpl.getInstance());
    assertEquals("local", ConfigManager.getInstance().readProperties("app").get("a"));
    assertNotNull(MainServerImpl.getInstance());
  }
}
