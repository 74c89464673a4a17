/*
 * Turns an EditText into a text bridge to a TV: while the watcher is attached, every edit sends
 * the whole field to the TVController, Enter or the IME done action sends a keyboard end, and Back
 * sends a return key. initView must run first because it sets mView and mActivity, which the other
 * methods use, and setTVControll supplies the controller; until it is set, sends are skipped. Text
 * pushed from the TV through SetStringFromTV is shown without being echoed back. showIME attaches
 * the watcher and Enter or Back detach it, clearing the field.
 */
package com.sec.android.allShareControlTab.TV.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.TV.fragment.AllShareControl_TVFragment;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;

public class ComposingView extends EditText {

    private final String  TAG = ComposingView.class.getSimpleName();
    /**
     * Tracks whether mEditTextEventHandler is registered as a TextWatcher, so repeated showIME
     * calls never register it twice.
     */
    private boolean                mIsAddedListener = false;
    /**
     * Raised by SetStringFromTV and lowered by the next onTextChanged, so that one change is not
     * sent back to the TV.
     */
    private boolean                mIsTextFromTV = false;

    private Context              mContext = null;
    private DeviceBrowserActivity     mActivity = null;
    private AllShareControl_TVFragment mMainFragment = null;
    private TVController           mTVController = null;
    private ComposingView          mView = null;

    public ComposingView(Context context,AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private EditTextEventHandler mEditTextEventHandler;

    public void initView(DeviceBrowserActivity activity) {
        mView = this;
        mActivity = activity;
        mEditTextEventHandler = new EditTextEventHandler();
        mMainFragment = AllShareControl_TVFragment.getInstance();

        // The add-then-remove pair leaves the field empty, the watcher detached and
        // mIsAddedListener false; showIME attaches the watcher later.
        addTextListener();
        removeTextListener();

        mView.setBackgroundColor(Color.TRANSPARENT);
        mView.setCursorVisible(true);
        mView.setHint(" Enter Keywords");
        mView.setOnKeyListener(mEditTextEventHandler);
    }

    public void hideIME() {
        LogUtil.ifncn(TAG, "");
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mView.requestFocus();
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        mView.setVisibility(View.INVISIBLE);
    }

    public void showIME() {
        LogUtil.ifncn(TAG, "");
        mView.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mView.requestFocus();
        // requestFocus above normally makes this view the activity's focused view, so the forced
        // keyboard opens for it.
        imm.showSoftInput(mActivity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        addTextListener();
    }

    public String getUserInputString() {
        LogUtil.ifncn(TAG, "UserInputString : " + mView.getText().toString());
        return mView.getText().toString();
    }

    public void SendStringToTV() {
        LogUtil.ifncn(TAG, "SendStringToTV : " + mView.getText().toString());
        if (mTVController != null) {
            mTVController.sendKeyboardString(mView.getText().toString());
        }
    }

    public void SendEnterKeyToTV() {
        LogUtil.ifncn(TAG, "");

        if(mActivity != null && mActivity.PAD_SPECIALBAR_ONOFF_STATE == true) {
            if (mMainFragment != null){
                mMainFragment.hideSpecialBar();
            }
        }

        if (mTVController != null) {
            mTVController.sendKeyboardEnd();
        }
    }

    private void addTextListener()
    {
        if (!mIsAddedListener)
        {
            mView.addTextChangedListener(mEditTextEventHandler);
        }
        mIsAddedListener = true;
    }

    private void removeTextListener()
    {
        if (mIsAddedListener)
        {
            // The field is cleared while the watcher is still attached, so this empty text reaches
            // onTextChanged and is sent to the TV if a controller is set and mIsTextFromTV is not
            // raised.
            mView.setText("");
            mView.removeTextChangedListener(mEditTextEventHandler);
        }
        mIsAddedListener = false;
    }

    public void SetStringFromTV(String tv_Text) {
        LogUtil.ifncn(TAG, "getTVString : " + tv_Text);

        String tvString = tv_Text;

        // Raised before setText so the change it triggers is consumed rather than sent back; the
        // empty-text branch raises it too.
        mIsTextFromTV = true;
        if(tvString != null && tvString.length() > 0) {
            mView.setText(tvString);

            if (mView.isFocused() == false) {
                mView.requestFocus();
            }

            // Puts the caret after the last character, e.g. index 5 for "hello", so further typing
            // appends.
            mView.setSelection(tvString.length());
        } else {
            mView.setText("");
        }
    }

    @Override
    public void onEditorAction(int keyCode) {
        LogUtil.ifncn(TAG, "onKeyUp : keyCode " + keyCode);

        // keyCode here is the IME action code; KEYCODE_ENDCALL shares its value with
        // EditorInfo.IME_ACTION_DONE.
        switch(keyCode) {
            case KeyEvent.KEYCODE_ENDCALL: // ime done call back
                // Empty text returns without calling super, so the done action is swallowed;
                // otherwise Enter goes to the TV and control falls through to super.
                if (getText().length() != 0) {
                    LogUtil.ifncn(TAG, "KeyEvent.KEYCODE_ENDCALL " + getText());
                    SendEnterKeyToTV();
                } else {
                    return;
                }
            default:
                break;
        }
        super.onEditorAction(keyCode);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.ifncn(TAG, "onKeyUp : keyCode " + keyCode);

        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean method = false;

        LogUtil.ifncn(TAG, "onKeyPreIme : keyCode :" + keyCode);

        switch(keyCode) {
            // Back is consumed on both down and up so the IME never sees it; only the up event
            // sends KEY_RETURN, hides the special bar and detaches the watcher, clearing the
            // field.
            case KeyEvent.KEYCODE_BACK: {
                method = true;
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    break;
                }

                if (mTVController != null) {
                    mTVController.sendRemoteKey(TVController.RemoteKey.KEY_RETURN);
                }

                if (mMainFragment != null && mActivity != null && mActivity.PAD_SPECIALBAR_ONOFF_STATE == true) {
                    mMainFragment.hideSpecialBar();
                }

                removeTextListener();
                } break;

            default: {
                method = super.onKeyPreIme(keyCode, event);
                } break;
        }

        return method;
    }

    public void setTVControll(TVController controll) {
        mTVController = controll;
    }

    /**
     * Forwards text changes and Enter key presses to the TV.
     */
    private class EditTextEventHandler implements TextWatcher, OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogUtil.ifncn(TAG, "onKey keyCode : " + keyCode);
            boolean bProgress = false;
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                bProgress = true;
                // Enter is consumed even when the field is empty. onKey sees both down and up; the
                // first, with text, sends the end key and removeTextListener clears the field, so
                // the second finds it empty and sends nothing.
                if (mView.getText().toString().length() != 0) {
                    SendEnterKeyToTV();
                    removeTextListener();
                }

                break;
            default:
                break;
            }

            return bProgress;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Sends the whole current text on each change, not just the inserted characters, e.g.
            // typing "ab" sends "a" then "ab".
            if (mIsTextFromTV == false) {
                LogUtil.ifncn(TAG, "mIsTextFromTV false , SendStringToTV()");
                SendStringToTV();
            } else {
                mIsTextFromTV = false;
            }
        }

    }

}
