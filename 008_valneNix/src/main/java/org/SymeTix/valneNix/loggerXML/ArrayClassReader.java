/*
 * Fills a MessageField array from the CLASS children of a CLASS_ARRAY element during SAX parsing.
 * collectClass makes this reader the parser's content handler and records the target array and
 * expected count. Each CLASS start tag creates a CLASS_T field, stores it at the next index and
 * passes parsing to a ClassReader that fills that field's table. At the CLASS_ARRAY end tag the
 * stored count is checked against the expected one, and parsing returns to the parent handler.
 */
package org.SymeTix.valneNix.loggerXML;

import java.io.CharArrayWriter;
import java.util.Hashtable;

import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.MessageField;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class ArrayClassReader extends DefaultHandler {
	
	
	private MessageField[] arrayMsgs;
	ContentHandler parent;
	XMLReader parser;
	
	String paramName;
	String paramType;

	MessageField paramObject;
	int n_data;
	int index;

	private CharArrayWriter contents = new CharArrayWriter();
		
	/**
	 * From this call on, SAX events reach this reader until the CLASS_ARRAY end tag hands the
	 * parser back to parent.
	 */
	public void collectClass (XMLReader parser, ContentHandler parent, MessageField[] arrayMessages, int n_data) 
	{
		this.parent = parent;
		this.parser = parser;
		parser.setContentHandler(this);
		this.arrayMsgs = arrayMessages;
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

    	contents.reset();

    	paramType=atts.getValue("TYPE"); 
    	paramName=atts.getValue("NAME");
    	
    	if (localName.equals("CLASS"))
    	{
    		paramType=atts.getValue("TYPE");
    		paramName=atts.getValue("NAME");
    		
    		paramObject = new MessageField(FieldDataTypes.CLASS_T);
    		    		
    		// The array needs room for every CLASS element; index counts the fields stored so far.
    		arrayMsgs[index]=paramObject;
    		index++;
    				
			// instanciamos un objeto ClassReader para procesar la clase de datos para este parametro
    		ClassReader classReader = new ClassReader();
			// This reader is passed as the parent, and the new field's value is passed as the
			// Hashtable for the ClassReader to fill.
			classReader.collectClass(parser,this, (Hashtable)paramObject.value);    			    			    	
			SaxMapperLog.trace("SAXPARSER: message "+paramName);
			SaxMapperLog.trace("SAXPARSER: processing "+localName);
    	}
    	
    	else
    	{
    		SaxMapperLog.error("SAXPARSER WARNING: wrong tag in CLASS_ARRAY");
    	}
    	
    	
     }
	
	@Override
	public void endElement (String  namespaceURI, 
						    String  localName,
						    String  qName) 
	    												                    	
	throws SAXException
		{

		if (localName.equals("CLASS_ARRAY"))
		{
			// A count other than n_data is only logged; the array keeps whatever was stored.
			if  (index == n_data)
			{
				SaxMapperLog.trace("SAXPARSER: CLASS_ARRAY processed: "+localName);
			} 
			else
			{
				SaxMapperLog.error("SAXPARSER WARNING: CLASS_ARRAY with wrong data number");
			}
			
		    parser.setContentHandler(parent);
		}
    	else
    	{
    		// Any other end tag reaching this handler is logged and leaves this reader in charge.
    		SaxMapperLog.error("SAXPARSER WARNING: END wrong size in CLASS_ARRAY");
    	}

		

    	
    			
	}
	
	@Override
	public void characters (char[] ch, int start, int length) throws SAXException {
        contents.write (ch, start, length);
	}
	
	
	
	
}
