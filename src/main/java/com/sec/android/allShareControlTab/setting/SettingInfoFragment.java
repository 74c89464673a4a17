/*
 * Shows the app's version name and a license text read from the assets. onCreateView finds both
 * text views and then calls init, which needs them to be set. The license text is read from the
 * asset file on each view creation.
 */
package com.sec.android.allShareControlTab.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.ioUtil;

import java.io.IOException;
import java.io.InputStream;

public class SettingInfoFragment extends Fragment {
    
    private final String TAG = SettingInfoFragment.class.getSimpleName();
    
    private SettingMainActivity mAct = null;
    private TextView tv_version;
    private TextView tv_license;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Get layout used for this fragment
        View lLayout = inflater.inflate(R.layout.settings_menu_infomation, null);
        LogUtil.ifn(TAG, "set SettingInfoFragment !!!");
        
        mAct = (SettingMainActivity) getActivity();
        
        tv_version = (TextView) lLayout.findViewById(R.id.aboutText1);
        tv_license = (TextView) lLayout.findViewById(R.id.licenseText);
        
        init();

        return lLayout;
    }
    
    private void init() {
        try {
            // Flags 0 fetch only the basic package record; if the lookup throws, the version view
            // keeps its layout text and the license is still set.
            PackageInfo packageInfo = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), 0);
            String version = packageInfo.versionName;
            
            LogUtil.ifn(TAG, "version : " + version);
            tv_version.setText(version);
            
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        tv_license.setText(this.getLicenseMessage());
    }
    
    /**
     * Opens license.txt from the assets and passes available() to ioUtil as the size, with the
     * "ms949" charset name. An IOException, such as a missing file, is rethrown unchecked, so view
     * creation fails instead of showing no license.
     */
    private String getLicenseMessage() {
        
        InputStream lis_input;
        
        try {
            lis_input = mAct.getAssets().open("license.txt");
            int size = lis_input.available();
            
            return ioUtil.toString(lis_input, "ms949", size);
            
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
