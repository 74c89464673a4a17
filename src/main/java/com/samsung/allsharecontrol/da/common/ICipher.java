/*
 * Contract for symmetric encryption of both text and raw bytes.
 */
package com.samsung.allsharecontrol.da.common;

public interface ICipher {
	public String encrypt(String str);
	public String decrypt(String str);
	public byte[] encrypt(byte[] bytes);
	public byte[] decrypt(byte[] bytes);
}
