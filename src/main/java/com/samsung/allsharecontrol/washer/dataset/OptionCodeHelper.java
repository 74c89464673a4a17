/*
 * Decodes a washer option bitmask into feature flags. The static masks each select bits, and the
 * instance holds the current code from the constructor or setOptionCode. Each is-method tests one
 * mask against that code through BitFieldUtil.isSet, and toString joins seven of those results
 * into one O/X summary string.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.util.BitFieldUtil;

public class OptionCodeHelper
{
    /**
     * Each feature mask is a single power of two, bit n being 1 << n. They are public static but
     * not final, so assigning one changes the test every instance uses.
     */
    public static int OPTION_MODEL_TYPE = 1; // 0x01, 비트 0
    public static int OPTION_OPERATION_TYPE = 2; // 0x02, 비트 1. 히터 있나 없나
    public static int OPTION_MOTOR_TYPE = 4; // 0x04, 비트 2
    public static int OPTION_PRODUCT = 8; // 0x08, 비트 3
    public static int OPTION_DEODORIZATION = 16; // 0x10, 비트 4.
    public static int OPTION_SPI_ENABLE = 32; // 0x20, 비트 5.
    public static int OPTION_AIR_FRESH = 64; // 0x40, 비트 6
   

    public static int OPTION_K1FILTER = 128; // 0x80, 비트 7
    public static int OPTION_SHOWCASE = 256; // 0x100, 비트 8
    public static int OPTION_NETWORK = 512; // 0x200, 비트 9
    public static int OPTION_PATTERN_LIGHTING = 1024; // 0x400, 비트 10
    public static int OPTION_SPACE_SENSOR = 2048; // 0x800, 비트 11
    public static int OPTION_TOP_LIGHTING = 4096; // 0x1000, 비트 12
    public static int OPTION_VOICE = 8192; // 0x2000, 비트 13

    /**
     * Spans two bits, 0x40 and 0x80, so it overlaps both OPTION_AIR_FRESH and OPTION_K1FILTER.
     */
    public static int OPTION_PROJECT_CODE = 192;// 0x00c0

    private int optionCode = 0;

    public OptionCodeHelper(int option)
    {
        optionCode = option;
    }

    public void setOptionCode(int optionCode)
    {
        this.optionCode = optionCode;
    }

    /**
     * The test is inverted: a clear bit 1 means a heater is present. Example: code 0x12 has bits 1
     * and 4 set, so this returns false while isDeodorization returns true. Code 0 returns true.
     */
    public boolean isHeaterEnabled()
    {
        // 비트가 꺼져 있으면 히터가 있는 모델이다.
        return BitFieldUtil.isSet(optionCode, OPTION_OPERATION_TYPE) ? false : true;

    }

    public boolean isDeodorization()
    {
        return BitFieldUtil.isSet(optionCode, OPTION_DEODORIZATION);
    }

    public boolean isPatternLighting()
    {
        return BitFieldUtil.isSet(optionCode, OPTION_PATTERN_LIGHTING);
    }
    public boolean isVoice()
    {
        return BitFieldUtil.isSet(optionCode, OPTION_VOICE);
    }

    public boolean isAirFresh()
    {
        return BitFieldUtil.isSet(optionCode, OPTION_AIR_FRESH);
    }
    public boolean isNetwork()
    {
        return BitFieldUtil.isSet(optionCode, OPTION_NETWORK);
    }
    public boolean isSpi()
    {
        return BitFieldUtil.isSet(optionCode, OPTION_SPI_ENABLE);
    }

    @Override
    public String toString()
    {
        // Flags are appended in the order isAirFresh, isDeodorization, isHeaterEnabled, isNetwork,
        // isPatternLighting, isSpi, isVoice. Each label gets (O) when true and (X) otherwise,
        // followed by a space, so the result ends with a trailing space. The K1 filter, showcase,
        // space sensor and top lighting bits are not reported.
        String result = "";
       
        if (this.isAirFresh())
            result += "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u057c\ufffd\u00f4(O) ";
        else
            result += "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u057c\ufffd\u00f4(X) ";
        
        if (this.isDeodorization())
            result += "\u017b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(O) ";
        else
            result += "\u017b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(X) ";
        
        if (this.isHeaterEnabled())
            result += "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(O) ";
        else
            result += "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(X) ";

        if (this.isNetwork())
            result += "\ufffd\ufffd\u01ae\ufffd\ufffd\u0169\ufffd\ufffd\ufffd\ufffd(O) ";
        else
            result += "\ufffd\ufffd\u01ae\ufffd\ufffd\u0169\ufffd\ufffd\ufffd\ufffd(X) ";

        if (this.isPatternLighting())
            result += "\ufffd\ufffd\ufffd\ufffd\ufffd\u00ff\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(O) ";
        else
            result += "\ufffd\ufffd\ufffd\ufffd\ufffd\u00ff\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(X) ";

        if(this.isSpi())
            result += "SPI\ufffd\ufffd\ufffd\ufffd(O) ";
        else
            result += "SPI\ufffd\ufffd\ufffd\ufffd(X) ";
        
        if(this.isVoice())
            result += "\ufffd\ufffd\ufffd\ufffd\ufffd\u0233\ufffd\ufffd\ufffd\ufffd\ufffd(O) ";
        else
            result += "\ufffd\ufffd\ufffd\ufffd\ufffd\u0233\ufffd\ufffd\ufffd\ufffd\ufffd(X) ";
       
        
        return result;
    }
}
