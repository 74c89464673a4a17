/*
 * Custom dialog whose layout is chosen by a theme number when show() runs. Setters store title,
 * text, button labels and listeners, device name or password details, and show() builds the views
 * from them at that moment, so they must be called first. show() then plays an opening animation.
 * close() plays a closing animation and dismisses the dialog only when it ends; the back key and
 * the default button handler both go through close(). getDeviceName and getPassword read the input
 * fields only after show() has built them.
 */
package com.sec.android.allShareControlTab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.allShareControlTab.R;

import java.util.Locale;

public class CommonDialog extends Dialog implements View.OnClickListener {

	// General Attribute
	private String title;
	private String text;  
	/**
	 * When true, default button clicks vibrate for 50 ms before closing; removeVibration clears
	 * it.
	 */
	private boolean DIALOG_VIBRATION = true;
	private Vibrator mVib;
	private Context context;

	/**
	 * An empty label makes createPositiveBtn and createNegativeBtn use the localized OK or Cancel
	 * string when a context is present.
	 */
	private String positiveBtnTxt = "";
	private String negativeBtnTxt = "";
	/**
	 * Security and level are set together by setText(secu, lev) for the password theme; security
	 * must be non-null before show() with THEME5, since createPasswordText calls equals on it.
	 */
	private String security = null;
	private String level = null;
	private String DeviceName = null;
	/**
	 * A null listener means the button is handled by this dialog's onClick, which only vibrates
	 * and closes.
	 */
	private View.OnClickListener positiveListener = null;
	private View.OnClickListener negativeListener = null;
	private AnimationDrawable loadingAnim = null;
	private int theme;	
	private EditText inputPassword = null;

	/**
	 * close() stores its animations here so removeAnimation can cancel them; show() uses a local
	 * alpha and leaves this field alone.
	 */
	Animation disappear = null;
	Animation alpha = null;
	/**
	 * True from close() until the closing animation ends, and reset by show().
	 */
	private boolean isClosing = false;	
	
	// Constant for dialog
	private static final int THEME1 = 0;
	/**
	 * These numbers match the theme passed to the constructor; any other number, including 0 and
	 * 1, falls to the default text-and-one-button layout in show().
	 */
	private static final int THEME2 = 2;
	private static final int THEME3 = 3;
	private static final int THEME4 = 4;
	private static final int THEME5 = 5;
	private static final int THEME6 = 6;
	private static final int THEME7 = 7;
	private static final int THEME8 = 8;
	private static final int THEME9 = 9;
	

	/**
	 * Without a theme, show() builds the text-plus-single-button layout.
	 */
	public CommonDialog(Context context) {
		super(context, R.style.Common_dialog);
		
		// Refer to the context
		this.context = context;

		// Set theme is text + single button
		theme = THEME1;
		
		// Get vibration service instance 
		mVib = (Vibrator)context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	// Constructor with Theme Selector
	public CommonDialog(Context context, int theme) {
		super(context, R.style.Common_dialog);

		// Refer to the context
		this.context = context;

		// Set theme 
		this.theme = theme;
		
		// Get Vibration Service instance 
		mVib = (Vibrator)context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public boolean isClosing(){
		return this.isClosing;
	}
		
	/**
	 * Posting start() to the loading view runs it from the view's message queue after the layout
	 * is attached, which frame animations need in order to play.
	 */
	private void startLoading() {
		ImageView loading = (ImageView)findViewById(R.id.loading);
				
		// load animation
		loadingAnim = (AnimationDrawable)loading.getBackground();
		
		// start animation
		loading.post( new Runnable()
		{
			public void run()
			{
				loadingAnim.start();
			}		
		});
	}
	
	/**
	 * Back key runs the animated close instead of dismissing at once.
	 */
	@Override
	public void onBackPressed() {
		close();
	}

	private void createTitle() {
		TextView tvTitle = (TextView)findViewById(R.id.title);
		tvTitle.setText(title);
	}

	private void createText() {
		TextView tvText = (TextView)findViewById(R.id.text);
		tvText.setText(text);
	}

	private void createPositiveBtn() {
		Button positiveBtn = (Button)findViewById(R.id.positiveBtn);
		if(context != null) {
			if(positiveBtnTxt.equals(""))
				positiveBtn.setText(context.getString(R.string.ac_ok));
			else
				positiveBtn.setText(positiveBtnTxt);
		}
		else
			positiveBtn.setText(positiveBtnTxt);		

		if(positiveListener == null)
			positiveBtn.setOnClickListener(this);
		else
			positiveBtn.setOnClickListener(positiveListener);
	}

	private void createNegativeBtn() {
		Button negativeBtn = (Button)findViewById(R.id.negativeBtn);
		if(context != null) {
			if(negativeBtnTxt.equals(""))
				negativeBtn.setText(context.getString(R.string.ac_cancel));
			else
				negativeBtn.setText(negativeBtnTxt);
		}
		else
			negativeBtn.setText(negativeBtnTxt);

		if(negativeListener == null)
			negativeBtn.setOnClickListener(this);
		else
			negativeBtn.setOnClickListener(negativeListener);
	}

	// Default Listener
	public void onClick(View v) {
		// Both buttons behave the same by default; custom listeners replace this handler and then
		// decide whether to close.
		switch (v.getId()) {
		case R.id.positiveBtn:
			if(DIALOG_VIBRATION)
				mVib.vibrate(50);
			this.close();
			break;

		case R.id.negativeBtn:
			if(DIALOG_VIBRATION)
				mVib.vibrate(50);
			this.close();
			break;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Stores security and level for the password theme; the main text is left unchanged.
	 */
	public void setText(String secu, String lev) {
		this.security = secu;
		this.level = lev;
	}

	// Positive Button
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
	
	// Negative Button
	public void setNegativeButton() {
		// The literal is non-empty, so createNegativeBtn shows it instead of the localized
		// ac_cancel string.
		this.negativeBtnTxt = "Cancel";
	}

	public void setNegativeButton(String text) {
		this.negativeBtnTxt = text;
	}

	public void setNegativeButton(View.OnClickListener listener) {
		this.negativeListener = listener;
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		this.negativeBtnTxt = text;
		this.negativeListener = listener;
	}

	public void removeVibration() {
		this.DIALOG_VIBRATION = false;
	}
	
	public void setDeviceName(String name) {
		this.DeviceName = name;
	}
	
	/**
	 * Reads the rename field as it stands now, so the THEME9 layout must be showing.
	 */
	public String getDeviceName() {
		EditText Editer = (EditText)findViewById(R.id.edittext);
		Editable editable = Editer.getText();
		String changeName = editable.toString();
	
		return changeName;
	}

	// Override Show Function
	@Override
	public void show() {
		// Each case sets the layout and then fills only the views that layout holds; show() must
		// be called again after changing fields for the views to reflect them.
		switch(this.theme) {
		case THEME2:
			setContentView(R.layout.com_pop_text_btn2);
			// Make the title and text of pop	
			createTitle();
			createText();
			createPositiveBtn();
			createNegativeBtn();
			break;	
		case THEME3:
			setContentView(R.layout.com_pop_search_none);
			
			// Start animation
			startLoading();
			
			// Make the text of pop
			createText();
			break;
			
		case THEME4:
			setContentView(R.layout.com_pop_search_btn);
			
			// Start animation
			startLoading();
			
			// Make the text of pop
			createText();
			createNegativeBtn();
			break;
			
		case THEME5:
			setContentView(R.layout.ac_pop_password);
			
			// Make the title of pop
			createTitle();
			inputPassword = (EditText)findViewById(R.id.ac_pop_password_password);

			// Make the signal and security text of pop
			createPasswordText();
			
			// Make both of the button
			createPositiveBtn();
			createNegativeBtn();
			break;
			
		case THEME6:
			setContentView(R.layout.com_pop_text_btn1);
			
			// Make the title and text of pop	
			createTitle();
			createText();
			createPositiveBtn();
			break;
			
		case THEME7: 
			setContentView(R.layout.com_pop_longtext_btn1);
			
			// Make the title and text of pop	
			createTitle();
			createText();
			createPositiveBtn();
			break;
			
		case THEME8:
			setContentView(R.layout.washer_kor_auth_dialog);
			ImageView imageview = (ImageView)findViewById(R.id.Washer_LED_Auth_Popup_ImageView);
			
			// The default locale's language code is compared with Korean's to pick the Korean
			// image or the English one.
			String country = Locale.getDefault().getLanguage();
			
			if(imageview != null)
			{
				if(country.equals(Locale.KOREAN.toString())){
					imageview.setBackgroundResource(R.drawable.popup_washer_img02);
				}									
				else{
					imageview.setBackgroundResource(R.drawable.popup_washer_img02_en);
				}					
			}
			// Make the title of pop	
			createTitle();
			
			// Make both of the button
			createPositiveBtn();
			createNegativeBtn();
			break;
			
		case THEME9:
			setContentView(R.layout.com_pop_rename);
			
			// Make the title of pop	
			createTitle();
			createDeviceName();
			
			// Make both of the button
			createPositiveBtn();
			createNegativeBtn();
			break;
		
		default:
			setContentView(R.layout.com_pop_text_btn1);
			
			// Make the title and text of pop	
			createTitle();
			createText();
			createPositiveBtn();
			break;
		}
		
		// Every layout used above must contain screen_bg and popup_bg, since both are animated
		// here for each theme.
		LinearLayout screen = (LinearLayout)findViewById(R.id.screen_bg);
		Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.popup_alpha_increase);		
		
		// set scale animation
		LinearLayout pop = (LinearLayout)findViewById(R.id.popup_bg);
		Animation scale = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show);

		// start animation
		pop.startAnimation(scale);
		screen.startAnimation(alpha);
		// Reset so a dialog shown again after a close does not still report closing.
		this.isClosing = false;
		super.show();
	}
	
	/**
	 * Fills the rename field with the name given to setDeviceName, which may be null.
	 */
	private void createDeviceName() {
		EditText Editer = (EditText)findViewById(R.id.edittext);						
		Editer.setText(this.DeviceName);		
	}
	
	private void createPasswordText() {
		TextView levelTextView = (TextView)findViewById(R.id.ac_pop_password_signal);
		TextView securityTextView = (TextView)findViewById(R.id.ac_pop_password_security);
		LinearLayout passwordLayout = (LinearLayout)findViewById(R.id.ac_pop_password_layout);
		
		levelTextView.setText(level);
		securityTextView.setText(security);

		// Security "Open" hides the password entry; any other value shows it.
		if(this.security.equals("Open"))
			passwordLayout.setVisibility(android.view.View.GONE);
		else
			passwordLayout.setVisibility(android.view.View.VISIBLE);
	}
	
	/**
	 * Clearing the listener before cancelling keeps onAnimationEnd from running, so the dialog is
	 * not dismissed; the loading animation is stopped only when a close animation exists.
	 */
	public void removeAnimation() {
		if(disappear != null) {
			disappear.setAnimationListener(null);
			disappear.cancel();
			if(loadingAnim != null){
				loadingAnim.stop();
				loadingAnim = null;
			}
		}
		if(alpha != null) {
			alpha.cancel();
		}
	}
	
	/**
	 * The dialog stays on screen while both animations play; dismissal, stopping the loading
	 * animation and clearing isClosing all happen in onAnimationEnd of the pop animation.
	 */
	public void close() {
		this.isClosing = true;

		// set alpha animation
		LinearLayout screen = (LinearLayout)findViewById(R.id.screen_bg);		
		this.alpha= AnimationUtils.loadAnimation(getContext(), R.anim.popup_alpha_decrease);
		
		// set scale animation
		LinearLayout pop = (LinearLayout)findViewById(R.id.popup_bg);
		this.disappear = AnimationUtils.loadAnimation(getContext(), R.anim.popup_close);
		disappear.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(loadingAnim != null){
					loadingAnim.stop();
					loadingAnim = null;
				}
				isClosing = false;
				dismiss();				
			}
		});

		// start animation
		screen.startAnimation(alpha);
		pop.startAnimation(disappear);
	}
	
	/**
	 * Returns an empty string unless the password layout was built by show().
	 */
	public String getPassword() {
		String password = "";
		if(inputPassword != null)
			password = inputPassword.getText().toString();
		return password;
	}
	
	
	/**
	 * Only THEME6 dialogs are updated, for example with a countdown text; for other themes the
	 * call does nothing.
	 */
	public void TextUpdate(String calTime)
	{		
		if(this.theme == THEME6)
		{
			TextView tvText = (TextView)findViewById(R.id.text);
			tvText.setText(calTime);
			tvText.invalidate();
		}
	}
}
