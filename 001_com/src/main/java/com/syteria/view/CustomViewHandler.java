/*
 * Picks out the views declared under one named activity-page of an XML document and turns each
 * into a CustomView appended to the caller's list. startElement enters the page when its name
 * attribute matches, creates a CustomView for each activity-view and empties the text buffer at
 * each property element. characters collects text only while inside that page. endElement copies
 * the buffered text into the matching property and adds the finished view to the list.
 * inTargetPage, currentView and text are shared by these callbacks, which rely on the parser
 * calling them in document order.
 */
package com.syteria.view;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustomViewHandler extends DefaultHandler {
    private CustomView currentView;
    private String elementName;
    private String pageName;
    private StringBuffer text;
    /**
     * Owned by the caller and appended to in place. It is never cleared here, so views from
     * earlier parses stay in it.
     */
    private List<CustomView> views;
    private boolean inTargetPage = false;

    /**
     * pageName must not be null, because startElement calls equalsIgnoreCase on it. A missing name
     * attribute simply fails to match.
     */
    private CustomViewHandler(List<CustomView> list, String str) {
        this.views = list;
        this.pageName = str;
        this.text = new StringBuffer();
    }

    /**
     * Everything inside the page is appended, including whitespace between tags. The buffer is
     * emptied at each property's start tag, so a property gets only the text read since then: for
     * example, a src element containing icon leaves "icon".
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] cArr, int i, int i2) throws SAXException {
        if (this.inTargetPage) {
            this.text.append(cArr, i, i2);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String str, String str2, String str3) throws SAXException {
        // Matching uses the local name (str2), so a parser that reports an empty local name
        // matches no element here.
        this.elementName = str2;
        // Closing the page turns collection off before the property chain below, so the page's own
        // end tag sets no property.
        if ("activity-page".equalsIgnoreCase(this.elementName)) {
            this.inTargetPage = false;
        } else if ("activity-view".equalsIgnoreCase(this.elementName) && this.inTargetPage) {
            this.views.add(this.currentView);
        }
        // Property elements must sit inside an activity-view. Before the first one in the page,
        // currentView is still null; after one closes, its properties would go into the view
        // already added to the list.
        if (this.inTargetPage) {
            if ("backgroundColor".equalsIgnoreCase(this.elementName)) {
                this.currentView.setBackgroundColor(this.text.toString());
            } else if ("backgroundDrawable".equalsIgnoreCase(this.elementName)) {
                this.currentView.setBackgroundDrawable(this.text.toString());
            } else if ("backgroundDrawableMulti".equalsIgnoreCase(this.elementName)) {
                this.currentView.setBackgroundDrawableMulti(this.text.toString());
            } else if ("backgroundDrawableSrc".equalsIgnoreCase(this.elementName)) {
                this.currentView.setBackgroundDrawableSrc(this.text.toString());
            } else if ("backgroundDrawableSrcOver".equalsIgnoreCase(this.elementName)) {
                this.currentView.setBackgroundDrawableSrcOver(this.text.toString());
            } else if ("scrollbarThumbVertical".equalsIgnoreCase(this.elementName)) {
                this.currentView.setScrollbarThumbVertical(this.text.toString());
            } else if ("src".equalsIgnoreCase(this.elementName)) {
                this.currentView.setSrc(this.text.toString());
            } else if ("srcMulti".equalsIgnoreCase(this.elementName)) {
                this.currentView.setSrcMulti(this.text.toString());
            } else if ("srcSrc".equalsIgnoreCase(this.elementName)) {
                this.currentView.setSrcSrc(this.text.toString());
            } else if ("textColor".equalsIgnoreCase(this.elementName)) {
                this.currentView.setTextColor(this.text.toString());
            } else if ("textColorHint".equalsIgnoreCase(this.elementName)) {
                this.currentView.setTextColorHint(this.text.toString());
            } else if ("textColorLink".equalsIgnoreCase(this.elementName)) {
                this.currentView.setTextColorLink(this.text.toString());
            } else if ("cacheColorHint".equalsIgnoreCase(this.elementName)) {
                this.currentView.setCacheColorHint(this.text.toString());
            } else if ("listSelector".equalsIgnoreCase(this.elementName)) {
                this.currentView.setListSelector(this.text.toString());
            } else if ("divider".equalsIgnoreCase(this.elementName)) {
                this.currentView.setDivider(this.text.toString());
            } else if ("childDivider".equalsIgnoreCase(this.elementName)) {
                this.currentView.setChildDivider(this.text.toString());
            } else if ("textSizeLarge".equalsIgnoreCase(this.elementName)) {
                // Float.valueOf throws NumberFormatException on text that is not a number, and it
                // propagates out of the parse.
                this.currentView.setTextSizeLarge(Float.valueOf(this.text.toString()).floatValue());
            } else if ("textSizeNormal".equalsIgnoreCase(this.elementName)) {
                this.currentView.setTextSizeNormal(Float.valueOf(this.text.toString()).floatValue());
            } else if ("textSizeSmall".equalsIgnoreCase(this.elementName)) {
                this.currentView.setTextSizeSmall(Float.valueOf(this.text.toString()).floatValue());
            } else if ("srcNormalMulti".equalsIgnoreCase(this.elementName)) {
                this.currentView.setSrcNormalMulti(this.text.toString());
            } else if ("srcPressedMulti".equalsIgnoreCase(this.elementName)) {
                this.currentView.setSrcPressedMulti(this.text.toString());
            }
        }
        this.elementName = "";
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    /**
     * Any page with a matching name, in any letter case, turns collection on, so repeated pages
     * with that name all add their views.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        this.elementName = str2;
        // A non-matching page leaves inTargetPage unchanged; it becomes false only at an
        // activity-page end tag.
        if ("activity-page".equalsIgnoreCase(this.elementName)) {
            String value = attributes.getValue("name");
            if (this.pageName.equalsIgnoreCase(value)) {
                this.inTargetPage = true;
            }
        } else if ("activity-view".equalsIgnoreCase(this.elementName)) {
            if (this.inTargetPage) {
                this.currentView = new CustomView();
                this.currentView.setId(attributes.getValue("id"));
            }
        } else if (("backgroundColor".equalsIgnoreCase(this.elementName)
                || "backgroundDrawable".equalsIgnoreCase(this.elementName)
                || "backgroundDrawableMulti".equalsIgnoreCase(this.elementName)
                || "backgroundDrawableSrc".equalsIgnoreCase(this.elementName)
                || "backgroundDrawableSrcOver".equalsIgnoreCase(this.elementName)
                || "scrollbarThumbVertical".equalsIgnoreCase(this.elementName)
                || "src".equalsIgnoreCase(this.elementName)
                || "srcMulti".equalsIgnoreCase(this.elementName)
                || "srcSrc".equalsIgnoreCase(this.elementName)
                || "textColor".equalsIgnoreCase(this.elementName)
                || "textColorHint".equalsIgnoreCase(this.elementName)
                || "textColorLink".equalsIgnoreCase(this.elementName)
                || "cacheColorHint".equalsIgnoreCase(this.elementName)
                || "listSelector".equalsIgnoreCase(this.elementName)
                || "divider".equalsIgnoreCase(this.elementName)
                || "childDivider".equalsIgnoreCase(this.elementName)
                || "textSizeLarge".equalsIgnoreCase(this.elementName)
                || "textSizeNormal".equalsIgnoreCase(this.elementName)
                || "textSizeSmall".equalsIgnoreCase(this.elementName)
                || "srcNormalMulti".equalsIgnoreCase(this.elementName)
                || "srcPressedMulti".equalsIgnoreCase(this.elementName)) && this.inTargetPage) {
            // setLength(0) reuses the one buffer instead of allocating one per property.
            this.text.setLength(0);
        }
    }
}
