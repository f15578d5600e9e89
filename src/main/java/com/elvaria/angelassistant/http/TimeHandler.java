/*
 * SAX handler that keeps non-blank character data seen while the most recently opened element is
 * named timezoneId. getForeigntime returns that text, or null if none was found.
 */
package com.elvaria.angelassistant.http;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TimeHandler extends DefaultHandler{
	private String foreigntime;
	private String currentElementName = "";

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		currentElementName = localName;
	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String textContent = new String(ch, start, length);

		// localName is empty unless the parser is namespace-aware; also, text split across several
		// characters calls keeps only its last non-blank chunk.
		if (currentElementName.equals("timezoneId")) {
			if (textContent != null && !textContent.trim().equals("")) {
				this.foreigntime = textContent;
			}
		} 
	}
	
	public String getForeigntime(){
		return this.foreigntime;
	}
}
