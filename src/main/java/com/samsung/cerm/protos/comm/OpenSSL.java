/*
 * Declares native key and certificate routines provided by the openssl2 library, which the static
 * initializer loads when the class is first initialized; subclasses must implement sendMessage.
 */
package com.samsung.cerm.protos.comm;

public abstract class OpenSSL {
	
	public native void initReference();
	public native void initOpenSSL();
	public native void release();
	public native String generatePrivateKey();
	public native String makeCertificate(String private_key, int valid_days, String client_name, int i_compNA);
	public native String makeCertificateRequest();
	
	public abstract void sendMessage(int mType);
	
	static {
		System.loadLibrary("openssl2");
	}
}
