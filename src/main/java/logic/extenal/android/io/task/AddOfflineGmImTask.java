/*
 * Saves a batch of offline group messages, held in the query handler's list, into message history
 * for the account and group named in the input bundle, then commits a result. The run method looks
 * up the group record first. If it exists, each message in the list is given its owner, group id
 * and name, incoming direction, private or public type, a fallback nickname, a display text and a
 * read status, and is then saved. Each saved message with an attachment URL and file name also
 * gets a download started through the service. The dispose method empties that same handler list,
 * so the batch has to be present while run executes.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.MessageID;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Cluster_Dao;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_QueryGmIm;
import logic.io.net.protocol.cmd.handler.QuerygmimHandler;
import logic.io.socket.protocol.util.IDGenerater;
import logic.util.Util;

public class AddOfflineGmImTask extends Task {
	/**
	 * Passed to super and returned by getSerialNum; the result class uses the positive
	 * counterpart.
	 */
	public static final int SerialNum = -65584;		

	private Cluster_Dao cluster_Dao;
	private Cluster_Group_Dao cluster_Group_Dao;
	private Message_History_Dao message_History_Dao;
	private Bundle b;
	private QuerygmimHandler querygmimHandler;
	private KernelService bService;
	public AddOfflineGmImTask(KernelService service,Bundle b, ECP_QueryGmIm cmd) {
		super(SerialNum);
		this.b = b;
		this.bService = service;
		cluster_Dao = new Cluster_Dao(service);
		cluster_Group_Dao = new Cluster_Group_Dao(service);
		message_History_Dao = new Message_History_Dao(service);
		// Only the handler is kept from the command; its historyArrayList is the batch that run
		// walks and dispose clears.
		this.querygmimHandler=cmd.mQuerygmimHandler;
	}

	@Override
	public void dispose() {
		// The list belongs to the command's handler, so clearing it here empties the batch for
		// anyone else still holding that handler.
		querygmimHandler.historyArrayList.clear();
		super.dispose();
	}

	@Override
	public void run() throws Exception {
		int message_id_result = 0;
		String message_id_result_s = null;
		String user_id = b.getString("account");
		String group_id = b.getString("groupId");
		String account=null;
		String nickName=null;
		String strGname=group_id;
		String strDspCont=null;
		// Stays true unless the group is CLOSE, in which case every message in the batch is stored
		// as read instead of unread.
		boolean fuseNum=true;//当次消息是否计入未读个数
		// If no group record is found, the loop is skipped and nothing is saved, so the untouched
		// input bundle is what gets committed.
		ClusterGroupInfo clusterGroupInfo = cluster_Group_Dao.getCluster_Group(user_id,group_id);
			if (clusterGroupInfo != null) {
				if(clusterGroupInfo.group_status.equals(Cluster_GroupStatus_enum.CLOSE.getValue())){
					fuseNum=false;
				}
				strGname = clusterGroupInfo.group_name;
			// The account, nickName and strDspCont variables are overwritten on each pass, so
			// after the loop they hold the last message's values, and those feed the result
			// bundle.
			for(Message_History message_History_item:querygmimHandler.historyArrayList){
				account=message_History_item.dest_id;
				strDspCont=message_History_item.content;
				nickName=message_History_item.dest_name;
				
				// Example: dest_name "1001" equal to dest_id "1001" triggers the member-name
				// lookup, and if that is empty too the nickname becomes "1001".
				if (Util.isEmpty(nickName)
						|| Util.NullToString(nickName).equals(account)) {
					// 称呼为空或等于账号时按群成员名称加载，仍为空则使用账号
					nickName = cluster_Dao.getCluster_name(user_id,group_id,account);
					if (Util.isEmpty(nickName)) {
						nickName = account;
					}
				}
				if (message_History_item.attachment != null) {
					if (message_History_item.attachment.mimeType.startsWith("image")) {
						strDspCont = "图片";
					} else if (message_History_item.attachment.mimeType.startsWith("audio")) {
						strDspCont = "语音消息";
					} else if (message_History_item.attachment.mimeType.equals("music/love")) {
						strDspCont = "来自爱音乐分享";
					} else {
						strDspCont = "语音消息";
					}
				}
				
				message_History_item.user_id=user_id;// 使用者工号
				// A receive id already on the message is kept; a UUID is generated only when it is
				// empty.
				if(Util.isEmpty(message_History_item.msg_recv_id)){
					message_History_item.msg_recv_id=IDGenerater.getUUID();// 自定义消息ID
				}
				message_History_item.source_id=group_id;//接收群ID
				message_History_item.source_name=strGname;//接收群名称
				message_History_item.direction=Msg_direction_enum.I.getValue();// 收到的消息
				// PERSON groups get the gpim type; every other group type gets tgpim.
				if (clusterGroupInfo.group_type.equals(Cluster_GroupType_enum.PERSON.getValue())) {// 私有群
					message_History_item.type=Msg_type_enum.gpim.getValue();// 信息类型群消息
				} else {
					message_History_item.type=Msg_type_enum.tgpim.getValue();// 信息类型公共群消息
				}
				message_History_item.dest_name=nickName;// 目标称呼
				// The stored content is replaced by the display text, so attachment messages keep
				// the label rather than their original content.
				message_History_item.content=strDspCont;// 显示文本
				if(fuseNum){//当次消息是否计入未读个数
					message_History_item.status=Msg_status_enum.unreaded.getValue();// 未读
				}else{
					message_History_item.status=Msg_status_enum.readed.getValue();// 已读
				}
		
				// A null result means the row was not saved, so that item neither updates the
				// result ids nor starts a download.
				MessageID result_msg = message_History_Dao.doAddMessage_History(message_History_item);
				if(result_msg!=null){
					message_id_result = result_msg.id;
					message_id_result_s = result_msg.msg_recv_id;
					// A download starts only when the attachment has both a URL and a file name;
					// the new row id goes with it so the download can be matched to the row.
					if(message_History_item.attachment != null && Util.isNotEmpty(message_History_item.attachment.fileUrl) && Util.isNotEmpty(message_History_item.attachment.fileName)){
						// 调度下载服务
					Bundle bundle = new Bundle();
					bundle.putInt("message_id", message_id_result);
					bundle.putString("file_url", message_History_item.attachment.fileUrl);
					bundle.putString("filename", message_History_item.attachment.fileName);
					bundle.putString("memiType", message_History_item.attachment.mimeType);
					bService.httpDownloadAction.start(bundle);
					}
				}
				
			}
			}
			// The ids come from the last successful save, so an empty batch or a batch where every
			// save failed leaves the original input bundle in place, with no "ok" key.
			if (message_id_result > 0) {
				// Replaces the input bundle in the field, so the commit below sends this result.
				b = new Bundle();
				b.putBoolean("ok", true);
				b.putInt("message_id", message_id_result);
				b.putString("recv_msgid", message_id_result_s);
				b.putString("groupId", group_id);
				b.putString("gname", strGname);
				b.putString("account", account);
				b.putString("nickName", nickName);
				b.putString("content", strDspCont);
			}	
		
		// 完成上推信息处理动作！
		commitResult(new AddOfflineGmImResult(b), CommitAction.WAKE_UP);
	}
	@Override
	public int getSerialNum() {

		return SerialNum;
	}


	/**
	 * This is a non-static inner class, so each result keeps a reference to the task that created
	 * it.
	 */
	public class AddOfflineGmImResult extends AbstractLogicData{
		public static final int SerialNum = 65584;
		public Bundle bundle;
		public AddOfflineGmImResult(Bundle b){
			this.bundle = b;
		}
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
