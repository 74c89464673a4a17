/*
 * Runs the washer Wi-Fi setup flow inside a single fragment whose layout holds a not-found page, a
 * tutorial page and an access-point list page. changeView is the central switch: it records
 * mCurrentPage, shows the matching layout and starts that page's side effects, such as dialogs,
 * the AP-mode connection and Wi-Fi scans. Button clicks, APModeManager callbacks, the broadcast
 * receiver and aplistHandler all route back into changeView, CreatePopup or DisconnectAPMode.
 * mFirstPage is fixed in onCreate. It decides which host activity the fragment exits to and which
 * activity's Wi-Fi check setWifiCheck toggles. Receivers are registered in onCreateView and
 * unregistered in onDestroy.
 */
package com.sec.android.allShareControlTab.Washer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.Washer.Component.Washer_Defines;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
import com.sec.android.allShareControlTab.util.ApListAdpater;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.washer.APModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Washer_Tutorial_Fragment extends Fragment implements View.OnClickListener{
    
    
    /**
     * Log prefix used by every LogUtil call in this fragment.
     */
    private final String TAG = Washer_Tutorial_Fragment.class.getSimpleName();
    
    
    
    // Layout page
    private PageName     mCurrentPage       = PageName.NoFindPage;
    /**
     * Entry page taken from the arguments in onCreate and never changed afterwards. ExitFragment,
     * the Tutorial cancel button and setWifiCheck branch on it to find the host activity.
     */
    private PageName     mFirstPage         = PageName.NoFindPage;
    /**
     * Bundle key under which onSaveInstanceState stores mCurrentPage and onCreate reads it back.
     */
    private String       mPage           = "CurrnetPage";
    /**
     * Set in onCreate; vib() dereferences it on every click, so it must be assigned before any
     * view is clickable.
     */
    private Vibrator     mVib            = null;
    /**
     * Each of the three page layouts is shown only by its own page in changeView. The
     * APModeConnection page leaves all three as they were and only adds a dialog on top.
     */
    private LinearLayout NoFindLayout    = null;
    private LinearLayout TutorialLayout = null;
    private LinearLayout APListLayout    = null;
    
    /**
     * Buttons looked up in onCreateView; this fragment is the click listener for each of them, and
     * onClick dispatches on the view id.
     */
    private Button mWasher_Tutorial_Cancel_Button      = null;
    private Button mWasher_Tutorial_Setup_Button      = null;
    private Button mWasher_NoFind_Cancel_Button       = null;
    private Button mWasher_NoFind_Setting_Button    = null;
    private Button mWasher_NoFind_Retry_Button         = null;
    private Button mWasher_APList_CancelButton        = null;
    private Button mWasher_APList_RefreshButton        = null;

    //AP
    private Washer_Defines mWasherDefine= null;
    
   //Dialog
    private DisplayDialog mCurrnentDialog           = DisplayDialog.ConnectingDialog;
    /**
     * Dialogs are created lazily on first use in CreatePopup and reused afterwards. CloseDialog
     * dismisses whichever ones are showing.
     */
    private CommonDialog  mConnectingDialog    = null;
    private CommonDialog  mAPModeFailDialog    = null;
    /**
     * Scan progress dialog; showing it starts a Wi-Fi scan, and dismissing it through CloseDialog
     * clears mDialogCheck.
     */
    private CommonDialog  mScanDialog                 = null;
    private CommonDialog  mWifiDisableDialog     = null;
    
    //add APlist
    private ListView mApListView    = null;
    /**
     * Used both to start scans in CreatePopup and to read results in wifiReceiver.
     */
    private WifiManager wifi          = null;
    /**
     * Latest scan results, assigned only while the APList page is current. initAplist reads this
     * list, so it must be non-null before the handler message is processed.
     */
    private List<ScanResult> results= null;
    /**
     * Single key under which each ScanResult is stored in its row map. It is also the "from" key
     * handed to the adapter.
     */
    private String ITEM_KEY         = "key";
    /**
     * Backing list for the adapter. It is cleared and refilled in place, so the adapter sees the
     * new rows after notifyDataSetChanged without being rebuilt.
     */
    private ArrayList<HashMap<String, ScanResult>> arraylist = new ArrayList<HashMap<String, ScanResult>>();
    private ApListAdpater adapter   = null;
    /**
     * True from the moment a scan is started by the scan dialog until its results are consumed or
     * the dialog is dismissed. Only the first scan-results broadcast after that rebuilds the list.
     */
    private boolean mDialogCheck    = false;
    /**
     * Every put uses the same key, so after initAplist this map holds only the last ScanResult. It
     * is cleared together with arraylist.
     */
    private HashMap<String, ScanResult> item = new HashMap<String, ScanResult>();

    /**
     * Created once per fragment instance and re-registered each time onCreateView runs.
     */
    private  WifiChecker   mWifiChecker              = null;
    //devicefinder
    private DeviceBrowserActivity mMainActivity = null;

    /**
     * Obtained from APModeManager.GetInstance on the first ConnectApMode. It is nulled in
     * onDestroyView, so the next connection fetches it again.
     */
    private APModeManager mAPMode    = null;



    /**
     * Picks the starting page from the "pagenumber" argument: 0 gives TutorialPage, 1 gives
     * NoFindPage, and any other value keeps the NoFindPage default. Bundle.getInt returns 0 for a
     * missing key, so a non-null bundle without that key opens the tutorial.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // Both system services are fetched once here and reused for the fragment's lifetime.
        mVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        wifi = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);



        mWasherDefine= new Washer_Defines();
        Bundle bundle = this.getArguments();
        // Static accessor for the device-browser activity. It may be null when that activity is
        // not running, and the later uses in changeView, Retry and ExitFragment check for that.
        mMainActivity = DeviceBrowserActivity.getThis();
        if(bundle != null){
            int page = bundle.getInt("pagenumber");
            if( page == 0)        
                mCurrentPage = PageName.TutorialPage;
            else if( page == 1 )
                mCurrentPage = PageName.NoFindPage;
            
            // Copied before any saved state is applied, so mFirstPage keeps the entry page even
            // when mCurrentPage is restored to a different one.
            mFirstPage = mCurrentPage;
        }
        else
        {
            mCurrentPage = PageName.NoFindPage;
            mFirstPage = mCurrentPage;
        }
        
        // Restores the page saved in onSaveInstanceState; onResume then rebuilds the UI for it
        // through changeView.
        if(savedInstanceState != null)
            mCurrentPage = (PageName) savedInstanceState.get(mPage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        
        // One layout holds all three page layouts; changeView switches between them by visibility.
        View view = inflater.inflate(R.layout.washer_turorial_nofind_layout, container, false);
       
        // On recreation, stale dialogs are closed. A restored APList or APModeConnection page is
        // rolled back to the tutorial, because the AP-mode connection and the scanned list are not
        // carried across recreation. Any held connection is cancelled, and the list data is
        // cleared.
        if(savedInstanceState != null)
        {
            LogUtil.i(TAG, "CloseDialog() 195");
            CloseDialog();
            
            
            if(mCurrentPage.equals(PageName.APList)|| mCurrentPage.equals(PageName.APModeConnection) )
            {
                mCurrentPage = PageName.TutorialPage;
                
                if(mAPMode != null)
                {
                    mAPMode.cancelConnectAPMode();
                    mAPMode.setEventListener(null);
                }
                
                if(item != null)
                    item.clear();
                
                if(arraylist != null)
                    arraylist.clear();
                
                if(mApListView != null)
                    mApListView.removeAllViewsInLayout();
                
            }
        }
        
        // These may be null if the layout lacks them; changeView guards its setVisibility calls
        // against that.
        NoFindLayout    = (LinearLayout) view.findViewById(R.id.Washer_NoFind_layout);
        TutorialLayout = (LinearLayout) view.findViewById(R.id.Washer_Tutorial_layout);
        APListLayout    = (LinearLayout) view.findViewById(R.id.Washer_ApList_layout);
        
        mWasher_Tutorial_Cancel_Button     = (Button) view.findViewById(R.id.Washer_Tutorial_Cancel_Button);
        mWasher_Tutorial_Cancel_Button.setOnClickListener(this);
        
        mWasher_Tutorial_Setup_Button      = (Button) view.findViewById(R.id.Washer_Tutorial_Setup_Button);
        mWasher_Tutorial_Setup_Button.setOnClickListener(this);
        
        mWasher_NoFind_Cancel_Button      = (Button) view.findViewById(R.id.Washer_NoFind_Cancel_Button);
        mWasher_NoFind_Cancel_Button.setOnClickListener(this);
        
        mWasher_NoFind_Setting_Button     = (Button) view.findViewById(R.id.Washer_NoFind_Setting_Button);
        mWasher_NoFind_Setting_Button.setOnClickListener(this);
        
        mWasher_NoFind_Retry_Button     = (Button) view.findViewById(R.id.Washer_NoFind_Retry_Button);
        mWasher_NoFind_Retry_Button.setOnClickListener(this);
        
        mWasher_APList_CancelButton = (Button) view.findViewById(R.id.Washer_APList_CancelButton);
        mWasher_APList_CancelButton.setOnClickListener(this);
        
        mWasher_APList_RefreshButton= (Button) view.findViewById(R.id.Washer_APList_RefreshButton);
        mWasher_APList_RefreshButton.setOnClickListener(this);
        
        // A single receiver handles both system scan results and the app's AP-mode finish
        // broadcast. It is registered on the activity and removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.ApModeFinishAction");
        getActivity().registerReceiver(wifiReceiver, filter);
        
        if( mWifiChecker == null){
            mWifiChecker = new WifiChecker(getActivity());
        }
        // The checker supplies its own intent filter and is unregistered alongside wifiReceiver in
        // onDestroy.
        getActivity().registerReceiver( mWifiChecker, mWifiChecker.getIntentFilter() );

        
        WifiChecker.OnWifiListener listener = new WifiChecker.OnWifiListener() {

            @Override
            public void onWifi(boolean isConnected) {
                
                if (!isConnected) {
                    if(!mCurrentPage.equals(PageName.APList)){
                        if(mCurrentPage.equals(PageName.APModeConnection)){
                        }
                    }
                }
            }
        };
        
        // Attaches the listener so the checker reports connectivity changes back to this fragment.
        mWifiChecker.setOnWifi(listener);
        
        
        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i(TAG, "onSaveInstanceState() " );
        // PageName is an enum and therefore Serializable, which lets it go into the Bundle
        // directly; onCreate casts it back.
        outState.putSerializable(mPage, mCurrentPage);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated() " );
    }
    
    /**
     * Runs teardown in this order: close dialogs, unregister both receivers, then drop any pending
     * message 0 so the handler cannot rebuild the list after the fragment is gone. getActivity
     * must still be attached here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy() " );
        LogUtil.i(TAG, "CloseDialog() 293");
        CloseDialog();
        getActivity().unregisterReceiver(wifiReceiver);
        getActivity().unregisterReceiver(mWifiChecker);
        if( aplistHandler != null )
            aplistHandler.removeMessages(0);
        
    }
    /**
     * Resets the adapter through WasherApModeInitialize. It then cancels any AP-mode attempt and
     * detaches the listener, so onAPModeConnected cannot call changeView against views that no
     * longer exist.
     */
    @Override
    public void onDestroyView() {
        LogUtil.i(TAG, "onDestroyView() " );
        if(adapter!= null)
        {
            adapter.WasherApModeInitialize();
        }
        
        if( mAPMode != null){
            mAPMode.cancelConnectAPMode();
            mAPMode.setEventListener(null);
            mAPMode = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause() " );
    }
    /**
     * Re-applies the current page on every resume. On APModeConnection this starts a new
     * connection attempt, and on APList it shows the scan dialog and starts a new scan.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume() " );
        
        changeView(mCurrentPage);
    }
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop() " );
    }

    /**
     * Every click vibrates first, including clicks whose id matches no case.
     */
    @Override
    public void onClick(View v) {
        LogUtil.i(TAG, "OnClick() ");
        vib();
        switch(v.getId())
        {
           case R.id.Washer_Tutorial_Cancel_Button: // Tutorial -> Cancel Click

               LogUtil.i(TAG, "OnClick() Washer_Tutorial_Cancel_Button");
               
               
               // Opened from the tutorial: the fragment removes itself and returns the host to its
               // home fragment, which requires the host to be a SettingMainActivity. Opened from
               // the not-found page: Cancel just goes back to that page inside this fragment.
               if( mFirstPage.equals(PageName.TutorialPage)){
                   LogUtil.i(TAG, "OnClick() TutorialPage");
                   
                   // Restores the host's Wi-Fi check before leaving, since the connection pages
                   // switch it off.
                   setWifiCheck(true);
                   
                   FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                   
                   ft1.remove(this);
                   ft1.commit();
                   
                   SettingMainActivity mAct = (SettingMainActivity) getActivity();
                   mAct.setHomeFragment(0);
                   mAct.setSubTitle(null,null);

               }else
               {
                   changeView(PageName.NoFindPage);   
               }
           break;


           // Moves to APModeConnection, which clears the device list, shows the connecting dialog
           // and starts AP mode.
           case R.id.Washer_Tutorial_Setup_Button: // Tutorial -> Setup Click
               
               LogUtil.i(TAG, "OnClick() Washer_Tutorial_Setup_Button");
               changeView(PageName.APModeConnection);   
           break;


           // Swaps the browser_Detail container to a new DeviceBrowserHome and removes this
           // fragment in the same transaction.
           case R.id.Washer_NoFind_Cancel_Button: // NoFind -> Cancel Click
               LogUtil.i(TAG, "OnClick() Washer_NoFind_Cancel_Button");
               
               setWifiCheck(true);
               FragmentTransaction ft2 = getFragmentManager().beginTransaction();
               DeviceBrowserHome  newFragment2 = new DeviceBrowserHome();
               ft2.remove(this);
               ft2.replace(R.id.browser_Detail , newFragment2);
               ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
               ft2.commit();

           break;


           case R.id.Washer_NoFind_Setting_Button: // NoFind -> Setting Click
               LogUtil.i(TAG, "OnClick() Washer_NoFind_Setting_Button");
               changeView(PageName.TutorialPage);
           break;
           
           // Only acts when the device-browser activity is available. It refreshes device
           // discovery and then performs the same swap as Cancel; otherwise only the vibration
           // happens.
           case R.id.Washer_NoFind_Retry_Button: // NoFind -> Retry Click
           {
               LogUtil.i(TAG, "OnClick() Washer_NoFind_Setting_Button");
               if( mMainActivity != null )
               {
                   mMainActivity.callDevicefinderRefresh();
                   
                   setWifiCheck(true);
                   FragmentTransaction ft = getFragmentManager().beginTransaction();
                   DeviceBrowserHome newFragment = new DeviceBrowserHome();
                   
                   ft.remove(this);
                   ft.replace(R.id.browser_Detail , newFragment);
                   ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                   ft.commit();
               }
           }
           break;


           case R.id.Washer_APList_CancelButton: // AP List Cancel Click
               LogUtil.i(TAG, "OnClick() Washer_Tutorial_Setup_Button");
               
               // Cancels AP mode, clears the list, and returns to the tutorial page.
               DisconnectAPMode(true);
           break;


           case R.id.Washer_APList_RefreshButton: // AP List Refresh Click
               LogUtil.i(TAG, "OnClick() Washer_Tutorial_Setup_Button");
               // Showing the scan dialog also sets mDialogCheck and starts a scan. The list is
               // rebuilt later, when wifiReceiver sees the results.
               CreatePopup(DisplayDialog.ScaningDialog);
           break;

           default:
            LogUtil.i(TAG, "OnClick error View is not matched!");
           break;
            
            
        }

    }
    
    
    /**
     * Central page switch. The Tutorial and NoFind pages call setWifiCheck(true), and the
     * connection and list pages call setWifiCheck(false). This keeps the host's Wi-Fi check off
     * while the phone is being joined to the washer's access point.
     */
    private void changeView(PageName Page)
    {
        LogUtil.i(TAG, "changeView() Page: " + Page.toString());
        mCurrentPage = Page;
        
        if(mCurrentPage.equals(PageName.TutorialPage))
        {
            
            setWifiCheck(true);

            TextView tv = null;
            LogUtil.i(TAG, "CloseDialog() 426");
            CloseDialog();

            // Views are looked up through the activity, so the fragment's view must already be
            // attached. That holds when this is called from onResume or a click.
            tv = (TextView) getActivity().findViewById(R.id.Washer_Tutorial_SetupMode_Explain_TextView);
            tv.setText(Html.fromHtml(getResources().getString(R.string.Washer_Toutorial_SetupMode_Explain)));
            tv = (TextView) getActivity().findViewById(R.id.Washer_Tutorial_ConnectAp_Explain_TextView);
            tv.setText(Html.fromHtml(getResources().getString(R.string.Washer_Toutorial_ConnectAp_Explain)));
            tv = (TextView) getActivity().findViewById(R.id.Washer_Tutorial_ConnectionComplete_Explain_TextView);
            tv.setText(Html.fromHtml(getResources().getString(R.string.Washer_Toutorial_ConnectionComplete_Explain)));

            
            ImageView imageview = (ImageView)getActivity().findViewById(R.id.Washer_Tutorial_Image);

            
            // Locale.KOREAN.toString() is "ko", and getLanguage() also returns "ko" for Korean, so
            // only a Korean default locale gets the first image. Every other language gets the _en
            // image.
            String language = "en"; 
            language = Locale.getDefault().getLanguage();
            LogUtil.i(TAG, "changePage() Language " + language);
            if(language.equals(Locale.KOREAN.toString()) ) 
            {
                imageview.setBackgroundResource(R.drawable.home_tutorial_img_washer_01);
            }
            else 
            {
                imageview.setBackgroundResource(R.drawable.home_tutorial_img_washer_01_en);
            }
            
            if(NoFindLayout != null )
                NoFindLayout.setVisibility(View.GONE);
            
            if(TutorialLayout != null )
                TutorialLayout.setVisibility(View.VISIBLE);
            
            if(APListLayout != null )
                APListLayout.setVisibility(View.GONE);
            
            TutorialLayout.invalidate();
        }else if(mCurrentPage.equals(PageName.NoFindPage))
        {
            
            setWifiCheck(true);

            LogUtil.i(TAG, "CloseDialog() 467");
            // Leaving for the not-found page closes any AP-mode dialog still on screen.
            CloseDialog();
            
            if(NoFindLayout != null )
                NoFindLayout.setVisibility(View.VISIBLE);
            
            if(TutorialLayout != null )
                TutorialLayout.setVisibility(View.GONE);
            
            if(APListLayout != null )
                APListLayout.setVisibility(View.GONE);
            NoFindLayout.invalidate();
        }
        else if(mCurrentPage.equals(PageName.APModeConnection))
        {
            
            // No layout is changed here. The device list is wiped and discovery refreshed, and the
            // connecting dialog is shown before ConnectApMode so the user can cancel while the
            // connection is pending.
            setWifiCheck(false);
            
            if( mMainActivity != null)
            {
                mMainActivity.deleteAllDeviceList();
                mMainActivity.mDeviceFinder.refresh();
            }
            
            CreatePopup(DisplayDialog.ConnectingDialog);
            
            ConnectApMode();
            
        }
        else if(mCurrentPage.equals(PageName.APList))
        {
            
            // The scan dialog is shown before createAplist binds the list view. Rows appear only
            // once scan results arrive through wifiReceiver and aplistHandler.
            setWifiCheck(false);

            if(NoFindLayout != null )
                NoFindLayout.setVisibility(View.GONE);
            
            if(TutorialLayout != null )
                TutorialLayout.setVisibility(View.GONE);
            
            if(APListLayout != null )
            {
                APListLayout.setVisibility(View.VISIBLE);
                
                CreatePopup(DisplayDialog.ScaningDialog);
                createAplist();
            }
        }
    }
    
    /**
     * Installs a fresh listener on the shared APModeManager and starts the connection. The return
     * value of connectAPMode is only logged; the UI moves forward solely through
     * onAPModeConnected.
     */
    private void ConnectApMode()
        {
            LogUtil.i(TAG, "ConnectApMode() ");
            
            if( mAPMode == null )
                mAPMode = APModeManager.GetInstance();
            
            
            
            APModeManager.IEventListener ApModeListener = new APModeManager.IEventListener() {
                @Override
                public void onAPSetupConnected(ERROR err) {
                    LogUtil.i(TAG, "onAPSetupConnected" + err.toString() );
                }
                
                @Override
                public void onAPModeConnected(ERROR err) {
                    
                    LogUtil.i(TAG, "onAPModeConnected" + err.toString() );
                    // When err's string form is "SUCCESS", the connecting dialog is closed and the
                    // list page opens. Any other result swaps in the failure dialog.
                    if( err.toString().equals("SUCCESS") )
                    {
                        LogUtil.i(TAG, "CloseDialog() 522");
                        CloseDialog();
                        changeView(PageName.APList);
                    }
                    else
                    {
                        LogUtil.i(TAG, "CloseDialog() 527");
                        CloseDialog();
                        CreatePopup(DisplayDialog.ApModeFaileDialog);
                    }
                }
    
            };
            
            if( mAPMode != null)
            {
                mAPMode.setEventListener(ApModeListener);
                ERROR err  = mAPMode.connectAPMode(getActivity()); 
                if(err == ERROR.SUCCESS)
                {
                    LogUtil.i(TAG, "mAPMode Connect SUCCESS");
                }
                else if(err == ERROR.FAIL)
                {
                    LogUtil.i(TAG, "mAPMode Connect fail");
                }
                
            }
            
        }



    /**
     * Short 50 ms haptic tick; mVib must have been set in onCreate.
     */
    public void vib() {
        mVib.vibrate(50);
    }
    
    /**
     * APModeConnection has no layout of its own; it exists so changeView can trigger the
     * connection and so onCreateView can roll it back after recreation.
     */
    private enum PageName{
        TutorialPage,
        NoFindPage,
        APModeConnection,
        APList;
    }
    
    /**
     * Records the requested dialog, then builds it or reuses it and re-sets its text and listeners
     * on each call. Showing goes through DisplayDialog, which closes the other dialogs first, so
     * this path keeps at most one of the four dialogs on screen.
     */
    private void CreatePopup(DisplayDialog currentDialog)
    {
        
        LogUtil.i(TAG, "CreatePopup() DisplayDialog: " + currentDialog.toString());
        mCurrnentDialog = currentDialog;
        
        if( mCurrnentDialog.equals(DisplayDialog.ConnectingDialog))
        {
            if( mConnectingDialog == null )
                mConnectingDialog = new CommonDialog( getActivity(), Define.Popup.SEARCH_CANCEL);
            
            mConnectingDialog.setText(getResources().getString(R.string.Washer_Conneting_Dialog_Messages));
            // Cancel does not tear anything down itself. It switches to the failure dialog, whose
            // OK button performs the disconnect.
            mConnectingDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), new View.OnClickListener() {
    
                @Override
                public void onClick(View arg0) {
                    vib();
                    CreatePopup(DisplayDialog.ApModeFaileDialog);
                }
            });


            // Reacts only to ACTION_DOWN, so a single back press does not fire twice. It returns
            // false, so the dialog's default back handling still runs.
            mConnectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        
                        if( keyCode == KeyEvent.KEYCODE_BACK )
                        {
                            if(event.getAction() == KeyEvent.ACTION_DOWN)
                                CreatePopup(DisplayDialog.ApModeFaileDialog);
                        }
                        
                        return false;
                    }
                });
            DisplayDialog(mConnectingDialog);
        
        }
        else if( mCurrnentDialog.equals(DisplayDialog.ApModeFaileDialog))
        {
            // Failure dialog shared by every cancel and back path above.
            if( mAPModeFailDialog == null )
                mAPModeFailDialog = new CommonDialog( (getActivity()), Define.Popup.TEXT_1_BUTTON);
             
            mAPModeFailDialog.setTitle(getResources().getString(R.string.Washer_ConnectFail_Dialog_Title));
            mAPModeFailDialog.setText(getResources().getString(R.string.Washer_ConnectFail_Dialog_messages));
            mAPModeFailDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), new View.OnClickListener() {
            
                @Override
                public void onClick(View arg0) {
                    vib();
                    // On the list page, DisconnectAPMode(true) returns to the tutorial, and
                    // changeView closes the dialog. Elsewhere the dialog is closed and the
                    // connection cancelled, but the page is left unchanged.
                    if( mCurrentPage.equals(PageName.APList))
                        DisconnectAPMode(true);
                    else{
                        LogUtil.i(TAG, "CloseDialog() 633");
                        CloseDialog();
                        DisconnectAPMode(false);
                    }
                    
                }
            });
                
            mAPModeFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            
                            if( keyCode == KeyEvent.KEYCODE_BACK )
                            {
                                if(event.getAction() == KeyEvent.ACTION_DOWN)
                                {
                                    if( mCurrentPage.equals(PageName.APList))
                                        DisconnectAPMode(true);
                                    else{
                                        LogUtil.i(TAG, "CloseDialog() 649");
                                        CloseDialog();
                                        DisconnectAPMode(false);
                                    }
                                }
                            }
                            return false;
                        }
                    });
            DisplayDialog(mAPModeFailDialog);
        }
        else if( mCurrnentDialog.equals(DisplayDialog.WifiDisableDialog))
        {
            if( mWifiDisableDialog == null )
                mWifiDisableDialog = new CommonDialog( (getActivity()), Define.Popup.TEXT_2_BUTTONS);
            
            mWifiDisableDialog.setTitle(getResources().getString(R.string.dialog_no_wifi_title));
            mWifiDisableDialog.setText(getResources().getString(R.string.dialog_no_wifi));
            
            // One listener serves both buttons and tells them apart by the positiveBtn and
            // negativeBtn ids.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    switch(v.getId()) {
                    
                        case R.id.positiveBtn: {
                            
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Opens the system Wi-Fi settings in its own task; this dialog stays
                            // open behind it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtra("wifiSettingsAppear", true);
                            startActivity(intent);
                            
                            vib();
                            break;
                        }
                        case R.id.negativeBtn: {
                            vib();
                            // Declining Wi-Fi is treated as a failed connection.
                            CreatePopup(DisplayDialog.ApModeFaileDialog);
                            break;
                        }
                    }
                }
            };
            
            mWifiDisableDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            
                            if( keyCode == KeyEvent.KEYCODE_BACK )
                            {
                                if(event.getAction() == KeyEvent.ACTION_DOWN)
                                    CreatePopup(DisplayDialog.ApModeFaileDialog);
                            }
                            
                            return false;
                        }
                    });
            mWifiDisableDialog.setPositiveButton(getResources().getString(R.string.dialog_button_ok), listener);
            mWifiDisableDialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), listener);
            
            DisplayDialog(mWifiDisableDialog);
        }
        else if( mCurrnentDialog.equals(DisplayDialog.ScaningDialog))
        {
            if( mScanDialog == null )
                mScanDialog = new CommonDialog( (getActivity()), Define.Popup.SEARCH_ONLY);

            mScanDialog.setText(getResources().getString(R.string.searching));
            mScanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        if(event.getAction() == KeyEvent.ACTION_DOWN)
                            CreatePopup(DisplayDialog.ApModeFaileDialog);
                    }
                    
                    return false;
                
                }
            });
            // DisplayDialog does nothing if the scan dialog is already showing, but the flag is
            // still set and a new scan still starts. A repeated Refresh therefore re-arms the
            // single list rebuild.
            DisplayDialog(mScanDialog);
            mDialogCheck = true;
            wifi.startScan(); 
        }
        
        
    }
    
    /**
     * Identifies which dialog CreatePopup builds. mCurrnentDialog stores the last one requested.
     */
    private enum DisplayDialog
    {
        ConnectingDialog,
        ApModeFaileDialog,
        ScaningDialog,
        WifiDisableDialog;
    }
    
    /**
     * Rebuilds arraylist from results with one single-entry map per ScanResult. For example, 3
     * results give 3 maps, each holding "key" mapped to one result, and item ends up holding the
     * third. Expects results and adapter to be set, which holds on the handler path because the
     * APList page creates the adapter before any scan result is accepted.
     */
    private void initAplist() {
        
        LogUtil.i(TAG, "initAplist()");
        int i=0;
        
        if (  item != null || arraylist != null || adapter != null) {
            // The do/while(false) body runs exactly once.
            do{
                item.clear();
                arraylist.clear();
                
                for (i = 0; i < results.size(); i++) {
                    item.put(ITEM_KEY, results.get(i));
                    
                    HashMap<String, ScanResult> temp = new HashMap<String, ScanResult>();
                    temp.put(ITEM_KEY, results.get(i));
                    arraylist.add(temp);
                }
                
                adapter.notifyDataSetChanged();
            }while(false);
        }
    }
    
    /**
     * Creates the adapter once, bound to the shared arraylist. It then configures the list view
     * once: the footer is added before setAdapter, and the divider and cache hint are set. Later
     * calls reuse both, and new rows arrive through initAplist.
     */
    private void createAplist() {
        LogUtil.i(TAG, "createAplist()");
        
        if (adapter == null) {
            adapter = new ApListAdpater(getActivity(), arraylist, R.layout.washer_aplist_item, 
                    new String[] { ITEM_KEY 
                                  }, 
                    new int[] { R.id.Washer_APlist_Item_TextView
                                } 
                    ,R.id.Washer_APlist_Signal_ImageView , Device.DeviceType.DEVICE_WASHER );
        }

        if( mApListView == null )
        {
            // Looked up through the activity, so the APList layout must be attached by the time
            // this runs from changeView.
            mApListView = (ListView) getActivity().findViewById(R.id.Washer_AP_List);
            View Footer = getActivity().getLayoutInflater().inflate(R.layout.washer_aplist_footerview, null);
            mApListView.addFooterView(Footer);
            mApListView.setAdapter(adapter);
            mApListView.setCacheColorHint(new Color().argb(10, 201, 213, 199));
            mApListView.setFadingEdgeLength(15);
            mApListView.setDivider(null);
        }

            
    }
    
    

    /**
     * Ignores a null dialog and a dialog that is already showing. Otherwise it closes every dialog
     * and then shows the requested one.
     */
    private void DisplayDialog(CommonDialog tmpDiaog)
    {
        if( tmpDiaog != null )
        {
            if(!tmpDiaog.isShowing())
            {
                LogUtil.i(TAG, "CloseDialog() 828");
                CloseDialog();
    
                tmpDiaog.show();
            }
        }
    }
    
    /**
     * Dismisses each dialog that is showing. Dismissing the scan dialog also clears mDialogCheck,
     * so a late scan-results broadcast will not rebuild the list.
     */
    private void CloseDialog()
    {
        LogUtil.i(TAG, "CloseDialog()");
        
        if( mConnectingDialog != null )
        {
            if(mConnectingDialog.isShowing())
                mConnectingDialog.dismiss();
        }
        
        if( mAPModeFailDialog != null )
        {
            if(mAPModeFailDialog.isShowing())
                mAPModeFailDialog.dismiss();
        }
        
        if( mScanDialog != null )
        {
            if(mScanDialog.isShowing())
            {
                mDialogCheck = false;
                mScanDialog.dismiss();
            }
        }
        
        if( mWifiDisableDialog != null )
        {
            if(mWifiDisableDialog.isShowing())
                mWifiDisableDialog.dismiss();
        }
    }
    
    /**
     * Cancels any AP-mode attempt and detaches its listener, keeping the manager reference for
     * reuse. It clears the list data and, if changepage is true, returns to the tutorial page.
     */
    private void DisconnectAPMode(boolean changepage)
    {
        LogUtil.i(TAG, "DisconnectAPMode()");

        if( mAPMode != null ){
            mAPMode.cancelConnectAPMode();
            mAPMode.setEventListener(null);
        }
        
        if(item != null)
            item.clear();
        
        if(arraylist != null)
            arraylist.clear();
        
        // Drops the row views directly; the adapter's data was already emptied by the clears
        // above.
        if(mApListView != null)
            mApListView.removeAllViewsInLayout();
        
        if(changepage)
            changeView(PageName.TutorialPage);
        
    }
    
    /**
     * Handles both registered actions. Scan results are read only on the APList page, and they
     * trigger a list rebuild only while mDialogCheck is set. The flag is cleared right after
     * posting, so the next scan broadcast does not rebuild again.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
    
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive() " + intent.getAction());
            
            
            String action = intent.getAction();
            if( action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
                
                if( mCurrentPage.equals(PageName.APList))
                {
                    results = wifi.getScanResults();
                    if( mDialogCheck )
                    {
                        Message msg = new Message();
                        // Message.obtain targets aplistHandler with what set to 0, which is the
                        // only value handleMessage acts on.
                        msg = Message.obtain(aplistHandler, 0);
                        aplistHandler.sendMessage(msg);
                        mDialogCheck = false;
                    }
                }
            }
            else if( action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.ApModeFinishAction"))
            {

                String Result = intent.getStringExtra("Result");
                
                if( Result.equals("Disconnect") )
                {
                    DisconnectAPMode(true);

                }
                else if(Result.equals("connected"))
                {
                    ExitFragment();
                }
            }
        }
    };
    
    /**
     * Processes what 0 by closing the scan dialog and then filling the list. onDestroy removes
     * pending 0 messages, so none run after teardown.
     */
    private Handler aplistHandler = new Handler() {
    
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, "handleMessages() ");
            
            if( msg.what == 0 )
            {
                LogUtil.i(TAG, "CloseDialog() 747");
                CloseDialog();
                initAplist();
                
            }
            
        }
    
    };
    
    /**
     * Leaves the flow after a successful connection, to the host chosen by mFirstPage.
     * commitAllowingStateLoss is used because this runs from a broadcast, which may arrive after
     * the activity has saved its state, when a plain commit would throw.
     */
    private void ExitFragment()
    {
        setWifiCheck(true);
        
        if( mFirstPage.equals(PageName.TutorialPage))
        {
            // The activity reference is taken before the transaction and checked for null before
            // the home, subtitle and device-list updates.
            SettingMainActivity mAct = (SettingMainActivity) getActivity();
            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
            ft1.remove(this);
            ft1.commitAllowingStateLoss();
            if( mAct != null)
            {
                mAct.setHomeFragment(0);
                mAct.setSubTitle(null,null);
                mAct.refreshSettingDevices(); 
            }
        }
        else
        {
            // Refreshes discovery first, then swaps in a new DeviceBrowserHome with a fade, as the
            // Retry button does.
            if( mMainActivity != null )
                mMainActivity.callDevicefinderRefresh();
            
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            DeviceBrowserHome newFragment = new DeviceBrowserHome();
            
            ft.remove(this);
            ft.replace(R.id.browser_Detail , newFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            
            ft.commitAllowingStateLoss();
        }
    }
    
    
    View Footer = null;
    
    
    /**
     * Forwards the flag to setWifiCheckPermit on whichever host matches mFirstPage: the settings
     * activity for TutorialPage and the device-browser activity for NoFindPage. If that activity's
     * instance is null, the call is only logged.
     */
    private void setWifiCheck(boolean active)
    {
        

        LogUtil.i(TAG, "setWifiCheck() " + active);
        if( mFirstPage == PageName.TutorialPage)
        {
            if( SettingMainActivity.getThis() != null )
            {
                LogUtil.i(TAG, "setWifiCheck() SettingMainActivity: " + active);
                SettingMainActivity.getThis().setWifiCheckPermit(active);
            }else if( SettingMainActivity.getThis() == null){
                LogUtil.i(TAG, "setWifiCheck() SettingMainActivity: " + "null");
            }
        }
        else if( mFirstPage == PageName.NoFindPage)
        {
            if(DeviceBrowserActivity.getThis() != null )
            {
                LogUtil.i(TAG, "setWifiCheck() DeviceBrowserActivity: " + active);
                DeviceBrowserActivity.getThis().setWifiCheckPermit(active);
            }else if( DeviceBrowserActivity.getThis() == null){
                LogUtil.i(TAG, "setWifiCheck() DeviceBrowserActivity: " + "null");
            }
        }
    }
}
