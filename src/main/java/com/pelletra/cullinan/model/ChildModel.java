package com.pelletra.cullinan.model;

/**
 * One row under a header of the navigation list.
 */
public class ChildModel {
	private String Title;

	public ChildModel(String title) {
		Title = title;
	}

	/**
	 * The navigation adapter shows this as the row text.
	 */
	public String getTitle() {
		return Title;
	}
}
