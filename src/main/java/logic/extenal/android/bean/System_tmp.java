package logic.extenal.android.bean;

/**
 * 临时表(system_tmp)的一行. 界面使用: data1=contact_id, data2=name, data3=phone, data4=index.
 */
public class System_tmp {
	public String data1;
	public String data2;
	public String data3;
	public String data4;
	/**
	 * These fields match the table's data1 to data10 columns one to one.
	 */
	public String data5;
	public String data6;
	public String data7;
	public String data8;
	public String data9;
	public String data10;
}
