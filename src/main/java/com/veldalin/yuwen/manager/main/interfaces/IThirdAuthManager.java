/*
 * Declares authorization by a type string, answered through the nested ThirdAuthListener rather
 * than an AsyncManagerListener.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.sdk.mob.models.SNAuthResult;

public interface IThirdAuthManager {
	public void auth(final String type,final ThirdAuthListener listener);
	/**
	 * Callback that carries an int result code together with the SNAuthResult.
	 */
	public interface ThirdAuthListener{
		public void onAuthResult(int result,SNAuthResult authResult);
	}
}
