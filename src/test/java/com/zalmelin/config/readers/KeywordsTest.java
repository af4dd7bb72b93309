/*
 * Checks keywords read on the server side through ConfigManager. It covers template tokens from
 * template.xml, references between keys, custom overrides and the fall-back to English. It also
 * checks that written custom keywords read back unchanged. setUp seeds Config once, so the custom
 * French file written by the first test stays for the rest of the class.
 */
package com.zalmelin.config.readers;

import static com.zalmelin.ConfigFixture.write;
import static com.zalmelin.ConfigFixture.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmelin.ConfigFixture;
import com.zalmelin.config.ConfigManager;

import java.util.Arrays;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Keywords, server side, through ConfigManager, with the shipped FilesConfiguration.
 */
public class KeywordsTest
{
  private final ConfigManager config = ConfigManager.getInstance();

  @BeforeClass
  public static void setUp() throws Exception
  {
    ConfigFixture.reset();
    // who is a default token of the RmiName property, so @who@ becomes ADE in default and custom
    // keyword files alike.
    write("default/template.xml", xml("template",
        "<property name='RmiName'><default><token name='who' with='ADE'/></default></property>"));
    write("default/Keywords_fr.properties", "hello=Bonjour @who@\nbye=Au revoir\nboth=$hello$, $bye$\n");
    write("default/Keywords_en.properties", "hello=Hello\n");
    write("default/Other_de.properties", "x=y\n");
    write("default/Other_fr.properties", "x=y\n");
    write("default/Client.properties", "x=y\n");
    // The custom file lies in Config itself, named Custom followed by the keyword file's name.
    write("CustomKeywords_fr.properties", "bye=Salut @who@\n");
    ConfigManager.getInstance().setServerSide();
  }

  @Test
  public void customKeywordsMergeAndReadBack() throws Exception
  {
    // both refers to hello and bye, and bye comes from the custom file, so references are expanded
    // after merging.
    assertEquals("Bonjour ADE, Salut ADE", config.readKeywords("Keywords", Locale.FRENCH).get("both"));
    // There is no Keywords_de.properties, so the English file is read.
    assertEquals("{hello=Hello}", config.readKeywords("Keywords", Locale.GERMAN).toString());
    assertTrue(config.readCustomKeywords("Keywords", Locale.ENGLISH).isEmpty());

    final TreeMap<String, String> custom = new TreeMap<String, String>();
    // Non-ASCII letters, '=', a backslash and a line break check the escaping and the UTF-8 round
    // trip.
    custom.put("bye", "À bientôt = \\ \nfin");
    custom.put("new", " x ");
    config.writeCustomKeywords(custom, "Keywords", Locale.FRENCH);

    assertEquals(custom, config.readCustomKeywords("Keywords", Locale.FRENCH));
    final TreeMap french = config.readKeywords("Keywords", Locale.FRENCH);
    assertEquals("Bonjour ADE, À bientôt = \\ \nfin", french.get("both"));
    assertEquals(" x ", french.get("new"));
  }

  @Test
  public void languagesAreListedOnceSorted()
  {
    // de and fr come from the Other files and en from Keywords; fr appears twice but is listed
    // once, and Client.properties has no _xx part.
    assertEquals(Arrays.asList("de", "en", "fr"), config.getLanguages());
  }
}
