package logic.extenal.android.bean;

//将图片的img_id，地址path，本地id存起来，当界面获取图标时返回
public class Photo{//img_id用来标记 photo的类型  0通讯录 1服务器 -1默认
/**
 * img_id and local_photo_id both start at -1, so a new Photo means the default image.
 */
public int img_id = -1;
public String path = "";
public byte[] blob = null;//二进制从服务器获取，首先判断path知否存在，否则判断blob
public int local_photo_id = -1;  //本地id也就是contact_id
public int contact_id;//用于在收到pkg_usr_photo_notify后找到对应的ecp_account
public boolean is_user;//用于在收到pkg_usr_photo_notify后找到对应的ecp_account
public String ecp_account;
public String ecp_number_lookupkey;
}
