/*
 * Pairs a league id with its name; only the name can be read back.
 */
package com.zaldarix.data;

public class League {

	private int idLeague;
	private String leagueName;

	public League(int idLeague, String leagueName) {
		this.idLeague = idLeague;
		this.leagueName = leagueName;
	}

	public String getLeagueName() {
		return leagueName;
	}
}
