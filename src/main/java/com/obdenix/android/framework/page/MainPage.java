/*
 * Shows a menu of buttons that leads to other pages, sends a command or starts a download.
 * createView inflates the layout once, finds each button and registers this page as the click
 * listener for all of them. onClick then uses the clicked view's id to pick an action: most
 * buttons fetch another page's shared instance and pass it to bActivity.changePage, one sends
 * command 10 through bActivity.sendCMD, and one starts a DownloadManager. The page reports itself
 * as not disposable, and its lifecycle hooks do no work.
 */
package com.obdenix.android.framework.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.splash.LauncherPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.external.android.download.DownloadManager;

import logic.external.android.x.base.AbstractUIPage;

import test.TestCmdPage;
import test.TestContactPage;
import test.TestNitiPage;
import test.TestProviderPage;

public class MainPage extends AbstractUIPage<MainFrontActivity> implements View.OnClickListener{

	private static MainPage instence; 
	
	/**
	 * Returns the one lazily created instance; the activity argument is used only on the first
	 * call.
	 */
	public static MainPage getInstence(MainFrontActivity t){
		if(instence         == null){
			instence  =  new MainPage(t);
		}
		return instence;
	}
	
	private MainPage(MainFrontActivity t) {
		super(t);
		
	}

	private Button btnLogin;
	private Button btnUserCenter;
	private Button btn_test_provider;
	private Button btnTestAlloc;
	private Button btnTestSplash;
	private Button btnFull;
	private Button btnNotif;
	private Button btnFavoriteContactName;
	private Button btnLauncher;
	private Button btnUpdate;
	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// A cached view is returned as is, so the button lookups and listener registration below
		// happen only on the first call.
		if (this.curMyView != null){
			return curMyView;
		}

		this.curMyView = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.activity_main, null);
		btnLogin = (Button) curMyView.findViewById(R.id.btn_forword_lgoin);
		btnUserCenter = (Button)curMyView.findViewById(R.id.btn_forword_user_center);
		btnUserCenter.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btn_test_provider = (Button) curMyView.findViewById(R.id.btn_test_provider);
		btn_test_provider.setOnClickListener(this);
		btnTestAlloc = (Button) curMyView.findViewById(R.id.btnTestAlloc);
		btnTestAlloc.setOnClickListener(this);
		btnTestSplash = (Button) curMyView.findViewById(R.id.btnTestSplash);
		btnTestSplash.setOnClickListener(this);
		btnFull = (Button) curMyView.findViewById(R.id.btnFull);
		btnFull.setOnClickListener(this);
		btnNotif = (Button) curMyView.findViewById(R.id.btnNotifiaction);
		btnNotif.setOnClickListener(this);
		btnFavoriteContactName = (Button) curMyView.findViewById(R.id.btnFavoriteContactName);
		btnFavoriteContactName.setOnClickListener(this);
		btnLauncher = (Button) curMyView.findViewById(R.id.launcher);
		btnLauncher.setOnClickListener(this);
		btnUpdate = (Button) curMyView.findViewById(R.id.update);
		btnUpdate.setOnClickListener(this);
		return curMyView;
	}

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		default:
			break;
		}
	}
	
	@Override
	public boolean isDisposable() {
		return false;
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Every button registered in createView has a case here; a click from any other view id
		// matches no case and does nothing.
		switch(v.getId()){
		case R.id.btnTestAlloc:
			// Command 10 is sent with an empty "mac" string and a "ver" of "2.0".
			Bundle lbd = new Bundle();
			lbd.putString("mac", "");
			lbd.putString("ver", "2.0");
			bActivity.sendCMD(10, lbd);
			break;
		case R.id.btnTestSplash:
			LauncherPage splash = LauncherPage.getInstance(bActivity);
			bActivity.changePage(splash,0);
			break;
		case R.id.btn_test_provider:
			TestProviderPage testProviderPage = TestProviderPage.getInstence(bActivity);
			bActivity.changePage(testProviderPage,0);
			break;
		case R.id.btn_forword_lgoin:
			TestCmdPage cmd=TestCmdPage.getInstence(bActivity);
			bActivity.changePage(cmd,0);
			break;
		case R.id.btn_forword_user_center :
			DialMainPage dialMainPage = DialMainPage.getInstence(bActivity);
			// This is the only navigation that passes -1 as the second argument of changePage;
			// every other case passes 0.
			bActivity.changePage(dialMainPage,-1);
			break;
		case R.id.btnFull:
			LoginPage loginPage = LoginPage.getInstence(bActivity);
			bActivity.changePage(loginPage
					,0);
			break;
		case R.id.btnNotifiaction:
			TestNitiPage nitiPage = TestNitiPage.getInstence(bActivity);
			bActivity.changePage(nitiPage
					,0);
			break;
		case R.id.btnFavoriteContactName:
			TestContactPage contactPage = TestContactPage.getInstence(bActivity);
			bActivity.changePage(contactPage
					,0);
			break;
		case R.id.update:
			// A new DownloadManager is made on each click, so repeated taps start separate
			// downloads of the same file under the "test" name.
			DownloadManager downManager = new DownloadManager(bActivity);
			downManager.download("http://blog.example/wp-content/uploads/2010/06/android_downloadprovider_market.jpg", "test");
			break;

		}
	}
}
