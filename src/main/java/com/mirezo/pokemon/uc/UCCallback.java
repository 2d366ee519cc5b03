/*
 * Receives a UC SDK result code together with its message text.
 */
package com.mirezo.pokemon.uc;

public interface UCCallback {
	public void Callback(int code, String msg);
}
