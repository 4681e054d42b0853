/*
 * Exports the successive values of chosen fields to a text file, for each configured message type.
 * The constructor pairs the ';'-separated message names with the ';'-separated field groups by
 * position. processMsgs then appends each matching message's field values to a history string kept
 * per field. getReport renders that history with a timestamp, overwrites the output file with it
 * and returns only a short status line. The history survives getReport and is emptied only by
 * reset.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class MsgFieldExportProcessor implements MsgProcessorInterface,LoggerConstants{

	 String name;
	 LoggerConstants.ProcessorType type = ProcessorType.MSG_FIELD_EXPORT;
	 String msgClass;
	 String fieldName;
	 String Asalida;
	 double maxValue;
	 double minValue;
	 double average;
	 double deviation;
	 /**
	  * Maps a field name to its accumulated history, with each value preceded by a line break and
	  * tab. It is keyed by field name alone, so the same field listed under two messages shares
	  * one entry.
	  */
	 Hashtable <String, String> values;
	 /**
	  * Holds split pieces while the constructor runs; once construction ends it holds the
	  * ';'-separated field groups, not the message names.
	  */
	 String[] msgbuscados ;
	 /**
	  * Holds one node per message name, in the order given; node i receives the fields of the i-th
	  * field group.
	  */
	 PMessage[] Arraynodos;
	

	 /**
	  * One configured message name together with the field names to read from messages of that
	  * type.
	  */
	 public class PMessage{
		 public String  mensaje;
		 public Vector camposhijos;
		 public PMessage(String input){
				mensaje=input;
				camposhijos=new Vector();
				
			}
		 public void AddHijo(String input){
				
				camposhijos.add(input);
			}
			

	 }
	
	public  MsgFieldExportProcessor(String name, String msgClass, String fieldName, String Asalida) {
		super();
		
		this.Asalida=	Asalida;
		this.msgClass = msgClass;
		this.name = name;
		this.fieldName = fieldName;
		this.values = new Hashtable<String, String>();
	
		//procesamos el array
		
		
		char [] caracteres = msgClass.toCharArray();//para procesar el dato semiespacio
		char patron=';';	
		
		// For example, msgClass "A;B" gives nodes A and B, and fieldName "x y;z" then gives A the
		// fields x and y and B the field z.
		msgbuscados = msgClass.split(  String.valueOf (patron) );
		Arraynodos = new PMessage[msgbuscados.length];
		for(int i=0;i<msgbuscados.length;i++)
		{
			Arraynodos[i]= new PMessage(msgbuscados[i]);
			
		}	
		//procesamos los campos del fichero primero dividimos por mensaje padre
		 caracteres = fieldName.toCharArray();//para procesar el dato semiespacio
		 patron=';';
		char patron2=' ';
			msgbuscados = fieldName.split(  String.valueOf (patron) );	
			for(int i=0;i<msgbuscados.length;i++)
			{
				// lo dividimos usando el espacio en blanco
				String [] msgbuscados2;
				msgbuscados2=msgbuscados[i].split(  String.valueOf (patron2) );	
				for(int j=0;j<msgbuscados2.length;j++){
					Arraynodos[i].AddHijo(msgbuscados2[j]);
				}
			}
		
	}
	
	public String getName() {
		return name;
	}

	public void setName(String newName) {
		this.name = newName;
	}

	public ProcessorType getType() {
		return type;
	}
	public void setType(ProcessorType type) {
		this.type = type;
	}
	
	public boolean processMsgs( Vector <MsgContainer> messages ){
		boolean retVal = false;
		MsgContainer msgContainer = null;
		Message msg = null;
		Enumeration en = messages.elements();
		while( en.hasMoreElements() ) {
			msgContainer = ( MsgContainer)en.nextElement();
			msg = msgContainer.message;
			Debug.print("++++++++MsgParamValuesProcessor last Message type = "+msgContainer.type + " action= " + msgContainer.action);
		// primero vamos a guardar los mensieacejes
//for apra siguiente mensaje
	
			for(int i=0;i<Arraynodos.length;i++)
			{
		
				
			
		// A message matches a node when its type ends with the node's name, so one message can
		// feed several nodes.
		if( msgContainer.type.endsWith( Arraynodos[i].mensaje ) ) {
			
			for(int j=0;j<Arraynodos[i].camposhijos.size();j++){
				
				try{
					Debug.print("\t ++++++++ Added value");
					// Throws NoSuchFieldException when the field is absent; the catch below prints
					// it and goes on to the next field, so one bad field does not drop the others.
					String value = getFieldValue( msg, (String)Arraynodos[i].camposhijos.get(j));
						
							// The first value starts the entry and later ones are appended, so the
							// entry reads in arrival order across all batches.
							if( values.containsKey((String)Arraynodos[i].camposhijos.get(j)) ) {
								String extra = values.get((String)Arraynodos[i].camposhijos.get(j));
								value = extra + "\n \t" + value;
								values.put((String)Arraynodos[i].camposhijos.get(j), value);
							}
							else
								values.put((String)Arraynodos[i].camposhijos.get(j), "\n \t" +value);
					
						
					
				} catch( Exception e ) {
					Debug.print("MsgParamValuesProcessor exception casting message: ");
					e.printStackTrace();
				}
			}
				
		} //if
			}
		} //while

		return retVal;
	}

	public String getReport(){
		
				String report = new String("\n\t" + name + "\t" + type );
				 
				 DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				 Date date = new Date();
				report=report+ "\n creado a las " +dateFormat.format(date);
						
		
				// Hashtable key order is unspecified, so the fields may appear in any order in the
				// file.
				Enumeration en = values.keys();
				for (int i =0; i< values.size();i++){
					String campo = (String) en.nextElement();
				report=report+ "\n \t Evolución del campo: " +campo;
				report=report+ values.get(campo);
			}
				
		//vamos a guardar la informaci[on en un archivo en la ruta especificada anteriormente
		//NO borramos los datos
				 try {
					 File archivo = new File(Asalida);
					 // A directory path is rejected before anything is written, and the returned
					 // text then replaces the full report.
					 if(archivo.isDirectory()){
						 report = new String("\n\t" + name + "\t" + type );
						 return report+"\n\tError en la exportación: Ruta archivo no válida";
					 }
					 // si el archvo existe y se puede escribir lo hacemos
					 if((archivo.exists()) && (archivo.canWrite()) || (!archivo.exists())){

						 	// FileWriter without append replaces any earlier content, so each
						 	// getReport call rewrites the whole file with the history so far.
						 	FileWriter fw = new FileWriter(Asalida);
							BufferedWriter bw = new BufferedWriter(fw);
							try {
							bw.newLine();
							
							bw.write(report);
							bw.flush();
							} finally {
								try {
									bw.close();
								} finally {
									fw.close();
								}
							}
							 // Only the header and the output path go back to the caller; the
							 // field histories are in the file.
							 report = new String("\n\t" + name + "\t" + type );
							 return report+"\n\tEl resultado se ha exportado a:"+Asalida;
						 
					 }
					 else{
						 report = new String("\n\t" + name + "\t" + type );
							return report+"\n\tError en la exportación: el archivo existe pero no se puede escribir";
					 }
						
					

					 
				     }
				 catch(Exception e) {
					 	e.printStackTrace();
					 	
				     }//fin segmento try
	

		// Reached only when the file step throws: the stack trace is printed and the caller
		// receives an empty report.
		return "";
	}

	/**
	 * This method clears the message processor's data.
	 */
	public void reset() {
		values.clear();
	}
	
	 public String[] Campos(){
	    	// Labels in the constructor's parameter order; buildProcessor matches rule field names
	    	// against them to place each text.
	    	String[] devolver={"Nombre","Mensajes(M1;M2;...)","Campos(C1M1 C2M1;C1M2;...)","Archivo de salida"};
	    	return devolver;
	    }
	// busca el fieldName y devuelve su valor
		private String getFieldValue( Message msg, String fieldNam ) throws Exception {
			// A field whose value is null is treated as missing and raises NoSuchFieldException.
			Object field = msg.getFieldVal(fieldNam);
			if( null != field ) {
				return  field.toString();
			}
			throw new NoSuchFieldException();
		}

}
