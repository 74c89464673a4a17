package com.samsung.allsharecontrol.fac.michelangelo.dataset;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One aircon function as id, access type (R, W or RW) and string value; it can be sent between
 * Android components as a Parcelable.
 */
public class AttrModel implements Parcelable
{
	// 아래 Define id 변경시 IDS_AC_FUNCTIONS도 함께 변경되어야 함.
	/** AC Function None Id */
	public static final int ID_AC_FUNCTION_NONE = 0;
	/** AC Function Power Id */
	public static final int ID_AC_FUNCTION_POWER = 1;
	/** AC Function OpMode Id */
	public static final int ID_AC_FUNCTION_OPMODE = 2;
	/** AC Function Temperature Set Id */
	public static final int ID_AC_FUNCTION_TEMPSET = 3;
	/** AC Function Fan Id */
	public static final int ID_AC_FUNCTION_FAN = 4;
	/** AC Function Current Temperature Id */
	public static final int ID_AC_FUNCTION_TEMP = 5;
	/** AC Function Wind Id */
	public static final int ID_AC_FUNCTION_WIND = 6;
	/** AC Function Test */
	public static final int ID_AC_FUNCTION_TEST = 7;
	/** AC Function Remote Id */
	public static final int ID_AC_FUNCTION_REMOTE = 8;
	/** AC Function Type */
	public static final int ID_AC_FUNCTION_TYPE = 9;
	/** AC Function Support */
	public static final int ID_AC_FUNCTION_SUPPORT = 10;
	/** AC Function Error Id */
	public static final int ID_AC_FUNCTION_ERROR = 11;

	/** AC Function None String */
	public static final String IDS_AC_FUNCTION_NONE = "AC_FUNCTION_NONE";
	/** AC Function Power String */
	public static final String IDS_AC_FUNCTION_POWER = "AC_FUNCTION_POWER";
	/** AC Function OpMode String */
	public static final String IDS_AC_FUNCTION_OPMODE = "AC_FUNCTION_OPMODE";
	/** AC Function Temperature Set String */
	public static final String IDS_AC_FUNCTION_TEMPSET = "AC_FUNCTION_TEMPSET";
	/** AC Function Fan String */
	public static final String IDS_AC_FUNCTION_FAN = "AC_FUNCTION_FAN";
	/** AC Function Current Temperature String */
	public static final String IDS_AC_FUNCTION_TEMP = "AC_FUNCTION_TEMP";
	/** AC Function Wind String */
	public static final String IDS_AC_FUNCTION_WIND = "AC_FUNCTION_WIND";
	/** AC Function Test String */
	public static final String IDS_AC_FUNCTION_TEST = "AC_FUNCTION_TEST";
	/** AC Function Remote String */
	public static final String IDS_AC_FUNCTION_REMOTE = "AC_FUNCTION_REMOTE";
	/** AC Function Type String */
	public static final String IDS_AC_FUNCTION_TYPE = "AC_FUNCTION_TYPE";
	/** AC Function Support String */
	public static final String IDS_AC_FUNCTION_SUPPORT = "AC_FUNCTION_SUPPORT";
	/** AC Function Error String */
	public static final String IDS_AC_FUNCTION_ERROR = "AC_FUNCTION_ERROR";

	/** Read Function Type */
	public static final int TYPE_R = 0;
	/** Write Function Type */
	public static final int TYPE_W = 1;
	/** Read-Write Funtion Type */
	public static final int TYPE_RW = 2;

	/** AC Function String list */
	public static String[] IDS_AC_FUNCTIONS = {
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
		IDS_AC_FUNCTION_ERROR
	};

	/**
	 * Defaults are id 0 (none), read-only type and the value "NONE".
	 */
	int id = 0;
	int type = TYPE_R;
	String value = "NONE";

	/**
	 * An id outside 0..11 throws, is caught and printed, and the result stays "AC_FUNCTION_NONE";
	 * for example, 12 gives the NONE string.
	 */
	public static String toStringId(int id)
	{
		String ret = IDS_AC_FUNCTIONS[ID_AC_FUNCTION_NONE];

		try
		{
			ret = IDS_AC_FUNCTIONS[id];
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * An unmatched name and a null name (the NullPointerException is caught) both return 0, the
	 * NONE id, so the caller cannot tell them apart from a real NONE.
	 */
	public static int toIntId(String attr)
	{
		int id = 0;

		try
		{
			for (int i = 0; i<IDS_AC_FUNCTIONS.length; i++)
			{
				if (attr.equals(IDS_AC_FUNCTIONS[i]))
				{
					return i;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * Any unknown type number gives "R", the same as TYPE_R.
	 */
	public static String toStringType(int type)
	{
		String ret = "R";

		switch (type)
		{
			case TYPE_R:
				ret = "R";
				break;

			case TYPE_W:
				ret = "W";
				break;

			case TYPE_RW:
				ret = "RW";
				break;
		}

		return ret;
	}

	/**
	 * An unknown string or null gives 0, TYPE_R; matching is case-sensitive, so "rw" is read as R.
	 */
	public static int toIntType(String type)
	{
		int id = 0;

		try
		{
			if (type.equals("R"))
			{
				id = TYPE_R;
			}
			else if (type.equals("W"))
			{
				id = TYPE_W;
			}
			else if (type.equals("RW"))
			{
				id = TYPE_RW;
			}
		}
		catch (Exception e)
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

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(value);
	}

	public static Parcelable.Creator<AttrModel> CREATOR = new Creator<AttrModel>()
	{
		@Override
		public AttrModel createFromParcel(Parcel source)
		{
			AttrModel model = new AttrModel();
			model.setId(source.readInt());
			model.setType(source.readInt());
			model.setValue(source.readString());
			return model;
		}

		@Override
		public AttrModel[] newArray(int size)
		{
			return new AttrModel[size];
		}
	};
}
