/*
 * Pairs an API callback with the result meant for it.
 */
package com.nearme.game.sdk;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiResult;

final class CallbackResult {
	ApiCallback callback;
	ApiResult result;
}
