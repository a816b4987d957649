/*
 * Picks a club in two steps, using one activity in two modes chosen by the "LeagueToShow" extra.
 * Without it, all leagues are listed, and tapping one starts a second instance for that league's
 * clubs. Tapping a club returns its identifier as "ClubToShow" with RESULT_OK. The league instance
 * relays that result to its own caller and finishes. Both lists use ListWithStarAdapter with
 * requestHandler.
 */
package com.zaldarix;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Common.AnimationManager;
import com.Common.CommonValues;
import com.zaldarix.adapter.ListWithStarAdapter;
import com.zaldarix.data.Club;
import com.zaldarix.data.League;
import com.zaldarix.data.LeagueOpenHelper;

import java.util.ArrayList;

public class TeamPickerActivity extends ListActivity {

	private static final String TAG = TeamPickerActivity.class.getName();
	/**
	 * True in club mode, that is, when a league name arrived in the intent.
	 */
	private boolean isChoosingTeam;
	private LeagueOpenHelper db;
	/**
	 * Only one of these lists is filled, depending on the mode; a list position indexes straight
	 * into it.
	 */
	private ArrayList<League> leagues;
	private ArrayList<Club> clubs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teampicker);
		String leaguetoshow = getIntent().getStringExtra("LeagueToShow");
		isChoosingTeam = leaguetoshow != null;
		db = new LeagueOpenHelper(this);
		if (!isChoosingTeam) {
			leagues = db.GetAllLeagues();
			ShowLeagues();
		} else {
			clubs = db.GetAllClubs(leaguetoshow);
			ShowTeams();
		}
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		if (!isChoosingTeam) {
			Intent ipick = new Intent(getApplicationContext(), TeamPickerActivity.class);
			ipick.putExtra("LeagueToShow", leagues.get(position).getLeagueName());
			// Opens this same activity in club mode; its result comes back through the team picker's
			// request code.
			startActivityForResult(ipick, CommonValues.TeamPickerRequestCode);
		} else {
			Intent idata = new Intent();
			idata.putExtra("ClubToShow", clubs.get(position).getClubIdentifier());
			setResult(RESULT_OK, idata);
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CommonValues.TeamPickerRequestCode: {
			// Any other result, such as backing out of the club list, leaves the league list open.
			if (resultCode == RESULT_OK) {
				Intent idata = new Intent();
				idata.putExtra("ClubToShow", data.getStringExtra("ClubToShow"));
				setResult(RESULT_OK, idata);
				finish();
			}
		}
		default:
		
		}
	}
	
	private void ShowLeagues() {
		getListView().setAdapter(new ListWithStarAdapter(this, leagues,requestHandler));
		AnimationManager.SetAnimationForList(getListView());
	}

	private void ShowTeams() {
		getListView().setAdapter(new ListWithStarAdapter(this, clubs,requestHandler));
		AnimationManager.SetAnimationForList(getListView());
	}

	/**
	 * Builds rows showing a club's icon and name. A row layout is inflated only when no recycled
	 * view is passed in, and each item id is 0.
	 */
	private class TeamAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<Club> clubs;

		public TeamAdapter(Context context, ArrayList<Club> clubs) {
			super();
			this.clubs = clubs;
			this.inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return clubs.size();
		}

		@Override
		public Object getItem(int position) {
			return clubs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null)
				view = inflater.inflate(R.layout.usercontrol_imagetextrow, null);
			else
				view = convertView;
			ImageView image = (ImageView)view.findViewById(R.id.imagetextrow_image);
			image.setImageResource(((Club)getItem(position)).getIconId());
			TextView text1 = (TextView)view.findViewById(R.id.imagetextrow_text);
			text1.setText(((Club)getItem(position)).getClubName());
			return view;
		}
	}
	
	/**
	 * Message code 200 is logged as a favorite added through the service; any other code is
	 * ignored.
	 */
	private Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				Log.i(TAG, "add in favorite by service");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
}
