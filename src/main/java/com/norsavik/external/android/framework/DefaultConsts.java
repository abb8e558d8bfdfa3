package com.norsavik.external.android.framework;

/**
 * 框架常量; 应用的DefaultConsts实现本接口并在其中定义自己的键与命令编号.
 */
public interface DefaultConsts{
}
