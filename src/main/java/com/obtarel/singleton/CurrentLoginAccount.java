/*
 * Lazily creates one holder that reads the stored account once and then keeps returning that same
 * Account.
 */
package com.obtarel.singleton;

import android.content.Context;

import com.obtarel.models.Account;
import com.obtarel.utils.AccountUtils;

public class CurrentLoginAccount {
	private static CurrentLoginAccount currentLoginAccount = null;
	private Context c = null;
	
	private Account account;
	
	private CurrentLoginAccount(Context c){
		account = AccountUtils.getAccountFromSP(c);
	}
	
	/**
	 * @方法 名 称：getInstance
	 * @返 回 值：CurrentLoginAccount
	 * @功 能 描述：查看是否有CurrentLoginAccount，没有就新建
	 */
	public static CurrentLoginAccount getInstance(Context c){
		if(currentLoginAccount == null){
			currentLoginAccount = new CurrentLoginAccount(c);
		}
		return currentLoginAccount;
	}
	
	public void clearCurrentLoginAccount(){
		// Drops only the static reference. Callers still holding the old instance keep its
		// account, and the next getInstance reads storage again.
		currentLoginAccount = null;
	}
	
	public Account getAccount(){
		return account;
	}
	
}
