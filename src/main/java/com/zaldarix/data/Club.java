/*
 * Holds one team row as read from the Teams table: its numeric id, name, drawable resource id for
 * its icon, league id, identifier string and team id, all freely mutable through plain getters and
 * setters.
 */
package com.zaldarix.data;

public class Club {

	private int idClub;
	private String clubName;
	private int idLeague;
	private String clubIdentifier;
	private int iconId;
	private int teamId;
	
	/**
	 * -1 marks an int as unset and the name is null; clubIdentifier is never assigned here, so it
	 * keeps the field default of null.
	 */
	public Club(){
		setIdClub(-1);
		setClubName(null);
		setIconId(-1);
		setIdLeague(-1);
		setTeamId(-1);
	}
	
	/**
	 * The argument order (iconId before idLeague) differs from the field order; LeagueOpenHelper
	 * passes Teams column 2, resolved to a drawable id, as iconId and column 3 as idLeague.
	 */
	public Club(int idClub, String clubName, int iconId, int idLeague, String clubIdentifier, int teamId){
		setIdClub(idClub);
		setClubName(clubName);
		setIconId(iconId);
		setIdLeague(idLeague);
		setClubIdentifier(clubIdentifier);
		setTeamId(teamId);
	}

	public int getIdClub() {
		return idClub;
	}

	public void setIdClub(int idClub) {
		this.idClub = idClub;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public int getIdLeague() {
		return idLeague;
	}

	public void setIdLeague(int idLeague) {
		this.idLeague = idLeague;
	}

	public int  getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getClubIdentifier() {
		return clubIdentifier;
	}

	public void setClubIdentifier(String clubIdentifier) {
		this.clubIdentifier = clubIdentifier;
	}
	
	public int  getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
}
