/*
 * Bean for the newest version's code, name, introduction text and download URL. VersionName has a
 * getter but no setter, so it can be filled only by code that sets the field directly.
 */
package com.obtarel.models;

/**
 * 服务器上最新版本的信息
 */
public class CheckVersionInfo {
	private int VersionCode;
	private String VersionName;
	private String VersionIntro;
	private String DownloadUrl;

	public int getVersionCode() {
		return VersionCode;
	}
	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}
	public String getVersionName() {
		return VersionName;
	}
	public String getVersionIntro() {
		return VersionIntro;
	}
	public void setVersionIntro(String versionIntro) {
		VersionIntro = versionIntro;
	}
	public String getDownloadUrl() {
		return DownloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}
}
