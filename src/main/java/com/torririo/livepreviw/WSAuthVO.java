/*
 * Holds a web-service client's auth options: data-encryption flag and key, checksum and token
 * flags, and the token-creation path. getAuthVO fills it from string flags through
 * CommonUtils.getBooleanValue. The getters put a default in place of an empty key or path, and
 * store it.
 */
package com.torririo.livepreviw;

import android.text.TextUtils;

import com.renmetra.lib.utils.common.CommonUtils;

public class WSAuthVO {
	private boolean isDataEncryptEnable;
	private String encryptionKey;
	private boolean isChecksumAuthEnable;
	private boolean isTokenAuthEnable;
	private String wsCreateToken;

	/**
	 * "WS/" is prefixed unless the trimmed value already starts with it, and the preview suffix is
	 * always appended. For example, "create" becomes "WS/create/?ws_preview_type=android". Null
	 * gives "null/?ws_preview_type=android" and "" gives "/?ws_preview_type=android". So once this
	 * runs, the value is never empty, and getWsCreateToken's default no longer applies.
	 */
	public void setWsCreateToken(String wsCreateToken) {
		if(!TextUtils.isEmpty(wsCreateToken)) {
			if (!wsCreateToken.trim().startsWith("WS/")) {
				wsCreateToken = "WS/" + wsCreateToken;
			}
		}
		this.wsCreateToken = wsCreateToken+"/?ws_preview_type=android";
	}

	/**
	 * If a step throws, the stack trace is printed and the partly filled object is still returned;
	 * fields set before the failure keep their values.
	 */
	public static WSAuthVO getAuthVO(String isDataEncryptEnable,String isChecksumAuthEnable,String isTokenAuthEnable,String wsCreateToken,String wsEncryptionKey){
		WSAuthVO authVO = new WSAuthVO();
		try {
			authVO.setDataEncryptEnable(CommonUtils.getBooleanValue(isDataEncryptEnable));
			authVO.setChecksumAuthEnable(CommonUtils.getBooleanValue(isChecksumAuthEnable));
			authVO.setTokenAuthEnable(CommonUtils.getBooleanValue(isTokenAuthEnable));
			authVO.setWsCreateToken(wsCreateToken);
			authVO.setEncryptionKey(wsEncryptionKey);

		}catch (Exception e){
			e.printStackTrace();
		}
		return authVO;
	}

	public String getEncryptionKey() {
		if(TextUtils.isEmpty(encryptionKey)){
			encryptionKey="";
		}
		return encryptionKey;
	}

	/**
	 * The "create_token" default is used only while this setter has never been called.
	 */
	public String getWsCreateToken() {
		if(TextUtils.isEmpty(wsCreateToken)){
			wsCreateToken="create_token/?ws_preview_type=android";
		}
		return wsCreateToken;
	}

	/**
	 * Turns all three auth flags off and replaces the encryption key; the token path is left as it
	 * was.
	 */
	public void init(){
		setEncryptionKey("YOUR_ENCRYPTION_KEY");
		setTokenAuthEnable(false);
		setChecksumAuthEnable(false);
		setDataEncryptEnable(false);
	}

	public boolean isChecksumAuthEnable() {
		return isChecksumAuthEnable;
	}

	public boolean isDataEncryptEnable() {
		return isDataEncryptEnable;
	}

	public boolean isTokenAuthEnable() {
		return isTokenAuthEnable;
	}

	public void setChecksumAuthEnable(boolean checksumAuthEnable) {
		isChecksumAuthEnable = checksumAuthEnable;
	}

	public void setDataEncryptEnable(boolean dataEncryptEnable) {
		isDataEncryptEnable = dataEncryptEnable;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public void setTokenAuthEnable(boolean tokenAuthEnable) {
		isTokenAuthEnable = tokenAuthEnable;
	}
}
