/*
 * Describes one appliance attribute as a numeric id, an access type and a string value, and moves
 * it across Android parcels. Static helpers translate ids and access types between their int codes
 * and text names. Each helper falls back to NONE or R instead of throwing on bad input.
 */
package com.samsung.allsharecontrol.washer.dataset;

import android.os.Parcel;
import android.os.Parcelable;

public class AttrModel implements Parcelable {

	public static final int ID_AC_FUNCTION_NONE =0x00;
	public static final int ID_AC_FUNCTION_POWER =0x01;
	public static final int ID_AC_FUNCTION_OPMODE =0x02;
	public static final int ID_AC_FUNCTION_TEMPSET =0x03;
	public static final int ID_AC_FUNCTION_FAN =0x04;
	public static final int ID_AC_FUNCTION_TEMP =0x05;
	public static final int ID_AC_FUNCTION_WIND =0x06;
	public static final int ID_AC_FUNCTION_TEST =0x07;
	public static final int ID_AC_FUNCTION_REMOTE =0x08;
	public static final int ID_AC_FUNCTION_TYPE =0x09;
	public static final int ID_AC_FUNCTION_SUPPORT =0x0A;
	public static final int ID_AC_FUNCTION_ERROR =0x0B;
	
	public static final int TYPE_R = 0;
	public static final int TYPE_W = 1;
	public static final int TYPE_RW = 2;
			
	public static final String IDS_AC_FUNCTION_NONE = "AC_FUNCTION_NONE";
	public static final String IDS_AC_FUNCTION_POWER = "AC_FUNCTION_POWER";
	public static final String IDS_AC_FUNCTION_OPMODE = "AC_FUNCTION_OPMODE";
	public static final String IDS_AC_FUNCTION_TEMPSET = "AC_FUNCTION_TEMPSET";
	public static final String IDS_AC_FUNCTION_FAN = "AC_FUNCTION_FAN";
	public static final String IDS_AC_FUNCTION_TEMP = "AC_FUNCTION_TEMP";
	public static final String IDS_AC_FUNCTION_WIND = "AC_FUNCTION_WIND";
	public static final String IDS_AC_FUNCTION_TEST = "AC_FUNCTION_TEST";
	public static final String IDS_AC_FUNCTION_REMOTE = "AC_FUNCTION_REMOTE";
	public static final String IDS_AC_FUNCTION_TYPE = "AC_FUNCTION_TYPE";
	public static final String IDS_AC_FUNCTION_SUPPORT = "AC_FUNCTION_SUPPORT";
	public static final String IDS_AC_FUNCTION_ERROR = "AC_FUNCTION_ERROR";
	
	/**
	 * Each name sits at the index equal to its ID_ constant, so ID_AC_FUNCTION_TEMP (0x05) maps to
	 * "AC_FUNCTION_TEMP". Adding an id means adding its name here at the same position.
	 */
	public static String IDS_AC_FUNCTIONS[] = {
		IDS_AC_FUNCTION_NONE,
		IDS_AC_FUNCTION_POWER,
		IDS_AC_FUNCTION_OPMODE,
		IDS_AC_FUNCTION_TEMPSET,
		IDS_AC_FUNCTION_FAN,
		IDS_AC_FUNCTION_TEMP,
		IDS_AC_FUNCTION_WIND,
		IDS_AC_FUNCTION_TEST,
		IDS_AC_FUNCTION_REMOTE,
		IDS_AC_FUNCTION_TYPE,
		IDS_AC_FUNCTION_SUPPORT,
		IDS_AC_FUNCTION_ERROR,
	};
	
	int id = 0;
	int type = 0;
	/**
	 * The value stays "NONE" until it is set or read from a parcel.
	 */
	String value = "NONE";
	
	/**
	 * An id outside the array, for example 12 or -1, throws an index exception that is caught
	 * here, and the result stays "AC_FUNCTION_NONE".
	 */
	public static String toStringId(int id)
	{
		String ret = IDS_AC_FUNCTION_NONE;
		
		try
		{
			ret = IDS_AC_FUNCTIONS[id];
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * Returns the index of the first exact, case-sensitive match. A null name throws inside the
	 * try and yields 0, and any unknown name also yields 0, so these cases look the same as
	 * AC_FUNCTION_NONE.
	 */
	public static int toIntId(String attr)
	{
		int id = 0;
		
		try
		{
			for(int i=0; i< IDS_AC_FUNCTIONS.length; i++)
			{
				if(attr.equals(IDS_AC_FUNCTIONS[i]) == true)
				{
					return i;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return id;
	}
	
	/**
	 * Any code other than 0, 1 or 2 keeps the starting "R".
	 */
	public static String toStringType(int type) {
		String s = "R";
		
		switch(type)
		{
		case TYPE_W: s = "W"; break;
		case TYPE_RW: s = "RW"; break;
		case TYPE_R: s = "R"; break;
		}
		
		return s;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "rw" stays TYPE_R. A null string throws inside the
	 * try and also returns TYPE_R.
	 */
	public static int toIntType(String type)
	{
		int id=TYPE_R;
		
		try
		{
			if(type.equals("R"))
			{
				id = TYPE_R;
			} 
			else if(type.equals("W"))
			{
				id = TYPE_W;
			}
			else if(type.equals("RW"))
			{
				id = TYPE_RW;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setValue(String val)
	{
		this.value = val;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public static Parcelable.Creator<AttrModel> CREATOR = new Parcelable.Creator<AttrModel>() {

		@Override
		public AttrModel createFromParcel(Parcel source) {
			AttrModel model = new AttrModel();
			model.setId(source.readInt());
			model.setType(source.readInt());
			model.setValue(source.readString());
			return model;
		}
		
		@Override
		public AttrModel[] newArray(int size) {
			
			return new AttrModel[size];
		}
	};

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(value);
	}
}
