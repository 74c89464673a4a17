/*
 * Describes one air conditioner attribute as an int id, an access type and a string value, and
 * converts ids and types between their int and string forms. The id is an index into
 * IDS_AC_FUNCTIONS. writeToParcel and CREATOR let instances pass through Android Parcels, and
 * AttrManager stores instances keyed by their id.
 */
package com.samsung.allsharecontrol.fac.venice.dataset;

import android.os.Parcel;
import android.os.Parcelable;

public class AttrModel implements Parcelable {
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
	
	public static final int ID_AC_FUNCTION_NONE = 0;
	public static final int ID_AC_FUNCTION_POWER = 1;
	public static final int ID_AC_FUNCTION_OPMODE = 2;
	public static final int ID_AC_FUNCTION_TEMPSET = 3;
	public static final int ID_AC_FUNCTION_FAN = 4;
	public static final int ID_AC_FUNCTION_TEMP = 5;
	public static final int ID_AC_FUNCTION_WIND = 6;
	public static final int ID_AC_FUNCTION_TEST = 7;
	public static final int ID_AC_FUNCTION_REMOTE = 8;
	public static final int ID_AC_FUNCTION_TYPE = 9;
	public static final int ID_AC_FUNCTION_SUPPORT = 10;
	public static final int ID_AC_FUNCTION_ERROR = 11;
	
	/**
	 * The position in this array must equal the matching ID_ constant, since toStringId and
	 * toIntId convert by index; for example, index 5 holds AC_FUNCTION_TEMP.
	 */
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
	 * An id outside 0 to 11 throws inside the try, is printed and yields AC_FUNCTION_NONE;
	 * toStringId(12) returns that default.
	 */
	public static String toStringId(int id) {
		String ret = IDS_AC_FUNCTION_NONE;
		try{
			ret = IDS_AC_FUNCTIONS[id];
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Scans for an exact, case-sensitive match and returns its index. An unknown name returns 0,
	 * and a null one throws on equals, is printed and also returns 0, so neither can be told apart
	 * from AC_FUNCTION_NONE.
	 */
	public static int toIntId(String attr) {
		int id = 0;
		try {
			for(int i=0;i<IDS_AC_FUNCTIONS.length;++i) {
				if(attr.equals(IDS_AC_FUNCTIONS[i])) {
					id = i;
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Any unknown type falls back to R, the same string as TYPE_R.
	 */
	public static String toStringType(int type) {
		switch(type) {
			case TYPE_R:
				return "R";
			case TYPE_W:
				return "W";
			case TYPE_RW:
				return "RW";
			default:
				return "R";
		}
	}
	
	/**
	 * A null type is caught and, like any unmatched string, gives 0, which is TYPE_R.
	 */
	public static int toIntType(String type) {
		int id = 0;
		try{
			if(type.equals("R")) {
				id = TYPE_R;
			} else if(type.equals("W")) {
				id = TYPE_W;
			} else if(type.equals("RW")) {
				id = TYPE_RW;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	public AttrModel() {}
	
	int id = 0;
	int type = 0;
	String value = "NONE";
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setValue(String val) {
		this.value = val;
	}
	
	public String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id, type and value in this order. createFromParcel reads them back in the same order,
	 * so the two must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(value);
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
}
