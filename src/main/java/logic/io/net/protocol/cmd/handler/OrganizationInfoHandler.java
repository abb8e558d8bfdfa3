/*
 * SAX handler that reads an OrganizationList into a list of OrganizationInfo beans, filling id,
 * name, parent id and order from child elements. The isHandling flag is set when the list opens
 * and cleared when it closes; outside that span characters and endElement do nothing, though
 * startElement still runs. startElement resets the text buffer before each element, characters
 * appends to it, and endElement assigns the buffer to the current bean. The bean is added when its
 * OrganizationInfo element closes. Subclasses reuse the protected tag names, buffer and flag,
 * calling these methods first.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.OrganizationInfo;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OrganizationInfoHandler extends DefaultHandler
{
    /**
     * Tag names are compared ignoring case, so "organizationlist" also matches.
     */
    protected static final String FIELD_ORGANIZATION_LIST = "OrganizationList";
    
    protected static final String FIELD_ORGANIZATION_INFO = "OrganizationInfo";
    
    protected static final String FIELD_ORG_ID = "OrgID";
    
    protected static final String FIELD_ORG_TYPE = "OrgType";
    
    protected static final String FIELD_ORG_CODE = "OrgCode";
    
    protected static final String FIELD_PARENT_ID = "ParentID";
    
    protected static final String FIELD_ORG_NAME = "OrgName";
    
    protected static final String FIELD_ADDRESS = "Address";
    
    protected static final String FIELD_REGION_CODE = "RegionCode";
    
    protected static final String FIELD_OFFICE_PHONE = "OfficePhone";
    
    protected static final String FIELD_FAX_PHONE = "FaxPhone";
    
    protected static final String FIELD_ZIP_CODE = "ZipCode";
    
    protected static final String FIELD_EMAIL = "Email";
    
    protected static final String FIELD_IS_LEAF = "IsLeaf";
    
    protected static final String FIELD_NOTE = "Note";
    
    protected static final String FIELD_ORG_ORDER = "OrgOrder";
    
    public OrganizationInfo organizationInfo;
    
    public ArrayList<OrganizationInfo> organizationInfos;
    
    /** 文本内容 */
    protected String text;
    
    /**
     * True only between the opening and closing OrganizationList tags.
     */
    protected boolean isHandling;
    
    public OrganizationInfoHandler()
    {
        super();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        // Resetting on every start tag means the value read at an end tag is the text since the
        // most recent start tag, so a leaf element gets only its own content.
        text = null;
        if (localName.equalsIgnoreCase(FIELD_ORGANIZATION_LIST)) {
            isHandling = true;
            // A second OrganizationList start tag replaces the list, dropping earlier entries.
            organizationInfos = new ArrayList<OrganizationInfo>();
        } else if (localName.equalsIgnoreCase(FIELD_ORGANIZATION_INFO)) {
            organizationInfo = new OrganizationInfo();
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (isHandling)
        {
            super.characters(ch, start, length);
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
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (isHandling)
        {
            super.endElement(uri, localName, qName);
            
            if (localName.equalsIgnoreCase(FIELD_ORGANIZATION_LIST))
            {
                isHandling = false;
            }
            else if (localName.equalsIgnoreCase(FIELD_ORGANIZATION_INFO))
            {
                organizationInfos.add(organizationInfo);
            }
            else if (localName.equalsIgnoreCase(FIELD_ORG_ID))
            {
                organizationInfo.orgID = text;
            }
            else if (localName.equalsIgnoreCase(FIELD_ORG_NAME))
            {
                organizationInfo.orgName = text;
            }
            else if (localName.equalsIgnoreCase(FIELD_ORG_ORDER))
            {
                // Order text must be a decimal integer, so "3" gives 3; other or missing text
                // makes Integer.parseInt throw NumberFormatException out of the parse.
                organizationInfo.orgOrder = Integer.parseInt(text);
            }
            else if (localName.equalsIgnoreCase(FIELD_PARENT_ID))
            {
                organizationInfo.parentID = text;
            }
        }
    }
    
}
