/*
 * Minute-entry field paired with an HoursIME: a non-empty edit of 60 or more is rolled back to
 * preValue. Done saves both fields' text as their buffer values and leaves the field, and Back
 * restores both fields to those values. FOCUS_RETURN works as in the hours field, so
 * setFocusBuffer and setHoursIME must be called before Done, Back or a setText with that flag on.
 */
package com.sec.android.allShareControlTab.ac.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class MinuteIME extends EditText{
    // No initialiser: it would run after the super constructor's onTextChanged and reset permit,
    // so the dialog's first setText would be skipped and preValue left null.
    boolean permit;
    HoursIME preFocus;
    String preValue, bufferValue;
    
    boolean FOCUS_RETURN = true;
    View focusBuffer;
    
    Context context;
    InputMethodManager imm;
    
    public MinuteIME(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
    }
    
    public MinuteIME getInstance(){
        return this;
    }
    
    public void setFocusBuffer(View focusBuffer){
        this.focusBuffer = focusBuffer;
    }
    
    public void setHoursIME(HoursIME hourIME){
        preFocus = hourIME;
    }
    
    public void setBufferValue(){
        bufferValue = getText().toString();
    }
    
    @Override
    public void onEditorAction(int actionCode){
        if(actionCode == EditorInfo.IME_ACTION_DONE){
            FOCUS_RETURN = true;
            // Hours are saved before minutes, so a later Back restores the pair as it stood at
            // Done.
            preFocus.setBufferValue();
            setBufferValue();
            
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            focusBuffer.requestFocus();
        }else{
            FOCUS_RETURN = false;
        }
        
        super.onEditorAction(actionCode);
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter){
        if(permit){
            // Empty text, as after deleting the last digit, is neither checked nor stored in
            // preValue.
            if(text.length() != 0){
                // Reject minute values of 60 or more
                if(Integer.parseInt(getText().toString()) >= 60){
                    FOCUS_RETURN = false;
                    setText(preValue);
                    // The cursor lands one before the rejected text's length: with preValue "6",
                    // typing "5" gives "65", which is restored to "6" with the cursor at 1, the
                    // end of "6".
                    setSelection(text.length() - 1);
                }else{
                    preValue = getText().toString();
                }
            }
        }
        
        permit = true;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
    
    @Override
    public void setText(CharSequence text, TextView.BufferType type){
        super.setText(text, type);
        if(FOCUS_RETURN){
            focusBuffer.requestFocus();
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event){
        boolean b = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The hours field is restored first, so this field's own setText runs last with
            // FOCUS_RETURN on and makes the final move of focus to the buffer view.
            preFocus.setText(preFocus.bufferValue);
            FOCUS_RETURN = true;
            setText(bufferValue);
        }else{
            b = super.onKeyPreIme(keyCode, event);
        }
        return b;
    }
}
