/*
 * SAX handler that reads a skin description XML into SkinHashMap's static state. Header elements
 * (skinversion, skinname, skinid, iconname, skindefaultcolor) copy their data attribute into
 * static fields. Within an item, the skintypename, type, mode and what elements set the current
 * name, type, mode and attribute pairs. The closing item tag then stores these as one skinSrcInfo
 * under that name and resets them, so the child elements must come before the item's end tag.
 */
package com.tencent.mobileqq.skin;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SkinHandler extends DefaultHandler {
    private final String skinVersionTag = "skinversion";
    private final String skinNameTag = "skinname";
    private final String defaultColorTag = "skindefaultcolor";
    private final String skinIdTag = "skinid";
    private final String iconNameTag = "iconname";
    private final String itemTag = "item";
    private final String skinTypeNameTag = "skintypename";
    private final String typeTag = "type";
    private final String modeTag = "mode";
    private final String whatTag = "what";
    HashMap<String, Object> resourceAttrs = new HashMap();
    /**
     * This is the shared static map, so parsed entries add to whatever an earlier parse left
     * unless SkinHashMap was cleared first, and a repeated name replaces its entry.
     */
    private HashMap<Object, Object> skinResourceMap = SkinHashMap.getSkinResourceMap();
    private int skinType = -1;
    private int skinMode = -1;
    private String currentName = "";

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void startElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        String value = attributes.getValue("data");
        if (str2.equals("skinversion")) {
            SkinHashMap.skinversion = value;
        } else if (str2.equals("skinname")) {
            SkinHashMap.skinName = value;
        } else if (str2.equals("skinid")) {
            SkinHashMap.skinId = value;
        } else if (str2.equals("iconname")) {
            SkinHashMap.skinIconName = value;
        } else if (str2.equals("skindefaultcolor")) {
            SkinHashMap.defaultColor = value;
        }
        if (str2.equals("skintypename")) {
            this.currentName = value;
        } else if (str2.equals("type")) {
            // Integer.parseInt throws NumberFormatException when data is absent or is not a
            // number, which ends the parse.
            this.skinType = Integer.parseInt(value);
        } else if (str2.equals("mode")) {
            this.skinMode = Integer.parseInt(value);
        } else if (str2.equals("what")) {
            // The limit of -1 keeps empty fields. Fields alternate key and value, so "a|1|b|2"
            // gives a→1 and b→2, and an odd trailing key is dropped.
            String[] strArr = value.split("\\|", -1);
            for (int i = 0; i + 1 < strArr.length; i += 2) {
                this.resourceAttrs.put(strArr[i], strArr[i + 1]);
            }
        }
    }

    @Override
    public void endElement(String str, String str2, String str3) throws SAXException {
        if (str2.equals("item")) {
            this.skinResourceMap.put(this.currentName, new skinSrcInfo(this.currentName, this.resourceAttrs, this.skinType, this.skinMode));
            this.skinType = -1;
            this.skinMode = 1;
            this.currentName = "";
            this.resourceAttrs.clear();
        }
    }

    @Override
    public void characters(char[] cArr, int i, int i2) {
    }
}
