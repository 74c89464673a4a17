/*
 * Shows six aircon option rows with checkboxes and keeps each row's checked and available flags in
 * step with device state. State arrives as broadcasts whose values the receiver reads from a
 * SharedPreferences file rather than from the intent. onResume registers that receiver and then
 * sends the same broadcasts itself, so the rows refresh from stored state on every return. Taps on
 * rows 1 to 5 toggle the row and send the matching setting through the current AirconController.
 * Row 5 opens a reused sleep dialog, and a pop permit on the application object stops a second one
 * opening.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcDefine;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.activity.AcActivity;
import com.sec.android.allShareControlTab.ac.util.AcAdapter;
import com.sec.android.allShareControlTab.ac.util.AcDialog;
import com.sec.android.allShareControlTab.ac.util.AcListItem;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

import java.util.ArrayList;

public class AcOptionList extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Current device, or null when none is selected; in that case onResume sends no refresh
	 * broadcasts and taps are ignored. The receiver fetches it again while it is null.
	 */
	AirconController mACController;
	AcGlobalData global;

	ArrayList<AcListItem> arrItem;
	AcAdapter adapter;

	/**
	 * One dialog instance for row 5, reused for every tap; it is dismissed when a status broadcast
	 * makes sleep unavailable, on the close-all broadcast and when the view is destroyed.
	 */
	AcDialog tropicalSleepMode;

	String str_concernDrive;
	String str_smartSaver;
	String str_DlightCool;
	String str_auto_clean;
	String str_goodSleep;
	String str_quiet;

	SharedPreferences pref;
	SharedPreferences.Editor mEdit;

	/**
	 * True only while the last convenient-mode broadcast reported Sleep; seeds the dialog
	 * checkbox.
	 */
	boolean sleepCheck = false;
	boolean BUFFER_FLAG = false;

	/**
	 * Last sleep timer read from preferences, counted in 30-minute steps; seeds the dialog's
	 * minute picker and row 5's label.
	 */
	int sleepTime;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Device state is shared through this file: each broadcast action names which key changed,
		// and the receiver reads the value here. The editor is used only to buffer the pre-sleep
		// mode and wind level.
		pref = getActivity().getSharedPreferences( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Context.MODE_PRIVATE );
		mEdit = pref.edit();
		
		View v = inflater.inflate( R.layout.ac_option_list, null );

		global = (AcGlobalData)getActivity().getApplicationContext();

		mACController = (AirconController)GlobalVariables.getCurrentDevice();

		tropicalSleepMode = new AcDialog( getActivity(), AcDefine.Popup.AUTO_SLEEP );
		// A dismiss by a status or close broadcast bypasses the buttons, so the permit is reset here.
		tropicalSleepMode.setOnDismissListener( new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss( DialogInterface d ) {
				global.setPopPermit( true );
			}
		} );

		str_concernDrive = getActivity().getString( R.string.ac_concern_drive );
		str_smartSaver = getActivity().getString( R.string.ac_smart_saver );
		str_auto_clean = getActivity().getString( R.string.ac_auto_clean );

		// Row 3 is the humidify option on FAC units and the dlight-cool option on RAC units; its
		// description is swapped to match below.
		if( global.is_FAC() )
			str_DlightCool = getActivity().getString( R.string.ac_option_humid );
		else if( global.is_RAC() )
			str_DlightCool = getActivity().getString( R.string.ac_dlight_cool );

		str_goodSleep = getActivity().getString( R.string.ac_good_sleep );
		str_quiet = getActivity().getString( R.string.ac_quiet );

		// This order fixes the row indices used by the receiver and onItemClick: 0 concern drive,
		// 1 smart saver, 2 quiet, 3 humidify or dlight cool, 4 auto clean, 5 good sleep.
		String[] optionTitle = { str_concernDrive, str_smartSaver, str_quiet, str_DlightCool, str_auto_clean, str_goodSleep };
		// The resource array must hold at least six descriptions in the same order, or the loop
		// below throws ArrayIndexOutOfBoundsException.
		String[] optionDesc = getResources().getStringArray( R.array.ac_option_desc );

		if( global.is_FAC() )
			optionDesc[3] = getString( R.string.ac_option_humid_desc );
		else if( global.is_RAC() )
			optionDesc[3] = getString( R.string.ac_option_dlight_desc );

		arrItem = new ArrayList<AcListItem>();

		for( int i = 0; i < optionTitle.length; i++ ) {
			AcListItem unitItem = new AcListItem( optionTitle[i], optionDesc[i], "", 1, false, true );
			arrItem.add( unitItem );
		}

		arrItem.get( 0 ).theme = 0;
		arrItem.get( 5 ).theme = 3;
		// Placeholder label for row 5 until a sleep broadcast lets showSleepTime replace it.
		arrItem.get( 5 ).arrText = "1시간";

		adapter = new AcAdapter( getActivity(), arrItem, new int[] { R.drawable.ac_checkbox_on, R.drawable.ac_checkbox_off } );
		adapter.hasTitle();

		ListView optionList = (ListView)v.findViewById( R.id.ac_option_list );
		optionList.setAdapter( adapter );
		optionList.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE );
		optionList.setOnItemClickListener( this );

		// Each action reads its own preference key and rewrites the row flags, then falls through
		// to the single notifyDataSetChanged at the end. That refresh also runs for the operation
		// and close-popup actions, which change no row.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive( Context context, Intent intent ) {

				if( mACController == null || !( mACController instanceof AirconController ) ) {
					mACController = (AirconController)GlobalVariables.getCurrentDevice();
				}

				if( intent.getAction().equals( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430" ) ) {
					String power;
					String mode;

					// A missing power key counts as Off.
					power = pref.getString( "AIRCON_POWER_0502", AirconStatusData.OnOffEnum.Off.toString() );
					
					// Availability is rebuilt from scratch on each status update: every row is
					// locked first, and only the rows allowed by power and mode are unlocked
					// again. Row 0 is never unlocked here.
					initAvailable();
					if( power.equals( AirconStatusData.OnOffEnum.Off.toString() ) ) {

						if( tropicalSleepMode.isShowing() )
							tropicalSleepMode.dismiss();
						
						// With power off, FAC units let humidify and auto clean exclude each
						// other: the checked one stays tappable and the other is locked, and both
						// are tappable when neither is checked. RAC units allow only auto clean.
						if ( global.is_FAC() ) {
							if( arrItem.get( 3 ).checked ) {
								arrItem.get( 3 ).available = true;
								arrItem.get( 4 ).available = false;
							} else if( arrItem.get( 4 ).checked ) {
								arrItem.get( 3 ).available = false;
								arrItem.get( 4 ).available = true;
							} else {
								arrItem.get( 3 ).available = true;
								arrItem.get( 4 ).available = true;
							}
						} else if ( global.is_RAC() ) {
							arrItem.get( 3 ).available = false;
							arrItem.get( 4 ).available = true;
						}

						
					} else {
						mode = pref.getString( "AIRCON_OPER_MODE_0502", AirconStatusData.OperationModeEnum.Auto.toString() );

						// A missing mode key counts as Auto. Auto, dry and wind modes unlock only
						// auto clean and close an open sleep dialog; a mode matching none of these
						// branches leaves every row locked.
						if( mode.equals( AirconStatusData.OperationModeEnum.Auto.toString() ) ) {
							if( tropicalSleepMode.isShowing() )
								tropicalSleepMode.dismiss();
							arrItem.get( 4 ).available = true;
						} else if( mode.equals( AirconStatusData.OperationModeEnum.Cool.toString() )
								   || mode.equals( AirconStatusData.OperationModeEnum.CoolClean.toString() ) ) {
							// Cool modes unlock rows 1, 2, 4 and 5, and unlock row 3 on RAC units
							// only.
							arrItem.get( 1 ).available = true;
							arrItem.get( 2 ).available = true;
							arrItem.get( 4 ).available = true;
							arrItem.get( 5 ).available = true;
							
							if ( global.is_FAC() ) {
								arrItem.get( 3 ).available = false;
							} else if ( global.is_RAC() ) {
								arrItem.get( 3 ).available = true;
							}
						} else if( mode.equals( AirconStatusData.OperationModeEnum.Dry.toString() )
								   || mode.equals( AirconStatusData.OperationModeEnum.DryClean.toString() )
								   || mode.equals( AirconStatusData.OperationModeEnum.Wind.toString() ) ) {
							if( tropicalSleepMode.isShowing() )
								tropicalSleepMode.dismiss();
							arrItem.get( 4 ).available = true;
						} else if( mode.equals( AirconStatusData.OperationModeEnum.Heat.toString() )
								   || mode.equals( AirconStatusData.OperationModeEnum.HeatClean.toString() ) ) {
							// Heat modes unlock auto clean, and unlock the sleep row on RAC units
							// only.
							if( tropicalSleepMode.isShowing() )
								tropicalSleepMode.dismiss();
							arrItem.get( 4 ).available = true;
							
							if ( global.is_FAC() ) {
								arrItem.get( 5 ).available = false;
							} else if ( global.is_RAC() ) {
								arrItem.get( 5 ).available = true;
							}
						}
					}
					
				} else if( intent.getAction().equals( "AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529" ) ) {
					
					if( tropicalSleepMode.isShowing() ) {
						tropicalSleepMode.dismiss();
					}
					
				} else if( intent.getAction().equals( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_COMODE_0507" ) ) {
					String comode;

					comode = pref.getString( "AIRCON_COMODE_0507", "#" );

					// Rows 1 to 3 are cleared first, so at most one of them ends checked for the
					// single reported mode. Sleep sets only sleepCheck, and DlightCool checks row
					// 3 on RAC units only.
					arrItem.get( 1 ).checked = false;
					arrItem.get( 2 ).checked = false;
					arrItem.get( 3 ).checked = false;

					if( comode.equals( AirconStatusData.ConvenientModeEnum.Off.toString() ) ) {
						sleepCheck = false;
					} else if( comode.equals( AirconStatusData.ConvenientModeEnum.Smart.toString() ) ) {
						sleepCheck = false;
						arrItem.get( 1 ).checked = true;
					} else if( comode.equals( AirconStatusData.ConvenientModeEnum.Sleep.toString() ) ) {
						sleepCheck = true;
					} else if( comode.equals( AirconStatusData.ConvenientModeEnum.Quiet.toString() ) ) {
						sleepCheck = false;
						arrItem.get( 2 ).checked = true;
					}
					else if ( comode.equals( AirconStatusData.ConvenientModeEnum.DlightCool.toString() ) ) {
						sleepCheck = false;
						if ( global.is_RAC() )
							arrItem.get( 3 ).checked = true;
					}
				} else if( intent.getAction().equals( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_HUMID_0507" ) ) {
					String humid;

					humid = pref.getString( "AIRCON_HUMID_0508", AirconStatusData.OnOffEnum.Off.toString() );
					
					LogUtil.ifn( "jse ddd", "get : " + humid );

					// Humidify is tracked only on FAC units. When it is on, it also unchecks and
					// locks auto clean, matching the exclusion applied on power-off.
					if( global.is_FAC() && humid.equals( AirconStatusData.OnOffEnum.On.toString() ) ) {
						arrItem.get( 3 ).checked = true;
						arrItem.get( 4 ).checked = false;
						arrItem.get( 4 ).available = false;
					} else if( global.is_FAC() ) {
						arrItem.get( 3 ).checked = false;
					}
				} else if( intent.getAction().equals( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_AUTOCLEAN_0507" ) ) {
					String autoClean;

					autoClean = pref.getString( "AIRCON_AUTOCLEAN_0507", AirconStatusData.OnOffEnum.Off.toString() );

					// Auto clean on unchecks and locks row 3 on both unit types.
					if( autoClean.equals( AirconStatusData.OnOffEnum.On.toString() ) ) {
						arrItem.get( 4 ).checked = true;
						arrItem.get( 3 ).checked = false;
						arrItem.get( 3 ).available = false;
					} else {
						arrItem.get( 4 ).checked = false;
					}
				} else if( intent.getAction().equals( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_SLEEP_0508" ) ) {
					// A missing key gives 0, which clears row 5's label.
					sleepTime = pref.getInt( "AIRCON_SLEEP_0508", 0 );

					showSleepTime( sleepTime );
				}
				adapter.notifyDataSetChanged();
			}
		};

		return v;
	}

	@Override
	public void onResume() {
		// The receiver is registered before the broadcasts are sent so that it can see them. The
		// close-popup action is listened for but not sent here.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430" );
		mFilter.addAction( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_COMODE_0507" );
		mFilter.addAction( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_0507" );
		mFilter.addAction( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_AUTOCLEAN_0507" );
		mFilter.addAction( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_HUMID_0507" );
		mFilter.addAction( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_SLEEP_0508" );
		mFilter.addAction( "AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529" );

		getActivity().registerReceiver( mReceiver, mFilter );

		Intent statusIntent = new Intent( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430" );
		Intent comode = new Intent( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_COMODE_0507" );
		Intent operation = new Intent( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_0507" );
		Intent autoClean = new Intent( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_AUTOCLEAN_0507" );
		Intent sleep = new Intent( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_SLEEP_0508" );
		Intent humid = new Intent( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_HUMID_0507" );

		// Without a controller the rows keep their initial flags until a broadcast from elsewhere
		// arrives.
		if( mACController != null ) {
			getActivity().sendBroadcast( statusIntent );
			getActivity().sendBroadcast( comode );
			getActivity().sendBroadcast( operation );
			getActivity().sendBroadcast( autoClean );
			getActivity().sendBroadcast( sleep );
			getActivity().sendBroadcast( humid );

		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Dismissing here keeps the dialog from outliving the view; the dismiss listener also
		// restores the pop permit.
		if( tropicalSleepMode.isShowing() )
			tropicalSleepMode.dismiss();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume. Broadcasts sent while paused are missed, and
		// the refresh in onResume makes up for them.
		getActivity().unregisterReceiver( mReceiver );
		super.onPause();
	}

	BroadcastReceiver mReceiver;

	/**
	 * Locks every row. Only the status branch of the receiver calls it, before unlocking rows by
	 * power and mode.
	 */
	public void initAvailable() {
		for( int i = 0; i < arrItem.size(); i++ ) {
			arrItem.get( i ).available = false;
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View v, int position, long id ) {
		// Rows start out available, so a tap can come before any controller exists.
		if( mACController == null )
			return;
		// Row 0 has no case, so taps on it do nothing. Each branch flips the row's checked flag
		// locally before the device answers, and a later broadcast overwrites it with the reported
		// state.
		switch( position ) {
			case 1:
				// Smart saver and quiet also need the cool state reported by isCoolPressed.
				// Unchecking either sends convenient mode Off.
				if( arrItem.get( position ).available && global.isCoolPressed() ) {
					AcActivity.vib();
					arrItem.get( position ).checked = !arrItem.get( position ).checked;
					if( arrItem.get( 1 ).checked ) {
						mACController.sendConvenientMode( AirconStatusData.ConvenientModeEnum.Smart );
					} else {
						mACController.sendConvenientMode( AirconStatusData.ConvenientModeEnum.Off );
					}
					mACController.sendCommand();
				}
				break;
			case 2:
				if( arrItem.get( position ).available && global.isCoolPressed() ) {
					AcActivity.vib();
					arrItem.get( position ).checked = !arrItem.get( position ).checked;

					if( arrItem.get( 2 ).checked ) {
						mACController.sendConvenientMode( AirconStatusData.ConvenientModeEnum.Quiet );
					} else {
						mACController.sendConvenientMode( AirconStatusData.ConvenientModeEnum.Off );
					}
					mACController.sendCommand();
				}
				break;
			case 3:
				if( arrItem.get( position ).available ) {
					AcActivity.vib();
					arrItem.get( position ).checked = !arrItem.get( position ).checked;

					// Row 3 sends humidify on FAC units and the dlight-cool convenient mode on RAC
					// units.
					if( arrItem.get( 3 ).checked ) {

						if ( global.is_FAC() ) {
							mACController.sendHumidi( AirconStatusData.OnOffEnum.On );
						} else if ( global.is_RAC() ) {
							mACController.sendConvenientMode( AirconStatusData.ConvenientModeEnum.DlightCool );
						}
					} else {
						if ( global.is_FAC() ) {
							mACController.sendHumidi( AirconStatusData.OnOffEnum.Off );
						} else if ( global.is_RAC() ) {
							mACController.sendConvenientMode( AirconStatusData.ConvenientModeEnum.Off );
						}
					}
					mACController.sendCommand();
				}
				break;
			case 4:
				if( arrItem.get( position ).available ) {
					AcActivity.vib();
					arrItem.get( position ).checked = !arrItem.get( position ).checked;

					if( arrItem.get( 4 ).checked ) {
						mACController.sendAutoClean( AirconStatusData.OnOffEnum.On );
					} else {
						mACController.sendAutoClean( AirconStatusData.OnOffEnum.Off );
					}
					mACController.sendCommand();
				}
				break;
			case 5:
				if( arrItem.get( position ).available && ( global.isCoolPressed() || global.isHeatPressed() ) ) {
					// The pop permit stops a second dialog from opening while one is pending. It
					// is reset whenever the dialog is dismissed.
					if( global.isPopPermit() ) {
						global.setPopPermit( false );

						AcActivity.vib();

						String bufferLevel = pref.getString( "AIRCON_WIND_LEVEL_0502", AirconStatusData.WindLevelEnum.Auto.toString() );
						String bufferMode = pref.getString( "AIRCON_OPER_MODE_0502", AirconStatusData.OperationModeEnum.Cool.toString() );
						String bufferComode = pref.getString( "AIRCON_COMODE_0507", AirconStatusData.ConvenientModeEnum.Off.toString() );

						// Remember the mode and wind level to restore when sleep mode is turned off
						if( !bufferComode.equals( AirconStatusData.ConvenientModeEnum.Sleep.toString() ) ) {
							// The buffer is written only when sleep is not already active, so
							// reopening the dialog during sleep keeps the pre-sleep mode and wind
							// level. The restore path below reads the copies held on the
							// application object.
							mEdit.putString( "AIRCON_BUFFER_OPER_MODE_0511", bufferMode );
							mEdit.putString( "AIRCON_BUFFER_WIND_LEVEL_0511", bufferLevel );
							mEdit.commit();
							global.setPreOperMode( bufferMode );
							global.setWindLevel( bufferLevel );
							
							BUFFER_FLAG = true;
						}

						View.OnClickListener autoListener = new View.OnClickListener() {
							public void onClick( View v ) {

								// The label uses the raw picker value, but a 0 is sent as 1:
								// picking 0 clears row 5's text yet calls sendSleep(1).
								if( tropicalSleepMode.getSleepCheck() ) {
									int autoIdx = tropicalSleepMode.getMinute();

									showSleepTime( autoIdx );

									if( autoIdx == 0 )
										autoIdx = 1;

									adapter.notifyDataSetChanged();

									mACController.sendConvenientMode( AirconStatusData.ConvenientModeEnum.Sleep );

									// On FAC units, sleep also forces Auto wind and CoolClean
									// mode.
									if ( global.is_FAC() ) {
										mACController.sendWindLevel( AirconStatusData.WindLevelEnum.Auto );
										mACController.sendOperationMode( AirconStatusData.OperationModeEnum.CoolClean );
									}
									
									mACController.sendSleep( autoIdx );
								} else {
									showSleepTime( 0 );
									adapter.notifyDataSetChanged();
									
									mACController.sendConvenientMode( AirconStatusData.ConvenientModeEnum.Off );

									if ( global.is_FAC() ) {
										// A buffered Cool restores Cool; any other buffered mode
										// restores CoolClean.
										if( global.getPreOperMode().equals( AirconStatusData.OperationModeEnum.Cool.toString() ) )
											mACController.sendOperationMode( AirconStatusData.OperationModeEnum.Cool );
										else
											mACController.sendOperationMode( AirconStatusData.OperationModeEnum.CoolClean );

										String windLevel = global.getWindLevel();
	                				      
										// Low is restored as Mid; a wind level matching none of
										// these sends no wind change.
										if( windLevel.equals( AirconStatusData.WindLevelEnum.Auto.toString() ) )
											mACController.sendWindLevel( AirconStatusData.WindLevelEnum.Auto );
										else if( windLevel.equals( AirconStatusData.WindLevelEnum.Low.toString() )
												|| windLevel.equals( AirconStatusData.WindLevelEnum.Mid.toString() ) )
											mACController.sendWindLevel( AirconStatusData.WindLevelEnum.Mid );
										else if( windLevel.equals( AirconStatusData.WindLevelEnum.High.toString() ) )
											mACController.sendWindLevel( AirconStatusData.WindLevelEnum.High );
										else if( windLevel.equals( AirconStatusData.WindLevelEnum.Turbo.toString() ) )
											mACController.sendWindLevel( AirconStatusData.WindLevelEnum.Turbo );
									}
								}

								// Closing the dialog and restoring the permit here let row 5 be
								// tapped again.
								mACController.sendCommand();
								tropicalSleepMode.close();
								global.setPopPermit( true );
							}
						};

						tropicalSleepMode.setTitle( str_goodSleep );
						tropicalSleepMode.setText( getActivity().getString( R.string.ac_good_sleep_popup_desc ) );
						// The dialog opens with the last reported sleep state and timer, not with
						// what was last picked in it.
						tropicalSleepMode.setCheck( sleepCheck );
						tropicalSleepMode.setMinute( sleepTime );
						tropicalSleepMode.setPositiveButton( autoListener );

						if( !tropicalSleepMode.isShowing() )
							tropicalSleepMode.show();
					}
				}
				break;
		}
	}

	public void showSleepTime( int autoIdx ) {
		// This local shadows the field sleepTime, which this method leaves unchanged. Callers must
		// call notifyDataSetChanged themselves.
		String sleepTime = "";

		if( autoIdx == 0 ) {
			arrItem.get( 5 ).arrText = "";
		} else {
			// Each step is 30 minutes
			int hour = autoIdx * 30 / 60;
			int minute = ( autoIdx * 30 ) % 60;

			if( hour != 0 )
				sleepTime += hour + getResources().getString( R.string.ac_sleep_hour );

			if( minute != 0 )
				sleepTime += " " + minute + getResources().getString( R.string.ac_sleep_min );
					
			arrItem.get( 5 ).arrText = sleepTime;
		}
	}

}
