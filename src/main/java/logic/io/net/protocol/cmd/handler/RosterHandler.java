/*
 * Parses a roster document that holds groupinfo records and roster (contact) records. tagState
 * remembers which kind of record was opened last, because child tags such as group and groupid
 * mean different things under each. Text chunks are joined in text and copied into the open object
 * at each end tag; names arrive Base64-encoded and are decoded as UTF-8. A closed roster goes to
 * rosterList with phone lookup keys, or, if it has no info, to rosterNoInfoList as a bare account.
 */
package logic.io.net.protocol.cmd.handler;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import java.util.ArrayList;

import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.Photo;
import logic.extenal.android.bean.Roster;
import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.util.Base64;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**花名册处理*/
public class RosterHandler extends DefaultHandler {
	
	private static final String GroupList_Tag = "grouplist";
	private static final String GroupInfo_Tag = "groupinfo";
	private static final String roster_Tag = "roster";
	
	public ArrayList<Group> roster_GroupList = new ArrayList<Group>();
	public ArrayList<Roster> rosterList = new ArrayList<Roster>();
	public ArrayList<ECP_User> rosterNoInfoList = new ArrayList<ECP_User>();
	/**
	 * Starts empty, so end tags seen before any groupinfo or roster start tag are ignored; it
	 * stays set until the other record kind opens.
	 */
	private String tagState = "";
	
	
	private ECP_User user;
	private Group roster_Group;
	private Roster roster;
	private String text;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		// Chunks are joined because SAX may split one text node; a chunk that is exactly a newline
		// is dropped.
		if(s != null && !"\n".equals(s)){
			if(Util.isEmpty(text)){
				text = s;
			}else{
				text += s;
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(tagState.equals(GroupInfo_Tag)){
			if(localName.equals("group")){
				if(roster_Group != null) roster_Group.group_name = Base64.decode(text, "UTF-8");
			}else if(localName.equals("groupid")){
				if(roster_Group != null) roster_Group.group_uid = text;
			}else if(localName.equals(GroupInfo_Tag)){
				// Appends the Group built at the matching start tag, with whatever name and uid
				// its child tags supplied.
				roster_GroupList.add(roster_Group);
			}
		}else if(tagState.equals(roster_Tag)){
			if(localName.equals("id")){
				if(roster != null) roster.ecp_account = text;
			}else if(localName.equals("name")){
				if(roster!= null) roster.realname = Base64.decode(text, "UTF-8");
			}else if(localName.equals("sex")){
				if(roster != null) roster.sex = text;
			}else if(localName.equals("nick-name")){
				if(roster != null) roster.nickname = Base64.decode(text, "UTF-8");
			}else if(localName.equals("display-name")){
				if(roster != null) roster.displayname = Base64.decode(text, "UTF-8");
			}else if(localName.equals("EcpNumber")){
				// The number is stored in the form PhoneUtil.formatPhone gives, and the lookup
				// keys at the roster end tag are derived from it.
				if(roster != null) roster.ecp_number = PhoneUtil.formatPhone(text);
			}else if(localName.equals("mobile")){
				if(roster != null) roster.mobile = text;
			}else if(localName.equals("second-mobile")){
				if(roster != null) roster.second_mobile = text;
			}else if(localName.equals("office-tel")){
				if(roster != null) roster.office_tel = text;
			}else if(localName.equals("home-tel")){
				if(roster != null) roster.home_tel = text;
			}else if(localName.equals("business-sms")){
				if(roster != null) roster.business_sms = text;
			}else if(localName.equals("email")){
				if(roster != null) roster.email = text;
			}else if(localName.equals("indexid")){
				if(roster != null) roster.indexid = text;
			}else if(localName.equals("filename")){
				if(roster != null){
					// Reuses the Roster's existing Photo or creates one, so the filename text
					// always ends up as the photo path.
					Photo photo = roster.photo;
					if(photo == null){
						photo = new Photo();
						photo.path = text;
					}else{
						photo.path = text;
					}
					roster.photo = photo;
				}
			}else if(localName.equals("remark")){
				if(roster != null) roster.remark = text;
			}else if(localName.equals("fullspelling") || localName.equals("shortspelling")){
				// Spelling tags are consumed without storing anything.
				;
			}else if(localName.equals("group")){
				if(roster != null){
					Group g = roster.group;
					// Writes into the Group the Roster already holds; an empty tag leaves that
					// group's name unchanged.
					if(Util.isNotEmpty(text)) g.group_name = Base64.decode(text, "UTF-8");
					roster.group = g;
				}
			}else if(localName.equals("groupid")){
				if(roster != null){
					Group g = roster.group;
					if(Util.isNotEmpty(text)) g.group_uid = text;
					roster.group = g;
				}
			}else if(localName.equals(roster_Tag)){
				// A roster that isInfoEmpty reports gets its account as nickname and is passed on
				// only as an ECP_User carrying that account; it is not added to rosterList.
				if(roster.isInfoEmpty()){//花名册空判断
					roster.nickname = roster.ecp_account;
					user = new ECP_User();
					user.account = roster.ecp_account;
					rosterNoInfoList.add(user);
				}else{
					//花名册数据转换
					roster.ecp_number_reverse = PhoneUtil.reversePhone(roster.ecp_number);
					// The key is computed from the reversed number, so the reverse must be set
					// first, and both depend on an EcpNumber tag having been read.
					roster.ecp_number_lookupKey = PhoneUtil.getMinMatchKey(roster.ecp_number_reverse);
					rosterList.add(roster);
				}
			}
		}
		// Cleared after every end tag so each element's text starts fresh.
		text = "";
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// grouplist is only the container and needs no object.
		if(localName.equals(GroupList_Tag)){
			;
		}else if(localName.equals(GroupInfo_Tag)){
			roster_Group = new Group();
			roster_Group.group_type = Contact_type_enum.CIRCLE.getValue();
			tagState = GroupInfo_Tag;
		}else if(localName.equals(roster_Tag)){
			roster = new Roster();
			tagState = roster_Tag;
		}
	}
	
	/**
	 * Clears and then nulls all three lists, so results must be read before this call and the
	 * handler cannot parse again afterwards.
	 */
	public void dispose(){
		roster_GroupList.clear();
		roster_GroupList = null;
		rosterList.clear();
		rosterList = null;
		rosterNoInfoList.clear();
		rosterNoInfoList = null;
	}
	
}
