/*
 * Static helpers for the conversation screens: posting and cancelling the two chat notifications,
 * classifying messages and message types, resolving default gif emoticons, shrinking picked images
 * in place, and parsing key=value music share descriptions into a fixed six-slot array.
 * showNotification records each tracked notification's peer id in a shared static record, and
 * cancelNotification reads that record, so a cancel only takes effect for the peer whose
 * notification was shown last. The two image helpers write through one shared temporary file name
 * in the write directory. The two music parsers share splitPair for their key and value handling.
 */
package com.obdenix.android.framework.page.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obtenex.android.ecp.customview.GifView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.ui.util.AttachmentStore;
import logic.ui.util.EmoUtil;
import logic.ui.util.ScreenUtil;
import logic.util.CommonUtil;

public class IMUtil {

    /**
     * These two ids select which static record showNotification updates and which notification
     * cancelNotification removes; any other id is posted but not tracked.
     */
    public static final int NOTIFICATION_RECVIM_ID = 324328;

    // 发送失败
    public static final int NOTIFICATION_SENDIM_FAIL_ID = 4132887;

    // 通知栏
    public static class NotificationInfo {
        // 通知对方uuid
        String oppositeId;
        /**
         * Cleared on cancel; showNotification leaves it unchanged.
         */
        String msgType;
    }

    // 接收消息通知
    public static NotificationInfo sRecvMsgNotification = new NotificationInfo();
    // 发送失败通知
    public static NotificationInfo sSendFailNotification = new NotificationInfo();

    // 显示通知
    public static void showNotification(Context context, int iconId,
            Intent intent, CharSequence text, String title, int notificationId,
            String oppositeId) {
        CommonUtil.showNotification(context, iconId, intent, text, title,
                notificationId);
        // Each tracked id keeps only the latest peer, so a second receive notification for another
        // peer overwrites the first peer's id.
        if (notificationId == NOTIFICATION_RECVIM_ID) {
            sRecvMsgNotification.oppositeId = oppositeId;
        } else if (notificationId == NOTIFICATION_SENDIM_FAIL_ID) {
            sSendFailNotification.oppositeId = oppositeId;
        }
    }

    // 取消通知
    public static void cancelNotification(Context context, String uuid) {
        // A null id does nothing. Because of the else-if, one call cancels at most one
        // notification: if both records hold the same id, only the receive notification is
        // removed.
        if (uuid != null) {
            if (uuid.equals(sRecvMsgNotification.oppositeId)) {
                sRecvMsgNotification.oppositeId = null;
                sRecvMsgNotification.msgType = null;
                CommonUtil.cancelNotification(context, NOTIFICATION_RECVIM_ID);
            } else if (uuid.equals(sSendFailNotification.oppositeId)) {
                sSendFailNotification.oppositeId = null;
                sSendFailNotification.msgType = null;
                CommonUtil.cancelNotification(context,
                        NOTIFICATION_SENDIM_FAIL_ID);
            }
        }
    }

    
    /**
     * A null message or a message without an attachment counts as text, as does an attachment
     * whose MIME type is the wap push value; any other attachment does not.
     */
    public static boolean isTextMessage(Message_History message) {
        return message == null
                || message.attachment == null
                || "txt/wappush".equals(message.attachment.mimeType);
    }

    public static boolean isWeiboHelper(String msgType) {
        return Msg_type_enum.sinahelper.getValue().equals(msgType)
                || Msg_type_enum.tencenthelper.getValue().equals(msgType)
                || Msg_type_enum.renren.getValue().equals(msgType);
    }

    // 获取（仅限系统默认）gif表情的资源id，没有则返回0
    public static int getDefGifEmoResId(String escapeText) {
        // The text and image arrays are parallel: the match position in the text array is the
        // index into the image array, so both must list emoticons in the same order. Example: a
        // match on the third text gives index 2 and returns images[2]. A null or unknown
        // escapeText never matches and falls through.
        int index = 0;
        for (CharSequence emoText : EmoUtil.getDefGifSmileyTextsArray()) {
            if (emoText.toString().equals(escapeText)) {
                return EmoUtil.getDefGifSmileyImgsArray()[index];
            }
            index++;
        }
        return 0;
    }

    /**
     * True exactly when the text is a default gif emoticon, because 0 is the not-found result of
     * getDefGifEmoResId.
     */
    public static boolean isDefGifEmo(String escapeText) {
        return getDefGifEmoResId(escapeText) != 0;
    }

    // 判断是否有gif表情
    public static boolean hasGifEmo(String msgType) {

        // Eight message types carry gif emoticons; any type not listed, such as a weibo helper
        // type, returns false.
        return Msg_type_enum.im.getValue().equals(msgType)
                || Msg_type_enum.tgpim.getValue().equals(msgType)
                || Msg_type_enum.notecpuserim.getValue().equals(msgType)
                || Msg_type_enum.greeting.getValue().equals(msgType)
                || Msg_type_enum.gpim.getValue().equals(msgType)
                ||

                Msg_type_enum.sms.getValue().equals(msgType)
                || Msg_type_enum.batchmsgim.getValue().equals(msgType)
                || Msg_type_enum.batchmsgsms.getValue().equals(msgType);

    }

    // is need show ecp phone
    public static boolean isNeedShowVPNPhone(String msgType) {
        return Msg_type_enum.im.getValue().equals(msgType)
                || Msg_type_enum.notecpuserim.getValue().equals(msgType);
    }

    // 显示gif（仅限系统默认）表情
    public static void setDefGifView(GifView gifView, String escapeText) {
        if (gifView != null && escapeText != null) {
            // When escapeText is not a default emoticon the id is 0 and is still passed to the
            // view.
            int resId = getDefGifEmoResId(escapeText);
            gifView.setImageResource(resId);
        }
    }

    /**
     * Public and static, so any view added here stays referenced for the life of the process.
     */
    public static ArrayList<GifView> sGifViewList = new ArrayList<GifView>();

    /**
     * Returns its input unchanged, so every key built below is the raw id.
     */
    public static String getSimpleKey(String originalKey) {
        return originalKey;
    }

    public static ChatHolder getGreetingChatHolderFromCache(String account, String name) {
        // Builds a new holder on every call rather than reading any cache, keyed by the account
        // and typed as a greeting chat.
        return new ChatHolder(getSimpleKey(account), name, Chat_type_enum.greeting.getValue());
    }

    public static ChatHolder getGroupChatHolderFromCache(String groupId, String groupName) {
        // Same as the greeting variant but keyed by the group id and typed as a group chat.
        return new ChatHolder(getSimpleKey(groupId), groupName, Chat_type_enum.group.getValue());
    }

    public static boolean isSameWholeId(String uuid1, String uuid2) {
        // Null or empty on either side returns false, so two empty ids are never treated as the
        // same.
        if (!TextUtils.isEmpty(uuid1) && !TextUtils.isEmpty(uuid2)) {
            return uuid1.equals(uuid2);
        }
        return false;
    }

    public static boolean hasReadStatusMsg(String msgType) {
        // Only im, tgpim and gpim messages carry read status; a null type returns false before any
        // comparison.
        return null != msgType
                && (msgType.equals(Msg_type_enum.im.getValue())
                        || msgType.equals(Msg_type_enum.tgpim.getValue()) || msgType
                            .equals(Msg_type_enum.gpim.getValue()));
    }

    public static class MultiMediaSms {
        public String url;
        public String mimeType;
    }

    private static final String sImageSmsFormat = "<\u6765\u81ea\u7ffc\u804a\u56fe\u7247\u5206\u4eab> %s";
    private static final String sAudioSmsFormat = "<\u6765\u81ea\u7ffc\u804a\u8bed\u97f3\u5206\u4eab> %s";
    /**
     * Each template matches a fixed prefix, a space, a run of non-space characters captured as
     * group 1, and an optional space plus bracketed suffix captured as group 2.
     */
    private static final String sImageSmsTemplate = "<\u6765\u81ea\u7ffc\u804a\u56fe\u7247\u5206\u4eab> ([^ ]+)( \\[.+\\]){0,1}";
    private static final String sAudioSmsTemplate = "<\u6765\u81ea\u7ffc\u804a\u8bed\u97f3\u5206\u4eab> ([^ ]+)( \\[.+\\]){0,1}";
    private static final String sImageSmsTemplate2 = "<\u6765\u81ea\u534f\u540c\u901a\u4fe1\u56fe\u7247\u5206\u4eab> ([^ ]+)( \\[.+\\]){0,1}";
    private static final String sAudioSmsTemplate2 = "<\u6765\u81ea\u534f\u540c\u901a\u4fe1\u8bed\u97f3\u5206\u4eab> ([^ ]+)( \\[.+\\]){0,1}";
    private static final String sImageKey = "<\u6765\u81ea\u7ffc\u804a\u56fe\u7247\u5206\u4eab>";
    private static final String sAudioKey = "<\u6765\u81ea\u7ffc\u804a\u8bed\u97f3\u5206\u4eab>";
    private static final String sImageKey2 = "<\u6765\u81ea\u534f\u540c\u901a\u4fe1\u56fe\u7247\u5206\u4eab>";
    private static final String sAudioKey2 = "<\u6765\u81ea\u534f\u540c\u901a\u4fe1\u8bed\u97f3\u5206\u4eab>";
    private static final String sSmsEndTemplate = " ([^ ]+)( \\[.+\\]){0,1}";

    public static void scaleImage(Context context, File imageFile) {
        // Files that CommonUtil reports as not needing scaling are left untouched.
        if (!CommonUtil.isNeedScaleImage(imageFile.getAbsolutePath())) {
            return;
        }
        // 创建临时文件
        String fileName = "O_temp.jpg";
        // Both scaleImage overloads write through this same temp path, so overlapping calls would
        // share one temp file; a leftover from an earlier run is deleted first.
        String path = CommonUtil.getWritePathIgnoreError(fileName);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        // 缩放图片
        CommonUtil.scaleImageWithFilter(imageFile, file, ScreenUtil.screenMin,
                true, true, true);
        // 拷贝新的图片
        imageFile.delete();
        // The original is deleted before the rename so the scaled temp file takes over the
        // caller's path.
        file.renameTo(imageFile);
    }

    public static File scaleImage(Context context, Uri uri) {
        // The copy is named O_ plus the current time formatted by CommonUtil.imageFileSD, so two
        // picks whose formatted times are equal get the same path.
        String imageFileName = "O_"
                + CommonUtil.imageFileSD.format(new Date()) + ".jpg";

        final String originalImagePath = CommonUtil
                .getWritePathIgnoreError(imageFileName);
        try {
            // openInputStream throws FileNotFoundException when the uri cannot be opened; it is
            // printed and swallowed below, and the method still returns a File for the path even
            // if nothing was written.
            AttachmentStore.save(context.getContentResolver()
                    .openInputStream(uri), originalImagePath);
            // Scaling runs on the saved copy, never on the content behind the uri; it uses the
            // same temp-file swap as the File overload but with different filter flags.
            if (CommonUtil.isNeedScaleImage(originalImagePath)) {
                File mImageFile = new File(originalImagePath);
                // 创建临时文件
                String fileName = "O_temp.jpg";
                String path = CommonUtil.getWritePathIgnoreError(fileName);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                // 缩放图片
                CommonUtil.scaleImageWithFilter(mImageFile, file,
                        ScreenUtil.screenMin, false, false, true);
                // 拷贝新的图片
                mImageFile.delete();
                file.renameTo(mImageFile);
                mImageFile.length();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The returned File always points at the timestamped copy path, scaled or not.
        return new File(originalImagePath);
    }

    /**
     * 解析音乐的分享的内容
     * @param content
     * @return String[0] 音乐id
     * @return String[1] 音乐名称
     * @return String[2] 歌手名称
     * @return String[3] 大小
     * @return String[4] 图片地址
     * @return String[5] 播放地址
     */
    public static String[] splitContent(String content) {
        String returnValue[] = null;
        // Null or empty content returns null; any other input returns six slots, and a slot stays
        // null when its key is absent or only appears with an empty value.
        if (TextUtils.isEmpty(content)) {
            return returnValue;
        }
        // Pairs are split on '&' and key from value on the first '='. A value containing '=' is
        // kept whole, e.g. "playUrl=a?b=c" stores "a?b=c". A later duplicate key overwrites an
        // earlier one.
        String[] values = content.split("&");
        returnValue = new String[6];
        // Example: "cid=12&music=Song&foo=x" gives {"12", "Song", null, null, null, null}; "foo"
        // matches no key and is ignored.
        for (String value : values) {
            String[] data = splitPair(value);
            if ( data.length>1 && "cid".equals(data[0])) {
                String songId = data[1];
                returnValue[0] = songId;
            } else if ( data.length>1 && "music".equals(data[0])) {
                String songName = data[1];
                returnValue[1] = songName;
            } else if ( data.length>1 && "singer".equals(data[0])) {
                String actorName = data[1];
                returnValue[2] = actorName;
            } else if ( data.length>1 && "size".equals(data[0])) {
                String songSize = data[1];
                returnValue[3] = songSize;
            } else if ( data.length>1 && "imageUrl".equals(data[0])) {
                String musicImageUrl = data[1];
                returnValue[4] = musicImageUrl;
            } else if ( data.length>1 && "playUrl".equals(data[0])) {
                String playUrl = data[1];
                returnValue[5] = playUrl;
            }
        }
        return returnValue;
    }

    // Splits a pair at the first '='; a pair with an empty value yields one element.
    private static String[] splitPair(String value) {
        // With a positive limit split keeps a trailing empty string, so "size=" becomes {"size",
        // ""}; the length check reduces it to {"size"} so callers skip it. A part with no '=' is
        // already one element.
        String[] pair = value.split("=", 2);
        return pair.length > 1 && pair[1].length() == 0 ? new String[] { pair[0] } : pair;
    }

    /**
     * Same 6-slot layout and value handling as splitContent, but pairs are separated by ';'. Null
     * or empty input returns null.
     */
    public static String[] parseImusicAttachmentFileDesc(String parseString) {
        if (TextUtils.isEmpty(parseString)) {
            return null;
        }
        String returnValue[] = null;
        String[] data = parseString.split(";");
        returnValue = new String[6];
        // split never returns null here. Example: ";;" splits to an empty array because trailing
        // empty strings are dropped, so the result is six null slots rather than null.
        if (data == null || data.length <= 0) {
            return returnValue;
        }
        for (String value : data) {
            String[] datas = splitPair(value);
            if (datas.length > 1 && "cid".equals(datas[0])) {
                returnValue[0] = datas[1];
            } else if (datas.length > 1 && "music".equals(datas[0])) {
                returnValue[1] = datas[1];
            } else if (datas.length > 1 && "singer".equals(datas[0])) {
                returnValue[2] = datas[1];
            } else if (datas.length > 1 && "size".equals(datas[0])) {
                returnValue[3] = datas[1];
            } else if (datas.length > 1 && "imageUrl".equals(datas[0])) {
                returnValue[4] = datas[1];
            } else if (datas.length > 1 && "playUrl".equals(datas[0])) {
                returnValue[5] = datas[1];
            }

        }
        return returnValue;

    }

    public static String getReadPath(MsgAttachment attachment) {
        // A null attachment yields an empty path rather than null.
        return attachment == null ? "" : CommonUtil.getReadPath(
                attachment.fileName, attachment.filePath);
    }

    public interface OnDownloadRefreshListener {

        void onRefresh();

        void onDownloadInvaild();

        void onDownloadOk();

        void onDownloadFail();

    }

    public interface OnUploadRefreshListener {

        void onRefresh();

        void onUploadOk();

        void onUploadFail();
    }

}
