/*
 * Holds two integer fields, msgId and phone, for a parameterised URL.
 */
package logic.extenal.android.bean;

/**
 * description：带参数的URL的字段实体，使用GET方法
 */
public class WapPushUrlFields {
	public int msgId;
	public int phone;
}
