/*
 * Holds references to the views of one news row in the phone list: a separator label and the
 * layout around it, a title, a description and an image. Each view is stored and read through a
 * plain getter and setter with no checks, so any of them is null until its setter has been called.
 */
package com.zaldarix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder pour une News dans la liste du téléphone
 */
public class PhoneNewsViewHolder {

	private TextView separatorView;
	private View separatorLayoutView;
	private TextView titleView;
	private TextView descriptionView;
	private ImageView imageView;

	public TextView getSeparatorView() {
		return separatorView;
	}
	public void setSeparatorView(TextView separatorView) {
		this.separatorView = separatorView;
	}
	public View getSeparatorLayoutView() {
		return separatorLayoutView;
	}
	public void setSeparatorLayoutView(View separatorLayoutView) {
		this.separatorLayoutView = separatorLayoutView;
	}
	public TextView getTitleView() {
		return titleView;
	}
	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}
	public TextView getDescriptionView() {
		return descriptionView;
	}
	public void setDescriptionView(TextView descriptionView) {
		this.descriptionView = descriptionView;
	}
	public ImageView getImageView() {
		return imageView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
