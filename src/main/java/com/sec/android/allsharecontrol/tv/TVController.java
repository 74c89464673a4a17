/*
 * Declares the contract for remote control of a TV: connection, source/channel/program queries,
 * remote keys, keyboard and touch input, and a remote web browser. Most request methods return
 * void, so their results can only reach the caller through the IEventListener and
 * IResponseListener set on the controller. Connection, key, keyboard and touch methods instead
 * return an ERROR directly. The nested enums fix the browser modes and remote keys that these
 * methods accept.
 */
package com.sec.android.allsharecontrol.tv;

import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.constant.ERROR;

import java.util.ArrayList;

public abstract class TVController extends Device {
	
	/**
	 * Register both listeners before issuing any void request, because those requests have no
	 * return value that could carry a result.
	 */
	public abstract void setEventListener(IEventListener listener);
	
	public abstract void setResponseListener(IResponseListener listener);
	
	public abstract boolean isConnected();
	
	public abstract ERROR connect();
	
	public abstract ERROR disconnect();
	
	public abstract void getSourceList();
	
	public abstract void getChannelList();
	
	public abstract void getProgramList();
	
	/**
	 * This overload takes a URI. IResponseListener's program callbacks also carry a strUri, which
	 * lets a response be matched to the request that named it.
	 */
	public abstract void getProgramList(String uri);

	public abstract void getTVInformation();

	public abstract void getCurrentMainTVChannel();
	
	public abstract void getCurrentSource();
	
	public abstract ERROR sendRemoteKey(RemoteKey key);
	
	/**
	 * Begin and End form a pair. End takes no key, so the caller must call it after the Begin that
	 * started the continuous press.
	 */
	public abstract ERROR sendContinousRemoteKeyBegin(RemoteKey key);
	
	public abstract ERROR sendContinousRemoteKeyEnd();
	
	public abstract void openWebPage(String uri);
	
	public abstract void closeWebPage();

	public abstract void goNextWebPage();

	public abstract void goPreviousWebPage();

	public abstract void requestKeyboardStatus();

	public abstract void getBrowserMode();

	public abstract void setBrowserMode(BrowserMode mode);

	public abstract void getBrowserURL();

	public abstract void refreshWebPage();

	public abstract void goHomePage();

	public abstract void stopWebPageLoading();
	
	public abstract void browserZoomIn();
	
	public abstract void browserZoomOut();
	
	public abstract void browserZoomDefault();
	
	public abstract void browserScrollUp();
	
	public abstract void browserScrollDown();
	
	/**
	 * nProgramType is a plain int; this contract defines no constants for its allowed values.
	 */
	public abstract void getCurrentProgramInformation(TVChannel tvChannel, int nProgramType);
	
	public abstract void getDetailProgramInformation(TVChannel tvChannel, int nProgramType, String uri);
	
	public abstract ERROR sendKeyboardEnd();

	public abstract ERROR sendKeyboardString(String strText);
	
	public abstract ERROR sendTouchDown();

	public abstract ERROR sendTouchUp();
	
	public abstract ERROR sendTouchMove(int nX, int nY);

	public abstract ERROR sendTouchClick();

	public enum AntennaMode {
		
		MODE_1,
		MODE_2
	}

	/**
	 * Holds notifications for changes on the TV side, such as source, channel, connection,
	 * keyboard and browser state. They are separate from the replies to individual requests.
	 */
	public interface IEventListener {

		public void onSourceChanged(TVController tvController, ERROR nError);
		public void onChannelChanged(TVController tvController, ERROR nError);
		public void onDisconnected(TVController tvController, ERROR nError);
		public void onAuthenticationFailed(TVController tvController, ERROR nError);
		public void onConnected(TVController tvController, ERROR nError);
		public void onStringChanged(TVController tvController, String strText, ERROR nError);
		public void onBrowserOpened(TVController tvController, ERROR nError);
		public void onBrowserClosed(TVController tvController, ERROR nError);
		public void onKeyboardOpened(TVController tvController, ERROR nError);
		public void onKeyboardClosed(TVController tvController, ERROR nError);
	}
	
	/**
	 * TVInformation is a non-static inner class, so every instance is bound to an enclosing
	 * TVController. The protected constructor keeps instances limited to subclasses.
	 */
	public abstract class TVInformation {
		
		protected TVInformation() {
			
		}

		public abstract String getVersion();
		
		public abstract boolean isSupportWebSharing();
	}
	
	public interface IResponseListener {

		public void onGetSourceListResponseReceived(TVController tvController, ArrayList<TVSource> arrSourceList, ERROR nError);
		public void onGetChannelListResponseReceived(TVController tvController, ArrayList<TVChannel> arrChannelList, ERROR nError);
		/**
		 * The three program-list callbacks carry the request URI instead of an ERROR, so these
		 * responses report no error code.
		 */
		public void onGetAllProgramListResponseReceived(TVController tvController, ArrayList<TVProgram> arrProgramList, String strUri);
		public void onGetCurrentProgramListResponseReceived(TVController tvController, ArrayList<TVProgram> arrProgramList, String strUri);
		public void onGetDetailedProgramListResponseReceived(TVController tvController, TVProgram program, String strUri);
		public void onGetTVInformationResponseReceived(TVController tvController, TVInformation tvInformation, ERROR nError);
		public void onGetCurrentMainTVChannelResponseReceived(TVController tvController, TVChannel channel, ERROR nError);
		public void onGetCurrentSourceResponseReceived(TVController tvController, TVSource source, ERROR nError);
		public void onOpenWebPageResponseReceived(TVController tvController, String strURL, ERROR nError);
		public void onCloseWebPageResponseReceived(TVController tvController, ERROR nError);
		public void onGoNextPageResponseReceived(TVController tvController, ERROR nError);
		public void onGoPreviousPageResponseReceived(TVController tvController, ERROR nError);
		public void onSetBrowserModeResponseReceived(TVController tvController, BrowserMode browserMode, ERROR nError);
		public void onGetBrowserModeResponseReceived(TVController tvController, BrowserMode userConfig, ERROR nError);
		public void onGetBrowserURLResponseReceived(TVController tvController, String strURL, ERROR nError);
		public void onRefreshWebPageResponseReceived(TVController tvController, ERROR nError);
		public void onGoHomePageResponseReceived(TVController tvController, ERROR nError);
		public void onStopWebPageResponseReceived(TVController tvController, ERROR nError);
		public void onBrowserZoomInResponseReceived(TVController tvController, ERROR nError);
		public void onBrowserZoomOutResponseReceived(TVController tvController, ERROR nError);
		public void onBrowserZoomDefaultResponseReceived(TVController tvController, ERROR nError);
		public void onBrowserScrollUpResponseReceived(TVController tvController, ERROR nError);
		public void onBrowserScrollDownResponseReceived(TVController tvController, ERROR nError);
	}
	
	public enum BrowserMode {
		
		POINT_BROWSING,
		LINK_BROWSING,
		UNKNOWN
	}
	
	/**
	 * The declaration order fixes each key's ordinal() and its position in values(). Inserting or
	 * reordering constants changes those numbers for any code that relies on them.
	 */
	public enum RemoteKey {
		
		KEY_POWEROFF,
		KEY_SOURCE,
		KEY_1,
		KEY_2,
		KEY_3,
		KEY_4,
		KEY_5,
		KEY_6,
		KEY_7,
		KEY_8,
		KEY_9,
		KEY_DASH,
		KEY_0,
		KEY_PRECH,
		KEY_VOLUP,
		KEY_VOLDOWN,
		KEY_MUTE,
		KEY_CH_LIST,
		KEY_CHUP,
		KEY_CHDOWN,
		KEY_CONTENTS,
		KEY_MENU,
		KEY_TOOLS,
		KEY_UP,
		KEY_INFO,
		KEY_LEFT,
		KEY_ENTER,
		KEY_RIGHT,
		KEY_RETURN,
		KEY_DOWN,
		KEY_EXIT,
		KEY_RED,
		KEY_GREEN,
		KEY_YELLOW,
		KEY_BLUE,
		KEY_REWIND,
		KEY_PAUSE,
		KEY_FF,
		KEY_REC,
		KEY_PLAY,
		KEY_STOP,
		KEY_SMART_SEARCH
	}
}
