package org.SymeTix.valneNix.guiGraphEditor;

import java.util.Enumeration;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.TypeField;

public class InspectorMensajes implements Constants{

	/**
	 * Builds one row per field, keyed by field name, with the type code in column 100 and a label
	 * in 101. Only columns 100, 101 and 105 are written here. Any exception for a field is printed
	 * and that field is skipped, so its row may be partial or absent.
	 */
	static public Tabla buscaCampos(TypeClass claseTarea,int empaquetado){
		/** 
		 * Tabla con una fila por cada campo editable de la clase de datos.
		 * Columna 100: código de tipo del campo
		 * Columna 101: nombre del tipo del campo
		 * Columna 105: clase del tipo en caso de campo compuesto o vector
		 * */
		Tabla tablaDatos=new Tabla(
				new int[]	{ID_TIPO,
							 TIPO,
							 OPERADOR,
							 VALOR,
							 PARAMETRIZADO,
							 TIPO_CLASE,
							 });
		// This runs outside the try, so a null claseTarea or dataType throws to the caller before
		// any row is built.
		System.out.println("dataType"+claseTarea.dataType.getValueName());
		// repetir para tantos campos como campos en la definición del objetoTipo 
		Enumeration enumFields=claseTarea.fields.keys();
		while(enumFields.hasMoreElements()){
			String nameField=(String)enumFields.nextElement();
			// excluir los campos "host" y "timestamp" de ser editados
			if((empaquetado==COMANDO)&&nameField.equals("host"))
				continue;
			// Host and timestamp are dropped only when empaquetado is 111. Any other value keeps
			// rows for them.
			if((empaquetado==COMANDO)&&nameField.equals("timestamp"))
				continue;
			// buscar tipo del campo y "rellenar" los datos del mensaje
			TypeField fieldType;
			fieldType=claseTarea.fields.get(nameField);
			try{
				// The codes written to column 100 must match those buscaTipo returns for the same
				// type name. Scalars use 0 to 7, text uses 20 and a compound uses 21.
				switch (fieldType.classType.dataType){
				case BYTE_T:
					tablaDatos.set(nameField,ID_TIPO,
							6);
					tablaDatos.set(nameField,TIPO,
							FieldDataTypes.BYTE_T.getValue());
					break;
				case CHAR_T:
					tablaDatos.set(nameField,ID_TIPO,
							2);
					tablaDatos.set(nameField,TIPO,
							FieldDataTypes.CHAR_T.getValue());
					break;
				case BOOLEAN_T:
					tablaDatos.set(nameField,ID_TIPO,
							4);
					tablaDatos.set(nameField,TIPO,
							FieldDataTypes.BOOLEAN_T.getValue());
					break;
				case INT_T:
					tablaDatos.set(nameField,ID_TIPO,
							0);
					tablaDatos.set(nameField,TIPO,
							FieldDataTypes.INT_T.getValue());
					break;
				case LONG_T:
					tablaDatos.set(nameField,ID_TIPO,
							5);
					tablaDatos.set(nameField,TIPO,
							FieldDataTypes.LONG_T.getValue());
					break;
				case FLOAT_T:
					tablaDatos.set(nameField,ID_TIPO,
							3);
					tablaDatos.set(nameField,TIPO,
							FieldDataTypes.FLOAT_T.getValue());
					break;
				case DOUBLE_T:
					tablaDatos.set(nameField,ID_TIPO,
							1);
					tablaDatos.set(nameField,TIPO,
							FieldDataTypes.DOUBLE_T.getValue());
					break;
				case SHORT_T:
					tablaDatos.set(nameField,ID_TIPO,
							7);
					tablaDatos.set(nameField,TIPO,
							FieldDataTypes.SHORT_T.getValue());
					break;
				case STRING_T:
					tablaDatos.set(nameField,ID_TIPO,
							20);
					tablaDatos.set(nameField,TIPO,
							"Texto");
					break;
				case CLASS_T:
					// Definir el tipo del campo
					tablaDatos.set(nameField,ID_TIPO,
							21,
							TIPO_CLASE,
							fieldType.classType);
					// Definir su valor
					tablaDatos.set(nameField,TIPO,
							"Compuesto");
					break;
				case ARRAY_T:
					// Vector codes are 10 to 18 and 22. For vectors, column 105 holds the
					// component class, not the vector's class.
					switch (fieldType.componentsFieldType.classType.dataType){
					case BYTE_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								17,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case CHAR_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								12,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case BOOLEAN_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								14,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case INT_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								10,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case LONG_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								15,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case FLOAT_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								13,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case DOUBLE_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								11,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case SHORT_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								18,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case STRING_T:
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								16,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector de "+
								fieldType.componentsFieldType.classType.dataType
												.getValue()+"s");
						break;
					case CLASS_T: 
						// Definir el tipo del campo
						tablaDatos.set(nameField,ID_TIPO,
								22,
								TIPO_CLASE,
								fieldType.componentsFieldType.classType);
						// Definir su valor
						tablaDatos.set(nameField,TIPO,
								"Vector compuesto");
						break;
					// An unlisted component type leaves the row without a code or label.
					default:
						System.out.println("MsgObjectConverter: wrong array componentType "+
							fieldType.componentsFieldType.classType.dataType
											.getValue());
						break;
					}
					break;
				default:
					System.out.println("MsgObjectConverter: wrong componentType "+
						fieldType.classType.dataType
											.getValue());
					break;
				}
			}catch(Exception e){
				System.out.println("MsgObjectConverter: no field "+
						nameField);
				e.printStackTrace();
			}
		}
		return tablaDatos;
		}
	/**
	 * Esta función busca el código de tipo
	 * que corresponde con el nombre pasado
	 * @param nombrePrimitivo nombre del tipo "primitivo"
	 * @param esVector si es vector o no
	 * @return identificador del tipo, 0 si no se reconoce el nombre
	 */
	static public int buscaTipo(String nombrePrimitivo,boolean esVector){
		// Vectores
		if(esVector){
			// Names are matched ignoring case. A null name throws NullPointerException.
			if(nombrePrimitivo.equalsIgnoreCase("int"))
				return 10;
			if(nombrePrimitivo.equalsIgnoreCase("byte"))
				return 17;
			if(nombrePrimitivo.equalsIgnoreCase("short"))
				return 18;
			if(nombrePrimitivo.equalsIgnoreCase("double"))
				return 11;
			if(nombrePrimitivo.equalsIgnoreCase("float"))
				return 13;
			if(nombrePrimitivo.equalsIgnoreCase("boolean"))
				return 14;
			if(nombrePrimitivo.equalsIgnoreCase("char"))
				return 12;
			if(nombrePrimitivo.equalsIgnoreCase("long"))
				return 15;
			// "Texto" is the label buscaCampos writes for a text field, so a label read back from
			// column 101 maps to the right code.
			if(nombrePrimitivo.equalsIgnoreCase("Texto"))
				return 16;
		}else{
			// nombres de dato primitivos
			if(nombrePrimitivo.equalsIgnoreCase("int"))
				return 0;
			if(nombrePrimitivo.equalsIgnoreCase("byte"))
				return 6;
			if(nombrePrimitivo.equalsIgnoreCase("short"))
				return 7;
			if(nombrePrimitivo.equalsIgnoreCase("double"))
				return 1;
			if(nombrePrimitivo.equalsIgnoreCase("float"))
				return 3;
			if(nombrePrimitivo.equalsIgnoreCase("boolean"))
				return 4;
			if(nombrePrimitivo.equalsIgnoreCase("char"))
				return 2;
			if(nombrePrimitivo.equalsIgnoreCase("long"))
				return 5;
			if(nombrePrimitivo.equalsIgnoreCase("Texto"))
				return 20;
		}
		// An unrecognized name returns 0, the same code as a scalar int, whatever esVector is.
		return 0;
		}

}
