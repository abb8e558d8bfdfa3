/*
 * Base class for contact-list panels: it wraps a content view, looks up its loading, load-failed
 * and network-error tip views, and switches them and the content view on or off. initTipView has
 * to run before setBeloadingView can act, because the tip fields stay null until then. Subclasses
 * supply the data loading, the refresh decision and the selected-id maps. A tap on the load-failed
 * tip calls the subclass's netLoadData. The two scroll callbacks are empty, so subclasses override
 * only the ones they need.
 */
package com.obtenex.android.ecp.customview;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.HashMap;

import logic.util.CommonUtil;

/**
 * 这个是和联系人相关的视图，提供基础方法设置基础界面的可视性，而且也是在相应界面
 * 实现单选择，多选择组建的基础，需要留心Acitivity中的回调，使用Acitivity再进行相
 * 应的处理
 */
public abstract class ContactView implements EcpContactListErroHolder,AbsListView.OnScrollListener  {
	//loading界面使用到的状态
	public static int LOADING_VISIABLE = 0x1001;//正在加载界面在加载数据
	public static int LOADING_GONE = 0x1002;//正在加载界面在不加载数据
	public static int NODATA_VISIABLE = 0x1003;//没有数据，就提示用户没有数据
	public static int NODATA_GONE = 0x1004;//有数据，隐藏提示用户没有数据
	public static int LOADFAIL_VISIABLE = 0x1005;//如果加载数据失败，那么显示用户重试
	public static int LOADOK_GONE = 0x1006;

	//view的显示所依赖的界面
	protected final Activity context;
	/**
	 * Root view that contains the tip layouts; initTipView searches it and setDisplayOrHide shows
	 * or hides it.
	 */
	protected View contentDisView;

	//loading数据，加载失败和加载网络失败
	protected View beLoadingView;
	protected View loadFailView;
	protected View netErroView;


	public ContactView(Activity context,View v){
		this.context = context;
		this.contentDisView = v;
	}

	public void showNetErroTip() {
		CommonUtil.showNetErrorTipView(netErroView);

	}

	public void setBeloadingView(boolean visiable) {
		if(beLoadingView!=null){
			if(visiable){
				beLoadingView.setVisibility(View.VISIBLE);
			}else{
				beLoadingView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Only true acts here; passing false does nothing.
	 */
	public void setLoadFailView(boolean visiable) {
		if(visiable){
			CommonUtil.showNetErrorTipView(loadFailView);
		}

	}


	/**
	 * Looks up the three tip layouts inside the content view and writes name into each label, e.g.
	 * name "联系人" gives "联系人正在加载..." and "加载联系人数据失败，点击重试。", while the network tip gets the format
	 * string filled with "联系人刷新".
	 */
	public void initTipView(String name){
		beLoadingView = contentDisView.findViewById(R.id.loading_data_layout);
		loadFailView = contentDisView.findViewById(R.id.load_data_fail_layout);
		netErroView = contentDisView.findViewById(R.id.net_erro_layout);

		// If any layout is missing, labels and the retry listener are not set, but the fields
		// found above keep their values, so setBeloadingView can still act on a found loading
		// view.
		if(beLoadingView == null || loadFailView == null || netErroView == null){
			return;
		}

		((TextView)beLoadingView.findViewById(R.id.text)).setText(name+"正在加载...");
		((TextView)loadFailView.findViewById(R.id.text)).setText("加载"+name+"数据失败，点击重试。");
		((TextView)netErroView.findViewById(R.id.text)).setText(context.getString(R.string.please_check_net_is_error, name+"刷新"));
		loadFailView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying goes through the subclass's network load, the same hook a normal
				// refresh uses.
				netLoadData();
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}


	/**
	 * 负责初始化界面上的数据，子类要重新实现这个方法
	 */
	public abstract void initListViewAndData();

	/**
	 * 设置是否显示
	 * @param dis
	 */
	 public void setDisplayOrHide(boolean dis){
		 if(dis){
			 if(contentDisView!=null){
				 contentDisView.setVisibility(View.VISIBLE);
			 }
		 }else{
			 if(contentDisView!=null){
				 contentDisView.setVisibility(View.GONE);
			 }
		 }
	 }
	 /**
	  * 子类实现决定是否从网络刷新数据
	   * @return true：tab开始更新的过程中被打断了，需要重新刷新，false不需要重新刷新
	  */
	 public abstract boolean  setBeforeDataRefreshFromNet();

	 /**
	  * 设置附加的条件，供子类转换使用，子类自行转换
	  * @param map
	  */
	  public abstract void setSelctedIds(HashMap<String, String> map);
	  /**
	   * 设置全局联系人已经选择的id
	   * @param map
	   */
	   public  abstract void setAlreadySelectedIds(HashMap<String, String> map);

	/**
	 * 获得当前ContactView中保存的数据，用户多选择使用
	 * @return
	 */
	public abstract HashMap<String,String> getSelectedIds();

	
	 
	/**
	 * 是否可以在当前上下文中操作，目前始终返回false
	 * @return false
	 */
	public boolean isCheckAbleInTheContext() {
		if(context==null){
		}
		return false;
	}

	/**
	 * 让内容视图获取焦点
	 */
	public void requestFocus(){
		if(contentDisView!=null){
			contentDisView.requestFocus();
		}
	}


	/**
	 * Subclass hook that fetches the panel's data from the network; it is also what a tap on the
	 * load-failed tip triggers.
	 */
	public abstract void netLoadData();

    public View getContendDisView(){
        return contentDisView;
    }
}
