/*
 * Holds an account record with two credential sets: accessToken and accessSecret, or the _2 fields
 * with refresh token, start time and duration. Each constructor fills one set and leaves the other
 * at its defaults. Neither constructor sets id or weiboId, so callers assign those afterwards.
 */
package logic.model;

public class WeiboUser {
	public String id;
	public String userId;
	public String weiboId;
	public int type;
	public String username;
	public String passwd;
	
	public String accessToken;
	public String accessSecret;
	
	public String accessToken_2;
	public String refreshToken_2;
	public long tokenStartTime_2;
	public long tokenDuration_2;
	
	public WeiboUser() {
		
	}
	
	
	/**
	 * Copies each non-null string into a new String; null arguments leave the matching field null.
	 */
	public WeiboUser(String userId, int type, String username, String passwd,
			String accessToken, String accessSecret) {
		if (null != userId) {
			this.userId = new String(userId);
		}
		this.type = type;
		if (null != username) {
			this.username = new String(username);
		}
		if (null != passwd) {
			this.passwd = new String(passwd);
		}
		if (null != accessToken) {
			this.accessToken = new String(accessToken);
		}
		if (null != accessSecret) {
			this.accessSecret = new String(accessSecret);
		}
	}
	
	/**
	 * accessToken lands in accessToken_2, not in accessToken, and refreshToken in refreshToken_2.
	 */
	public WeiboUser(String userId, int type, String username, String passwd, 
			String accessToken, String refreshToken, long tokenStartTime, 
			long tokenDuration) {
		if (null != userId) {
			this.userId = new String(userId);
		}
		this.type = type;
		if (null != username) {
			this.username = new String(username);
		}
		if (null != passwd) {
			this.passwd = new String(passwd);
		}
		if (null != accessToken) {
			this.accessToken_2 = new String(accessToken);
		}
		if (null != refreshToken) {
			this.refreshToken_2 = new String(refreshToken);
		}
		this.tokenStartTime_2 = tokenStartTime;
		this.tokenDuration_2 = tokenDuration;
	}
	
}
