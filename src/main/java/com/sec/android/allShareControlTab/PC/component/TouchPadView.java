/*
 * Draws a touchpad with left and right mouse buttons and a scroll strip, and turns finger input on
 * it into mouse commands sent through a PCRemoteWrapper. initView must run first: it stores the
 * wrapper, reads the pad size, decodes the bitmaps and builds the hit rectangles that onDraw and
 * onTouchEvent rely on. onTouchEvent classifies the first finger with getTouchZone, keeps pressed
 * and drag flags in fields, and sends button down/up or wheel steps through RunInstruction. Unless
 * the move handling returns early, it then feeds the event to a GestureDetector whose listener
 * turns pad taps, long presses and scrolls into clicks, moves and wheel messages. onDraw reads the
 * same flags and last positions to show pressed buttons and finger markers.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.pc.PCController;

public class TouchPadView extends View 
{
	private static final String TAG = TouchPadView.class.getSimpleName();
	
	/**
	 * Set by initView; onTouchEvent and the gesture listener call it directly, so initView must
	 * come before any touch.
	 */
	private PCRemoteWrapper mPCRemote = null;

	private Context m_Context 					= null;
	private GestureDetector m_GestureDector 	= null;
	
	private SurfaceHolder mHolder;
	
	/**
	 * Both markers use the same drawable; one is for pointer 0 and one for pointer 1.
	 */
	private Bitmap mTouchImg0			= null;
	private Bitmap mTouchImg1			= null;
	private Bitmap mBtnLeftImg			= null;
	private Bitmap mBtnRightImg			= null;
	/**
	 * The "Over" images are drawn in place of the normal ones while the matching pressed flag is
	 * set.
	 */
	private Bitmap mBtnLeftOverImg		= null;
	private Bitmap mBtnRightOverImg		= null;
	private Bitmap scrollImg			= null;
    private Bitmap scrollOverImg		= null;

	/**
	 * Set by checkMoveRectZone and cleared on release; they pick the image in drawMouseButton and
	 * decide whether RunInstruction sends a button down or up.
	 */
	private boolean m_bLBtnClicked = false;
	private boolean m_bRBtnClicked = false;
	private boolean m_bScrollClicked = false;
	
	/**
	 * Zone of the first finger, fixed at ACTION_DOWN and reset to NONE_AREA when the finger slides
	 * off its button or scroll area; the gesture listener acts only on TOUCH_PAD_AREA or the
	 * scroll zones.
	 */
	public int mFirstTouchZone = -1;
	/**
	 * In button-first mode this is pointer 1's zone; in pad-first mode it is pointer 0's current
	 * zone.
	 */
	public int mSecondTouchZone = -1;
	
	// Pointer별 터치 여부
	private boolean m_bIsTouched0 = false;
	private boolean m_bIsTouched1 = false;
	
	// UI 그리기 좌표
	private Rect m_drawRectLBtnMouse = null;
	private Rect m_drawRectRBtnMouse = null;
	private Rect drawRectScroll = null;

	// 터치 이벤트 체크 좌표
	private Rect m_touchRectLBtnMouse	= null;
	/**
	 * The left and right touch rectangles are the same objects as the draw rectangles; the scroll
	 * touch areas are wider than the drawn strip.
	 */
	private Rect m_touchRectRBtnMouse	= null;
	private Rect m_touchRectSUBtnMouse	= null;
	private Rect m_touchRectSDBtnMouse	= null;
	private Rect m_touchRectPad 		= null;
	
	// 마지막 터치 포지션
	private int m_nLastTouchPosX0 = 0;
	private int m_nLastTouchPosY0 = 0;
	private int m_nLastTouchPosX1 = 0;
	private int m_nLastTouchPosY1 = 0;
	
	// 드래그 체크
	private boolean m_DragMode = false;
	
	/**
	 * Pad size in pixels, read in initView and used to build the rectangles.
	 */
	int m_width = 0;
	int m_height = 0;
	
	/**
	 * Zone codes returned by getTouchZone and stored in mFirstTouchZone and mSecondTouchZone.
	 */
	private static final int NONE_AREA = -1;
	private static final int MOUSE_LEFT_AREA = 1;
	private static final int MOUSE_RIGHT_AREA = 2;
	private static final int MOUSE_SCROLL_UP_AREA = 3;
	private static final int MOUSE_SCROLL_DOWN_AREA = 4;
	private static final int TOUCH_PAD_AREA = 5;
	/**
	 * Message code for wheel amounts posted from onScroll to uiHandler.
	 */
	final int EVT_VSCROLL=1;
	
	GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{
			// Called only after the double-tap timeout passes without a second tap, so a double
			// tap does not also send a single click.
			if(mFirstTouchZone==TOUCH_PAD_AREA)
				mPCRemote.sendMouseClick(PCController.MouseButton.LBUTTON);
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			// A long press on the pad sends a right click.
			if(mFirstTouchZone==TOUCH_PAD_AREA)
				mPCRemote.sendMouseClick(PCController.MouseButton.RBUTTON);		
			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			ERROR ea;
			// GestureDetector's distanceX is previous minus current position, so moving a finger
			// 10 px right gives -10, sent unchanged as the mouse move.
			if(mFirstTouchZone==TOUCH_PAD_AREA)
			{
				ea=mPCRemote.sendMouseMove(PCController.MouseButton.LBUTTON, (int)distanceX, (int)distanceY);
				LogUtil.ifncn(TAG, " GestureListener::onScroll() Move X:"+ (int)distanceX +" Move Y:"+ (int)distanceY+ea.toString());
			}
			else if(mFirstTouchZone==MOUSE_SCROLL_UP_AREA|| mFirstTouchZone==MOUSE_SCROLL_DOWN_AREA)
			{
				LogUtil.ifncn(TAG, " GestureListener::onScroll()Scroll:"+ (int)distanceX +" Y:"+ (int)distanceY );
				Message msg=uiHandler.obtainMessage(EVT_VSCROLL, (int)distanceY, 0);
					uiHandler.sendMessage(msg);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		@Override
		public boolean onDoubleTap(MotionEvent event)
		{
			LogUtil.ifncn(TAG, "");
			if(mFirstTouchZone==TOUCH_PAD_AREA)
				mPCRemote.sendMouseDoubleClick(PCController.MouseButton.LBUTTON);
			return super.onDoubleTap(event);
			
		}
};
	/**
	 * A Handler built with no looper argument binds to the looper of the thread that constructs
	 * the view, so wheel messages run there.
	 */
	private final Handler uiHandler=new createdOnUI();
	private class createdOnUI extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			ERROR ea=null;
			switch(msg.what)
			{
			case EVT_VSCROLL:
				// Always sends action UP with arg1 as the amount; since distanceY is previous
				// minus current, dragging down 12 px gives -12.
				ea=mPCRemote.sendMouseWheel(PCController.MouseWheelAction.UP, msg.arg1);
				if(ea!=null)
					LogUtil.ifncn(TAG, " handleMessage Scroll y: "+msg.arg1+" Y:"+msg.arg1+ea.toString());
				break;
			}
		}
		
	};
	/**
	 * Only the gesture detector is set up here; bitmaps, rectangles and the remote come from
	 * initView.
	 */
	public TouchPadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LogUtil.ifncn(TAG, "");
		
		m_Context = context;
		m_GestureDector = new GestureDetector(mSimpleOnGestureListener);
		setFocusable(true);
	}
	
	public void initView(PcControlFragment activity, PCRemoteWrapper eventWrapper)
	{
		mPCRemote = eventWrapper;
		
		Resources res = getResources();

		// getDimension returns pixels as a float, truncated here to int.
		m_width = (int)res.getDimension(R.dimen.touchpad_width);
		m_height = (int)res.getDimension(R.dimen.touchpad_height);
		
		decodeImageResource();
		
		invalidate();
	}

	/**
	 * Drops the bitmap references; decodeImageResource must run again before the next draw,
	 * because onDraw and drawMouseButton use every one of them.
	 */
	private void recycleImageResource() {
		mTouchImg0 = null;
		mTouchImg1 = null;
		mBtnLeftImg = null;
		mBtnRightImg = null;
		mBtnLeftOverImg = null;
		mBtnRightOverImg = null;
		scrollImg = null;
        scrollOverImg = null;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		drawMouseButton(canvas);
		// The marker is centred on the touch: a 40x40 bitmap at (200,300) is drawn with its
		// top-left at (180,280).
		if (mFirstTouchZone == TOUCH_PAD_AREA && m_bIsTouched0)
			canvas.drawBitmap(mTouchImg0, m_nLastTouchPosX0 - mTouchImg0.getWidth()/2, m_nLastTouchPosY0 - mTouchImg0.getHeight()/2, null);
		if (mSecondTouchZone == TOUCH_PAD_AREA && m_bIsTouched1)
			canvas.drawBitmap(mTouchImg1, m_nLastTouchPosX1 - mTouchImg1.getWidth()/2, m_nLastTouchPosY1 - mTouchImg1.getHeight()/2, null);
		
		super.onDraw(canvas);
	}
		
	private void decodeImageResource()
	{
		// Button and scroll images are decoded with BitmapFactory so drawMouseButton can read
		// their nine-patch chunks.
		mTouchImg0 = ((BitmapDrawable)getResources().getDrawable(R.drawable.tv_touchpad_point)).getBitmap();
		mTouchImg1 = ((BitmapDrawable)getResources().getDrawable(R.drawable.tv_touchpad_point)).getBitmap();
		mBtnLeftImg = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.pc_home_btn_mouse_left_nor);
		mBtnRightImg = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.pc_home_btn_mouse_right_nor);
		mBtnLeftOverImg = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.pc_home_btn_mouse_left_sel);
		mBtnRightOverImg = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.pc_home_btn_mouse_right_sel);
		scrollImg =BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.pc_home_scroll);
        scrollOverImg =BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.pc_home_scroll_sel);
        // Built after the images and after initView has set m_width and m_height, which the
        // rectangles depend on.
        setButtonsRect();
	}
	
	public void setButtonsRect() {
		
		// SCREEN_SIZE 0 and every value other than 1 get the same 112 px button bar and scroll
		// strip; 1 gets a 90 px bar and a smaller strip.
		if(DeviceBrowserActivity.SCREEN_SIZE == 0)
		{
			m_drawRectLBtnMouse = new Rect(0,0,m_width/2,112);
			m_drawRectRBtnMouse = new Rect(m_width/2,0,m_width,112);
			drawRectScroll = new Rect(883, 140, 911, 592);

			// The pad runs from below the button bar to 78 px above the bottom edge.
			m_touchRectPad         = new Rect(0,112,m_width,m_height-78);
			
			m_touchRectLBtnMouse = m_drawRectLBtnMouse;
			m_touchRectRBtnMouse = m_drawRectRBtnMouse;
			// Widens the strip leftwards by its gap to the right edge: with m_width 960, left =
			// 883 - (960 - 911) = 834, right = 960, and the up half spans y 140 to 366.
			m_touchRectSUBtnMouse = new Rect(drawRectScroll.left-(m_width-drawRectScroll.right), drawRectScroll.top, m_width, drawRectScroll.top+226);
			// The down half continues from the up half's bottom (366) to the strip's bottom (592).
			m_touchRectSDBtnMouse = new Rect(m_touchRectSUBtnMouse.left, m_touchRectSUBtnMouse.bottom, m_touchRectSUBtnMouse.right, drawRectScroll.bottom);
		}
		else if(DeviceBrowserActivity.SCREEN_SIZE == 1)
		{
			m_drawRectLBtnMouse = new Rect(0,0,m_width/2,90);
			m_drawRectRBtnMouse = new Rect(m_width/2,0,m_width,90);
			drawRectScroll = new Rect(705, 102, 727, 386);
			
			m_touchRectPad         = new Rect(0,90,m_width,m_height-78);
			
			m_touchRectLBtnMouse = m_drawRectLBtnMouse;
			m_touchRectRBtnMouse = m_drawRectRBtnMouse;
			// For this size the up half spans y 102 to 244 and the down half 244 to 386.
			m_touchRectSUBtnMouse = new Rect(drawRectScroll.left-(m_width-drawRectScroll.right), drawRectScroll.top, m_width, drawRectScroll.top+142);
			m_touchRectSDBtnMouse = new Rect(m_touchRectSUBtnMouse.left, m_touchRectSUBtnMouse.bottom, m_touchRectSUBtnMouse.right, drawRectScroll.bottom);
		}
		else
		{
			m_drawRectLBtnMouse = new Rect(0,0,m_width/2,112);
			m_drawRectRBtnMouse = new Rect(m_width/2,0,m_width,112);
			drawRectScroll = new Rect(883, 140, 911, 592);
			
			m_touchRectPad         = new Rect(0,112,m_width,m_height-78);
			
			m_touchRectLBtnMouse = m_drawRectLBtnMouse;
			m_touchRectRBtnMouse = m_drawRectRBtnMouse;
			m_touchRectSUBtnMouse = new Rect(drawRectScroll.left-(m_width-drawRectScroll.right), drawRectScroll.top, m_width, drawRectScroll.top+226);
			m_touchRectSDBtnMouse = new Rect(m_touchRectSUBtnMouse.left, m_touchRectSUBtnMouse.bottom, m_touchRectSUBtnMouse.right, drawRectScroll.bottom);
		}
	}
	
	/**
	 * Builds the NinePatch objects on every draw, fills the background, then draws each control in
	 * its normal or pressed image.
	 */
	private void drawMouseButton(Canvas canvas)
	{
		 
		// Button Native Image
		NinePatch npBtnLeft = new NinePatch(mBtnLeftImg, mBtnLeftImg.getNinePatchChunk(), "");
		NinePatch npBtnLeftOver = new NinePatch(mBtnLeftOverImg, mBtnLeftOverImg.getNinePatchChunk(), "");
		
		NinePatch npBtnRight = new NinePatch(mBtnRightImg, mBtnRightImg.getNinePatchChunk(), "");
		NinePatch npBtnRightOver = new NinePatch(mBtnRightOverImg, mBtnRightOverImg.getNinePatchChunk(), "");

		NinePatch npScroll = new NinePatch(scrollImg, scrollImg.getNinePatchChunk(), "");
        NinePatch npScrollOver = new NinePatch(scrollOverImg, scrollOverImg.getNinePatchChunk(), "");
        
        Paint pnt = new Paint();
        pnt.setARGB(255, 196, 209, 194);
        canvas.drawRect(new Rect(0,0,getWidth(),getHeight()), pnt);
		
    		if(!m_bLBtnClicked)
			npBtnLeft.draw(canvas, m_drawRectLBtnMouse);
		else
			npBtnLeftOver.draw(canvas, m_drawRectLBtnMouse);		
    
    		if(!m_bRBtnClicked)
    			npBtnRight.draw(canvas, m_drawRectRBtnMouse);
    		else
    			npBtnRightOver.draw(canvas, m_drawRectRBtnMouse);

    		if(!m_bScrollClicked)
    			npScroll.draw(canvas, drawRectScroll);
    		else
    			npScrollOver.draw(canvas, drawRectScroll);
    
	}
	
	/**
	 * Consumes the event only when a controller exists; with none, nothing is sent, the detector
	 * is not fed and false is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = false;
		
		int action = event.getAction();
		// Masking the low byte drops the pointer index, so a down or up of any secondary pointer
		// matches ACTION_POINTER_1_DOWN (5) or ACTION_POINTER_1_UP (6).
		int actionEvent = action & 0x00FF;
		int pointerCount = event.getPointerCount();
		LogUtil.ifncn(TAG, "acctionEvent = " + actionEvent + ", pointerCount = " + pointerCount);
		
		if ( mPCRemote.getPCController() != null )
		{
			if(pointerCount == 1)
			{
				switch(actionEvent)
				{
				case MotionEvent.ACTION_DOWN:
					m_nLastTouchPosX0 = (int)event.getX(0);
					m_nLastTouchPosY0 = (int)event.getY(0);
					
					// checkMoveRectZone sets the pressed flag for a button or scroll zone before
					// RunInstruction, so a button sends mouse down and a scroll zone one wheel
					// step of 7.
					mFirstTouchZone = getTouchZone(m_nLastTouchPosX0, m_nLastTouchPosY0);
					checkMoveRectZone(mFirstTouchZone, m_nLastTouchPosX0, m_nLastTouchPosY0);
					
					m_bIsTouched0 = true;
					m_bIsTouched1 = false;
					
					RunInstruction(mFirstTouchZone);
					break;
				case MotionEvent.ACTION_UP:
					m_bIsTouched0 = false;
					m_bIsTouched1 = false;
					m_bLBtnClicked = false;
					m_bRBtnClicked = false;
					m_bScrollClicked = false;
					m_DragMode = false;
					LogUtil.ifncn(TAG, "mFirstTouchZone = " + mFirstTouchZone);
					// Flags are cleared first, so a button zone sends mouse up and a scroll zone
					// sends another wheel step; if the zone was reset to NONE_AREA, nothing is
					// sent.
					RunInstruction(mFirstTouchZone);
					break;
				case MotionEvent.ACTION_MOVE:
					
					// Leaving the starting button sends its release inside checkMoveRectZone, and
					// the early return skips the detector and invalidate.
					if(!m_DragMode)
					{
						m_nLastTouchPosX0 = (int)event.getX(0);
						m_nLastTouchPosY0 = (int)event.getY(0);
						
						if (checkMoveRectZone(mFirstTouchZone, m_nLastTouchPosX0, m_nLastTouchPosY0))
						{
							m_bIsTouched0 = true;
							m_bIsTouched1 = false;
						}
						else
							return result;
					}
					break;
				}
			}
			
			if(pointerCount > 1)
			{
				// Button-first mode: the first finger holds a button and a second finger on the
				// pad drags with it held.
				if (mFirstTouchZone == MOUSE_LEFT_AREA || mFirstTouchZone == MOUSE_RIGHT_AREA)
				{
					switch(actionEvent)
					{
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						// Delta from pointer 1's last position, negated to match onScroll's sign:
						// moving 15 px right sends -15.
						int nMoveX1 = (int)event.getX(1) - m_nLastTouchPosX1;
						int nMoveY1 = (int)event.getY(1) - m_nLastTouchPosY1;
						
						m_nLastTouchPosX1 = (int)event.getX(1);
						m_nLastTouchPosY1 = (int)event.getY(1);

						mSecondTouchZone = getTouchZone(m_nLastTouchPosX1, m_nLastTouchPosY1);
	
						if (mSecondTouchZone == TOUCH_PAD_AREA && m_DragMode)
						{
							m_bIsTouched1 = true;
							mPCRemote.sendMouseMove(PCController.MouseButton.LBUTTON, -nMoveX1, -nMoveY1);
						}
						break;
					// A second finger landing on the pad starts drag mode.
					case MotionEvent.ACTION_POINTER_1_DOWN:
						m_nLastTouchPosX1 = (int)event.getX(1);
						m_nLastTouchPosY1 = (int)event.getY(1);
						
						mSecondTouchZone = getTouchZone(m_nLastTouchPosX1, m_nLastTouchPosY1);
						
						if (mSecondTouchZone == TOUCH_PAD_AREA)
						{
							m_bIsTouched1 = true;							
							m_DragMode = true;
						}
						break;
					case MotionEvent.ACTION_POINTER_1_UP:
						m_nLastTouchPosX1 = (int)event.getX(1);
						m_nLastTouchPosY1 = (int)event.getY(1);
						
						m_bIsTouched0 = false;
						m_bIsTouched1 = false;
						m_bScrollClicked = false;

						// Extracts the lifting pointer's index, e.g. action 0x0106 gives index 1;
						// only when index 0, the button finger, lifts is the button released.
						int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
								>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

						LogUtil.ifncn(TAG, "ACTION_POINTER_UP: pointerIndex = "
								+ pointerIndex);

						if (pointerIndex == 0 && mFirstTouchZone == MOUSE_LEFT_AREA) {
							m_bLBtnClicked = false;
							m_DragMode = false;
							RunInstruction(mFirstTouchZone);
						}
						if (pointerIndex == 0 && mFirstTouchZone == MOUSE_RIGHT_AREA) {
							m_bRBtnClicked = false;
							m_DragMode = false;
							RunInstruction(mFirstTouchZone);
						
						}
						break;
					}
				}
				else if (mFirstTouchZone == TOUCH_PAD_AREA)
				{
					switch(actionEvent)
					{
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						int nMoveX0 = (int)event.getX(0) - m_nLastTouchPosX0;
						int nMoveY0 = (int)event.getY(0) - m_nLastTouchPosY0;
						
						m_nLastTouchPosX0 = (int)event.getX(0);
						m_nLastTouchPosY0 = (int)event.getY(0);
						
						// The zone comes from pointer 0's new position, so moves are sent only
						// while pointer 0 lies inside a button rectangle.
						mSecondTouchZone = getTouchZone(m_nLastTouchPosX0, m_nLastTouchPosY0);
	
						if (mSecondTouchZone == MOUSE_LEFT_AREA || mSecondTouchZone == MOUSE_RIGHT_AREA)
						{
							if (m_DragMode)
							{
								mPCRemote.sendMouseMove(PCController.MouseButton.LBUTTON, -nMoveX0, -nMoveY0);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_1_DOWN:
						m_nLastTouchPosX1 = (int)event.getX(1);
						m_nLastTouchPosY1 = (int)event.getY(1);
						
						mSecondTouchZone = getTouchZone(m_nLastTouchPosX1, m_nLastTouchPosY1);
						
						if (mSecondTouchZone == MOUSE_LEFT_AREA || mSecondTouchZone == MOUSE_RIGHT_AREA)
						{
							m_DragMode = true;
						}
						break;
					// Clears the visual flags only; no mouse up is sent here.
					case MotionEvent.ACTION_POINTER_1_UP:
						m_bIsTouched0 = false;
						m_bIsTouched1 = false;
						m_bLBtnClicked = false;
						m_bRBtnClicked = false;
						m_bScrollClicked = false;
						break;
					}				
				}
				
			}
			
			// Fed after the handling above, so the listener sees the updated mFirstTouchZone.
			m_GestureDector.onTouchEvent(event);
			
			invalidate();
			result = true;
		}
	
		return result;
	}
	
	/**
	 * Tested in order, so where the scroll rectangles overlap the pad the scroll zone wins;
	 * Rect.contains excludes the right and bottom edges, so x == m_width gives NONE_AREA.
	 */
	private int getTouchZone(int _x, int _y)
	{
		if      (m_touchRectLBtnMouse.contains(_x, _y))  return MOUSE_LEFT_AREA;
		else if (m_touchRectRBtnMouse.contains(_x, _y))  return MOUSE_RIGHT_AREA;
		else if (m_touchRectSUBtnMouse.contains(_x, _y)) return MOUSE_SCROLL_UP_AREA;
		else if (m_touchRectSDBtnMouse.contains(_x, _y)) return MOUSE_SCROLL_DOWN_AREA;
		else if (m_touchRectPad.contains(_x, _y))        return TOUCH_PAD_AREA;
		else return NONE_AREA;
		
	}
	
	/**
	 * Returns false when the finger has left its starting button or scroll area: for buttons it
	 * resets the zone and sends the release, for scroll zones it only resets. Sliding between the
	 * up and down halves keeps the zone and flag; the pad and NONE_AREA always return true.
	 */
	private boolean checkMoveRectZone(int _firstTouchZone, int _x, int _y)
	{
		int cArea =  getTouchZone(_x, _y);
		
		switch(_firstTouchZone)
		{			
		case MOUSE_LEFT_AREA:
			if (cArea == MOUSE_LEFT_AREA)
			{
				m_bLBtnClicked = true;
			}
			else 
			{
				mFirstTouchZone = NONE_AREA;
				m_bLBtnClicked = false;
				
				// The flag is cleared before this call, so RunInstruction sends mouse up for the
				// button left.
				RunInstruction(_firstTouchZone);
				
				return false;
			}
			break;
		case MOUSE_RIGHT_AREA:
			if (cArea == MOUSE_RIGHT_AREA)
			{
				m_bRBtnClicked = true;
			}
			else 
			{
				mFirstTouchZone = NONE_AREA;
				m_bRBtnClicked = false;
				
				RunInstruction(_firstTouchZone);
			
				return false;
			}
			break;
		case MOUSE_SCROLL_UP_AREA:
			if (cArea == MOUSE_SCROLL_UP_AREA)
			{
				m_bScrollClicked = true;
			}
			else if (cArea == MOUSE_SCROLL_DOWN_AREA)
			{
				
			}
			else 
			{
				mFirstTouchZone = NONE_AREA;
				m_bScrollClicked = false;
				return false;
			}
			break;
		case MOUSE_SCROLL_DOWN_AREA:
			if (cArea == MOUSE_SCROLL_DOWN_AREA)
			{
				m_bScrollClicked = true;
			}
			else if (cArea == MOUSE_SCROLL_UP_AREA)
			{
				
			}
			else 
			{
				mFirstTouchZone = NONE_AREA;
				m_bScrollClicked = false;
				return false;
			}
			break;
		case TOUCH_PAD_AREA:
			break;
		default : 
			break;
		}
		
		return true;
	}
	
	/**
	 * For buttons the pressed flag chooses down or up; scroll zones send a fixed step of 7 on each
	 * call, whatever the flags.
	 */
	private void RunInstruction(int firstTouchZone)
	{
		if (firstTouchZone == NONE_AREA) return;
		
		switch (firstTouchZone)
		{
		case MOUSE_LEFT_AREA:
			if (m_bLBtnClicked)
			{	
				LogUtil.ifncn(TAG, "RunInstruction  MOUSE_LEFT_AREA down");
				mPCRemote.sendMouseDown(PCController.MouseButton.LBUTTON);
				
			}
			else if (!m_bLBtnClicked)
			{
				LogUtil.ifncn(TAG, "RunInstruction  MOUSE_LEFT_AREA up");
				mPCRemote.sendMouseUp(PCController.MouseButton.LBUTTON);	
				
			}
			break;
		case MOUSE_RIGHT_AREA:
			if (m_bRBtnClicked)
			{
				LogUtil.ifncn(TAG, "RunInstruction MOUSE_RIGHT_AREA downed");
				mPCRemote.sendMouseDown(PCController.MouseButton.RBUTTON);
			}
			else if (!m_bRBtnClicked)
			{
				LogUtil.ifncn(TAG, "RunInstruction MOUSE_RIGHT_AREA up");
				mPCRemote.sendMouseUp(PCController.MouseButton.RBUTTON);
			}
			break;
		case MOUSE_SCROLL_UP_AREA:
			
			mPCRemote.sendMouseWheel(PCController.MouseWheelAction.UP, 7);
				LogUtil.ifncn(TAG, "RunInstruction MOUSE_SCROLL_UP_AREA Up");
				
			break;
		case MOUSE_SCROLL_DOWN_AREA:
			LogUtil.ifncn(TAG, "RunInstruction MOUSE_SCROLL_DOWN_AREA Down");
			mPCRemote.sendMouseWheel(PCController.MouseWheelAction.DOWN, 7);

		
			break;
		case TOUCH_PAD_AREA:
			break;
		default : 
			break;
		}
	}
	

}
