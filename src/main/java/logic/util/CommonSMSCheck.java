/*
 * Pulls a verification code or account name out of an incoming text message by matching its body
 * against fixed message templates with regular expressions. Each public method null-checks both
 * arguments, trims the message, runs one or two patterns with find(), and returns the trimmed
 * capturing group of interest, or null when nothing matches. The sender number is only checked for
 * null and is not otherwise used.
 */
package logic.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logic.util.logutil.ECPLog;

public class CommonSMSCheck {


    /**
     * 从注册验证码短信中提取验证码
     * 
     * @param num
     * @param msg
     * @return
     */
    public static String checkVerifySms(String num, String msg) {
        // Stays null unless a pattern matches, so null doubles as the no-match result.
        String verify = null;
        if (num == null || msg == null) {
            return verify;
        }

        String regex = "您的验证码为(.+)，请在(翼聊|协同通信)中输入该验证码，感谢使用(翼聊|协同通信)！";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(msg.trim());
        // find() accepts the template anywhere in the trimmed text, and group 1 is everything
        // between the fixed prefix and the following '，请在' clause, trimmed, so ' 4821 ' there
        // yields '4821'.
        if (matcher.find()) {
            verify = matcher.group(1).trim();
            ECPLog.Lz_d("注册验证码:" + verify);
        }

        String regex2 = "(.+) 是您刚才申请的短信验证码，请在(翼聊|协同通信)中输入该验证码，感谢使用(翼聊|协同通信)！";
        Pattern pattern2 = Pattern.compile(regex2);
        Matcher matcher2 = pattern2.matcher(msg.trim());
        // Both templates are tried in turn; if each one matched, the code from this second
        // template replaces the first.
        if (matcher2.find()) {
            verify = matcher2.group(1).trim();
            ECPLog.Lz_d("注册验证码:" + verify);
        }

        return verify;
    }

    public static String checkVerifySmsChangePass(String num, String msg) {
        String verify = null;
        if (num == null || msg == null) {
            return verify;
        }
        // The trailing group accepts either nothing or a bracketed signature, so the code stays in
        // group 1 whether or not the signature is present.
        String regex3 = "您申请了重新设置翼聊密码，验证码为(.+)，有效时间5分钟。(|【(翼聊|协同通信)】)";
        Pattern pattern3 = Pattern.compile(regex3);
        Matcher matcher3 = pattern3.matcher(msg.trim());
        if (matcher3.find()) {
            verify = matcher3.group(1).trim();
            ECPLog.Lz_d("重新设置翼聊密码:" + verify);
        }
        return verify;
    }

    public static String checkVerifySms4SinaMsg(String num, String msg) {
        String verify = null;
        if (num == null || msg == null) {
            return verify;
        }

        String regex = "您的微博帐号为(.+)，请妥善保存！";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(msg.trim());
        if (matcher.find()) {
            verify = matcher.group(1).trim();
            ECPLog.Lz_d("微博帐号:" + verify);
        }

        return verify;
    }

    /**
     * 从找回密码短信中提取验证码
     * 
     * @param num
     * @param msg
     * @return
     */
    public static String checkFindPswSms(String num, String msg) {
        String verify = null;
        if (num == null || msg == null) {
            return verify;
        }

        String regex = "您申请了重新设置(翼聊|协同通信)密码，验证码为(.+)，有效时间5分钟。";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(msg.trim());
        if (matcher.find()) {
            // 第1组为应用名称，第2组为验证码
            verify = matcher.group(2).trim();
            ECPLog.Lz_d("找回密码验证码:" + verify);
        }

        return verify;
    }
}
