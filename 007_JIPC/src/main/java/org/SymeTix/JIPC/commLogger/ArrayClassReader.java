package org.SymeTix.JIPC.commLogger;

import java.io.CharArrayWriter;
import java.lang.reflect.Constructor;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class ArrayClassReader extends DefaultHandler {

    private Object[] object; //object where everything is being creatd
    ContentHandler parent; //parent XML handler
    XMLReader parser; //parser
    String paramName; //string parameter name
    String paramType; //string parameter type
    Object paramObject; //object to be assigned
    int n_data;//number of data to be read
    int index; //counter

    private CharArrayWriter contents = new CharArrayWriter();

	/**
     * Collects all data associated with an array of class that corresponds to the content
     * of the XML <CLASS_ARRAY>
     * 
     * @param parser XML parser that causes this handler
     * @param parent XML parent handler
     * @param object array where the created objects are stored
     * @param n_data number of elements expected in the array
     * 
     */

    public void collectClass(XMLReader parser,ContentHandler parent, Object[] object, int n_data) {
        
        this.parent=parent;
        this.parser=parser;
        parser.setContentHandler(this);
        this.object=object;
        this.n_data=n_data;
        index=0;
    }


    public void startElement(String namespaceURI, String localName, String qName,
		      Attributes attr) throws SAXException {
        contents.reset();

        //copy the parameters from the element
        paramType=attr.getValue("TYPE");
        paramName=attr.getValue("NAME");

        if (localName.equals("CLASS")) {
            
            paramType=attr.getValue("TYPE");
            paramName=attr.getValue("NAME");
            

            paramObject=createJavaObject(paramType); //create Object of class paramType
            
            if(paramObject!=null){
                
                if(index<object.length) object[index]=paramObject; //assign object to variable
                index++;
                ClassReader classReader=new ClassReader();//create class collector
                classReader.collectClass(parser, this, paramObject);
                SaxMapperLog.trace("SAXPARSER: CLASS_ARRAY "+paramName+"["+index+"]");
            }
            else SaxMapperLog.error("SAXPARSER WARNING: wrong class type");
        }
        else if (!(localName.equals("STRING") || localName.equals("PRIMITIVE"))) SaxMapperLog.error("SAXPARSER WARNING: wrong tag in CLASS_ARRAY");
    
    }

    public void endElement(String namespaceURI, String localName, String qName)
		      throws SAXException {

        //check the number of collected elements
      
        if(localName.equals("CLASS_ARRAY")){
            if (index==n_data){

                SaxMapperLog.trace("SAXPARSER: CLASS_ARRAY processed: "+localName);
            }
            else SaxMapperLog.error("SAXPARSER WARNING: CLASS_ARRAY with wrong data number");
            parser.setContentHandler(parent);
        }
        else if(localName.equals("STRING") || localName.equals("PRIMITIVE")){ //a String or boxed wrapper element
            try{
                if(index<object.length) object[index]=localName.equals("STRING") ? contents.toString() : ClassReader.wrapperValue(Class.forName(paramType), contents.toString());
            }
            catch (Exception e) {    e.printStackTrace();    }
            index++;
        }
        else SaxMapperLog.error("SAXPARSER WARNING: END wrong tag in CLASS_ARRAY");
    }


    public void characters(char ch[], int start, int length) throws SAXException {
        contents.write(ch, start, length);
    }


    private Object createJavaObject(String className){
        try{
            Class cls = Class.forName(className);
            Constructor ct = cls.getConstructor((Class[])null);
            Object pnObj = ct.newInstance((Object[])null);
            return pnObj;
        }
        catch(Throwable e){
            SaxMapperLog.error("MessageReader: Can not obtain object of class " + className);
            SaxMapperLog.error("MessageReader: exception-> " + e);
            return null;
        }
    }

}
