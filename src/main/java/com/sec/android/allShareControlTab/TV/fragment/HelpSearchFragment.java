/*
 * Shows a help screen with two buttons. Both vibrate and leave the screen by returning the
 * activity to its home fragment and removing this fragment. The search button then also opens the
 * search popup, clears the device list and refreshes device discovery, reaching the activity
 * through DeviceBrowserActivity.getThis().
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;

public class HelpSearchFragment extends Fragment implements OnClickListener {
    private DeviceBrowserActivity mMainActivity = null;

    private final long mVibrationTime = 50;

    private Vibrator mVib = null;

    private Button search = null;

    private Button cancel = null;

    public static HelpSearchFragment newInstance() {
        HelpSearchFragment f = new HelpSearchFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_help_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken from the static accessor; if it is null, the buttons still remove this fragment
        // but skip the activity calls.
        mMainActivity = DeviceBrowserActivity.getThis();
        mVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        search = (Button) getView().findViewById(R.id.tv_help_deviceSearch);
        cancel = (Button) getView().findViewById(R.id.tv_help_cancel);

        search.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help_cancel:
                vib();
                exitTVController();
                break;
            case R.id.tv_help_deviceSearch:
                vib();
                exitTVController();
                // These calls still reach the activity after exitTVController because commit()
                // only schedules the removal, so onDestroyView has not yet cleared mMainActivity.
                if (mMainActivity != null) {
                    mMainActivity.openSearchPopup();
                    mMainActivity.deleteAllDeviceList();
                    mMainActivity.mDeviceFinder.refresh();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMainActivity = null;
        mVib = null;
        search = null;
        cancel = null;
    }

    public void vib() {
        mVib.vibrate(mVibrationTime);
    }

    /**
     * Switches the activity back to its home fragment, then removes this fragment with a close
     * transition.
     */
    private void exitTVController() {
        if (mMainActivity != null) {
            mMainActivity.setHomeFragment();
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.commit();
    }
}
