/*
 * Turns a raw message passed to doResponse into broadcast intents for receivers in this app's own
 * package. doResponse classifies the message with PayloadType, parses it with the matching
 * ResponseXmlParser method, and broadcasts the resulting BaseResponse. Most payload types go out
 * on the response action; Status messages and update-form InvalidateAccount messages go out on the
 * update action. Device lists and status attributes are filled into containers handed to the
 * parser and attached as extra entries. The constructor stores the context, socket factory and IP
 * in base-class state, and doResponse needs that context for every broadcast.
 */
package com.samsung.allsharecontrol.fac.venice.service;

import android.content.Context;
import android.content.Intent;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.framework.service.AbstractRequestServiceThread;
import com.samsung.allsharecontrol.fac.venice.ResponseXmlParser;
import com.samsung.allsharecontrol.fac.venice.dataset.AttrModel;

import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;

public class RequestServiceThreadVenice extends AbstractRequestServiceThread
{
	private static final String TAG = "RequestServiceThreadVenice";

	/**
	 * Constructor
	 */
	public RequestServiceThreadVenice(Context context, SSLSocketFactory socketFactory, String ip)
	{
		DebugLog.debugMessage(TAG, "RequestServiceThreadVenice()");

		// A null context would make doResponse throw on mContext.getPackageName() in every branch,
		// including the error branch.
		this.mContext = context;
		this._setSocketFactory(socketFactory);
		this.mIp = ip;
	}

	@Override
	protected void doResponse(String msg)
	{
		DebugLog.debugMessage(TAG, "doResponse() Start");

		Intent intent = null;
		BaseResponse response = null;

		// An empty or null message broadcasts an error response with code 206 from the else
		// branch.
		if(msg != null && !msg.equals(""))
		{
			// The payload type picks both the parser and the intent action; isUpdate is computed
			// for every message but only read in the InvalidateAccount case.
			PayloadType.PayloadTypeEnum payload = PayloadType.parseType(msg);
			boolean isUpdate = PayloadType.isUpdate(msg);

			switch(payload)
			{
				case None:
					response = ResponseXmlParser.parseNone(msg);

					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.putExtra("response", response);
					// Setting the package limits delivery to receivers inside this application.
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
					break;

				case Authenticate:
					response = ResponseXmlParser.parseAuthentication(msg);

					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.putExtra("response", response);
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
					break;

				case DeviceList:
					// The parser fills this manager, and its list travels as the "deviceList"
					// extra next to the response.
					DeviceModelManager manager = new DeviceModelManager();
					response = ResponseXmlParser.parseDeviceList(msg, manager);

					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.putExtra("response", response);
					intent.putExtra("deviceList", manager.getArrayList());
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
					break;

				case DeviceState:
					response = ResponseXmlParser.parseDeviceState(msg);

					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.putExtra("response", response);
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
					break;

				case InvalidateAccount:
					// One payload type has two forms: the plain form is parsed as a reply and sent
					// on the response action, the update form on the update action.
					if(!isUpdate)
					{
						response = ResponseXmlParser.parseInvalidateAccount(msg);

						intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
						intent.putExtra("response", response);
						intent.setPackage(mContext.getPackageName());
						mContext.sendBroadcast(intent);
					}
					else
					{
						response = ResponseXmlParser.parseUpdateInvalidateAccount(msg);

						intent = new Intent("com.samsung.fac.RECEIVE_UPDATE");
						intent.putExtra("response", response);
						intent.setPackage(mContext.getPackageName());
						mContext.sendBroadcast(intent);
					}
					break;

				case DeviceControl:
					response = ResponseXmlParser.parseDeviceControl(msg);

					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.putExtra("response", response);
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
					break;

				case Status:
					// parseUpdateStatus fills this list, which is sent as "attrList" on the update
					// action rather than the response action.
					ArrayList<AttrModel> arrayList = new ArrayList<AttrModel>();
					response = ResponseXmlParser.parseUpdateStatus(msg, arrayList);

					intent = new Intent("com.samsung.fac.RECEIVE_UPDATE");
					intent.putExtra("response", response);
					intent.putExtra("attrList", arrayList);
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
					break;

				// Unmatched payload types broadcast nothing, so receivers get no reply and no
				// error for them.
				default :
					break;
			}

			// Only the non-empty path logs this end marker.
			DebugLog.debugMessage(TAG, "doResponse() End");
		}
		else
		{
			// The response is built directly rather than parsed, because there is no message to
			// parse.
			response = new BaseResponse();
			response.setErrorCode(206);

			intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
			intent.putExtra("response", response);
			intent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(intent);
		}
	}
}
