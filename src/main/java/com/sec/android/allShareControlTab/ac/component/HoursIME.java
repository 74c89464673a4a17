/*
 * Hour-entry field paired with a MinuteIME: a valid two-digit hour moves focus to the minutes
 * field, an hour above 12 is rolled back to preValue, and Back restores bufferValue, the value
 * saved by setBufferValue. FOCUS_RETURN decides whether setText also sends focus to the buffer
 * view and hides the keyboard, so setFocusBuffer and setMinuteIME must be called before edits or
 * setText calls that use them.
 */
package com.sec.android.allShareControlTab.ac.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class HoursIME extends EditText{
    // No initialiser: it would run after the super constructor's onTextChanged and reset permit,
    // so the dialog's first setText would be skipped and preValue left null.
    boolean permit;
    
    MinuteIME nextFocus;
    String preValue, bufferValue;

    /**
     * Field initialisers run only after the super constructor, so during its setText this flag is
     * still false and the still-null focusBuffer is not touched.
     */
    boolean FOCUS_RETURN = true;
    View focusBuffer;
    
    Context context;
    InputMethodManager imm;
    
    public HoursIME(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
        imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
    }
    
    public HoursIME getInstance(){
        return this;
    }
    
    public void setFocusBuffer(View focusBuffer){
        this.focusBuffer = focusBuffer;
    }
    
    public void setMinuteIME(MinuteIME minuteIME){
        nextFocus = minuteIME;
    }
    
    public void setBufferValue(){
        bufferValue = getText().toString();
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter){
        Log.d("jse", text.toString() + " / " + start + " / " + lengthBefore + " / " + lengthAfter + " / " + text.length());
        if(permit){
            // Two digits entered: reject values above 12, otherwise move on to the minutes field
            if(text.length() >= 2){
                // Example: with preValue "1", typing "3" gives "13", which is rolled back to "1";
                // typing "0" gives "10", which is kept and passes focus on.
                if(Integer.parseInt(getText().toString()) > 12){
                    // Cleared so the rollback setText keeps focus and keyboard here; it stays
                    // false until Next or Back sets it again.
                    FOCUS_RETURN = false;
                    setText(preValue);
                    // setText calls back into onTextChanged with preValue; the cursor goes to the
                    // end of the restored text.
                    setSelection(length());
                }else{
                    preValue = getText().toString();
                    nextFocus.requestFocus();
                }
            }else{
                preValue = getText().toString();
            }
        }
        
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        permit = true;
    }
    
    @Override
    public void onEditorAction(int actionCode){
        // Next also re-enables FOCUS_RETURN; any other action clears it so later setText calls
        // keep focus here.
        if(actionCode == EditorInfo.IME_ACTION_NEXT){
            nextFocus.requestFocus();
            FOCUS_RETURN = true;
        }else{
            FOCUS_RETURN = false;
        }
        
        super.onEditorAction(actionCode);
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
        // Back puts back the committed value with FOCUS_RETURN on, so focus leaves and the
        // keyboard hides; returning true consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            FOCUS_RETURN = true;
            setText(bufferValue);
        }else{
            b = super.onKeyPreIme(keyCode, event);
        }
        return b;
    }
}
