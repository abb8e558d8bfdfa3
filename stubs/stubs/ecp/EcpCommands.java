// Stand-in for the ECP server (outside software that cannot be had): its command handling.
package stubs.ecp;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubs.ecp.EcpServer.Account;
import stubs.ecp.EcpServer.Conn;
import stubs.ecp.EcpServer.Group;
import stubs.ecp.EcpServer.Msg;

/**
 * Answers each request from the server's state. Reply names and fields are the ones the client's
 * ECP_* decodec and handlers read; a reply echoes the request id. Runs under the server's lock.
 */
class EcpCommands {
	private static final String SMS_SENDER = "10659";
	private final EcpServer s;
	private final Random random = new Random();
	private final EcpExtras extras;

	EcpCommands(EcpServer server) {
		s = server;
		extras = new EcpExtras(server, this);
	}

	void handle(Conn c, String xml) {
		String root = Xml.head(xml, "req");
		String cmd = Xml.attr(root, "cmd");
		String id = Xml.attr(root, "id");
		String body = xml.substring(root.length());
		// commands that need no login
		if (cmd.equals("heartbeat")) {
			c.send(ok(cmd, id, ""));
			return;
		} else if (cmd.equals("allocs")) {
			c.send(ok(cmd, id, "<redirect ip=\"127.0.0.1\" port=\"" + s.getPort() + "\"/>"));
			return;
		} else if (cmd.equals("login")) {
			login(c, id, body);
			return;
		} else if (cmd.equals("get_sms")) {
			getSms(c, id, body);
			return;
		} else if (cmd.equals("query_key")) {
			queryKey(c, id, body);
			return;
		} else if (cmd.equals("create_user")) {
			createUser(c, id, body);
			return;
		} else if (cmd.equals("find_passwd")) {
			findPasswd(c, id, body);
			return;
		} else if (cmd.equals("wap")) {
			c.send(ok(cmd, id, "<url>" + Xml.esc(s.wapUrl) + "</url>"));
			return;
		}
		if (c.account == null) {
			// not logged in (or kicked): no answer
			return;
		}
		Account me = s.accounts.get(c.account);
		if (cmd.equals("logout")) {
			c.send(ok(cmd, id, ""));
			s.online.remove(c.account);
			c.account = null;
		} else if (cmd.equals("login_notify")) {
			c.send(ok(cmd, id, ""));
			List<String> q = s.offline.remove(me.account);
			if (q != null) {
				for (String e : q) {
					c.send(e);
				}
			}
		} else if (cmd.equals("subscribe") || cmd.equals("groupsubscribe")) {
			c.send(ok(cmd, id, ""));
		} else if (cmd.equals("get_config")) {
			StringBuilder sb = new StringBuilder();
			for (String e : Xml.all(body, "entry")) {
				String name = Xml.attr(e, "name");
				String v = me.config.get(name);
				sb.append("<entry name=\"").append(Xml.esc(name)).append("\">").append(Xml.esc(v)).append("</entry>");
			}
			c.send(ok(cmd, id, sb.toString()));
		} else if (cmd.equals("set_config")) {
			for (String e : Xml.all(body, "entry")) {
				me.config.put(Xml.attr(e, "name"), Xml.text(e, "entry"));
			}
			c.send(ok(cmd, id, ""));
		} else if (cmd.equals("permissionquery")) {
			c.send(ok(cmd, id, "<value>" + me.permission + "</value>"));
		} else if (cmd.equals("my_info")) {
			c.send(ok(cmd, id, myInfo(me)));
		} else if (cmd.equals("user_info")) {
			Account a = find(Xml.attr(body, "account"));
			c.send(a == null ? err(cmd, id, "404") : ok(cmd, id, userInfo(a)));
		} else if (cmd.equals("dlroster")) {
			c.send(ok(cmd, id, dlroster(me)));
		} else if (cmd.equals("dladdresslist")) {
			dladdresslist(c, me, id, Xml.text(body, "etag"));
		} else if (cmd.equals("dlrosterinfo")) {
			dlrosterinfo(c, me, id, Xml.text(body, "etag"));
		} else if (cmd.equals("sendim")) {
			sendim(c, me, id, body);
		} else if (cmd.equals("send")) {
			send(c, me, id, body);
		} else if (cmd.equals("creatgm")) {
			creatgm(c, me, id, body);
		} else if (cmd.equals("addgmmber")) {
			addgmmber(c, me, id, body);
		} else if (cmd.equals("modgm")) {
			modgm(c, me, id, body);
		} else if (cmd.equals("delgmmber")) {
			delgmmber(c, me, id, body);
		} else if (cmd.equals("delgm")) {
			delgm(c, me, id, body);
		} else if (cmd.equals("quit_group")) {
			quitGroup(c, me, id, body);
		} else if (cmd.equals("groupinfo")) {
			Group g = s.groups.get(Xml.attr(body, "id"));
			c.send(g == null ? err(cmd, id, "803") : ok(cmd, id, groupInfo(g)));
		} else if (cmd.equals("sendgpim")) {
			sendgpim(c, me, id, body);
		} else if (cmd.equals("querygmim")) {
			querygmim(c, me, id, Xml.attr(body, "groupid"));
		} else {
			extras.handle(c, me, cmd, id, root, body);
		}
	}

	// ---------------------------------------------------------------- login and account

	private void login(Conn c, String id, String body) {
		String account = Xml.attr(body, "account");
		String password = Xml.attr(Xml.head(body, "user"), "password");
		String key = Xml.text(body, "key");
		if (account.isEmpty()) {
			account = Xml.attr(Xml.head(body, "key"), "phone");
		}
		Account a = s.accounts.get(account);
		if (a == null) {
			c.send(err("login", id, "404"));
			return;
		}
		boolean pwOk = !password.isEmpty() && password.equals(a.password);
		boolean keyOk = !key.isEmpty() && (key.equals(a.key) || key.equals(s.keys.get(account)) || wapKey(account, key));
		if (!pwOk && !keyOk) {
			c.send(err("login", id, "403"));
			return;
		}
		Conn old = s.online.get(account);
		if (old != null && old != c) {
			// another device logged in: LoginEventAction (code 404) and LogoutAction (type 1)
			old.send("<event type=\"login\" id=\"0222\" result=\"ok\"><code>404</code></event>");
			old.send("<rsp cmd=\"logout\" id=\"0202\" result=\"ok\" type=\"1\"/>");
			old.account = null;
		}
		if (c.account != null && !c.account.equals(account)) {
			s.online.remove(c.account);
		}
		c.account = account;
		s.online.put(account, c);
		c.send(ok("login", id, ""));
	}

	private void getSms(Conn c, String id, String body) {
		String el = Xml.head(body, "phone").isEmpty() ? "imsi" : "phone";
		String type = Xml.attr(Xml.head(body, el), "type");
		String phone = Xml.text(body, el);
		String code = String.valueOf(100000 + random.nextInt(900000));
		s.smsCodes.put(phone, code);
		sms(el.equals("imsi") ? s.sims.get(phone) : phone, "3".equals(type) ? resetText(code) : "您的验证码为" + code + "，请在翼聊中输入该验证码，感谢使用翼聊！");
		c.send(ok("get_sms", id, ""));
	}

	private static String resetText(String code) {
		return "您申请了重新设置翼聊密码，验证码为" + code + "，有效时间5分钟。";
	}

	private void sms(String phone, String text) {
		if (s.smsSink != null) {
			s.smsSink.deliver(phone, SMS_SENDER, text);
		}
	}

	private void queryKey(Conn c, String id, String body) {
		String el = Xml.head(body, "phone").isEmpty() ? "imsi" : "phone";
		String phone = Xml.text(body, el);
		String code = Xml.attr(Xml.head(body, el), "auth_code");
		if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) {
			c.send(err("query_key", id, "403"));
			return;
		}
		s.smsCodes.remove(phone);
		if (el.equals("imsi")) {
			phone = s.sims.get(phone);
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		s.keys.put(phone, key);
		Account a = s.accounts.get(phone);
		if (a != null) {
			a.key = key;
		}
		c.send(ok("query_key", id, "<key phone=\"" + Xml.esc(phone) + "\">" + key + "</key>"));
	}

	private void createUser(Conn c, String id, String body) {
		String phone = Xml.attr(Xml.head(body, "key"), "phone");
		String key = Xml.text(body, "key");
		String user = Xml.head(body, "user");
		if (key.isEmpty() || !(key.equals(s.keys.get(phone)) || wapKey(phone, key)) || s.accounts.containsKey(phone)) {
			c.send(err("create_user", id, "403"));
			return;
		}
		Account a = s.addAccount(phone, Xml.attr(user, "passwd"), Xml.attr(user, "realname"));
		a.key = key;
		c.send(ok("create_user", id, ""));
	}

	/** a key the WAP gateway handed out for this phone */
	private boolean wapKey(String phone, String key) {
		return s.wapKeys != null && phone.equals(s.wapKeys.phone(key));
	}

	private void findPasswd(Conn c, String id, String body) {
		Account a = s.accounts.get(Xml.attr(body, "login"));
		if (a == null) {
			c.send(err("find_passwd", id, "1121"));
			return;
		}
		String passwd = Xml.text(body, "passwd");
		String smscode = Xml.text(body, "smscode");
		if (passwd.isEmpty() && smscode.isEmpty()) {
			String code = String.valueOf(100000 + random.nextInt(900000));
			s.smsCodes.put(a.mobile, code);
			sms(a.mobile, resetText(code));
		} else if (smscode.isEmpty() || !smscode.equals(s.smsCodes.get(a.mobile))) {
			c.send(err("find_passwd", id, "403"));
			return;
		} else {
			s.smsCodes.remove(a.mobile);
			a.password = passwd;
		}
		c.send(ok("find_passwd", id, "<send_phone>" + Xml.esc(a.mobile) + "</send_phone>"));
	}

	// ---------------------------------------------------------------- profile and roster

	/** by account, else by ecpnumber/mobile */
	Account find(String who) {
		Account a = s.accounts.get(who);
		if (a == null) {
			for (Account x : s.accounts.values()) {
				if (who.equals(x.mobile)) {
					return x;
				}
			}
		}
		return a;
	}

	private String myInfo(Account me) {
		StringBuilder sb = new StringBuilder();
		sb.append("<user account=\"").append(Xml.esc(me.account)).append("\" name=\"").append(Xml.esc(me.name))
				.append("\" nick=\"").append(Xml.esc(me.nick)).append("\" ecpnumber=\"").append(Xml.esc(me.account))
				.append("\" etag=\"").append(me.etag).append("\" index=\"").append(Xml.esc(me.photoName))
				.append("\" sex=\"").append(me.sex).append("\">");
		sb.append("<office-tel>").append(Xml.esc(me.officeTel)).append("</office-tel>");
		sb.append("<mobile-tel>").append(Xml.esc(me.mobile)).append("</mobile-tel>");
		sb.append("<remark>").append(Xml.esc(me.remark)).append("</remark>");
		sb.append("<email>").append(Xml.esc(me.email)).append("</email></user>");
		sb.append("<addresslist>").append(me.rosterEtag).append("</addresslist>");
		sb.append("<private-group-list>");
		for (Map.Entry<String, String> g : me.rosterGroups.entrySet()) {
			sb.append("<group id=\"").append(Xml.esc(g.getKey())).append("\" name=\"").append(Xml.esc(g.getValue()))
					.append("\" etag=\"").append(me.rosterEtag).append("\"/>");
		}
		sb.append("</private-group-list><public-group-list>");
		for (Group g : s.groups.values()) {
			if (g.members.containsKey(me.account)) {
				sb.append("<group id=\"").append(Xml.esc(g.gid)).append("\" name=\"").append(Xml.esc(g.name))
						.append("\" type=\"").append(Xml.esc(g.type)).append("\" group_type=\"")
						.append(memberType(g, me.account)).append("\" etag=\"").append(g.etag)
						.append("\" recv_msg=\"").append(g.muted.contains(me.account) ? "0" : "1").append("\"/>");
			}
		}
		sb.append("</public-group-list>");
		return sb.toString();
	}

	static String memberType(Group g, String account) {
		if (g.owner.equals(account)) {
			return "owner";
		}
		return "temporary".equals(g.type) ? "temporary" : "member";
	}

	String userInfo(Account a) {
		return "<user ver=\"" + a.etag + "\" account=\"" + Xml.esc(a.account) + "\" email=\"" + Xml.esc(a.email)
				+ "\" name=\"" + Xml.esc(a.name) + "\" address=\"\" ecpnumber=\"" + Xml.esc(a.account)
				+ "\" mobile-tel=\"\" second-mobile-tel=\"" + Xml.esc(a.mobile) + "\" sms-tel=\"\" filename=\""
				+ Xml.esc(a.photoName) + "\" nick=\"" + Xml.esc(a.nick) + "\" remark=\"" + Xml.esc(a.remark)
				+ "\" sex=\"" + a.sex + "\" home-tel=\"\"/>";
	}

	static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private String dlroster(Account me) {
		StringBuilder sb = new StringBuilder("<grouplist>");
		for (Map.Entry<String, String> g : me.rosterGroups.entrySet()) {
			sb.append("<groupinfo><group>").append(b64(g.getValue())).append("</group><groupid>")
					.append(Xml.esc(g.getKey())).append("</groupid></groupinfo>");
		}
		sb.append("</grouplist>");
		for (Map.Entry<String, String> f : me.friends.entrySet()) {
			Account a = s.accounts.get(f.getKey());
			String display = me.displayNames.containsKey(a.account) ? me.displayNames.get(a.account) : a.name;
			sb.append("<roster><id>").append(Xml.esc(a.account)).append("</id><name>").append(b64(a.name))
					.append("</name><sex>").append(a.sex).append("</sex><nick-name>").append(b64(a.nick))
					.append("</nick-name><display-name>").append(b64(display)).append("</display-name><EcpNumber>")
					.append(Xml.esc(a.account)).append("</EcpNumber><mobile>").append(Xml.esc(a.mobile))
					.append("</mobile><office-tel>").append(Xml.esc(a.officeTel)).append("</office-tel><email>")
					.append(Xml.esc(a.email)).append("</email><filename>").append(Xml.esc(a.photoName))
					.append("</filename><remark>").append(Xml.esc(a.remark)).append("</remark><group>")
					.append(b64(me.rosterGroups.containsKey(f.getValue()) ? me.rosterGroups.get(f.getValue()) : ""))
					.append("</group><groupid>")
					.append(Xml.esc(f.getValue())).append("</groupid></roster>");
		}
		return sb.toString();
	}

	private void dladdresslist(Conn c, Account me, String id, String etag) {
		StringBuilder sb = new StringBuilder();
		if (!etag.equals(String.valueOf(me.rosterEtag))) {
			for (String f : me.friends.keySet()) {
				String display = me.displayNames.containsKey(f) ? me.displayNames.get(f) : s.accounts.get(f).name;
				sb.append("<user account=\"").append(Xml.esc(f)).append("\" displayname=\"").append(Xml.esc(display))
						.append("\"/>");
			}
			for (String f : me.removedFriends) {
				sb.append("<user account=\"").append(Xml.esc(f)).append("\" opr=\"del\"/>");
			}
		}
		c.send("<rsp cmd=\"dladdresslist\" id=\"" + id + "\" result=\"ok\" etag=\"" + me.rosterEtag + "\">" + sb
				+ "</rsp>");
	}

	private void dlrosterinfo(Conn c, Account me, String id, String etag) {
		StringBuilder sb = new StringBuilder("<etag>" + me.rosterEtag + "</etag>");
		if (!etag.equals(String.valueOf(me.rosterEtag))) {
			for (String f : me.friends.keySet()) {
				Account a = s.accounts.get(f);
				sb.append("<user account=\"").append(Xml.esc(a.account)).append("\" name=\"").append(Xml.esc(a.name))
						.append("\" nick=\"").append(Xml.esc(a.nick)).append("\" ecpnumber=\"")
						.append(Xml.esc(a.account)).append("\"><photo index=\"").append(Xml.esc(a.photoName))
						.append("\"/><office-tel>").append(Xml.esc(a.officeTel))
						.append("</office-tel><second-mobile-tel>").append(Xml.esc(a.mobile))
						.append("</second-mobile-tel><remark>").append(Xml.esc(a.remark)).append("</remark><email>")
						.append(Xml.esc(a.email)).append("</email></user>");
			}
		}
		c.send(ok("dlrosterinfo", id, sb.toString()));
	}

	// ---------------------------------------------------------------- IM

	private void sendim(Conn c, Account me, String id, String body) {
		String im = Xml.head(body, "im");
		Account to = find(Xml.attr(im, "reciever"));
		if (to == null) {
			c.send(err("sendim", id, "404"));
			return;
		}
		String type = Xml.attr(im, "type");
		Msg m = new Msg(id, me.account, to.account, type.isEmpty() ? "text" : type, Xml.attr(im, "content"));
		s.messages.add(m);
		c.send(ok("sendim", id, ""));
		s.push(to.account, recvim(m));
	}

	private static String recvim(Msg m) {
		return "<event type=\"recvim\" id=\"" + Xml.esc(m.id) + "\" result=\"ok\"><im senderid=\"" + Xml.esc(m.from)
				+ "\" encode=\"base64\" type=\"" + Xml.esc(m.type) + "\" content=\"" + m.content + "\"/></event>";
	}

	/** "send": a receipt, a typing notify (sendnotify), or a batch to IM/SMS/group receivers */
	private void send(Conn c, Account me, String id, String body) {
		String content = Xml.head(body, "content");
		String ctype = Xml.attr(content, "type");
		if (ctype.equals("session") || ctype.equals("invite") || ctype.equals("response")) {
			c.send(ok("send" + ctype, id, ""));
			return;
		}
		if (ctype.equals("notify")) {
			String notify = Xml.head(body, "notify");
			boolean megstatus = Xml.attr(notify, "name").equals("megstatus");
			Account to = find(Xml.text(body, "reciever"));
			if (to == null) {
				c.send(err(megstatus ? "sendnotify" : "send", id, "404"));
				return;
			}
			if (!megstatus) {
				String status = Xml.text(body, "notify");
				for (Msg m : s.messages) {
					if (m.id.equals(id) && m.to.equals(me.account)) {
						m.status = status;
					}
				}
			}
			c.send(ok(megstatus ? "sendnotify" : "send", id, ""));
			s.push(to.account, "<event type=\"recv\" id=\"" + Xml.esc(id) + "\" result=\"ok\"><sender>"
					+ Xml.esc(me.account) + "</sender><content type=\"notify\">" + Xml.inner(body, "content")
					+ "</content></event>");
			return;
		}
		String text = Xml.text(body, "content");
		for (String r : Xml.all(body, "reciever")) {
			String type = Xml.attr(r, "type");
			String to = Xml.text(r, "reciever");
			if (type.equals("grp")) {
				Group g = s.groups.get(to);
				if (g != null && g.members.containsKey(me.account)) {
					groupMessage(g, me, id, text);
				}
			} else {
				Account a = find(to);
				if (a == null) {
					continue;
				}
				Msg m = new Msg(id, me.account, a.account, type.equals("sms") ? "sms" : "text", text);
				s.messages.add(m);
				if (type.equals("sms")) {
					s.push(a.account, "<event type=\"recvsms\" id=\"" + Xml.esc(id) + "\" result=\"ok\" sender=\""
							+ Xml.esc(me.account) + "\" content=\"" + text + "\"/>");
				} else {
					s.push(a.account, recvim(m));
				}
			}
		}
		c.send(ok("send", id, ""));
	}

	// ---------------------------------------------------------------- groups

	private void creatgm(Conn c, Account me, String id, String body) {
		String g0 = Xml.head(body, "group");
		String gid = Xml.attr(g0, "gid");
		if (gid.isEmpty() || s.groups.containsKey(gid)) {
			gid = UUID.randomUUID().toString().replace("-", "");
		}
		String type = Xml.attr(g0, "type");
		Group g = new Group(gid, type.isEmpty() ? "person" : type, Xml.attr(g0, "gname"), me.account);
		g.subject = Xml.attr(g0, "subject");
		g.bulletin = Xml.attr(g0, "bulletin");
		String disp = Xml.attr(g0, "dispname");
		g.members.put(me.account, disp.isEmpty() ? me.name : disp);
		s.groups.put(gid, g);
		c.send("<rsp cmd=\"creatgm\" id=\"" + id + "\" result=\"ok\" gid=\"" + Xml.esc(gid) + "\"/>");
	}

	private void addgmmber(Conn c, Account me, String id, String body) {
		List<String> els = Xml.all(body, "group");
		Group g = els.isEmpty() ? null : s.groups.get(Xml.attr(els.get(0), "gid"));
		if (g == null || !g.members.containsKey(me.account)) {
			c.send(err("addgmmber", id, "803"));
			return;
		}
		List<String> added = new ArrayList<String>();
		for (String e : els) {
			Account a = find(Xml.attr(e, "rosterid"));
			if (a != null && !g.members.containsKey(a.account)) {
				String disp = Xml.attr(e, "dispname");
				g.members.put(a.account, disp.isEmpty() ? a.name : disp);
				added.add(a.account);
			}
		}
		g.etag++;
		c.send(ok("addgmmber", id, ""));
		Account owner = s.accounts.get(g.owner);
		for (String a : added) {
			s.push(a, "<event type=\"gminvited\" id=\"0111\" result=\"ok\"><g type=\"" + Xml.esc(g.type)
					+ "\" gname=\"" + Xml.esc(g.name) + "\" gowner=\"" + Xml.esc(g.owner) + "\" gownername=\""
					+ Xml.esc(owner.name) + "\" gid=\"" + Xml.esc(g.gid) + "\"/></event>");
		}
	}

	private void modgm(Conn c, Account me, String id, String body) {
		String e = Xml.head(body, "group");
		Group g = s.groups.get(Xml.attr(e, "gid"));
		if (g == null || !g.members.containsKey(me.account)) {
			c.send(err("modgm", id, "803"));
			return;
		}
		if (e.contains(" gname=\"")) {
			g.name = Xml.attr(e, "gname");
		}
		if (e.contains(" bulletin=\"")) {
			g.bulletin = Xml.attr(e, "bulletin");
		}
		if (e.contains(" subject=\"")) {
			g.subject = Xml.attr(e, "subject");
		}
		if (e.contains(" dispname=\"")) {
			g.members.put(me.account, Xml.attr(e, "dispname"));
		}
		g.etag++;
		c.send(ok("modgm", id, ""));
		for (String m : g.members.keySet()) {
			if (!m.equals(me.account)) {
				s.push(m, "<event type=\"modgm\" id=\"0109\" result=\"ok\" gid=\"" + Xml.esc(g.gid) + "\" gname=\""
						+ Xml.esc(g.name) + "\" bulletin=\"" + Xml.esc(g.bulletin) + "\" subject=\""
						+ Xml.esc(g.subject) + "\"/>");
			}
		}
	}

	private void delgmmber(Conn c, Account me, String id, String body) {
		String e = Xml.head(body, "group");
		Group g = s.groups.get(Xml.attr(e, "gid"));
		String rosterid = Xml.attr(e, "rosterid");
		// the owner removes anyone; a member removes only itself (quitting a discussion)
		if (g == null || !g.owner.equals(me.account) && !rosterid.equals(me.account)) {
			c.send(err("delgmmber", id, "803"));
			return;
		}
		if (!g.members.containsKey(rosterid)) {
			c.send(err("delgmmber", id, "404"));
			return;
		}
		for (String m : g.members.keySet()) {
			if (!m.equals(me.account)) {
				s.push(m, delmember(g.gid, rosterid));
			}
		}
		g.members.remove(rosterid);
		g.etag++;
		c.send(ok("delgmmber", id, ""));
	}

	private static String delmember(String gid, String rosterid) {
		return "<event type=\"delmember\" id=\"0116\" result=\"ok\" gid=\"" + Xml.esc(gid) + "\" rosterid=\""
				+ Xml.esc(rosterid) + "\"/>";
	}

	private void delgm(Conn c, Account me, String id, String body) {
		Group g = s.groups.get(Xml.attr(body, "gid"));
		if (g == null || !g.owner.equals(me.account)) {
			c.send(err("delgm", id, "803"));
			return;
		}
		s.groups.remove(g.gid);
		c.send(ok("delgm", id, ""));
		for (String m : g.members.keySet()) {
			if (!m.equals(me.account)) {
				s.push(m, delmember(g.gid, m));
			}
		}
	}

	private void quitGroup(Conn c, Account me, String id, String body) {
		Group g = s.groups.get(Xml.attr(body, "gid"));
		if (g == null || !g.members.containsKey(me.account)) {
			c.send(err("quit_group", id, "404"));
			return;
		}
		g.members.remove(me.account);
		g.etag++;
		c.send(ok("quit_group", id, ""));
	}

	private String groupInfo(Group g) {
		StringBuilder sb = new StringBuilder();
		sb.append("<group id=\"").append(Xml.esc(g.gid)).append("\" name=\"").append(Xml.esc(g.name))
				.append("\" type=\"").append(Xml.esc(g.type)).append("\" owner=\"").append(Xml.esc(g.owner))
				.append("\" creator=\"").append(Xml.esc(g.owner)).append("\" etag=\"").append(g.etag).append("\">");
		sb.append("<subject>").append(Xml.esc(g.subject)).append("</subject><bulletin>").append(Xml.esc(g.bulletin))
				.append("</bulletin>");
		for (Map.Entry<String, String> m : g.members.entrySet()) {
			Account a = s.accounts.get(m.getKey());
			sb.append("<user account=\"").append(Xml.esc(m.getKey())).append("\" type=\"")
					.append(memberType(g, m.getKey())).append("\"><display-name>").append(Xml.esc(m.getValue()))
					.append("</display-name><phone>").append(Xml.esc(a == null ? "" : a.mobile))
					.append("</phone></user>");
		}
		return sb.append("</group>").toString();
	}

	private void sendgpim(Conn c, Account me, String id, String body) {
		String im = Xml.head(body, "im");
		Group g = s.groups.get(Xml.attr(im, "reciever"));
		if (g == null || !g.members.containsKey(me.account)) {
			c.send(err("sendgpim", id, "803"));
			return;
		}
		c.send(ok("sendgpim", id, ""));
		groupMessage(g, me, id, Xml.attr(im, "content"));
	}

	/** stores a group IM and pushes it to the other members; offline ones read it by querygmim */
	private void groupMessage(Group g, Account me, String id, String content) {
		Msg m = new Msg(id, me.account, g.gid, "group", content);
		s.messages.add(m);
		g.history.add(m);
		String event = "<event type=\"recvgpim\" id=\"" + Xml.esc(id) + "\" result=\"ok\" groupid=\"" + Xml.esc(g.gid)
				+ "\" senderid=\"" + Xml.esc(me.account) + "\" content=\"" + content + "\"/>";
		for (String member : g.members.keySet()) {
			if (member.equals(me.account)) {
				continue;
			}
			Conn to = s.online.get(member);
			if (to != null) {
				to.send(event);
			} else {
				pending(member).add(m);
			}
		}
	}

	private List<Msg> pending(String account) {
		List<Msg> l = s.groupPending.get(account);
		if (l == null) {
			s.groupPending.put(account, l = new ArrayList<Msg>());
		}
		return l;
	}

	private void querygmim(Conn c, Account me, String id, String gid) {
		Group g = s.groups.get(gid);
		if (g == null || !g.members.containsKey(me.account)) {
			c.send(err("querygmim", id, "803"));
			return;
		}
		StringBuilder sb = new StringBuilder("<items>");
		for (Iterator<Msg> it = pending(me.account).iterator(); it.hasNext();) {
			Msg m = it.next();
			if (m.to.equals(gid)) {
				it.remove();
				sb.append("<item><sender>").append(Xml.esc(m.from)).append("</sender><sendedtime>")
						.append(m.time.getTime()).append("</sendedtime><body>").append(m.content)
						.append("</body><msgtype>text</msgtype></item>");
			}
		}
		c.send(ok("querygmim", id, sb.append("</items>").toString()));
	}

	// ---------------------------------------------------------------- replies

	static String ok(String cmd, String id, String payload) {
		String head = "<rsp cmd=\"" + cmd + "\" id=\"" + Xml.esc(id) + "\" result=\"ok\"";
		return payload.isEmpty() ? head + "/>" : head + ">" + payload + "</rsp>";
	}

	static String err(String cmd, String id, String code) {
		return "<rsp cmd=\"" + cmd + "\" id=\"" + Xml.esc(id) + "\" result=\"error\"><code>" + code + "</code></rsp>";
	}
}
