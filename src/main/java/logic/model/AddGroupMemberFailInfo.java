/*
 * Plain holder pairing an account string with an integer reply code.
 */
package logic.model;

public class AddGroupMemberFailInfo {

    public int replyCode;

    public String account;
}
