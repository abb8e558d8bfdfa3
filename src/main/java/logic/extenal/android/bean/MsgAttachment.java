/*
 * Attachment metadata for a message, including file location, size, MIME type and an upload or
 * download status code.
 */
package logic.extenal.android.bean;

public class MsgAttachment {
	/**
	 * Values 0 to 8 are used for the status field; a new object's status is 0, which equals init.
	 */
	public static final int init = 0;
	public static final int uploading = 1;
	public static final int uploadOK = 2;
	public static final int uploadFail = 3;
	public static final int downloading = 4;
	public static final int downloadOK = 5;
	public static final int downloadFail = 6;
	public static final int downloadReaded = 7;
	public static final int undownload = 8;
	
	public int id;
	public String msgId;
	public String fileUrl;
	public String fileShortUrl;
	public String fileName;
	public String filePath;
	public String fileDesc;
	public String fileKey;
	public String mimeType;
	public long fileSize;
	public long mediaLen;
	public String fileTag;
	public String httptype;
	public String msg_recv_id;
	public int status;
	public int retryNum;
	public boolean bSendSms = false;
}
