/*
 * Shows four hot-key buttons. Each button tells a registered listener which button was chosen,
 * then sends the matching remote key through a TVController, with a vibration. Menu sends
 * KEY_MENU, smart hub KEY_CONTENTS, smart search KEY_SMART_SEARCH and external input KEY_SOURCE.
 * The owner supplies the listener and the controller through the two setters. onActivityCreated
 * binds the buttons, and onDestroyView drops the views, the controller and the vibrator.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVController.RemoteKey;

public class HotKeyMenuButtonFragment extends Fragment implements OnClickListener {

    private final String TAG = HotKeyMenuButtonFragment.class.getSimpleName();

    private final long mVibrationTime = 50;

    private TVController mTVController = null;

    private Button mBtnHotKeyMenu = null;

    private Button mBtnHotKeySmartHub = null;

    private Button mBtnHotKeySmartSearch = null;

    private Button mBtnHotKeyExternalInput = null;

    private Vibrator mVib = null;

    /**
     * onClick calls this without a null check, so it has to be set before any button can be
     * tapped.
     */
    private OnHotKeyButtonSelectedListener mOnHotKeyButtonSelectedListener = null;

    /**
     * Callbacks fired before the key is sent, one for each hot-key button.
     */
    public interface OnHotKeyButtonSelectedListener {
        public void onMenuButtonSelected();

        public void onSmartHubButtonSelected();

        public void onSmartSearchButtonSelected();

        public void onSourceButtonSelected();
    }

    public void setOnHotKeyButtonSelectedListener(OnHotKeyButtonSelectedListener Listener) {
        mOnHotKeyButtonSelectedListener = Listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_hotkey_button, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        mBtnHotKeyMenu = (Button) getView().findViewById(R.id.hotkey_menu);
        mBtnHotKeySmartHub = (Button) getView().findViewById(R.id.hotkey_smarthub);
        mBtnHotKeySmartSearch = (Button) getView().findViewById(R.id.hotkey_smartsearch);
        mBtnHotKeyExternalInput = (Button) getView().findViewById(R.id.hotkey_externalinput);

        mBtnHotKeyMenu.setOnClickListener(this);
        mBtnHotKeySmartHub.setOnClickListener(this);
        mBtnHotKeySmartSearch.setOnClickListener(this);
        mBtnHotKeyExternalInput.setOnClickListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The controller is cleared here but the listener is kept, so setTVController has to be called
     * again after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mBtnHotKeyMenu = null;
        mBtnHotKeySmartHub = null;
        mBtnHotKeySmartSearch = null;
        mBtnHotKeyExternalInput = null;
        mTVController = null;
        mVib = null;

    }

    /**
     * The listener is notified before the key is sent, so it sees the selection even when no
     * controller is set.
     */
    @Override
    public void onClick(View view) {
        LogUtil.ifncn(TAG, "getId :" + view.getId());
        switch (view.getId()) {
            case R.id.hotkey_menu:
                mOnHotKeyButtonSelectedListener.onMenuButtonSelected();
                sendRemoteKeyCommand(RemoteKey.KEY_MENU);
                break;

            case R.id.hotkey_smarthub:
                mOnHotKeyButtonSelectedListener.onSmartHubButtonSelected();
                sendRemoteKeyCommand(RemoteKey.KEY_CONTENTS);
                break;

            case R.id.hotkey_smartsearch:
                mOnHotKeyButtonSelectedListener.onSmartSearchButtonSelected();
                sendRemoteKeyCommand(RemoteKey.KEY_SMART_SEARCH);
                break;

            case R.id.hotkey_externalinput:
                mOnHotKeyButtonSelectedListener.onSourceButtonSelected();
                sendRemoteKeyCommand(RemoteKey.KEY_SOURCE);
                break;

            default:
                break;
        }
    }

    public void vib() {
        mVib.vibrate(mVibrationTime);
    }

    /**
     * A null argument is ignored, so this can set a controller but never clear it; only
     * onDestroyView clears it.
     */
    public void setTVController(TVController control) {
        if (control != null) {
            mTVController = control;
        }
    }

    /**
     * Vibrates even with no controller, then sends the key only if one is set.
     */
    public void sendRemoteKeyCommand(RemoteKey command) {
        LogUtil.ifncn(TAG, "command :" + command);
        vib();
        if (mTVController != null) {
            mTVController.sendRemoteKey(command);
        }
    }

}
