/*
 * Holds one university's settings as plain strings, filled by a JSON parser through its setters
 * and read back through its getters. Every field starts as "", so a getter returns "" rather than
 * null until a setter stores another value.
 */
package com.pelletra.cullinan.model;

public class UniversityItem {
	private String Id = "";
	private String Name = "";
	private String Url = "";
	private String StudentImagePath = "";
	private String AppVersion = "";
	private String HelpPage = "";
	private String CallPage = "";
	

	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getStudentImagePath() {
		return StudentImagePath;
	}
	public void setStudentImagePath(String studentImagePath) {
		StudentImagePath = studentImagePath;
	}
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public String getHelpPage() {
		return HelpPage;
	}
	public void setHelpPage(String helpPage) {
		HelpPage = helpPage;
	}
	public String getCallPage() {
		return CallPage;
	}
	public void setCallPage(String callPage) {
		CallPage = callPage;
	}
	
	@Override
	public String toString() {
		// The string form is the name alone, so a list that shows items by toString shows their
		// names.
		return Name;
	}	
}
