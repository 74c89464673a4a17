/*
 * Keeps an ordered history of the phases a running wash cycle passes through, fed by full status
 * responses, pushed attribute updates and outgoing requests. A push flag decides whether new
 * phases are recorded. A full status showing the Start operation, or a request naming the
 * operation attribute together with Start, turns the flag on; a Finish phase or any other request
 * turns it off. The history is emptied when the operation becomes Stop, when the course changes or
 * on authentication, and add keeps only valid phases that differ from the last entry.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.content.Context;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.ProgressEnum;
import com.samsung.allsharecontrol.washer.dataset.ProgressHistoryData;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;

public class ProgressHistoryCatcher
{
	private static final String TAG = ProgressHistoryCatcher.class.getSimpleName();
	private Context context = null;
	private boolean flagPushEnabled = false;
	private ProgressHistoryData progressHistory = new ProgressHistoryData();

	public ProgressHistoryCatcher(Context context)
	{
		this.context = context;
	}

	public void notifyDeviceState(DeviceStateResponse rsp)
	{
		WasherStatusData status = rsp.getWasherStatus();
		WasherStatusData.OperationEnum op = status.getOperationEnum();
		// The flag is set just before it is tested, so a Start status always records its current
		// phase.
		if (op == WasherStatusData.OperationEnum.Start)
		{
			flagPushEnabled = true;

			ProgressEnum p = rsp.getWasherStatus().getProgressEnum();

			if (flagPushEnabled)
			{
				add(p);
			}
		}

		DebugLog.debugMessage(TAG, "notifyDeviceState"
				+ "(DeviceStateResponse) " + this.toString());
	}

	public void notifyDeviceState(UpdateStatusResponse rsp)
	{
		WasherStatusData.AttrIdEnum an = rsp.getUpdatedAttrName();
		if (an == WasherStatusData.AttrIdEnum.WM_FUN_OPERATION)
		{
			WasherStatusData status = rsp.getUpdatedData();
			WasherStatusData.OperationEnum op = status.getOperationEnum();
			if (op == WasherStatusData.OperationEnum.Stop)
			{
				progressHistory.clear();
			}
		}
		else if (an == WasherStatusData.AttrIdEnum.WM_FUN_COURSE)
		{
			progressHistory.clear();
		}
		else if (an == WasherStatusData.AttrIdEnum.WM_FUN_PROGRESS)
		{
			ProgressEnum p = rsp.getUpdatedData().getProgressEnum();
			// Finish is never stored; it only stops recording until a later Start sets the flag
			// again.
			if (p == ProgressEnum.Finish)
			{
				flagPushEnabled = false;
				DebugLog.debugMessage(TAG, "Finished " + this.toString());
			}
			else
			{
				if (flagPushEnabled)
				{
					add(p);
				}
			}
		}

		DebugLog.debugMessage(TAG, "notifyDeviceState"
				+ "(UpdateStatusResponse) " + this.toString());
	}

	public void notifyAuth()
	{
		progressHistory.clear();
	}

	public void notifyRequest(String req)
	{
		// Plain substring test on the enum names, so the request text must contain both. Any
		// request without them, including unrelated ones, turns recording off, and a null req
		// throws.
		if ((req.contains(WasherStatusData.AttrIdEnum.WM_FUN_OPERATION.toString()))
				&& (req.contains(WasherStatusData.OperationEnum.Start
						.toString())))
		{
			flagPushEnabled = true;
		}
		else
		{
			flagPushEnabled = false;
		}
	}

	private void add(ProgressEnum p)
	{
		if (validate(p))
		{
			// Consecutive duplicates are dropped: updates Wash, Wash, Rinse, Wash give the history
			// Wash > Rinse > Wash.
			if (this.progressHistory.size() > 0)
			{
				ProgressEnum prev = this.progressHistory
						.get(this.progressHistory.size() - 1);
				if (prev != p)
					this.progressHistory.add(p);
			}
			else
			{
				this.progressHistory.add(p);
				DebugLog.debugMessage(TAG, "added " + this.toString());
			}
		}
	}

	private boolean validate(ProgressEnum p)
	{
		boolean result = false;
		// A phase must pass isValidState and also be one of the eight listed cases; every other
		// value returns false.
		if (ProgressEnum.isValidState(p))
		{
			switch (p)
			{
			case Prewash:
			case Wash:
			case Rinse:
			case Spin:
			case Sud:
				result = true;
				break;
			case Drying:
			case Cooling:
			case Wrinkleprevent:
				result = true;
				break;
			default:
				result = false;
			}

		}

		return result;
	}

	public ProgressHistoryData getProgressHistoryData()
	{
		// Returns the live object that this catcher keeps changing, not a snapshot.
		return this.progressHistory;
	}

	public String toString()
	{
		return "PushEnabled " + this.flagPushEnabled + ", "
				+ this.progressHistory.toString(" > ");
	}
}
