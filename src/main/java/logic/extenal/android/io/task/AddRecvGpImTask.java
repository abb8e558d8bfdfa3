/*
 * Saves one pushed group message for the currently signed-in account, unless its group is unknown
 * or the message was already stored. There are two storage paths. When the command has a
 * contentList, each item becomes its own history row, with the item's file name as content and the
 * item's receive id. Otherwise one row is saved with the command's message id and an
 * attachment-derived label, and a download is started if the attachment has a URL and a file name.
 * A result bundle is committed only on these saving paths; for an unknown group or a duplicate,
 * the command is disposed and nothing is committed.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.MessageID;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Cluster_Dao;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_RecvGpIm;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 群接受信息
 */
public class AddRecvGpImTask extends Task {
	public static final int SerialNum = -65543;		// 操作编号

	private Cluster_Dao cluster_Dao;
	private Cluster_Group_Dao cluster_Group_Dao;
	private Message_History_Dao message_History_Dao;
	private ECP_RecvGpIm cmd;
	protected KernelService bService;

	public AddRecvGpImTask(KernelService service, ECP_RecvGpIm cmd) {
		super(SerialNum);
		this.bService = service;
		this.cmd = cmd;
		cluster_Dao = new Cluster_Dao(service);
		cluster_Group_Dao = new Cluster_Group_Dao(service);
		message_History_Dao = new Message_History_Dao(service);
	}

	@Override
	public void initTask() {
		this.isBloker = true;// 执行时阻塞
		super.initTask();
	}

	public class AddRecvGpImResult extends AbstractLogicData {
		public static final int SerialNum = 65543;
		public Bundle bundle;

		public AddRecvGpImResult(Bundle b) {
			this.bundle = b;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			bundle.clear();
			bundle = null;
			super.dispose();
		}
	}

	@Override
	public void run() throws Exception {
		// The owner comes from the shared signed-in user, not from the command.
		String user_id = SharedStatic.user.getString("account");

		String recv_msgid = cmd.msg_id;
		String groupId = cmd.groupid;// 群ID
		String account = cmd.senderid;// 群成员ID
		String nickName = cmd.strNickName;// 群成员名称
		String strDspCont = cmd.content;// 消息正文
		// Stays true unless the group is CLOSE, in which case new rows are stored as read.
		boolean fuseNum=true;//当次消息是否计入未读个数
		int message_id = 0;
		ClusterGroupInfo clusterGroupInfo = cluster_Group_Dao.getCluster_Group(
				user_id,groupId);
		
		if (clusterGroupInfo != null) {
			if(clusterGroupInfo.group_status.equals(Cluster_GroupStatus_enum.CLOSE.getValue())){
				fuseNum=false;
			}
			String groupname = clusterGroupInfo.group_name;

			// A message counts as a duplicate if any stored incoming row matches the user, the
			// sender and the message id; in that case the command is disposed and no result is
			// committed.
			if(message_History_Dao.isMessage_History_HasForIn(user_id,
					account,recv_msgid)>0){
				
				ECPLog.d("dddd","--------------信息重复下推----------------");
				cmd.dispose();
			}else{
				// Example: nickname "2002" equal to sender "2002" triggers the member-name lookup,
				// and if that is also empty the nickname stays "2002".
				if (Util.isEmpty(nickName)
						|| Util.NullToString(nickName).equals(account)) {
					// 称呼为空或等于账号时按群成员名称加载，仍为空则使用账号
					nickName = cluster_Dao.getCluster_name(user_id,groupId,account);
					if (Util.isEmpty(nickName)) {
						nickName = account;
					}
				}
				// In the list path, rows get no attachment and no download is started; afterwards
				// strDspCont holds the last item's file name and message_id holds the id of the
				// last row that saved successfully.
				if(cmd.contentList != null){
					ArrayList<MsgAttachment> mContentList = cmd.contentList;
					for(MsgAttachment item: mContentList ){
						strDspCont = item.fileName ;
						Message_History message_History_item = new Message_History();
						message_History_item.user_id=user_id;// 使用者工号
						// Each item supplies its own receive id, so the rows of one command do not
						// share cmd.msg_id.
						message_History_item.msg_recv_id=item.msg_recv_id;// 自定义消息ID
						message_History_item.source_id=groupId;//接收群ID
						message_History_item.source_name=groupname;//接收群名称
						message_History_item.direction=Msg_direction_enum.I.getValue();// 收到的消息
						if (clusterGroupInfo.group_type.equals(Cluster_GroupType_enum.PERSON.getValue())) {// 私有群
							message_History_item.type=Msg_type_enum.gpim.getValue();// 信息类型群消息
						} else {
							message_History_item.type=Msg_type_enum.tgpim.getValue();// 信息类型公共群消息
						}
						
						message_History_item.dest_id=account;// 目标账号
						message_History_item.dest_name=nickName;// 目标称呼
						message_History_item.content=item.fileName;// 显示文本
						if(fuseNum){//当次消息是否计入未读个数
							message_History_item.status=Msg_status_enum.unreaded.getValue();// 未读
						}else{
							message_History_item.status=Msg_status_enum.readed.getValue();// 已读
						}
						message_History_item.created_time=cmd.sendTime;
						// The offline flag only causes a console print; the row is built the same
						// way either way.
						if(cmd.isOfflineMsg){
							System.out.println("离线信息!");
						}
						MessageID msg_re = message_History_Dao.doAddMessage_History(message_History_item);
							if(msg_re!=null){
								message_id = msg_re.id;
							}
					}
					
				}else{
					// 存放至数据库
					Message_History message_History_item= new Message_History();
								
					// The attachment is kept on the row so the download step below can read its
					// URL and name.
					if(cmd.mAttach != null){
						message_History_item.attachment = cmd.mAttach;
						// Image gives the picture label, audio the voice label, exactly music/love
						// the music-share label, and anything else the voice label; mimeType must
						// be non-null.
						if (cmd.mAttach.mimeType.startsWith("image")) {
							strDspCont = "图片";
						} else if (cmd.mAttach.mimeType
								.startsWith("audio")) {
							strDspCont = "语音消息";
						} else if (cmd.mAttach.mimeType.equals("music/love")) {
							strDspCont = "来自爱音乐分享";
						} else {
							strDspCont = "语音消息";
						}
					}
					if(cmd.isOfflineMsg){
						System.out.println("离线信息!");
					}
					message_History_item.user_id=user_id;// 使用者
					message_History_item.msg_recv_id=cmd.msg_id;// 自定义消息ID
					message_History_item.source_id=groupId;//接收群ID
					message_History_item.source_name=groupname;//接收群名称
					message_History_item.direction=Msg_direction_enum.I.getValue();// 收到的消息
					if (clusterGroupInfo.group_type.equals(Cluster_GroupType_enum.PERSON.getValue())) {// 私有群
						message_History_item.type=Msg_type_enum.gpim.getValue();// 信息类型群消息
					} else {
						message_History_item.type=Msg_type_enum.tgpim.getValue();// 信息类型公共群消息
					}
					
					message_History_item.dest_id=account;// 目标账号
					message_History_item.dest_name=nickName;// 目标称呼
					message_History_item.content=strDspCont;// 显示文本
					if(fuseNum){//当次消息是否计入未读个数
						message_History_item.status=Msg_status_enum.unreaded.getValue();// 未读
					}else{
						message_History_item.status=Msg_status_enum.readed.getValue();// 已读
					}
					message_History_item.created_time=cmd.sendTime;
					// If the save returns null, message_id stays 0; the download below still uses
					// that 0, and the result reports ok as false.
					MessageID msg_re = message_History_Dao.doAddMessage_History(message_History_item);
						if(msg_re!=null){
							message_id = msg_re.id;
						}
					
					if (message_History_item.attachment != null
							&& Util
									.isNotEmpty(message_History_item.attachment.fileUrl)
							&& Util
									.isNotEmpty(message_History_item.attachment.fileName)) {
						// 调度下载服务
						Bundle bundle = new Bundle();
						bundle.putInt("message_id", message_id);
						bundle.putString("file_url", message_History_item.attachment.fileUrl);
						bundle.putString("filename", message_History_item.attachment.fileName);
						bundle.putString("memiType",message_History_item.attachment.mimeType);
						bService.httpDownloadAction.start(bundle);
					}
				}
				
				// The command is disposed only after all of its fields have been copied into
				// locals and rows.
				cmd.dispose();
				Bundle b = new Bundle();
				// For example, a saved row with id 57 gives ok true, while a failed save gives id
				// 0 and ok false; the result is committed in both cases.
				b.putBoolean("ok", message_id>0);
				b.putInt("message_id", message_id);
				b.putString("groupId", groupId);
				b.putString("gname", groupname);
				b.putString("account", account);
				b.putString("nickName", nickName);
				b.putString("content", strDspCont);
				// 完成后执行
				commitResult(new AddRecvGpImResult(b), CommitAction.WAKE_UP);
			}
		} else {
			// When the group is unknown, the message is dropped without saving and without a
			// result.
			cmd.dispose();
		}
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	
}
