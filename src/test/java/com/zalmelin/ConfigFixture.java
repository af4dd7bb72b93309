package com.zalmelin;

import com.zalmelin.fastxml.XmlWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.input.SAXBuilder;

/**
 * The tests' Config folder (the parent of Surefire's working folder), the server they start, and
 * the signing that a deployer does.
 */
public final class ConfigFixture
{
  public static final File CONFIG = new File("../Config").getAbsoluteFile();
  public static final File DEFAULT = new File(CONFIG, "default");

  private ConfigFixture()
  {
  }

  /**
   * A Config folder holding only the shipped default files.
   */
  public static void reset() throws IOException
  {
    delete(CONFIG);
    DEFAULT.mkdirs();
    for (final File file : new File(System.getProperty("basedir"), "Config/default").listFiles())
      Files.copy(file.toPath(), new File(DEFAULT, file.getName()).toPath());
  }

  private static void delete(final File file)
  {
    if (file.isDirectory())
      for (final File child : file.listFiles())
        delete(child);
    file.delete();
  }

  /**
   * Writes a file below Config, or anywhere else for an absolute path.
   */
  public static File write(final String path, final String text) throws IOException
  {
    final File file = new File(path).isAbsolute() ? new File(path) : new File(CONFIG, path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  public static String xml(final String root, final String body)
  {
    return "<?xml version=\"1.0\"?>\n<!DOCTYPE " + root + " SYSTEM \"" + root + ".dtd\">\n<" + root + ">" + body + "</" + root + ">\n";
  }

  public static int freePort() throws IOException
  {
    try (ServerSocket socket = new ServerSocket(0))
    {
      return socket.getLocalPort();
    }
  }

  /**
   * Starts MainServerImpl in a JVM of its own, working in a folder beside Config, and waits until
   * it is bound.
   */
  public static Process startServer(final String... args) throws IOException
  {
    final File folder = new File(CONFIG.getParentFile(), "server");
    folder.mkdirs();
    final List<String> command = new ArrayList<String>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "--add-exports", "java.base/sun.security.action=ALL-UNNAMED", "-Djava.rmi.server.hostname=localhost",
        "-cp", new File(System.getProperty("basedir"), "target/classes").getPath(),
        "com.zalmelin.serverimpl.MainServerImpl"));
    command.addAll(Arrays.asList(args));

    final Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
    final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
    String line;
    while (null != (line = out.readLine()))
      if (line.contains("ready"))
      {
        new Thread(() -> { try { while (null != out.readLine()); } catch (IOException e) { } }).start();
        return process;
      }
    throw new IOException("The server did not start");
  }

  public static void stop(final Process process) throws InterruptedException
  {
    process.destroy();
    process.waitFor();
  }

  /**
   * A 1024-bit DSA key pair: Java 17 refuses SHA1withDSA with a larger key.
   */
  public static KeyPair keyPair() throws Exception
  {
    final KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
    generator.initialize(1024);
    return generator.generateKeyPair();
  }

  /**
   * The SHA1withDSA signature, in hex, of the bytes XmlWriter writes for the file's root.
   */
  public static String sign(final File file, final KeyPair keys) throws Exception
  {
    final ByteArrayOutputStream data = new ByteArrayOutputStream();
    final XmlWriter writer = new XmlWriter(data, true);
    writer.outputXML(new SAXBuilder(true).build(file).getRootElement());
    writer.close();

    final Signature signature = Signature.getInstance("SHA1withDSA");
    signature.initSign(keys.getPrivate());
    signature.update(data.toByteArray());
    return hex(signature.sign());
  }

  public static String hex(final byte[] bytes)
  {
    final StringBuilder result = new StringBuilder();
    for (final byte b : bytes)
      result.append(String.format("%02x", b));
    return result.toString();
  }
}
