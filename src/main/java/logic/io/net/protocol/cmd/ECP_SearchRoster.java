/*
 * Searches the roster with paging. A constructor stores the condition, search text, page number
 * and page size, and encodec writes them as escaped elements followed by a page element. decodec
 * parses the rsp part of an ok reply through a SearchRosterHandler and copies its contacts into
 * the public list. Every constructor creates the handler and the list, and dispose releases both.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.extenal.android.bean.RosterContactInfo;
import logic.io.net.protocol.cmd.handler.SearchRosterHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_SearchRoster extends ECPCommand {

	public static final int cmd = 0x29;

	private SearchRosterHandler mSearchRosterHandler;
	public ArrayList<RosterContactInfo> mRosterContactInfoList;
	private String condition;
	private String search;
	private int page;
	private int per;

	/**
	 * Even the no-argument form creates the handler and the list, so decodec can run on it without
	 * a NullPointerException.
	 */
	public ECP_SearchRoster() {
		mSearchRosterHandler = new SearchRosterHandler();
		mRosterContactInfoList = new ArrayList<RosterContactInfo>();
	}

	/**
	 * page and per stay 0 here, so encodec sends a page element with per 0 and text 0.
	 */
	public ECP_SearchRoster(String condition, String search) {
		mSearchRosterHandler = new SearchRosterHandler();
		mRosterContactInfoList = new ArrayList<RosterContactInfo>();
		this.condition = condition;
		this.search = search;
	}

	public ECP_SearchRoster(String condition, String search, int page, int per) {
		mSearchRosterHandler = new SearchRosterHandler();
		mRosterContactInfoList = new ArrayList<RosterContactInfo>();
		this.condition = condition;
		this.search = search;
		this.page = page;
		this.per = per;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String response) {
		ECPLog.Lz_d("ECP_SearchRoster:" + response);
		String resultstr = SimpleXmlHelper.getPropValue(response, "result");
		if (resultstr.equals("ok")) {
			ok = true;
			disposable = false;
			// Only the contents of the rsp tag reach the parser, not the whole response.
			SimpleXmlHelper.parseXml(mSearchRosterHandler, SimpleXmlHelper.getTagValue(response, "rsp"));
			// addAll appends, so a second decodec on the same instance adds to the earlier
			// results.
			mRosterContactInfoList.addAll(mSearchRosterHandler.mRosterContactInfoList);
		} else {
			code = SimpleXmlHelper.getTagValue(response, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_SEARCHROSTER.getValue();
		typeValue = ECPCommandType.ECP_CMD_SEARCHROSTER.getValue();
		sb.append("<condition>");
		sb.append(SimpleXmlHelper.xmlEscape(condition));
		sb.append("</condition>");
		sb.append("<searchstring>");
		sb.append(SimpleXmlHelper.xmlEscape(search));
		sb.append("</searchstring>");
		// With page 2 and per 20 this writes a page element with attribute per 20 and text 2.
		sb.append("<page per=\"").append(per).append("\">").append(page).append("</page>");
		return genReqString(sb.toString());
	}

	@Override
	public void dispose() {
		// After dispose both references are null, so decodec must not run again on this instance.
		mSearchRosterHandler = null;
		if (mRosterContactInfoList != null) {
			mRosterContactInfoList.clear();
			mRosterContactInfoList = null;
		}
		super.dispose();
	}

}
