/*
 * Turns response XML from a washer or dryer into parsed response objects, broadcasts them as
 * intents and keeps a periodic device state poll running. doResponse picks a parser by payload
 * type and feeds device state and auth results to the history catcher. It sends each result on the
 * response, update or error action, with the device MAC address attached. The first DeviceState
 * response records the device id and starts polling on the parsing thread's handler. After that,
 * every request sent through addRequest pushes the next poll 30 seconds out, so a poll only goes
 * out after 30 seconds without other requests.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.content.Intent;
import android.util.Log;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceModel;
import com.samsung.allsharecontrol.washer.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateRequest;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.PayloadType;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.samsung.allsharecontrol.washer.incontroll.ResponseXmlParser;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

/**
 * 
 * Washing Machine Thread class of Request service
 * 
 */
/**
 * 
 * WasherDryerRequestServiceThread of WasherDryer
 * 
 */
public abstract class AbstractRequestServiceThreadWasherDryer extends
		AbstractRequestServiceThread {

	private static String TAG = AbstractRequestServiceThreadWasherDryer.class
			.getSimpleName();
	private static String TAG_POLL = TAG + "_" + "Poll";
	/**
	 * Delay between polls in milliseconds: 30 * 1000 = 30000.
	 */
	private static final long TIME_POLLING = 30 * 1000;

	protected ProgressHistoryCatcher historyCatcher = null;
	protected String actionResponse = null;
	protected String actionUpdate = null;
	protected String actionError = null;
	/**
	 * Device id taken from the latest DeviceState response; each poll asks for the state of this
	 * id.
	 */
	private String duid = null;
	/**
	 * True until the first DeviceState response starts polling; while it is true, addRequest does
	 * not schedule polls.
	 */
	private boolean isStopDeviceStatePolling = true;
	protected SsdpModel ssdpModel = null;
	protected DeviceModel deviceModel = null;

	/**
	 * The handler has to be fetched before requestDeviceState, which only logs while mHandler is
	 * null.
	 */
	private void startRequestDeviceStatePolling() {
		mHandler = mParsingThread.getHandler();
		isStopDeviceStatePolling = false;
		requestDeviceState();
		DebugLog.debugMessage(TAG_POLL, "Polling start");
	}

	/**
	 * Poll task run on the handler. Without a duid it logs and does not reschedule, so the polling
	 * chain ends there. Otherwise addRequest already posts the next poll while polling is active,
	 * and the requestDeviceState call here replaces that post, so one poll stays pending.
	 */
	private Runnable runnableRequestDeviceState = new Runnable() {
		@Override
		public void run() {
			if (duid == null) {
				DebugLog.debugMessage(TAG_POLL, "Duid is NULL!");
			} else {
				DeviceStateRequest request = new DeviceStateRequest();
				request.setDuid(duid);
				addRequest(request.toXml());

				if (!isStopDeviceStatePolling) {
					requestDeviceState();
				}
			}
		}
	};

	private void requestDeviceState() {
		if (mHandler == null) {
			DebugLog.debugMessage(TAG_POLL, "Handler is NULL!");
		} else {
			// Replace any pending poll so that only one is scheduled at a time
			mHandler.removeCallbacks(runnableRequestDeviceState);
			// For example, a post at t=0 and another at t=20 s leave only the poll due at t=50 s.
			mHandler.postDelayed(runnableRequestDeviceState, TIME_POLLING);
			DebugLog.debugMessage(TAG_POLL, "device state requested");
		}
	}

	@Override
	protected void onError(int errorCode) {
		// The base class handles the error first; then a BaseResponse holding only the error code
		// goes out on the error action.
		super.onError(errorCode);
		DebugLog.debugMessage(TAG, "onError() Error code = " + errorCode);
		BaseResponse body = new BaseResponse();
		body.setErrorCode(errorCode);

		Intent iBroadcast = new Intent(actionError);
		iBroadcast.putExtra("response", body);
		mContext.sendBroadcast(iBroadcast);
	}

	/**
	 * Implement doResponse() of bass class
	 * 
	 */
	@Override
	protected void doResponse(String responseXml) {
		DebugLog.debugMessage(TAG, "doResponse() Start");
		
		if (responseXml == null || responseXml.equals("")) {
			BaseResponse body = new BaseResponse();
			body.setErrorCode(206);
		} else {
			// isUpdate changes the action only for InvalidateAccount and GetToken; Status always
			// goes out on the update action and every other type on the response action.
			PayloadType.PayloadTypeEnum type = PayloadType.parseType(responseXml);
			boolean isUpdate = PayloadType.isUpdate(responseXml);
			Log.e("yy","---jar-type : " +type);
			Log.e("yy","---jar-responseXml length : " +responseXml.length());
			BaseResponse body = null;
			Intent i = null;
			switch (type) {
			case None:

				body = ResponseXmlParser.parseNone(responseXml);
				// broadcast
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case Authenticate:
				body = ResponseXmlParser.parseAuthentication(responseXml);
				// Any status other than 1 clears isAuthenticated; the history catcher is told
				// after the broadcast.
				if(body.getStatus() == 1)isAuthenticated = true;
				else isAuthenticated = false;
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				historyCatcher.notifyAuth();
				break;
			case DeviceList:
				DeviceModelManager dmm = new DeviceModelManager();
				body = ResponseXmlParser.parseDeviceList(responseXml, dmm);

				try {
					// If the parsed list has no entry, get(0) throws, the catch leaves deviceModel
					// at its earlier value, and the broadcast still carries the whole list.
					deviceModel = dmm.getArrayList().get(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("deviceList", dmm.getArrayList());
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case DeviceState:
				body = ResponseXmlParser.parseDeviceState(responseXml);

				// The catcher sees the new state before its progress history is read back and
				// attached, so the broadcast carries history that already includes this response.
				historyCatcher.notifyDeviceState((DeviceStateResponse) body);
				((DeviceStateResponse)body).getWasherStatus().setProgressHistoryData(historyCatcher.getProgressHistoryData());

				// Only the first DeviceState response starts polling; later ones just refresh
				// duid, so polls follow the latest id.
				duid = ((DeviceStateResponse) body).getDuid();
				if (isStopDeviceStatePolling) {
					startRequestDeviceStatePolling();
				}

				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case InvalidateAccount:
				if (!isUpdate) {
					body = ResponseXmlParser
							.parseInvalidateAccount(responseXml);
					i = new Intent(actionResponse);
					i.putExtra("response", body);
					i.putExtra("macadd", ssdpModel.getMacAddress());
					mContext.sendBroadcast(i);
				} else {
					body = ResponseXmlParser
							.parseUpdateInvalidateAccount(responseXml);
					i = new Intent(actionUpdate);
					i.putExtra("response", body);
					i.putExtra("macadd", ssdpModel.getMacAddress());
					mContext.sendBroadcast(i);
				}
				break;
			case DeviceControl:
				body = ResponseXmlParser.parseDeviceControl(responseXml);
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case GetSchedule:
				body = ResponseXmlParser.parseGetSchedule(responseXml);
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case SetSchedule:
				body = ResponseXmlParser.parseSetSchedule(responseXml);
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case Status:
				body = ResponseXmlParser.parseUpdateStatus(responseXml);
				historyCatcher.notifyDeviceState((UpdateStatusResponse) body);

				// Only a progress update gets the progress history attached; course and smart
				// control updates are broadcast as parsed.
				if (((UpdateStatusResponse) body).getUpdatedAttrName() == WasherStatusData.AttrIdEnum.WM_FUN_PROGRESS) {
					((UpdateStatusResponse) body).getUpdatedData()
							.setProgressHistoryData(
									historyCatcher.getProgressHistoryData());
				} else if (((UpdateStatusResponse) body).getUpdatedAttrName() == WasherStatusData.AttrIdEnum.WM_FUN_COURSE) {
					// Nothing to do
				} else if (((UpdateStatusResponse) body).getUpdatedAttrName() == WasherStatusData.AttrIdEnum.WM_FUN_SMARTCONTROL) {
					if (((UpdateStatusResponse) body).getUpdatedData()
							.getSmartControlEnum() == WasherStatusData.SmartControlEnum.Off) {
						// Nothing to do
					} else {
						// Nothing to do
					}
				}

				i = new Intent(actionUpdate);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case SetRegionCode:
				body = ResponseXmlParser.parseSetRegionCode(responseXml);
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case GetRegionCode:
				body = ResponseXmlParser.parseGetRegionCode(responseXml);
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case ChangeNickname:
				body = ResponseXmlParser.parseChangeNickname(responseXml);
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case APConnectionConfig:
				body = ResponseXmlParser.parseApConnectionConfig(responseXml);
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			case GetToken:
				// The update form is parsed and sent on the update action, the plain form on the
				// response action; InvalidateAccount does the same with the test reversed.
				if (isUpdate) {
					body = ResponseXmlParser.parseUpdateGetToken(responseXml);

					i = new Intent(actionUpdate);
					i.putExtra("response", body);
					i.putExtra("macadd", ssdpModel.getMacAddress());
					mContext.sendBroadcast(i);
				} else {
					body = ResponseXmlParser.parseGetToken(responseXml);

					i = new Intent(actionResponse);
					i.putExtra("response", body);
					i.putExtra("macadd", ssdpModel.getMacAddress());
					mContext.sendBroadcast(i);
				}
				break;
			case AuthToken:
				body = ResponseXmlParser.parseAuthToken(responseXml);
				if(body.getStatus() == 1)isAuthenticated = true;
				else isAuthenticated = false;
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				historyCatcher.notifyAuth();
				break;
			case DeleteSchedule:
				body = ResponseXmlParser.parseDeleteSchedule(responseXml);
				i = new Intent(actionResponse);
				i.putExtra("response", body);
				i.putExtra("macadd", ssdpModel.getMacAddress());
				mContext.sendBroadcast(i);
				break;
			default:
				break;
			}
			DebugLog.debugMessage(TAG, "doResponse() End");
		}
	}

	/**
	 * Add request to mQueue and, while polling is active, reschedule the
	 * next device state poll.
	 * 
	 * @param request
	 */
	@Override
	public void addRequest(String request) {
		// The base class queues the request first; the history catcher then sees every outgoing
		// request, including the poll's own device state requests.
		super.addRequest(request);

		historyCatcher.notifyRequest(request);

		// Any request postpones the next poll by a full 30 seconds, so polls only go out after
		// that long with nothing else sent.
		if (!isStopDeviceStatePolling) {
			requestDeviceState();
		}
	}

	@Override
	public SsdpModel getSsdpModel() {
		return ssdpModel;
	}

	/**
	 * In this class it is set only by a DeviceList response with at least one entry.
	 */
	@Override
	public DeviceModel getDeviceModel() {
		return deviceModel;
	}

}
