/*
 * SAX handler that collects Message_History records from item elements. An item start tag creates
 * the record, sender fills dest_id, and sendedtime stamps the current time rather than parsing the
 * element text. body is Base64-decoded and passed with the result list to CommonUtil.parseMsgBody,
 * and the item close appends the record only if that call returned true.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.Message_History;
import logic.util.Base64;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QuerygmimHandler extends DefaultHandler
{
    private String text;

    private Message_History message;

    // 消息体解析结果，为true时才把当前消息加入列表
    private boolean add = true;

    public ArrayList<Message_History> historyArrayList = new ArrayList<Message_History>();

    public QuerygmimHandler()
    {
        super();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (localName.equalsIgnoreCase("sender"))
            message.dest_id = text;
        else if (localName.equalsIgnoreCase("sendedtime"))
        {
            message.created_time = new Date();
        }
        else if (localName.equalsIgnoreCase("body"))
        {
            // The add flag starts true and persists across items, so an item without a body uses
            // the previous item's result.
            add = CommonUtil.parseMsgBody(historyArrayList, Base64.decode(text, "UTF-8"), message);

            ECPLog.d("EEEE", "msg:" + Base64.decode(text, "UTF-8"));
        }
        else if (localName.equalsIgnoreCase("msgtype"))
        {

        }
        else if (localName.equalsIgnoreCase("item"))
        {
            if (add)
            {
                historyArrayList.add(message);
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
        if (localName.equalsIgnoreCase("item"))
        {
            message = new Message_History();
        }
    }

    public void dispose()
    {
        // After dispose, historyArrayList is null, so the handler must not parse again or be read.
        historyArrayList.clear();
        historyArrayList = null;
    }
}
