package com.pelletra.cullinan.model;

import java.util.ArrayList;

/**
 * One group of the navigation list: its title, the icon shown when it has children (0 for none),
 * and the children added in order.
 */
public class HeaderModel {
	private String Title;
	private int Resource;
	private boolean HasChild;
	private ArrayList<ChildModel> ChildModelList = new ArrayList<ChildModel>();

	public HeaderModel(String title) {
		// Resource 0 with no children flag, so this header shows no icon.
		this(title, 0, false);
	}

	public HeaderModel(String title, int resource, boolean hasChild) {
		Title = title;
		Resource = resource;
		HasChild = hasChild;
	}

	public HeaderModel addChildModel(ChildModel childModel) {
		ChildModelList.add(childModel);
		return this;
	}

	public String getTitle() {
		return Title;
	}
	public int getResource() {
		return Resource;
	}
	public boolean isHasChild() {
		return HasChild;
	}
	public ArrayList<ChildModel> getChildModelList() {
		// The list itself is returned, so changing it changes this header's children.
		return ChildModelList;
	}
}
