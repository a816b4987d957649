/*
 * Builds club objects from the service's JSON, one per array entry, and keeps the id, city, coach
 * and image URL for reading.
 */
package com.zaldarix.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Club renvoyé par le service.
 */
public class ClubDTO {

	private int idClub;
	private String city;
	private String coach;
	private String imageUrl;

	public static List<ClubDTO> createTeamListFromJson(JSONArray source) {
		ArrayList<ClubDTO> result = new ArrayList<ClubDTO>();
		for (int i = 0; i < source.length(); i++) {
			try {
				// An entry that is not an object, or that lacks a numeric IdClub, throws and is
				// logged and skipped. The list can therefore be shorter than the array, and it is
				// empty for an empty array.
				result.add(new ClubDTO(source.getJSONObject(i)));
			} catch (Exception e) {
				Log.e(ClubDTO.class.getName(), e.getMessage(), e);
			}
		}
		return result;
	}

	public ClubDTO(JSONObject obj) throws Exception {
		idClub = obj.getInt("IdClub");
		// optString gives an empty string, not null, when a field is absent.
		city = obj.optString("City");
		coach = obj.optString("Coach");
		imageUrl = obj.optString("ImageUrl");
	}

	public int getIdClub() {
		return idClub;
	}
	public String getCity() {
		return city;
	}
	public String getCoach() {
		return coach;
	}
	public String getImageUrl() {
		return imageUrl;
	}
}
