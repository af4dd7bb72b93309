/*
 * Runs a client in this JVM against MainServerImpl started in a JVM of its own. startServer seeds
 * Config/default and writes Client.properties naming a free registry port. It passes the server
 * its properties as Name=value arguments, among them a public key and the signature
 * ConfigFixture.sign makes over Modules.xml. Every test reads through the one ConfigManager
 * singleton, so they share its cache and the server process. restartedServerIsReachedAgain
 * replaces the static server, and that new process is the one stopServer later stops.
 */
package com.zalmelin.config;

import static com.zalmelin.ConfigFixture.write;
import static com.zalmelin.ConfigFixture.xml;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalmelin.ConfigFixture;
import com.zalmelin.modules.Modules;
import com.zalmelin.properties.ServerProperty;

import java.io.File;
import java.net.Socket;
import java.rmi.MarshalException;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A client in this JVM, located by Client.properties, and the server started in a JVM of its own.
 */
public class ClientServerTest
{
  /**
   * Text written with "\n" is expected back ending in the platform line separator, as the
   * text-file assertions show.
   */
  private static final String NL = System.lineSeparator();

  /**
   * Kept so that restartedServerIsReachedAgain can start the server again with the same ports and
   * name.
   */
  private static String[] serverArgs;
  /**
   * The RmiServerPort given to the server; serverAnswersEveryRequest opens a socket to it to check
   * that the exported objects listen there.
   */
  private static int serverPort;
  private static Process server;

  private final ConfigManager config = ConfigManager.getInstance();

  @BeforeClass
  public static void startServer() throws Exception
  {
    ConfigFixture.reset();
    write("default/app.properties", "a=1\nb=$a$2\n");
    write("default/motd.txt", "hello\n");
    write("default/help_en.html", "help\n");
    write("default/q.sql", "select 1\n");
    write("default/Keywords_en.properties", "hello=Hello\n");
    final KeyPair keys = ConfigFixture.keyPair();
    // The signature is made over this file's parsed root, so the file must stay as written once
    // SignModules is computed from it.
    final File modules = write("default/Modules.xml", xml("Modules", "<module name='engine' info='Engine'/>"));

    final int port = ConfigFixture.freePort();
    serverPort = ConfigFixture.freePort();
    // Written in the working folder, beside Config rather than inside it, and giving the registry
    // port but not the object port.
    write(new File("Client.properties").getAbsolutePath(), "Server=localhost\nRmiRegistryPort=" + port + "\nRmiName=cfg\n");
    serverArgs = new String[] {"RmiRegistryPort=" + port, "RmiServerPort=" + serverPort, "RmiName=cfg", "Encrypt=secret", "ModuleList=engine,api",
        "SignKey=" + ConfigFixture.hex(keys.getPublic().getEncoded()), "SignModules=" + ConfigFixture.sign(modules, keys)};
    server = ConfigFixture.startServer(serverArgs);
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    ConfigFixture.stop(server);
  }

  @Test
  public void serverAnswersEveryRequest() throws Exception
  {
    // b=$a$2 expands the reference to a, so 12 is expected.
    assertEquals("12", config.readProperties("app").get("b"));
    assertEquals("hello" + NL, config.readTextFile("motd.txt"));
    // Only help_en.html exists, so the French request is expected to fall back to English.
    assertEquals("help" + NL, config.readHtmlFile("help", Locale.FRENCH));
    assertArrayEquals(new String[] {"select 1"}, config.readSqlQueries("q.sql"));
    assertEquals("Engine", config.readXmlFile("Modules").getChild("module").getAttributeValue("info"));

    final TreeMap<String, String> custom = new TreeMap<String, String>();
    custom.put("bye", "Bye");
    config.writeCustomKeywords(custom, "Keywords", Locale.ENGLISH);
    assertEquals(custom, config.readCustomKeywords("Keywords", Locale.ENGLISH));
    // The custom keyword is merged over the defaults, and the TreeMap keeps keys sorted, so bye
    // comes before hello.
    assertEquals("{bye=Bye, hello=Hello}", config.readKeywords("Keywords", Locale.ENGLISH).toString());
    assertEquals(Arrays.asList("en"), config.getLanguages());

    assertEquals("secret", config.getProperty(ServerProperty.ENCRYPT));
    // ModuleList names two modules, engine and api, and both are expected.
    assertEquals(2, config.getModules().length);
    assertEquals("Engine", Modules.ENGINE.getInfo());
    // The connection succeeds only if something listens on the RmiServerPort passed to the server.
    new Socket("localhost", serverPort).close();
  }

  @Test(expected = MarshalException.class)
  public void keywordsThatCannotBeSentAreNotReportedWritten() throws Exception
  {
    // A lambda comparator is not Serializable, so sending this TreeMap to the server fails with
    // MarshalException before anything is written.
    final TreeMap<String, String> custom = new TreeMap<String, String>((a, b) -> a.compareTo(b));
    custom.put("bye", "Bye");
    config.writeCustomKeywords(custom, "Keywords", Locale.ENGLISH);
  }

  @Test
  public void clientCachesUntilReset() throws Exception
  {
    write("default/cached.txt", "one\n");
    assertEquals("one" + NL, config.readTextFile("cached.txt"));
    // The second write is not seen until resetCache, which shows that the client keeps the first
    // answer.
    write("default/cached.txt", "two\n");
    assertEquals("one" + NL, config.readTextFile("cached.txt"));
    config.resetCache();
    assertEquals("two" + NL, config.readTextFile("cached.txt"));
  }

  @Test
  public void restartedServerIsReachedAgain() throws Exception
  {
    assertEquals("secret", config.getProperty(ServerProperty.ENCRYPT));
    // The client's ConfigManager is kept; the read after the restart must reach the new process
    // bound under the same name and port.
    ConfigFixture.stop(server);
    server = ConfigFixture.startServer(serverArgs);
    assertEquals("hello" + NL, config.readTextFile("motd.txt"));
  }
}
