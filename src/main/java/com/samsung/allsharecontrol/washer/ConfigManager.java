package com.samsung.allsharecontrol.washer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.samsung.allsharecontrol.da.common.CipherImpl;
import com.samsung.allsharecontrol.da.util.StringUtil;

/**
 * 어플리케이션의 환경 정보를 관리하는 클래스
 *
 */
public class ConfigManager {

	/**
	 * Changing this value makes every stored password and token unreadable by decrypt.
	 */
	public static final String KEY = "YOUR_KEY_16CHARS";
	/**
	 * 자동로그인 체크 설정 변경
	 * @param context context
	 * @param isSave save
	 */
	public static void saveAutoSave(Context context, boolean isSave) {
		// commit writes synchronously and blocks until the preference is saved.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("AutoSave", isSave);
		editor.commit();
	}

	/**
	 * 자동로그인 체크 상태 설정값 반환
	 * @param context context
	 * @return ture 자동로그인 설정, false- 비 설정
	 */
	public static boolean isAutoSave(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("AutoSave", false);
	}

	/**
	 * 아이디 & 비밀번호 저장 체크값 변경
	 * @param context context
	 * @param isSave ture- 저장, false- 비저장
	 */
	public static void saveWebPwSave(Context context, boolean isSave) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("WebPwSave", isSave);
		editor.commit();
	}

	/**
	 * 아이디 & 비밀번호 저장 체크 values 반환
	 * @param context context
	 * @return ture- 저장, false- 비저장
	 */
	public static boolean isWebPwSave(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("WebPwSave", false);
	}

	/**
	 * 아이디 저장 체크값 변경
	 * @param context context
	 * @param isSave ture- 저장, false- 비저장
	 */
	public static void saveWebIdSave(Context context, boolean isSave) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("WebIdSave", isSave);
		editor.commit();
	}

	/**
	 *아이디 저장 체크 values 반환
	 * @param context context
	 * @return ture- 저장, false- 비저장
	 */
	public static boolean isWebIdSave(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("WebIdSave", false);
	}

	/**
	 * 단말 비밀번호
	 * @param context context
	 * @return 단말 비밀번호
	 */
	public static String getPassword(Context context) {
		// With no stored value, the default string is still passed to decrypt, so the result
		// depends on what CipherImpl does with text that was never encrypted.
		return decrypt(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("Password", "1234567890"));
	}

	/**
	 * 단말 비밀번호 변경
	 * @param context context
	 * @param password 단말비밀번호
	 */
	public static void savePassword(Context context, String password) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("Password", encrypt(password));
		editor.commit();
	}

	/**
	 * GUI에 표시되는 계정리스트의 첫번째 값
	 * @param context context
	 * @return GUI에 표시되는 계정리스트의 첫번째 값,	값이 없을 경우 공백으로 처리.
	 */
	public static String getWebId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("WebId", "");
	}

	/**
	 * GUI에 표시되는 계정리스트에 해당 아이디 추가
	 * @param context context
	 * @param WebId GUI에 표시되는 계정리스트에 추가되는 아이디
	 */
	public static void saveWebId(Context context, String WebId) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("WebId", WebId);
		editor.commit();
	}

	/**
	 * GUI에 표시되는 계정리스트에 해당 아이디에 대한 비밀번호
	 * @param context context
	 * @return GUI에 표시되는 계정리스트에 해당 아이디에 대한 비밀번호
	 */
	public static String getWebPassword(Context context) {
		String ret = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("WebPassword", "");
		// An empty string is stored as-is and never encrypted, so it is returned without calling
		// decrypt.
		if (!ret.equals(""))
			ret = decrypt(ret);
		return ret;
	}

	/**
	 * GUI에 표시되는 계정리스트에 해당 아이디에 대한 비밀번호
	 * @param context context
	 * @param WebPassword GUI에 표시되는 계정리스트에 해당 아이디에 대한 비밀번호
	 */
	public static void saveWebPassword(Context context, String WebPassword) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// Empty passwords are kept as empty strings so that getWebPassword can recognise them; a
		// null password throws here.
		editor.putString("WebPassword", !WebPassword.equals("") ? encrypt(WebPassword) : WebPassword);
		editor.commit();
	}

	/**
	 * 토큰을 저장한다.
	 * @param context context
	 * @param Duid 토큰을 저장 할 Duid
	 * @param value 토큰 값
	 */
	public static void saveToken(Context context, String Duid, String value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// The key drops colons and surrounding spaces from the Duid, so "AA:BB" and " AABB" share
		// one token; a null Duid throws.
		editor.putString("Token-" + Duid.trim().replaceAll(":", ""),
				!value.equals("") ? encrypt(value) : value);
		editor.commit();
	}

	/**
	 * 토큰을 반환한다.
	 * @param context context
	 * @param Duid 토큰을 받을 Duid
	 * @return 토큰	값, 값이 없을 경우 공백으로 처리함.
	 */
	public static String getToken(Context context, String Duid) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String ret = pref.getString("Token-"
				+ Duid.trim().replaceAll(":", ""), "");
		if (!ret.equals(""))
			ret = decrypt(ret);
		return ret;
	}

	/**
	 * 지역코드를 변경
	 * @param context context
	 * @param regionCode 지역코드
	 */
	public static void saveRegionCode(Context context, int regionCode) {
		SharedPreferenceUtil.put(context, "AreaLaundryIndex", regionCode);
	}

	/**
	 * 지역코드 반환
	 * @param context context
	 * @return 지역코드 반환, 없을 경우 1 반환
	 */
	public static int getRegionCode(Context context) {
		int nArea = SharedPreferenceUtil.getInt(context, "AreaLaundryIndex");
		// A negative value, which covers a missing entry if SharedPreferenceUtil returns a
		// negative default, is replaced by region 1.
		if (nArea < 0)
			nArea = 1;
		return nArea;
	}

	/**
	 * 날씨 XML을 저장
	 * @param context context
	 * @param Xml Xml 데이터
	 */
	public static void saveWeatherXml(Context context, String Xml) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// The XML is stored Base64-encoded and decoded on read; the key spelling "WeahterXml" must
		// stay the same in both methods.
		String baseString = StringUtil.encodeBase64String(Xml);
		editor.putString("WeahterXml", baseString);
		editor.commit();
	}

	/**
	 * 날씨 XML을 반환
	 * @param context context
	 * @return Xml 데이터
	 */
	public static String getWeatherXml(Context context) {
		String ret = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("WeahterXml", "");
		// An empty stored value skips decoding and returns an empty string.
		if (ret.length() > 0)
			ret = StringUtil.decodeBase64String(ret);
		return ret;
	}

	/**
	 * 구동시작 총 시간 값을 저장
	 * @param context context
	 * @param Duid 구동시작 총시간값을 저장할 Duid
	 * @param nTotalMinute 구동시작 총시간값
	 */
	public static void saveTota1lTimeMinute(Context context, String Duid,
			int nTotalMinute) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// Minutes are stored per device with colons removed from the Duid, matching
		// getTota1lTimeMinute.
		editor.putInt("TotalTimeMinute-" + Duid.trim().replaceAll(":", ""),
				nTotalMinute);
		editor.commit();
	}

	/**
	 * 구동시작 총 시간 값을 반환
	 * @param context context
	 * @param Duid 구동시작 총시간값을 반환 할 Duid
	 * @return 구동시작 총시간값을 반환, 없을 경우 0
	 */
	public static int getTota1lTimeMinute(Context context, String Duid) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getInt("TotalTimeMinute-" + Duid.trim().replaceAll(":", ""), 0);
	}

	/**
	 * 진행 정보 값을 저장
	 * @param context context
	 * @param Duid 진행 정보 값을 저장할 Duid
	 * @param szJsonString 진행 정보
	 */
	public static void saveProgressHistory(Context context, String Duid,
			String szJsonString) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// Unlike the token and time keys, only spaces are trimmed here, so colons stay part of the
		// key.
		editor.putString("TotalProgress-" + Duid.trim(), szJsonString);
		editor.commit();
	}

	/**
	 * 진행 정보 값을 반환
	 * @param context context
	 * @param Duid 진행 정보 값을 읽을 Duid
	 * @return 진행 정보 값
	 */
	public static String getProgressHistory(Context context, String Duid) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String ret = pref.getString("TotalProgress-" + Duid.trim(), "");

		return ret;
	}

	/**
	 * 대기전력 시간값을 반환
	 * @param context context
	 * @return 대기전력 시간값, 없을 경우 0으로 반환
	 */
	public static int getAlarmType(Context context) {
		int nValue;
		// Returns 0 when no index has been saved.
		nValue = SharedPreferenceUtil.getInt(context, "alarm_time_index", 0);
		
		return nValue;
	}

	/**
	 * 대기전력 시간값을 설정
	 * @param context context
	 * @param nIndex 대기전력 설정 시간
	 */
	public static void saveAlarmType(Context context, int nIndex) {
		SharedPreferenceUtil.put(context, "alarm_time_index", nIndex);
	}

	/**
	 * 다이 툴 암호화 기능
	 * @param plaintext
	 *            평문
	 * @return 암호문
	 */
	public static String encrypt(String plaintext) {
		// A new CipherImpl is built on every call from the fixed KEY, so values written by encrypt
		// can only be read back with that same key.
		CipherImpl cipherImpl = new CipherImpl(KEY);
		return cipherImpl.encrypt(plaintext);
	}

	/**
	 * 다이 툴 복호화 기능
	 * @param crypttext
	 *            암호문
	 * @return 평문
	 */
	public static String decrypt(String crypttext) {
		CipherImpl cipherImpl = new CipherImpl(KEY);
		return cipherImpl.decrypt(crypttext);
	}
}
