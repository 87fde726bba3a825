/*
 * Hosts WeChat sharing. On creation it builds the IWXAPI with APP_ID, lets it handle the launching
 * intent and registers the app, then builds a button list in code. Only the install-check button
 * shows at first, and a successful check reveals the share buttons. Most share buttons hand the
 * api to a new WXUtil and finish. The local-picture and camera buttons instead start another
 * activity through SystemUtil and share from onActivityResult. Results coming back arrive through
 * onNewIntent and handleIntent, and onResp turns the error code into a toast.
 */
package com.obtarel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtarel.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 *微信分享界面 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler 
{
	/**
	 * Package name passed to the install check.
	 */
	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	/**
	 * The same id is used both to create the api and to register it.
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;
	private Button wxBtn,sendTextBtn,sendPicBtn,sendLocalBtn,sendUrlBtn,cameraBtn,musicBtn;
	private ImageView iv = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The api is created first because handleIntent, registerApp and every share handler use
		// this field.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.handleIntent(getIntent(), this); // 进行初始化
		api.registerApp(APP_ID); //将应用的appID注册到微信
		initView();
		setFunction();
	}
	/**
	 * 对界面进行初始化
	 */
	
	private void initView(){
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearLayoutPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(linearLayoutPara);
		
		// One LayoutParams object is shared by all seven buttons: full width, height wrapping the
		// text.
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		wxBtn = new Button(this);
		wxBtn.setText("是否安装微信");
		wxBtn.setLayoutParams(para);
		
		sendTextBtn = new Button(this);
		sendTextBtn.setText("发送文字");
		sendTextBtn.setLayoutParams(para);
		sendPicBtn = new Button(this);
		sendPicBtn.setText("上传照片");
		sendPicBtn.setLayoutParams(para);
		sendLocalBtn = new Button(this);
		sendLocalBtn.setText("上传本地照片");
		sendLocalBtn.setLayoutParams(para);
		sendUrlBtn = new Button(this);
		sendUrlBtn.setText("上传Url照片");
		sendUrlBtn.setLayoutParams(para);
		cameraBtn = new Button(this);
		cameraBtn.setText("照相上传");
		cameraBtn.setLayoutParams(para);
		musicBtn = new Button(this);
		musicBtn.setText("上传Music");
		musicBtn.setLayoutParams(para);
		iv = new ImageView(this);
		
		linearLayout.addView(wxBtn);
		linearLayout.addView(sendTextBtn);
		linearLayout.addView(sendPicBtn);
		linearLayout.addView(sendLocalBtn);
		linearLayout.addView(sendUrlBtn);
		linearLayout.addView(cameraBtn);
		linearLayout.addView(musicBtn);
		linearLayout.addView(iv);

		// The layout is built in code, so setContentView takes the root view directly rather than
		// a layout resource.
		setContentView(linearLayout);
		
		//将除检查是否安装微信按钮外的其他按钮隐藏起来
		sendTextBtn.setVisibility(View.GONE);
		sendPicBtn.setVisibility(View.GONE);
		sendLocalBtn.setVisibility(View.GONE);
		sendUrlBtn.setVisibility(View.GONE);
		cameraBtn.setVisibility(View.GONE);
		musicBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 对按钮进行事件监听，并且获得事件信息
	 */
	private void setFunction(){
		/*首先通过按钮是否显示来对应的检测是否安装微信*/
		wxBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// On success the check button hides and the share buttons appear, so the check
				// runs at most once per activity instance.
				SystemUtil systemUtil = new SystemUtil(WXEntryActivity.this);
				// 系统工具类，检测是否安装微信，判断调用相机，打开相册，调用相册操作等
				boolean isInstallWx = systemUtil.isInstallWx(WX_PACKAGE_NAME);
				if(isInstallWx){
					Toast.makeText(WXEntryActivity.this, "已安装微信", Toast.LENGTH_SHORT).show();
					wxBtn.setVisibility(View.GONE);
					sendTextBtn.setVisibility(View.VISIBLE);
					sendPicBtn.setVisibility(View.VISIBLE);
					sendLocalBtn.setVisibility(View.VISIBLE);
					sendUrlBtn.setVisibility(View.VISIBLE);
					cameraBtn.setVisibility(View.VISIBLE);
					musicBtn.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(WXEntryActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		/*发送文字的按钮事件*/
		sendTextBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				WXUtil wxUtil= new WXUtil(WXEntryActivity.this, api);
				// Shares fixed text; finish() then closes the activity without waiting for onResp.
				wxUtil.updateWXStatus("大家好","测试");

				finish();
			}
			
		});
		
		/*发送资源的图片*/
		sendPicBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				// Shares a bundled drawable decoded to a Bitmap.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
					WXUtil wxUtil = new WXUtil(WXEntryActivity.this, api);
					wxUtil.uploadPic(bmp);
					finish();

			}
		});
		
		/*打开本地相册，进行图片的选择*/
		sendLocalBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemUtil systemUtil = new SystemUtil(WXEntryActivity.this);
				// Starts the picker; onActivityResult shares the chosen image under request code
				// 0, so SystemUtil must start the picker with that code.
				systemUtil.openLocalPic();
			}
		});
		
		/*将url链接来的图片分享给好友*/
		sendUrlBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// The URL share runs on a new thread rather than the UI thread, and finish() is called
			// from that thread once uploadUrlPic returns.
			new Thread(){
				public void run() {
					String url = "http://pic5.duowan.com/pc/1211/215711467256/215711598211.jpg";
					WXUtil wxUtil = new WXUtil(WXEntryActivity.this, api);
					wxUtil.uploadUrlPic(url);
					finish();
				}
			}.start();


			}
		});
		
		/*打开照相机，进行拍照，之后分享给好友*/
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemUtil systemUtil = new SystemUtil(WXEntryActivity.this);
				// onActivityResult shares the captured photo under request code 1.
				systemUtil.openCamera();
			}
		});
		
		/*分享音乐*/
		musicBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new WXUtil(WXEntryActivity.this, api).uploadMusic("http://media.example/music/sample.mp3");
				finish();

			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Cancelled or unknown results share nothing and leave the activity open.
		super.onActivityResult(requestCode, resultCode, data);
		
		// 选择图片处理返回关联信息
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			// The result intent is passed unchanged to WXUtil, and the activity closes after
			// sharing.
			WXUtil wxUtil = new WXUtil(WXEntryActivity.this, api);
			wxUtil.uploadLocalPic(data);
			finish();
		}
		
		// 调用相机操作返回处理关联信息
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			WXUtil wxUtil = new WXUtil(WXEntryActivity.this, api);
			wxUtil.uploadCameraPic(data);	
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent makes later getIntent calls return this newest intent; handleIntent then
		// routes its callback to onReq or onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	//必须重写这个两个接口，同时将要回调的用
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		

		// Only ERR_OK counts as success and AUTH_DENIED shows a failure message. Every code not
		// listed falls through to a generic error message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送失败";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			break;
		default:
			result = "出现异常";
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}
