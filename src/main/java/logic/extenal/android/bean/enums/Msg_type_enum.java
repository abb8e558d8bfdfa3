package logic.extenal.android.bean.enums;

/**
 * 消息类型
 */
public enum Msg_type_enum {
	//短信
	sms("SMS"),
	//IM消息
	im("IM"),
	//新浪
	sinahelper("SINAHELPER"),
	//腾讯
	tencenthelper("TENCENTHELPER"),
	//人人网
	renren("RENREN"),
	//群组IM
	gpim("GPIM"),
	//临时群IM
	tgpim("TGPIM"),
	//群组短信
	gpsms("GPSMS"),
	//临时群短信
	tgpsms("TGPSMS"),
	//群组系统消息
	gpsystem("GPSYSTEM"),
	//ecp短信
	ecpsms("ECPSMS"),
	//电信迎宾短信
	ctd("CTD"),
	//电信送达回执
	ctc("CTC"),
	//notecpuserim (社区人员发送的短信)
	notecpuserim("TELSMS"),
	//receivedarroster (迎宾新增好友)
	recvarroster("RECVARROSTER"),
	//来自迎宾服务器的消息
	greeting("GREETING"),
	//来自wap协议的推送
	wappush("WAPPUSH"),
	//来自群发服务器的IM消息
	batchmsgim("BATCHMSGIM"),
	//来自群发服务器的SMS消息
	batchmsgsms("BATCHMSGSMS"),
	//来自群发服务器需要转发sms+/sms2.0规范格式的消息
	batchmsgecpsms("BATCHMSGECPSMS"),
	//来自系统消息如推送的消息
	system("SYSTEM");
	
	private String value;
	
	Msg_type_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
}
