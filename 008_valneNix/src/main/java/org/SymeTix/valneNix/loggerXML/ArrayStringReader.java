/*
 * Collects the text of each ITEM element inside a STRING_ARRAY into a String array during SAX
 * parsing. collectClass installs this reader as the content handler, and text is buffered between
 * tags. Each ITEM end tag stores the buffer at the next index. The STRING_ARRAY end tag checks the
 * count and hands parsing back to the parent handler.
 */
package org.SymeTix.valneNix.loggerXML;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class ArrayStringReader extends DefaultHandler 
{
	private String[] arrayStr;
	ContentHandler parent;
	XMLReader parser;


	int n_data;
	int index;

	private CharArrayWriter contents = new CharArrayWriter();
	
	
	public void collectClass (XMLReader parser, ContentHandler parent, String[] strArray, int n_data) 
	{
		this.parent = parent;
		this.parser = parser;
		parser.setContentHandler(this);
		this.arrayStr = strArray;
		this.n_data = n_data;
		this.index = 0;
	}
	
	@Override
	public void startElement (String  namespaceURI,
							  String  localName,
							  String  qName, 
							  Attributes atts)              
    	throws SAXException
    	{

    	// Clearing on each start tag keeps only the text of the current ITEM.
    	contents.reset();
    	
    	if (localName.equals("ITEM"))
    	{
			SaxMapperLog.trace("SAXPARSER:  processing item: "+localName);
    	}
    	
    	else
    	{
    		SaxMapperLog.error("SAXPARSER WARNING: wrong tag in STRING_ARRAY");
    	}
    	
    	
     }
	
	@Override
	public void endElement (String  namespaceURI, 
							String  localName,
							String  qName) 
	    												                    	
	throws SAXException
	{

		if (localName.equals("STRING_ARRAY"))
		{
			if  (index == n_data)
			{
				SaxMapperLog.trace("SAXPARSER: STRING_ARRAY processed: "+localName);
			} 
			else
			{
				// A wrong count is only logged before control returns to the parent.
				SaxMapperLog.error("SAXPARSER WARNING: END wrong size in STRING_ARRAY");
			}
			
			parser.setContentHandler(parent);
		}
    	else if (localName.equals("ITEM"))
    	{

    		// For <ITEM>a</ITEM><ITEM>b</ITEM> with n_data 2 this stores "a" then "b", leaving
    		// index at 2.
    		arrayStr[index]=contents.toString();
			index++;
			SaxMapperLog.trace("SAXPARSER : created string array ");
    		
    	}
    	else
    	{
    		SaxMapperLog.error("SAXPARSER WARNING: wrong end tag in STRING_ARRAY");
    	}
		
		
	}

	@Override
	public void characters (char[] ch, int start, int length) throws SAXException 
	{
		// SAX may split one text node over several calls, so chunks are appended rather than
		// replaced.
		contents.write (ch, start, length);
	}
	
	

}
