/*
 * A support-library Fragment that runs the air-conditioner control screen for the device held in
 * GlobalVariables. When its view is created it places three child fragments into layout slots and
 * builds a one-button exit dialog and a broadcast receiver. On each resume it shows that dialog if
 * the controller is missing or disconnected, then registers the receiver for the disconnect and
 * device-change actions. Leaving, by the dialog's button or its back key, disconnects, removes
 * this fragment and its children, and returns DeviceBrowserActivity to its home fragment. View
 * teardown unregisters the receiver and disconnects only when the shared disconnect permit is set.
 */
package com.sec.android.allShareControlTab.ac.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.allsharecontrol.fac.dataset.ScheduleInfo;
import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.ac.fragment.AcLCDScreen;
import com.sec.android.allShareControlTab.ac.fragment.AcMidButtons;
import com.sec.android.allShareControlTab.ac.fragment.AcOptionList;
import com.sec.android.allShareControlTab.ac.fragment.AcReservList;
import com.sec.android.allShareControlTab.ac.fragment.AcTabArea;
import com.sec.android.allShareControlTab.ac.fragment.AcThermoWind;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

public class AcActivity extends Fragment{

    private AirconController mACController = null;
    /**
     * Static, so the static vib() can be called from other classes once any instance has run
     * onCreateView and stored it through setVib.
     */
    private static Vibrator mVib;
    BroadcastReceiver mReceiver;
    CommonDialog exitDialog;
    AcGlobalData global;

    ScheduleInfo mScheduleInfoOn = null;
    ScheduleInfo mScheduleInfoOff = null;
    WifiChecker wifi;
    DialogInterface.OnKeyListener onKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ac_main, null);
        setVib((Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE));
        // The cast requires the current device to be an AirconController; a null result is
        // tolerated, since onResume and exitControl check for it.
        mACController = (AirconController)GlobalVariables.getCurrentDevice();
        // The application context is cast, so the app's Application class must be AcGlobalData;
        // the shared flags below are read and written through it.
        global = (AcGlobalData)getActivity().getApplicationContext();
        initFragment();
        // The back key on the exit dialog acts like its OK button. Returning false leaves the key
        // event unconsumed.
        onKey = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {

                    exitDialog.dismiss();
                    exitControl();

                }
                return false;
            }
        };
        // Built here, before onResume, which calls isShowing on it without a null check.
        exitDialog = new CommonDialog(getActivity(), Define.Popup.TEXT_1_BUTTON);
        exitDialog.setTitle(getResources().getString(R.string.ac_connection_denied));
        exitDialog.setText(getResources().getString(R.string.ac_connection_disconnect));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib();
                exitDialog.dismiss();
                exitControl();
            }

        };
        exitDialog.setPositiveButton(getResources().getString(R.string.ac_ok), listener);
        exitDialog.setOnKeyListener(onKey);
        // Created here, registered in onResume and unregistered in onDestroyView. The
        // device-change action tears the screen down without disconnecting; the disconnect action
        // shows the exit dialog only if it is not already up, so repeated broadcasts do not open
        // it twice.
        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals("AIRCON_INTENT_FILTER_DEVICE_CHANGE_0706"))
                {
                    ftRemove();
                }
                else if (intent.getAction().equals("AIRCON_INTENT_DISCONNECTED_0509"))
                {
                    if (exitDialog != null)
                    {
                        if (exitDialog.isShowing() == false)
                        {
                            exitDialog.show();
                        }
                    }
                }
            }
        };
        return v;
    }

    public void initFragment()
    {
        Fragment acLCDScreenFrag = new AcLCDScreen();
        Fragment acMidButtonsFrag = new AcMidButtons();
        Fragment acTabAreaFrag = new AcTabArea();

        // The children go into the same manager that holds this fragment rather than a child
        // manager, so they are not removed along with it; ftRemove has to remove each one
        // explicitly.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.ac_lcd_screen, acLCDScreenFrag);
        ft.replace(R.id.ac_mid_buttons, acMidButtonsFrag);
        ft.replace(R.id.ac_tab_area, acTabAreaFrag);

        ft.commit();
    }

    public static void setVib(Vibrator vib) {
        mVib = vib;
    }

    public static void vib() {
        // Vibrates for 50 ms; mVib must already have been set by setVib.
        mVib.vibrate(50);
    }

    @Override
    public void onResume() {

        // Checked on every resume, so returning to a screen whose device has dropped brings up the
        // exit dialog at once.
        if (mACController == null || !mACController.isConnected()){
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
        IntentFilter mFilter = new IntentFilter("AIRCON_INTENT_DISCONNECTED_0509");
        mFilter.addAction("AIRCON_INTENT_FILTER_DEVICE_CHANGE_0706");
        getActivity().registerReceiver(mReceiver, mFilter);
        // Sets the pop permit on the shared AcGlobalData each time this screen resumes.
        global.setPopPermit(true);
        super.onResume();

    }

    @Override
    public void onPause() {
        LogUtil.ifn("jse","onPause");

        super.onPause();
    }

    /**
     * Disconnects first, then removes the fragments, and only then asks the browser activity to
     * show its home fragment.
     */
    void exitControl() {
		if (mACController != null) {
			mACController.disconnect();
		}
        ftRemove();
        DeviceBrowserActivity.getThis().setHomeFragment();
    }

    void ftRemove() {
        // Each child is looked up by the layout id it occupies; the option list, reservation list
        // and thermo-wind slots are filled by code outside this class.
        AcLCDScreen acLCDScreenFrag = (AcLCDScreen)getFragmentManager().findFragmentById(R.id.ac_lcd_screen);
        AcMidButtons acMidButtonsFrag = (AcMidButtons)getFragmentManager().findFragmentById(R.id.ac_mid_buttons);
        AcOptionList acOptionListFrag = (AcOptionList)getFragmentManager().findFragmentById(R.id.ac_option_list_fragment);
        AcReservList acReservListFrag = (AcReservList)getFragmentManager().findFragmentById(R.id.ac_reserv_list_fragment);
        AcTabArea acTabAreaFrag = (AcTabArea)getFragmentManager().findFragmentById(R.id.ac_tab_area);
        AcThermoWind acThermoWindFrag = (AcThermoWind)getFragmentManager().findFragmentById(R.id.ac_thermo_wind_fragment);

        // All six children and this fragment are removed in a single transaction, so they leave
        // together under one close transition.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(acReservListFrag);
        ft.remove(acOptionListFrag);
        ft.remove(acThermoWindFrag);
        ft.remove(acTabAreaFrag);
        ft.remove(acMidButtonsFrag);
        ft.remove(acLCDScreenFrag);
        ft.remove(this);

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroyView() {
        LogUtil.ifn("jse", "onDestroyView");
        getActivity().unregisterReceiver(mReceiver);

        // The controller is disconnected only when the shared permit flag is set; otherwise the
        // connection stays open after the view is gone.
        if (global.is_DISCONNECT_PERMIT()) {
            if (mACController != null) {
                mACController.disconnect();
            }
        }

        // Sent so that any receiver registered for this action can close its popups when the
        // control screen goes away.
        Intent intent = new Intent("AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529");
        getActivity().sendBroadcast(intent);

        // Dismissed so the dialog does not outlive the view it belongs to.
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroyView();
    }

}
