/*
 * Maps one Unicode code point to the keystroke that types it, so text can be sent as key presses.
 * UnicodeToKeyCode returns a three-slot array holding a key code, an optional shift modifier and a
 * flag. The flag says whether the key is for Hangul input, is a plain key, or is not a key at all
 * but the raw code point. Hangul letters map to the Latin keys they share on a Korean layout,
 * ASCII characters map to US-layout keys, and everything else falls through unchanged. Callers
 * must read the flag slot before treating slot 0 as an Android key code.
 */
package com.sec.android.allsharecontrol.pc;

import android.view.KeyEvent;

public class UnicodeConverter{

	/**
	 * Flag value for slot 2 of the result: slot 0 is a key code to be typed with Hangul input
	 * active.
	 */
	public static final int KEYCODE_HAN = 1;
	/**
	 * Flag value for slot 2 of the result: no key was found, so slot 0 holds the code point
	 * itself.
	 */
	public static final int KEYCODE_UNICODE = 2;
	
	/**
	 * Each call allocates and returns a new array. Slot 0 is the key, slot 1 is KEYCODE_SHIFT_LEFT
	 * or 0, and slot 2 is 0, KEYCODE_HAN or KEYCODE_UNICODE. Any input outside the cases,
	 * including a negative value, takes the default branch.
	 */
	public static int[] UnicodeToKeyCode(int unicode){
		// Java zero-fills the array, so a case that sets only slot 0 leaves slot 1 at 0 (no
		// modifier) and slot 2 at 0 (plain key).
		int[] rst = new int[3];
		// The Hangul cases cover three Unicode blocks at once: compatibility letters from 0x3131,
		// leading consonants from 0x1100 and trailing consonants from 0x11A8. A consonant in any
		// of these forms therefore reaches the same key.
		switch(unicode){
		//HAN
		case 0x3131 :
		// A compound consonant in a group takes only the key of its last part, so 0x313A gives R
		// just as 0x3131 does.
		case 0x313A :
		case 0x1100 :
		case 0x11A8 :
		case 0x11B0 :
			rst[0] = KeyEvent.KEYCODE_R ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3132 :
		case 0x1101 :
		case 0x11A9 :
			rst[0] = KeyEvent.KEYCODE_R ;
			// A doubled consonant is the shifted form of its single key: 0x3132 yields {KEYCODE_R,
			// KEYCODE_SHIFT_LEFT, KEYCODE_HAN}, while 0x3131 yields {KEYCODE_R, 0, KEYCODE_HAN}.
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3134 :	
		case 0x1102 :
		case 0x11AB :
			rst[0] = KeyEvent.KEYCODE_S ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3137 :
		case 0x1103 :
		case 0x11AE :
			rst[0] = KeyEvent.KEYCODE_E ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3138 :
		case 0x1104 :
			rst[0] = KeyEvent.KEYCODE_E ;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3139 :
		case 0x1105 :
		case 0x11AF :
			rst[0] = KeyEvent.KEYCODE_F ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3141 :
		case 0x313B :
		case 0x1106 :
		case 0x11B1 :
		case 0x11B7 :
			rst[0] = KeyEvent.KEYCODE_A ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3142 :
		case 0x313C :
		case 0x1107 :
		case 0x11B2 :
		case 0x11B8 :
			rst[0] = KeyEvent.KEYCODE_Q ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3143 :
		case 0x1108 :
			rst[0] = KeyEvent.KEYCODE_Q ;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT ;
			rst[2] = KEYCODE_HAN;
			break;
			
		// This is the largest group because several compound consonants, such as 0x3133 and
		// 0x3144, end in the consonant on T, so all of them collapse to an unshifted T.
		case 0x3145 :
		case 0x3133 :
		case 0x313D :
		case 0x3144 :
		case 0x1109 :
		case 0x11AA :
		case 0x11B3 :
		case 0x11B9 :
		case 0x11BA :
			rst[0] = KeyEvent.KEYCODE_T ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3146 :
		case 0x110A :
		case 0x11BB :
			rst[0] = KeyEvent.KEYCODE_T ;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3147 :
		case 0x110B :
		case 0x11BC :
			rst[0] = KeyEvent.KEYCODE_D ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3148 :
		case 0x3135 :
		case 0x110C :
		case 0x11AC :
		case 0x11BD :
			rst[0] = KeyEvent.KEYCODE_W ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3149 :
		case 0x110D :
			rst[0] = KeyEvent.KEYCODE_W ;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x314A :
		case 0x110E :
		case 0x11BE :
			rst[0] = KeyEvent.KEYCODE_C ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x314B :
		case 0x110F :
		case 0x11BF :
			rst[0] = KeyEvent.KEYCODE_Z ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x314C :
		case 0x313E :
		case 0x1110 :
		case 0x11B4 :
		case 0x11C0 :
			rst[0] = KeyEvent.KEYCODE_X ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x314D :
		case 0x313F :
		case 0x1111 :
		case 0x11B5 :
		case 0x11C1 :
			rst[0] = KeyEvent.KEYCODE_V ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x314E :
		case 0x3136 :
		case 0x3140 :
		case 0x1112 :
		case 0x11AD :
		case 0x11B6 :
		case 0x11C2 :
			rst[0] = KeyEvent.KEYCODE_G ;
			rst[2] = KEYCODE_HAN;
			break;
		
		// From here the cases are vowels, listed only as compatibility letters; vowels in the
		// 0x1161 block have no case and take the default branch. Compound vowels such as 0x3158
		// take the key of their last part, here K.
		case 0x314F :
		case 0x3158 :
			rst[0] = KeyEvent.KEYCODE_K ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x3150 :
		case 0x3159 :
			rst[0] = KeyEvent.KEYCODE_O ;
			rst[2] = KEYCODE_HAN;
			break;
			
		case 0x3151 :
			rst[0] = KeyEvent.KEYCODE_I ;
			rst[2] = KEYCODE_HAN;
			break;
		
		// Only two vowels need shift: 0x3152 is shift+O and 0x3156 is shift+P. Every other vowel
		// is unshifted.
		case 0x3152 :
			rst[0] = KeyEvent.KEYCODE_O ;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x3153 :
		case 0x315D :
			rst[0] = KeyEvent.KEYCODE_J ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x3154 :
		case 0x315E :
			rst[0] = KeyEvent.KEYCODE_P ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x3155 :
			rst[0] = KeyEvent.KEYCODE_U ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x3156 :
			rst[0] = KeyEvent.KEYCODE_P ;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x3157 :
			rst[0] = KeyEvent.KEYCODE_H ;
			rst[2] = KEYCODE_HAN;
			break;
		
		// Four vowels share L: three compounds that end in the vowel on L, and 0x3163, which is
		// that vowel.
		case 0x315A :
		case 0x315F :
		case 0x3162 :
		case 0x3163 :
			rst[0] = KeyEvent.KEYCODE_L ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x315B :
			rst[0] = KeyEvent.KEYCODE_Y ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x315C :
			rst[0] = KeyEvent.KEYCODE_N ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x3160 :
			rst[0] = KeyEvent.KEYCODE_B ;
			rst[2] = KEYCODE_HAN;
			break;
		
		case 0x3161 :
			rst[0] = KeyEvent.KEYCODE_M ;
			rst[2] = KEYCODE_HAN;
			break;
		
		
		//digit
		case 48:
			// Digits 48 to 57 ('0' to '9') need neither shift nor flag, so slots 1 and 2 stay 0.
			rst[0] = KeyEvent.KEYCODE_0;
			break;
		case 49:
			rst[0] = KeyEvent.KEYCODE_1;
			break;
		case 50:
			rst[0] = KeyEvent.KEYCODE_2;
			break;
		case 51:
			rst[0] = KeyEvent.KEYCODE_3;
			break;
		case 52:
			rst[0] = KeyEvent.KEYCODE_4;
			break;
		case 53:
			rst[0] = KeyEvent.KEYCODE_5;
			break;
		case 54:
			rst[0] = KeyEvent.KEYCODE_6;
			break;
		case 55:
			rst[0] = KeyEvent.KEYCODE_7;
			break;
		case 56:
			rst[0] = KeyEvent.KEYCODE_8;
			break;
		case 57:
			rst[0] = KeyEvent.KEYCODE_9;
			break;
		//!@#$%^&*()
		case 64:
			// Shifted symbols assume a US layout, where each sits on a digit or punctuation key:
			// 64 ('@') becomes shift+2 and 40 ('(') becomes shift+9.
			rst[0] = KeyEvent.KEYCODE_2;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 33:
			rst[0] = KeyEvent.KEYCODE_1;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		// Tilde and backtick share the grave key; 126 adds shift and 96 does not.
		case 126:
			rst[0] = KeyEvent.KEYCODE_GRAVE;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 96:
			rst[0] = KeyEvent.KEYCODE_GRAVE;
			break;
		case 35:
			rst[0] = KeyEvent.KEYCODE_3;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		case 36:
			rst[0] = KeyEvent.KEYCODE_4;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 37:
			rst[0] = KeyEvent.KEYCODE_5;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		case 94:
			rst[0] = KeyEvent.KEYCODE_6;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 38:
			rst[0] = KeyEvent.KEYCODE_7;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		case 42:
			rst[0] = KeyEvent.KEYCODE_8;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		case 40:
			rst[0] = KeyEvent.KEYCODE_9;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		case 41:
			rst[0] = KeyEvent.KEYCODE_0;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		
		// Each punctuation key below appears twice, unshifted for its base character and shifted
		// for its pair; for example, 45 ('-') and 95 ('_') both use KEYCODE_MINUS.
		case 45:
			rst[0] = KeyEvent.KEYCODE_MINUS;
			break;
		case 95:
			rst[0] = KeyEvent.KEYCODE_MINUS;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		case 61:
			rst[0] = KeyEvent.KEYCODE_EQUALS;
			break;
		case 43:
			rst[0] = KeyEvent.KEYCODE_EQUALS;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
			
		//[]{};':"\\|,.<>/?
		case 91:
			rst[0] = KeyEvent.KEYCODE_LEFT_BRACKET;	
			break;
		case 123:
			rst[0] = KeyEvent.KEYCODE_LEFT_BRACKET;	
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		
		case 93:
			rst[0] = KeyEvent.KEYCODE_RIGHT_BRACKET;	
			break;
		case 125:
			rst[0] = KeyEvent.KEYCODE_RIGHT_BRACKET;	
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
			
		case 59:
			rst[0] = KeyEvent.KEYCODE_SEMICOLON;	
			break;
		case 58:
			rst[0] = KeyEvent.KEYCODE_SEMICOLON;	
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
			
		case 39:
			rst[0] = KeyEvent.KEYCODE_APOSTROPHE;	
			break;
		case 34:
			rst[0] = KeyEvent.KEYCODE_APOSTROPHE;	
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		
		
		case 92:
			rst[0] = KeyEvent.KEYCODE_BACKSLASH;	
			break;
		case 124:
			rst[0] = KeyEvent.KEYCODE_BACKSLASH;	
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 44:
			rst[0] = KeyEvent.KEYCODE_COMMA;	
			break;
		case 46:
			rst[0] = KeyEvent.KEYCODE_PERIOD;	
			break;
		case 60:
			rst[0] = KeyEvent.KEYCODE_COMMA;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		case 62:
			rst[0] = KeyEvent.KEYCODE_PERIOD;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;	
			break;
		case 47:
			rst[0] = KeyEvent.KEYCODE_SLASH;	
			break;
		case 63:
			rst[0] = KeyEvent.KEYCODE_SLASH;		
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		
		// Line feed (10) maps to ENTER and, unlike the other ASCII cases, also sets KEYCODE_HAN in
		// slot 2. A carriage return (13) has no case and takes the default branch.
		case 10:
			rst[0] = KeyEvent.KEYCODE_ENTER;
			rst[2] = KEYCODE_HAN;
			break;
// big letter
		case 65:
			// Capitals 65 to 90 reuse the lowercase key with shift, so 65 ('A') gives {KEYCODE_A,
			// KEYCODE_SHIFT_LEFT, 0}.
			rst[0] = KeyEvent.KEYCODE_A;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 66:
			rst[0] = KeyEvent.KEYCODE_B;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 67:
			rst[0] = KeyEvent.KEYCODE_C;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 68:
			rst[0] = KeyEvent.KEYCODE_D;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 69:
			rst[0] = KeyEvent.KEYCODE_E;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 70:
			rst[0] = KeyEvent.KEYCODE_F;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 71:
			rst[0] = KeyEvent.KEYCODE_G;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 72:
			rst[0] = KeyEvent.KEYCODE_H;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 73:
			rst[0] = KeyEvent.KEYCODE_I;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 74:
			rst[0] = KeyEvent.KEYCODE_J;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 75:
			rst[0] = KeyEvent.KEYCODE_K;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 76:
			rst[0] = KeyEvent.KEYCODE_L;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 77:
			rst[0] = KeyEvent.KEYCODE_M;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 78:
			rst[0] = KeyEvent.KEYCODE_N;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 79:
			rst[0] = KeyEvent.KEYCODE_O;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 80:
			rst[0] = KeyEvent.KEYCODE_P;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 81:
			rst[0] = KeyEvent.KEYCODE_Q;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 82:
			rst[0] = KeyEvent.KEYCODE_R;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 83:
			rst[0] = KeyEvent.KEYCODE_S;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 84:
			rst[0] = KeyEvent.KEYCODE_T;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 85:
			rst[0] = KeyEvent.KEYCODE_U;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 86:
			rst[0] = KeyEvent.KEYCODE_V;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 87:
			rst[0] = KeyEvent.KEYCODE_W;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 88:
			rst[0] = KeyEvent.KEYCODE_X;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 89:
			rst[0] = KeyEvent.KEYCODE_Y;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
		case 90:
			rst[0] = KeyEvent.KEYCODE_Z;
			rst[1] = KeyEvent.KEYCODE_SHIFT_LEFT;
			break;
			
//	small letter	
		case 97:
			// Lowercase 97 to 122 give the bare letter key; for example, 97 ('a') gives
			// {KEYCODE_A, 0, 0}.
			rst[0] = KeyEvent.KEYCODE_A;
			break;
		case 98:
			rst[0] = KeyEvent.KEYCODE_B;
			break;
		case 99:
			rst[0] = KeyEvent.KEYCODE_C;
			break;
		case 100:
			rst[0] = KeyEvent.KEYCODE_D;
			break;
		case 101:
			rst[0] = KeyEvent.KEYCODE_E;
			break;
		case 102:
			rst[0] = KeyEvent.KEYCODE_F;
			break;
		case 103:
			rst[0] = KeyEvent.KEYCODE_G;
			break;
		case 104:
			rst[0] =  KeyEvent.KEYCODE_H;
			break;
		case 105:
			rst[0] = KeyEvent.KEYCODE_I;
			break;
		case 106:
			rst[0] = KeyEvent.KEYCODE_J;
			break;
		case 107:
			rst[0] = KeyEvent.KEYCODE_K;
			break;
		case 108:
			rst[0] = KeyEvent.KEYCODE_L;
			break;
		case 109:
			rst[0] = KeyEvent.KEYCODE_M;
			break;
		case 110:
			rst[0] =  KeyEvent.KEYCODE_N;
			break;
		case 111:
			rst[0] =  KeyEvent.KEYCODE_O;
			break;
		case 112:
			rst[0] = KeyEvent.KEYCODE_P;
			break;
		case 113:
			rst[0] =  KeyEvent.KEYCODE_Q;
			break;
		case 114:
			rst[0] =  KeyEvent.KEYCODE_R;
			break;
		case 115:
			rst[0] =  KeyEvent.KEYCODE_S;
			break;
		case 116:
			rst[0] = KeyEvent.KEYCODE_T;
			break;
		case 117:
			rst[0] =  KeyEvent.KEYCODE_U;
			break;
		case 118:
			rst[0] =  KeyEvent.KEYCODE_V;
			break;
		case 119:
			rst[0] = KeyEvent.KEYCODE_W;
			break;
		case 120:
			rst[0] =  KeyEvent.KEYCODE_X;
			break;
		case 121:
			rst[0] =  KeyEvent.KEYCODE_Y;
			break;
		case 122:
			rst[0] = KeyEvent.KEYCODE_Z;
			break;
		case 32:
			// Space (32) is the last mapped ASCII character; tab, 127 and control characters other
			// than 10 go to the default branch.
			rst[0] = KeyEvent.KEYCODE_SPACE;	
			break;
		default:
			// Unmapped input comes back unchanged in slot 0 with KEYCODE_UNICODE, so 0xAC00 gives
			// {0xAC00, 0, KEYCODE_UNICODE}. A precomposed syllable is therefore not split into
			// keys, and the flag is what tells such a value apart from a real key code.
			rst[0] = unicode;
			rst[2] = KEYCODE_UNICODE;
			break;	
		}
			
		return rst;
	}
}
