/*
 * Turns finger drags on a touchpad image into relative pointer moves sent to a TVController, and
 * shows a pointer image under the finger while it drags. A press records the start point and sends
 * touch-down; each move sends three times the distance moved since the previous event and
 * repositions the image; lifting the finger sends touch-up and hides the image. A GestureDetector
 * fed the same events sends a click on a confirmed single tap. Moving near the pad's edges
 * vibrates the device.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;

public class MouseControlFragment extends Fragment {
	private final String TAG = MouseControlFragment.class.getSimpleName();
	
	/**
	 * Pointer image size in px; the -108 margins used below, half of 216, centre the image on the
	 * touch point.
	 */
	private final int POINTER_WIDTH = 216;
	private final long mVibrationTime = 100;
	private Vibrator mVib;
	
	private TVController mTVController = null;
	private GestureDetector mGestureDetector = null;
	
	private ImageView mMouseTouchImg = null;
	private ImageView mMouseControlPad = null;
	
	private int m_nLastTouchPosX = -100;
	private int m_nLastTouchPosY = -100;
	private int mPreTouchPosX = 0;
	private int mPreTouchPosY = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.tv_keypad_touch_control, null);
		return mView; 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mVib = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		
		mMouseTouchImg = (ImageView)getView().findViewById(R.id.touchpad_point);
		mMouseControlPad = (ImageView)getView().findViewById(R.id.tv_touchpad); 
		mMouseControlPad.setOnTouchListener(mOnTouchListener);  
		
		mGestureDetector = new GestureDetector(new mGestureDetectorListener());
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTVController = null;
		mGestureDetector = null;
		mVib = null;
		mMouseTouchImg = null;
		mMouseControlPad = null;
	}
	
	/** mGestureDetector **/ 
	private class mGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {	 
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			vib();
			if(mTVController != null){
				mTVController.sendTouchClick();
			}
			
			return true;
		}
		
	 }

	 View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LogUtil.ifncn(TAG, "getId :" + v.getId() + ", Action : " +event.getAction());
			
			int CurrentPosX = (int)event.getX();
			int CurrentPosY = (int)event.getY();
			
			if(v.getId() == R.id.tv_touchpad) 
			{
				mGestureDetector.onTouchEvent(event);
				// Masking the action drops the pointer index bits, so multi-touch actions match
				// the cases below.
				switch (event.getAction() & MotionEvent.ACTION_MASK) 
				{
					case MotionEvent.ACTION_DOWN:
						mPreTouchPosX = CurrentPosX;
						mPreTouchPosY = CurrentPosY;
						if(mTVController != null)
						{
							mTVController.sendTouchDown();
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_MOVE: 
					{
						if(mGestureDetector != null)
							mGestureDetector.onTouchEvent(event);
							
						// Edge zone width: a 216 px pointer gives 27 px, so on a 600 px wide pad x
						// ≤ 27 or x ≥ 573 vibrates.
						int nRadius = mMouseTouchImg.getWidth() / 8;
						
						if((CurrentPosY > mMouseControlPad.getBottom()) || 
								(CurrentPosY < mMouseControlPad.getTop()))
						{
							vib();
						}
						else if((CurrentPosX <= nRadius) ||
								(CurrentPosX >= (mMouseControlPad.getWidth() - nRadius)))
						{
							vib();
						}

						m_nLastTouchPosX = (int)event.getX(0);
						m_nLastTouchPosY = (int)event.getY(0);
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(POINTER_WIDTH, POINTER_WIDTH);
						
						params.rightMargin = -108;
						params.bottomMargin = -108;
						
						// Motion is scaled by 3, so moving 10 px right sends 30.
						int nX = (CurrentPosX - mPreTouchPosX)*3;
						int nY = (CurrentPosY - mPreTouchPosY)*3;
						
						// Coordinates of 0 or less pin the image's centre to the pad's edge
						// instead of following the finger.
						if(m_nLastTouchPosX > 0)
						{
							params.leftMargin = m_nLastTouchPosX - 108;
						}
						else
						{
							params.leftMargin = -108;
						}
						
						if(m_nLastTouchPosY > 0)
						{
							params.topMargin = m_nLastTouchPosY - 108;
						}
						else
						{
							params.topMargin = -108;
						}
						
						if(mMouseTouchImg != null)
						{
							mMouseTouchImg.setLayoutParams(params);
							mMouseTouchImg.setVisibility(View.VISIBLE);
						}					
						
						sendRemoteTouchMove(nX, nY);
						
						// Stored so that the next move sends only the distance covered since this
						// event.
						mPreTouchPosX = CurrentPosX;
						mPreTouchPosY = CurrentPosY;
				
						break;
					}
					case MotionEvent.ACTION_POINTER_UP:
						break;
					case MotionEvent.ACTION_UP:
					{
						if(mTVController != null) {
							mTVController.sendTouchUp();
						}
						m_nLastTouchPosX = (int)event.getX(0);
						m_nLastTouchPosY = (int)event.getY(0);
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(POINTER_WIDTH, POINTER_WIDTH);
						
						params.rightMargin = -108;
						params.bottomMargin = -108;
						
						mMouseTouchImg.setVisibility(View.INVISIBLE);
						break;
					}
				} 
			}
			// Returning true keeps the rest of the gesture coming to this listener.
			return true;
		}
		
	};
	
	public void setTVController(TVController control)
	{
		// Unlike LCDMenuFragment, this accepts null, which stops all sends.
		mTVController = control;
	}	
	
	public void vib() {
		// Throws if called outside the onActivityCreated to onDestroyView window, when mVib is
		// null.
		mVib.vibrate(mVibrationTime);
	}
	
	public void sendRemoteTouchMove(int x, int y){
		LogUtil.ifncn(TAG, "x :" + x + ", y :" + y);
		
		if(mTVController != null){
			mTVController.sendTouchMove(x, y);
		}
	}
}
