/*
 * Serializable answer to a request: it echoes the request's seq and request code, and adds an
 * outcome code and a message.
 */
package com.nearme.game.sdk.common.model;

import java.io.Serializable;

public class ApiResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public long seq;
	public int requestCode;
	public int resultCode;
	public String resultMsg;
}
