/*
 * Application subclass that acts as a process-wide holder for four news lists, a token string, a
 * flag and the name and identifier of a selected team. onCreate records the platform-built
 * instance in a static field and gives the lists and token starting values. getInstance returns
 * that same object everywhere, so all getters and setters read and write one shared state. The
 * list getters return the stored list objects themselves, so a caller that adds to one changes
 * what every other caller sees.
 */
package com.zaldarix.data;

import android.app.Application;

import java.util.ArrayList;

public class DataManager extends Application {
	private static DataManager instance = null;
	private ArrayList<News> listNews;
	private ArrayList<News> listNewsOfTeam;
	private ArrayList<News> listNewsOfLeague;
	private ArrayList<News> listFolder;
	private String token;
	private boolean resultForTeam;
    /**
     * Neither selected-team field is reset in onCreate, so both stay null until a setter runs.
     */
    private String teamSelected;
    private String teamSelectedIdentifier;

    /**
     * The application instance once the platform has created it. Before that, a lazily created
     * instance is built with new, so onCreate never runs on it and its lists stay null until set.
     */
    public static DataManager getInstance() {
        if(instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * The lists and token are reset here only when the platform starts the application.
     */
    @Override
    public void onCreate() {
    	// Assigned before the fields are filled so later getInstance calls return this platform
    	// object; any instance built lazily earlier is replaced, and whatever was set on it is no
    	// longer reachable through getInstance.
    	instance = this;
    	listNews = new ArrayList<News>();
    	listNewsOfLeague = new ArrayList<News>();
    	listNewsOfTeam = new ArrayList<News>();
    	listFolder = new ArrayList<News>();
    	token = "";
    	resultForTeam = false;
        super.onCreate();
    }

	/**
	 * No copy is made; callers get the shared list and may also receive null if setListNews stored
	 * null.
	 */
	public ArrayList<News> getListNews() {
		return listNews;
	}

	/**
	 * Only the reference is replaced; code still holding the old list keeps its own view of it.
	 */
	public void setListNews(ArrayList<News> listNews) {
		this.listNews = listNews;
	}

	public ArrayList<News> getListNewsOfTeam() {
		return listNewsOfTeam;
	}

	public void setListNewsOfTeam(ArrayList<News> listNewsOfTeam) {
		this.listNewsOfTeam = listNewsOfTeam;
	}

	public ArrayList<News> getListNewsOfLeague() {
		return listNewsOfLeague;
	}

	public void setListNewsOfLeague(ArrayList<News> listNewsOfLeague) {
		this.listNewsOfLeague = listNewsOfLeague;
	}

	public ArrayList<News> getListFolder() {
		return listFolder;
	}

	public void setListFolder(ArrayList<News> listFolder) {
		this.listFolder = listFolder;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isResultForTeam() {
		return resultForTeam;
	}

	public void setResultForTeam(boolean resultForTeam) {
		this.resultForTeam = resultForTeam;
	}

	public String getTeamSelected() {
		return teamSelected;
	}

	public void setTeamSelected(String teamSelected) {
		this.teamSelected = teamSelected;
	}

	public String getTeamSelectedIdentifier() {
		return teamSelectedIdentifier;
	}

	public void setTeamSelectedIdentifier(String teamSelectedIdentifier) {
		this.teamSelectedIdentifier = teamSelectedIdentifier;
	}

}
