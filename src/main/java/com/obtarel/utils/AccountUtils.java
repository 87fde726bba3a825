/*
 * Keeps the current account in the default SharedPreferences under one key per Account field.
 * saveAccountInSP writes every key, and getAccountFromSP rebuilds an Account, using empty strings
 * for missing text keys. removeAccountInSP deletes only the user name and password, so a later
 * read still returns an Account, now with an empty user name.
 */
package com.obtarel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obtarel.models.Account;

/**
 * @类 描 述：当前账号在默认SharedPreferences中的存取
 */
public class AccountUtils {

	/**
	 * 保存账号信息
	 */
	public static void saveAccountInSP(Context context, Account account) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userName", account.getUserName());
		editor.putString("passWord", account.getPassWord());
		editor.putInt("userType", account.getUserType());
		editor.putString("trueName", account.getTrueName());
		editor.putString("roleID", account.getRoleID());
		editor.putString("supervisionOrg", account.getSupervisionOrg());
		editor.putString("proID", account.getProID());
		editor.putString("proName", account.getProName());
		// commit writes synchronously, so the values are stored before the caller continues.
		editor.commit();
	}

	/**
	 * 获取账号信息，从未保存过账号时返回null
	 */
	public static Account getAccountFromSP(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Every save writes userType and no method here removes it, so its presence means an
		// account was saved at least once, even after a logout.
		if (!sp.contains("userType")) {
			return null;
		}
		Account account = new Account();
		account.setUserName(sp.getString("userName", ""));
		account.setPassWord(sp.getString("passWord", ""));
		account.setUserType(sp.getInt("userType", 0));
		account.setTrueName(sp.getString("trueName", ""));
		account.setRoleID(sp.getString("roleID", ""));
		account.setSupervisionOrg(sp.getString("supervisionOrg", ""));
		account.setProID(sp.getString("proID", ""));
		account.setProName(sp.getString("proName", ""));
		return account;
	}

	/**
	 * 注销时删除用户名和密码。其余信息保留，因为注销后Utils.clearTags还要读取proID来删除推送标签
	 */
	public static void removeAccountInSP(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("userName");
		editor.remove("passWord");
		editor.commit();
	}

	/**
	 * 设置是否自动登录，与BaseActivity、GuidePageActivity读写的是同一个键
	 */
	public static void setIsAutoLogin(Context context, boolean isAutoLogin) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isAutomaticLogin", isAutoLogin);
		editor.commit();
	}
}
