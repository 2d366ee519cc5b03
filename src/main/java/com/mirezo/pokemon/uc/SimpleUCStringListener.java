/*
 * Adapts a UC SDK string callback to the local UCCallback interface, passing the code and message
 * through unchanged.
 */
package com.mirezo.pokemon.uc;

import cn.uc.gamesdk.UCCallbackListener;

public class SimpleUCStringListener implements UCCallbackListener<String> {
	private UCCallback _callback = null;
	
	public SimpleUCStringListener(UCCallback cb)
	{
		_callback = cb;
	}

	@Override
	public void callback(int code, String msg) {
		_callback.Callback(code, msg);
	}

}
