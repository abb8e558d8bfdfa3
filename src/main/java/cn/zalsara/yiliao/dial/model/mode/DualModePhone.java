/*
 * Abstract IPhone base that declares nothing, so a subclass must implement all of IPhone itself.
 */
package cn.zalsara.yiliao.dial.model.mode;

public abstract class DualModePhone implements IPhone{

}
