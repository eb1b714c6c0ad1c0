/*
 * Turns reply-text XML into CrmReplyGroupText objects through SAX callbacks. A group element opens
 * a new group named by its name attribute. Item text builds up in a shared buffer and is added to
 * the open group when the item closes. The group is appended to the result list when it closes.
 * State carries over between callbacks, so one instance serves one parse, and getGroups is read
 * after parsing ends.
 */
package com.tencent.bmqq.app;

import android.text.TextUtils;

import com.tencent.bmqq.data.CrmReplyGroupText;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FastReplyManager$FastReplyTextXmlParseHandler extends DefaultHandler {
	private List groups = null;
	private CrmReplyGroupText currentGroup = null;

	private String currentTag;
	StringBuilder stringBuilder;
	public FastReplyManager$FastReplyTextXmlParseHandler() {
		groups = null;
		currentGroup = null;
		stringBuilder = new StringBuilder();
		groups = new ArrayList();
	}

	// external entities are never loaded; they resolve to empty content
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if ("group".equals(localName)) {
			if (attributes != null) {
				String name = attributes.getValue("name");
				currentGroup = new CrmReplyGroupText(name);
			}
		} else if ("item".equals(localName)) {
			currentTag = "item";
		}
	}

	public void characters(char ch[], int start, int length) {
		// Text is kept only inside an item of an open group, and it is appended rather than
		// assigned because SAX may deliver one text node in several chunks.
		if ("item".equals(currentTag) && currentGroup != null) {
			String items = new String(ch, start, length);
			stringBuilder.append(items);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if ("group".equals(localName)) {
			groups.add(currentGroup);
			currentGroup = null;
		} else {
			if ("item".equals(localName) && currentGroup != null) {
				String item = stringBuilder.toString();
				if (!TextUtils.isEmpty(item))
					currentGroup.addItem(item);
				// Emptying the buffer here stops one item's text from running into the next.
				stringBuilder.delete(0, stringBuilder.length());
				currentTag = null;
			}
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	public List getGroups() {
		return groups;
	}
	
}
