/*
 * Lets the user pick an image from the gallery or take a photo, shows a preview, and hands the
 * chosen path back to MainFrontActivity. onCreate reads the mode and the caller's session extras.
 * onResume then opens the picker or the camera, unless the static isResult flag shows that a
 * result is already being handled. onActivityResult resolves the image path and shows the preview.
 * OK or Cancel calls startMainActivity, which forwards the extras, records the path as the user's
 * last image and finishes. For photos, the target path and a first-time flag are kept in per-user
 * shared preferences so a later pass can recover them.
 */
package com.obtenex.android.ecp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.io.socket.protocol.util.IDGenerater;
import logic.util.BitmapTools;
import logic.util.CommonUtil;
import logic.util.ECPSharedPreferencesUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 
 * <table class="per">
 * <tr>
 * <td class="ht">类描述：</td>
 * <td>图片选择或拍照Activity</td>
 * </tr>
 * <tr>
 * <td class="ht">备注：</td>
 * <td>这个activity处理文件选择和拍照的任务，</td>
 * </tr>
 * </table>
 */

public class PicCmdActivity extends Activity implements OnClickListener {
	/** 用来标识请求选择图片的请求code */
	public static final int PIC_LOCAL = 255;
	/** 用来标识请求拍照的请求code */
	public static final int PIC_CUPTURE = 256;
	private ImageView imgView;
	private Button btnOk, btnCancle;
	/** 用来存图路径的变量 */
	private String path;
	/** 标识选择图片还是拍照 */
	private int mMode;
	/** 拍照返回的路径。 */
	private Uri imageUri;

	/**
	 * These are copied from the launching intent in onCreate and passed back unchanged by
	 * startMainActivity. userId also keys the shared preferences used for the camera path.
	 */
	private String account, name, curPage, userId, groupName, password, ecpNum,
			realName, nickName;
	/** 是否登陆 */
	private boolean isLoginB;
	private byte[] blob;
	/** 从哪个界面传过来的(itchat) */
	private int imMode;
	private Intent mIntent;
	/** 添加这个变量是因为选择图片和拍照返回后onresult之后拍照返回onresult以后还会走一次onresume，所以这里要做一个判断。 */
	static boolean isResult = false;

	/** 当前手机是否三星 */
	private static final String CUR_MODE = "SCH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_choice_show);

		ECPLog.isApplicationDebug(getApplicationContext());
		ECPLog.onError(this);
		// Resets the static flag for the new instance. A true value left by an earlier instance in
		// the same process would otherwise stop onResume from opening the picker or camera.
		isResult = false;
		btnOk = (Button) findViewById(R.id.pic_choice_ok);
		btnCancle = (Button) findViewById(R.id.pic_choice_no);
		imgView = (ImageView) findViewById(R.id.pic_choice_show);

		btnOk.setOnClickListener(this);
		btnCancle.setOnClickListener(this);

		mIntent = getIntent();
		// mode defaults to 1 and pic_choice to 0. With 0, which matches neither PIC_LOCAL (255)
		// nor PIC_CUPTURE (256), onResume opens nothing and the screen waits for OK or Cancel.
		imMode = mIntent.getIntExtra("mode", 1);
		mMode = mIntent.getIntExtra("pic_choice", 0);
		account = mIntent.getStringExtra("destNum");
		name = mIntent.getStringExtra("destName");
		curPage = mIntent.getStringExtra("curr_page");
		userId = mIntent.getStringExtra("account");
		groupName = mIntent.getStringExtra("name");
		password = mIntent.getStringExtra("password");
		isLoginB = mIntent.getBooleanExtra("isLogin", false);
		ecpNum = mIntent.getStringExtra("ecpnumber");
		realName = mIntent.getStringExtra("realName");
		nickName = mIntent.getStringExtra("nickName");
		blob = mIntent.getByteArrayExtra("img_blob_bt");

	}

	@Override
	protected void onResume() {
		super.onResume();
		ECPLog.dzp_d("onResume" + isResult);
		// onResume also runs after the picker or camera returns. onActivityResult has set isResult
		// to true by then, so this guard stops a second launch.
		if (!isResult) {
			switch (mMode) {
				case PIC_LOCAL:
					goLocal();
					break;
				case PIC_CUPTURE:
					// A fresh random .jpg name is made on each pass, and goCamera asks the camera
					// to write to it through EXTRA_OUTPUT.
					String fileName = IDGenerater.get36UUID() + ".jpg";
					imageUri = Uri.fromFile(new File(CommonUtil
							.getWritePathIgnoreError(fileName)));
					ECPLog.dzp_d("camera path : " + imageUri.getPath()
							+ "----------mode : " + Build.MODEL + "--"
							+ ECPSharedPreferencesUtil.getInstance(this, userId)
							.getPicIsFirst());
					// This branch runs only when the first-time flag is still true from an earlier
					// goCamera call and the model name contains CUR_MODE. It reuses the path saved
					// then, clears the flag, and returns that path after a 1.5 second pause
					// without opening the camera again. Example: the first pass saves the path and
					// sets the flag; if onResume later runs with isResult false on such a model,
					// this branch returns the saved path.
					if (ECPSharedPreferencesUtil.getInstance(this, userId)
							.getPicIsFirst()
							&& Build.MODEL.indexOf(CUR_MODE) != -1) { // 走三星的代码块
						path = ECPSharedPreferencesUtil.getInstance(this, userId)
								.getPicCmd();
						isResult = true;
						ECPSharedPreferencesUtil.getInstance(this, userId)
								.setPicIsFirst(false);
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						startMainActivity(true);
					} else {
						ECPSharedPreferencesUtil.getInstance(this, userId)
								.setPicIsFirst(true); // 如果不是第一次打开，存个标记，否则不走三星的代码块
						// Saves the target file's path so that cameraCmd, or the branch above, can
						// read it back after the camera returns.
						ECPSharedPreferencesUtil.getInstance(this, userId)
								.setPicCmd(imageUri.getPath());
						goCamera();
					}
					break;

				default:
					break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		ECPLog.dzp_d("picCmdActivity has excute, set isResult is false");
		ECPLog.destroy();
		isResult = false;
		super.onDestroy();
		// Ends the whole process once this screen is destroyed, so no state from this process,
		// static fields included, outlives it.
		System.exit(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		isResult = true; // 默认onResult以后首先执行done代码块，然后如果不在拍照，设定为false。选择图片不受此影响。
		ECPLog.dzp_d("onActivityResult : " + resultCode);
		// A cancelled result closes this screen without running the switch below.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		switch (requestCode) {
			case PIC_CUPTURE:
				cameraCmd();
				break;
			case PIC_LOCAL:
				if (data == null) { // 防止data为空时崩溃
					break;
				}
				Uri uri = data.getData();
				if (uri == null) {
					break;
				}
				path = uri.getPath();
				ECPLog.dzp_d("pic_local picture : " + path);

				if (!(path.endsWith(".jpg") || path.endsWith(".jpeg")
						|| path.endsWith(".png") || path.endsWith(".bmp")
						|| path.endsWith(".gif") || path.startsWith("/external/images"))) {
					CommonUtil.showToast(this, R.string.im_choose_pic);
					startMainActivity(false);
					break;
				}

				Cursor cursor = null;
				try {
					// Replaces path with the DATA column of the first row. If there is no row or
					// the query throws, path keeps the URI path. A null cursor leaves the preview
					// empty.
					cursor = getContentResolver().query(uri, null, null, null,
							null);
					if (cursor == null) {
						break;
					}
					if (cursor.moveToFirst()) {
						path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					ECPLog.dzp_d("local path : " + path);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				// Decodes with the same 400 and 800 arguments cameraCmd uses; the user then
				// confirms with OK or Cancel.
				Bitmap bm = BitmapTools.getBitmap(path, 400, 800);
				imgView.setImageBitmap(bm);
				break;

			default:
				break;
		}
	}

	/**
	 * cameraCmd
	 * <p>
	 * 判断三星，给path赋值，显示图片等等。
	 */
	private void cameraCmd() {
		// With no saved path nothing is shown, and the screen waits for a button.
		if (ECPSharedPreferencesUtil.getInstance(this, userId).getPicCmd() == null) {

		} else {
			path = ECPSharedPreferencesUtil.getInstance(this, userId)
					.getPicCmd();
			// 如果拍照最后返回的是这个值，说明已经走过三星的代码块，不管是直接显示还是点ok都不应该走了。
			// 第一次走完，手动改成false，启动同步机制。
			ECPSharedPreferencesUtil.getInstance(this, userId).setPicIsFirst(
					false);
			// Models whose name contains CUR_MODE return the saved path at once, with no preview.
			if (Build.MODEL.indexOf(CUR_MODE) != -1) {
				ECPLog.dzp_d("三星系列手机执行代码块...");
				startMainActivity(true);
			} else {
				try {
					ECPLog.dzp_d("根据图像路径生成bitmap : " + path);

					File f = new File(path);
					if (null != f) {
						ECPLog.dzp_d("f length : " + f.length());
					}
					Bitmap cameraBm = BitmapTools.getBitmap(path, 400, 800);
					ECPLog.dzp_d("显示图像 : " + cameraBm);
					Drawable d = null;
					if (null != cameraBm) {
						d = new BitmapDrawable(cameraBm);
					}

					imgView.setImageDrawable(d);
					ECPLog.dzp_d("图片显示到控件shi了没");
				} catch (Exception e) {
					// Any failure while decoding or showing the photo reopens the camera with the
					// same imageUri.
					goCamera();
				}

				return;
			}
		}
	}

	/**
	 * goLocal
	 * <p>
	 * 使用隐示意图启动activity拿到系统的选择图片的空间，实现选择图片功能。
	 */
	private void goLocal() {
		// The result comes back to onActivityResult under PIC_LOCAL. The returned URI may be a
		// content URI, which is why that case resolves it through the content resolver.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PIC_LOCAL);
	}

	/**
	 * goCamera
	 * <p>
	 * 使用隐示意图启动调用系统自带拍照功能得到一张图片，源码中返回的是系统默认存的路径，这里为了处理统一，重传。
	 */
	private void goCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes to imageUri, whose path onResume has already
		// saved. cameraCmd therefore reads the photo from that file and not from the returned
		// Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, PIC_CUPTURE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pic_choice_ok:
				startMainActivity(true);
				break;
			case R.id.pic_choice_no:
				startMainActivity(false);
				break;
			default:
				break;
		}
	}

	/**
	 * startMainActivity
	 * <p>
	 * 进行返回的跳转。
	 */
	private void startMainActivity(boolean isAllow) {
		Intent intent = new Intent();
		intent.setClass(this, MainFrontActivity.class);
		// true sends the chosen path; false sends a fixed placeholder string under the same key
		// instead.
		if (isAllow) {
			intent.putExtra("path", path);
		} else {
			intent.putExtra("path", "fuck");
		}
		intent.putExtra("destNum", account);
		intent.putExtra("destName", name);
		intent.putExtra("curr_page", curPage);
		intent.putExtra("mode", imMode);
		intent.putExtra("name", groupName);
		Bundle b = new Bundle();
		b.putString("account", userId);
		b.putString("password", password);
		b.putBoolean("isLogin", isLoginB);
		b.putString("ecpnumber", ecpNum);
		b.putString("realName", realName);
		b.putString("nickName", nickName);
		b.putByteArray("img_blob_bt", blob);

		// 如果为空 就不执行这个操作了
		if (Util.isNotEmpty(path)) {
			System_Dao system_Dao = new System_Dao(PicCmdActivity.this);
			SystemSetInfo setInfo = new SystemSetInfo();
			setInfo.user_id = userId;
			setInfo.last_image = path;
			system_Dao.updateSystem(setInfo);
		}
		intent.putExtras(b);
		startActivity(intent);
		// Closing this screen leads to onDestroy, which resets isResult.
		finish();
	}
}
