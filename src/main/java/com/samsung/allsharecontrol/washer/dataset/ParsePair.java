/*
 * Bundles an attribute ID with an enum class and a field name; the constructor casts the class
 * unchecked.
 */
package com.samsung.allsharecontrol.washer.dataset;

public class ParsePair
{
    public ParsePair(WasherStatusData.AttrIdEnum attr, Class<?> class1, String fieldName)
    {
        this.attrName = attr;
        this.enumClass = (Class<Enum> )class1;
        this.fieldName = fieldName;
    }

    public WasherStatusData.AttrIdEnum attrName;
    public Class<Enum> enumClass;
    public String fieldName;
}
