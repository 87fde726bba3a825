/*
 * Paging state for a project list: total is the server count, and projects starts empty and is
 * extended in place.
 */
package com.obtarel.models;

import java.util.ArrayList;

/**
 * 工程列表：total为服务器端的总条数，projects为已加载的工程
 */
public class ProjectList {
	private int total;
	private ArrayList<Project> projects = new ArrayList<Project>();

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<Project> getProjects() {
		return projects;
	}
}
