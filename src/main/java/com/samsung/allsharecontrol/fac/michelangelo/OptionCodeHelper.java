/*
 * Decodes an integer option code into feature flags for an air conditioner. Most features are read
 * as single-bit masks through BitFieldUtil.isSet. The top two bits of the low 16 pick a project
 * type, and that type decides isPanelOpenEnabled. Every query reads the current optionCode, so
 * results follow any later setOptionCode call. toString gathers all eight checks into one label
 * line.
 */
package com.samsung.allsharecontrol.fac.michelangelo;

import com.samsung.allsharecontrol.da.util.BitFieldUtil;

public class OptionCodeHelper {

	/**
	 * Each mask is a single bit, except OPTION_PROJECT_CODE, which spans two bits: 0xC000 is bits
	 * 14 and 15.
	 */
	public static int OPTION_MODEL_TYPE = 0x01;
	public static int OPTION_OPERATION_TYPE = 0x02;
	public static int OPTION_MOTOR_TYPE = 0x04;
	public static int OPTION_PRODUCT = 0x08;
	public static int OPTION_DEODORIZATION = 0x10;
	public static int OPTION_SPI_ENABLE = 0x20;
	public static int OPTION_AIR_FRESH = 0x40;
	public static int OPTION_K1FILTER = 0x80;
	public static int OPTION_SHOWCASE = 0x100;
	public static int OPTION_NETWORK = 0x200;
	public static int OPTION_PATTERN_LIGHTING = 0x400;
	public static int OPTION_SPACE_SENSOR = 0x800;
	public static int OPTION_TOP_LIGHTING = 0x1000;
	public static int OPTION_VOICE = 0x2000;
	public static int OPTION_PROJECT_CODE = 0xC000;
	
	
	public enum ProjectCodeEnum {
		Camille, Michelangelo
	}
	
	private int optionCode = 0;
	
	
	public OptionCodeHelper(int optionCode) {
		super();
		this.optionCode = optionCode;
	}
	public void setOptionCode(int optionCode) {
		this.optionCode = optionCode;
	}
	
	/**
	 * @return : ProjectCodeEnum 
	 */
	public ProjectCodeEnum getProjectCodeEnum(){
		
		// The shifted value is masked to 0-3 and every value has a branch, so this default is
		// never returned. For example, 0x4000 gives 1, which is Camille, and 0x8000 gives 2, which
		// is Michelangelo.
		ProjectCodeEnum result = ProjectCodeEnum.Michelangelo;
		
		// project code is held in bits 14-15
		int projectCode = (optionCode >> 14) & 0x0003;
		if ( projectCode == 0x00 ){
			result = ProjectCodeEnum.Camille;
		} else if ( projectCode == 0x01 ){
			result = ProjectCodeEnum.Camille;
		}else if ( projectCode == 0x02 ){
			result = ProjectCodeEnum.Michelangelo;
		}else if ( projectCode == 0x03 ){
			result = ProjectCodeEnum.Michelangelo;
		}
		
		return result;		
	};
	
	
	/**
	 * @return : boolean 
	 */
	public boolean isPanelOpenEnabled(){
		
		boolean result = false;
		// True exactly when bit 15 is set. 0xC000 gives true; 0x4000 and 0 give false.
		if ( getProjectCodeEnum() == ProjectCodeEnum.Michelangelo ){
			result = true;
		}		
		
		return result;
	}
	
	
	/**
	 * @return : boolean 
	 */
	public boolean isHeaterEnabled(){	    
	    boolean result = false;
	    
	    // Inverted test: the heater counts as present when the 0x02 mask is not set. So optionCode
	    // 0 gives true and 0x02 gives false.
	    if( !BitFieldUtil.isSet( optionCode, OPTION_OPERATION_TYPE) ){
	    	result = true;	    	
	    }
		return result;
	}
	
	/**
	 * @return : boolean 
	 */
	public boolean isDeodorization(){
		
		return BitFieldUtil.isSet(optionCode, OPTION_DEODORIZATION);
	}
	
	
	/**
	 * @return : boolean 
	 */
	public boolean isPatternLighting(){
		
		return BitFieldUtil.isSet(optionCode, OPTION_PATTERN_LIGHTING);
		
		
	}
	/**
	 * @return : boolean 
	 */
	public boolean isVoice(){
		
		return BitFieldUtil.isSet(optionCode, OPTION_VOICE);
	}
	
	/**
	 * @return : boolean 
	 */
	public boolean isAirFresh(){
		
		return BitFieldUtil.isSet(optionCode, OPTION_AIR_FRESH);
	}
	
	/**
	 * @return : boolean 
	 */
	public boolean isNetwork(){
		
		return BitFieldUtil.isSet(optionCode, OPTION_NETWORK);
	}
	
	/**
	 * SPI
	 * @return : boolean 
	 */
	public boolean isSpi(){
		
		return BitFieldUtil.isSet(optionCode, OPTION_SPI_ENABLE);
	}
	
	@Override
	public String toString(){
		// Appends each feature's fixed label with (O) when its check is true and (X) otherwise, in
		// the order air fresh, deodorization, heater, network, pattern lighting, SPI, voice, panel
		// open. Each entry ends with a space, so the result has a trailing space.
		String result = "";
		
		if ( isAirFresh() ){
			result = result + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u057c\ufffd\u00f4(O) ";
		}else {
			result = result + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u057c\ufffd\u00f4(X) ";
		}
		
		
		if( isDeodorization() ){
			result = result + "\u017b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(O) ";
		}else {
			result = result + "\u017b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(X) ";
		}
		

		if( isHeaterEnabled() ){
			result = result + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(O) ";
		}else {
			result = result + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(X) ";
		}
		
		if( isNetwork() ){
			result = result + "\ufffd\ufffd\u01ae\ufffd\ufffd\u0169\ufffd\ufffd\ufffd\ufffd(O) ";
		}else {
			result = result + "\ufffd\ufffd\u01ae\ufffd\ufffd\u0169\ufffd\ufffd\ufffd\ufffd(X) ";
		}
		
		
		if( isPatternLighting() ){
			result = result + "\ufffd\ufffd\ufffd\ufffd\ufffd\u00ff\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(O) ";
		}else {
			result = result + "\ufffd\ufffd\ufffd\ufffd\ufffd\u00ff\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(X) ";
		}
			
		
		if( isSpi() ){
			result = result + "SPI\ufffd\ufffd\ufffd\ufffd(O) ";
		}else {
			result = result + "SPI\ufffd\ufffd\ufffd\ufffd(X) ";
		}
		
		
		if( isVoice() ){
			result = result + "\ufffd\ufffd\ufffd\ufffd\ufffd\u0233\ufffd\ufffd\ufffd\ufffd\ufffd(O) ";
		}else {
			result = result + "\ufffd\ufffd\ufffd\ufffd\ufffd\u0233\ufffd\ufffd\ufffd\ufffd\ufffd(X) ";
		}
				
		if( isPanelOpenEnabled() ){
			result = result + "\ufffd\u0433\u03bf\ufffd\ufffd\ufffd(O) ";
		}else {
			result = result + "\ufffd\u0433\u03bf\ufffd\ufffd\ufffd(X) ";
		}
		
		
		return result;
	}
}
