package com.cyvalio.sdk.entity;

/**
 * Real-name state of the logged-in account, as the SDK keeps it on the device.
 */
public class RealNameInfo {
	public String userId;
	public String realName;
	public String idCardNumber;
	/**
	 * :实名状态，空串为未实名
	 */
	public String realNameState;

	public RealNameInfo(String userId, String realName, String idCardNumber, String realNameState) {
		this.userId = userId;
		this.realName = realName;
		this.idCardNumber = idCardNumber;
		this.realNameState = realNameState;
	}

	@Override
	public String toString() {
		return "RealNameInfo(userId=" + userId +
				",realName=" + realName +
				",idCardNumber=" + idCardNumber +
				",realNameState=" + realNameState +
				")";
	}

}
