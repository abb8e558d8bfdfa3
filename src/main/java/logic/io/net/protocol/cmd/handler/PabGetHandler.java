/*
 * SAX handler that reads a personal address book reply into two lists: PabGroupInfo beans from
 * GroupInfo elements and PabContactInfo beans from ContactInfo elements. startElement clears the
 * text buffer and, on a GroupInfo or ContactInfo tag, creates the matching bean and sets tagState.
 * endElement routes each child tag by tagState, so shared names such as Name and GroupID go to the
 * right bean. Contacts pass through getValidEcpData before being added, which reconciles the ECP
 * account and number. The buffer is also reset after every end tag.
 */
package logic.io.net.protocol.cmd.handler;

import android.text.TextUtils;

import java.util.ArrayList;

import logic.extenal.android.bean.PabContactInfo;
import logic.extenal.android.bean.PabGroupInfo;
import logic.util.Util;
import logic.util.logutil.ECPLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PabGetHandler extends DefaultHandler {

    private String text;

    private PabContactInfo mContactInfo;

    private PabGroupInfo mGroupInfo;

    public ArrayList<PabGroupInfo> mGroupInfoList = new ArrayList<PabGroupInfo>();

    public ArrayList<PabContactInfo> mPabContactInfoList = new ArrayList<PabContactInfo>();

    /**
     * Holds "GroupInfo" or "ContactInfo" after the latest such start tag and is not reset on
     * close, so tags after a GroupInfo keep routing to the group until a ContactInfo starts.
     */
    private String tagState = "";

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Tag comparisons in this handler are case sensitive, unlike the group and organization
        // handlers.
        if (tagState.equals("GroupInfo")) {
            if (localName.equals("GroupID")) {
                if (mGroupInfo != null) {
                    mGroupInfo.groupID = text;
                }
            } else if (localName.equals("Name")) {
                if (mGroupInfo != null) {
                    mGroupInfo.groupName = text;
                }
            } else if (localName.equals("ParentID")) {
                if (mGroupInfo != null) {
                    mGroupInfo.parentID = text;
                }
            } else if (localName.equals("GroupOrder")) {
                if (mGroupInfo != null) {
                    mGroupInfo.groupOrder = text;
                }
            } else if (localName.equals("GroupInfo")) {
                // The group is added as parsed; none of its fields get defaults.
                mGroupInfoList.add(mGroupInfo);
            }
        } else if (tagState.equals("ContactInfo")) {
            if (localName.equals("ContactID")) {
                if (mContactInfo != null) {
                    mContactInfo.contactID = text;
                }
            } else if (localName.equals("Name")) {
                if (mContactInfo != null) {
                    mContactInfo.name = text;
                }
            } else if (localName.equals("GroupID")) {
                if (mContactInfo != null) {
                    // An empty GroupID becomes "-1"; this runs only when a GroupID element closes,
                    // so a contact without that element keeps whatever value PabContactInfo starts
                    // with.
                    if (Util.isEmpty(text)) {
                        mContactInfo.groupID = "-1";
                    } else {
                        mContactInfo.groupID = text;
                    }
                }
            } else if (localName.equals("GroupName")) {
                if (mContactInfo != null) {
                    // Likewise, an empty GroupName, such as <GroupName/>, becomes the fixed
                    // default label for ungrouped contacts.
                    if (Util.isEmpty(text)) {
                        mContactInfo.groupName = "未分组联系人";
                    } else {
                        mContactInfo.groupName = text;
                    }
                }
            } else if (localName.equals("Sex")) {
                if (mContactInfo != null) {
                    mContactInfo.sex = text;
                }
            } else if (localName.equals("Birthday")) {
                if (mContactInfo != null) {
                    mContactInfo.birthday = text;
                }
            } else if (localName.equals("Company")) {
                if (mContactInfo != null) {
                    mContactInfo.company = text;
                }
            } else if (localName.equals("Department")) {
                if (mContactInfo != null) {
                    mContactInfo.department = text;
                }
            } else if (localName.equals("Position")) {
                if (mContactInfo != null) {
                    mContactInfo.position = text;
                }
            } else if (localName.equals("OfficeAddr")) {
                if (mContactInfo != null) {
                    mContactInfo.officeAddr = text;
                }
            } else if (localName.equals("HomeAddr")) {
                if (mContactInfo != null) {
                    mContactInfo.homeAddr = text;
                }
            } else if (localName.equals("EcpNumber")) {
                if (mContactInfo != null) {
                    mContactInfo.ecpNumber = text;
                }
            } else if (localName.equals("EcpAccount")) {
                if (mContactInfo != null) {
                    mContactInfo.ecpAccount = text;
                }
            } else if (localName.equals("OfficePhone")) {
                if (mContactInfo != null) {
                    mContactInfo.officePhone = text;
                }
            } else if (localName.equals("HomePhone")) {
                if (mContactInfo != null) {
                    mContactInfo.homePhone = text;
                }
            } else if (localName.equals("Mobile")) {
                if (mContactInfo != null) {
                    mContactInfo.mobile = text;
                }
            } else if (localName.equals("Mobile2")) {
                if (mContactInfo != null) {
                    mContactInfo.mobile2 = text;
                }
            } else if (localName.equals("OfficeVPN")) {
                if (mContactInfo != null) {
                    mContactInfo.officeVPN = text;
                }
            } else if (localName.equals("MobileVPN")) {
                if (mContactInfo != null) {
                    mContactInfo.mobileVPN = text;
                }
            } else if (localName.equals("Email")) {
                if (mContactInfo != null) {
                    mContactInfo.email = text;
                }
            } else if (localName.equals("SpellFull")) {
                if (mContactInfo != null) {
                    mContactInfo.spellFull = text;
                }
            } else if (localName.equals("SpellSimple")) {
                if (mContactInfo != null) {
                    mContactInfo.spellSimple = text;
                }
            } else if (localName.equals("Note")) {
                if (mContactInfo != null) {
                    mContactInfo.note = text;
                }
            } else if (localName.equals("ContactInfo")) {

                // The contact is reconciled before it is added, so the list holds the adjusted
                // account and number.
                mContactInfo = getValidEcpData(mContactInfo);
                mPabContactInfoList.add(mContactInfo);
            }
        }
        text = "";
    }

    // 过滤不合法的ECP信息和错误的ECP帐号和ECP号码
    private PabContactInfo getValidEcpData(PabContactInfo mContactInfo) {
        // Only one-sided cases change: an empty account with a number clears the number, and an
        // account with no number is kept only when it is all digits. When both or neither are set,
        // the bean is returned unchanged.
        if (TextUtils.isEmpty(mContactInfo.ecpAccount)
                && !TextUtils.isEmpty(mContactInfo.ecpNumber)) {
            ECPLog.Lz_d("PabgetHandler--->error account=null"
                    + " name=" + mContactInfo.name + ";" + "number="
                    + mContactInfo.ecpNumber);
            mContactInfo.ecpNumber = null;
        } else if (!TextUtils.isEmpty(mContactInfo.ecpAccount)
                && TextUtils.isEmpty(mContactInfo.ecpNumber)) {
            ECPLog.Lz_d("PabgetHandler--->error number=null"
                    + " name=" + mContactInfo.name + ";" + "account="
                    + mContactInfo.ecpAccount);
            // For example, account "8001" also becomes the number "8001", while a non-numeric
            // account such as "alice" is cleared.
            if (TextUtils.isDigitsOnly(mContactInfo.ecpAccount)) {
                mContactInfo.ecpNumber = mContactInfo.ecpAccount;
            } else {
                mContactInfo.ecpAccount = null;
            }
        }
        return mContactInfo;
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String s = new String(ch, start, length);
        // A parser may deliver one element's text in several chunks; they are joined here until
        // the next reset.
        if (s == null || "\n".equals(s)) {

        } else {
            if (Util.isEmpty(text)) {
                text = s;
            } else {
                text += s;
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        // Clearing at every start tag means an element's value is only the text after its own
        // opening tag.
        text = "";
        if (localName.equals("GroupList")) {
        } else if (localName.equals("GroupInfo")) {
            mGroupInfo = new PabGroupInfo();
            tagState = "GroupInfo";
        } else if (localName.equals("ContactList")) {
        } else if (localName.equals("ContactInfo")) {
            mContactInfo = new PabContactInfo();
            tagState = "ContactInfo";
        }
    }

}
