/*
 * Builds the request for the logged-in user's own profile and decodes the reply into public fields
 * and two group lists. encodec sends a request with no body. decodec first reads the result
 * attribute. Only on "ok" does it fill the profile fields, keep the addresslist content and parse
 * the private and public group lists through two reusable handlers; otherwise it keeps just the
 * error code. dispose clears and nulls the lists and handlers, so it has to be the last call made
 * on an instance.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.Group;
import logic.io.net.protocol.cmd.handler.ClusterGroupHandler;
import logic.io.net.protocol.cmd.handler.RosterGroupHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_MyInfo extends ECPCommand{
    public static final int cmd = 6;
    public int getSerialNum() {
        return cmd;
    }
    
	/**
	 * 应答
	 */
	public String mAccount = "";//用户名
	public String mName = "";//真实姓名
	public String mNick = "";//昵称
	public String mEcpNumber = "";//企信飞Id
	public String mUserEtag = "";//个人信息Etag
	public String mPhotoIndex = "";//头像索引
	public String mOfficeTel = "";//办公电话
	public String mMobileTel = "";//移动电话
	public String mSecondMobileTel = "";//第二移动电话
	public String mBusinessSms = "";//商务彩信
	public String mOtherTel = "";//其它电话
	public String mAddress = "";//地址
	public String mRemark = "";//备注
	public String mEmail = "";//电子邮件
	public String mSex = "";//性别
	public String mAddressListTag = "";//地址列表Tag
	//群组列表
	public List<ClusterGroupInfo> cluster_Groups = new ArrayList<ClusterGroupInfo>();
	public List<Group> roster_Groups = new ArrayList<Group>();
	
	private ClusterGroupHandler clusterGroupHandler = new ClusterGroupHandler();
	private RosterGroupHandler rosterGroupHandler = new RosterGroupHandler();
	
	/**
	 * On anything but "ok", the profile fields keep their empty-string defaults, the lists stay
	 * empty and only code is set from the code tag.
	 */
	@Override
	public void decodec(String data) {
		String result = SimpleXmlHelper.getPropValue(data, "result");
		if (result.equals("ok")) {
			ok = true;
			// disposable is cleared only on success; on failure it keeps whatever value ECPCommand
			// gave it.
			disposable = false;
            parseUser(data);
    		// The addresslist content is stored as is in mAddressListTag and is not parsed
    		// further.
    		String addressList = SimpleXmlHelper.getTagValue(data, "addresslist");
    		parseAddresslist(addressList);
    		String private_grouplist = SimpleXmlHelper.getTagValue(data, "private-group-list");
    		parseRosterGroup(private_grouplist);
    		String public_grouplist = SimpleXmlHelper.getTagValue(data, "public-group-list");
    		parseClusterGroup(public_grouplist);
        }else {
        	code = SimpleXmlHelper.getTagValue(data, "code");
        }
	}
	
	/**
	 * Identity values (account, name, nick, ecpnumber, etag, index, sex) are read as attributes
	 * and contact details as element text; only nick and remark go through xmlUnEscape.
	 */
	private void parseUser(String data) {
		String userTag = data;
		mAccount = SimpleXmlHelper.getPropValue(userTag, "account");
		mName = SimpleXmlHelper.getPropValue(userTag, "name");
		mNick = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getPropValue(userTag, "nick"));
		mEcpNumber = SimpleXmlHelper.getPropValue(userTag, "ecpnumber");
		mUserEtag = SimpleXmlHelper.getPropValue(userTag, "etag");
		mPhotoIndex = SimpleXmlHelper.getPropValue(userTag, "index");
		mOfficeTel = SimpleXmlHelper.getTagValue(userTag, "office-tel");
		mMobileTel = SimpleXmlHelper.getTagValue(userTag, "mobile-tel");
		mSecondMobileTel = SimpleXmlHelper.getTagValue(userTag, "second-mobile-tel");
		mBusinessSms = SimpleXmlHelper.getTagValue(userTag, "business-sms");
		mOtherTel = SimpleXmlHelper.getTagValue(userTag, "othertel");
		mAddress = SimpleXmlHelper.getTagValue(userTag, "address");
		mRemark = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getTagValue(userTag, "remark"));
		mEmail = SimpleXmlHelper.getTagValue(userTag, "email");
		mSex = SimpleXmlHelper.getPropValue(userTag, "sex");
	}
	
	private void parseRosterGroup(String grouplistTag) {
		// Reuses the inherited sb after clearing it. The fragment is wrapped in a grouplist
		// element so the parser gets a single root even when the fragment holds several groups.
		sb.setLength(0);
		sb.append("<grouplist>").append(grouplistTag).append("</grouplist>");
		SimpleXmlHelper.parseXml(rosterGroupHandler,sb.toString());
		// The field takes the handler's own list reference, not a copy, so later changes made
		// through the handler show up here too.
		roster_Groups = rosterGroupHandler.roster_Groups;
	}
	
	private void parseAddresslist(String addresslistTag) {
		mAddressListTag = addresslistTag;
	}
	
	private void parseClusterGroup(String grouplistTag) {
		// Unlike parseRosterGroup, this uses a fresh local builder and leaves sb untouched.
		StringBuilder buffer = new StringBuilder();
        buffer.append("<grouplist>").append(grouplistTag).append("</grouplist>");
        SimpleXmlHelper.parseXml(clusterGroupHandler,buffer.toString());
        cluster_Groups = clusterGroupHandler.cluster_Groups;
	}

	@Override
	public String encodec() {
		// Clears sb and sets seq and typeValue from the MY_INFO enums before building a request
		// with a null body.
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_MY_INFO.getValue();
		typeValue = ECPCommandType.ECP_CMD_MY_INFO.getValue();
		return genReqString(null);
	}

	/**
	 * After this, both lists and both handlers are null, so decodec or reading the lists on the
	 * same instance would fail.
	 */
	@Override
	public void dispose() {
		cluster_Groups.clear();
		cluster_Groups = null;
		roster_Groups.clear();
		roster_Groups = null;
		clusterGroupHandler = null;
		rosterGroupHandler = null;
		super.dispose();
	}
}
