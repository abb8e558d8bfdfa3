/*
 * Declares a public class in the system DAO package with no fields or methods.
 */
package logic.extenal.android.dao.system;

public class SystemCallLogDao {
}
