package com.zaldarix;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarix.data.News;

/**
 * View Holder pour le User News dans la listView
 */
public class NormalNewsViewHolder {
	
	/**
	 * Keeps a list row's views so they are looked up once and then reused. datas holds the News
	 * shown in that row.
	 */
	private TextView titleView;
	private TextView bodyView;
	private ImageView imageView;
	private TextView titlebarView;
	private ImageView shareiconView;
	private News datas;
	
	/**
	 * @return the titleView
	 */
	public TextView getTitleView() {
		return titleView;
	}
	/**
	 * @param titleView the titleView to set
	 */
	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}
		/**
	 * @return the bodyView
	 */
	public TextView getBodyView() {
		return bodyView;
	}
	/**
	 * @param bodyView the bodyView to set
	 */
	public void setBodyView(TextView bodyView) {
		this.bodyView = bodyView;
	}
	/**
	 * @return the imageView
	 */
	public ImageView getImageView() {
		return imageView;
	}
	/**
	 * @param imageView the imageView to set
	 */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	/**
	 * @return the titlebarView
	 */
	public TextView getTitlebarView() {
		return titlebarView;
	}
	/**
	 * @param titlebarView the titlebarView to set
	 */
	public void setTitlebarView(TextView titlebarView) {
		this.titlebarView = titlebarView;
	}
	/**
	 * @return the shareiconView
	 */
	public ImageView getShareiconView() {
		return shareiconView;
	}
	/**
	 * @param shareiconView the shareiconView to set
	 */
	public void setShareiconView(ImageView shareiconView) {
		this.shareiconView = shareiconView;
	}
	public News getDatas() {
		return datas;
	}
	/**
	 * The News is stored together with the views, so handlers on the row can reach its data.
	 */
	public void setDatas(News datas) {
		this.datas = datas;
	}

}
