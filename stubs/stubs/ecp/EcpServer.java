// Stand-in for the ECP socket server (outside software that cannot be had), written from the client's own framing and commands.
package stubs.ecp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import logic.io.socket.protocol.enums.Encrypt;
import logic.io.socket.protocol.enums.Type;
import logic.io.socket.protocol.util.EncryptUtil;

/**
 * ECP server on 127.0.0.1: the frames of ECPProtocolFilter (client to server "@L,...!@", server
 * to client "@@L,...!@@", body encrypted with EncryptUtil type "1"), one thread a connection.
 * Keeps accounts, sessions, rosters, groups, messages and settings in memory and answers from them
 * (EcpCommands).
 */
public class EcpServer {
	static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	/** outbound bodies are cut into pieces of this many chars, so a frame stays under 9999 bytes */
	static final int PIECE = 2000;

	/** Delivers the text of an SMS the server "sends" to a phone (get_sms, find_passwd). */
	public interface SmsSink {
		void deliver(String phone, String sender, String text);
	}

	/** The phone a WAP key was handed out for by the WAP gateway, or null. */
	public interface WapKeys {
		String phone(String key);
	}

	public static class Account {
		public final String account;
		public String password;
		public String key = "";
		public String name;
		public String nick;
		public String sex = "1";
		public String mobile;
		public String email = "";
		public String remark = "";
		public String officeTel = "";
		public String photoName = "";
		public byte[] photo;
		/** 36 groups of [HHMMHHMM], ";" between them (PermissionUtil) */
		public String permission;
		public int etag = 1;
		/** roster version, raised on every roster change */
		public int rosterEtag = 1;
		public final Map<String, String> config = new LinkedHashMap<String, String>();
		/** friend account to roster group id */
		public final Map<String, String> friends = new LinkedHashMap<String, String>();
		/** friend account to the display name this user gave it */
		public final Map<String, String> displayNames = new HashMap<String, String>();
		/** accounts dropped from the roster since, sent once as opr="del" */
		public final List<String> removedFriends = new ArrayList<String>();
		/** roster group id to name */
		public final Map<String, String> rosterGroups = new LinkedHashMap<String, String>();
		/** roster (circle) group id to its members set by set_mix_group, as "type:id" */
		public final Map<String, List<String>> mixMembers = new HashMap<String, List<String>>();
		/** presence set by changeeps */
		public String presence = "";
		public String bindPhone = "";
		/** CTC business state: I0013 active, I0014 not yet */
		public String business = "I0014";
		public String companyId = "";
		/** the city code get_hcode answers */
		public String cityCode = "";
		/** personal address book ("pab") and the phone's ("pabmobile") */
		public final PabBook pab = new PabBook();
		public final PabBook pabMobile = new PabBook();

		Account(String account, String password, String name) {
			this.account = account;
			this.password = password;
			this.name = name;
			this.nick = name;
			this.mobile = account;
			StringBuilder p = new StringBuilder("[");
			for (int i = 0; i < 36; i++) {
				p.append(i == 0 ? "" : ";").append("[00002400]");
			}
			permission = p.append(']').toString();
		}
	}

	/** Groups and contacts of one address book; a contact keeps its tags (Name, Mobile...) as sent. */
	public static class PabBook {
		/** GroupID to {Name, ParentID, GroupOrder} */
		public final Map<String, String[]> groups = new LinkedHashMap<String, String[]>();
		/** ContactID to its tags */
		public final Map<String, Map<String, String>> contacts = new LinkedHashMap<String, Map<String, String>>();
		/** ContactID to the GroupIDs it is in */
		public final Map<String, List<String>> relations = new HashMap<String, List<String>>();
		public int version = 1;
		int nextId = 1;
	}

	/** A unit of the enterprise address book; eabType "01" unit, "30" share, "20" work. */
	public static class Org {
		public final String orgId;
		public final String eabType;
		public String name;
		public String parentId;
		public int order;

		Org(String orgId, String eabType, String name, String parentId, int order) {
			this.orgId = orgId;
			this.eabType = eabType;
			this.name = name;
			this.parentId = parentId;
			this.order = order;
		}
	}

	public static class Group {
		public final String gid;
		public String type;
		public String name;
		public String owner;
		public String subject = "";
		public String bulletin = "";
		public int etag = 1;
		/** member account to display name, owner first */
		public final Map<String, String> members = new LinkedHashMap<String, String>();
		public final List<Msg> history = new ArrayList<Msg>();
		/** members who turned group messages off (group_msg_switch) */
		public final List<String> muted = new ArrayList<String>();

		Group(String gid, String type, String name, String owner) {
			this.gid = gid;
			this.type = type;
			this.name = name;
			this.owner = owner;
		}
	}

	/** An IM, group IM or SMS as the server got it: content is the client's Base64 text. */
	public static class Msg {
		public final String id;
		public final String from;
		public final String to;
		public final String type;
		public final String content;
		public final Date time = new Date();
		/** last receipt status ("received", "readed"...), "" before any */
		public volatile String status = "";

		Msg(String id, String from, String to, String type, String content) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.type = type;
			this.content = content;
		}
	}

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	final List<Msg> messages = new ArrayList<Msg>();
	final Map<String, Org> orgs = new LinkedHashMap<String, Org>();
	/** enterprise contact id to its tags (Name, Mobile, OrgID...) */
	final Map<String, Map<String, String>> orgContacts = new LinkedHashMap<String, Map<String, String>>();
	/** version of the enterprise address book, raised on every change */
	int orgVersion = 1;
	/** account to its live connection (the last login wins) */
	final Map<String, Conn> online = new HashMap<String, Conn>();
	/** events kept for an account while it is offline, sent after its login_notify */
	final Map<String, List<String>> offline = new HashMap<String, List<String>>();
	/** group IMs kept for a member while it is offline, read by its querygmim */
	final Map<String, List<Msg>> groupPending = new HashMap<String, List<Msg>>();
	/** phone to the last SMS code issued */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** phone to the registration key issued by query_key */
	final Map<String, String> keys = new HashMap<String, String>();
	/** IMSI of a SIM to its phone number, as the operator knows it (get_sms and query_key by IMSI) */
	final Map<String, String> sims = new HashMap<String, String>();
	final List<String> log = new ArrayList<String>();
	/** ctd, ctc and ctc_ctrl requests as received */
	final List<String> calls = new ArrayList<String>();
	SmsSink smsSink;
	WapKeys wapKeys;
	String uploadUrl = "";
	String wapUrl = "";

	private final EcpCommands commands = new EcpCommands(this);
	private final List<Conn> conns = new ArrayList<Conn>();
	private ServerSocket server;
	private Thread acceptor;

	/** Listens on 127.0.0.1:port (0 = any free port); returns the port. */
	public synchronized int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "ecp-stub-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return server.getLocalPort();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		List<Conn> all;
		synchronized (this) {
			all = new ArrayList<Conn>(conns);
		}
		for (Conn c : all) {
			c.close();
		}
	}

	public synchronized Account addAccount(String account, String password, String name) {
		Account a = new Account(account, password, name);
		accounts.put(account, a);
		return a;
	}

	/** Drops an account: the server then answers requests naming it as an unknown user. */
	public synchronized void removeAccount(String account) {
		accounts.remove(account);
	}

	public synchronized Account getAccount(String account) {
		return accounts.get(account);
	}

	/** Makes a and b friends of each other, in each one's roster group (created when missing). */
	public synchronized void addFriends(String a, String b, String groupName) {
		befriend(accounts.get(a), accounts.get(b), groupName);
		befriend(accounts.get(b), accounts.get(a), groupName);
	}

	/** Adds a unit of the enterprise address book (parentId "0" for a top one). */
	public synchronized Org addOrg(String eabType, String orgId, String parentId, String name) {
		Org o = new Org(orgId, eabType, name, parentId, orgs.size() + 1);
		orgs.put(orgId, o);
		orgVersion++;
		return o;
	}

	/** Adds a person to a unit of the enterprise address book; more tags can go in the map returned. */
	public synchronized Map<String, String> addOrgContact(String orgId, String contactId, String name, String mobile) {
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("Name", name);
		c.put("Mobile", mobile);
		c.put("OrgID", orgId);
		orgContacts.put(contactId, c);
		orgVersion++;
		return c;
	}

	/** Adds a group of this type ("person", "temporary") whose owner and members are accounts already added. */
	public synchronized Group addGroup(String type, String name, String owner, String... members) {
		Group g = new Group(UUID.randomUUID().toString().replace("-", ""), type, name, owner);
		g.members.put(owner, accounts.get(owner).name);
		for (String m : members) {
			g.members.put(m, accounts.get(m).name);
		}
		groups.put(g.gid, g);
		return g;
	}

	public synchronized Group getGroup(String gid) {
		return groups.get(gid);
	}

	/** every IM, group IM and SMS received so far, in order */
	public synchronized List<Msg> getMessages() {
		return new ArrayList<Msg>(messages);
	}

	/** "> account xml" for each request, "< account xml" for each reply or push, in order */
	public synchronized List<String> getLog() {
		return new ArrayList<String>(log);
	}

	/** the ctd, ctc and ctc_ctrl requests received, as XML */
	public synchronized List<String> getCalls() {
		return new ArrayList<String>(calls);
	}

	/** Pushes an upgrade notice (event autoupdate); compel "0" forced, "1" optional; the notice goes as markup (the client strips p and br). */
	public synchronized void pushAutoUpdate(String account, String url, String version, String notice, String compel) {
		push(account, "<event type=\"autoupdate\" id=\"0224\" result=\"ok\"><update_url>" + Xml.esc(url)
				+ "</update_url><update_version>" + Xml.esc(version) + "</update_version><update_version_notice>"
				+ notice + "</update_version_notice><is_compel_update>" + compel
				+ "</is_compel_update></event>");
	}

	public synchronized boolean isOnline(String account) {
		return online.containsKey(account);
	}

	public synchronized void setSmsSink(SmsSink sink) {
		smsSink = sink;
	}

	/** login and create_user also take the keys the WAP gateway handed out */
	public synchronized void setWapKeys(WapKeys keys) {
		wapKeys = keys;
	}

	/** a SIM the operator knows: its IMSI and phone number */
	public synchronized void addSim(String imsi, String phone) {
		sims.put(imsi, phone);
	}

	/** URL the store reply hands out for uploads (the HTTP stand-in's) */
	public synchronized void setUploadUrl(String url) {
		uploadUrl = url;
	}

	/** URL the wap reply hands out for phone detection (the HTTP stand-in's) */
	public synchronized void setWapUrl(String url) {
		wapUrl = url;
	}

	/** Sends a raw event or reply to the account now, or keeps it until its next login. */
	public synchronized void push(String account, String xml) {
		Conn c = online.get(account);
		if (c != null) {
			c.send(xml);
		} else {
			List<String> q = offline.get(account);
			if (q == null) {
				offline.put(account, q = new ArrayList<String>());
			}
			q.add(xml);
		}
	}

	void befriend(Account a, Account b, String groupName) {
		String gid = null;
		for (Map.Entry<String, String> g : a.rosterGroups.entrySet()) {
			if (g.getValue().equals(groupName)) {
				gid = g.getKey();
			}
		}
		if (gid == null) {
			gid = "g" + (a.rosterGroups.size() + 1);
			a.rosterGroups.put(gid, groupName);
		}
		a.friends.put(b.account, gid);
		a.removedFriends.remove(b.account);
		a.rosterEtag++;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				final Conn c = new Conn(s);
				synchronized (this) {
					conns.add(c);
				}
				Thread t = new Thread(new Runnable() {
					public void run() {
						c.run();
					}
				}, "ecp-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One client connection: reads frames, hands each command to EcpCommands, writes replies. */
	class Conn {
		final Socket socket;
		/** the account logged in on this connection, null before login or after a kick */
		String account;
		private final Map<String, StringBuilder> pieces = new HashMap<String, StringBuilder>();
		private OutputStream out;

		Conn(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				out = socket.getOutputStream();
				InputStream in = new BufferedInputStream(socket.getInputStream());
				String xml;
				while ((xml = readCommand(in)) != null) {
					synchronized (EcpServer.this) {
						log.add("> " + account + " " + xml);
						commands.handle(this, xml);
					}
				}
			} catch (IOException e) {
			} finally {
				close();
			}
		}

		void close() {
			synchronized (EcpServer.this) {
				conns.remove(this);
				if (account != null && online.get(account) == this) {
					online.remove(account);
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		/** the next whole decrypted command body, null at end of stream */
		private String readCommand(InputStream in) throws IOException {
			while (true) {
				String frame = readFrame(in);
				if (frame == null) {
					return null;
				}
				// @L,encLen,type,msgId,transfer,compress,encrypt,{body},sessionID,timeStamp,verify!@
				int lb = frame.indexOf('{');
				int rb = frame.lastIndexOf('}');
				String[] head = frame.substring(0, lb).split(",");
				String type = head[2];
				String msgId = head[3];
				String encrypt = head[6];
				String body = frame.substring(lb + 1, rb);
				if (type.equals(Type.cmd.getValue()) || type.equals(Type.data.getValue())) {
					return EncryptUtil.doUnEncryptByEncryptType(encrypt, body, KEY);
				}
				String[] part = type.substring(2).split("/");
				StringBuilder sb = pieces.get(msgId);
				if (sb == null) {
					pieces.put(msgId, sb = new StringBuilder());
				}
				sb.append(body);
				if (part[0].equals(part[1])) {
					pieces.remove(msgId);
					return EncryptUtil.doUnEncryptByEncryptType(encrypt, sb.toString(), KEY);
				}
			}
		}

		/** one frame "@L,...!@" as text, null at end of stream */
		private String readFrame(InputStream in) throws IOException {
			int b;
			do {
				b = in.read();
				if (b == -1) {
					return null;
				}
			} while (b != '@');
			StringBuilder digits = new StringBuilder();
			while ((b = in.read()) != ',') {
				if (b == -1) {
					return null;
				}
				digits.append((char) b);
			}
			int length = Integer.parseInt(digits.toString());
			int rest = length - digits.length() - 2;
			byte[] buf = new byte[rest];
			int n = 0;
			while (n < rest) {
				int r = in.read(buf, n, rest - n);
				if (r == -1) {
					return null;
				}
				n += r;
			}
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			frame.write(("@" + digits + ",").getBytes(StandardCharsets.UTF_8));
			frame.write(buf);
			return frame.toString("UTF-8");
		}

		/** writes xml as one frame, or as "00i/n" pieces when long; logs it */
		synchronized void send(String xml) {
			log.add("< " + account + " " + xml);
			String enc = EncryptUtil.doEncryptByEncryptType(Encrypt.customize.getValue(), xml, KEY);
			String msgId = UUID.randomUUID().toString().replace("-", "");
			try {
				if (enc.length() <= PIECE) {
					out.write(frame(Type.cmd.getValue(), msgId, enc));
				} else {
					int n = (enc.length() + PIECE - 1) / PIECE;
					for (int i = 0; i < n; i++) {
						String piece = enc.substring(i * PIECE, Math.min(enc.length(), (i + 1) * PIECE));
						out.write(frame(Type.cmdAndCmd.getValue() + (i + 1) + "/" + n, msgId, piece));
						out.flush();
					}
				}
				out.flush();
			} catch (IOException e) {
				// the reading thread ends on the closed socket and drops the session
				try {
					socket.close();
				} catch (IOException e2) {
				}
			}
		}
	}

	/** "@@L,encLen,type,msgId,0,0,1,{body},sessionID,timeStamp,verify!@@", L = all its bytes */
	static byte[] frame(String type, String msgId, String enc) {
		String session = "ecpstub";
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String verify = EncryptUtil.getMD5(type + "," + msgId + ",0,0,1," + enc + "," + session + "," + time + ","
				+ EncryptUtil.getMD5("VERIFY_KEY_PLACEHOLDER"));
		String rest = "," + enc.length() + "," + type + "," + msgId + ",0,0," + Encrypt.customize.getValue() + ",{"
				+ enc + "}," + session + "," + time + "," + verify + "!@@";
		int bytes = 2 + rest.getBytes(StandardCharsets.UTF_8).length;
		int digits = 1;
		while (String.valueOf(bytes + digits).length() != digits) {
			digits++;
		}
		return ("@@" + (bytes + digits) + rest).getBytes(StandardCharsets.UTF_8);
	}
}
