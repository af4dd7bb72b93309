/*
 * Checks a client that finds its server only from command-line Name=value arguments, with
 * Client.properties deleted and com.zalmelin.debug set. A server with a free registry port runs in
 * its own JVM. The test gives ServerLocation incomplete and then complete arguments, and reads
 * through ConfigManager. Each rewritten file is expected to be seen at once, because nothing is
 * cached.
 */
package com.zalmelin.config;

import static com.zalmelin.ConfigFixture.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmelin.ConfigFixture;
import com.zalmelin.properties.ServerProperty;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A client located by its command line, with no properties file, in debug mode (no cache).
 */
public class CommandLineClientTest
{
  private static Process server;
  private static int port;

  @BeforeClass
  public static void startServer() throws Exception
  {
    // Set before any reading so that the client runs without a cache, which the two motd reads
    // rely on.
    System.setProperty("com.zalmelin.debug", "true");
    ConfigFixture.reset();
    new File("Client.properties").delete();
    port = ConfigFixture.freePort();
    server = ConfigFixture.startServer("RmiRegistryPort=" + port, "RmiServerPort=" + ConfigFixture.freePort(), "RmiName=cfg", "Encrypt=secret");
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    ConfigFixture.stop(server);
  }

  @Test
  public void commandLineLocatesTheServer() throws Exception
  {
    final ServerLocation location = ServerLocation.getInstance();
    location.parseCommandLine(new String[] {"Server=localhost", "RmiRegistryPort=" + port});
    try
    {
      // Without RmiName the arguments are incomplete, and the failure is expected to carry the
      // same message as a missing file.
      location.getServerName();
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("Server configuration file not found", e.getMessage());
    }

    // A second call with the full set is expected to give every value, the web callback ones
    // included.
    location.parseCommandLine(new String[] {"Server=localhost", "RmiRegistryPort=" + port, "RmiName=cfg",
        "WebCallback=true", "WebCallbackUrl=http://localhost/cb", "WebCallbackTimeout=5"});
    assertEquals("localhost", location.getServerHost());
    assertEquals("cfg", location.getServerName());
    assertEquals(port, location.getServerPort());
    assertTrue(location.isWebCallback());
    assertEquals("http://localhost/cb", location.getWebCallbackUrl());
    assertEquals(5, location.getWebCallbackTimeout());

    final ConfigManager config = ConfigManager.getInstance();
    assertEquals("secret", config.getProperty(ServerProperty.ENCRYPT));
    write("default/motd.txt", "one\n");
    assertEquals("one" + System.lineSeparator(), config.readTextFile("motd.txt"));
    write("default/motd.txt", "two\n");
    // Read again with no resetCache: in debug mode the new text must come back.
    assertEquals("two" + System.lineSeparator(), config.readTextFile("motd.txt"));
  }
}
