/*
 * A Fragment that fills its ac_settings container with one child fragment, chosen by the hosting
 * activity. Under DeviceBrowserActivity the AP mode tag in the shared AcGlobalData decides; under
 * SettingMainActivity the tutorial is always shown. It also keeps a static vibrator for short
 * haptic feedback.
 */
package com.sec.android.allShareControlTab.ac.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.fragment.AcNoticeNoFind;
import com.sec.android.allShareControlTab.ac.fragment.AcTutorial;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

public class AcSettings extends Fragment {

    private static Vibrator mVib;
    AcGlobalData global;
    AirconController mACController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ac_settings, null);
        global = (AcGlobalData)getActivity().getApplicationContext();
        setVib((Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment initFragment = null;
        // Example: under DeviceBrowserActivity a tag of 1 gives AcTutorial(1), while a tag of 0, 2
        // or any other value gives AcNoticeNoFind.
        if (getActivity() instanceof DeviceBrowserActivity ){
            switch (global.getApModeTag()){
                case 0 :
                    initFragment = new AcNoticeNoFind();
                    break;
                case 1 :
                    initFragment = new AcTutorial(1);
                    break;
                default :
                    initFragment = new AcNoticeNoFind();
            }
        } else if(getActivity() instanceof SettingMainActivity ){
            initFragment = new AcTutorial(1);
        }
        // The chosen child replaces whatever is in the ac_settings slot and fades in when the
        // transaction commits.
        ft.replace(R.id.ac_settings, initFragment);

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
        return v;
    }

    public static void vib() {
        // Vibrates for 50 ms; mVib is static and must already have been set through setVib.
        mVib.vibrate(50);
    }

    public static void setVib(Vibrator vib) {
        mVib = vib;
    }
}
