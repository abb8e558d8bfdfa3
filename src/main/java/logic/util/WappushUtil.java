/*
 * Parses incoming push SMS texts into structured message data. There are two paths. The first is
 * checkWapPushMsg, which matches the SMS against a fixed set of regex templates and yields a
 * WapPushFields. parseWapPush then turns those fields into a Message_History, keeping it only when
 * the URL's encoded recipient matches the logged-in account. The second path is checkMultiMediaSms
 * and changeMultiMediaSmsItem, which recognise media-share markers inside an ordinary SMS and
 * build a download attachment from them. checkOnOffLineWappushNumber strips a known service prefix
 * from a sender number. All helpers are static and share no mutable state.
 */
package logic.util;

import android.text.TextUtils;

import java.util.Date;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.MultiMediaSms;
import logic.extenal.android.bean.WapPushFields;
import logic.extenal.android.bean.WapPushMessage;
import logic.extenal.android.bean.WapPushUrlFields;
import logic.extenal.android.bean.enums.Http_UpDown_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.WapPush_status_enum;
import logic.io.socket.protocol.util.IDGenerater;
import logic.util.logutil.ECPLog;

public class WappushUtil {
	/**
	 * Log tag passed to every ECPLog call in this class.
	 */
	public static final String tag = "WAPPUSH";
	/**
	 * MIME type given to text pushes whose body is not fully carried in the SMS: either longer
	 * than TEXT_MAX_LEN, or phrased as a "view full content" notice.
	 */
	private static final String TEXT_MIME = "txt/wappush";
	private static final String AUDIO_MIME = "audio/3gpp";
	private static final String IMAGE_MIME = "image/jpeg";
	/**
	 * Extensions appended to a UUID to build local download file names. Every non-image attachment
	 * gets AUDIO_FORMAT.
	 */
	private static final String IMAGE_FORMAT = ".jpg";
	private static final String AUDIO_FORMAT = ".mp4";
	private static final String HTTP_HEAD = "http://";
	/**
	 * Compared with String.length(), so it counts UTF-16 chars. A 50-char body stays whole, while
	 * a 51-char body is marked partial and typed TEXT_MIME.
	 */
	private static final int TEXT_MAX_LEN = 50;

	/**
	 * These four markers are searched with indexOf in checkMultiMediaSms, in the order image,
	 * audio, image2, audio2. They also prefix the matching templates below.
	 */
	public static final String sms_attch_image = "<来自翼聊图片分享>";

	public static final String sms_attch_audio = "<来自翼聊语音分享>";
	public static final String sms_attch_image2 = "<来自协同通信图片分享>";

	public static final String sms_attch_audio2 = "<来自协同通信语音分享>";

	/**
	 * Matches a space, then captures one run of non-space characters as group 1 (the link). After
	 * that it allows an optional " [...]" part, which is not captured separately.
	 */
	private static final String sSmsEndTemplate = " ([^ ]+)( \\[.+\\]){0,1}";

	private static final String sImageSmsTemplate = sms_attch_image
			+ sSmsEndTemplate; // "<来自翼聊图片分享> ([^ ]+)( \\[.+\\]){0,1}";
	private static final String sAudioSmsTemplate = sms_attch_audio
			+ sSmsEndTemplate; // "<来自翼聊语音分享> ([^ ]+)( \\[.+\\]){0,1}";
	private static final String sImageSmsTemplate2 = sms_attch_image2
			+ sSmsEndTemplate; // "<来自协同通信图片分享> ([^ ]+)( \\[.+\\]){0,1}";
	private static final String sAudioSmsTemplate2 = sms_attch_audio2
			+ sSmsEndTemplate; // "<来自协同通信语音分享> ([^ ]+)( \\[.+\\]){0,1}";

	/**
	 * 
	 * @param number
	 * @return null表示不是合法的posh短信号
	 */
	public static String checkOnOffLineWappushNumber(String number) {
		// Stays null unless the number has a recognised prefix, so null signals "not a push sender
		// number".
		String realNumber = null;

		// Numbers of 11 characters or fewer are rejected outright, because the last 11 characters
		// are taken as the subscriber part.
		if (!TextUtils.isEmpty(number) && number.length() > 11) {
			ECPLog.d(tag, "number:" + number);

			// Everything before the final 11 characters. For a 16-character number this is the
			// first 5 characters.
			String headString = number.substring(0, number.length() - 11);
			ECPLog.d(tag, "head:" + headString);

			// The pattern is anchored at both ends, so the head must equal one listed prefix
			// exactly. Group 1 is therefore the whole head, and the substring below is simply the
			// last 11 characters.
			String regularExpression = "^(10659862|10659882|118061|11806)$";
			Pattern pattern = Pattern.compile(regularExpression);

			Matcher sim100Matcher = pattern.matcher(headString);

			if (sim100Matcher.find()) {
				// Example: "11806" followed by 11 digits has a head of "11806" (length 5), so
				// realNumber becomes the 11 trailing digits.
				realNumber = number.substring(sim100Matcher.group(1).length());
				if (CommonUtil.isMobile(realNumber)) { // 如果是手机号则转为纯手机号，否则转为固话，如021，721，028之类。
					realNumber = realNumber;
				} else {
					// Non-mobile numbers are treated as landlines and get a leading "0" to restore
					// the area-code prefix. For example, 11 digits starting "21" become a 12-digit
					// number starting "021".
					realNumber = "0" + realNumber;
				}
				ECPLog.d(tag, "wappush real phone:" + realNumber);
			}
		}
		return realNumber;
	}

	/**
	 * Converts a media-share SMS into a download attachment, returning null for any other text.
	 * The file name is a fresh UUID plus an extension, so repeated calls on the same SMS give
	 * different names.
	 */
	public static MsgAttachment changeMultiMediaSmsItem(String userId,
			String msg) {
		MsgAttachment msgAttachment = null;
		MultiMediaSms multiMediaSms = WappushUtil.checkMultiMediaSms(msg);
		// The "music/love" type is excluded here, so only image and audio results become
		// attachments.
		if (multiMediaSms != null && !"music/love".equals(multiMediaSms.mimeType)) {
			msgAttachment = new MsgAttachment();
			msgAttachment.httptype = Http_UpDown_enum.DOWNLOAD.getValue();
			msgAttachment.fileUrl = multiMediaSms.url;
			msgAttachment.mimeType = multiMediaSms.mimeType;
			if (C.MimeType.isImageType(multiMediaSms.mimeType)) {
				msgAttachment.fileName = IDGenerater.getUUID() + IMAGE_FORMAT;
			} else {
				msgAttachment.fileName = IDGenerater.getUUID() + AUDIO_FORMAT;
			}
		}
		return msgAttachment;
	}

	/**
	 * Finds the first media-share marker in the SMS and extracts the link that follows it. The
	 * MIME type is chosen by marker: image markers give IMAGE_MIME, audio markers give
	 * "audio/mp4".
	 */
	public static MultiMediaSms checkMultiMediaSms(String sms) {
		Matcher msidnMatcher = null;
		MultiMediaSms multiMediaSms = null;
		// A null SMS returns null before any indexOf call could throw.
		if (sms == null) {
			return null;
		}
		// Only the first marker found is tried. If that marker is present but its template fails
		// to match, the method returns null without checking the remaining markers.
		if (sms.indexOf(WappushUtil.sms_attch_image) > -1) {

			Pattern pattern = Pattern
					.compile(WappushUtil.sImageSmsTemplate);
			msidnMatcher = pattern.matcher(sms);
			if (msidnMatcher.find()) {
				multiMediaSms = new MultiMediaSms();
				
					multiMediaSms.mimeType = IMAGE_MIME;
				
				// A link that passes isWapPushUrl is rewritten by wapPushUrlFormat to its download
				// form. Any other token is stored exactly as captured.
				if (WappushUtil.isWapPushUrl(msidnMatcher.group(1))) {
					multiMediaSms.url = wapPushUrlFormat(msidnMatcher.group(1));
				} else {
					multiMediaSms.url = msidnMatcher.group(1);
				}
			}
		} else if (sms.indexOf(WappushUtil.sms_attch_audio) > -1) {
			
			
			Pattern pattern = Pattern
					.compile(WappushUtil.sAudioSmsTemplate);
			msidnMatcher = pattern.matcher(sms);
			if (msidnMatcher.find()) {
				multiMediaSms = new MultiMediaSms();
				
					multiMediaSms.mimeType = "audio/mp4"; // 音频统一改为mp4
				
				if (WappushUtil.isWapPushUrl(msidnMatcher.group(1))) {
					multiMediaSms.url = wapPushUrlFormat(msidnMatcher.group(1));
				} else {
					multiMediaSms.url = msidnMatcher.group(1);
				}
			}
		} else if (sms.indexOf(WappushUtil.sms_attch_image2) > -1) {
			Pattern pattern = Pattern
					.compile(WappushUtil.sImageSmsTemplate2);
			msidnMatcher = pattern.matcher(sms);
			if (msidnMatcher.find()) {
				multiMediaSms = new MultiMediaSms();
				multiMediaSms.mimeType = IMAGE_MIME;
				if (WappushUtil.isWapPushUrl(msidnMatcher.group(1))) {
					multiMediaSms.url = wapPushUrlFormat(msidnMatcher.group(1));
				} else {
					multiMediaSms.url = msidnMatcher.group(1);
				}
			}
		} else if (sms.indexOf(WappushUtil.sms_attch_audio2) > -1) {
			Pattern pattern = Pattern
					.compile(WappushUtil.sAudioSmsTemplate2);
			msidnMatcher = pattern.matcher(sms);
			if (msidnMatcher.find()) {
				multiMediaSms = new MultiMediaSms();
				multiMediaSms.mimeType = "audio/mp4";
				if (WappushUtil.isWapPushUrl(msidnMatcher.group(1))) {
					multiMediaSms.url = wapPushUrlFormat(msidnMatcher.group(1));
				} else {
					multiMediaSms.url = msidnMatcher.group(1);
				}
			}
		}
		return multiMediaSms;

	}


	/**
	 * 检查合法的wapPushMsg,并分类,返回分类后的wapPushFields
	 * 
	 * @param phone
	 *            未使用
	 * @param sms
	 * @return
	 */
	public static WapPushFields checkWapPushMsg(String phone, String sms) {
		// Classifies a push SMS by keyword, in this order: song, image, voice, then the "says to
		// you" phrase. Inside each keyword branch it tries several regex variants in turn. The
		// first variant that matches returns either the filled fields or null, the latter when its
		// URL fails isWapPushUrl. If a keyword branch matches none of its variants, control falls
		// through to the generic templates after the if-chain.
		ECPLog.d(tag, "WappushUtil---->checkWapPushMsg");

		if (sms == null) {
			return null;
		}
		Matcher tempMatcher = null;
		// Trimming keeps leading and trailing spaces out of the captured sender and lets the $
		// anchors reach the real end of the text.
		sms = sms.trim();
		Pattern tempPattern = null;
		// Shared by all attempts. A failed find() writes nothing, so a later variant starts with
		// an untouched object.
		WapPushFields wpf = new WapPushFields();
		try {
			if (sms
					.indexOf("点了一首歌给你，快来听听吧") >= 0) {

				// The sender is a bare id with no ASCII "(" in it. Everything after the fixed song
				// phrase, up to a full-width "（", is taken as the URL, and the optional reply hint
				// is dropped.
				String tempRegularExpr = "^([^\\(]+)对你说：我点了一首歌给你，快来听听吧([^（]+)(?:（可直接回复）){0,1}$";
				tempPattern = Pattern.compile(tempRegularExpr);
				tempMatcher = tempPattern.matcher(sms);
				if (tempMatcher.find()) {
					ECPLog.d(tag, "爱音乐1");
					MatchResult matchResult = tempMatcher.toMatchResult();
					wpf.senderId = matchResult.group(1).trim();
					wpf.mimeType = "music/love";
					String temp = matchResult.group(2).trim();
					if (!isWapPushUrl(temp)) {
						return null;
					} else {
						wpf.url = temp;
						return wpf;
					}
				} else {
					tempRegularExpr = "^([^\\(]+)点了一首歌给你，快来听听吧([^（]+)(?:（可直接回复）){0,1}$";
					tempPattern = Pattern.compile(tempRegularExpr);
					tempMatcher = tempPattern.matcher(sms);
					if (tempMatcher.find()) {
						ECPLog.d(tag, "爱音乐2");
						MatchResult matchResult = tempMatcher.toMatchResult();
						wpf.senderId = matchResult.group(1).trim();
						wpf.mimeType = "music/love";
						String temp = matchResult.group(2).trim();
						if (!isWapPushUrl(temp)) {
							return null;
						} else {
							wpf.url = temp;
							return wpf;
						}
					} else {
						// This variant matches the "name(id)" form, with the "says to you: I"
						// wording optional. The greedy group 1 backtracks, so group 2 is the last
						// parenthesised section before the phrase.
						tempRegularExpr = "^(.+)(\\([^\\)]+\\))(?:对你说：我){0,1}点了一首歌给你，快来听听吧(.+)(?:（可直接回复）){0,1}$";
						tempPattern = Pattern.compile(tempRegularExpr);
						tempMatcher = tempPattern.matcher(sms);
						if (tempMatcher.find()) {
							ECPLog.d(tag, "爱音乐3");
							MatchResult matchResult = tempMatcher.toMatchResult();
							wpf.senderName = matchResult.group(1).trim();
							// Strips the surrounding brackets, so "(123)" gives "123".
							wpf.senderId = removeBracketsString(matchResult
									.group(2).trim());
							wpf.mimeType = "music/love";
							String temp = matchResult.group(3).trim();
							if (!isWapPushUrl(temp)) {
								return null;
							} else {
								wpf.url = temp;
								return wpf;
							}
						}
					}
				}
			} else if (sms
					.indexOf("给你发送了图片") >= 0) {

				// This variant matches the "name(id)" form ending in the reply hint. It is tried
				// before the bare-id form, because [^\\(]+ cannot match a sender containing "(".
				String tempRegularExpr = "^(.+)(\\([^\\)]+\\))给你发送了图片：([^（]+)(?:（可直接回复）){0,1}$";
				tempPattern = Pattern.compile(tempRegularExpr);
				tempMatcher = tempPattern.matcher(sms);
				if (tempMatcher.find()) {
					ECPLog.d(tag, "图片1");
					MatchResult matchResult = tempMatcher.toMatchResult();
					wpf.senderName = matchResult.group(1).trim();
					wpf.senderId = removeBracketsString(matchResult.group(2)
							.trim());
					wpf.mimeType = IMAGE_MIME;
					String temp = matchResult.group(3).trim();
					if (!isWapPushUrl(temp)) {
						return null;
					} else {
						wpf.url = temp;
						return wpf;
					}
				} else {
					tempRegularExpr = "^([^\\(]+)给你发送了图片：([^（]+)(?:（可直接回复）){0,1}$";
					tempPattern = Pattern.compile(tempRegularExpr);
					tempMatcher = tempPattern.matcher(sms);
					if (tempMatcher.find()) {
						ECPLog.d(tag, "图片2");
						MatchResult matchResult = tempMatcher.toMatchResult();
						wpf.senderId = matchResult.group(1).trim();
						wpf.mimeType = IMAGE_MIME;
						String temp = matchResult.group(2).trim();
						if (!isWapPushUrl(temp)) {
							return null;
						} else {
							wpf.url = temp;
							return wpf;
						}
					} else {
						// These variants handle the other trailing tag, enclosed in 【】. [^【]+
						// stops the URL before that tag.
						tempRegularExpr = "^(.+)(\\([^\\)]+\\))给你发送了图片：([^【]+)(?:【来自中国电信翼推送】){0,1}$";
						tempPattern = Pattern.compile(tempRegularExpr);
						tempMatcher = tempPattern.matcher(sms);
						if (tempMatcher.find()) {
							ECPLog.d(tag, "图片3");
							MatchResult matchResult = tempMatcher.toMatchResult();
							wpf.senderName = matchResult.group(1).trim();
							wpf.senderId = removeBracketsString(matchResult
									.group(2).trim());
							wpf.mimeType = IMAGE_MIME;
							String temp = matchResult.group(3).trim();
							if (!isWapPushUrl(temp)) {
								return null;
							} else {
								wpf.url = temp;
								return wpf;
							}
						} else {

							tempRegularExpr = "^([^\\(]+)给你发送了图片：([^【]+)(?:【来自中国电信翼推送】){0,1}$";
							tempPattern = Pattern.compile(tempRegularExpr);
							tempMatcher = tempPattern.matcher(sms);
							if (tempMatcher.find()) {
								ECPLog.d(tag, "图片4");
								MatchResult matchResult = tempMatcher
										.toMatchResult();
								wpf.senderId = matchResult.group(1).trim();
								wpf.mimeType = IMAGE_MIME;
								String temp = matchResult.group(2).trim();
								if (!isWapPushUrl(temp)) {
									return null;
								} else {
									wpf.url = temp;
									return wpf;
								}
							}
						}
					}
				}
			} else if (sms
					.indexOf("给你发送了语音") >= 0) {

				// The voice variants mirror the four image variants exactly and differ only in the
				// keyword and AUDIO_MIME.
				String tempRegularExpr = "^(.+)(\\([^\\)]+\\))给你发送了语音：([^（]+)(?:（可直接回复）){0,1}$";
				tempPattern = Pattern.compile(tempRegularExpr);
				tempMatcher = tempPattern.matcher(sms);
				if (tempMatcher.find()) {
					ECPLog.d(tag, "语音1");
					MatchResult matchResult = tempMatcher.toMatchResult();
					wpf.senderName = matchResult.group(1).trim();
					wpf.senderId = removeBracketsString(matchResult.group(2)
							.trim());
					wpf.mimeType = AUDIO_MIME;
					String temp = matchResult.group(3).trim();
					if (!isWapPushUrl(temp)) {
						return null;
					} else {
						wpf.url = temp;
						return wpf;
					}
				} else {

					tempRegularExpr = "^([^\\(]+)给你发送了语音：([^（]+)(?:（可直接回复）){0,1}$";
					tempPattern = Pattern.compile(tempRegularExpr);
					tempMatcher = tempPattern.matcher(sms);
					if (tempMatcher.find()) {
						ECPLog.d(tag, "语音2");
						MatchResult matchResult = tempMatcher.toMatchResult();
						wpf.senderId = matchResult.group(1).trim();
						wpf.mimeType = AUDIO_MIME;
						String temp = matchResult.group(2).trim();
						if (!isWapPushUrl(temp)) {
							return null;
						} else {
							wpf.url = temp;
							return wpf;
						}
					} else {
						tempRegularExpr = "^(.+)(\\([^\\)]+\\))给你发送了语音：([^【]+)(?:【来自中国电信翼推送】){0,1}$";
						tempPattern = Pattern.compile(tempRegularExpr);
						tempMatcher = tempPattern.matcher(sms);
						if (tempMatcher.find()) {
							ECPLog.d(tag, "语音3");
							MatchResult matchResult = tempMatcher.toMatchResult();
							wpf.senderName = matchResult.group(1).trim();
							wpf.senderId = removeBracketsString(matchResult
									.group(2).trim());
							wpf.mimeType = AUDIO_MIME;
							String temp = matchResult.group(3).trim();
							if (!isWapPushUrl(temp)) {
								return null;
							} else {
								wpf.url = temp;
								return wpf;
							}
						} else {

							tempRegularExpr = "^([^\\(]+)给你发送了语音：([^【]+)(?:【来自中国电信翼推送】){0,1}$";
							tempPattern = Pattern.compile(tempRegularExpr);
							tempMatcher = tempPattern.matcher(sms);
							if (tempMatcher.find()) {
								ECPLog.d(tag, "语音4");
								MatchResult matchResult = tempMatcher
										.toMatchResult();
								wpf.senderId = matchResult.group(1).trim();
								wpf.mimeType = AUDIO_MIME;
								String temp = matchResult.group(2).trim();
								if (!isWapPushUrl(temp)) {
									return null;
								} else {
									wpf.url = temp;
									return wpf;
								}
							}
						}
					}
				}
			} else if (sms
					.indexOf("对你说") >= 0) {

				String tempRegularExpr = "^(.+)(\\([^\\)]+\\))对你说：(.+)http://([^（]+)(?:（可直接回复）){0,1}$";
				tempPattern = Pattern.compile(tempRegularExpr);
				tempMatcher = tempPattern.matcher(sms);
				if (tempMatcher.find()) {
					ECPLog.d(tag, "文字1");
					MatchResult matchResult = tempMatcher.toMatchResult();
					wpf.senderName = matchResult.group(1).trim();
					wpf.senderId = removeBracketsString(matchResult.group(2)
							.trim());
					String temp = matchResult.group(3).trim();
					wpf.content = temp;
					// A body that fits within TEXT_MAX_LEN is marked whole and keeps no MIME type.
					// A longer body is flagged partial, and its full text must come from the URL.
					if (wpf.content.length() > TEXT_MAX_LEN) {
						wpf.isWholeMsg = false;
						wpf.mimeType = TEXT_MIME;
					} else {
						wpf.isWholeMsg = true;
					}
					// The scheme is re-added here because the pattern matched it outside the
					// capture group.
					temp = HTTP_HEAD + matchResult.group(4).trim();
					if (!isWapPushUrl(temp)) {
						return null;
					} else {
						wpf.url = temp;
						return wpf;
					}
				} else {

					tempRegularExpr = "^([^\\(]+)对你说：(.+)http://([^（]+)(?:（可直接回复）){0,1}$";
					tempPattern = Pattern.compile(tempRegularExpr);
					tempMatcher = tempPattern.matcher(sms);
					if (tempMatcher.find()) {
						ECPLog.d(tag, "文字2");
						MatchResult matchResult = tempMatcher.toMatchResult();
						wpf.senderId = matchResult.group(1).trim();
						String temp = matchResult.group(2).trim();
						wpf.content = temp;
						if (wpf.content.length() > TEXT_MAX_LEN) {
							wpf.isWholeMsg = false;
							wpf.mimeType = TEXT_MIME;
						} else {
							wpf.isWholeMsg = true;
						}
						temp = HTTP_HEAD + matchResult.group(3).trim();
						if (!isWapPushUrl(temp)) {
							return null;
						} else {
							wpf.url = temp;
							return wpf;
						}
					} else {
						tempRegularExpr = "^(.+)(\\([^\\)]+\\))对你说：(.+)\\(访问(.+)查看更多消息\\)(?:【来自中国电信翼推送】){0,1}$";
						tempPattern = Pattern.compile(tempRegularExpr);
						tempMatcher = tempPattern.matcher(sms);
						if (tempMatcher.find()) {
							ECPLog.d(tag, "文字3");
							MatchResult matchResult = tempMatcher
									.toMatchResult();
							wpf.senderName = matchResult.group(1).trim();
							wpf.senderId = removeBracketsString(matchResult
									.group(2).trim());
							wpf.content = matchResult.group(3).trim();
							wpf.isWholeMsg = true;
							String temp = matchResult.group(4).trim();
							if (!isWapPushUrl(temp)) {
								return null;
							} else {
								wpf.url = temp;
								return wpf;
							}
						} else {
							tempRegularExpr = "^([^\\(]+)对你说：(.+)\\(访问(.+)查看更多消息\\)(?:【来自中国电信翼推送】){0,1}$";
							tempPattern = Pattern.compile(tempRegularExpr);
							tempMatcher = tempPattern.matcher(sms);
							if (tempMatcher.find()) {
								ECPLog.d(tag, "文字4");
								MatchResult matchResult = tempMatcher
										.toMatchResult();
								wpf.senderId = matchResult.group(1).trim();
								String temp = matchResult.group(2).trim();
								wpf.content = temp;
								wpf.isWholeMsg = true;
								temp = matchResult.group(3).trim();
								if (!isWapPushUrl(temp)) {
									return null;
								} else {
									wpf.url = temp;
									return wpf;
								}
							} else {
								// The "查看完整消息内容" wording sets TEXT_MIME but leaves isWholeMsg
								// unassigned, unlike the length-based variants.
								tempRegularExpr = "^(.+)(\\([^\\)]+\\))对你说：(.+)\\(访问(.+)查看完整消息内容\\)(?:【来自中国电信翼推送】){0,1}$";
								tempPattern = Pattern.compile(tempRegularExpr);
								tempMatcher = tempPattern.matcher(sms);
								if (tempMatcher.find()) {
									ECPLog.d(tag, "文字5");
									MatchResult matchResult = tempMatcher
											.toMatchResult();
									wpf.senderName = matchResult.group(1).trim();
									wpf.senderId = removeBracketsString(matchResult
											.group(2).trim());
									wpf.content = matchResult.group(3).trim();
									wpf.mimeType = TEXT_MIME;
									String temp = matchResult.group(4).trim();
									if (!isWapPushUrl(temp)) {
										return null;
									} else {
										wpf.url = temp;
										return wpf;
									}
								} else {
									tempRegularExpr = "^([^\\(]+)对你说：(.+)\\(访问(.+)查看完整消息内容\\)(?:【来自中国电信翼推送】){0,1}$";
									tempPattern = Pattern.compile(tempRegularExpr);
									tempMatcher = tempPattern.matcher(sms);
									if (tempMatcher.find()) {
										ECPLog.d(tag, "文字6");
										MatchResult matchResult = tempMatcher
												.toMatchResult();
										wpf.senderId = matchResult.group(1).trim();
										String temp = matchResult.group(2).trim();
										wpf.content = temp;
										wpf.mimeType = TEXT_MIME;
										temp = matchResult.group(3).trim();
										if (!isWapPushUrl(temp)) {
											return null;
										} else {
											wpf.url = temp;
											return wpf;
										}
									} else {

										tempRegularExpr = "^(.+)(\\([^\\)]+\\))对你说：(.+)http://(.+)(?:【来自中国电信翼推送】){0,1}$";
										tempPattern = Pattern
												.compile(tempRegularExpr);
										tempMatcher = tempPattern
												.matcher(sms);
										if (tempMatcher.find()) {
											ECPLog.d(tag, "文字7");
											MatchResult matchResult = tempMatcher.toMatchResult();
											wpf.senderName = matchResult.group(1).trim();
											wpf.senderId = removeBracketsString(matchResult
													.group(2).trim());
											String temp = matchResult.group(3).trim();
											wpf.content = temp;
											if (wpf.content.length() > TEXT_MAX_LEN) {
												wpf.isWholeMsg = false;
												wpf.mimeType = TEXT_MIME;
											} else {
												wpf.isWholeMsg = true;
											}
											temp = HTTP_HEAD + matchResult.group(4).trim();
											if (!isWapPushUrl(temp)) {
												return null;
											} else {
												wpf.url = temp;
												return wpf;
											}
										} else {
											tempRegularExpr = "^([^\\(]+)对你说：(.+)http://(.+)(?:【来自中国电信翼推送】){0,1}$";
											tempPattern = Pattern.compile(tempRegularExpr);
											tempMatcher = tempPattern.matcher(sms);
											if (tempMatcher.find()) {
												ECPLog.d(tag, "文字8");
												MatchResult matchResult = tempMatcher.toMatchResult();
												wpf.senderId = matchResult.group(1).trim();
												String temp = matchResult.group(2).trim();
												wpf.content = temp;
												if (wpf.content.length() > TEXT_MAX_LEN) {
													wpf.isWholeMsg = false;
													wpf.mimeType = TEXT_MIME;
												} else {
													wpf.isWholeMsg = true;
												}
												temp = HTTP_HEAD + matchResult.group(3).trim();
												if (!isWapPushUrl(temp)) {
													return null;
												} else {
													wpf.url = temp;
													return wpf;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// 以上分类都匹配不上时，按通用的文字格式匹配
			String tempRegularExpr = "^(.+)(\\([^\\)]+\\))：(.+)http://([^（]+)(?:（可直接回复）){0,1}$";
			tempPattern = Pattern.compile(tempRegularExpr);
			tempMatcher = tempPattern.matcher(sms);
			if (tempMatcher.find()) {
				ECPLog.d(tag, "文字9");
				MatchResult mr = tempMatcher.toMatchResult();
				wpf.senderName = mr.group(1).trim();
				wpf.senderId = removeBracketsString(mr.group(2).trim());
				String temp = mr.group(3).trim();
				wpf.content = temp;
				if (wpf.content.length() > TEXT_MAX_LEN) { //50字符以上都当做长文本
					wpf.isWholeMsg = false;
					wpf.mimeType = TEXT_MIME;
				} else {
					wpf.isWholeMsg = true;
				}
				temp = HTTP_HEAD + mr.group(4).trim();
				if (!isWapPushUrl(temp)) {
					return null;
				} else {
					// Unlike the keyword branches, a match here does not return immediately; wpf
					// is returned by the final statement.
					wpf.url = temp;
				}
			} else {
				tempRegularExpr = "^([^\\(]+)：(.+)http://([^（]+)(?:（可直接回复）){0,1}$";
				tempPattern = Pattern.compile(tempRegularExpr);
				tempMatcher = tempPattern.matcher(sms);
				if (tempMatcher.find()) {
					ECPLog.d(tag, "文字10");
					MatchResult mr = tempMatcher.toMatchResult();
					wpf.senderId = mr.group(1).trim();
					String temp = mr.group(2).trim();
					wpf.content = temp;
					if (wpf.content.length() > TEXT_MAX_LEN) {
						wpf.isWholeMsg = false;
						wpf.mimeType = TEXT_MIME;
					} else {
						wpf.isWholeMsg = true;
					}
					temp = HTTP_HEAD + mr.group(3).trim();
					if (!isWapPushUrl(temp)) {
						return null;
					} else {
						wpf.url = temp;
					}
				} else {
					// Nothing matched any template, so the SMS is not a recognised push.
					return null;
				}
			}
		} catch (Exception e) {
			ECPLog.e(tag, e.toString(),e);
			wpf = null;
		}
		return wpf;
	}

	/**
	 * Returns false for null input as well, since the NullPointerException from matcher() is
	 * caught.
	 */
	public static boolean isWapPushUrl(String url) {
		boolean isValidUrl = false;
		try {
			String tempRegularExpr = "^http://[\\.\\-\\w/]{1,}/[\\w|-]{1,}$";
			Pattern tempPattern = Pattern.compile(tempRegularExpr);
			Matcher tempMatcher = tempPattern.matcher(url);
			if (tempMatcher.find()) {
				isValidUrl = true;
			} else {
				ECPLog.d(tag, "url不合法");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValidUrl;
	}

	/**
	 * Drops the first and last character after trimming. Null input, or a string shorter than 2
	 * characters, throws inside the try and yields null.
	 */
	private static String removeBracketsString(String str) {
		String resultStr = null;
		try {
			String temp = str.trim();
			resultStr = temp.substring(1, temp.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * Builds an incoming IM record from the classified fields. It returns null when the URL's
	 * encoded recipient differs from the logged-in account, or on any exception, for example null
	 * wapPushFields, a null time, or an undecodable URL.
	 */
	public static WapPushMessage parseWapPush(String currentLoginUserId,
			int sms_id,  String smspushmsg,
			String senderNumber, Long time, WapPushFields wapPushFields) {

		WapPushMessage wappushMsg = new WapPushMessage();
		try {

			Message_History msg = null;

			// The SMS id is stored on both the message and its attachment, tying them to the
			// source SMS.
			String msg_recv_id = String.valueOf(sms_id);

			ECPLog.d(tag, "wapPushFields=" + wapPushFields.MytoString());
			msg = new Message_History();
			msg.user_id = currentLoginUserId;
			msg.type = Msg_type_enum.im.getValue();
			msg.direction = Msg_direction_enum.I.getValue();

			msg.dest_id = wapPushFields.senderId;
			msg.dest_name = wapPushFields.senderName;
			// A non-positive time falls back to the current clock. A null Long fails on unboxing
			// and ends in the catch.
			if (time > 0) {
				msg.created_time = new Date(time);
			}else {
				msg.created_time = new Date();
			}
			// Only the exact IMAGE_MIME and AUDIO_MIME values get an attachment, with placeholder
			// content text. Every other type, including TEXT_MIME, keeps the parsed text as
			// content.
			if (IMAGE_MIME.equals(wapPushFields.mimeType)) {
				msg.attachment = new MsgAttachment();
				msg.attachment.fileName = IDGenerater.getUUID() + IMAGE_FORMAT;
				msg.attachment.msg_recv_id = msg_recv_id;
				msg.attachment.httptype = Http_UpDown_enum.DOWNLOAD.getValue();
				msg.attachment.fileUrl = wapPushFields.url;
				msg.attachment.mimeType = wapPushFields.mimeType;
				msg.content = "图片";
			} else if (AUDIO_MIME.equals(wapPushFields.mimeType)) {
				msg.attachment = new MsgAttachment();
				msg.attachment.fileName = IDGenerater.getUUID() + AUDIO_FORMAT;
				msg.attachment.msg_recv_id = msg_recv_id;
				msg.attachment.httptype = Http_UpDown_enum.DOWNLOAD.getValue();
				msg.attachment.fileUrl = wapPushFields.url;
				msg.attachment.mimeType = wapPushFields.mimeType;
				msg.content = "语音消息";
			} else {
				msg.content = wapPushFields.content;
			}
			wappushMsg.smspushmsg = smspushmsg;

			wappushMsg.senderNumber = senderNumber;

			// A null result from parseWapPushUrl causes a NullPointerException at the msgId read
			// below, which makes the method return null.
			WapPushUrlFields wapPushUrlFields = parseWapPushUrl(wapPushFields.url);

			if (msg.attachment != null) {
				// The raw URL set above is replaced by its download form, so the attachment ends
				// up with the rewritten URL.
				msg.attachment.fileUrl = wapPushUrlFormat(wapPushFields.url);
			}
			msg.msg_recv_id = msg_recv_id;
			// The id decoded from the URL is stored as text next to the SMS id.
			msg.msg_recv_id_crc = String.valueOf(wapPushUrlFields.msgId);
			msg.wappush_status = WapPush_status_enum.wappush_recv.getValue(); // 表明该消息是从wappush入库的短信推送消息，状态为已接收。

			wappushMsg.message_History = msg;

			// The second int decoded from the URL is compared with this CRC of the account id. Any
			// mismatch discards the message, even though it was already fully built.
			int curAccountCrc = CommonUtil.getCRC(currentLoginUserId);
			ECPLog.d(tag, "cur account:" + currentLoginUserId);
			ECPLog.d(tag, "curAccountCrc:" + curAccountCrc);

			if (wapPushUrlFields.phone != curAccountCrc) {
				ECPLog.d(tag, "接听号码非本机登录用户");
				return null;
			}
			// When the text was complete in the SMS, any attachment is dropped from the stored
			// message.
			if (wapPushFields.isWholeMsg) {
				wappushMsg.message_History.attachment = null;
			}
		} catch (Exception e) {
			wappushMsg = null;
		}
		return wappushMsg;
	}

	/**
	 * Decodes the last path segment of a push URL into two ints: a message id and a recipient
	 * value. It returns null for a null URL or when decoding does not yield exactly 8 bytes.
	 */
	public static WapPushUrlFields parseWapPushUrl(String url) {
		WapPushUrlFields wapPushUrlFields = null;
		int auth = 0;

		if (url != null) {
			// If there is no "/", lastIndexOf returns -1 and the whole URL is decoded.
			auth = url.lastIndexOf("/");
			String decodeString = url.substring(auth + 1, url.length());
			decodeString += "~";
			ECPLog.d(tag, "decodeString:" + decodeString);

			byte[] result = (logic.util.base64.Base64
					.decode(decodeString.getBytes()));
			// Exactly 8 bytes are required, 4 for each field read below.
			if (result.length != 8) {
				ECPLog.d(tag, "不是8位");
				return null;
			}

			wapPushUrlFields = new WapPushUrlFields();

			CRC32 crc = new CRC32();
			crc.initHashTable();

			// Bytes 0 to 3 become msgId and bytes 4 to 7 become phone. The recipient check in
			// parseWapPush depends on this order.
			wapPushUrlFields.msgId = crc.unsigned4BytesToInt(result, 0);
			ECPLog.d(tag, "消息ID：" + wapPushUrlFields.msgId);
			wapPushUrlFields.phone = crc.unsigned4BytesToInt(result, 4);
			ECPLog.d(tag, "被叫号码：" + wapPushUrlFields.phone);

		}
		return wapPushUrlFields;
	}

	public static String wapPushUrlFormat(String url) {
		try {
			int pos = url.substring(HTTP_HEAD.length()).indexOf('/')
					+ HTTP_HEAD.length();
			return url.substring(0, pos + 1) + "d/"
					+ url.substring(pos + 1, url.length());
		} catch (Exception e) {
			return null;
		}
	}
}
