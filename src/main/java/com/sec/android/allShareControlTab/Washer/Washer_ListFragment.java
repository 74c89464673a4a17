/*
 * Shows the washer's wash cycles as two switchable lists, "basic" and "specialty", and lets the
 * user pick a cycle or start and pause the machine through the shared remote-control object.
 * onCreate builds the cycle names and two adapters from the fragment arguments and picks the page
 * that holds the current cycle. onCreateView registers a broadcast receiver, and that receiver
 * keeps the start status, the current cycle and the list highlight in step with device updates.
 * Commands go out through Washer_RemoteControl. Popups are requested by broadcasts to the hosting
 * activity. The start and pause command passes through a posted Runnable and then a message
 * Handler, so it can be delayed or cancelled.
 */
package com.sec.android.allShareControlTab.Washer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.Washer.Component.CustomArrayAdapter;
import com.sec.android.allShareControlTab.Washer.Component.CycleHashMap;
import com.sec.android.allShareControlTab.Washer.Component.StringConverter;
import com.sec.android.allShareControlTab.Washer.Component.Washer_Defines;
import com.sec.android.allShareControlTab.Washer.Component.Washer_RemoteControl;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Washer_ListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final String TAG = Washer_ListFragment.class.getSimpleName();
    private StringConverter mStringConverter;
    /**
     * The two list pages. changePage and DrawMenuButton switch between them, and exactly one is
     * shown at a time.
     */
    private enum ListPage {
        BasicCycle,                                             //*Tap Basic Cycle
        SpecialtyCycle                                          //*Tap Specialty Cycle
    };
                            
    /**
     * The page on screen. changePage and DrawMenuButton update it, and the touch listeners read it
     * to restore the bottom-bar backgrounds after a press.
     */
    private ListPage meCurrent_page = ListPage.BasicCycle;      //*Current page
    
    private ListView  mWasher_ListView = null;
    private TextView mWasher_ListView_Title_TextView = null;
    
    private ImageButton mBottomBar_BasicCycleButton = null;
    private ImageButton mBottomBar_SpecialtyCycleButton = null;
    
    private ImageView mWasher_BottomMenu_Basic_ArrowImageView = null;
    private ImageView mWasher_BottomMenu_Specialty_ArrowImageView = null;
    
    private ToggleButton mStart_Button = null;
    /**
     * Machine state as reported by the device: 0 or 1 show "Start" and send Start, 2 shows "Pause"
     * and sends Pause. It starts from the "StartButtonStatus" argument and is later replaced only
     * by the "Operation" extra of an LCD update broadcast.
     */
    private int mStartButtonStatus = 0;
    /**
     * While true, tapping a cycle opens a popup instead of sending a course. It is set when the
     * status is nonzero and is cleared only by an update that reports status 0.
     */
    private boolean mStartcheck = false;

    private TextView mWasher_LcdCourse_TextView;
    
    private final int mLcdInit = 0;
    private final int mLcdPause = 1;
    private final int mLcdStart = 2;

    private CustomArrayAdapter BasicAdapter = null;
    private CustomArrayAdapter SpecialtyAdapter = null;
    private Vibrator mVib;
    
    private Context mContext = null;
    private ArrayList<WasherStatusData.CourseEnum> mCourseListBasicCycles = null;
    private ArrayList<WasherStatusData.CourseEnum> mCourseListSpecialtyCycles = null;
    private CycleHashMap mCycleHashMap = null;
    private HashMap mBasicMap = null;
    private HashMap mSpecialtyMap = null;
    /**
     * Display names in list order, used as adapter items. Index i here must match index i of the
     * CycleHashMap course list, because onItemClick sends that course.
     */
    private String[] mBasic = null;
    private String[] mSpecialty = null;
    /**
     * Display name of the running cycle, not the raw device name: both the "CycleName" argument
     * and the broadcast extra are passed through getDiaplayName first.
     */
    private String msCurrentCycleName = null;
    private Washer_Defines mWasherDefine = null;
    
    private Washer_RemoteControl mWasherRemoteControl = null;
    
    /**
     * Created on first use in pauseStartCourse and reused after that. onDestroyView removes the
     * pending Runnable.
     */
    private Handler mTimerHandler = null;
    private Runnable mTimerRunnable = null;
    
    /**
     * Text copied from the activity's LCD course view. It is passed to both adapters on every page
     * refresh.
     */
    private String mOperationStatus = null; 

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    LogUtil.i(TAG,"onItemClick() arg2: " + position);
	    vib();
	    // mStartcheck blocks course changes while the device reports a nonzero status. No
	    // broadcast with ReceiveDataPopup is sent on this path.
	    if(mStartcheck){
	    	Dialogpopup();
	    }
	    else{
	    mWasherDefine.getClass();
	    Intent mIntent = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.receiveData");
	    if(meCurrent_page.equals(ListPage.BasicCycle)){
	    	LogUtil.i(TAG,"onItemClick() msCurrentCycleName: " + msCurrentCycleName + "mBasic name:" +mBasic[(int) id]);
	    	// The id is used as an index into both mBasic and the basic course list, so the two
	    	// must stay in the same order. Tapping the cycle that is already selected returns
	    	// early and skips the popup broadcast.
	    	if(msCurrentCycleName.equals(mBasic[(int) id])){
	    		return;
	    	}
	    	else{	            
	            if(mWasherRemoteControl != null){
	                // If the remote control is null, nothing is sent, but the popup broadcast
	                // below still goes out.
	                mWasherRemoteControl.getController().sendCourse(mCycleHashMap.getBasicArraylist().get((int) id));
	            }
	    	}
	        
	    }
	    else if(meCurrent_page.equals(ListPage.SpecialtyCycle)){
            LogUtil.i(TAG,"onItemClick() msCurrentCycleName: " + msCurrentCycleName + "mSpecialty name:" +mSpecialty[(int) id]);
        	// Same rule as the basic page, with the specialty name array and specialty course list
        	// sharing the index.
        	if(msCurrentCycleName.equals(mSpecialty[(int) id])){
    		return;
        	}
	    	else{	            
	            if(mWasherRemoteControl != null){
	                mWasherRemoteControl.getController().sendCourse(mCycleHashMap.getSpecialtyArraylist().get((int) id));
	            }
	    	}
            
        }
	
	    // This broadcast is reached only when the tapped cycle differs from the current one.
	    mIntent.putExtra("ReceiveDataPopup", true);
	    getActivity().sendBroadcast(mIntent);
	    }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG,"onStop()");
    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG,"onActivityCreated()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG,"onCreate()");
        
        mContext = getActivity();
        
        mVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        mWasherDefine = new Washer_Defines();
        // Without arguments the cycle arrays and mCycleHashMap stay null. The adapters are then
        // built over null arrays and the later mCycleHashMap calls in this method are still made.
        if(getArguments() != null){       	

            // Create map
            mCourseListBasicCycles = (ArrayList<WasherStatusData.CourseEnum>) getArguments().getSerializable("BasicCycle");
            mCourseListSpecialtyCycles = (ArrayList<WasherStatusData.CourseEnum>) getArguments().getSerializable("SpecialtyCycle");
            mCycleHashMap = new CycleHashMap(mContext, mCourseListBasicCycles, mCourseListSpecialtyCycles);
            
            // Basic
            mBasic = mCycleHashMap.getBasicStringArray();
            
            // Specialty
            mSpecialty = mCycleHashMap.getSpecialtyStringArray();

            // Map
            mBasicMap = mCycleHashMap.getBasicHashMap();
            mSpecialtyMap = mCycleHashMap.getSpecialtyHashMap();        
            
            // Start button status
            mStartButtonStatus = getArguments().getInt("StartButtonStatus", mStartButtonStatus);

            // Current cycle 
            msCurrentCycleName = mCycleHashMap.getDiaplayName(getArguments().getString("CycleName"));
            
            mOperationStatus = getArguments().getString("Operation");
        }
        else{
            LogUtil.i(TAG,"getArguments() == null");
        }

        // The remote control is shared through the application object, which is cast to
        // AcGlobalData, so the app's Application class must be that type.
        if(mWasherRemoteControl == null){
            AcGlobalData globalData = (AcGlobalData) getActivity().getApplicationContext();
            mWasherRemoteControl = globalData.getRemoteControl();            
        }

        if(mWasherRemoteControl != null){
            if(mWasherRemoteControl.getController().isConnected()){
                LogUtil.i(TAG,"onCreate() mWasherController is connected");
            }
        }
        
        // Looks the view up in the activity's layout, not this fragment's, so it is null unless
        // the activity layout contains it.
        mWasher_LcdCourse_TextView = (TextView) getActivity().findViewById(R.id.Washer_LcdCourse_TextView);      
       // setCourse always overwrites mOperationStatus, with the LCD text or a single space, so the
       // "Operation" argument read above is replaced before the adapters receive it.
       setCourse();
        // Adapter
        BasicAdapter = new CustomArrayAdapter(getActivity(),R.layout.washer_listview_item, R.id.Washer_ListView_Item_TextView, mBasic,mStartButtonStatus,msCurrentCycleName, mOperationStatus);
        SpecialtyAdapter = new CustomArrayAdapter(getActivity(), R.layout.washer_listview_item,R.id.Washer_ListView_Item_TextView, mSpecialty,mStartButtonStatus,msCurrentCycleName, mOperationStatus);
        
        LogUtil.i(TAG,"onCreate() before check cycle name: " + msCurrentCycleName);
        // Opens on whichever list contains the current cycle. If neither list has it,
        // meCurrent_page keeps its current value, BasicCycle by default.
        if(mCycleHashMap.isExitBasic(msCurrentCycleName)){
            LogUtil.i(TAG,"onCreate() check basic");
            meCurrent_page = ListPage.BasicCycle;
        }
        else if(mCycleHashMap.isExitSpecialty(msCurrentCycleName)){
            LogUtil.i(TAG,"onCreate() check special");
            meCurrent_page = ListPage.SpecialtyCycle;
        }
        else{
            LogUtil.i(TAG,"onCreate() check no find");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG,"onPause()");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG,"onResume()");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        LogUtil.i(TAG,"onCreateView()");
        
        IntentFilter iFilter = new IntentFilter();
        mWasherDefine.getClass();
        iFilter.addAction("com.sec.android.allShareControl.tab1280.Washer.Control.action");
        mWasherDefine.getClass();
        iFilter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.SmartControlAction");
        mWasherDefine.getClass();
        iFilter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.LcdUpdate");
        mWasherDefine.getClass();
        iFilter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
        this.getActivity().registerReceiver(mReciver, iFilter);
        
        View v = inflater.inflate(R.layout.washer_basiccyclefragment_layout, container, false);
        initView(v);
        
        // Passing false forces setAdapter, because the new ListView has no adapter yet.
        changePage(meCurrent_page, false);
        
        return v;
    }

    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(TAG,"onDestroyView()");

        if(DelayCommandHandler != null){
            // All delayed commands use what 0, so this removes any start held back for the
            // delayed-send model.
            DelayCommandHandler.removeMessages(0);
        }
        if(mTimerHandler != null){
            mTimerHandler.removeCallbacks(mTimerRunnable);
        }

        this.getActivity().unregisterReceiver(mReciver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG,"onDestroy()");
    }
    
    
    /**
     * Finds the views, wires the click and touch listeners and draws the initial button state. It
     * reads mStartButtonStatus and meCurrent_page, so it must run after onCreate has set them.
     */
    private void initView(View v)
    {
        mWasher_ListView_Title_TextView = (TextView) v.findViewById(R.id.Washer_ListView_Title_TextView);       
        
        mWasher_ListView = (ListView) v.findViewById(R.id.Washer_ListView);
        mWasher_ListView.setDivider(null);
        mWasher_ListView.setOnItemClickListener(this);
        mWasher_ListView.setCacheColorHint(new Color().argb(10, 201, 213, 199));
        mWasher_ListView.setFadingEdgeLength(15);
        mStart_Button = (ToggleButton) v.findViewById(R.id.Start_Button);
        // Vibrates on release and returns false, so the normal click still reaches onClick.
        mStart_Button.setOnTouchListener(new View.OnTouchListener(){


            @Override
            public boolean onTouch(View view, MotionEvent event) {
                 if(event.getAction() == MotionEvent.ACTION_UP)
                 {
                     vib();
                 }
                return false;
            }});
        
        mStart_Button.setOnClickListener(this);
        // Applies the padding, text, checked state and icon for the status received in the
        // arguments.
        setStartButtonText();
        
        mBottomBar_BasicCycleButton = (ImageButton)v.findViewById(R.id.BottomBar_BasicCycleButton);
        mBottomBar_SpecialtyCycleButton = (ImageButton)v.findViewById(R.id.BottomBar_SpecialtyCycleButton);
        
        mWasher_BottomMenu_Basic_ArrowImageView = (ImageView) v.findViewById(R.id.Washer_BottomMenu_Basic_ArrowImageView);
        mWasher_BottomMenu_Specialty_ArrowImageView = (ImageView) v.findViewById(R.id.Washer_BottomMenu_Specialty_ArrowImageView);

		String sLanguage = Locale.getDefault().getLanguage();
	    LogUtil.i(TAG,"changePage() Language " + sLanguage);
		// Only Korean and English choose a different bottom-bar image. Any other language keeps
		// the images from the layout.
		if(sLanguage.equals(Locale.KOREAN.toString()))
		{
			mBottomBar_BasicCycleButton.setImageResource(R.drawable.washer_bottom_basic_kor_icon_selector);
			mBottomBar_SpecialtyCycleButton.setImageResource(R.drawable.washer_bottom_specialty_kor_icon_selector);
		} else if (sLanguage.equals(Locale.ENGLISH.toString())) {
			mBottomBar_BasicCycleButton.setImageResource(R.drawable.washer_botton_basic_icon_selector);
			mBottomBar_SpecialtyCycleButton.setImageResource(R.drawable.washer_botton_specialty_con_selector);
		}
        
        
        // Shows the pressed background on ACTION_DOWN. On release, or when the finger drags off
        // the button, it restores the focused or normal background for the current page. Returning
        // false leaves click handling to onClick.
        mBottomBar_BasicCycleButton.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    LogUtil.i(TAG,"mBottomBar_BasicCycleButton.onTouch()");
                    mBottomBar_BasicCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_sel);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    vib();
                    if (meCurrent_page == ListPage.BasicCycle) 
                    {
                        mBottomBar_BasicCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_foc);
                    }
                    else if (meCurrent_page == ListPage.SpecialtyCycle) 
                    {
                        mBottomBar_BasicCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_nor);
                    }
                }
                else if(event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    LogUtil.i(TAG,"mBottomBar_BasicCycleButton ontouch() Move");
                    // isPressed becomes false once the finger leaves the button, so the pressed
                    // look is dropped without waiting for ACTION_UP.
                    if(!mBottomBar_BasicCycleButton.isPressed())
                    {
                        if (meCurrent_page == ListPage.BasicCycle) 
                        {
                            mBottomBar_BasicCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_foc);
                        }
                        else if (meCurrent_page == ListPage.SpecialtyCycle) 
                        {
                            mBottomBar_BasicCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_nor);
                        }
                    }
                }
                return false;
            }});
        mBottomBar_BasicCycleButton.setOnClickListener(this);
        
        
        
        // Same pressed-state handling as the basic button, with the focused and normal backgrounds
        // swapped because this button is the specialty page.
        mBottomBar_SpecialtyCycleButton.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    LogUtil.i(TAG,"mBottomBar_SpecialtyCycleButton.onTouch()");
                    mBottomBar_SpecialtyCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_sel);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    vib();
                    if (meCurrent_page == ListPage.BasicCycle) {
                        mBottomBar_SpecialtyCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_nor);
                    }
                    else if (meCurrent_page == ListPage.SpecialtyCycle) {
                        mBottomBar_SpecialtyCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_foc);
                    }
                }
                else if(event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    LogUtil.i(TAG,"mBottomBar_BasicCycleButton ontouch() Move");
                    if(!mBottomBar_SpecialtyCycleButton.isPressed())
                    {
                        if (meCurrent_page == ListPage.BasicCycle) {
                            mBottomBar_SpecialtyCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_nor);
                        }
                        else if (meCurrent_page == ListPage.SpecialtyCycle) {
                            mBottomBar_SpecialtyCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_foc);
                        }
                    }
                }
                return false;
            }});
        mBottomBar_SpecialtyCycleButton.setOnClickListener(this);
        
        // Sets the bottom-bar backgrounds and arrows to match meCurrent_page before the first
        // touch.
        DrawMenuButton(meCurrent_page);
    }
    
    /**
     * Shows the given page and pushes the current cycle, start status and operation text into its
     * adapter. A blnSamePage of true skips setAdapter, so the list keeps its scroll position and
     * only redraws its rows.
     */
    private void changePage(ListPage page, boolean blnSamePage)
    {
        LogUtil.i(TAG,"changeFragment() page: " + page);
        meCurrent_page = page;
        if(meCurrent_page == ListPage.BasicCycle)
        {
        	
            mWasher_ListView_Title_TextView.setText(R.string.Washer_BasicCycle);
            
            if(!blnSamePage){
                mWasher_ListView.setAdapter(BasicAdapter);
            }
            BasicAdapter.setCurrentCycle(msCurrentCycleName);
            BasicAdapter.setStartStatus(mStartButtonStatus);
            BasicAdapter.setOperationStatus(mOperationStatus);
            BasicAdapter.notifyDataSetChanged();
        }
        else if(meCurrent_page == ListPage.SpecialtyCycle)
        {
            mWasher_ListView_Title_TextView.setText(R.string.Washer_SpecialtyCycle);
            
            if(!blnSamePage){
                mWasher_ListView.setAdapter(SpecialtyAdapter);
            }
            SpecialtyAdapter.setCurrentCycle(msCurrentCycleName);
            SpecialtyAdapter.setStartStatus(mStartButtonStatus);
            SpecialtyAdapter.setOperationStatus(mOperationStatus);
            SpecialtyAdapter.notifyDataSetChanged();
        }
        
        // Sets the final bottom-bar look after any changes the touch listeners made during the
        // press.
        DrawMenuButton(meCurrent_page);
    }
    
    /**
     * Public page switch by number: 0 is basic and 1 is specialty. Any other value keeps the
     * current page but passes blnSamePage false, so that page's adapter is set again. For example,
     * changePage(1) while on the basic page switches to specialty and sets its adapter. This entry
     * point does not check for an empty cycle list the way onClick does.
     */
    public void changePage(int page)
    {
        boolean blnSamePage = false;
        if(page == 0)
        {
            if (!this.meCurrent_page.equals(ListPage.BasicCycle)) {
                this.meCurrent_page = ListPage.BasicCycle;
                blnSamePage = false;
            }
            else
            {
                blnSamePage = true;
            }
        }
        else if(page == 1)
        {
            if (!this.meCurrent_page.equals(ListPage.SpecialtyCycle)) {
                this.meCurrent_page = ListPage.SpecialtyCycle;
                blnSamePage = false;
            }
            else
            {
                blnSamePage = true;
            }
            
        }
        changePage(this.meCurrent_page, blnSamePage);
    }
    
	/**
	 * A 50 ms pulse used as touch feedback. Every touch path that vibrates calls this.
	 */
	private void vib() {
		mVib.vibrate(50);
    }
	
	/**
	 * Sets the bottom-bar backgrounds and the arrow under the active page, and stores the page in
	 * meCurrent_page as well.
	 */
	public void DrawMenuButton(ListPage page)
	{
		LogUtil.i(TAG,"DrawMenuButton() page: " + page.toString());
		if(page == ListPage.BasicCycle)
		{
			mBottomBar_BasicCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_foc);
			mBottomBar_SpecialtyCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_nor);			
			
			mWasher_BottomMenu_Basic_ArrowImageView.setVisibility(View.VISIBLE);
			mWasher_BottomMenu_Specialty_ArrowImageView.setVisibility(View.GONE);
			
			meCurrent_page = ListPage.BasicCycle;
		}
		else if(page == ListPage.SpecialtyCycle)
		{
	        mBottomBar_BasicCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_nor);
	        mBottomBar_SpecialtyCycleButton.setBackgroundResource(R.drawable.common_bottom_bg_foc);
			
			mWasher_BottomMenu_Basic_ArrowImageView.setVisibility(View.GONE);
			mWasher_BottomMenu_Specialty_ArrowImageView.setVisibility(View.VISIBLE);
			
			meCurrent_page = ListPage.SpecialtyCycle;
		}
		
	}	

	@Override
	public void onClick(View v) {
		vib();
		switch(v.getId())
		{
			case R.id.BottomBar_BasicCycleButton:
				LogUtil.i(TAG,"OnClick BottomBar_BasicCycleButton");
				if(mCycleHashMap != null){
					String[] mArrayTemp = mCycleHashMap.getBasicStringArray();
					// A model with no cycles of this kind gets the not-supported popup and the
					// page stays as it is.
					if(mArrayTemp.length == 0)
					{
						DisplayNotSupportPopup();
					}
					else
					{
						if (!meCurrent_page.equals(ListPage.BasicCycle)) 
						{
							changePage(ListPage.BasicCycle, false);
						}
						else
						{
							// Tapping the page already shown only refreshes the rows and keeps the
							// scroll position.
							changePage(ListPage.BasicCycle, true);
						}
					}
				}
				break;
				
			case R.id.BottomBar_SpecialtyCycleButton:
				LogUtil.i(TAG,"OnClick BottomBar_SpecialtyCycleButton");
				if(mCycleHashMap != null){
					String[] mArrayTemp = mCycleHashMap.getSpecialtyStringArray();
					if(mArrayTemp.length == 0)
					{
						DisplayNotSupportPopup();
					}
					else
					{
						if (!meCurrent_page.equals(ListPage.SpecialtyCycle)) 
						{
							changePage(ListPage.SpecialtyCycle, false);
						}
						else
						{
							changePage(ListPage.SpecialtyCycle, true);
						}
					}
				}
				break;
				
			case R.id.Start_Button:
				LogUtil.i(TAG,"OnClick Start_Button");
				// The local status is not changed here. The displayed state follows the next LCD
				// update broadcast, which sets mStartButtonStatus from its "Operation" extra.
				DisplaydatareceivePopup();
				// A nonzero status at click time blocks cycle taps from now on, until an update
				// reports status 0.
				if(mStartButtonStatus != 0)
				{
					mStartcheck = true;
				}
				pauseStartCourse();
				break;
				
			default:
				LogUtil.i(TAG,"OnClick error View is not matched!");
		}
	}
	
	/**
	 * Sets the button text from the current status, then posts the Runnable that queues the actual
	 * command. The Runnable reads mStartButtonStatus when it runs, not when it is posted.
	 */
	private void pauseStartCourse()
	{
		LogUtil.i(TAG,"OnClick Start_Button");
		// The label comes from the status before the command: 0 or 1 show "Start", 2 shows
		// "Pause".
		if(this.mStartButtonStatus == 0 || this.mStartButtonStatus == 1)
        {
        	LogUtil.i(TAG,"setStartButtonText() Pause");
            if(mStart_Button != null)
            {
            	mStart_Button.setText(R.string.Washer_Start);
            }
        }
	    else if(this.mStartButtonStatus == 2)
	    {
	    	LogUtil.i(TAG,"setStartButtonText() Start");
            if(mStart_Button != null)
            {
            	mStart_Button.setText(R.string.Washer_Pause);
            }
	    }
		
		if(this.mTimerHandler == null)
        {
        	this.mTimerHandler = new Handler();
        }
        
        if(this.mTimerRunnable == null)
        {
        	// Picks an immediate or delayed send from the connected device's model name, then
        	// queues a what-0 message to DelayCommandHandler with arg1 0 for Start or arg1 1 for
        	// Pause.
        	this.mTimerRunnable = new Runnable() {

                @Override
                public void run() 
                {
                    LogUtil.i(TAG,"postDelayed()");
                    String name = GlobalVariables.getCurrentDevice().getModelName();
            	    LogUtil.i(TAG,"device.getModelName() " + name);
                    // The "Grace" model gets its start command sent with a delay
                    boolean sSendDelayCheck = false;
                    
                    if(name != null)
                    {
                    	if(name.equals("SAMSUNGWASHER"))
                    	{
                    		sSendDelayCheck = false;
                    	}
                    	else if(name.equals("Grace"))
                    	{
                    		sSendDelayCheck = true;
                    	}
                    	else
                    	{
                    		LogUtil.i(TAG,"device.getModelName() is null");
                    		Toast.makeText(mContext, "unsupported Washer", Toast.LENGTH_SHORT).show();
                    	}
                    }
                    else if(name == null)
                    {
                    	sSendDelayCheck = false;
                    }           
                    
	                // If the remote control is null, what and arg1 keep their values from
	                // obtainMessage. The handler then checks for null again and sends nothing.
	                Message msg = DelayCommandHandler.obtainMessage();
	                if(mStartButtonStatus == 0 || mStartButtonStatus == 1)
	                {
	            	    LogUtil.i(TAG,"OnClick Start_Button");
	                    if( mWasherRemoteControl != null)
	                    {
		                    msg.what = 0;
		                    msg.arg1 = 0;
	                    }
	                }
	                else if(mStartButtonStatus == 2)
	                {
	            	    LogUtil.i(TAG,"OnClick Pause_Button");
	                    if( mWasherRemoteControl != null)
	                    {
		                    msg.what = 0;
		                    msg.arg1 = 1;
	                    }
	                }
                    
                    if(sSendDelayCheck == false)
                    {
	                    DelayCommandHandler.sendMessage(msg);
                    }
                    else if(sSendDelayCheck == true)
                    {                    
	                    // With the delayed model, Start waits 5000 ms and Pause goes out at once.
	                    // A disconnect broadcast in that window removes the queued Start.
	                    if(msg.arg1 == 0)
	                    {
	                    	DelayCommandHandler.sendMessageDelayed(msg, 5000);
	                    }
	                    else if(msg.arg1 == 1)
	                    {
	                    	DelayCommandHandler.sendMessage(msg);
	                    }
                    }
                    
                }
                
            };
        }
    	
    	// Runs on the looper of the thread that created mTimerHandler. Here that is the one that
    	// called onClick.
    	this.mTimerHandler.post(mTimerRunnable);
	}
	
	/**
	 * Asks the hosting activity, by broadcast, to show the popup for a cycle tap while the machine
	 * is running.
	 */
	private void Dialogpopup() {
		mWasherDefine.getClass();
		Intent mIntent = new Intent("AlreadyDisplayPopup");   
        getActivity().sendBroadcast(mIntent);
	}
	
	/**
	 * Asks the activity to show the popup for a bottom-bar page that has no cycles.
	 */
	private void DisplayNotSupportPopup() {
		mWasherDefine.getClass();
		Intent mIntent = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.NotSupportedFunctionAction");   
        getActivity().sendBroadcast(mIntent);
	}
	
	/**
	 * Asks the activity to show the data-receive popup after the start button is pressed.
	 */
	private void DisplaydatareceivePopup() {
		mWasherDefine.getClass();
		Intent mIntent = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.DataReceivePopupAction");   
        getActivity().sendBroadcast(mIntent);
	}
	
	/**
	 * Styles the start button for the current status. The left padding depends on screen width,
	 * language and status. For example, width 1280, Korean and status 2 give 160. Width 800 in
	 * English gives 124 for any status.
	 */
	private void setStartButtonText()
	{
		String sLanguage = Locale.getDefault().getLanguage();
		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
	    LogUtil.i(TAG,"display width: " + display.getWidth());
		// Wider displays use larger left padding. In Korean the padding also depends on the
		// status, because the Start and Pause labels differ there.
		if(display.getWidth() > 1024)
		{
			if(sLanguage.equals(Locale.KOREAN.toString()))
			{
				if(this.mStartButtonStatus == 0 || this.mStartButtonStatus == 1) 
				{
			        mStart_Button.setPadding(180,mStart_Button.getPaddingTop(),mStart_Button.getPaddingRight(), mStart_Button.getPaddingBottom()); 
				}
				else
				{
			        mStart_Button.setPadding(160,mStart_Button.getPaddingTop(),mStart_Button.getPaddingRight(), mStart_Button.getPaddingBottom()); 
				}
			}
			else
			{
		        mStart_Button.setPadding(170,mStart_Button.getPaddingTop(),mStart_Button.getPaddingRight(), mStart_Button.getPaddingBottom()); 
			}        
		}
		else
		{
			if(sLanguage.equals(Locale.KOREAN.toString()))
			{
				if(this.mStartButtonStatus == 0 || this.mStartButtonStatus == 1) 
				{
			        mStart_Button.setPadding(134,mStart_Button.getPaddingTop(),mStart_Button.getPaddingRight(), mStart_Button.getPaddingBottom()); 
				}
				else
				{
			        mStart_Button.setPadding(114,mStart_Button.getPaddingTop(),mStart_Button.getPaddingRight(), mStart_Button.getPaddingBottom());
				}
			}
			else
			{
		        mStart_Button.setPadding(124,mStart_Button.getPaddingTop(),mStart_Button.getPaddingRight(), mStart_Button.getPaddingBottom()); 
			}        
		}
		
        // Status 0 or 1 show an unchecked button with the Start label and icon. Status 2 shows a
        // checked button with Pause. Any other value leaves the text and icon unchanged.
        if(this.mStartButtonStatus == 0 || this.mStartButtonStatus == 1) 
        {
        	LogUtil.i(TAG,"setStartButtonText() Pause");
            if(mStart_Button != null)
            {
            	mStart_Button.setChecked(false);
            	mStart_Button.setText(R.string.Washer_Start);
            	mStart_Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.washer_start_button_icon_selector, 0, 0, 0);
            }
        }
        else if(this.mStartButtonStatus == 2) 
        {
        	LogUtil.i(TAG,"setStartButtonText() Start");
            if(mStart_Button != null)
            {
            	mStart_Button.setChecked(true);
            	mStart_Button.setText(R.string.Washer_Pause);
            	mStart_Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.washer_pause_button_icon_selector, 0, 0, 0);
            }
        }
	}
	
	/**
	 * Copies the activity's LCD course text into mOperationStatus, or a single space when that
	 * view was not found. The adapters receive this value on the next changePage.
	 */
	private void setCourse()
	{
	    LogUtil.i(TAG,"setCourse() course: ");

		 if(this.mWasher_LcdCourse_TextView != null)
	    {
	    	mOperationStatus = (String)this.mWasher_LcdCourse_TextView.getText();
	    }
		 else
		 {
			 mOperationStatus = " ";
		 }
	}
	
    /**
     * Sends the start or pause command when a what-0 message arrives: arg1 0 means Start and arg1
     * 1 means Pause. Keeping every command on what 0 lets removeMessages(0) cancel them all at
     * once.
     */
    private Handler DelayCommandHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
        LogUtil.i(TAG,String.format("TimerTextHandler() %d %d", msg.what, msg.arg1));
        if(msg.what == 0 && mWasherRemoteControl != null){
            if(msg.arg1 == 0){
                mWasherRemoteControl.getController().sendOperation(WasherStatusData.OperationEnum.Start);
            }
            else if(msg.arg1 == 1){
                mWasherRemoteControl.getController().sendOperation(WasherStatusData.OperationEnum.Pause);
            }
        }
    }
    };
    
	/**
	 * Keeps the screen in step with the device. Either disconnect notice cancels a pending
	 * command. An LCD update or status reply refreshes the start status, the cycle-tap block, the
	 * current cycle and the visible list.
	 */
	private BroadcastReceiver mReciver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive Action: " + intent.getAction());
            String track = null;
            String actionStr = intent.getAction();
            mWasherDefine.getClass();
            if("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.SmartControlAction".equals(actionStr)){
                mWasherDefine.getClass();
                track = intent.getStringExtra("SmartControl");
                mWasherDefine.getClass();
                // Both connection broadcasts use the same "Disconnect" value, and each cancels a
                // delayed command so it is not sent after the link drops.
                if(track.equals("Disconnect") && DelayCommandHandler != null){
                	DelayCommandHandler.removeMessages(0);
                }
            }
            else if("com.sec.android.allShareControl.tab1280.Washer.Control.action".equals(actionStr)){
                mWasherDefine.getClass();
                track = intent.getStringExtra("ConntectState");
                mWasherDefine.getClass();
                if(track.equals("Disconnect") && DelayCommandHandler != null){
                	DelayCommandHandler.removeMessages(0);
                }
            }
            else if("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.LcdUpdate".equals(actionStr) || "com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction".equals(actionStr))
            {
            	boolean blnSamePage = false;
            	String mCourseName = null;
            	String mCourse =null;
            	mWasherDefine.getClass();
            	// -1 marks a missing "Operation" extra. The previous status and button look are
            	// kept in that case.
            	int tempOperation = intent.getIntExtra("Operation", -1);
            	if(tempOperation != -1)
            	{
            		mStartButtonStatus = tempOperation;
                    setStartButtonText();
            	}
            	
            	LogUtil.i(TAG,"mStartButtonStatus: " + mStartButtonStatus);
            	// Recomputed on every update, so an idle report (status 0) allows cycle taps
            	// again.
            	if(mStartButtonStatus != 0)
            	{
            		mStartcheck = true;
            	}
            	else
            	{
            		mStartcheck = false;
            	}
                mWasherDefine.getClass();
            	mCourseName = intent.getStringExtra("CycleName");
            	if(mCourseName != null)
            	{
            		if(mCycleHashMap != null)
            		{
            			mCourse = mCycleHashMap.getDiaplayName(mCourseName);
            			// The stored name is replaced only when the converted name differs. Either
            			// way it ends up holding the display name of the reported cycle.
            			if(!(msCurrentCycleName.equals(mCourse)))
            			{
            				msCurrentCycleName = mCycleHashMap.getDiaplayName(mCourseName);
            			}
            		}
            	}
            		// The page on screen is not switched to follow the cycle. The code only
            		// decides whether that page needs its adapter set again. Example: the cycle is
            		// in the specialty list while basic is shown, so blnSamePage is false and the
            		// basic adapter is set again with the new state. A cycle found in neither list
            		// also leaves it false.
            		if(mCycleHashMap.isExitBasic(msCurrentCycleName)){
            			if(meCurrent_page.equals(ListPage.BasicCycle))
            			{
            				blnSamePage = true;
            			}
            			else
            			{
            				blnSamePage = false;
            			}
            		}
            		else if(mCycleHashMap.isExitSpecialty(msCurrentCycleName)){
            			if(meCurrent_page.equals(ListPage.SpecialtyCycle))
            			{
            				blnSamePage = true;
            			}
            			else
            			{
            				blnSamePage = false;
            			}
            		}
            		// Reads the LCD text again before changePage so the adapter gets the operation
            		// text and cycle name from this same update.
            		setCourse();
            		changePage(meCurrent_page, blnSamePage);
            }
 
        }
	};
}
