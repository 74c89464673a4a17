/*
 * Turns a raw XML reply received for one air conditioner into a parsed response object and
 * broadcasts it inside the app. The constructor stores the context, socket factory, device IP and
 * id in inherited fields that doResponse later reads. doResponse detects the payload type with
 * PayloadType, hands the text to the matching ResponseXmlParser method, and sends an intent
 * carrying the result with the IP and id as extras. Replies go out as RECEIVE_RESPONSE, while
 * Status payloads and the update forms of InvalidateAccount and GetToken go out as RECEIVE_UPDATE.
 */
package com.samsung.allsharecontrol.fac.michelangelo.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.framework.service.AbstractRequestServiceThread;
import com.samsung.allsharecontrol.fac.michelangelo.ResponseXmlParser;

import javax.net.ssl.SSLSocketFactory;

public class RequestServiceThreadMichelangelo extends AbstractRequestServiceThread
{
	private static final String TAG = "RequestServiceThreadMichelangelo";

	public RequestServiceThreadMichelangelo(Context context, SSLSocketFactory sslSocketFactory, String acip, String aircondid)
	{
		super();
		DebugLog.debugMessage(TAG, "RequestServiceThreadMichelangelo()");
		// mContext must be set here because doResponse uses it to address and send every
		// broadcast.
		mContext = context;
		// The SSL socket factory goes to the superclass through _setSocketFactory; this class
		// never uses it directly.
		_setSocketFactory(sslSocketFactory);
		mIp = acip;
		// Set to true for every instance of this class; doResponse itself never reads it.
		mFlagUpdateReceiveModeOn = true;
		// mIp and mAirconid are copied into every broadcast as "acip" and "mAirconid", letting
		// receivers tell which unit a reply belongs to.
		mAirconid = aircondid;
	}
	
	
	@Override
	protected void doResponse(String strResponseFull)
	{
		Log.d("multi", "RequestServiceThreadMichelangelo===>responseXml:" + strResponseFull);
		DebugLog.debugMessage(TAG, "doResponse() Start");
		BaseResponse baseRes;
		Intent intent;

		// A null or empty reply builds a BaseResponse with error code 206 and broadcasts it, so
		// listeners are told.
		if (strResponseFull == null || strResponseFull.equals(""))
		{
			// Error code 206 is the only field set; the null test runs before equals so a null
			// reply never reaches that method call.
			baseRes = new BaseResponse();
			baseRes.setErrorCode(206);

			intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
			// setPackage limits delivery to receivers in this app's own package, and every branch
			// attaches the same three extras, so receivers can read "response", "acip" and
			// "mAirconid" whatever the payload type.
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("response", baseRes);
			intent.putExtra("acip", mIp);
			intent.putExtra("mAirconid", mAirconid);
			mContext.sendBroadcast(intent);
		}
		else
		{
			// Both values come from the raw text; isUpdate is computed for every reply, but only
			// the InvalidateAccount and GetToken cases read it, to choose between a reply parser
			// and an update parser.
			PayloadType.PayloadTypeEnum type = PayloadType.parseType(strResponseFull);
			boolean isUpdate = PayloadType.isUpdate(strResponseFull);
			
			// A type with no case below reaches default, which parses and broadcasts nothing, so
			// listeners hear nothing for that reply.
			switch (type)
			{
				case APConnectionConfig:
					baseRes = ResponseXmlParser.parseApConnectionConfig(strResponseFull);
				
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);
				
					break;

				case Authenticate:
	
					baseRes = ResponseXmlParser.parseAuthentication(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);	
				
					break;

				case DeviceState: 

					baseRes = ResponseXmlParser.parseDeviceState(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);

				
					break;

				case DeviceList: 
					// The parser receives a fresh manager, and the list the manager holds
					// afterward is sent as the extra "deviceList" beside the response; this is the
					// only case with an extra beyond the common three.
					DeviceModelManager devMgr = new DeviceModelManager();
					baseRes = ResponseXmlParser.parseDeviceList(strResponseFull, devMgr);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					intent.putExtra("deviceList", devMgr.getArrayList());
					
					mContext.sendBroadcast(intent);

					break;

				case InvalidateAccount:
				
					// isUpdate false means a reply to a request, sent as RECEIVE_RESPONSE; true
					// uses parseUpdateInvalidateAccount and RECEIVE_UPDATE instead.
					if ( !isUpdate ) //Response
					{
						baseRes = ResponseXmlParser.parseInvalidateAccount(strResponseFull);
						
						intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
						intent.setPackage(mContext.getPackageName());
						intent.putExtra("response", baseRes);
						intent.putExtra("acip", mIp);
						intent.putExtra("mAirconid", mAirconid);
						mContext.sendBroadcast(intent);

					}
					else //Update
					{
						baseRes = ResponseXmlParser.parseUpdateInvalidateAccount(strResponseFull);
						
						intent = new Intent("com.samsung.fac.RECEIVE_UPDATE");
						intent.setPackage(mContext.getPackageName());
						intent.putExtra("response", baseRes);
						intent.putExtra("acip", mIp);
						intent.putExtra("mAirconid", mAirconid);
						mContext.sendBroadcast(intent);

					}

					break;
				case AuthToken:
					baseRes = ResponseXmlParser.parseAuthToken(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);

					
					break;

				case DeleteSchedule:

					baseRes = ResponseXmlParser.parseDeleteSchedule(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);

					break;

				case DeviceControl:
					baseRes = ResponseXmlParser.parseDeviceControl(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);
					
					break;

				case GetSchedule:

					baseRes = ResponseXmlParser.parseGetSchedule(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);

					break;

				// Payloads typed None are still parsed with parseNone and broadcast as ordinary
				// replies, unlike the default case.
				case None:

					baseRes = ResponseXmlParser.parseNone(strResponseFull);
					
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);					

					break;

				case SetSchedule:

					baseRes = ResponseXmlParser.parseSetSchedule(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);
					
					break;

				case Status:

					// Status is the only type sent as RECEIVE_UPDATE without checking isUpdate,
					// and it is always parsed by parseUpdateStatus.
					baseRes = ResponseXmlParser.parseUpdateStatus(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_UPDATE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);					
					
					break;

				case ChangeNickname:

					baseRes = ResponseXmlParser.parseChangeNickname(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);					
					
					break;

				case GetToken:
					
					// The test is the reverse of InvalidateAccount's, with the update branch
					// first, and the two debug messages tell the branches apart in logs.
					if ( isUpdate ) 
					{
						DebugLog.debugMessage(TAG, "doResponse() Start : GetToken 1");
						baseRes = ResponseXmlParser.parseUpdateGetToken(strResponseFull);
						
						intent = new Intent("com.samsung.fac.RECEIVE_UPDATE");
						intent.setPackage(mContext.getPackageName());
						intent.putExtra("response", baseRes);
						intent.putExtra("acip", mIp);
						intent.putExtra("mAirconid", mAirconid);
						mContext.sendBroadcast(intent);
					
					}
					else
					{
						DebugLog.debugMessage(TAG, "doResponse() Start : GetToken 2");
							
						baseRes = ResponseXmlParser.parseGetToken(strResponseFull);
						
						intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
						intent.setPackage(mContext.getPackageName());
						intent.putExtra("response", baseRes);
						intent.putExtra("acip", mIp);
						intent.putExtra("mAirconid", mAirconid);
						mContext.sendBroadcast(intent);	
	
					}
					
					break;

				case SetRegionCode:	
					baseRes = ResponseXmlParser.parseSetRegionCode(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);	
					
					break;

				case GetRegionCode:
					
					baseRes = ResponseXmlParser.parseGetRegionCode(strResponseFull);
					
					intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("response", baseRes);
					intent.putExtra("acip", mIp);
					intent.putExtra("mAirconid", mAirconid);
					mContext.sendBroadcast(intent);							
					break;

				default:
					break;
			}

			// Logged only for a non-empty reply; the null or empty path ends without this message.
			DebugLog.debugMessage(TAG, "doResponse() End");
		}
	}
}
