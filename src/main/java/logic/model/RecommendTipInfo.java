/*
 * Holds one tip record: owner userId, num, tip text, message id and creation time.
 */
package logic.model;

import java.util.Date;

public class RecommendTipInfo {
	public static final String HAVE_RECOMMEND_ID = "0";

	public int id;
	public String userId; //userId==null时，代表默认管家
	public String num; 
	public String tip;
	public String msgId;
	public Date createTime;
	
	public RecommendTipInfo() {

	}

	/**
	 * Copies createTime into a new Date so later changes to the caller's Date don't alter this
	 * record; null arguments leave fields null, and id stays 0.
	 */
	public RecommendTipInfo(String userId, String num, String tip, String msgId,
			Date createTime) {
		if (null != userId) {
			this.userId = new String(userId);
		}
		if (null != num) {
			this.num = new String(num);
		}
		if (null != tip) {
			this.tip = new String(tip);
		}
		if (null != msgId) {
			this.msgId = new String(msgId);
		}
		if(null != createTime) {
			this.createTime = new Date(createTime.getTime());
		}
	}
}
