package org.SymeTix.valneNixROS1.ROSDiscoveryToolOrig;

import java.io.Serializable;

/** 
 * This helper class describes a field in a ROS Message.
 * 
 */
public class Variable implements Serializable {

	/** A variable has type. */
	private Object type;

	/** A variable has name */
	private String name;

	/**
	 * A variable has value if it is a constant or null if it is just a variable
	 * within a msg.
	 */
	private String initialValue = null;
	
	/** If this variable is an array it may have a specified vector size */
	private Integer vectorSize = 0;
	
	/** Set to 'true' if this variable is an array, it may or not have a vector size */
	private boolean isArray = false;
	
	/** A variable without a specified vector size is a variable array */
	private boolean isVariableArray = false;

	/**
	 * Variable constructor
	 * 
	 * @param type <RosMsg> for non cannonical types and <string> for cannonical
	 *             types
	 * @param name name of the variable, optionally followed by "=value" for constants
	 */
	public Variable(Object type, String name) {
		// A "=" marks a constant: "X=1" gives name "X" and initialValue "1". The type is stored as
		// given, with no array parsing. Only the text between the first and second "=" is kept as
		// the value.
		if (name.contains(("="))) {
			String[] tok = name.split("=", -1);
			this.initialValue = tok[1];
			this.name = tok[0];
			this.type = type;
		} else {

			if (type.getClass() == String.class) {
				// "float64[9]" gives type "float64" and vectorSize 9. "uint8[]" makes a variable
				// array, and vectorSize stays 0.
				if (((String) type).contains("[")) {
					isArray = true;
					String[] tok = ((String) type).split("\\[");
					Integer indexF = tok[1].indexOf("]");
					if (indexF == 0) {
						isVariableArray = true;
					} else {
						String number = tok[1].substring(0, indexF);
						vectorSize = Integer.parseInt(number);
						isVariableArray = false;
					}
					this.name = name;
					this.type = tok[0];
				} else {
					this.name = name;
					this.type = type;
				}
			} else {
				((RosMsg) type).getName();
				this.name = name;
				this.type = type;
			}
		}
	}
	
	/**
	 * 
	 * @return the name of the type (Object type) of this variable
	 */
	public String getTypeName() {
		// For arrays this returns the element type without brackets.
		if(type.getClass() == String.class) {
			return (String) type;
		} else {
			return ((RosMsg) type).getName();
		}
	}

	/**
	 * 
	 * @return type the variable's type
	 */
	public Object getType() {
		return type;
	}

	/**
	 * 
	 * @return name name of the variable
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @return the value of the variable
	 */
	public String getInitialValue() {
		return initialValue;
	}
	
	/**
	 * 
	 * @return the maximum vector size of the array or vector
	 */
	public Integer getVectorSize() {
		// This is 0 unless the array has a fixed size.
		return vectorSize;
	}
	
	/**
	 * 
	 * @return returns 'true' if this variable is an array (including vectors), 'false' otherwise.
	 */
	public boolean isArray() {
		return isArray;
	}
	
	/**
	 * 
	 * @return 'true' if this variable is constant, 'false' otherwise
	 */
	public boolean isConstant() {
		if(initialValue!=null)
			return true;
		else
			return false;
	}

	/**
	 * Set 'true' if this variable is an array (including vectors)
	 * @param array 'true' if this variable is an array
	 */
	public void setIsArray(boolean array) {
		this.isArray = array;
		
	}

	/**
	 * If this array has variable length return true
	 * @return true if is a variable array
	 */
	public boolean isVariableArray() {
		return this.isVariableArray;
		
	}

	/**
	 * 
	 * @param value 'true' if this array has variable length
	 */
	public void setVariableArray(boolean value) {
		this.isVariableArray = value;
	}

	/**
	 * 
	 * @param vectorSize the fixed size of this array
	 */
	public void setVectorSize(Integer vectorSize) {
		this.vectorSize = vectorSize;
		
	}
}
