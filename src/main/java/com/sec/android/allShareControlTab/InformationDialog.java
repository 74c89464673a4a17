/*
 * Shows a modal information dialog with caller-supplied text, a single positive button and the
 * app's own version name. Its panels fade and scale in on show, and fade and shrink on close.
 * Callers must set the text and button before show(), because show() inflates the layout and reads
 * those fields at that moment; setters called later do not change a dialog already on screen. Both
 * the back key and the default button handler go through close(), so the dialog is only dismissed
 * once the closing scale animation ends.
 */
package com.sec.android.allShareControlTab;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.allShareControlTab.util.LogUtil;

public class InformationDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Taken from the application context; the default button handler uses it for a 50 ms buzz.
     */
    private Vibrator mVib;
    private String text;
    /**
     * An empty string means "use the localized OK label" when a context is present; any non-empty
     * text set through setPositiveButton wins.
     */
    private String positiveBtnTxt = "";
    /**
     * Null means the dialog handles the click itself (vibrate, then close). A custom listener
     * replaces that handler entirely, so the dialog stays open unless the listener calls close().
     */
    private View.OnClickListener positiveListener = null;
    private Context context = null;

    public InformationDialog(Context context) {
        super(context, R.style.Common_dialog);
        this.context = context;
        this.mVib = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

    }

    /**
     * Routes back presses into the animated close instead of the platform's immediate cancel, so
     * back also plays the exit animation.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        // Only the positive button is handled; clicks from any other view id fall through with no
        // effect.
        switch (v.getId()) {

            case R.id.positiveBtn:
                mVib.vibrate(50);
                close();
                break;
        }
    }

    private void createText() {
        // Only valid after show() has called setContentView, because before that the lookup finds
        // no licenseText view.
        TextView tvText = (TextView) super.findViewById(R.id.licenseText);
        tvText.setText(this.text);

    }

    private void createPositiveBtn() {
        Button positiveBtn = (Button) findViewById(R.id.positiveBtn);

        if (context != null) {
            // With no caller text the label falls back to the OK string resource; otherwise the
            // stored text is used.
            if (positiveBtnTxt.equals("")) {
                positiveBtn.setText(context.getString(R.string.dialog_button_ok));
            } else {
                positiveBtn.setText(positiveBtnTxt);
            }
        } else {
            positiveBtn.setText(positiveBtnTxt);
        }

        // Exactly one listener is attached: the dialog itself by default, or the caller's listener
        // if one was set.
        if (positiveListener == null) {
            positiveBtn.setOnClickListener(this);
        } else {
            positiveBtn.setOnClickListener(positiveListener);
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPositiveButton(String text) {
        this.positiveBtnTxt = text;
    }

    public void setPositiveButton(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveBtnTxt = text;
        this.positiveListener = listener;
    }

    @Override
    public void show() {

        // The layout is inflated again on every show(), so every view lookup below, and in
        // close(), must come after this call.
        setContentView(R.layout.browser_infomation_dialog);
        createText();
        createPositiveBtn();

        String version = null;

        // Reads the versionName of this app's own package. On NameNotFoundException the version
        // stays null and aboutText1 keeps whatever text the layout gives it.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            LogUtil.ifn("", "version : " + version);
        } catch (PackageManager.NameNotFoundException e) {
        }

        TextView tv_version = (TextView) findViewById(R.id.aboutText1);
        if (version != null)
            tv_version.setText(version);

        LinearLayout screen = (LinearLayout) findViewById(R.id.screen_bg);

        // Both entry animations start before super.show(), so the panels animate in as the window
        // appears.
        Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.popup_alpha_increase);
        LinearLayout pop = (LinearLayout) findViewById(R.id.popup_bg);
        Animation scale = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show);
        pop.startAnimation(scale);
        screen.startAnimation(alpha);

        super.show();

    }

    /**
     * Starts the fade-out and shrink but does not dismiss right away; the dialog stays visible
     * until the scale animation finishes. It relies on the views inflated by show(), so calling it
     * before show() finds no panels.
     */
    public void close() {

        LinearLayout screen = (LinearLayout) findViewById(R.id.screen_bg);

        Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.popup_alpha_decrease);
        LinearLayout pop = (LinearLayout) findViewById(R.id.popup_bg);
        Animation scale = AnimationUtils.loadAnimation(getContext(), R.anim.popup_close);

        // Dismiss the dialog once the closing animation has finished
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        };

        // Only the scale animation carries the listener, so the moment of dismissal follows the
        // length of popup_close, not of the alpha fade.
        scale.setAnimationListener(listener);

        screen.startAnimation(alpha);
        pop.startAnimation(scale);

    }

}
