/*
 * Reports the display-rule context, command 71: the ecp number, the customer code and a fixed
 * description of the device. encodec resets sb, sets seq and typeValue from the SET_DISPLAY_RULE
 * enums, adds one tagged element per value through SimpleXmlHelper, and passes the body to
 * genReqString. decodec only sets ok when the reply's result is "ok"; on failure it records no
 * code.
 */
package logic.io.net.protocol.cmd;

import android.os.Build;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/********************************************
 * 设置展示规则
 * 
 *********************************************/

public class ECP_SetDisplayRule extends ECPCommand
{

	public final static int cmd = 71;
	
	/*****EcpNumber终端类型*****/
	public static final String Code_Type_Spend =  "11831354701";//消费查询
    public static final String Code_Type_Broadband = "11831354702";//宽带查询
    public static final String Code_Type_Package =  "11831354703";//套餐变更
    public static final String Code_Type_Flow = "11831354704";//流量统计
    public static final String Code_Type_SMS =  "11831354705";//短信发送
    public static final String Code_Type_Other  =  "11831354706";//其它终端     

	/**
	 * These fields are public, so they can also be set after using the empty constructor.
	 */
	public  String ecpNumber;
	public  String custCode;	

	public ECP_SetDisplayRule()
	{

	}

	public ECP_SetDisplayRule(String ecpNumber,String custCode)
	{
		this.ecpNumber = ecpNumber;
		this.custCode = custCode;
	}

	@Override
	public int getSerialNum()
	{
		return cmd;
	}

	@Override
	public void decodec(String recvStr)
	{
		if (SimpleXmlHelper.getPropValue(recvStr, "result").equals(
				"ok"))
		{
			ok = true;
		} 
	}

	@Override
	public String encodec()
	{
		
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_SET_DISPLAY_RULE.getValue();
		typeValue = ECPCommandType.ECP_CMD_SET_DISPLAY_RULE.getValue();
		
		SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, "ecpnumber",
				ecpNumber);
		SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, "cust_code",
				custCode);
		// Build.MANUFACTURER is the device maker reported by Android, while os_name is always the
		// literal android.
		SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, "phone_model",
				 Build.MANUFACTURER);//手机类型
		SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, "os_name",
				"android");//操作系统名称
		SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, "os_version",
				"");//操作系统版本，为空

		return genReqString(sb.toString());
	}
}
