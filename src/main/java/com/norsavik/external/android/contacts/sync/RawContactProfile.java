package com.norsavik.external.android.contacts.sync;

import com.norsavik.external.android.contacts.base.TContactProfile;

/**
 * All data of one raw contact. The slot layouts are those RawContactReadTask reads and
 * RawContactWriteTask writes.
 */
public class RawContactProfile extends TContactProfile {
	/** 0 display, 1 prefix, 2 given, 3 middle, 4 family, 5 suffix */
	public String[] name;
	/** 0 formatted, 1 type, 2 PO box, 3 neighborhood, 4 street, 5 city, 6 region, 7 postcode, 8 country, 9 label */
	public String[][] addresses;
	/** 0 company, 1 type, 2 label, 3 title */
	public String[][] orgs;
	/** 0 address, 1 type, 2 label */
	public String[][] emails;
	public String[] webUrls;
	public String birthday;
	public String note;
	public String nickName;
	/** base64 photo */
	public String photoEncoded;
	public String lookUpKey;
	/** 1 delete, 2 add, 4 replace */
	public int toDo;
	/** a User_sex_enum value */
	public String gender;
	public String[] groupMemberShip;
	public long[] groupMemberShipID;
	public long groupMemberShipMask;
	/** the group names joined with "," */
	public String groupMemberShips;

	private int rawContactID;

	public RawContactProfile() {
	}

	public RawContactProfile(int rawContactID) {
		this.rawContactID = rawContactID;
	}

	public int getRawContactID() {
		return rawContactID;
	}

	/**
	 * Fills the fields from a vCard (FN, N, TEL, EMAIL, ADR, ORG, TITLE, BDAY, NOTE, NICKNAME,
	 * URL, PHOTO, GENDER). Types are stored as the ContactsContract type numbers.
	 */
	public void vCardDecode(String vCard) {
		// folded lines continue with a space or a tab
		String[] lines = vCard.replace("\r\n", "\n").replaceAll("\n[ \t]", "").split("\n");
		// Unfolding runs after CRLF becomes LF, so CRLF folds are joined too. Each line break is
		// removed together with the one space or tab after it.
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			// Everything after the first colon, so values with colons, such as URLs, stay whole.
			// Only the head is uppercased; the value keeps its case.
			String value = line.substring(colon + 1);
			// the name and its parameters, e.g. "TEL;TYPE=CELL"
			String head = line.substring(0, colon).toUpperCase();
			String key = head.split(";")[0];
			if ("FN".equals(key)) {
				name();
				// FN fills both the display name and name slot 0.
				displayName = name[0] = value;
			} else if ("N".equals(key)) {
				// family;given;middle;prefix;suffix
				String[] parts = value.split(";", -1);
				// The -1 limit above keeps trailing empty fields, and part turns empty or missing
				// ones into null. Example: "Doe;John;;;" sets family "Doe" and given "John", with
				// the rest null. Slot 0 is left to FN.
				name();
				name[4] = part(parts, 0);
				name[2] = part(parts, 1);
				name[3] = part(parts, 2);
				name[1] = part(parts, 3);
				name[5] = part(parts, 4);
			} else if ("TEL".equals(key)) {
				// CELL is tested first, then FAX, HOME and WORK, over the whole head, so
				// "TEL;TYPE=HOME,CELL" takes the CELL value. The label is always null.
				addPhone(value, head.contains("CELL") ? 2 : head.contains("FAX") ? 4 : head.contains("HOME") ? 1
						: head.contains("WORK") ? 3 : 7, null);
			} else if ("EMAIL".equals(key)) {
				// Each EMAIL line adds a row; the label slot 2 stays null.
				emails = grow(emails, 3);
				emails[emails.length - 1][0] = value;
				emails[emails.length - 1][1] = head.contains("HOME") ? "1" : head.contains("WORK") ? "2" : "3";
			} else if ("ADR".equals(key)) {
				// PO box;extended;street;city;region;postcode;country
				String[] parts = value.split(";", -1);
				addresses = grow(addresses, 10);
				String[] row = addresses[addresses.length - 1];
				row[1] = head.contains("HOME") ? "1" : head.contains("WORK") ? "2" : "3";
				row[2] = part(parts, 0);
				// The vCard extended address goes to slot 3, the neighborhood.
				row[3] = part(parts, 1);
				row[4] = part(parts, 2);
				row[5] = part(parts, 3);
				row[6] = part(parts, 4);
				row[7] = part(parts, 5);
				row[8] = part(parts, 6);
				// Set slots 2 to 8 are joined by single spaces. Example: ";;1 Main
				// St;Springfield;;12345;" gives "1 Main St Springfield 12345".
				StringBuilder formatted = new StringBuilder();
				for (int i = 2; i < 9; i++) {
					if (row[i] != null) {
						formatted.append(formatted.length() > 0 ? " " : "").append(row[i]);
					}
				}
				row[0] = formatted.toString();
			} else if ("ORG".equals(key)) {
				// Only the first ORG component is kept. Further ORG lines overwrite the same
				// single row.
				org()[0] = value.split(";")[0];
			} else if ("TITLE".equals(key)) {
				org()[3] = value;
			} else if ("BDAY".equals(key)) {
				birthday = value;
			} else if ("NOTE".equals(key)) {
				note = value;
			} else if ("NICKNAME".equals(key)) {
				nickName = value;
			} else if ("URL".equals(key)) {
				// Grows by one per URL line, keeping the earlier ones in order.
				String[] tmp = webUrls;
				webUrls = new String[tmp == null ? 1 : tmp.length + 1];
				if (tmp != null) {
					System.arraycopy(tmp, 0, webUrls, 0, tmp.length);
				}
				webUrls[webUrls.length - 1] = value;
			} else if ("PHOTO".equals(key)) {
				// Stored as is, with its parameters ignored; a folded photo has already been
				// joined into one value.
				photoEncoded = value;
			} else if ("GENDER".equals(key) || "X-GENDER".equals(key)) {
				// Keeps the first character, uppercased: "m" and "Male" both give "M". An empty
				// value gives null.
				gender = value.length() > 0 ? value.substring(0, 1).toUpperCase() : null;
			}
		}
	}

	private void name() {
		// Made once, so FN and N fill the same array whatever their order.
		if (name == null) {
			name = new String[7];
		}
	}

	/** the first organization row, made on first use; type 1 is work */
	private String[] org() {
		if (orgs == null) {
			orgs = new String[1][5];
			orgs[0][1] = "1";
		}
		return orgs[0];
	}

	private static String part(String[] parts, int i) {
		// Missing and empty fields both become null.
		return i < parts.length && parts[i].length() > 0 ? parts[i] : null;
	}

	private static String[][] grow(String[][] rows, int slots) {
		String[][] tmp = rows;
		// The old rows are shared, not copied. The new last row is empty, with the given slot
		// count.
		rows = new String[tmp == null ? 1 : tmp.length + 1][slots];
		if (tmp != null) {
			System.arraycopy(tmp, 0, rows, 0, tmp.length);
		}
		return rows;
	}

	/**
	 * Clears every field but the raw contact id.
	 */
	public void reset() {
		name = null;
		addresses = null;
		orgs = null;
		emails = null;
		webUrls = null;
		birthday = null;
		note = null;
		nickName = null;
		photoEncoded = null;
		lookUpKey = null;
		toDo = 0;
		gender = null;
		groupMemberShip = null;
		groupMemberShipID = null;
		groupMemberShipMask = 0;
		groupMemberShips = null;
		displayName = null;
		phones = null;
		photo_id = 0;
		local_raw_version = 0;
		setContactID(0);
	}

	@Override
	public void dispose() {
		reset();
		super.dispose();
	}
}
