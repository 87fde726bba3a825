/*
 * A server host as a URL and a display name, each with a getter and setter.
 */
package com.obtarel.models;

/**
 * 服务器主机：地址和名称
 */
public class Host {
	private String HostURL;
	private String HostName;

	public String getHostURL() {
		return HostURL;
	}
	public void setHostURL(String hostURL) {
		HostURL = hostURL;
	}
	public String getHostName() {
		return HostName;
	}
	public void setHostName(String hostName) {
		HostName = hostName;
	}
}
