/*
 * Mutable holder for one chrono row: three TextViews (time, news title, title bar) and the News
 * item shown. Each has a plain getter and setter with no checks, and all four start null.
 */
package com.zaldarix;

import android.widget.TextView;

import com.zaldarix.data.News;

/**
 * ViewHolder specifc to all chronos to display in layouts
 *
 */
public class ChronoViewHolder {
	private TextView timeView;
	private TextView newstitleView;
	private TextView titleBarView;
	private News datas;
	
	public ChronoViewHolder(){}
	
	public TextView getTimeView() {
		return timeView;
	}
	public void setTimeView(TextView timeView) {
		this.timeView = timeView;
	}
	public TextView getNewstitleView() {
		return newstitleView;
	}
	public void setNewstitleView(TextView newstitleView) {
		this.newstitleView = newstitleView;
	}
	public TextView getTitleBarView() {
		return titleBarView;
	}
	public void setTitleBarView(TextView titleBarView) {
		this.titleBarView = titleBarView;
	}
	public News getDatas() {
		return datas;
	}
	public void setDatas(News datas) {
		this.datas = datas;
	}
}
