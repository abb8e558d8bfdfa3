/*
 * Inserts, updates and reads rows of the provider's message_attachment table, each keyed by the
 * attachment's _id. addMsgAttachment inserts a full row at once, while addMsgAttachmentOp builds
 * the same insert as a ContentProviderOperation for a caller's batch. Each update method changes a
 * different subset of columns for a single _id. findHttpStatus reads back the status column that
 * these methods write. Every method ignores ids of zero or less, and the boolean results only
 * report that no exception reached the catch, not how many rows changed.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class Message_Attachment_Dao extends Dao {

    /**
     * Static, but set in the constructor, so all instances share one value that each new instance
     * reassigns.
     */
    private static Uri uri;

    public Message_Attachment_Dao(Context context) {
        super(context);
        uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.message_attachment");
    }


    /**
     * @param m
     * @return true or false
     */
    public boolean addMsgAttachment(MsgAttachment m) {
        // The caller supplies the row id: an id of zero or less inserts nothing and returns false.
        // filePath goes through Util.EmptyToNUll, while the other fields are stored as given.
        boolean b = false;
        try {
            if (m.id > 0) {
                ContentValues values = new ContentValues();
                values.put("_id", m.id);
                values.put("msg_recv_id", m.msg_recv_id);
                values.put("httptype", m.httptype);
                values.put("status", m.status);
                values.put("filepath", Util.EmptyToNUll(m.filePath));
                values.put("filesize", m.fileSize);
                values.put("filename", m.fileName);
                values.put("fileurl", m.fileUrl);
                values.put("filekey", m.fileKey);
                values.put("filedesc", m.fileDesc);
                values.put("media_len", m.mediaLen);
                values.put("mime_type", m.mimeType);
                // The insert's result is not checked, so true only means no exception was thrown.
                this.insert(uri, values);
                b = true;
            }
        } catch (Exception e) {
            this.Exception(e);
        }
        return b;
    }


    /**
     * @param m
     * @return true or false
     */
    public boolean updateMsgAttachment(MsgAttachment m) {
        // Rewrites status, filepath and fileurl for the row with m.id; media_len is added only for
        // audio MIME types.
        boolean b = false;
        try {
            if (m.id > 0) {
                ContentValues values = new ContentValues();

                // filepath below is put directly, without the Util.EmptyToNUll call that
                // addMsgAttachment applies.
                values.put("status", m.status);
                // This stores filePath into the filepath column.
                values.put("filepath", m.filePath);
                values.put("fileurl", m.fileUrl);
                // mimeType must be non-null here, since startsWith on null throws and the catch
                // then returns false; "audio/amr" writes media_len, while "image/png" leaves the
                // stored length alone.
                if (m.mimeType.startsWith("audio")) {
                    values.put("media_len", m.mediaLen);
                }

                String selection = "_id = ? ";
                String[] selectionArgs = {String.valueOf(m.id)};
                // The update count is ignored, so an id with no matching row still returns true.
                this.update(uri, values, selection, selectionArgs);
                b = true;
            }
        } catch (Exception e) {
            this.Exception(e);
        }
        return b;
    }


    /**
     * Returns -1 for a non-positive id or any exception, 0 when no row matches, and otherwise the
     * stored status; a stored 0 therefore looks the same as a missing row.
     */
    public int findHttpStatus(int id) {
        int re = 0;
        Cursor c = null;
        try {
            if (id > 0) {
                String selection = "_id = ? ";
                String[] projection = {"status"};
                String[] selectionArgs = {String.valueOf(id)};
                c = this.query(uri, projection, selection, selectionArgs, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        int status_index = c.getColumnIndex("status");
                        re = c.getInt(status_index);
                    }
                }
            } else {
                re = -1;
            }
        } catch (Exception e) {
            this.Exception(e);
            re = -1;
        } finally {
            this.CloseCursor(c);
        }
        return re;
    }

    /**
     * Writes only the status column for one id, with the same id > 0 guard as the other updates.
     */
    public boolean updateMsgAttachment_status(int id, int status) {
        boolean b = false;
        try {
            if (id > 0) {
                String selection = "_id = ? ";

                ContentValues values = new ContentValues();
                values.put("status", status);

                String[] selectionArgs = {String.valueOf(id)};
                this.update(uri, values, selection, selectionArgs);
                b = true;
            }
        } catch (Exception e) {
            this.Exception(e);
        }
        return b;
    }


    /**
     * fileshorturl is written only when Util.isNotEmpty accepts it, so an empty value keeps the
     * stored short URL, while fileurl is always overwritten, even with null.
     */
    public boolean updateMsgAttachment_fileUrl(int id, String fileshorturl, String fileurl) {
        boolean b = false;
        try {
            if (id > 0) {
                String selection = "_id = ? ";
                ContentValues values = new ContentValues();
                if (Util.isNotEmpty(fileshorturl)) {
                    values.put("fileshorturl", fileshorturl);
                }
                values.put("fileurl", fileurl);

                String[] selectionArgs = {String.valueOf(id)};
                this.update(uri, values, selection, selectionArgs);
                b = true;
            }
        } catch (Exception e) {
            this.Exception(e);
        }
        return b;
    }


    /**
     * filepath and filesize are always overwritten, but media_len is written only for a positive
     * medialen, so passing 0 keeps the stored length.
     */
    public boolean updateMsgAttachment_filePath(int id, String filepath, long filesize, int medialen) {
        boolean b = false;
        try {
            if (id > 0) {
                String selection = "_id = ? ";
                ContentValues values = new ContentValues();
                values.put("filepath", filepath);
                values.put("filesize", filesize);
                if (medialen > 0) {
                    values.put("media_len", medialen);
                }
                String[] selectionArgs = {String.valueOf(id)};
                this.update(uri, values, selection, selectionArgs);
                b = true;
            }
        } catch (Exception e) {
            this.Exception(e);
        }
        return b;
    }

    /**
     * Overwrites just media_len for one id and returns false for a non-positive id or an
     * exception.
     */
    public boolean updateMsgAttachment_media_len(int id, int media_len) {
        boolean b = false;
        try {
            if (id > 0) {
                String selection = "_id = ? ";
                ContentValues values = new ContentValues();
                values.put("media_len", media_len);
                String[] selectionArgs = {String.valueOf(id)};
                this.update(uri, values, selection, selectionArgs);
                b = true;
            }
        } catch (Exception e) {
            this.Exception(e);
        }
        return b;
    }

    /**
     * Builds but does not apply an insert with the same columns as addMsgAttachment; it returns
     * null for a non-positive id, so a caller collecting these for applyBatch has to leave the
     * null out.
     */
    public ContentProviderOperation addMsgAttachmentOp(MsgAttachment m) {

        ContentProviderOperation op = null;
        if (m.id > 0) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri)
                    .withValue("_id", m.id)
                    .withValue("msg_recv_id", m.msg_recv_id)
                    .withValue("httptype", m.httptype)
                    .withValue("status", m.status)
                    .withValue("filepath", Util.EmptyToNUll(m.filePath))
                    .withValue("filesize", m.fileSize)
                    .withValue("filename", m.fileName)
                    .withValue("fileurl", m.fileUrl)
                    .withValue("filekey", m.fileKey)
                    .withValue("filedesc", m.fileDesc)
                    .withValue("media_len", m.mediaLen)
                    .withValue("mime_type", m.mimeType);
            op = builder.build();
        }
        return op;
    }
}
