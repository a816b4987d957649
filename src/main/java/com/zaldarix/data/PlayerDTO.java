/*
 * Builds players from the service's JSON and keeps their profile as strings, with the birthday
 * parsed into a Date. createPlayerListFromJson calls the constructor once for each array entry.
 * Being Serializable lets a whole player travel between screens as an Intent extra.
 */
package com.zaldarix.data;

import android.util.Log;

import com.Common.CommonTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Joueur renvoyé par le service ; passé d'un écran à l'autre dans l'extra "player".
 */
public class PlayerDTO implements Serializable {

	/**
	 * Fixed serialization id; changing the fields without changing it makes bytes written before
	 * the change read back wrongly or fail.
	 */
	private static final long serialVersionUID = 1L;

	private int idPlayer;
	private String firstname;
	private String lastname;
	private String clubName;
	private String country;
	private String size;
	private String weight;
	private String foot;
	private String imageUrl;
	private Date birthday;

	/**
	 * Une entrée illisible est ignorée, comme dans News.createNewsListFromJson.
	 */
	public static List<PlayerDTO> createPlayerListFromJson(JSONArray source) {
		ArrayList<PlayerDTO> result = new ArrayList<PlayerDTO>();
		for (int i = 0; i < source.length(); i++) {
			try {
				result.add(new PlayerDTO(source.getJSONObject(i)));
			} catch (Exception e) {
				Log.e(PlayerDTO.class.getName(), e.getMessage(), e);
			}
		}
		return result;
	}

	public PlayerDTO(JSONObject obj) throws Exception {
		// Only IdPlayer is required: getInt throws when it is absent or not a number, and
		// createPlayerListFromJson then drops the entry.
		idPlayer = obj.getInt("IdPlayer");
		firstname = obj.optString("Firstname");
		lastname = obj.optString("Lastname");
		clubName = obj.optString("ClubName");
		country = obj.optString("Country");
		size = obj.optString("Size");
		weight = obj.optString("Weight");
		foot = obj.optString("Foot");
		imageUrl = obj.optString("ImageUrl");
		String strBirthday = obj.optString("Birthday");
		// A missing or empty Birthday leaves birthday null, so callers of getBirthday must handle
		// null; a non-empty value is handed to CommonTools for parsing.
		if (strBirthday.length() > 0)
			birthday = CommonTools.getDateFromJsonWithUnion(strBirthday);
	}

	public int getIdPlayer() {
		return idPlayer;
	}
	public String getFirstname() {
		return firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public String getClubName() {
		return clubName;
	}
	public String getCountry() {
		return country;
	}
	public String getSize() {
		return size;
	}
	public String getWeight() {
		return weight;
	}
	public String getFoot() {
		return foot;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public Date getBirthday() {
		return birthday;
	}
}
