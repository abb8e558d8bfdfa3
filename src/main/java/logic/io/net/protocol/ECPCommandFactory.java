/*
 * Turns one incoming ECP XML message into an ECPCommand object. makeCommand reads the root element
 * to tell replies, events and other messages apart. It then builds an ECPCommandType constant name
 * from the cmd or type attribute and picks the concrete class by that constant's ordinal in a
 * switch. The chosen command gets its reply flag, sequence id and listener serial, and decodes the
 * whole XML body itself. bindCommandHandler records a handler's bind serial under an ordinal, so a
 * command created before its ordinal is bound carries serial 0.
 */
package logic.io.net.protocol;

import android.util.SparseIntArray;

import com.norsavik.base.core.task.infc.ITaskListener;

import logic.io.net.protocol.cmd.ECP_AccountSubquery;
import logic.io.net.protocol.cmd.ECP_ActivityStatus;
import logic.io.net.protocol.cmd.ECP_AddGmmber;
import logic.io.net.protocol.cmd.ECP_AddIntoGm;
import logic.io.net.protocol.cmd.ECP_AddRoster;
import logic.io.net.protocol.cmd.ECP_Alloc;
import logic.io.net.protocol.cmd.ECP_Allocs;
import logic.io.net.protocol.cmd.ECP_AnsAddGm;
import logic.io.net.protocol.cmd.ECP_AnsAddGmmber;
import logic.io.net.protocol.cmd.ECP_AutoUpdateNotify;
import logic.io.net.protocol.cmd.ECP_Bind;
import logic.io.net.protocol.cmd.ECP_Buildrelation;
import logic.io.net.protocol.cmd.ECP_BusinessActivate;
import logic.io.net.protocol.cmd.ECP_BusinessActive;
import logic.io.net.protocol.cmd.ECP_BusinessStatus;
import logic.io.net.protocol.cmd.ECP_CTC;
import logic.io.net.protocol.cmd.ECP_CTCCtrl;
import logic.io.net.protocol.cmd.ECP_CTD;
import logic.io.net.protocol.cmd.ECP_ChangEps;
import logic.io.net.protocol.cmd.ECP_CreatGm;
import logic.io.net.protocol.cmd.ECP_CreatGroup;
import logic.io.net.protocol.cmd.ECP_CreateUser;
import logic.io.net.protocol.cmd.ECP_DelGm;
import logic.io.net.protocol.cmd.ECP_DelGmMber;
import logic.io.net.protocol.cmd.ECP_DelGmMberEvent;
import logic.io.net.protocol.cmd.ECP_DelRoster;
import logic.io.net.protocol.cmd.ECP_DlRoster;
import logic.io.net.protocol.cmd.ECP_DlRosterInfo;
import logic.io.net.protocol.cmd.ECP_Dladdresslist;
import logic.io.net.protocol.cmd.ECP_EABSearch;
import logic.io.net.protocol.cmd.ECP_EBAContactGet;
import logic.io.net.protocol.cmd.ECP_EBAContactUpdate;
import logic.io.net.protocol.cmd.ECP_EBAContactsGet;
import logic.io.net.protocol.cmd.ECP_EBAGet;
import logic.io.net.protocol.cmd.ECP_EBAOrgDelete;
import logic.io.net.protocol.cmd.ECP_EBAOrgGet;
import logic.io.net.protocol.cmd.ECP_EBAOrgInsert;
import logic.io.net.protocol.cmd.ECP_EBAOrgUpdate;
import logic.io.net.protocol.cmd.ECP_EventLogin;
import logic.io.net.protocol.cmd.ECP_FindFriends;
import logic.io.net.protocol.cmd.ECP_FindPasswd;
import logic.io.net.protocol.cmd.ECP_GMsgSwitch;
import logic.io.net.protocol.cmd.ECP_GetAdvertise;
import logic.io.net.protocol.cmd.ECP_GetMixGroup;
import logic.io.net.protocol.cmd.ECP_GetSMS;
import logic.io.net.protocol.cmd.ECP_GetUserPhoto;
import logic.io.net.protocol.cmd.ECP_Get_CompanyId;
import logic.io.net.protocol.cmd.ECP_Get_Config;
import logic.io.net.protocol.cmd.ECP_Get_HCode;
import logic.io.net.protocol.cmd.ECP_GmInviteNotify;
import logic.io.net.protocol.cmd.ECP_GmInvited;
import logic.io.net.protocol.cmd.ECP_GmJoin;
import logic.io.net.protocol.cmd.ECP_GmJoinNotify;
import logic.io.net.protocol.cmd.ECP_GmNewRosterInto;
import logic.io.net.protocol.cmd.ECP_GroupInfo;
import logic.io.net.protocol.cmd.ECP_GroupSubScript;
import logic.io.net.protocol.cmd.ECP_ISECP;
import logic.io.net.protocol.cmd.ECP_Login;
import logic.io.net.protocol.cmd.ECP_LoginNotify;
import logic.io.net.protocol.cmd.ECP_Logout;
import logic.io.net.protocol.cmd.ECP_ModDisname;
import logic.io.net.protocol.cmd.ECP_ModGm;
import logic.io.net.protocol.cmd.ECP_ModGmEvent;
import logic.io.net.protocol.cmd.ECP_ModGroup;
import logic.io.net.protocol.cmd.ECP_ModifyPasswd;
import logic.io.net.protocol.cmd.ECP_ModifyUser;
import logic.io.net.protocol.cmd.ECP_MoveRoster;
import logic.io.net.protocol.cmd.ECP_MyInfo;
import logic.io.net.protocol.cmd.ECP_PabAdd;
import logic.io.net.protocol.cmd.ECP_PabAddrsupload;
import logic.io.net.protocol.cmd.ECP_PabDel;
import logic.io.net.protocol.cmd.ECP_PabEdit;
import logic.io.net.protocol.cmd.ECP_PabGet;
import logic.io.net.protocol.cmd.ECP_PabGroupAdd;
import logic.io.net.protocol.cmd.ECP_PabGroupDel;
import logic.io.net.protocol.cmd.ECP_PabGroupEdit;
import logic.io.net.protocol.cmd.ECP_PabMobileAdd;
import logic.io.net.protocol.cmd.ECP_PabMobileDel;
import logic.io.net.protocol.cmd.ECP_PabMobileEdit;
import logic.io.net.protocol.cmd.ECP_PabMobileGet;
import logic.io.net.protocol.cmd.ECP_PabMobileGroupAdd;
import logic.io.net.protocol.cmd.ECP_PabMobileGroupDel;
import logic.io.net.protocol.cmd.ECP_PabMobileGroupEdit;
import logic.io.net.protocol.cmd.ECP_PabMobileInsert;
import logic.io.net.protocol.cmd.ECP_PabMobileMovRelation;
import logic.io.net.protocol.cmd.ECP_PabMobileRelation;
import logic.io.net.protocol.cmd.ECP_PabMobileSynGet;
import logic.io.net.protocol.cmd.ECP_PabMovRelation;
import logic.io.net.protocol.cmd.ECP_PabSynGet;
import logic.io.net.protocol.cmd.ECP_Permissionquery;
import logic.io.net.protocol.cmd.ECP_PutUserPhoto;
import logic.io.net.protocol.cmd.ECP_QueryAccount;
import logic.io.net.protocol.cmd.ECP_QueryGmIm;
import logic.io.net.protocol.cmd.ECP_QueryGpMsgHistory;
import logic.io.net.protocol.cmd.ECP_QueryKey;
import logic.io.net.protocol.cmd.ECP_QuitGroup;
import logic.io.net.protocol.cmd.ECP_Recv;
import logic.io.net.protocol.cmd.ECP_RecvGpIm;
import logic.io.net.protocol.cmd.ECP_RecvGroupps;
import logic.io.net.protocol.cmd.ECP_RecvIM;
import logic.io.net.protocol.cmd.ECP_RecvInvite;
import logic.io.net.protocol.cmd.ECP_RecvPs;
import logic.io.net.protocol.cmd.ECP_RecvSms;
import logic.io.net.protocol.cmd.ECP_Recvar;
import logic.io.net.protocol.cmd.ECP_RosterInfo;
import logic.io.net.protocol.cmd.ECP_SMS;
import logic.io.net.protocol.cmd.ECP_SearchGm;
import logic.io.net.protocol.cmd.ECP_SearchRoster;
import logic.io.net.protocol.cmd.ECP_Send;
import logic.io.net.protocol.cmd.ECP_SendGpIm;
import logic.io.net.protocol.cmd.ECP_SendIM;
import logic.io.net.protocol.cmd.ECP_SendInvite;
import logic.io.net.protocol.cmd.ECP_SendNotify;
import logic.io.net.protocol.cmd.ECP_SendResponse;
import logic.io.net.protocol.cmd.ECP_SendSession;
import logic.io.net.protocol.cmd.ECP_SetConfig;
import logic.io.net.protocol.cmd.ECP_SetDisplayRule;
import logic.io.net.protocol.cmd.ECP_SetMixGroup;
import logic.io.net.protocol.cmd.ECP_Store;
import logic.io.net.protocol.cmd.ECP_SubScript;
import logic.io.net.protocol.cmd.ECP_UserInfo;
import logic.io.net.protocol.cmd.ECP_Wap;
import logic.io.net.protocol.cmd.ECP_WebSmsPush;
import logic.io.net.protocol.cmd.handler.ECP_Delpresrules;
import logic.io.socket.IECPCommandFactory;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.ECP_Hearbeat;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 协议命令创建工厂。<br/>
 * ECP 协议创建实体。
 */
public class ECPCommandFactory implements IECPCommandFactory
{
	/**
	 * Maps ECPCommandType ordinals to handler bind serials; SparseIntArray.get returns 0 for an
	 * ordinal that was never bound, which is the same value makeCommand falls back to.
	 */
	private SparseIntArray registerMap = new SparseIntArray();

	/**
	 * Returns null when the built type name has no matching enum constant or when its ordinal has
	 * no case in the switch; otherwise it returns a command that has already decoded the body. A
	 * null body fails, at the latest when startsWith is called on it.
	 */
	@Override
	public ECPCommand makeCommand(String xmlCmdBody) {
		ECPCommand cmd = null;
		// The raw body is logged before any parsing, so messages that later yield null still
		// appear in the log.
		ECPLog.d("packin", "[msg]:" + xmlCmdBody);
		//1.解析成有效的 命令 或者 事件。
		boolean isReply = true;
		String strCommand = "";
		String strType = "";
		// nTag is 1 only for events; its sole use is to select the enum-name prefix below.
		int nTag = 0;
		String seq="";

		// The id attribute is read for every message kind and later copied into the command's seq.
		seq=SimpleXmlHelper.getPropValue(xmlCmdBody, "id");
		
		// The message kind is chosen by the literal start of the body: a body with leading
		// whitespace or an XML declaration matches neither '<rsp' nor '<event' and takes the last
		// branch.
		if ( xmlCmdBody.startsWith("<rsp") ) {
			// 回复类型的消息
			strCommand = SimpleXmlHelper.getPropValue(xmlCmdBody, "cmd");
		}
		else if ( xmlCmdBody.startsWith("<event") ) {
			// Events name themselves in the type attribute rather than in cmd.
			strCommand = SimpleXmlHelper.getPropValue(xmlCmdBody, "type");
			// This is the only path that marks the command as not a reply.
			isReply = false;
			nTag = 1;
		}
		else {
			// Any other root element is handled like a reply: the name comes from cmd and isReply
			// stays true.
			strCommand = SimpleXmlHelper.getPropValue(xmlCmdBody, "cmd");
		}

		// Example: <event type="login" ...> gives ECP_EVENT_TYPE_LOGIN, and <rsp cmd="alloc" ...>
		// gives ECP_CMD_ALLOC; the attribute value is upper-cased so lowercase wire names can
		// match the constant names.
		strType = (nTag > 0 ? "ECP_EVENT_TYPE_": "ECP_CMD_") + strCommand.toUpperCase();
		// Enum.valueOf needs an exact constant name and throws IllegalArgumentException for an
		// unknown one. An unknown name makes this method return null.
		ECPCommandType eCmdType;
		try {
			eCmdType = ECPCommandType.valueOf(strType);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (null == eCmdType) {
			return null;
		}
		
		// SparseIntArray.get returns an int that defaults to 0, so regSerial is never null here
		// and an unbound ordinal gives bindSerial 0.
		Integer regSerial = registerMap.get(eCmdType.ordinal());
		int bindSerial=regSerial==null?0:regSerial;
		
		// 按命令类型在枚举中的序号创建实体
		switch(eCmdType.ordinal()) {
		// The case numbers are ECPCommandType ordinals, so they must follow the declaration order
		// of that enum; inserting or reordering constants there maps messages to different classes
		// with no error. The heartbeat comes from ECP_Hearbeat.getOne() instead of a constructor,
		// yet it still gets isReply, seq, decodec and the listener serial below.
		case 0: cmd = (ECP_Hearbeat.getOne()); break;
		case 1: cmd = (new ECP_Allocs());break;
		case 2: cmd = (new ECP_Login()); break;
		case 3: cmd = (new ECP_GetSMS()); break;
		case 4: cmd = (new ECP_UserInfo()); break;
		case 5: cmd = (new ECP_Permissionquery()); break;
		case 6: cmd = (new ECP_MyInfo()); break;
		case 7: cmd = (new ECP_LoginNotify()); break;
		case 8: cmd = (new ECP_SendIM()); break;
		case 9: cmd = (new ECP_RecvIM()); break;
		case 10: cmd = (new ECP_QueryKey()); break;
		case 11: cmd = (new ECP_CreateUser()); break;
		case 12: cmd = (new ECP_DlRoster()); break;
		case 13: cmd = (new ECP_Dladdresslist()); break;
		case 14: cmd = (new ECP_PabGet()); break;
		case 15: cmd = (new ECP_PabMobileGet()); break;
		case 16: cmd = (new ECP_PabSynGet()); break;
		case 17: cmd = (new ECP_PabMobileSynGet()); break;
		case 18: cmd = (new ECP_PabAdd()); break;
		case 19: cmd = (new ECP_PabMobileAdd()); break;
		case 20: cmd = (new ECP_PabEdit()); break;
		case 21: cmd = (new ECP_PabMobileEdit()); break;
		case 22: cmd = (new ECP_PabDel()); break;
		case 23: cmd = (new ECP_PabMobileDel()); break;
		case 24: cmd = (new ECP_PabGroupAdd()); break;
		case 25: cmd = (new ECP_PabMobileGroupAdd()); break;
		case 26: cmd = (new ECP_PabGroupEdit()); break;
		case 27: cmd = (new ECP_PabMobileGroupEdit()); break;
		case 28: cmd = (new ECP_PabGroupDel()); break;
		case 29: cmd = (new ECP_PabMobileGroupDel()); break;
		// Ordinal 30 builds the same class as ordinal 26, so both enum constants decode through
		// ECP_PabGroupEdit.
		case 30: cmd = (new ECP_PabGroupEdit()); break;
		case 31: cmd = (new ECP_PabMobileRelation()); break;
		case 32: cmd = (new ECP_PabMovRelation()); break;
		case 33: cmd = (new ECP_PabMobileMovRelation()); break;
		case 34: cmd = (new ECP_PabMobileInsert()); break;
		case 35: cmd = (new ECP_PabAddrsupload()); break;
		case 36: cmd = (new ECP_ModifyUser()); break;
		case 37: cmd = (new ECP_ModifyPasswd()); break;
		case 38: cmd = (new ECP_GetUserPhoto()); break;
		case 39: cmd = (new ECP_Recv()); break;
		case 40: cmd = (new ECP_PutUserPhoto()); break;
		case 41: cmd = (new ECP_SearchRoster()); break;
		case 42: cmd = (new ECP_QueryAccount()); break;
		case 43: cmd = (new ECP_Send()); break;
		case 44: cmd = (new ECP_AddRoster()); break;
		case 45: cmd = (new ECP_Recvar()); break;
		case 46: cmd = (new ECP_DelRoster()); break;
		case 47: cmd = (new ECP_ModDisname()); break;
		case 48: cmd = (new ECP_MoveRoster()); break;
		case 49: cmd = (new ECP_CreatGroup()); break;
		case 50: cmd = (new ECP_ModGroup()); break;
		// Ordinals 50 and 51 both build ECP_ModGroup, the same as the case above.
		case 51: cmd = (new ECP_ModGroup()); break;
		case 52: cmd = (new ECP_ChangEps()); break;
		case 53: cmd = (new ECP_RecvPs()); break;
		case 54: cmd = (new ECP_SubScript()); break;
		case 55: cmd = (new ECP_SendSession()); break;
		case 56: cmd = (new ECP_RecvInvite()); break;
		case 57: cmd = (new ECP_SendInvite()); break;
		case 58: cmd = (new ECP_SendResponse()); break;
		case 59: cmd = (new ECP_AccountSubquery()); break;
		case 60: cmd = (new ECP_BusinessStatus()); break;
		case 61: cmd = (new ECP_ActivityStatus()); break;
		case 62: cmd = (new ECP_BusinessActivate()); break;
		case 63: cmd = (new ECP_BusinessActive()); break;
		case 64: cmd = (new ECP_Buildrelation()); break;
		case 65: cmd = (new ECP_FindFriends()); break;
		case 66: cmd = (new ECP_WebSmsPush()); break;
		case 67: cmd = (new ECP_SetConfig()); break;
		case 68: cmd = (new ECP_Get_Config()); break;
		case 69: cmd = (new ECP_Get_CompanyId()); break;
		case 70: cmd = (new ECP_Get_HCode()); break;
		case 71: cmd = (new ECP_SetDisplayRule()); break;
		case 72: cmd = (new ECP_ISECP()); break;
		case 73: cmd = (new ECP_SetMixGroup()); break;
		case 74: cmd = (new ECP_GetMixGroup()); break;
		case 75: cmd = (new ECP_GetAdvertise()); break;
		// ECP_Delpresrules is imported from the cmd.handler subpackage, unlike the other command
		// classes built here.
		case 76: cmd = (new ECP_Delpresrules()); break;
		case 77: cmd = (new ECP_Store()); break;
		case 78: cmd = (new ECP_SendNotify()); break;
		case 79: cmd = (new ECP_GroupInfo()); break;
		case 80: cmd = (new ECP_GroupSubScript()); break;
		case 81: cmd = (new ECP_RecvGroupps()); break;
		case 82: cmd = (new ECP_QueryGmIm()); break;
		case 83: cmd = (new ECP_RecvGpIm()); break;
		case 84: cmd = (new ECP_SendGpIm()); break;
		case 85: cmd = (new ECP_CreatGm()); break;
		case 86: cmd = (new ECP_DelGm()); break;
		case 87: cmd = (new ECP_ModGm()); break;
		case 88: cmd = (new ECP_AddGmmber()); break;
		case 89: cmd = (new ECP_GmInvited()); break;
		case 90: cmd = (new ECP_AnsAddGmmber()); break;
		case 91: cmd = (new ECP_GmInviteNotify()); break;
		case 92: cmd = (new ECP_GmNewRosterInto()); break;
		case 93: cmd = (new ECP_DelGmMber()); break;
		case 94: cmd = (new ECP_DelGmMberEvent()); break;
		case 95: cmd = (new ECP_SearchGm()); break;
		case 96: cmd = (new ECP_AddIntoGm()); break;
		case 97: cmd = (new ECP_GmJoin()); break;
		case 98: cmd = (new ECP_AnsAddGm()); break;
		case 99: cmd = (new ECP_GmJoinNotify()); break;
		case 100: cmd = (new ECP_QueryGpMsgHistory()); break;
		case 101: cmd = (new ECP_FindPasswd()); break;
		case 102: cmd = (new ECP_Logout()); break;
		case 103: cmd = (new ECP_CTD()); break;
		case 104: cmd = (new ECP_SMS()); break;
		case 105: cmd = (new ECP_Bind()); break;
		case 106: cmd = (new ECP_CTC()); break;
		case 107: cmd = (new ECP_CTCCtrl()); break;
		case 108: cmd = (new ECP_EABSearch()); break;
		case 109: cmd = (new ECP_EBAGet()); break;
		case 110: cmd = (new ECP_EBAContactGet()); break;
		case 111: cmd = (new ECP_EBAContactUpdate()); break;
		case 112: cmd = (new ECP_EBAOrgGet()); break;
		case 113:  cmd = (new ECP_EBAOrgInsert()); break;
		case 114: cmd = (new ECP_EBAOrgUpdate()); break;
		case 115: cmd = (new ECP_EBAOrgDelete()); break;
		case 116: cmd = (new ECP_EBAContactsGet()); break;
		case 117: cmd = (new ECP_AutoUpdateNotify()); break;
		case 118: cmd = (new ECP_RecvSms()); break;
		case 119: cmd = (new ECP_RosterInfo()); break;
		case 120: cmd = (new ECP_GMsgSwitch()); break;
		case 121: cmd = (new ECP_QuitGroup()); break;
		case 122: cmd = (new ECP_EventLogin()); break;
		case 123: cmd = (new ECP_Wap()); break;
		// ECP_Alloc at ordinal 124 is a different class from ECP_Allocs at ordinal 1.
		case 124: cmd = (new ECP_Alloc()); break;
		case 125: cmd = (new ECP_DlRosterInfo()); break;
		case 126: cmd = (new ECP_ModGmEvent()); break;
	    // Ordinals with no case, including any above 126, leave cmd null, so nothing is decoded
	    // and the method returns null.
	    default: break;
		}
		
		// isReply and seq are assigned before decodec parses the body, so code in decodec that
		// reads them sees these values; the listener serial is attached only after decoding.
		if ( null != cmd ) {
			cmd.isReply = isReply;
			cmd.seq=seq;
			cmd.decodec(xmlCmdBody);
			cmd.setListenSerial(bindSerial);
		}

		// May be null for an unknown name or an unmapped ordinal, so callers must check before
		// use.
		return cmd;
	}

	@Override
	public void bindCommandHandler(int commandType, ITaskListener handler) {
		// makeCommand looks this map up by ECPCommandType ordinal, so commandType has to be that
		// ordinal for the serial to be found; binding the same ordinal again replaces the previous
		// serial.
		registerMap.put(commandType, handler.getBindSerial());
	}

}
