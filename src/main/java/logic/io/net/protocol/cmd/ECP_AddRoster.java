/*
 * Sends an add-contact request (serial 44) as one roster element holding the target id, the
 * escaped group and group name, an index id and a type. On success it fills the public mRoster
 * from attributes of the reply and clears the base disposable flag. dispose nulls mRoster, so
 * callers must read it before dispose.
 */
package logic.io.net.protocol.cmd;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.bean.Roster;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

public class ECP_AddRoster extends ECPCommand {
	/**
	 * These are the values sent as the type attribute; only the five-argument constructor changes
	 * rosterType from ROSTER_TYPE_COMMON.
	 */
	private static final int ROSTER_TYPE_COMMON = 0;
	private static final int ROSTER_TYPE_FRIENDS = 1;
	private static final int ROSTER_TYPE_CONTACTS = 2;
	
	private static final int FOR_COMMON 		 = 0;
	private static final int FOR_BUILD_RELATION = 1;
	private static final int FOR_GREETING 		 = 2;
	private static final int FOR_RECVAR_EVENT = 3;

	public static final int cmd = 44;
	private String aid;
	private String group;
	private String gpname;
	private String indexId;
	private String rosterIndexId = null;

	public Roster mRoster = new Roster();

	private int rosterType = ROSTER_TYPE_COMMON;
	private int forWhat = FOR_COMMON;

	public ECP_AddRoster() 
	{
		
	}

	public ECP_AddRoster(String aid, String group, String gpname, String rosterIndexId) 
	{
		super();

		this.aid = aid;
		this.group = group;
		this.gpname = gpname;

		// An index id is sent only when a group is given; with an empty group it becomes "", so
		// group "" and rosterIndexId "7" still send indexid="".
		if (Util.isEmpty(this.group)) {
			indexId = "";
		}
		else {
			indexId = rosterIndexId;
		}
	}

	/**
	 * Chains to the four-argument constructor, then replaces the default common type.
	 */
	public ECP_AddRoster(String aid, String group, String gpname, String rosterIndexId, int rosterType) {
		this(aid, group, gpname, rosterIndexId);
		this.rosterType = rosterType;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			super.ok = true;
			super.disposable = false;

			mRoster.ecp_account = SimpleXmlHelper.getPropValue(data, "uri");
			// Name, remark and nick name are unescaped because they arrive as XML attribute text;
			// the other fields are stored as read.
			mRoster.realname = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getPropValue(data, "name")); 
			mRoster.group_etag = SimpleXmlHelper.getPropValue(data, "etag");
			mRoster.office_tel = SimpleXmlHelper.getPropValue(data, "office-tel");
			
			// 手机号码由mobile-tel和second-mobile-tel两部分组成
			mRoster.mobile = SimpleXmlHelper.getPropValue(data, "second-mobile-tel");
			mRoster.second_mobile = SimpleXmlHelper.getPropValue(data, "mobile-tel");
			mRoster.ecp_number = SimpleXmlHelper.getPropValue(data, "business-tel");
			mRoster.business_sms= SimpleXmlHelper.getPropValue(data, "business-sms");
			
			Photo p = new Photo();
			// Only the photo's path is filled, taken from the filename attribute.
			p.path = SimpleXmlHelper.getPropValue(data, "filename");
			mRoster.photo = p;
			mRoster.remark = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getPropValue(data, "remark"));
			mRoster.nickname = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getPropValue(data, "nick-name"));
			// The business number is reversed and then reduced to a match key, so this step
			// depends on ecp_number being read first.
			mRoster.ecp_number_reverse = PhoneUtil.reversePhone(mRoster.ecp_number);
			mRoster.ecp_number_lookupKey = PhoneUtil.getMinMatchKey(mRoster.ecp_number_reverse);
			
		} else {
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		super.seq = ECPSeq.ECP_CMD_ADDROSTER.getValue();
		super.typeValue = ECPCommandType.ECP_CMD_ADDROSTER.getValue();

		// aid and indexId are appended without escaping; rosterType goes in as a decimal number,
		// for example type="2".
		sb.append("<roster aid=\"").append(aid).append("\" group=\"")
				.append(SimpleXmlHelper.xmlEscape(group)).append("\" gpname=\"")
				.append(SimpleXmlHelper.xmlEscape(gpname))
				.append("\" indexid=\"").append(indexId).append("\"")
				.append(" type=\"").append(rosterType).append("\"")
				.append("/>");
		return super.genReqString(sb.toString());
	}

	@Override
	public void dispose() {
		mRoster = null;
		super.dispose();
	}
}
