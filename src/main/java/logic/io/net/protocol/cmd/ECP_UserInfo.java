/*
 * Requests one account's profile and turns the reply into a Roster. encodec sends the account with
 * an empty version and builds the sequence from the user id and account. decodec reads the
 * attributes of a successful reply into private fields. Only when an ecp number is present does it
 * copy them into the public field r, with a photo and phone lookup keys. dispose clears every
 * parsed field and r before the base class cleanup.
 */
package logic.io.net.protocol.cmd;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.bean.Roster;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

/**
 * 获取账户信息
 */
public class ECP_UserInfo extends ECPCommand {
    public final static int cmd = 4;

    public ECP_UserInfo() {
    }

    /**
     * Set from the reply's id attribute on every reply, whatever its result.
     */
    public String cmdId = null;
    private String send_user_id;
    private String send_account;
    private String send_ver;
    private boolean isBatch;

    /**
     * The version sent is always empty here; isBatch only changes the separator used in the
     * sequence.
     */
    public ECP_UserInfo(String user_id, String user_account, boolean isBatch) {
        this.send_account = user_account;
        this.send_user_id = user_id;
        this.send_ver = "";
        this.isBatch = isBatch;
    }

    private String ver;
    private String account;
    private String email;
    private String name;
    private String address;
    private String ecpNumber;
    private String mobileTel;
    private String secondMobileTel;
    private String smsTel;
    private String fileName;
    private String nickName;
    private String remark = "";
    private String sex;
    private String homeTel;

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String msgBody) {
        String result = SimpleXmlHelper.getPropValue(msgBody, "result");
        cmdId = SimpleXmlHelper.getPropValue(msgBody, "id");
        if (result.equals("ok")) {
            ok = true;
            // The base class disposable flag is cleared only on success; failure replies leave it
            // as it was.
            super.disposable = false;
            ver = SimpleXmlHelper.getPropValue(msgBody, "ver");
            account = SimpleXmlHelper.getPropValue(msgBody, "account");
            email = SimpleXmlHelper.getPropValue(msgBody, "email");
            name = SimpleXmlHelper.getPropValue(msgBody, "name");
            address = SimpleXmlHelper.getPropValue(msgBody, "address");
            ecpNumber = SimpleXmlHelper.getPropValue(msgBody, "ecpnumber");
            mobileTel = SimpleXmlHelper.getPropValue(msgBody, "second-mobile-tel");
            secondMobileTel = SimpleXmlHelper.getPropValue(msgBody, "mobile-tel");
            smsTel = SimpleXmlHelper.getPropValue(msgBody, "sms-tel");
            fileName = SimpleXmlHelper.getPropValue(msgBody, "filename");
            // Nick and remark are the only parsed values that are unescaped, so entities in them
            // become plain characters.
            nickName = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getPropValue(msgBody, "nick"));
            remark = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getPropValue(msgBody, "remark"));
            sex = SimpleXmlHelper.getPropValue(msgBody, "sex");
            homeTel = SimpleXmlHelper.getPropValue(msgBody, "home-tel");
        
            // Without an ecp number no Roster is built, and r keeps whatever it held before (null
            // on a fresh instance).
            if( Util.isNotEmpty( ecpNumber) ){
                r = new Roster();
                r.ecp_account = account;
                r.ecp_number = ecpNumber;
                r.email = email;
                r.realname = this.name;
                r.nickname = nickName;
                r.sex = sex;
                r.address =  address;
                r.mobile = this.mobileTel;
                r.second_mobile = this.secondMobileTel;
                r.business_sms = this.smsTel;
                r.home_tel = homeTel;

                // A photo is attached only when the reply names a file, and its path is the raw
                // filename value.
                if( Util.isNotEmpty( this.fileName)){
                    Photo p = new Photo();
                    p.path = fileName;
                    r.photo = p;
                }
                
                // The reversed number feeds the lookup key, so these two lines must stay in this
                // order.
                r.ecp_number_reverse = PhoneUtil.reversePhone(r.ecp_number);
                r.ecp_number_lookupKey = PhoneUtil.getMinMatchKey(r.ecp_number_reverse);
            }

        } else {
            code = SimpleXmlHelper.getTagValue(msgBody, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        typeValue = ECPCommandType.ECP_CMD_USER_INFO.getValue();
        // For user id "12" and account "alice", a batch request gets the sequence "12_alice" and a
        // single one gets "12@alice".
        if (isBatch) {
            seq = send_user_id + "_" + send_account;
        } else {
            seq = send_user_id + "@" + send_account;
        }
        sb.append("<user account=\"").append(send_account).append("\" ver=\"").append(send_ver).append("\"/>");
        genReqString(sb.toString());
        return sb.toString();
    }

    public Roster r;

    @Override
    public void dispose() {
        ver = null;
        account = null;
        email = null;
        name = null;
        address = null;
        ecpNumber = null;
        mobileTel = null;
        secondMobileTel = null;
        smsTel = null;
        fileName = null;
        nickName = null;
        remark = null;
        sex = null;
        homeTel = null;
        // Only the reference is dropped; the Roster object itself is not cleared, so any holder of
        // it keeps its data.
        if(r != null ){
            
            r = null;
        }
        super.dispose();
    }
}
