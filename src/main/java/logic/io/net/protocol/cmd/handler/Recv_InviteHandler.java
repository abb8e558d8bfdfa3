/*
 * Reads an invitation message with SAX and leaves its values in public strings for the caller to
 * read once parsing ends. startElement records the current tag and reads attributes: the type of
 * content, the id of invite, and the key, size, name and mime of a file tag. The invite id decides
 * whether the next file tag fills the md5 or the uuid fields, so an invite tag must come before
 * its file tag. characters keeps only the text of a sender tag, as the inviting account.
 */
package logic.io.net.protocol.cmd.handler;

import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**拉信创建会议信息处理*/
public class Recv_InviteHandler extends DefaultHandler {
	
	public String account;								//邀请人账号
	public String uuid;									//uuid文件标识
	public String uuidName;								//uuid文件名称
	public String uuidSize;								//uuid文件大小
	public String md5;									//md5文件标识
	public String md5Name;								//md5文件名称
	public String md5Size;								//md5文件大小
	public String content;								//信息理由
	public String uuidMime;						//uuid文件的多媒体类型
	public String md5Mime;							//md5文件的多媒体类型
	/**
	 * Name of the tag just opened; characters reads it to know which element its text belongs to.
	 */
	private String tempName;								//重复使用的值变量
	private String idType;									//类型
	
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		tempName = qName;
		if(!Util.isEmpty(tempName)){
			if(tempName.equalsIgnoreCase("content")){
				content = attributes.getValue("type");
			}
			else if(tempName.equalsIgnoreCase("invite")){
				idType = attributes.getValue("id");
			}
			else if(!Util.isEmpty(idType) && idType.contains("md5:")){
				if(tempName.equalsIgnoreCase("file")){
					md5 = attributes.getValue("key");
					md5Size = attributes.getValue("size");
					md5Name = attributes.getValue("name");
					md5Mime = attributes.getValue("mime");
					idType = null;
				}
			}
			else if(!Util.isEmpty(idType) && idType.contains("uuid:")){
				if(tempName.equalsIgnoreCase("file")){
					uuid = attributes.getValue("key");
					uuidSize = attributes.getValue("size");
					uuidName = attributes.getValue("name");
					uuidMime = attributes.getValue("mime");
					idType = null;
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		tempName = null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(!Util.isEmpty(tempName)){
			if("sender".equalsIgnoreCase(tempName))account = new String(ch, start, length);
		}
		// Clearing after the first chunk means text outside an element, such as whitespace after
		// an end tag, is never stored.
		tempName = null;
	}
}
