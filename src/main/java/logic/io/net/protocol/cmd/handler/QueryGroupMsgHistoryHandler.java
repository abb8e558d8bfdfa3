/*
 * SAX handler that rebuilds group chat history from a query reply into a list of GmimItem entries.
 * A msg start tag creates an item with a fresh ServiceCapabilityHistory, and child end tags fill
 * its id, sender, time and type. msg_body is Base64-decoded and passed to parseMsgBody, which sets
 * content and sender name and may fill pcImList through CommonUtil.parseMsgBodyForPC. Entries of
 * pcImList with no attachment or a txt/txt attachment are added at once, taking the parent's time.
 * The parent itself is added at msg close only if its content is non-empty, and the group id comes
 * from the group tag's id attribute.
 */
package logic.io.net.protocol.cmd.handler;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import logic.io.socket.protocol.util.EncryptUtil;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.model.ServiceCapabilityHistory;
import logic.util.Base64;
import logic.util.CommonUtil;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QueryGroupMsgHistoryHandler extends DefaultHandler
{
    /**
     * Format of snd_time values: abbreviated weekday, day, abbreviated month, four-digit year,
     * 24-hour time and zone name; Locale.ENGLISH keeps weekday and month names English whatever
     * the device locale.
     */
    private static final DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
    
    private GmimItem mGmimItem;
    
    public String mGroupId;
    
    public ArrayList<GmimItem> mGmimItemList = new ArrayList<GmimItem>();
    
    private String text;
    
    public QueryGroupMsgHistoryHandler()
    {
        super();
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (localName.equalsIgnoreCase("msg_id"))
            mGmimItem.serviceCapabilityHistory.id = text;
        else if (localName.equalsIgnoreCase("snder_id"))
            mGmimItem.serviceCapabilityHistory.sourceId = text;
        else if (localName.equalsIgnoreCase("snd_time"))
        {
            try
            {
                // Any parse failure falls back to the current time, so an item whose snd_time
                // element is present always ends up with a createdTime.
                mGmimItem.serviceCapabilityHistory.createdTime = CommonUtil.getCST(text, df);
            }
            catch (Exception e)
            {
                mGmimItem.serviceCapabilityHistory.createdTime = new Date();
            }
        }
        else if (localName.equalsIgnoreCase("msg_type"))
        {
            mGmimItem.msgType = text;
        }
        else if (localName.equalsIgnoreCase("msg_body"))
        {
            mGmimItem.msgBody = Base64.decode(text, "UTF-8");
            // Child items copy the parent's createdTime, so snd_time must come before msg_body
            // inside msg; otherwise the children get whatever time the parent held then.
            parseMsgBody(mGmimItem.msgBody, mGmimItem);
            if (mGmimItem.pcImList != null)
            {
                for (GmimItem item : mGmimItem.pcImList)
                {
                    // 只有txt/txt或者非附件格式可以显示，其它格式不用显示，直接忽略
                    if (item.serviceCapabilityHistory.attachment == null)// 不是附件，显示内容
                    {
                        item.serviceCapabilityHistory.createdTime = mGmimItem.serviceCapabilityHistory.createdTime;
                        mGmimItemList.add(item);
                    }
                    else if (item.serviceCapabilityHistory.attachment.mimeType.equals("txt/txt"))
                    {
                        // 文本附件,显示附件内容
                        item.serviceCapabilityHistory.createdTime = mGmimItem.serviceCapabilityHistory.createdTime;
                        // Attachments of any other MIME type are skipped.
                        mGmimItemList.add(item);
                    }
                }
            }
        }
        else if (localName.equalsIgnoreCase("msg"))
        {
            // The message itself is added only when parsing gave it content.
            if (!TextUtils.isEmpty(mGmimItem.serviceCapabilityHistory.content))
            {
                // Children are added when msg_body closes and the parent when msg closes, so in
                // the list the extracted items come before their parent.
                mGmimItemList.add(mGmimItem);
            }
        }
        text = "";
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        String s = new String(ch, start, length);
        if ((s == null) || ("\n".equals(s)))
            ;
        else
        {
            if ((Util.isEmpty(text)))
                text = s;
            else
                text += s;
        }
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        if (localName.equalsIgnoreCase("msg"))
        {
            mGmimItem = new GmimItem();
            mGmimItem.serviceCapabilityHistory = new ServiceCapabilityHistory();
        }
        else if (localName.equalsIgnoreCase("group"))
        {
            mGroupId = attributes.getValue("id");
        }
    }
    
    /**
     * 根据头解析消息体
     * 
     * @param content
     */
    private void parseMsgBody(String content, GmimItem containItem)
    {
        // A body that is not an XML document leaves content and sourceName unset, so the check at
        // msg close drops that message.
        if (!content.startsWith("<?xml"))
        {
            return;
        }
        String encrypt = SimpleXmlHelper.getPropValue(content, "encrypt");
        String encoding = SimpleXmlHelper.getPropValue(content, "encoding");
        String sMsgBody = "";
        // Content comes from the content tag and is unescaped whether or not the body is
        // encrypted, and sourceName comes from the name attribute.
        sMsgBody = SimpleXmlHelper.getTagValue(content, "content");
        sMsgBody = SimpleXmlHelper.xmlUnEscape(sMsgBody);
        String sourceName = SimpleXmlHelper.getPropValue(content, "name");
        // Only when encrypt equals "1" is the body decrypted with the declared encoding and the
        // decrypted text scanned for image markers. An UnsupportedEncodingException is printed,
        // and content is still set from the raw tag.
        if (!Util.isEmpty(encrypt) && encrypt.equals("1"))
        {
            try
            {
                String decryptStr = EncryptUtil.unEncryptIm(content, encoding);
                if (decryptStr.indexOf("{ecp/image_") == -1)
                {
                    // 不包含图片，无需解析
                }
                else
                {
                    // 对解密后的内容解析图片
                    CommonUtil.parseMsgBodyForPC(decryptStr, containItem);
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            if (content.indexOf("{ecp/image_") == -1)
            {
                // 不包含图片，无需解析
            }
            else
            {
                // 对未加密的内容解析图片
                CommonUtil.parseMsgBodyForPC(content, containItem);
            }
        }
        // Set after image parsing, so the stored content is the unescaped content tag text.
        containItem.serviceCapabilityHistory.content = sMsgBody;
        containItem.serviceCapabilityHistory.sourceName = sourceName;
    }
}
