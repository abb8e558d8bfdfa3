// Stand-in for the ECP server (outside software that cannot be had): roster edits, profile, address book, calls and the rest.
package stubs.ecp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.ecp.EcpServer.Account;
import stubs.ecp.EcpServer.Conn;
import stubs.ecp.EcpServer.Group;
import stubs.ecp.EcpServer.Msg;
import stubs.ecp.EcpServer.PabBook;

/**
 * The commands after login, IM and groups (EcpCommands hands them on). Same rules: reply names
 * and fields as the client's decodec read them, values from the server's state.
 */
class EcpExtras {
	/** PAB requests whose id names the phone's book ("pabmobile...") */
	private static final List<String> MOBILE_IDS = java.util.Arrays.asList("0019", "0021", "0023", "0025", "0027",
			"0029", "0031", "0033");
	/** PAB reply names by request id (the client picks the class by name) */
	private static final Map<String, String> PAB_NAMES = new LinkedHashMap<String, String>();
	static {
		String[] n = { "0018", "pabadd", "0019", "pabmobileadd", "0020", "pab", "0021", "pabmobileedit", "0022",
				"pabdelete", "0023", "pabmobiledelete", "0024", "pabgroupadd", "0025", "pabmobilegroupadd", "0026",
				"pabgroupedit", "0027", "pabmobilegroupedit", "0028", "pabgroupdelete", "0029",
				"pabmobilegroupdelete", "0030", "pabrelation", "0031", "pabmobilerelation", "0032", "pabmovrelation",
				"0033", "pabmobilemovrelation" };
		for (int i = 0; i < n.length; i += 2) {
			PAB_NAMES.put(n[i], n[i + 1]);
		}
	}

	private final EcpServer s;
	private final EcpCommands base;
	private final EcpEba eba;

	EcpExtras(EcpServer server, EcpCommands base) {
		s = server;
		this.base = base;
		eba = new EcpEba(server);
	}

	void handle(Conn c, Account me, String cmd, String id, String root, String body) {
		if (cmd.equals("rosterinfo")) {
			Account a = base.find(Xml.attr(body, "account"));
			c.send(a == null ? EcpCommands.err(cmd, id, "404") : EcpCommands.ok(cmd, id, rosterInfo(a)));
		} else if (cmd.equals("is_ecp")) {
			StringBuilder sb = new StringBuilder();
			for (String e : Xml.all(body, "entry")) {
				String number = Xml.attr(e, "number");
				Account a = base.find(number.startsWith("+86") ? number.substring(3) : number);
				if (a != null) {
					sb.append("<entry account=\"").append(Xml.esc(a.account)).append("\" number=\"")
							.append(Xml.esc(number)).append("\"/>");
				}
			}
			c.send(EcpCommands.ok(cmd, id, "<user etag=\"" + Xml.esc(Xml.attr(body, "etag")) + "\">" + sb + "</user>"));
		} else if (cmd.equals("queryacc")) {
			Account a = base.find(Xml.text(body, "phone"));
			c.send(EcpCommands.ok("query_account", id,
					a == null ? "" : "<user account=\"" + Xml.esc(a.account) + "\"/>"));
		} else if (cmd.equals("searchroster")) {
			searchRoster(c, me, id, body);
		} else if (cmd.equals("findfriends")) {
			findFriends(c, me, id);
		} else if (cmd.equals("addroster")) {
			addRoster(c, me, id, Xml.head(body, "roster"));
		} else if (cmd.equals("delroster")) {
			String did = Xml.attr(body, "did");
			if (me.friends.remove(did) == null) {
				c.send(EcpCommands.err(cmd, id, "404"));
				return;
			}
			me.removedFriends.add(did);
			me.rosterEtag++;
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("moddisname")) {
			me.displayNames.put(Xml.attr(body, "mid"), Xml.attr(body, "name"));
			me.rosterEtag++;
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("moveroster")) {
			String r = Xml.head(body, "roster");
			String friend = Xml.text(body, "roster");
			String gid = Xml.attr(r, "new_gid");
			if (!me.friends.containsKey(friend)) {
				c.send(EcpCommands.err(cmd, id, "404"));
				return;
			}
			if (!gid.isEmpty() && !me.rosterGroups.containsKey(gid)) {
				me.rosterGroups.put(gid, Xml.attr(r, "new_name"));
			}
			me.friends.put(friend, gid);
			me.rosterEtag++;
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("creatgroup") || cmd.equals("modgroup")) {
			me.rosterGroups.put(Xml.attr(body, "gid"), Xml.attr(body, "name"));
			me.rosterEtag++;
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("delgroup")) {
			String gid = Xml.attr(body, "gid");
			if (me.rosterGroups.remove(gid) == null) {
				c.send(EcpCommands.err(cmd, id, "404"));
				return;
			}
			for (Map.Entry<String, String> f : me.friends.entrySet()) {
				if (f.getValue().equals(gid)) {
					f.setValue("");
				}
			}
			me.rosterEtag++;
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("set_mix_group")) {
			setMixGroup(c, me, id, body);
		} else if (cmd.equals("get_mix_group")) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> g : me.rosterGroups.entrySet()) {
				sb.append("<group id=\"").append(Xml.esc(g.getKey())).append("\" name=\"").append(Xml.esc(g.getValue()))
						.append("\"/>");
			}
			c.send("<rsp cmd=\"get_mix_group\" id=\"" + Xml.esc(id) + "\" result=\"ok\" etag=\"" + me.rosterEtag + "\">"
					+ sb + "</rsp>");
		} else if (cmd.equals("changeps")) {
			me.presence = Xml.attr(body, "content");
			c.send(EcpCommands.ok("changeeps", id, ""));
			for (Account a : s.accounts.values()) {
				if (a.friends.containsKey(me.account) && s.online.containsKey(a.account)) {
					s.push(a.account, "<event type=\"recvps\" id=\"0053\" result=\"ok\" changerid=\""
							+ Xml.esc(me.account) + "\" content=\"" + Xml.esc(me.presence) + "\" terminal=\""
							+ Xml.esc(Xml.attr(body, "terminal")) + "\"/>");
				}
			}
		} else if (cmd.equals("modify_user")) {
			modifyUser(me, body);
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("modify_passwd")) {
			me.password = Xml.text(body, "passwd");
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("getuserphoto")) {
			Account a = s.accounts.get(Xml.attr(body, "userid"));
			if (a == null || a.photo == null) {
				c.send(EcpCommands.err(cmd, id, "404"));
				return;
			}
			c.send(EcpCommands.ok(cmd, id, "<param userid=\"" + Xml.esc(a.account) + "\" filename=\""
					+ Xml.esc(a.photoName) + "\" type=\"image/png\" content-length=\"" + a.photo.length
					+ "\"/><data>" + Base64.getEncoder().encodeToString(a.photo) + "</data>"));
		} else if (cmd.equals("putuserphoto")) {
			me.photo = Base64.getMimeDecoder().decode(Xml.inner(body, "data"));
			me.photoName = Xml.attr(body, "filename");
			me.etag++;
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("store")) {
			String url = Xml.esc(s.uploadUrl);
			c.send(EcpCommands.ok(cmd, id, "<param>" + url + "</param><ucparam>" + url + "</ucparam><mcparam>" + url
					+ "</mcparam>"));
		} else if (cmd.equals("get_companyid")) {
			c.send(EcpCommands.ok(cmd, id, "<companyid>" + Xml.esc(me.companyId) + "</companyid>"));
		} else if (cmd.equals("get_hcode")) {
			c.send(EcpCommands.ok(cmd, id, "<display>0</display><code>" + Xml.esc(me.cityCode) + "</code>"));
		} else if (cmd.equals("get_advertise")) {
			c.send(EcpCommands.ok("getadvertise", id, "<word_advertise></word_advertise><image_advertise></image_advertise>"));
		} else if (cmd.equals("sms")) {
			sms(c, me, id, Xml.head(body, "param"));
		} else if (cmd.equals("group_msg_switch")) {
			Group g = s.groups.get(Xml.text(body, "group"));
			if (g == null || !g.members.containsKey(me.account)) {
				c.send(EcpCommands.err(cmd, id, "803"));
				return;
			}
			g.muted.remove(me.account);
			if ("0".equals(Xml.attr(body, "recv_msg"))) {
				g.muted.add(me.account);
			}
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("addintogm")) {
			addIntoGm(c, me, id, Xml.head(body, "group"));
		} else if (cmd.equals("ansaddgm")) {
			ansAddGm(c, me, id, Xml.head(body, "group"));
		} else if (cmd.equals("ansaddgmmber")) {
			ansAddGmmber(c, me, id, Xml.head(body, "group"));
		} else if (cmd.equals("query_group_msg_history")) {
			groupHistory(c, me, id, Xml.head(body, "group"));
		} else if (cmd.equals("ctd") || cmd.equals("ctc") || cmd.equals("ctc_ctrl")) {
			s.calls.add(body.substring(0, body.lastIndexOf("</req>")));
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("bind")) {
			me.bindPhone = Xml.attr(body, "bindphone");
			c.send(EcpCommands.ok(cmd, id, ""));
		} else if (cmd.equals("business_status") || cmd.equals("activity_status") || cmd.equals("business_active")) {
			// business_active is the client's status query (sent quietly after each login too)
			c.send(EcpCommands.ok(cmd, id, business(me)));
		} else if (cmd.equals("business_activate")) {
			String sms = Xml.text(body, "sms");
			if (!sms.isEmpty() && sms.equals(s.smsCodes.get(me.mobile))) {
				s.smsCodes.remove(me.mobile);
				me.business = "I0013";
				c.send(EcpCommands.ok(cmd, id, business(me)));
			} else {
				c.send(EcpCommands.ok(cmd, id, "<code>E0004</code><desc>验证码错误</desc>"));
			}
		} else if (cmd.equals("buildrelation")) {
			StringBuilder sb = new StringBuilder();
			for (String p : Xml.all(body, "phone")) {
				Account a = base.find(Xml.text(p, "phone"));
				sb.append("<phone id=\"").append(Xml.esc(Xml.attr(p, "id"))).append("\" action=\"")
						.append(Xml.esc(Xml.attr(p, "action"))).append("\" error_code=\"0\" ecpaccount=\"")
						.append(a == null ? "" : Xml.esc(a.account)).append("\">").append(Xml.esc(Xml.text(p, "phone")))
						.append("</phone>");
			}
			c.send(EcpCommands.ok(cmd, id, sb.toString()));
		} else if (cmd.equals("pabget") || cmd.equals("pabsyncget") || cmd.equals("pabmobileget")
				|| cmd.equals("pabmobilesyncget")) {
			pabGet(c, cmd.startsWith("pabmobile") ? me.pabMobile : me.pab, cmd, id);
		} else if (cmd.equals("pab") || cmd.equals("pabgroup") || cmd.equals("pabrelation")
				|| cmd.equals("pabmovrelation")) {
			pab(c, MOBILE_IDS.contains(id) ? me.pabMobile : me.pab, id, Xml.attr(root + body, "ActionCode"), body);
		} else if (cmd.startsWith("eba") || cmd.equals("eabsearch")) {
			eba.handle(c, cmd, id, body);
		} else if (cmd.equals("delpresrules") || cmd.equals("set_display_rule") || cmd.equals("accountsubquery")
				|| cmd.equals("searchgm")) {
			c.send(EcpCommands.ok(cmd, id, ""));
		}
	}

	// ---------------------------------------------------------------- roster

	private String rosterInfo(Account a) {
		return "<user account=\"" + Xml.esc(a.account) + "\" sex=\"" + a.sex + "\" name=\"" + Xml.esc(a.name)
				+ "\" nick=\"" + Xml.esc(a.nick) + "\" ecpnumber=\"" + Xml.esc(a.account) + "\"><photo index=\""
				+ Xml.esc(a.photoName) + "\"/><office-tel>" + Xml.esc(a.officeTel) + "</office-tel><mobile-tel>"
				+ Xml.esc(a.mobile) + "</mobile-tel><remark>" + Xml.esc(a.remark) + "</remark><email>"
				+ Xml.esc(a.email) + "</email></user>";
	}

	private void searchRoster(Conn c, Account me, String id, String body) {
		String cond = Xml.text(body, "condition");
		String q = Xml.text(body, "searchstring");
		StringBuilder sb = new StringBuilder("<list>");
		for (Account a : s.accounts.values()) {
			boolean uri = a.account.contains(q);
			boolean name = a.name.contains(q) || a.nick.contains(q);
			boolean tel = a.mobile.contains(q);
			if (a != me && !"0".equals(a.config.get("search_allow"))
					&& (cond.equals("uri") ? uri : cond.equals("name") ? name : cond.equals("business-tel") ? tel
							: uri || name || tel)) {
				sb.append("<rosterinfo><uri>").append(Xml.esc(a.account)).append("</uri><name>").append(Xml.esc(a.name))
						.append("</name><display-name>").append(Xml.esc(a.name)).append("</display-name><nick-name>")
						.append(Xml.esc(a.nick)).append("</nick-name><business-tel>").append(Xml.esc(a.mobile))
						.append("</business-tel></rosterinfo>");
			}
		}
		c.send(EcpCommands.ok("searchroster", id, sb.append("</list>").toString()));
	}

	/** friends of friends who are not yet friends */
	private void findFriends(Conn c, Account me, String id) {
		StringBuilder sb = new StringBuilder("<friends>");
		for (Account a : s.accounts.values()) {
			int common = 0;
			for (String f : me.friends.keySet()) {
				if (a.friends.containsKey(f)) {
					common++;
				}
			}
			if (a != me && common > 0 && !me.friends.containsKey(a.account)) {
				sb.append("<friend account=\"").append(Xml.esc(a.account)).append("\" realname=\"")
						.append(Xml.esc(a.name)).append("\" nickname=\"").append(Xml.esc(a.nick)).append("\" sex=\"")
						.append(a.sex).append("\" ecp_number=\"").append(Xml.esc(a.account)).append("\" filename=\"")
						.append(Xml.esc(a.photoName)).append("\"/>");
			}
		}
		c.send(EcpCommands.ok("findfriends", id, sb.append("</friends>").toString()));
	}

	/** mutual friendship; the other side hears of it by recvar "active" */
	private void addRoster(Conn c, Account me, String id, String r) {
		Account a = base.find(Xml.attr(r, "aid"));
		if (a == null || a == me) {
			c.send(EcpCommands.err("addroster", id, "404"));
			return;
		}
		String gid = Xml.attr(r, "group");
		if (!gid.isEmpty() && !me.rosterGroups.containsKey(gid)) {
			me.rosterGroups.put(gid, Xml.attr(r, "gpname"));
		}
		me.friends.put(a.account, gid);
		me.removedFriends.remove(a.account);
		me.rosterEtag++;
		if (!a.friends.containsKey(me.account)) {
			s.befriend(a, me, "Friends");
		}
		c.send(EcpCommands.ok("addroster", id, "<roster uri=\"" + Xml.esc(a.account) + "\" name=\"" + Xml.esc(a.name)
				+ "\" etag=\"" + me.rosterEtag + "\" office-tel=\"" + Xml.esc(a.officeTel)
				+ "\" mobile-tel=\"\" second-mobile-tel=\"" + Xml.esc(a.mobile) + "\" business-tel=\""
				+ Xml.esc(a.account) + "\" business-sms=\"\" filename=\"" + Xml.esc(a.photoName) + "\" remark=\""
				+ Xml.esc(a.remark) + "\" nick-name=\"" + Xml.esc(a.nick) + "\"/>"));
		s.push(a.account, "<event type=\"recvar\" id=\"0045\" result=\"ok\" arid=\"" + Xml.esc(me.account)
				+ "\" displayname=\"" + Xml.esc(me.name) + "\" status=\"active\"><x id=\"" + Xml.esc(me.account)
				+ "\"/></event>");
	}

	/** circle groups: create, rename, delete (opr="del") and members added or dropped (user opr="del") */
	private void setMixGroup(Conn c, Account me, String id, String body) {
		for (String e : Xml.all(body, "group")) {
			String head = Xml.head(e, "group");
			String gid = Xml.attr(head, "id");
			if ("del".equals(Xml.attr(head, "opr"))) {
				if (me.rosterGroups.remove(gid) == null) {
					// the client reads the code from an attribute
					c.send("<rsp cmd=\"set_mix_group\" id=\"" + Xml.esc(id) + "\" result=\"error\" code=\"404\" excode=\"404\"/>");
					return;
				}
				me.mixMembers.remove(gid);
				for (Map.Entry<String, String> f : me.friends.entrySet()) {
					if (f.getValue().equals(gid)) {
						f.setValue("");
					}
				}
				continue;
			}
			if (!Xml.attr(head, "name").isEmpty()) {
				me.rosterGroups.put(gid, Xml.attr(head, "name"));
			}
			List<String> members = me.mixMembers.get(gid);
			if (members == null) {
				me.mixMembers.put(gid, members = new ArrayList<String>());
			}
			for (String u : Xml.all(e, "user")) {
				String member = Xml.attr(u, "type") + ":" + Xml.attr(u, "id");
				members.remove(member);
				if (!"del".equals(Xml.attr(u, "opr"))) {
					members.add(member);
				}
			}
		}
		me.rosterEtag++;
		c.send("<rsp cmd=\"set_mix_group\" id=\"" + Xml.esc(id) + "\" result=\"ok\" etag=\"" + me.rosterEtag + "\"/>");
	}

	private void modifyUser(Account me, String body) {
		if (body.contains("<nick>")) {
			me.nick = Xml.text(body, "nick");
		}
		if (body.contains("<remark>")) {
			me.remark = Xml.text(body, "remark");
		}
		if (body.contains("<mobile-tel>")) {
			me.mobile = Xml.text(body, "mobile-tel");
		}
		if (body.contains("<email>")) {
			me.email = Xml.text(body, "email");
		}
		if (body.contains("<sex>")) {
			me.sex = Xml.text(body, "sex");
		}
		me.etag++;
	}

	private void sms(Conn c, Account me, String id, String p) {
		Account to = base.find(Xml.attr(p, "reciever"));
		String content = Xml.attr(p, "content");
		s.messages.add(new Msg(id, me.account, Xml.attr(p, "reciever"), "sms", content));
		c.send(EcpCommands.ok("sms", id, ""));
		if (to != null) {
			s.push(to.account, "<event type=\"recvsms\" id=\"" + Xml.esc(id) + "\" result=\"ok\" sender=\""
					+ Xml.esc(Xml.attr(p, "sender")) + "\" content=\"" + Xml.esc(content) + "\"/>");
		}
	}

	private static String business(Account me) {
		return "<code>" + me.business + "</code><desc>" + ("I0013".equals(me.business) ? "已开通" : "未开通")
				+ "</desc>";
	}

	// ---------------------------------------------------------------- groups: joining, history

	/** a request to join: the owner gets gmjoin and answers with ansaddgm */
	private void addIntoGm(Conn c, Account me, String id, String e) {
		Group g = s.groups.get(Xml.attr(e, "gid"));
		if (g == null) {
			c.send(EcpCommands.err("addintogm", id, "803"));
			return;
		}
		c.send(EcpCommands.ok("addintogm", id, ""));
		s.push(g.owner, "<event type=\"gmjoin\" id=\"0119\" result=\"ok\" gname=\"" + Xml.esc(g.name)
				+ "\" rosterid=\"" + Xml.esc(me.account) + "\" dispname=\"" + Xml.esc(Xml.attr(e, "dispname"))
				+ "\" gid=\"" + Xml.esc(g.gid) + "\"/>");
	}

	private void ansAddGm(Conn c, Account me, String id, String e) {
		Group g = s.groups.get(Xml.attr(e, "gid"));
		Account who = base.find(Xml.attr(e, "rosterid"));
		if (g == null || !g.owner.equals(me.account) || who == null) {
			c.send(EcpCommands.err("ansaddgm", id, "803"));
			return;
		}
		String disp = Xml.attr(e, "dispname");
		g.members.put(who.account, disp.isEmpty() ? who.name : disp);
		g.etag++;
		c.send(EcpCommands.ok("ansaddgm", id, ""));
		s.push(who.account, "<event type=\"gmjoinnotify\" id=\"0121\" result=\"ok\" gname=\"" + Xml.esc(g.name)
				+ "\" rosterid=\"" + Xml.esc(who.account) + "\" dispname=\"" + Xml.esc(g.members.get(who.account))
				+ "\" gid=\"" + Xml.esc(g.gid) + "\"/>");
	}

	/** an invitee confirms (addgmmber already made it a member): group data back, the others told */
	private void ansAddGmmber(Conn c, Account me, String id, String e) {
		Group g = s.groups.get(Xml.attr(e, "gid"));
		if (g == null || !g.members.containsKey(me.account)) {
			c.send(EcpCommands.err("ansaddgmmber", id, "803"));
			return;
		}
		String disp = Xml.attr(e, "dispname");
		if (!disp.isEmpty()) {
			g.members.put(me.account, disp);
		}
		StringBuilder sb = new StringBuilder("<meta-data><owner>" + Xml.esc(g.owner) + "</owner><subject>"
				+ Xml.esc(g.subject) + "</subject><bulletin>" + Xml.esc(g.bulletin) + "</bulletin></meta-data><list>");
		for (Map.Entry<String, String> m : g.members.entrySet()) {
			sb.append("<roster userid=\"").append(Xml.esc(m.getKey())).append("\"><name>").append(Xml.esc(m.getValue()))
					.append("</name><ecpnumber>").append(Xml.esc(m.getKey())).append("</ecpnumber></roster>");
		}
		c.send("<rsp cmd=\"ansaddgmmber\" id=\"" + Xml.esc(id) + "\" result=\"ok\" gid=\"" + Xml.esc(g.gid) + "\">" + sb
				+ "</list></rsp>");
		Account owner = s.accounts.get(g.owner);
		s.push(g.owner, "<event type=\"gminvitenotify\" id=\"0113\" result=\"ok\"><g type=\"" + Xml.esc(g.type)
				+ "\" gname=\"" + Xml.esc(g.name) + "\" gowner=\"" + Xml.esc(g.owner) + "\" gownername=\""
				+ Xml.esc(owner.name) + "\" gid=\"" + Xml.esc(g.gid) + "\"/></event>");
		for (String m : g.members.keySet()) {
			if (!m.equals(me.account) && !m.equals(g.owner)) {
				s.push(m, "<event type=\"gmnewrosterinto\" id=\"0114\" result=\"ok\"><newrosterinto gid=\""
						+ Xml.esc(g.gid) + "\" rosterid=\"" + Xml.esc(me.account) + "\" dispname=\""
						+ Xml.esc(g.members.get(me.account)) + "\"/></event>");
			}
		}
	}

	/** the group's messages after msg_id (all when it is unknown) */
	private void groupHistory(Conn c, Account me, String id, String e) {
		Group g = s.groups.get(Xml.attr(e, "gid"));
		if (g == null || !g.members.containsKey(me.account)) {
			c.send(EcpCommands.err("query_group_msg_history", id, "803"));
			return;
		}
		int from = 0;
		for (int i = 0; i < g.history.size(); i++) {
			if (g.history.get(i).id.equals(Xml.attr(e, "msg_id"))) {
				from = i + 1;
			}
		}
		SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		StringBuilder sb = new StringBuilder("<group id=\"" + Xml.esc(g.gid) + "\">");
		for (Msg m : g.history.subList(from, g.history.size())) {
			String text = new String(Base64.getDecoder().decode(m.content), java.nio.charset.StandardCharsets.UTF_8);
			Account a = s.accounts.get(m.from);
			String x = text.startsWith("<?xml") ? text : "<?xml version=\"1.0\" encoding=\"utf-8\"?><x name=\""
					+ Xml.esc(a == null ? m.from : a.name) + "\" encrypt=\"0\" encoding=\"utf-8\"><content>"
					+ Xml.esc(text) + "</content></x>";
			sb.append("<msg><msg_id>").append(Xml.esc(m.id)).append("</msg_id><snder_id>").append(Xml.esc(m.from))
					.append("</snder_id><snd_time>").append(df.format(m.time)).append("</snd_time><msg_type>text</msg_type><msg_body>")
					.append(EcpCommands.b64(x)).append("</msg_body></msg>");
		}
		c.send(EcpCommands.ok("query_group_msg_history", id, sb.append("</group>").toString()));
	}

	// ---------------------------------------------------------------- personal address book

	private static final String[] CONTACT_TAGS = { "Name", "Sex", "Birthday", "Company", "Department", "Position",
			"OfficeAddr", "HomeAddr", "EcpNumber", "EcpAccount", "OfficePhone", "HomePhone", "Mobile", "Mobile2",
			"OfficeVPN", "MobileVPN", "Email", "Note" };

	/** the whole book, then an empty reply that tells the client it has all */
	private void pabGet(Conn c, PabBook book, String cmd, String id) {
		StringBuilder sb = new StringBuilder();
		if (cmd.endsWith("syncget")) {
			sb.append("<version>").append(book.version).append("</version>");
		}
		sb.append("<GroupList>");
		for (Map.Entry<String, String[]> g : book.groups.entrySet()) {
			sb.append("<GroupInfo><GroupID>").append(Xml.esc(g.getKey())).append("</GroupID><Name>")
					.append(Xml.esc(g.getValue()[0])).append("</Name><ParentID>").append(Xml.esc(g.getValue()[1]))
					.append("</ParentID><GroupOrder>").append(Xml.esc(g.getValue()[2])).append("</GroupOrder></GroupInfo>");
		}
		sb.append("</GroupList><ContactList>");
		for (Map.Entry<String, Map<String, String>> e : book.contacts.entrySet()) {
			List<String> in = book.relations.get(e.getKey());
			for (String gid : in.isEmpty() ? java.util.Collections.singletonList("") : in) {
				sb.append("<ContactInfo><ContactID>").append(Xml.esc(e.getKey())).append("</ContactID><GroupID>")
						.append(Xml.esc(gid)).append("</GroupID><GroupName>")
						.append(Xml.esc(book.groups.containsKey(gid) ? book.groups.get(gid)[0] : "")).append("</GroupName>");
				for (Map.Entry<String, String> f : e.getValue().entrySet()) {
					sb.append('<').append(f.getKey()).append('>').append(Xml.esc(f.getValue())).append("</")
							.append(f.getKey()).append('>');
				}
				sb.append("</ContactInfo>");
			}
		}
		c.send(EcpCommands.ok(cmd, id, sb.append("</ContactList>").toString()));
		c.send(EcpCommands.ok(cmd, id, cmd.endsWith("syncget") ? "<version>" + book.version + "</version>" : ""));
	}

	private void pab(Conn c, PabBook book, String id, String action, String body) {
		String name = PAB_NAMES.get(id);
		if (name == null) {
			return;
		}
		book.version++;
		if (action.equals("101") || action.equals("102")) {
			String info = Xml.inner(body, "PabContactInfo");
			String cid = Xml.text(info, "ContactID");
			if (action.equals("101") || cid.isEmpty()) {
				cid = String.valueOf(book.nextId++);
				book.relations.put(cid, new ArrayList<String>());
			} else if (!book.contacts.containsKey(cid)) {
				c.send(EcpCommands.err(name, id, "404"));
				return;
			}
			// an edit changes the tags it carries and keeps the others
			Map<String, String> fields = book.contacts.containsKey(cid) ? book.contacts.get(cid)
					: new LinkedHashMap<String, String>();
			for (String tag : CONTACT_TAGS) {
				if (info.contains("<" + tag + ">")) {
					fields.put(tag, Xml.text(info, tag));
				}
			}
			book.contacts.put(cid, fields);
			for (String g : Xml.all(Xml.inner(info, "GroupList"), "GroupID")) {
				book.relations.get(cid).add(Xml.text(g, "GroupID"));
			}
			String spell = fields.containsKey("Name") ? fields.get("Name") : "";
			c.send(EcpCommands.ok(name, id, "<ActionCode>" + action + "</ActionCode><contactID>" + cid
					+ "</contactID><spellFull>" + Xml.esc(spell) + "</spellFull><spellSimple>" + Xml.esc(spell)
					+ "</spellSimple>"));
		} else if (action.equals("103")) {
			String cid = Xml.text(body, "ContactID");
			book.contacts.remove(cid);
			book.relations.remove(cid);
			c.send(EcpCommands.ok(name, id, "<ActionCode>103</ActionCode>"));
		} else if (action.equals("201") || action.equals("202")) {
			String gid = Xml.text(body, "GroupID");
			if (gid.isEmpty()) {
				gid = "G" + book.nextId++;
			}
			book.groups.put(gid, new String[] { Xml.text(body, "Name"), Xml.text(body, "ParentID"),
					Xml.text(body, "GroupOrder") });
			c.send(EcpCommands.ok(name, id, "<ActionCode>" + action + "</ActionCode><GroupID>" + Xml.esc(gid)
					+ "</GroupID>"));
		} else if (action.equals("203")) {
			String gid = Xml.text(body, "GroupID");
			book.groups.remove(gid);
			for (List<String> in : book.relations.values()) {
				in.remove(gid);
			}
			c.send(EcpCommands.ok(name, id, "<ActionCode>203</ActionCode>"));
		} else if (action.equals("301")) {
			List<String> in = book.relations.get(Xml.text(body, "ContactID"));
			if (in == null) {
				c.send(EcpCommands.err(name, id, "404"));
				return;
			}
			in.remove(Xml.text(body, "preGroupID"));
			in.add(Xml.text(body, "GroupID"));
			c.send(EcpCommands.ok(name, id, "<ActionCode>301</ActionCode>"));
		}
	}
}
