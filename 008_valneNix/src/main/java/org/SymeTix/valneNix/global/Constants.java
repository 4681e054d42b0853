/*
 * Integer codes used across the program, in groups: commands, data types, condition-editor object
 * kinds, comparison operators, field-table keys and event/command kinds, plus two fixed process
 * names. Values are unique only inside a group, not across the whole interface: PUBLISH is 1 like
 * DOUBLE, and JREGISTER_PUBLISHER is 17 like BYTE_ARRAY. Compare a code only against constants of
 * the group it came from.
 */
package org.SymeTix.valneNix.global;

public interface Constants {
	/** Command constants */
	public final static int PUBLISH = 1;
	public final static int SUBSCRIBE = 2;
	public final static int UNSUBSCRIBE = 3;
	public final static int JPUBLISH = 10;
	public final static int JSUBSCRIBE = 11;
	public final static int JUNSUBSCRIBE = 12;
	public final static int JREGISTER_PUBLISHER = 17;
	public final static int JCANCEL_PUBLISHER = 18;

	/** Data type constants */
	public static final int INT = 0;
	public final static int DOUBLE = 1;
	public final static int CHAR = 2;
	public final static int FLOAT = 3;
	public final static int BOOLEAN = 4;
	public final static int LONG = 5;
	public final static int BYTE = 6;
	public final static int SHORT = 7;
	
	/**
	 * Array codes are 10 plus a position. The first six match the scalar codes, so INT 0 gives
	 * INT_ARRAY 10 and LONG 5 gives LONG_ARRAY 15. STRING_ARRAY then takes 16, BYTE_ARRAY 17 and
	 * SHORT_ARRAY 18, so adding 10 to a scalar code does not always give its array code.
	 */
	public static final int INT_ARRAY = 0+10;
	public final static int DOUBLE_ARRAY = 1+10;
	public final static int CHAR_ARRAY = 2+10;
	public final static int FLOAT_ARRAY = 3+10;
	public final static int BOOLEAN_ARRAY = 4+10;
	public final static int LONG_ARRAY = 5+10;
	public final static int STRING_ARRAY = 6+10;
	public final static int BYTE_ARRAY = 7+10;
	public final static int SHORT_ARRAY = 8+10;
	public final static int PRIMITIVO_ARRAY = 8634;
	
	public final static int STRING = 20;
	
	public final static int CLASE = 21;

	public final static int CLASE_ARRAY = 22;

	/* Evento */
	public final static int PARAMETRIZAR = 25;
	
	/** Tipos de objetos del editor de condiciones logicas */
	public final static int FIELD = 30;
	public final static int CONDICION = 40;
	public final static int EXISTENCIA = 41;
	public final static int INDICE = 42;
	public final static int ES_INDICE = 43;
	public final static int LOGICA = 44;
	public final static int PARENTESIS = 45;
	/**
	 * Unlike their neighbours, these condition codes are given in hexadecimal; keep them exactly
	 * as written.
	 */
	public final static int EXISTE = 0x2203;
	public final static int NO_EXISTE = 0x2204;
	public final static int SI = 50;
	public final static int DEBE = 51;
	public final static int MENOR = 60;
	public final static int IGUAL = 61;
	public final static int MAYOR = 62;
	public final static int DISTINTO = 0x2260;
	public final static int MENOR_IGUAL = 0x2264;
	public final static int MAYOR_IGUAL = 0x2265;
	
	public final static int REF_TABLA_DATOS = 78;
	
	/** Variables y otros definidos en la tabla de tiposFields */
	public final static int ID_TIPO = 100;
	public final static int TIPO = 101;
	public final static int VALOR = 102;
	public final static int OPERADOR = 103;
	public final static int PARAMETRIZADO = 104;
	
	public final static int TIPO_CLASE = 105;
	public final static int EVENTO_ASOCIADO = 106;
	
	/** Eventos definidos en la tabla de Eventos y Comandos */
	public final static int EVENTO = 110;
	public final static int COMANDO = 111;
	public final static int ARRAY_EVENTOS = 112;
	public final static int ARRAY_COMANDOS = 115;

	public final static int AND = 120;
	public final static int OR = 121;

	public final static int EXECUTION = 126;
	
	/**
	 * Fixed names that tell the two processes apart.
	 */
	public final static String VALNENIX_GUI_NAME = "ValneNixGUI";
	public final static String VALNENIX_DISPATCH_NAME = "ValneNixDispatch";
}
