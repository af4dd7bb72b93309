/*
 * Checks each Config reader on the server side through ConfigManager: properties, text, HTML, SQL
 * and XML files, each with default and Custom files. setUp writes a FilesConfiguration.xml that
 * sets replaceMode false for merged, page and list. Names it leaves out, such as replaced, r and
 * swap, show replace behaviour. Custom files are named Custom, then a number or nothing, then the
 * default file's name. Custom1 is expected to be applied before Custom2.
 */
package com.zalmelin.config.readers;

import static com.zalmelin.ConfigFixture.write;
import static com.zalmelin.ConfigFixture.xml;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmelin.ConfigFixture;
import com.zalmelin.config.ConfigManager;
import com.zalmelin.properties.ServerProperties;

import java.util.Locale;
import java.util.TreeMap;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Config readers, server side, through ConfigManager.
 */
public class ReadersTest
{
  private static final String NL = System.lineSeparator();

  private final ConfigManager config = ConfigManager.getInstance();

  @BeforeClass
  public static void setUp() throws Exception
  {
    ConfigFixture.reset();
    write("default/FilesConfiguration.xml", xml("FilesConfiguration",
        "<file name='merged' replaceMode='false'/><file name='page' replaceMode='false'/><file name='list' replaceMode='false'/>"));
    ConfigManager.getInstance().setServerSide();
  }

  @Test
  public void propertiesMergeCustomFilesAndExpandReferences() throws Exception
  {
    // c and d refer to each other; the loop is expected to give a value starting with "ERROR ("
    // rather than an exception.
    final String defaults = "a=1\nb=$a$-two\nk=default\nc=$d$\nd=$c$\n";
    write("default/merged.properties", defaults);
    write("Custom2merged.properties", "k=second\n");
    write("Custom1merged.properties", "k=first\nf=$a$\n");
    write("default/replaced.properties", defaults);
    write("Custom2replaced.properties", "k=second\n");
    write("Custom1replaced.properties", "k=first\nf=1\n");

    final TreeMap merged = config.readProperties("merged");
    assertEquals("1-two", merged.get("b"));
    assertEquals("second", merged.get("k"));
    // f comes only from Custom1 yet survives Custom2 in merge mode, and its $a$ is expanded from
    // the default file.
    assertEquals("1", merged.get("f"));
    assertTrue(((String) merged.get("c")).startsWith("ERROR ("));

    final TreeMap replaced = config.readProperties("replaced");
    // In replace mode each custom file clears the map, so only Custom2's single key is left, with
    // no defaults.
    assertEquals("{k=second}", replaced.toString());
  }

  @Test
  public void textTokensFollowTheServerProperty() throws Exception
  {
    // The default tokens apply unless a customized value matches the property; NoSuchProperty has
    // no tokens at all.
    write("default/template.xml", xml("template",
        "<property name='RmiName'><default><token name='who' with='everyone'/><token name='where' with='here'/></default>"
        + "<customized value='other'><token name='who' with='nobody'/></customized>"
        + "<customized value='ade'><token name='who' with='ADE'/></customized></property>"
        + "<property name='NoSuchProperty'/>"));
    // @x@ is not registered, and "a@b @" holds lone delimiters, so all of them are expected to
    // stay as written.
    write("default/motd.txt", "@who@ @where@, @x@ a@b @\n");
    write("Custommotd.txt", "@who@\n");
    write("default/plain.txt", "@who@ @where@, @x@ a@b @\n");

    // The custom motd replaces the default whole, leaving only @who@, which becomes ADE from the
    // ade entry.
    assertEquals("ADE" + NL, config.readTextFile("motd.txt"));
    // who comes from the ade entry, while where, absent there, still comes from the default set.
    assertEquals("ADE here, @x@ a@b @" + NL, config.readTextFile("plain.txt"));
    // A value matching no customized entry gives the default tokens; the properties are cleared
    // afterwards so that later reads do not see it.
    ServerProperties.getInstance().put("RmiName", "unknown", true);
    assertEquals("everyone here, @x@ a@b @" + NL, config.readTextFile("plain.txt"));
    ServerProperties.getInstance().clear();
  }

  @Test
  public void htmlFallsBackAndTakesCustomFiles() throws Exception
  {
    write("default/help_fr.html", "fr\n");
    write("default/help_en.html", "en\n");
    write("Customhelp_en.html", "custom en\n");
    write("default/page_fr.html", "page\n");
    write("Custompage_fr.html", "more\n");

    // A file in the locale's language is used first.
    assertEquals("fr" + NL, config.readHtmlFile("help", Locale.FRANCE));
    // There is no help_de.html, so English is used, and its custom file replaces the default one.
    assertEquals("custom en" + NL, config.readHtmlFile("help", Locale.GERMANY));
    // page is in merge mode, so the custom text follows the default text.
    assertEquals("page" + NL + "more" + NL, config.readHtmlFile("page", Locale.FRANCE));
    assertEquals("Customhelp_en.html", new HtmlReader("help", Locale.GERMAN).getFile().getName());
    try
    {
      config.readHtmlFile("missing", Locale.FRANCE);
      fail();
    }
    catch (RuntimeException e)
    {
      // With no file in the locale's language or in English, the error names the full locale.
      assertTrue(e.getMessage().contains("Unable to find the template file for Locale : fr_FR"));
    }
  }

  @Test
  public void sqlSkipsCommentsAndBlankLines() throws Exception
  {
    // Lines are trimmed, and lines that are blank or start with -- after trimming are dropped.
    write("default/q.sql", "select 1\n  -- comment\n\n  select 2  \n");
    write("default/r.sql", "select 1\n");
    write("Customr.sql", "select 3\n");

    assertArrayEquals(new String[] {"select 1", "select 2"}, config.readSqlQueries("q.sql"));
    // r is not listed in FilesConfiguration, so the custom file replaces the default queries.
    assertArrayEquals(new String[] {"select 3"}, config.readSqlQueries("r.sql"));
  }

  @Test
  public void xmlIsValidatedAndMerged() throws Exception
  {
    final String dtd = "<!ELEMENT list (item*)><!ELEMENT item EMPTY><!ATTLIST item name CDATA #REQUIRED>";
    for (final String name : new String[] {"list", "swap"})
    {
      write("default/" + name + ".dtd", dtd);
      write("default/" + name + ".xml", xml("list", "<item name='a'/>").replace("list.dtd", name + ".dtd"));
      // Custom files lie in Config rather than default, so their DOCTYPE points into default/ to
      // find the DTD.
      write("Custom2" + name + ".xml", xml("list", "<item name='c'/>").replace("list.dtd", "default/" + name + ".dtd"));
      write("Custom1" + name + ".xml", xml("list", "<item name='b'/>").replace("list.dtd", "default/" + name + ".dtd"));
    }
    write("default/bad.dtd", dtd);
    // item lacks its required name attribute, so validation is expected to fail.
    write("default/bad.xml", xml("list", "<item/>").replace("list.dtd", "bad.dtd"));

    // In merge mode the children of default, Custom1 and Custom2 are joined in that order.
    assertEquals("a b c", names(config.readXmlFile("list")));
    // swap is not listed, so replace mode keeps only the last custom file's item.
    assertEquals("c", names(config.readXmlFile("swap")));
    try
    {
      config.readXmlFile("bad");
      fail();
    }
    catch (RuntimeException e)
    {
      assertTrue(e.getMessage().startsWith("Unable to read the xml file [bad]"));
    }
  }

  /**
   * Joins the name attributes of root's children in document order, separated by single spaces.
   */
  private static String names(final Element root)
  {
    final StringBuilder result = new StringBuilder();
    for (final Element item : root.getChildrenArray())
      result.append(result.length() == 0 ? "" : " ").append(item.getAttributeValue("name"));
    return result.toString();
  }
}
