/*
 * Pairs an attribute id with an enum class and a field name; the unchecked cast never verifies
 * that the class is an enum.
 */
package com.samsung.allsharecontrol.fac.michelangelo.dataset;

public class ParsePair {
	public AirconStatusData.AttrIdEnum   attrName;
	public Class<Enum> enumClass;
	public String       fieldName;
	
	public ParsePair(AirconStatusData.AttrIdEnum _attrName, Class<?> _enumClass, String _fieldName){
		attrName  = _attrName;
		enumClass = (Class<Enum>)_enumClass;
		fieldName = _fieldName;
	}

}
