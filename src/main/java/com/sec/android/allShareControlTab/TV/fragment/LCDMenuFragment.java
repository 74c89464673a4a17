/*
 * Shows a TV's current input source and channel on an LCD-style panel, with a power button and two
 * hot-key help panels. Callers push values in through setSource, setChannel and setChTxt, and the
 * fragment asks the TVController given to setTVController for the current source and channel on
 * resume and after delays that follow key entry. setSource starts a short-lived thread that posts
 * eight fade steps, 50 ms apart, to mChangeSourceHandler, which restyles the source text.
 * Power-off goes through a confirmation dialog, then a progress dialog and the power key, then a
 * disconnect ten seconds later if the progress dialog is still showing. Views are looked up in
 * onActivityCreated and set to null in onDestroyView, so setChannel, setChTxt, setLongPressChTxt,
 * getCurrentChannel and vib must only be called between those two.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;

public class LCDMenuFragment extends Fragment implements View.OnClickListener {
	private final String TAG = LCDMenuFragment.class.getSimpleName();
	
	/**
	 * Index values for setHotKeyExplain: 1 and 2 each show one panel, and 0 or any other value
	 * leaves both hidden.
	 */
	private final int mNotFoundExplain = 0;
	private final int mSmartHubExplain = 1;
	private final int mSmartSearchExplain = 2;
	
	private final int mMaxChannelName = 8;
	/**
	 * Size of the rolling digit buffer in setChTxt: typing 1,2,3,4,5,6,7 leaves "234567".
	 */
	private final int mMaxInputChannelNomber = 6;
	/**
	 * Delay in ms after each typed digit before the source and channel are queried again.
	 */
	private final int CH_UPDATE_WAITE_TIME = 4000;
	/**
	 * Delay in ms before re-querying after a long press.
	 */
	private final int CH_LONGPRESS_UPDATE_WAITE_TIME = 200;
	/**
	 * Wait in ms after sending the power key before mPowerOFFRunnable decides whether to
	 * disconnect.
	 */
	private final int TV_TIME_OUT_CHECK = 10000;
	private final long mVibrationTime = 50;
    private Vibrator mVib;
	
	private TVController mTVController = null;
	private ToggleButton mBtnPower = null;
	
	public TextView mTxtSource = null;
	public TextView mTxtCh = null;
	
	public CommonDialog mSendPowerOffDialog = null;
	public CommonDialog mPowerOffDialog = null;
	
	public RelativeLayout mSmartHubExplainLayout = null;
	public RelativeLayout mSmartSearchExplainLayout = null;
	
	/**
	 * Digits the user has typed but the TV has not yet confirmed; setChannel empties it when a
	 * real channel arrives.
	 */
	public String mStrUserInputChannel = "";
	
	/**
	 * Set to true once the user confirms power-off; nothing in this class sets it back.
	 */
	public boolean isDisconnectedRequest = false;
	
	/**
	 * Kept in a field so onDestroyView can interrupt it.
	 */
	Thread mChangeSource = null;
	
	/**
	 * Built with no looper argument, so it is bound to the thread that constructs the fragment and
	 * the view changes run there rather than on mChangeSource. Steps 0 to 3 swap the background
	 * drawable and shrink the glow radius 15, 10, 7, 3; step 4 removes the glow; steps 5 to 7 only
	 * change the text tint. Steps that arrive after onDestroyView are dropped by the null check.
	 */
	Handler mChangeSourceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mTxtSource != null){
				switch(msg.arg1){
				case 0:
					mTxtSource.setBackgroundResource(R.drawable.tv_chvol_lcd_info_01);
					mTxtSource.setTextColor(Color.parseColor("#FFFFFF"));
					mTxtSource.setShadowLayer(15, 0, 0, Color.parseColor("#FF25AAFF"));
					break;
				case 1:
					mTxtSource.setBackgroundResource(R.drawable.tv_chvol_lcd_info_02);
					mTxtSource.setTextColor(Color.parseColor("#FFFFFF"));
					mTxtSource.setShadowLayer(10, 0, 0, Color.parseColor("#FF25AAFF"));
					break;
				case 2:
					mTxtSource.setBackgroundResource(R.drawable.tv_chvol_lcd_info_03);
					mTxtSource.setTextColor(Color.parseColor("#FFFFFF"));
					mTxtSource.setShadowLayer(7, 0, 0, Color.parseColor("#FF25AAFF"));
					break;
				case 3:
					mTxtSource.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					mTxtSource.setTextColor(Color.parseColor("#FFFFFF"));
					mTxtSource.setShadowLayer(3, 0, 0, Color.parseColor("#FF25AAFF"));
					break;
				case 4:
					mTxtSource.setTextColor(Color.parseColor("#FFFFFF"));
					mTxtSource.setShadowLayer(0, 0, 0, Color.parseColor("#FFFFFF"));
					break;
				case 5:
					mTxtSource.setTextColor(Color.parseColor("#CBE2F4"));
					break;
				case 6:
					mTxtSource.setTextColor(Color.parseColor("#A6CEED"));
					break;
				case 7:
					mTxtSource.setTextColor(Color.parseColor("#83BAE6"));
					break;
				}
				super.handleMessage(msg);
			}
		}
	}; 

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
		View mView = inflater.inflate(R.layout.tv_lcd_screen_background, null);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getView is only non-null here because onCreateView has already returned the inflated
		// layout.
		mVib = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		mSendPowerOffDialog = new CommonDialog(getActivity(), Define.Popup.SEARCH_ONLY);
		mPowerOffDialog = new CommonDialog(getActivity(), Define.Popup.TEXT_2_BUTTONS);
		mTxtCh = (TextView)getView().findViewById(R.id.ch_txt);
		mTxtSource = (TextView)getView().findViewById(R.id.tv_source_txt);
		mBtnPower = (ToggleButton)getView().findViewById(R.id.power_btn);

		mSmartHubExplainLayout = (RelativeLayout)getView().findViewById(R.id.explain_smarthub);
		mSmartSearchExplainLayout = (RelativeLayout)getView().findViewById(R.id.explain_smartsearch);
		
		mBtnPower.setOnClickListener(this);
		
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onResume() {
		// Queries only when no channel has been shown yet and a controller has been set; otherwise
		// the displayed values are kept.
		if(mTVController != null && mTxtCh.getText().toString().equals("")){			
			mTVController.getCurrentSource();
			mTVController.getCurrentMainTVChannel();
		}
		
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Stops the fade thread and drops its queued steps so that no step runs against the views
		// being cleared below.
		if(mChangeSource != null && !mChangeSource.isInterrupted()){
			mChangeSource.interrupt();
			mChangeSourceHandler.removeMessages(0);
		}
		mTVController = null;
		mVib = null;
		mBtnPower = null;
		mTxtSource = null;
		mTxtCh = null;
		mSendPowerOffDialog = null;
		mPowerOffDialog = null;
		// Clears the activity's shared details container along with this fragment's view.
		DeviceBrowserActivity.mBrowsDetails.removeAllViews();
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.ifncn(TAG, "getId :" + v.getId());
		switch(v.getId()){
		case R.id.power_btn:	
			QuestionPowerOffDialog();
			break;
		}
	}

	public void setChannel(String strChannel)
	{
		LogUtil.ifncn(TAG, "setChannel :" + strChannel);
		
		// Hides the channel when the source is anything other than "TV" and a controller is set.
		// For example, "HDMI1" gives INVISIBLE, while "TV" gives VISIBLE in white, which replaces
		// the dim colour used for typed digits.
		if((!mTxtSource.getText().toString().equals("TV")) && (mTVController != null) && (mTxtSource.getText() != null)){
			mTxtCh.setVisibility(View.INVISIBLE);
		}else{
			mTxtCh.setVisibility(View.VISIBLE);
			mTxtCh.setTextColor(Color.WHITE);
		}
		
		// Names longer than 8 characters scroll forever (repeat limit -1); setSelected(true) is
		// what lets a TextView marquee run.
		if(strChannel.length() > 8) {
			mTxtCh.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
			mTxtCh.setMarqueeRepeatLimit(-1);
			mTxtCh.setGravity(Gravity.RIGHT);
			mTxtCh.setSelected(true);
		} else {
			mTxtCh.setEllipsize(TextUtils.TruncateAt.END);  
			mTxtCh.setGravity(Gravity.RIGHT);
		}
		
		mTxtCh.setText(strChannel);
		// A confirmed channel ends digit entry: pending messages with code 0 on mChTextHandler are
		// removed and the buffer is emptied.
		mChTextHandler.removeMessages(0);
		mStrUserInputChannel = "";	
	}
	
	public void setSource(String strSource)
	{
		LogUtil.ifncn(TAG, "setSource :" + strSource);
		
		if(mTxtSource != null){
			mTxtSource.setText(strSource);
			
			// Drops steps still queued from a previous call so that two fade sequences do not
			// interleave.
			mChangeSourceHandler.removeMessages(0);
			
			// Posts steps 0 to 7 with a 50 ms sleep before each, about 400 ms in all, then clears
			// its interrupt flag and queued steps and leaves the loop.
			mChangeSource = new Thread(new Runnable() {
				@Override
				public void run() {
					int i = 0;
					Looper.prepare();
					while(true){
						if(!mChangeSource.isInterrupted()){
							if(i < 8){
								try {
									Thread.sleep(50);
									Message msg = mChangeSourceHandler.obtainMessage();
									msg.what = 0;
									msg.arg1 = i;
									mChangeSourceHandler.sendMessage(msg);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								i++;
								
							}else if(i >= 8){
								Thread.interrupted();
								mChangeSourceHandler.removeMessages(0);
								break;
							}
						}else{
							break;
						} 
					}
					// The looper is quit before Looper.loop, so the loop returns at once and the
					// thread ends.
					Looper.myLooper().quit();
					Looper.loop();
				}
			});			
			
			mChangeSource.start();
			
			// A "TV" source shows the channel and asks for it; any other source removes the
			// channel text with GONE, so it takes no space.
			if(mTxtSource.getText().toString().equals("TV")){
				
				mTxtCh.setVisibility(View.VISIBLE);
				
				if(mTVController != null){
					mTVController.getCurrentMainTVChannel();
				}
				
			}else{
				mTxtCh.setVisibility(View.GONE);
			}
		}
	}
	
	public void setChTxt(String str)
	{
		LogUtil.ifncn(TAG, "setChTxt :" + str);
		
		// Styling is reset before the early returns, so even an ignored key restores end-ellipsis.
		mTxtCh.setEllipsize(TextUtils.TruncateAt.END);  
		mTxtCh.setGravity(Gravity.RIGHT);
		
		if(str == null || str.equals("")) {
			return;
		}
		
		// A leading "-" or "0" is ignored: typing 0,1,1 buffers "11".
		if(( mStrUserInputChannel.equals("") && ( str.equalsIgnoreCase("-")|| str.equalsIgnoreCase("0")) ))
		{	
			return;
		}
		
		// When the buffer is full, its oldest digit is dropped before the new one is appended.
		if(mStrUserInputChannel.length()== mMaxInputChannelNomber){
			mStrUserInputChannel = mStrUserInputChannel.substring(1);
		}
		mStrUserInputChannel += str;
		
		// Half-transparent grey marks unconfirmed input; setChannel sets the colour back to white.
		mTxtCh.setTextColor(0x80F0F0F0);
		mTxtCh.setText(mStrUserInputChannel);
		// Each digit posts its own query 4 s later, and earlier posts are not removed, so every
		// key leads to a query.
		mChTextHandler.postDelayed(getLCDText, CH_UPDATE_WAITE_TIME); 
	}
	
	public void setLongPressChTxt(boolean result)
	{
		LogUtil.ifncn(TAG, "setLongPressChTxt :" + result);
		
		// Dims the channel as pending input; the query is scheduled only when result is true.
		mTxtCh.setTextColor(0x80F0F0F0);
		if(result) {
			mChTextHandler.postDelayed(getLCDText, CH_LONGPRESS_UPDATE_WAITE_TIME);
		}
	}
	
	Handler mChTextHandler = new Handler();
	/**
	 * Asks for both source and channel, the same pair of queries onResume makes.
	 */
	Runnable getLCDText = new Runnable() {
		@Override
		public void run() {
			if(mTVController != null){			
				mTVController.getCurrentSource();
				mTVController.getCurrentMainTVChannel();
			}
		}
	};
	
	public void setTVController(TVController control)
	{
		// A null argument is ignored, so an existing controller stays in place.
		if(control != null){
			mTVController = control;
		}	
	}
	
	public void vib() {
		// Throws if called before onActivityCreated or after onDestroyView, when mVib is null.
		mVib.vibrate(mVibrationTime);
	}
	
	public void sendRemoteKeyCommand(TVController.RemoteKey command)
	{
		LogUtil.ifncn(TAG,"command :" + command);
		
		// Vibrates even when there is no controller to receive the key.
		vib();
		
		if(mTVController != null)
		{
			mTVController.sendRemoteKey(command);
		}
	}
	
	Handler mPowerOFFHandler = new Handler();
	
	Runnable mPowerOFFRunnable = new Runnable() {
		@Override
		public void run() {
			// Disconnects only if the progress dialog is still showing when the timeout fires; a
			// dialog already dismissed means no disconnect.
			if(mSendPowerOffDialog != null && mSendPowerOffDialog.isShowing() && mTVController != null)
				mTVController.disconnect();
		}
	};
	
	public void sendPowerOffDialog() {
		if (mSendPowerOffDialog != null && !mSendPowerOffDialog.isShowing()) {
			mSendPowerOffDialog.setText(getResources().getString(R.string.tv_progress));
			// Consuming the back key keeps the progress dialog from being closed with back.
			mSendPowerOffDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean emUsed = false;
					
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						emUsed = true;
					}
					return emUsed;
				}
			});	
			mSendPowerOffDialog.show();
		}
	}
		
	public void QuestionPowerOffDialog() {
		if (mPowerOffDialog != null && !mPowerOffDialog.isShowing()) {
			mPowerOffDialog.setTitle(getResources().getString(R.string.tv_poweroff_title));
			mPowerOffDialog.setText(getResources().getString(R.string.tv_poweroff_content));
			mPowerOffDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean emUsed = false;
					
					// Back closes the confirmation without powering off.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						emUsed = true;
						mPowerOffDialog.dismiss();
					}
					return emUsed;
				}
			});
			
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// Dismisses the confirmation, marks the request, shows the progress dialog,
					// sends the power key, then schedules the ten-second disconnect check.
					case R.id.positiveBtn:
						vib();
						mPowerOffDialog.dismiss();
						isDisconnectedRequest = true;
						sendPowerOffDialog();
						sendRemoteKeyCommand(TVController.RemoteKey.KEY_POWEROFF);
						mPowerOFFHandler.postDelayed(mPowerOFFRunnable, TV_TIME_OUT_CHECK);
						break;
					case R.id.negativeBtn:
						vib();
						mPowerOffDialog.dismiss();
						break;
					default:
						break;
					}
				}
			};
			
			mPowerOffDialog.setPositiveButton(getResources().getString(R.string.tv_ok), listener);
			mPowerOffDialog.setNegativeButton(getResources().getString(R.string.tv_cancel), listener);
			mPowerOffDialog.show();
		}
	}
	
	public String getCurrentChannel() {
		// Returns whatever the channel view shows, which may be typed digits and not a confirmed
		// channel.
		LogUtil.ifncn(TAG, "getCurrentChannel :" + mTxtCh.getText().toString());
		
		return mTxtCh.getText().toString();
	}
	
	public String getUserInputChannel() {
		LogUtil.ifncn(TAG, "getCurrentChannel :" + mTxtCh.getText().toString());
		return mStrUserInputChannel;
	}
	
	public void setHotKeyExplain(int mIndex){
		
		// Does nothing before onActivityCreated has found both panels.
		if(mSmartHubExplainLayout == null || mSmartSearchExplainLayout == null){
			return;
		}
		
		// Both panels are hidden first, so at most one is visible afterwards.
		mSmartHubExplainLayout.setVisibility(View.GONE);
		mSmartSearchExplainLayout.setVisibility(View.GONE);

		switch(mIndex){
		case mSmartHubExplain:
			mSmartHubExplainLayout.setVisibility(View.VISIBLE);
			break;

		case mSmartSearchExplain:
			mSmartSearchExplainLayout.setVisibility(View.VISIBLE);
			break;
			
		}
		
	}
	
}
