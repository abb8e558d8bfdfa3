// Stand-in for the ECP server (outside software that cannot be had): the enterprise address book (eba*, eabsearch).
package stubs.ecp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.ecp.EcpServer.Conn;
import stubs.ecp.EcpServer.Org;

/**
 * The org tree and its people as the client's OrganizationInfo/ContactInfo handlers read them;
 * OrgOrder, IsLeaf, RelationOrder and IsEditAble must be integers.
 */
class EcpEba {
	private final EcpServer s;

	EcpEba(EcpServer server) {
		s = server;
	}

	void handle(Conn c, String cmd, String id, String body) {
		if (cmd.equals("ebaget")) {
			ebaGet(c, id, body);
		} else if (cmd.equals("eabsearch")) {
			String cond = Xml.text(body, "ConditionName");
			String q = Xml.text(body, "SearchString");
			List<String> found = new ArrayList<String>();
			for (Map.Entry<String, Map<String, String>> e : s.orgContacts.entrySet()) {
				Map<String, String> f = e.getValue();
				String where = cond.equals("PhoneNumber") ? f.get("Mobile") + " " + f.get("OfficePhone") : f.get("Name");
				if (String.valueOf(where).contains(q)) {
					found.add(e.getKey());
				}
			}
			c.send(EcpCommands.ok(cmd, id, contacts(found, false)));
		} else if (cmd.equals("eba_contact_get") || cmd.equals("eba_contacts_get")) {
			List<String> ids = new ArrayList<String>();
			for (String e : Xml.all(body, "ContactID")) {
				if (s.orgContacts.containsKey(Xml.text(e, "ContactID"))) {
					ids.add(Xml.text(e, "ContactID"));
				}
			}
			c.send(ids.isEmpty() ? EcpCommands.err(cmd, id, "404")
					: EcpCommands.ok(cmd, id, contacts(ids, cmd.equals("eba_contacts_get"))));
		} else if (cmd.equals("eba_org_get")) {
			Org o = s.orgs.get(Xml.text(body, "OrgID"));
			c.send(o == null ? EcpCommands.err(cmd, id, "404")
					: EcpCommands.ok(cmd, id, "<OrganizationList>" + org(o, false) + "</OrganizationList>"));
		} else if (cmd.equals("eba_contact_update")) {
			String info = Xml.inner(body, "ContactInfo");
			String cid = Xml.text(info, "ContactID");
			Map<String, String> f = s.orgContacts.get(cid);
			if (f == null) {
				f = s.addOrgContact(Xml.text(info, "OrgID"), cid, "", "");
			}
			for (String tag : new String[] { "Name", "Sex", "Mobile", "Mobile2", "OfficePhone", "HomePhone", "Email",
					"Position", "OfficeAddr", "Note", "OrgID" }) {
				if (info.contains("<" + tag + ">")) {
					f.put(tag, Xml.text(info, tag));
				}
			}
			s.orgVersion++;
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("eba_org_insert") || cmd.equals("eba_org_update")) {
			StringBuilder sb = new StringBuilder("<OrganizationList>");
			for (String e : Xml.all(body, "OrgID")) {
				// each OrgID opens one unit: OrgID, OrgName, OrgOrder, ParentID
				int at = body.indexOf(e);
				String rest = body.substring(at);
				String orgId = Xml.text(rest, "OrgID");
				Org o = s.orgs.get(orgId);
				String newId = orgId;
				if (cmd.equals("eba_org_update") && o == null) {
					continue;
				}
				if (cmd.equals("eba_org_insert")) {
					Org parent = s.orgs.get(Xml.text(rest, "ParentID"));
					newId = "org" + (s.orgs.size() + 1);
					o = s.addOrg(parent == null ? "01" : parent.eabType, newId, Xml.text(rest, "ParentID"), "");
				}
				o.name = Xml.text(rest, "OrgName");
				o.parentId = Xml.text(rest, "ParentID");
				try {
					o.order = Integer.parseInt(Xml.text(rest, "OrgOrder"));
				} catch (NumberFormatException x) {
				}
				sb.append("<OrganizationInfo><ClientOrgID>").append(Xml.esc(orgId)).append("</ClientOrgID><OrgID>")
						.append(Xml.esc(newId)).append("</OrgID></OrganizationInfo>");
			}
			s.orgVersion++;
			c.send(EcpCommands.ok(cmd, id, cmd.equals("eba_org_insert") ? sb.append("</OrganizationList>").toString() : ""));
		} else if (cmd.equals("eba_org_delete")) {
			for (String e : Xml.all(body, "OrgID")) {
				s.orgs.remove(Xml.text(e, "OrgID"));
			}
			s.orgVersion++;
			c.send(EcpCommands.ok(cmd, id, ""));
		}
	}

	/**
	 * One level of one EabType, as the client asks unit by unit: the units under OrgID and the people in it, then
	 * the closing reply with ReqOrgID; nothing new when versions match
	 */
	private void ebaGet(Conn c, String id, String body) {
		String type = Xml.text(body, "EabType");
		String reqOrg = Xml.text(body, "OrgID");
		String head = "<rsp cmd=\"ebaget\" id=\"" + Xml.esc(id) + "\" result=\"ok\" EabType=\"" + Xml.esc(type) + "\">";
		if (!Xml.text(body, "OrgVersion").equals(String.valueOf(s.orgVersion))) {
			StringBuilder orgs = new StringBuilder("<OrganizationList OrgVersion=\"" + s.orgVersion + "\">");
			List<String> people = new ArrayList<String>();
			for (Org o : s.orgs.values()) {
				if (o.eabType.equals(type) && reqOrg.equals(o.parentId)) {
					orgs.append(org(o, true));
				}
			}
			for (Map.Entry<String, Map<String, String>> e : s.orgContacts.entrySet()) {
				if (reqOrg.equals(e.getValue().get("OrgID"))) {
					people.add(e.getKey());
				}
			}
			c.send(head + orgs + "</OrganizationList>" + contacts(people, true) + "</rsp>");
		}
		c.send(head + "<ReqOrgID>" + Xml.esc(Xml.text(body, "OrgID")) + "</ReqOrgID></rsp>");
	}

	private String org(Org o, boolean e) {
		boolean leaf = true;
		for (Org x : s.orgs.values()) {
			if (o.orgId.equals(x.parentId)) {
				leaf = false;
			}
		}
		return "<OrganizationInfo" + (e ? " OperationType=\"add\"" : "") + "><OrgID>" + Xml.esc(o.orgId)
				+ "</OrgID><OrgName>" + Xml.esc(o.name) + "</OrgName><OrgOrder>" + o.order + "</OrgOrder><ParentID>"
				+ Xml.esc(o.parentId) + "</ParentID><OrgType>" + Xml.esc(o.eabType) + "</OrgType><IsLeaf>"
				+ (leaf ? 1 : 0) + "</IsLeaf><OrgVersion>" + s.orgVersion + "</OrgVersion></OrganizationInfo>";
	}

	private String contacts(List<String> ids, boolean e) {
		StringBuilder sb = new StringBuilder("<ContactList" + (e ? " OrgVersion=\"" + s.orgVersion + "\"" : "") + ">");
		int order = 0;
		for (String cid : ids) {
			Map<String, String> f = s.orgContacts.get(cid);
			Org o = s.orgs.get(f.get("OrgID"));
			sb.append("<ContactInfo").append(e ? " OperationType=\"add\"" : "").append("><ContactID>")
					.append(Xml.esc(cid)).append("</ContactID>");
			for (Map.Entry<String, String> t : f.entrySet()) {
				sb.append('<').append(t.getKey()).append('>').append(Xml.esc(t.getValue())).append("</")
						.append(t.getKey()).append('>');
			}
			sb.append("<OrgName>").append(Xml.esc(o == null ? "" : o.name)).append("</OrgName><RelationOrder>")
					.append(++order).append("</RelationOrder>");
			if (e) {
				sb.append("<IsEditAble>0</IsEditAble>");
			}
			sb.append("</ContactInfo>");
		}
		return sb.append("</ContactList>").toString();
	}
}
