/*
 * Subclasses the JPush JCommonService with no overrides, so only inherited behavior runs.
 */
package com.galtevia.pifashangcheng.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
