/*
 * Feeds skin XML through a SAX parser with SkinHandler and reads the result back from SkinHashMap
 * and SkinEngine, which hold it in static fields. Each item names a skin type, and its what value
 * is a |-separated list of keys alternating with values. Colour values come back as numbers and
 * other values as text.
 */
package com.tencent.mobileqq.skin;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class SkinHandlerTest
{
    private static void parse(String xml) throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is switched on in the parser, although the skin XML declares no
        // namespaces.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new SkinHandler());
    }

    @Test
    public void aSkinFileGivesColoursAsNumbersAndOtherValuesAsText() throws Exception
    {
        String xml = "<skin><skinid data=\"blue\"/>"
                + "<item><skintypename data=\"tab_item_text_color\"/><type data=\"2\"/><mode data=\"1\"/>"
                + "<what data=\"textColor|0xFF1E6FB8|background|tab_bg.png\"/></item>"
                + "<item><skintypename data=\"title\"/><type data=\"0\"/><mode data=\"20\"/>"
                + "<what data=\"background|1-0-0-0-0-0-1-0-0-0-0-0-1-0-0-0-0-0-1-0\"/></item></skin>";
        parse(xml);

        assertEquals("blue", SkinHashMap.skinId);
        // The int literal boxes to an Integer, so getSkinData must give an Integer with the same
        // bits, not a Long or text; 0xFF1E6FB8 is negative as an int.
        assertEquals(0xFF1E6FB8, SkinEngine.getSkinData("tab_item_text_color", "textColor"));
        assertEquals("tab_bg.png", SkinEngine.getSkinData("tab_item_text_color", "background"));
        skinSrcInfo title = (skinSrcInfo) SkinHashMap.getResource("title");
        // The mode value 20 comes back as the filter type.
        assertEquals(20, title.getFilterType());
        // The dashed background value stays one whole string; only | splits the list.
        assertEquals("1-0-0-0-0-0-1-0-0-0-0-0-1-0-0-0-0-0-1-0", title.get("background"));
    }

    @Test
    public void aKeyWithAnEmptyValueAtTheEndLeavesTheRestOfTheSkinRead() throws Exception
    {
        String xml = "<skin><skinid data=\"green\"/>"
                + "<item><skintypename data=\"tab_item_text_color\"/><type data=\"2\"/><mode data=\"1\"/>"
                + "<what data=\"textColor|0xFF2E8B57|background|\"/></item>"
                + "<item><skintypename data=\"title\"/><type data=\"1\"/><mode data=\"0\"/>"
                + "<what data=\"background|title_bg.png\"/></item></skin>";
        parse(xml);

        // The colour before the empty key still comes out as a number.
        assertEquals(0xFF2E8B57, SkinEngine.getSkinData("tab_item_text_color", "textColor"));
        assertEquals("title_bg.png", ((skinSrcInfo) SkinHashMap.getResource("title")).get("background"));
    }
}
