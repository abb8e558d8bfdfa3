/*
 * Extends the organization parser with a parallel list of OrganizationInfoE beans carrying extra
 * fields such as type, code, address, phones, email, leaf flag, version and note. Both classes run
 * on the same events: the base class fills its OrganizationInfo first, then this class fills its
 * own bean. When an OrganizationInfo element ends, this class copies the base bean into its own
 * and appends it. The list-level OrgVersion attribute is kept in orgVersion, and operationTypes
 * holds each entry's OperationType attribute in entry order.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.OrganizationInfoE;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OrganizationInfoEHandler extends OrganizationInfoHandler
{
    private static final String FIELD_OPERATION_TYPE = "OperationType";
    
    private static final String FIELD_ORG_VERTION = "OrgVersion";
    
    public OrganizationInfoE organizationInfoE;
    
    public ArrayList<OrganizationInfoE> organizationInfoEs;
    
    public String operationType;
    
    public ArrayList<String> operationTypes;
    
    public String orgVersion;
    
    public OrganizationInfoEHandler()
    {
        super();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // The base call runs first so the text buffer is reset and the base bean exists before
        // this class creates its own.
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase(FIELD_ORGANIZATION_LIST)) {
        	orgVersion = attributes.getValue(FIELD_ORG_VERTION);
        	operationTypes = new ArrayList<String>();
            organizationInfoEs = new ArrayList<OrganizationInfoE>();
        } else if (localName.equalsIgnoreCase(OrganizationInfoHandler.FIELD_ORGANIZATION_INFO)) {
        	operationType = attributes.getValue(FIELD_OPERATION_TYPE);
        	// operationTypes is created only by an OrganizationList start tag, so each entry needs
        	// that enclosing element; a missing attribute is added as null.
        	operationTypes.add(operationType);
    		organizationInfoE = new OrganizationInfoE();
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (isHandling)
        {
            // The superclass handling runs first, so at an OrganizationInfo close the base bean is
            // already complete when copy reads it.
            super.endElement(uri, localName, qName);
            
            if (localName.equalsIgnoreCase(OrganizationInfoHandler.FIELD_ORGANIZATION_INFO)) {
            	organizationInfoE.copy(organizationInfo);
            	organizationInfoEs.add(organizationInfoE);
            } else if (localName.equalsIgnoreCase(FIELD_ORG_TYPE)) {
            	organizationInfoE.orgType = text;
            } else if (localName.equalsIgnoreCase(FIELD_ORG_CODE)) {
            	organizationInfoE.orgCode = text;
            } else if (localName.equalsIgnoreCase(FIELD_ADDRESS)) {
            	organizationInfoE.address = text;
            } else if (localName.equalsIgnoreCase(FIELD_REGION_CODE)) {
            	organizationInfoE.regionCode = text;
            } else if (localName.equalsIgnoreCase(FIELD_OFFICE_PHONE)) {
            	organizationInfoE.officePhone = text;
            } else if (localName.equalsIgnoreCase(FIELD_FAX_PHONE)) {
            	organizationInfoE.faxPhone = text;
            } else if (localName.equalsIgnoreCase(FIELD_ZIP_CODE)) {
            	organizationInfoE.zipCode = text;
            } else if (localName.equalsIgnoreCase(FIELD_EMAIL)) {
            	organizationInfoE.email = text;
            } else if (localName.equalsIgnoreCase(FIELD_IS_LEAF)) {
            	// IsLeaf text is parsed as a decimal integer; non-numeric or missing text makes
            	// Integer.parseInt throw out of the parse.
            	organizationInfoE.isLeaf = Integer.parseInt(text);
            } else if (localName.equalsIgnoreCase(FIELD_ORG_VERTION)) {
            	// Shares its name with the list attribute, but this branch reads an OrgVersion
            	// child element inside an entry.
            	organizationInfoE.orgVersion = text;
            } else if (localName.equalsIgnoreCase(FIELD_NOTE)) {
            	organizationInfoE.note = text;
            }
        }
    }
    
}
