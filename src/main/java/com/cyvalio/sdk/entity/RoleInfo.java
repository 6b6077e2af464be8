package com.cyvalio.sdk.entity;

import java.io.Serializable;

/**
 * The game's role, passed in with pay and with each role report (createrole, enterServer,
 * levelup). Serializable because it travels to PayActivity in the intent.
 */
public class RoleInfo implements Serializable {
	private static final long serialVersionUID = 3527341805413027462L;
	/**
	 * :区服ID
	 */
	private String serverID;
	/**
	 * :区服名称
	 */
	private String serverName;
	/**
	 * :角色名
	 */
	private String gameRoleName;
	/**
	 * :角色ID
	 */
	private String gameRoleID;
	/**
	 * :角色等级
	 */
	private String gameRoleLevel;
	/**
	 * :VIP等级
	 */
	private String vipLevel;
	/**
	 * :战力，游戏不传时为空串
	 */
	private String rolePower = "";

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public String getGameRoleName() {
		return gameRoleName;
	}

	public String getGameRoleID() {
		return gameRoleID;
	}

	public String getGameRoleLevel() {
		return gameRoleLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getRolePower() {
		return rolePower;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setGameRoleName(String gameRoleName) {
		this.gameRoleName = gameRoleName;
	}

	public void setGameRoleID(String gameRoleID) {
		this.gameRoleID = gameRoleID;
	}

	public void setGameRoleLevel(String gameRoleLevel) {
		this.gameRoleLevel = gameRoleLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setRolePower(String rolePower) {
		this.rolePower = rolePower;
	}

}
