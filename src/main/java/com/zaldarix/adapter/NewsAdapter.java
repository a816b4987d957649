/*
 * Feeds news items into a list view, where an item with id -1 marks the place of a load-more row.
 * The constructor removes that marker when it is the only item, and AddItems drops the last item
 * before appending the next page. getView shows the shared load-more view for the marker and a
 * news row for anything else. A news row shows a date header only when its day differs from the
 * previous item's, a description shortened past 120 characters, and an image loaded into a cache
 * file.
 */
package com.zaldarix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Common.CommonValues;
import com.Common.ImageLoader;
import com.zaldarix.PhoneNewsViewHolder;
import com.zaldarix.R;
import com.zaldarix.data.News;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends BaseAdapter {

	private List<News> objects;
	private LayoutInflater inflater;
	private String baseDir;
	private Bitmap temporaryImage;
	private View loadMoreNewsView;
	/**
	 * Long French date format used for the day headers above rows.
	 */
	private final static DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.FRANCE);

	public NewsAdapter(Context context, List<News> objects) {
		// A list holding only the marker is treated as empty, so no load-more row is shown.
		if(objects.size() == 1 && objects.get(0).getIdNews() == -1) {
			objects.remove(0);
		}
		this.objects = objects;
		this.inflater = ((Activity) context).getLayoutInflater();
		this.baseDir = context.getDir(CommonValues.CacheFolder, Context.MODE_PRIVATE).getAbsolutePath();
		this.temporaryImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.chargement);
		// Inflated once and returned for every marker position.
		this.loadMoreNewsView = inflater.inflate(R.layout.usercontrol_loadmorenews, null);
	}
	
	@Override
	public int getCount() {
		return objects != null ? objects.size() : 0;
	}
	
	public List<News> getItems() {
		return objects;
	}


	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of throwing.
		Object o = null;
		try {
			o = objects.get(position);
		} catch (Exception ex) {
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public News getNewsItem(int position) {
		News news = null;
		try {
			news = objects.get(position);
		} catch (Exception e) {
		}
		return news;
	}

	public void AddItems(List<News> news) throws Exception {
		// Removes the last item, which is expected to be the trailing marker; on an empty list the
		// index is -1 and the exception goes to the caller.
		objects.remove(objects.size() - 1);
		// A page holding only the marker is dropped, leaving no load-more row; any other page is
		// appended as it is.
		if(news.size() == 1 && news.get(0).getIdNews() == -1) {
			news.remove(0);
		}
		objects.addAll(news);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		News datas = getNewsItem(position);
		// The marker gets the shared load-more view, and every other item gets a news row.
		return datas.getIdNews() == -1 ? getMoreNewsView() : getNewsView(datas, position, convertView);
	}

	private View getNewsView(News datas, int position, View convertView) {
		View result = null;
		try {
			PhoneNewsViewHolder holder;
			// A recycled load-more view contains the progress bar and has no news holder, so a new
			// row is inflated instead of reusing it.
			if ((convertView == null) || (convertView.findViewById(R.id.loadmore_progressbar) != null)) {
				result = inflater.inflate(R.layout.usercontrol_compleximagerow, null);
				holder = new PhoneNewsViewHolder();
				holder.setSeparatorView((TextView) result.findViewById(R.id.imagerow_separator));
				holder.setSeparatorLayoutView(result.findViewById(R.id.separatorlayout));
				holder.setTitleView((TextView) result.findViewById(R.id.imagerow_title));
				holder.setDescriptionView((TextView) result.findViewById(R.id.imagerow_description));
				holder.setImageView((ImageView) result.findViewById(R.id.imagerow_image));
				result.setTag(holder);
			} else {
				result = convertView;
				holder = (PhoneNewsViewHolder) result.getTag();
			}
			
			TextView tv = holder.getSeparatorView();
			// The header is hidden when the previous item has the same day, month and year, so
			// items from one day share the header above the first of them.
			if(position > 0) {
				Date previousDate = getNewsItem(position-1).getPublicationDate();
				if (previousDate.getMonth() == datas.getPublicationDate().getMonth()
						&& previousDate.getYear() == datas.getPublicationDate().getYear()
						&& previousDate.getDate() == datas.getPublicationDate().getDate()) {
					holder.getSeparatorLayoutView().setVisibility(View.GONE);
				} else {
					tv.setText(df.format(datas.getPublicationDate()));
					holder.getSeparatorLayoutView().setVisibility(View.VISIBLE);
				}
			}
			else{
				// The first row always shows its date header.
				tv.setText(df.format(datas.getPublicationDate()));
				holder.getSeparatorLayoutView().setVisibility(View.VISIBLE);
			}
			
			holder.getTitleView().setText(datas.getTitle());
			String description = datas.getBody();
			// Bodies over 120 characters show the shortened body; a body of exactly 120 is shown
			// in full.
			if (description.length() > 120) {
				holder.getDescriptionView().setText(datas.getShortenedBody());
			} else {
				holder.getDescriptionView().setText(description);
			}
			
			String imageUrl = datas.getImageUrl();
			if (imageUrl != null && imageUrl.trim().length() > 0) {
				// The cache file is baseDir plus the URL's last segment including its slash, for
				// example ".../img/a.png" becomes baseDir + "/a.png"; the chargement bitmap is
				// passed as the temporary image.
				ImageLoader.loadImage(imageUrl, baseDir + imageUrl.substring(imageUrl.lastIndexOf("/")),
						holder.getImageView(), temporaryImage);
			} else {
				holder.getImageView().setImageResource(R.drawable.article_placeholder);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private View getMoreNewsView() {
		return loadMoreNewsView;
	}

	private void setListNews(List<News> news) {
		this.objects = news;
	}
}
