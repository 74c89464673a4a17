/*
 * Carries a request or reply across processes. Callers fill it with setters, writeToParcel
 * flattens it, and CREATOR rebuilds a copy on the other side, where the Messenger lets the
 * receiver send its answer back.
 */
package com.sec.android.allsharecontrol.common;

import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The envelope of a request to the TV service and of its reply: the action id, its arguments or
 * results in a Bundle, the Messenger that takes the reply, and the message type.
 */
public class CVMessage implements Parcelable {
	private String mActionID;
	private Bundle mBundle;
	private Messenger mMessenger;
	private int mMsgType;

	public CVMessage() {
	}

	public String getActionID() {
		return mActionID;
	}

	public void setActionID(String actionID) {
		mActionID = actionID;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}

	public Messenger getMessenger() {
		return mMessenger;
	}

	public void setMessenger(Messenger messenger) {
		mMessenger = messenger;
	}

	public void setMsgType(int msgType) {
		mMsgType = msgType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in createFromParcel field by field.
		// Changing only one side misreads every later field.
		dest.writeString(mActionID);
		dest.writeBundle(mBundle);
		dest.writeParcelable(mMessenger, flags);
		dest.writeInt(mMsgType);
	}

	public static final Parcelable.Creator<CVMessage> CREATOR = new Parcelable.Creator<CVMessage>() {
		public CVMessage createFromParcel(Parcel in) {
			CVMessage msg = new CVMessage();
			msg.mActionID = in.readString();
			// The Bundle is read with this class's loader so that parcelable values inside it can
			// be rebuilt.
			msg.mBundle = in.readBundle(CVMessage.class.getClassLoader());
			msg.mMessenger = in.readParcelable(Messenger.class.getClassLoader());
			msg.mMsgType = in.readInt();
			return msg;
		}

		public CVMessage[] newArray(int size) {
			return new CVMessage[size];
		}
	};
}
