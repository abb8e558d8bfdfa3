package logic.model;

/**
 * 交换机部门或者成员类
 */
public final class SwitchBoardDeptOrMember
{
	/**
	 * Public fields stay null or 0 until a caller assigns them.
	 */
	public String deptId;	//部门ID
	public String deptName;	//部门名称
	public String parentOrgId;	//所属父ID
	
	public int memberCount;	//部门人数
}
