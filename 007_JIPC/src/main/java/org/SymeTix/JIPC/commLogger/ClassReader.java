/*
 * Fills the public fields of one already created object from the children of a `<CLASS>` element
 * during SAX parsing. collectClass makes this reader the parser's content handler. startElement
 * records the TYPE and NAME attributes; for a nested CLASS or CLASS_ARRAY it creates the value by
 * reflection, stores it in the field of that name and hands the parser to a new ClassReader or
 * ArrayClassReader, which later hands it back. endElement converts the text gathered in contents
 * for PRIMITIVE, STRING and PRIMITIVE_ARRAY into the matching field, and on `</CLASS>` returns the
 * parser to parent.
 */
package org.SymeTix.JIPC.commLogger;

import java.io.CharArrayWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class ClassReader extends DefaultHandler {


    private Object object; //object where everything is being creatd
    ContentHandler parent; //parent XML handler
    XMLReader parser; //parser
    String paramName; //string parameter name
    String paramType; //string parameter type
    Object paramObject; //object to be assigned
    int n_data;//number of data to be read

    private CharArrayWriter contents = new CharArrayWriter();

	/**
     * Collects all data associated with a class that corresponds to the content
     * of the XML <CLASS>
     * 
     * @param parser XML parser that causes this handler
     * @param parent XML parent handler
     * @param object object whose fields are filled
     * 
     */


    public void collectClass(XMLReader parser,ContentHandler parent, Object object) {
        
        this.parent=parent;
        this.parser=parser;
        parser.setContentHandler(this);
        this.object=object;
    }


    public void startElement(String namespaceURI, String localName, String qName,
		      Attributes attr) throws SAXException {
        contents.reset();

        //copy the parameters from the element
        paramType=attr.getValue("TYPE");
        paramName=attr.getValue("NAME");


        // PRIMITIVE and STRING need no work at their start, because their value is only known once
        // all their text has been gathered by characters and endElement runs.
        if (!(localName.equals("PRIMITIVE") || localName.equals("STRING"))){
            if(localName.equals("CLASS")){
                paramObject=createJavaObject(paramType); //create Object of class paramType
                if(paramObject!=null){
                    // The new object is stored in the field before its own fields are read; since
                    // the child reader fills this same reference in place, the field ends up
                    // complete.
                    fillClassParameter(object, paramType, paramName,paramObject);
                    ClassReader classReader=new ClassReader();//create class collector
                    // From here on the parser sends events to the child, including its matching
                    // `</CLASS>`, where the child sets this reader back as handler.
                    classReader.collectClass(parser, this, paramObject);
                    SaxMapperLog.trace("SAXPARSER: message "+paramName);
                }
                else SaxMapperLog.error("SAXPARSER WARNING: wrong class type");
                SaxMapperLog.trace("SAXPARSER: processing "+localName);
            }

            else if(localName.equals("PRIMITIVE_ARRAY")){
                    // The count is kept in n_data for endElement; a missing or non-numeric
                    // N_ELEMENTS makes Integer.valueOf throw NumberFormatException out of
                    // startElement.
                    n_data=Integer.valueOf(attr.getValue("N_ELEMENTS")); //number of data

                        SaxMapperLog.trace("SAXPARSER: "+" processing primitive array: "+localName);

                }
            else if(localName.equals("CLASS_ARRAY")){
                n_data=Integer.valueOf(attr.getValue("N_ELEMENTS")); //number of data
                String componentType=attr.getValue("ELEMENT_TYPE");
                Object[] dataObj=createJavaArrayObject(componentType,n_data);

                if(dataObj!=null){

                    fillClassParameter(object, paramType, paramName,dataObj);
                    ArrayClassReader arrayClassReader=new ArrayClassReader();//create class array collector
                    // The array reader gets n_data to check the element count, and gives the
                    // parser back to this reader at `</CLASS_ARRAY>`.
                    arrayClassReader.collectClass(parser, this, dataObj, n_data);
                    SaxMapperLog.trace("SAXPARSER: "+" processing class array: "+localName);
                }
                else  SaxMapperLog.error("SAXPARSER ERROR: CLASS ARRAY is null");


            }
            else SaxMapperLog.error("SAXPARSER WARNING: wrong tag in CLASS "+localName);
        }
        else SaxMapperLog.trace("SAXPARSER: "+" processing primitive: "+localName);
    
    }

    public void endElement(String namespaceURI, String localName, String qName)
		      throws SAXException {

      
        // Nested `</CLASS>` tags go to the child readers, so this branch only sees this reader's
        // own closing tag.
        if(localName.equals("CLASS")){
            SaxMapperLog.trace("SAXPARSER: CLASS processed: "+localName);
            parser.setContentHandler(parent);
        }
        else if (localName.equals("PRIMITIVE") || localName.equals("STRING")){
            // contents holds just this element's text, since startElement reset it.
            fillParameter(object, paramType, paramName, contents);
            SaxMapperLog.trace("SAXPARSER : created primitive "+paramName);
        }

        else if (localName.equals("PRIMITIVE_ARRAY")){
            // Uses the n_data read from N_ELEMENTS at the matching start tag.
            fillPrimitiveArrayParameter(object, paramType, paramName, contents, n_data);
        }
        
    }


    public void characters(char ch[], int start, int length) throws SAXException {
        contents.write(ch, start, length);
    }


    /**
     * Needs a public no-argument constructor; any failure, such as an unknown class, is logged and
     * gives null, which callers log as a wrong class type.
     */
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

    /**
     * Array.newInstance with a class found by name creates a reference array with all elements
     * null, which ArrayClassReader fills; on failure it logs and returns null.
     */
    private Object [] createJavaArrayObject(String className,int dim){
        try{
            Debug.print("=="+className+"==");
            Class cls = Class.forName(className);
            Object[] pnObj = (Object[])Array.newInstance(cls, dim);
            return pnObj;
        }
        catch(Throwable e){
            SaxMapperLog.error("MessageReader: Can not obtain array of objects " + className);
            SaxMapperLog.error("MessageReader: exception-> " + e);
            return null;
        }
    }

    //extracts parameter and type from message and put it inside the object
    private void fillParameter(Object sendObj,String type, String paramName, CharArrayWriter stringVal){
        try {

            // getFields lists only public fields, inherited ones included, so non-public fields
            // are never filled.
            Class callClass=sendObj.getClass();
            int n=callClass.getFields().length;
            Field [] campos=callClass.getFields();
            boolean founded=false;

            SaxMapperLog.trace("SAXPARSER:  processing param: "+paramName);
            int i=0;
            
            // The loop does not stop at the first match, so every public field with that name,
            // such as a shadowed inherited one, gets the value.
            while(i<n){
                Field f=campos[i++];
                String s=f.getName();
                if(s.compareTo(paramName)==0){ //esta en campos
                    founded=true;
                    String paramType=f.getType().getName();
                    // The conversion is chosen by the field's declared type, not by the TYPE
                    // attribute; for example, text " 42 " for an int field is trimmed and stored
                    // as 42.
                    if(paramType.compareTo("int")==0){
                        int value=Integer.valueOf(stringVal.toString().trim());
                        f.setAccessible(true);
                        f.setInt(sendObj, value);
                    }
                    else if(paramType.compareTo("long")==0){
                        long value=Long.valueOf(stringVal.toString().trim());
                        f.setAccessible(true);
                        f.setLong(sendObj, value);
                    }
                    else if(paramType.compareTo("float")==0){
                        float value=Float.valueOf(stringVal.toString().trim());
                        f.setAccessible(true);
                        f.setFloat(sendObj, value);
                    }
                     else if(paramType.compareTo("double")==0){
                        double value=Double.valueOf(stringVal.toString().trim());
                        f.setAccessible(true);
                        f.setDouble(sendObj, value);
                    }
                     else if(paramType.compareTo("boolean")==0){
                        boolean value=Boolean.valueOf(stringVal.toString().trim());
                        f.setAccessible(true);
                        f.setBoolean(sendObj, value);
                    }
                     else if(paramType.compareTo("char")==0){
                        // Takes the first character without trimming; empty text throws
                        // ArrayIndexOutOfBoundsException, which the catch below prints.
                        char value=stringVal.toCharArray()[0];
                        f.setAccessible(true);
                        f.setChar(sendObj, value);
                    }
                    else if(paramType.compareTo("java.lang.String")==0){
                        String value=stringVal.toString().trim();
                        f.set(sendObj, value);
                    }
                    else if(!f.getType().isPrimitive()){ //boxed wrapper, e.g. java.lang.Integer
                        f.set(sendObj, wrapperValue(f.getType(), stringVal.toString()));
                    }
                }
            }
            // An unknown name only prints a warning; the object is left unchanged.
            if(founded==false){
                System.out.println("WARNING: parameter "+paramName+" not found ");
            }
        }

        catch (Exception e) {    e.printStackTrace();    }
    }
    //assigns an already created object to the field of the same name
    private void fillClassParameter(Object sendObj,String type, String paramName, Object value){
        try {

            Class callClass=sendObj.getClass();
            int n=callClass.getFields().length;
            Field [] campos=callClass.getFields();
            boolean founded=false;

            SaxMapperLog.trace("SAXPARSER:  processing param: "+paramName);
            int i=0;

            while(i<n){
                Field f=campos[i++];
                String s=f.getName();

                if(s.compareTo(paramName)==0){ //esta en campos
                    founded=true;
                    // This test is true for every reference type and false for primitives, so a
                    // primitive field with that name is skipped without a message; a value of the
                    // wrong type makes set throw, which is printed.
                    if(Object.class.isAssignableFrom(f.getType())){
                        f.set(sendObj, value);
                        SaxMapperLog.trace("SAXPARSER:  assigned object to: "+paramName);
                    }
                }
            }
            if(founded==false){
                SaxMapperLog.error("SAXPARSER WARNING:  parameter: "+paramName);
            }
        }

        catch (Exception e) {    e.printStackTrace();    }
    }
    
    //parses a space separated primitive array and puts it inside the object
     private void fillPrimitiveArrayParameter(Object sendObj,String type, String paramName, CharArrayWriter stringVal,int n_data){
        try {

            Class callClass=sendObj.getClass();
            int n=callClass.getFields().length;
            Field [] campos=callClass.getFields();
            boolean founded=false;

            SaxMapperLog.trace("SAXPARSER:  processing param: "+paramName);
            int i=0;

            while(i<n){
                Field f=campos[i++];
                String s=f.getName();

                if(s.compareTo(paramName)==0){ //esta en campos
                    founded=true;
                    String paramType=f.getType().getName();
                    String dataArray=stringVal.toString().trim();
                    // Splitting on single spaces means "1 2 3" gives three tokens, but "1  2"
                    // gives "1", "" and "2", which fails the count check or the parse.
                    String [] data=dataArray.split(" ");

                    // On a count mismatch the field keeps its old value and only a warning is
                    // logged.
                    if (data.length==n_data){

                        f.setAccessible(true);
                        int j;
                        // Here the element type comes from the TYPE attribute, not the field; an
                        // unlisted type leaves the field unset, and an array that does not fit the
                        // field makes set throw.
                        if(type.compareTo("int")==0){
                        
                            int[] value=new int[n_data];
                            for(j=0;j<n_data;j++){
                                value[j]=Integer.valueOf(data[j]);
                            }
                            f.set(sendObj,value);
                        }
                        else if(type.compareTo("long")==0){
                            long[] value=new long[n_data];
                            for(j=0;j<n_data;j++)
                                value[j]=Long.valueOf(data[j]);
                            f.set(sendObj,value);
                        }
                        else if(type.compareTo("float")==0){
                            float[] value=new float[n_data];
                            for(j=0;j<n_data;j++)
                                value[j]=Float.valueOf(data[j]);
                            f.set(sendObj,value);
                        }
                         else if(type.compareTo("double")==0){
                            double[] value=new double[n_data];
                            for(j=0;j<n_data;j++)
                                value[j]=Double.valueOf(data[j]);
                            f.set(sendObj,value);
                        }
                         else if(type.compareTo("boolean")==0){
                            boolean[] value=new boolean[n_data];
                            j=0;
                            while(j<n_data){
                                value[j]=Boolean.valueOf(data[j]);
                                j++;
                            }
                            f.set(sendObj,value);
                        }
                         else if(type.compareTo("char")==0){
                            char[] value=new char[n_data];
                            for(j=0;j<n_data;j++)
                                value[j]=data[j].charAt(0);
                            f.set(sendObj,value);
                            // println with a char[] prints the characters as one string.
                            System.out.println(value);
                        }
                        
                    }
                    else{
                        SaxMapperLog.error("SAXPARSER WARNING:  wrong array dim. parameter: "+paramName);
                    }
                }
            }
            if(founded==false){
                System.out.println("WARNING: parameter "+paramName+" not found ");
            }
        }

        catch (Exception e) {    e.printStackTrace();    }
    }

    //creates the boxed wrapper of class cls, e.g. java.lang.Integer, from its text
    static Object wrapperValue(Class cls, String text) throws Exception{
        // Character has no valueOf(String), so the first character is taken, untrimmed.
        if(cls==Character.class) return text.charAt(0);
        // Other wrappers are built through their static valueOf(String) on the trimmed text; a
        // class without that method throws NoSuchMethodException to the caller.
        return cls.getMethod("valueOf", String.class).invoke(null, text.trim());
    }
}
