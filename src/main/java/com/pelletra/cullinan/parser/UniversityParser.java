/*
 * Turns a JSON array of university objects into UniversityItem entries in array order;
 * StudentImagePath is never read here, so it stays empty.
 */
package com.pelletra.cullinan.parser;

import android.util.Log;

import com.pelletra.cullinan.model.UniversityItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversityParser {

	public ArrayList<UniversityItem> parseUniList (JSONArray jArray){
		try {
			ArrayList<UniversityItem> uniArray = new ArrayList<UniversityItem>();

			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					UniversityItem item = new UniversityItem();
					JSONObject jObject = jArray.getJSONObject(i);
					String id = jObject.getString("Id");
					// Only the name is trimmed, e.g. " North " becomes "North".
					String name = jObject.getString("Name").trim();
					// This key is upper-case "URL".
					String url = jObject.getString("URL");	
					String appVersion = jObject.getString("AppVersion");
					String helpPage = jObject.getString("HelpPage");
					String callPage = jObject.getString("CallPage");
					item.setId(id);
					item.setName(name);
					item.setUrl(url);
					item.setAppVersion(appVersion);
					item.setHelpPage(helpPage);					
					item.setCallPage(callPage);					
					uniArray.add(item);
				}

			}
			return uniArray;
		}
		catch (Exception e) { 
			// A missing key in any element returns null for the whole list, whereas a null array
			// gives an empty list.
			Log.e("JSONParserOrders error", ""+e.getMessage());
			return null;
		}
	}
}
