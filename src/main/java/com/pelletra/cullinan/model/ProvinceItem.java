package com.pelletra.cullinan.model;

/**
 * One province as the university service lists it; the chosen one's Id asks for its universities.
 */
public class ProvinceItem {
	private long Id;
	private String Name = "";

	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public void setName(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		// The spinner shows this text. Name starts empty, never null.
		return Name;
	}
}
