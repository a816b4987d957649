/*
 * Builds the rows of a list that holds either leagues or clubs, each with a star that shows and
 * toggles whether that item is a favorite. When a row is bound, the star's colour is read from the
 * local favorites database through dbHelper. A click on the star checks that database again, sends
 * an add or remove request through AddInFavoriteAsyncTask with the caller's handler, then updates
 * the local record and the icon. Leagues and clubs use different layouts and different favorite
 * categories, chosen by the item's runtime type.
 */
package com.zaldarix.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Common.CommonValues;
import com.zaldarix.R;
import com.zaldarix.async.AddInFavoriteAsyncTask;
import com.zaldarix.data.Club;
import com.zaldarix.data.DataManager;
import com.zaldarix.data.League;
import com.zaldarix.data.LeagueOpenHelper;
import com.zaldarix.services.CreateParams;

import java.util.List;

/**
 * Only League and Club items get a row; for any other item type getView returns null.
 */
public class ListWithStarAdapter<T> extends ArrayAdapter<T> {

	private LayoutInflater inflater;
	private List<T> listItem;
	private Context context;
	private LeagueOpenHelper dbHelper;
	/**
	 * Overwritten on every getView call and never set as a view tag, so it only groups the view
	 * lookups for the row being bound.
	 */
	private ViewHolder holder;
	/**
	 * Passed to every AddInFavoriteAsyncTask, so the server's reply goes back to whoever created
	 * the adapter.
	 */
	private Handler handler;

	public ListWithStarAdapter(Context context, List<T> listItem, Handler handler) {
		super(context, R.layout.item_list_with_star, listItem);
		
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.listItem = listItem;
		this.context = context;
		// One helper per adapter, shared by the binding code and by every star click listener.
		this.dbHelper = new LeagueOpenHelper(context);
		this.handler = handler;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		holder = new ViewHolder();
		
		// The type of each item chooses the layout, the view ids and the favorite category:
		// FAVORITE_LEAGUE for leagues, FAVORITE_TEAM for clubs.
		if(listItem.get(position) instanceof League) { //Dans le cas où on est dans la page des ligues
			// A recycled row is reused as is; a new one is inflated only when none is given.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_list_with_star, null);
	        } else {
	            view = convertView;
	        }
			
			holder.title = (TextView) view.findViewById(R.id.item_list_title);
			holder.star = (ImageView) view.findViewById(R.id.item_list_star);
			
			final League leagueItem = (League) listItem.get(position);
			holder.title.setText(leagueItem.getLeagueName());
			
			// The star icon mirrors the local database, not the server.
			boolean isFavorite = dbHelper.isFavorite(CommonValues.FAVORITE_LEAGUE, leagueItem.getLeagueName());
			if (isFavorite) {
				holder.star.setImageResource(R.drawable.ic_gold_star);
			} else {
				holder.star.setImageResource(R.drawable.ic_grey_star);
			}
			
			holder.star.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The star's parent is the row, and the title is read from that row to find
					// the id.
					View view = (View) v.getParent();
					// Checked again at click time because earlier clicks change the database
					// without rebinding the row, so the flag from bind time can be out of date.
					boolean isFavorite = dbHelper.isFavorite(CommonValues.FAVORITE_LEAGUE, leagueItem.getLeagueName());
					if (isFavorite) {
						String current = ((TextView) view.findViewById(R.id.item_list_title)).getText().toString();
						// The league id is looked up by the displayed name and sent as a string.
						String currentId = String.valueOf(dbHelper.GetLeagueId(current));
						Log.i("ListWithStar", ">>> current :" + currentId);
						// The last argument is false to remove the favorite; the add branch passes
						// true.
						String params = CreateParams.requestFavorite(DataManager.getInstance().getToken(), CommonValues.FAVORITE_LEAGUE, currentId, false);
						// The request runs in the background, and the local database is changed
						// right away without waiting for the reply.
						new AddInFavoriteAsyncTask(handler, 2).execute(params);
						// The star turns grey only if the local delete reports success; otherwise
						// it stays gold.
						if (dbHelper.deleteFavorite(CommonValues.FAVORITE_LEAGUE, leagueItem.getLeagueName()))
							((ImageView) v).setImageResource(R.drawable.ic_grey_star);
					} else {
						String current = ((TextView) view.findViewById(R.id.item_list_title)).getText().toString();
						String currentId = String.valueOf(dbHelper.GetLeagueId(current));
						Log.i("ListWithStar", ">>> current :" + currentId);
						String params = CreateParams.requestFavorite(DataManager.getInstance().getToken(), CommonValues.FAVORITE_LEAGUE, currentId, true);
						new AddInFavoriteAsyncTask(handler, 2).execute(params);
						// In the add branch the star turns gold whatever addFavorite returns.
						dbHelper.addFavorite(CommonValues.FAVORITE_LEAGUE, leagueItem.getLeagueName());
						((ImageView) v).setImageResource(R.drawable.ic_gold_star);
					}
				}
			});
		} else if(listItem.get(position) instanceof Club) {
			if (convertView == null) {
	            view = inflater.inflate(R.layout.usercontrol_imagetextrow, null);
	        } else {
	            view = convertView;
	        }
			
			holder.title = (TextView) view.findViewById(R.id.imagetextrow_text);
			holder.star = (ImageView) view.findViewById(R.id.imagetextrow_star);
			holder.icon = (ImageView) view.findViewById(R.id.imagetextrow_image);
			
			final Club clubItem = (Club) listItem.get(position);
			holder.title.setText(clubItem.getClubName());
			// Club rows also show an icon taken from the club's resource id.
			holder.icon.setImageResource(clubItem.getIconId());
			boolean isFavorite = dbHelper.isFavorite(CommonValues.FAVORITE_TEAM, clubItem.getClubName());
			if (isFavorite) {
				holder.star.setImageResource(R.drawable.ic_gold_star);
			} else {
				holder.star.setImageResource(R.drawable.ic_grey_star);
			}
			
			holder.star.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					View viewItem = (View) v.getParent();
					boolean isFavorite = dbHelper.isFavorite(CommonValues.FAVORITE_TEAM, clubItem.getClubName());
					if (isFavorite) {
						String current = ((TextView) viewItem.findViewById(R.id.imagetextrow_text)).getText().toString();
						// The club's id comes from the full record found by its displayed name.
						String currentId = String.valueOf(dbHelper.GetClubByName(current).getTeamId());
						Log.i("ListWithStar", ">>> current :" + currentId);
						String params = CreateParams.requestFavorite(DataManager.getInstance().getToken(), CommonValues.FAVORITE_TEAM, currentId, false);
						new AddInFavoriteAsyncTask(handler, 2).execute(params);
						if (dbHelper.deleteFavorite(CommonValues.FAVORITE_TEAM, clubItem.getClubName()))
							((ImageView) v).setImageResource(R.drawable.ic_grey_star);
					} else {
						String current = ((TextView) viewItem.findViewById(R.id.imagetextrow_text)).getText().toString();
						String currentId = String.valueOf(dbHelper.GetClubByName(current).getTeamId());
						Log.i("ListWithStar", ">>> current :" + currentId);
						String params = CreateParams.requestFavorite(DataManager.getInstance().getToken(), CommonValues.FAVORITE_TEAM, currentId, true);
						new AddInFavoriteAsyncTask(handler, 2).execute(params);
						dbHelper.addFavorite(CommonValues.FAVORITE_TEAM, clubItem.getClubName());
						((ImageView) v).setImageResource(R.drawable.ic_gold_star);
					}
				}
			});
		}
		// Null when the item is neither a League nor a Club.
		return view;
	}
	
	static class ViewHolder {
        TextView title;
        ImageView icon;
        ImageView star;
    }
}
