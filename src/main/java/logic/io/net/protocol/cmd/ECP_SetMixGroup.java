/*
 * Builds requests that change a user's mixed groups, command 73, and parses the result. Each
 * constructor copies its lists into new ones and sets mType to one of seven operations: create a
 * group, delete groups, rename, add members, remove members, move one contact between groups, or
 * create several groups at once. encodec writes a groups element tagged with the old etag and
 * fills it according to mType. decodec stores the new etag and the echoed action id, and on
 * failure the error codes.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.bean.CircleContact;
import logic.extenal.android.bean.Contact;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/********************************************
 * 
 * 设置用户混合组开放接口
 * 
 *
 */
public class ECP_SetMixGroup extends ECPCommand {

	public final static int cmd = 73;

	/**
	 * These are the values of mType, and encodec's switch has a case for each. The no-argument
	 * constructor leaves mType at 0, which selects create.
	 */
	private final static int TYPE_CREATE_GROUP = 0;// 创建用户混合组
	private final static int TYPE_DELETE_GROUP = 1;// 删除用户混合组
	private final static int TYPE_CHANGE_NAME = 2;// 修改用户混合组
	private final static int TYPE_ADD_MEMBERS = 3;// 修改用户混合组成员
	private final static int TYPE_DEL_MEMBERS = 4;// 修改用户混合组成员
	private final static int TYPE_CHANGE_GROUPS = 5;// 修改用户所在的群
	private final static int TYPE_BAT_CREATE = 6;// 批量创建

	public String account;
	/**
	 * Caller-supplied action id. encodec sends it as seq, and decodec overwrites it with the
	 * reply's id attribute so that a reply can be matched to its action.
	 */
	public int actionCMD = 0;
	/**
	 * Holds the reply's code attribute shifted by 10000; see decodec.
	 */
	public int mErrorCode;
	public String mExcode;
	/**
	 * mEtag receives the etag from a successful reply, while mETag holds the old etag sent in the
	 * request; the two names differ only by case.
	 */
	public String mEtag;
	
	private ArrayList<CircleContact> mUserList;
	private ArrayList<String> mDelList;
	public String mGroupId;
	public String mGroupName;
	public String mETag;
	public int mType;

	private ArrayList<String> mGroupIdList;
	private ArrayList<String> mGroupNameList;
	/**
	 * Used by batch create: maps a group id to that group's members, looked up while encoding.
	 */
	private Map<String, ArrayList<Contact>> mUserListMap;

	private Contact mCircleContact;
	private ArrayList<String> mAddList;

	public ECP_SetMixGroup() {

	}

	/*************** 创建用户混合组****************/

	public ECP_SetMixGroup(String account, String etag, String groupId,
			String groupName, ArrayList<CircleContact> userList, int actionId) {

		this.actionCMD = actionId;
		mType = TYPE_CREATE_GROUP;
		mETag = etag;
		mGroupId = groupId;
		mGroupName = groupName;
		if (userList != null) {
			// The list is copied, so later changes to the caller's list do not change the request;
			// a null list leaves mUserList null and the group is sent without members.
			mUserList = new ArrayList<CircleContact>();
			mUserList.addAll(userList);
		}
		
	}

	/*************** 删除用户混合组****************/

	public ECP_SetMixGroup(String account,String etag, ArrayList<String> groupList,
			int actionId) {

		this.actionCMD = actionId;
		mType = TYPE_DELETE_GROUP;
		mETag = etag;
		if (groupList != null) {
			mDelList = new ArrayList<String>();
			mDelList.addAll(groupList);
		}
	}

	/*************** 修改用户混合组****************/

	public ECP_SetMixGroup(String account,String etag, String groupId,
			String groupName, int actionId) {

		this.actionCMD = actionId;
		mType = TYPE_CHANGE_NAME;
		mETag = etag;
		mGroupId = groupId;
		mGroupName = groupName;

	}

	/**************** 修改用户混合组成员,新增 **************/
	public ECP_SetMixGroup(String account,String etag,
			ArrayList<CircleContact> userList, String groupId,
			String groupName, int actionId) {

		this.actionCMD = actionId;
		mType = TYPE_ADD_MEMBERS;
		mETag = etag;
		mGroupId = groupId;
		mGroupName = groupName;
		
		if (userList != null) {
			mUserList = new ArrayList<CircleContact>();
			mUserList.addAll(userList);
		}

	}

	/**************** 修改用户混合组成员,删除 **************/
	public ECP_SetMixGroup(String account,String etag, String groupId,
			ArrayList<CircleContact> userList, String groupName, int actionId) {

		this.actionCMD = actionId;
		mType = TYPE_DEL_MEMBERS;
		mETag = etag;
		mGroupId = groupId;
		mGroupName = groupName;
		
		if (userList != null) {
			mUserList = new ArrayList<CircleContact>();
			mUserList.addAll(userList);
		}
	}

	/************  修改用户所在的群 **************/
	public ECP_SetMixGroup(String account,String etag, Contact member,
			ArrayList<String> delList, ArrayList<String> addList, int actionId) {

		// In a move, every id in delList gets a removal of the member and every id in addList gets
		// an addition.
		this.actionCMD = actionId;
		mType = TYPE_CHANGE_GROUPS;
		mETag = etag;
		mCircleContact = member;
		if (delList != null) {
			mDelList = new ArrayList<String>();
			mDelList.addAll(delList);
		}
		
		if (addList != null) {
			mAddList = new ArrayList<String>();
			mAddList.addAll(addList);
		}
		mCircleContact = member;
	}

	/************* 批量创建混合组  *************/
	public ECP_SetMixGroup(String account, String etag,
			ArrayList<String> groupIdList, // 混合组id
			ArrayList<String> groupNameList, // 混合组名称
			Map<String, ArrayList<Contact>> userListMap, // 每一个混合组id对应的 群成员信息
			int actionId) {

		this.actionCMD = actionId;
		mType = TYPE_BAT_CREATE;
		mETag = etag;

		if (groupIdList != null) {
			mGroupIdList = new ArrayList<String>();
			mGroupIdList.addAll(groupIdList);
		}

		if (groupNameList != null) {
			mGroupNameList = new ArrayList<String>();
			mGroupNameList.addAll(groupNameList);
		}

		if (userListMap != null) {
			mUserListMap = new HashMap<String, ArrayList<Contact>>();
			mUserListMap.putAll(userListMap);
		}
		
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String recvStr) {
		ECPLog.zcc_d("ECP_SetMixGroup---------------------------------");
		// On success the etag and id attributes are read. The id must be numeric in both branches,
		// because parseInt throws NumberFormatException otherwise.
		if (SimpleXmlHelper.getPropValue(recvStr, "result").equals(
				"ok")) {
			ok = true;
			mEtag = SimpleXmlHelper.getPropValue(recvStr, "etag");
			actionCMD = Integer.parseInt(SimpleXmlHelper.getPropValue(recvStr, "id"));
			ECPLog.zcc_d("ECP_SetMixGroup==================================");
		} else {
			actionCMD = Integer.parseInt(SimpleXmlHelper.getPropValue(recvStr, "id"));
			code = SimpleXmlHelper.getTagValue(recvStr, "code");
			mExcode = SimpleXmlHelper.getPropValue(recvStr, "excode");
			// The code attribute is offset by 10000, so code "3" becomes mErrorCode 10003; the
			// code field instead keeps the text of the code tag.
			mErrorCode = Integer.valueOf(SimpleXmlHelper.getPropValue(recvStr, "code")) + 10000;
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		// seq carries the caller's action id rather than a fixed enum value.
		seq = String.valueOf(actionCMD);
		typeValue = ECPCommandType.ECP_CMD_SET_MIX_GROUP.getValue();

		// When no etag is known, "0" is sent as old_etag.
		if (mETag == null) {
			mETag = "0";
		}

		// This local builder shadows the inherited sb, so the body is built here and the inherited
		// buffer is only cleared above.
		StringBuilder sb = new StringBuilder();
		
		sb.append("<groups xmlns=\"ecp:mix_group\" old_etag=\"" + mETag + "\">");

		// The group id and name are escaped once and shared by the single-group cases below.
		String groupIdAttr = escapeXml(mGroupId);
		String groupNameAttr = escapeXml(mGroupName);

		switch (mType) {
		case TYPE_CREATE_GROUP:

			/* 混合组id | 混合组名称 */
			sb.append("<group id=\"" + groupIdAttr + "\" name=\"" + groupNameAttr + "\">");

			// 群成员信息
			if (mUserList != null) {
				// Each member becomes a user element with its contactType and contactRef.
				for (CircleContact item : mUserList) {
					sb.append("<user type=\"" + item.contactType + "\" id=\""
							+ item.contactRef + "\" />");
				}
			}

			sb.append("</group>");
			break;
		case TYPE_DELETE_GROUP:

			if (mDelList != null) {
				for (String item : mDelList) {
					// Every id in the delete list becomes its own group element marked opr="del".
					sb.append("<group id=\"" + escapeXml(item) + "\" opr=\"del\" />");
				}
			}
			break;

		case TYPE_CHANGE_NAME:

			/* 混合组id | 混合组名称 */
			sb.append("<group id=\"" + groupIdAttr + "\" name=\"" + groupNameAttr + "\" />");

			break;

		case TYPE_ADD_MEMBERS:

		/* 混合组id | 混合组名称 */
			sb.append("<group id=\"" + groupIdAttr + "\" name=\"" + groupNameAttr + "\">");

			// 群成员信息
			if (mUserList != null) {
				for (CircleContact item : mUserList) {
					sb.append("<user type=\"" + item.contactType + "\" id=\""
							+ item.contactRef + "\" />");
				}
			}

			sb.append("</group>");
			break;

		case TYPE_DEL_MEMBERS:

			/* 混合组id | 混合组名称 */
			sb.append("<group id=\"" + groupIdAttr + "\" name=\"" + groupNameAttr + "\">");

			// 群成员信息
			if (mUserList != null) {
				for (CircleContact item : mUserList) {
					// Same shape as adding members, but each user carries opr="del".
					sb.append("<user type=\"" + item.contactType + "\" id=\""
							+ item.contactRef + "\" opr=\"del\" />");
				}
			}

			sb.append("</group>");
			break;

		case TYPE_CHANGE_GROUPS:

			// 每次更改所在的群，同时包含删除和添加
			// 先删除
			if (mDelList != null) {
				// Removals are written before additions. For delList [a] and addList [b], the
				// output is group a with the contact marked del, then group b with the contact
				// added. mCircleContact must be set, since its type and ecp_account are read for
				// every entry.
				for (String item : mDelList) {
					sb.append("<group id=\"" + item + "\">");
					sb.append("<user type=\"" + mCircleContact.type.getValue() + "\" id=\""
							+ mCircleContact.ecp_account + "\" opr=\"del\" />");
					sb.append("</group>");
				}
			}
			
			
			// 再添加
			if (mAddList != null) {
				for (String item : mAddList) {
					sb.append("<group id=\"" + item + "\">");
					sb.append("<user type=\"" + mCircleContact.type.getValue() + "\" id=\""
							+ mCircleContact.ecp_account + "\"/>");
					sb.append("</group>");
				}
			}
			break;

		case TYPE_BAT_CREATE:

			// Ids and names are paired by index, so mGroupNameList needs at least as many entries
			// as mGroupIdList, and mUserListMap must be set. Members come from the map under the
			// same id, and an id with no entry yields an empty group element.
			for (int i = 0; i < mGroupIdList.size(); i++) {
				String groupId = mGroupIdList.get(i);
				String groupName = mGroupNameList.get(i);

				sb.append("<group id=\"" + escapeXml(groupId) + "\" name=\"" + escapeXml(groupName) + "\">");

				ArrayList<Contact> userList = mUserListMap.get(groupId);

				if (userList != null) {

					for (Contact item : userList) {
						sb.append("<user type=\"" + item.type.getValue() + "\" id=\""
								+ item.ecp_account + "\" />");
					}
				}

				sb.append("</group>");
			}

			break;
		}

		sb.append("</groups>");
		ECPLog.lhh_d(sb.toString());
		return genReqString(sb.toString());
	}

	/**
	 * Escapes XML special characters for attribute values; for example, x"y becomes x&quot;y, and
	 * null passes through as null.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
