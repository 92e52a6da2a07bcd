/*
 * Push service subclass that adds nothing to the SDK's PushService.
 */
package com.zenbenia.ui.common.server;

import com.igexin.sdk.PushService;

public class DemoPushService extends PushService {

}
