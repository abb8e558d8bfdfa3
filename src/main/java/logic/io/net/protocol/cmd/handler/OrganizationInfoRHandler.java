package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.OrganizationInfoR;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the eba_org_insert reply: one OrganizationInfoR (ClientOrgID, OrgID) per
 * OrganizationInfo inside OrganizationList. Element names are matched ignoring case.
 */
public class OrganizationInfoRHandler extends DefaultHandler
{
    /**
     * This is the element being filled. The list holds this same object once its end tag is seen.
     */
    public OrganizationInfoR organizationInfoR;
    
    public ArrayList<OrganizationInfoR> organizationInfoRs;
    
    /** 文本内容 */
    protected String text;
    
    /** True between the OrganizationList start and end tags. */
    protected boolean isHandling;
    
    public OrganizationInfoRHandler()
    {
        super();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Clearing text at every start tag leaves text holding only the characters after the most
        // recent start tag.
        text = null;
        // localName is set because parseXml makes a namespace-aware parser. A parser that is not
        // namespace-aware may give an empty localName here.
        if (localName.equalsIgnoreCase(OrganizationInfoR.TAG_LIST)) {
            isHandling = true;
            // A new list is made for each OrganizationList, so if there are several lists only the
            // last one is kept.
            organizationInfoRs = new ArrayList<OrganizationInfoR>();
        } else if (localName.equalsIgnoreCase(OrganizationInfoR.TAG)) {
            organizationInfoR = new OrganizationInfoR();
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Text outside OrganizationList is ignored.
        if (isHandling)
        {
            String s = new String(ch, start, length);
            // SAX may split one text node into several calls, so the chunks are joined.
            text = (text == null) ? s : text + s;
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (isHandling)
        {
            if (localName.equalsIgnoreCase(OrganizationInfoR.TAG_LIST))
            {
                isHandling = false;
            }
            else if (localName.equalsIgnoreCase(OrganizationInfoR.TAG))
            {
                // The element is added at its end tag, after its child fields have been set.
                organizationInfoRs.add(organizationInfoR);
            }
            else if (localName.equalsIgnoreCase(OrganizationInfoR.TAG_CLIENT_ORG_ID))
            {
                // An empty element leaves the field null, not "".
                organizationInfoR.clientOrgID = text;
            }
            else if (localName.equalsIgnoreCase(OrganizationInfoR.TAG_ORG_ID))
            {
                organizationInfoR.orgID = text;
            }
        }
    }
    
}
