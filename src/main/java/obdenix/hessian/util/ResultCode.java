/*
 * Defines numeric result codes, each annotated with its message text. A code is mapped back to its
 * text by reflection on the field named RC_ plus the code.
 */
package obdenix.hessian.util;

public class ResultCode {
	
    @Result(text = "操作成功")
    public static final int RC_100 = 100;

    @Result(text = "操作失败")
    public static final int RC_101 = 101;

    @Result(text = "安全验证未通过")
    public static final int RC_200 = 200;

    @Result(text = "接口方法的输入数据违反业务规则")
    public static final int RC_300 = 300;

    @Result(text = "对象必填属性为空")
    public static final int RC_301 = 301;

    @Result(text = "对象属性长度溢出")
    public static final int RC_302 = 302;

    @Result(text = "对象属性格式错误")
    public static final int RC_303 = 303;

    @Result(text = "对象值不正确")
    public static final int RC_304 = 304;

    @Result(text = "文件已经删除或者未开放")
    public static final int RC_401 = 401;


    // Looks up the RC_<code> field by name and returns its @Result text, or null if unknown.
    public static String getResultText(int resultCode) {
        String rset = null;

        Result rst = null;
        try {
            // getField finds only public fields. For example, 100 resolves RC_100, while 102 has
            // no field, so getField throws NoSuchFieldException and the catch returns null.
            rst = ResultCode.class.getField("RC_" + resultCode).getAnnotation(Result.class);
        } catch (Exception e) {
            return rset;
        }
        rset = (rst == null)? null : rst.text();

        return rset;
    }

    /**
     * Prints the text for code 100 as a quick manual check.
     */
    public static void main(String[] args) {
    	System.out.println(getResultText(100));
    }
}
