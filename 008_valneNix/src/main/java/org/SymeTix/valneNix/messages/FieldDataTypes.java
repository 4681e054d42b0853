/*
 * Names the field data types as lowercase strings such as "int" or "class", with reverse lookup by
 * string. fromValue prints a message and throws IllegalArgumentException for an unknown string,
 * while getBasicType returns null both for unknown strings and for the non-primitive types array,
 * class and string.
 */
package org.SymeTix.valneNix.messages;

public enum FieldDataTypes { 
	BYTE_T("byte"),
	SHORT_T("short"),
	INT_T("int"),
	LONG_T("long"),
	FLOAT_T("float"),
	DOUBLE_T("double"),
	BOOLEAN_T("boolean"),
	CHAR_T("char"),
	STRING_T("string"),
	ARRAY_T("array"),
	CLASS_T("class");
	
	private final String value;

	//********************** Initialization ********************************
	private FieldDataTypes(String v){
		value = v;
	}
	
	public String getValue() {
		return value;
	}

	/**
	 * Round trip through fromValue; for INT_T the value "int" maps back to INT_T, giving
	 * "FieldDataTypes.INT_T".
	 */
	public String getValueName() {
		String retVal = new String("");
		retVal = "FieldDataTypes.";
		retVal = retVal + FieldDataTypes.fromValue(value).name();
		return retVal;
	}
	
	public static FieldDataTypes fromValue(String v) {
		for (FieldDataTypes c: FieldDataTypes.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		System.out.println("Field Data types: Wrong type " + v);
		throw new IllegalArgumentException(v);
	}
	
	
	public static FieldDataTypes getBasicType(String v) {
		if (v.equals(ARRAY_T.value) || v.equals(CLASS_T.value) ||  v.equals(STRING_T.value))
			return null;
		else {
			for (FieldDataTypes c: FieldDataTypes.values()) {
				if (c.value.equals(v))
					return c;
			}
			return null;
		}
	}

}
