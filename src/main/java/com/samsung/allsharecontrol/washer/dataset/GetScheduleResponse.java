/*
 * Response payload for a schedule query. ScheduleInfo entries are kept in a map by string key. The
 * whole response, including the base status, error code and queue ID, can be written to an Android
 * Parcel and rebuilt from one.
 */
package com.samsung.allsharecontrol.washer.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class GetScheduleResponse extends BaseResponse implements Parcelable{

	private static final long serialVersionUID = 1356594309456172999L;
	
	public GetScheduleResponse() {
		super.setType(PayloadTypeEnum.GetSchedule);
	}
	
	private String duid = "";
	private HashMap<String, ScheduleInfo> scheduleInfos = new HashMap<String, ScheduleInfo>();
	
	public void setDuid(String duid) {
		this.duid = duid;
	}
	public String getDuid() {
		return duid;
	}
	
	public void put(String key,ScheduleInfo value){
		scheduleInfos.put(key, value);
	}
	public ScheduleInfo get(String key){
		return scheduleInfos.get(key);
	}
	public int getSize(){
		return scheduleInfos.size();
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes status, error code, queue ID, DUID, entry count, then each ScheduleInfo;
		// createFromParcel reads them back in exactly this order. The map keys themselves are not
		// written.
		dest.writeInt(getStatus());
		dest.writeInt(getErrorCode());
		dest.writeInt(getQueueId());
		dest.writeString(duid);
		dest.writeInt(scheduleInfos.size());
		
		for (Map.Entry<String, ScheduleInfo> e : scheduleInfos.entrySet() ) {
			
			@SuppressWarnings("unused")
			String key = e.getKey();
			ScheduleInfo value = e.getValue();
			dest.writeParcelable(value,0);
		}
	}
	
	public static Parcelable.Creator<GetScheduleResponse> CREATOR
	= new Parcelable.Creator<GetScheduleResponse>() {

@Override
public GetScheduleResponse createFromParcel(Parcel source) {
	
	GetScheduleResponse response = new GetScheduleResponse();
	try {
	
	response.setStatus(source.readInt());
	response.setErrorCode(source.readInt());
	response.setQueueId(source.readInt());
	response.setDuid(source.readString());
	
	int size = source.readInt();
	for(int i = 0;i< size;i++){
		// Keys are rebuilt as attr + ":" + value, so attr X with value 5 gives "X:5". Keys passed
		// to put() survive only if they had this form, and entries whose rebuilt keys coincide
		// collapse into one, lowering getSize().
		ScheduleInfo value = source.readParcelable(ScheduleInfo.class.getClassLoader());
		response.put(value.getAttr().toString()+ ":" + value.getValue(), value);
	}
	
	} catch (Exception e) {
		// Any exception while reading is printed, and the partly filled response is still
		// returned.
		e.printStackTrace();
	}
	return response;
}

@Override
public GetScheduleResponse[] newArray(int size) {
	return new GetScheduleResponse[size];
}
};


}
