/*
 * Starts app-wide work from the launch screen and ignores every result. It requests the app
 * config, reports an app start and loads user levels, and it refreshes user info when the user is
 * already authenticated. One second later it moves to HomeActivity, whether or not those requests
 * have finished.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;

import m.query.utils.ThreadUtils;

public class LaunchActivity extends BaseActivity {
	
	@Override
	protected int onLayout() {
		return R.layout.activity_launch;
	}
	
	/**
	 * Value passed to $.startActivity together with HomeActivity when leaving this screen.
	 */
	final int LAUNCH_ANIMATE = 5;
	
	@Override
	protected void onInit() {
		ManagerFactory.instance($).createAppManager().getConfig(true,null);
		ManagerFactory.instance($).createTongjiManager().onStartApp();
		ManagerFactory.instance($).createCommnuityUserManager().initUserLevels(new AsyncManagerListener() {
			@Override
			public void onResult(AsyncManagerResult result) {

			}
		});
		IUserAuthManager managerUserAuth = ManagerFactory.instance($).createUserAuthManager();
		if (managerUserAuth.isAuth())
			managerUserAuth.updateUserInfo(true,new AsyncManagerListener(){
				@Override
				public void onResult(AsyncManagerResult result) {}
			});
		$.util().thread().delayed(1000, new ThreadUtils.MQThreadDelayedListener() {
			@Override
			public void onFinish() {
				$.startActivity(HomeActivity.class, LAUNCH_ANIMATE);
			}
		});
	}

}
