/*
 * Turns a JSON array of objects, each with Id and Name, into a list of ProvinceItem in the array's
 * order.
 */
package com.pelletra.cullinan.parser;

import android.util.Log;

import com.pelletra.cullinan.model.ProvinceItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvincesParser {

	public ArrayList<ProvinceItem> parseUniList (JSONArray jArray){
		try {
			ArrayList<ProvinceItem> uniArray = new ArrayList<ProvinceItem>();

			// A null array gives an empty list, not null.
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					ProvinceItem item = new ProvinceItem();
					JSONObject jObject = jArray.getJSONObject(i);
					long id = jObject.getLong("Id");
					String name = jObject.getString("Name");
					item.setId(id);
					item.setName(name);
					uniArray.add(item);
				}

			}
			return uniArray;
		}
		catch (Exception e) { 
			// Any bad element, such as one with a missing key or a non-numeric Id, drops the whole
			// list and returns null instead.
			Log.e("JSONParserOrders error", ""+e.getMessage());
			return null;
		}
	}
	
}
