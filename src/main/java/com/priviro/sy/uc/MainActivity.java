package com.priviro.sy.uc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.json.JSONObject;

/**
 * Unity activity that bridges to the UC game SDK and reports results to the Unity object "sdk"
 * through UnitySendMessage. It holds a dim-screen wake lock while in the foreground.
 */
public class MainActivity extends UnityPlayerActivity  
{  
    PowerManager.WakeLock _wakeLock = null;
    private boolean _bLogined=false;
    
    /**
     * Forwards text to the OnPrint handler of the "sdk" object.
     */
    public static void OnDebug(String sz)
    {
    	UnityPlayer.UnitySendMessage("sdk", "OnPrint", sz);
    }
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // onResume follows onCreate. The null check in acquireWakeLock turns that second call into
        // a no-op, so the lock is acquired once.
        acquireWakeLock();
        YvLoginInit.initApplicationOnCreate(getApplication(), "YOUR_YUNVA_APP_ID");
        
    }
    
    @Override 
    protected void onStop()
    {
    	super.onStop();
    }
    
    @Override 
    protected void onDestroy()
    {
    	super.onDestroy();
    	// The lock is also released in onPause, and releaseWakeLock does nothing when the lock is
    	// already gone.
    	releaseWakeLock();
    }
    
    @Override 
    protected void onResume()
    {
    	super.onResume();
    	// Re-acquires the lock that was released in onPause.
    	acquireWakeLock();
    }
    
    @Override 
    protected void onPause()
    {
    	super.onPause();
    	releaseWakeLock();
    }
    
    @Override 
    protected void onRestart()
    {
    	super.onRestart();
    }
    
    private void acquireWakeLock() 
    {
    	// At most one lock exists at a time, and each acquire is matched by one release in
    	// releaseWakeLock.
    	if (_wakeLock == null) 
    	{  
    		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
    		_wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn");

    		if (_wakeLock != null) 
    		{
    			_wakeLock.acquire();  
    		}  
    	}  

    } 

    private void releaseWakeLock() 
    {
    	// Clearing the field after release lets the next acquireWakeLock create a new lock. If the
    	// lock is not held, the field stays set and acquireWakeLock does nothing.
    	if (_wakeLock != null  && _wakeLock.isHeld()) 
    	{
    		_wakeLock.release();  
    		_wakeLock = null;  
    	}  

    } 
    
    
    public void UCSDK_Create()
    {
    	// This reset lets a -600 login code be reported to Unity again after re-init.
    	_bLogined=false;
    	
    	GameParamInfo gpi = new GameParamInfo();
        gpi.setCpId(71635);
        gpi.setGameId(725945);
    	try
    	{
    		// Registered before initSDK. Code -10 re-inits, -11 logs in again, 0 removes the
    		// button and logs in again, and -2 logs out. Other codes are only printed.
    		UCGameSDK.defaultSDK().setLogoutNotifyListener(
    				new UCCallbackListener<String>() 
    				{
    					public void callback(int statuscode, final String msg) 
    					{
    						// 参数statuscode（注意类型为int）：游戏接收到的用户退出通知。
    						String s="游戏接收到用户退出通知。"+msg+statuscode;
    						MainActivity.OnDebug(s);
    						if (statuscode  == -10) 
    						{
    							UCSDK_Create();
    						}
    						if (statuscode  == -11) 
    						{
    							UCSDK_Login();
    						}    						
    						if (statuscode  == 0) 
    						{
    							ucSdkDestoryFloatButton();
    							UCSDK_Login();
    						}
    						if (statuscode  == -2) 
    	                    {
    							UCSDK_LogOut();
    	                    }
    						
    					}
    				});
    	}
    	catch (UCCallbackListenerNullException e) 
    	{
    		MainActivity.OnDebug("error :"+e.getMessage());
    	}
    	try
    	{
    		UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
    		UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

            // initSDK is posted to the main looper. Exceptions thrown inside the posted run() are
            // caught there, while the outer catch covers only the setup before posting.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() 
                    {
                            @Override
                            public void run() 
                            {
                            	try
                    			{
                            		// 调用初始化接口
                                    UCGameSDK.defaultSDK().initSDK(
                                    		UnityPlayer.currentActivity,
                                            UCLogLevel.DEBUG,
                                            false, gpi,
                                            new UCCallbackListener<String>() 
                                            {
                                                    public void callback(int code, String msg) 
                                                    {
                                                    	// 参数code（注意类型为int）：初始化的接口返回结果
                                                        switch (code) 
                                                        {
                                                                case 0: 
                                                                {
                                                                	UnityPlayer.UnitySendMessage("sdk", "CallBack_sdkInit", "SUCCESS");
                    											}   
                                                                	break;
                                                                default:
                                                                	UnityPlayer.UnitySendMessage("sdk", "CallBack_sdkInit", "FAIL");
                                                        }
                                                    }
                                            });
                                } 
                            	catch (Exception e)
                            	{
                            		e.printStackTrace();               
                            		MainActivity.OnDebug("error2 :"+e.getMessage());
                            	}

							}
                      });
    	}
        catch (Exception e) 
        {
        	e.printStackTrace();               
        	MainActivity.OnDebug("error3 :"+e.getMessage());
        }
    }
    
    public void UCSDK_Login()
    {
    	// Login runs on the UI thread of UnityPlayer.currentActivity.
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
    	{
            @Override
            public void run() 
            {
	    	    //调用登陆接口方法
	    		try
	    		{
		    		UCCallbackListener<String> loginCallbackListener =new UCCallbackListener<String>() 
		    		{
		    	    	@Override
		    	    	public void callback(int code, String msg) 
		    	    	{
		    	    		switch (code) 
		    	    		{
		    	    			case 0:											
		    	    			{
		    	    				// _bLogined is set true only here and reset only in
		    	    				// UCSDK_Create.
		    	    				_bLogined=true;
		    	    				String szSid = UCGameSDK.defaultSDK().getSid();		    		    	       				
		    	    				UnityPlayer.UnitySendMessage("sdk", "CallBack_Login", szSid);

		    	    				ucSdkCreateFloatButton();
		    	    				UCSdkShowFloatButton(true);
		    	    			}
		    	    			break;
		    	    		    case -10:
		    	    		    {
		    	    		    	// Code -10 triggers a full re-init rather than another login
		    	    		    	// call.
		    	    		    	UCSDK_Create();
		    	    		    }
		    	    		    break;
		    	    			case -600: 
		    	    			{
		    	    				// Code -600 sends an empty sid only before the first
		    	    				// successful login. After that it is ignored until
		    	    				// UCSDK_Create resets the flag, and any other code sends
		    	    				// nothing.
		    	    				if(!_bLogined)
		    	    				{
		    	    					UnityPlayer.UnitySendMessage("sdk", "CallBack_Login", "");
		    	    				}
		    	    			}
		    	    			break;		    	    		
		    	    		}
		    	    	}

		    	    	
		    		};
		    		
		    		UCGameSDK.defaultSDK().login(UnityPlayer.currentActivity, loginCallbackListener);
	    		}
	    		catch (Exception e)
	    	    {
	    			MainActivity.OnDebug("LoginError : "+e.getMessage());
	    	    } 
            }
    	});
    }
    
    /**
     * 注销账号，需要重新登陆
     */
    public void UCSDK_LogOut() 
    {
    	try
    	{
    		// This direct call runs on the caller's thread and ignores any exception. The posted
    		// call below repeats it on the UI thread.
    		UCGameSDK.defaultSDK().destoryFloatButton(UnityPlayer.currentActivity);
    	}
    	catch(Exception e)
    	{
    		
    	}
    	ucSdkDestoryFloatButton();
    }
    
    /**
     * 创建浮动按钮
     */
    private void ucSdkCreateFloatButton() 
    {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
        {
                @Override
                public void run() { 
                	try
    	    	    {
    	    			UCGameSDK.defaultSDK().createFloatButton(UnityPlayer.currentActivity,
    	    					new UCCallbackListener<String>() {
    	    						@Override
    	    						public void callback(int statuscode, String data) 
    	    						{
    	    						}
    	    					});
    	    	    }
    				 catch (UCCallbackListenerNullException e) {
    				            e.printStackTrace();
    				            
    				            MainActivity.OnDebug(e.getMessage());
    				 } catch (UCFloatButtonCreateException e) {
    				            e.printStackTrace();
    				            
    				            MainActivity.OnDebug(e.getMessage());
    				 }
                }
        }); 
    }
    
    /**
     * 显示或隐藏浮动按钮
     */
    public void UCSdkShowFloatButton(final boolean bShow) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			try {
    				UCGameSDK.defaultSDK().showFloatButton(UnityPlayer.currentActivity, 100, 50, bShow);
    			} catch (UCCallbackListenerNullException e) {
    				e.printStackTrace();
    			}
    		}
    	});
    }

    private void ucSdkDestoryFloatButton()
    {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
                 @Override
                 public void run() { 
                	 UCGameSDK.defaultSDK().destoryFloatButton(UnityPlayer.currentActivity);
                 }
         });         
    }
    
    
    /**
     * 退出SDK
     */
    public void UCSDK_Exit()
    {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
        {
                @Override
                public void run() 
                {
                	try 
                	{
                		UCGameSDK.defaultSDK().exitSDK(UnityPlayer.currentActivity,
                				new UCCallbackListener<String>() {
                					@Override
                					public void callback(int code, String msg) {
                						// Code -703 does nothing and play continues. Code -702
                						// tells Unity, queues removal of the float button, then
                						// ends the process with System.exit(0). Other codes are
                						// ignored.
                						if (-703 == code) {
                							// 继续游戏
                						} else if (-702 == code) {
                							UnityPlayer.UnitySendMessage("sdk", "CallBack_Exit", "");
                							ucSdkDestoryFloatButton();
                							System.exit(0);
                						}
                					}
                				});
                	} 
                	catch (Exception e)
                	{
                		MainActivity.OnDebug(e.getMessage());
                	}
                }
            });         
    }
    
    public void UCSubmitExtendData(String uid,String uName,String uLvl,String serID,String serName,String createTime,String lvlTime)
	 {
        JSONObject jsonExData = new JSONObject();
        // Every field is stored as the given string. Any exception from put or submitExtendData is
        // only printed, so Unity gets no failure callback.
        try 
        {
        	jsonExData.put("roleId", uid);
			jsonExData.put("roleName", uName);
			jsonExData.put("roleLevel", uLvl);
	        jsonExData.put("zoneId", serID);
	        jsonExData.put("zoneName",serName);
	        jsonExData.put("roleCTime",createTime);
	        jsonExData.put("roleLevelMTime",lvlTime);           
	        UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
		} 
        catch (Exception e) 
        {
			OnDebug(e.getMessage());
		}
	 }
 
}
