/*
 * Holds the schedules reported for one device, keyed by string, and carries them across Android
 * process boundaries as a Parcelable. writeToParcel and CREATOR must keep the same field order:
 * status, error code, queue id, duid, entry count, then one parcelled ScheduleInfo per entry. Map
 * keys are not written. After a round trip, each entry is keyed by its attribute and value,
 * whatever key was used with put.
 */
package com.samsung.allsharecontrol.fac.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class GetScheduleResponse extends BaseResponse implements Parcelable {
	private static final long serialVersionUID = 1356594309456172999L;
	private String duid = "";
	private HashMap<String, ScheduleInfo> scheduleInfos = new HashMap<String, ScheduleInfo>();

    /**
     * Rebuilds a response in the order writeToParcel wrote it. Because keys are rebuilt as
     * attr:value, two schedules with the same attribute and value end up under one key, and the
     * later one read replaces the earlier.
     */
    public static Parcelable.Creator<GetScheduleResponse> CREATOR = new Parcelable.Creator<GetScheduleResponse>() {
    	@Override
        public GetScheduleResponse createFromParcel(Parcel source) {
    		GetScheduleResponse response = new GetScheduleResponse();
            // If any read fails, the stack trace is printed and the partly filled response is
            // still returned, so entries read before the failure remain.
            try {
                response.setStatus(source.readInt());
                response.setErrorCode(source.readInt());
    			response.setQueueId(source.readInt());
    			response.setDuid(source.readString());
                int size = source.readInt();
                for(int i = 0; i < size; i++)	{
                	ScheduleInfo value = source.readParcelable(ScheduleInfo.class.getClassLoader());
                	// Entries are keyed as "<attr>:<value>"
                	response.put(value.getAttr().toString() + ":" + value.getValue(), value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public GetScheduleResponse[] newArray(int size) {
            return new GetScheduleResponse[size];
        }
    };
	
	public GetScheduleResponse() {
		super.setType(PayloadType.PayloadTypeEnum.GetSchedule);
	}
	
	public void setDuid(String duid) {
		this.duid = duid;
	}
	
	public String getDuid() {
		return duid;
	}
	
	/**
	 * A key that is already present is overwritten, so getSize counts distinct keys, not calls.
	 */
	public void put(String key, ScheduleInfo value) {
		scheduleInfos.put(key, value);
	}
	
	public ScheduleInfo get(String key) {
		return scheduleInfos.get(key);
	}
	
	public int getSize()	{
		return scheduleInfos.size();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(super.getStatus());
		dest.writeInt(super.getErrorCode());
		dest.writeInt(super.getQueueId());
		dest.writeString(duid);
		// The count comes before the entries so that createFromParcel knows how many ScheduleInfo
		// objects to read. The entries follow HashMap iteration order, which has no defined
		// sequence.
		dest.writeInt(scheduleInfos.size());
		for (Map.Entry<String, ScheduleInfo> e : scheduleInfos.entrySet()) {
			String key = e.getKey();
			ScheduleInfo value = e.getValue();
			dest.writeParcelable(value, 0);
		}
	}
}
