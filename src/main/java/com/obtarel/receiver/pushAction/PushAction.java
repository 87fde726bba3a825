package com.obtarel.receiver.pushAction;

import android.content.Context;

/**
 * @类 名 称：PushAction.java
 * @包 名 称：com.obtarel.receiver.pushAction
 * @类 描 述：服务器推送响应的抽象类
 */
public abstract class PushAction {
	
	//上下文
	protected Context context = null;
	
	/**
	 * @方法 名 称：doAction
	 * @返 回 值：void
	 * @功 能 描述：根据服务器推送的不同类型进行对应的action
	 */
	public abstract void doAction();
}
