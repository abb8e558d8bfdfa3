package com.norsavik.external.android.framework;

import android.os.Bundle;
import android.view.View;

import com.norsavik.base.core.task.infc.IDisposable;

/**
 * UI页面; 由BaseActivity.changePage切换.
 * <p>切换顺序: cur.leave(new) -> new.createView(activity, flag) -> setContentView(new.getView()) -> new.enter(cur).
 */
public interface IUIPage<T extends BaseActivity> extends IDisposable{
	
	/**
	 * @param flag -1: 回退到本页.
	 */
	public View createView(BaseActivity activity, int flag);
	
	/**
	 * The status value is the page's own; BaseActivity's use of the returned view is not defined
	 * here.
	 */
	public View updateView(int status);
	
	/**
	 * Called right after createView; its result becomes the activity's content view.
	 */
	public View getView();
	
	/**
	 * Runs last in a switch, after this page's view is shown; prePage is the page being left.
	 */
	public int enter(IUIPage<?> prePage);
	
	/**
	 * Runs first in a switch, before nextPage builds its view.
	 */
	public int leave(IUIPage<?> nextPage);
	
	/**
	 * 服务端更新转发到当前页面.
	 */
	public void notifyView(int cmd, Bundle data);
	
	/**
	 * @return true: 离开时记入回退历史.
	 */
	public boolean isHistoryInclude();
	
	/**
	 * @return true: 本页已处理回退.
	 */
	public boolean handleBack();
}
