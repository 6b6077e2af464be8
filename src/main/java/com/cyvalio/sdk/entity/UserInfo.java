/*
 * Plain holder for a login result: user id, name, timestamp, token and login type, all set
 * together by the constructor.
 */
package com.cyvalio.sdk.entity;

public class UserInfo {
	public String userId = "-2147483648";
	public String userName = null;
    public long timestamp = Long.MIN_VALUE;
	public String token = null;
    public int loginType = 0;		
	
	public UserInfo(String userId, String userName, long timestamp, String token, int loginType) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.timestamp = timestamp;
		this.token = token;
        this.loginType = loginType;
	}
	

	@Override
	public String toString() {
		// Labels the text LoginResult and leaves out loginType.
		return "LoginResult(userId=" + userId +
				",userName=" + userName +
				",timestamp=" + timestamp +
				",token=" + token +
				")";
	}

}
