package logic.extenal.android.bean;

/**
 * The type codes match the number types sent by toStringBuilder2.
 */
public class Phone{
	public String phone;
	public int type;//类型，0 mobile 1 office 2 home 都是数据库值
	
	public  Phone(String phone, int type) {
		super();
		this.phone = phone;
		this.type = type;
	}
}
