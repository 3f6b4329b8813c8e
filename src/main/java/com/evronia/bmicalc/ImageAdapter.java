/*
 * Supplies ruler ticks for a Gallery. Each item is a TextView one seventh of the screen width with
 * a short line drawable, or for values divisible by 10, a long line plus a label equal to the
 * value times the gap. Values run from start to end or from 0 to 1000, and setText formats a value
 * with the same gap.
 */
package com.evronia.bmicalc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {
	private int screenW;
	/**
	 * Holds a boxed Integer or Double, and its string form picks the format, since only a Double's
	 * text contains a dot: 0.5 gives "0.5", while 2 gives "2".
	 */
	Object gap;
	private int[] num = null;

	private Context mContext;

	protected LayoutInflater mInflater;

	public ImageAdapter(Context context, int numgap, int start, int end,
			int screenWidth) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Holds end - start + 1 values; end equal to start - 1 gives an empty ruler, and anything
		// lower throws on the negative array size.
		num = new int[end - start + 1];
		for (int i = start; i <= end; i++) {
			num[i - start] = i;
		}
		gap = numgap;
		screenW = screenWidth;
	}

	public ImageAdapter(Context context, double numgap, int screenWidth) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		num = new int[1001];
		for (int i = 0; i < 1001; i++) {
			num[i] = i;
		}
		gap = numgap;
		screenW = screenWidth;
	}

	public int getCount() {
		return num.length;
	}

	/**
	 * Returns the position, not the tick value stored in num.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView textnum;
		View viewline;
		LinearLayout itemLin;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tick = new TextView(mContext);
		if (position == 0) {
			tick.setLayoutParams(new Gallery.LayoutParams(screenW / 7,
					Gallery.LayoutParams.WRAP_CONTENT));
		} else if (position == getCount() - 1) {
			tick.setLayoutParams(new Gallery.LayoutParams(screenW / 7,
					Gallery.LayoutParams.WRAP_CONTENT));

		} else {
			tick.setLayoutParams(new Gallery.LayoutParams(screenW / 7,
					Gallery.LayoutParams.WRAP_CONTENT));
		}
		tick.setGravity(Gravity.CENTER_HORIZONTAL);
		tick.setTextColor(Color.BLACK);
		if (num[position] % 10 == 0) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.linelong);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tick.setCompoundDrawables(null, drawable, null, null);
			if (gap.toString().indexOf(".") > 0) {
				Double doublegap = Double.parseDouble(gap.toString());
				// Shows float text, e.g. value 20 with gap 0.5 shows "10.0".
				tick.setText("" + (float) (num[position] * doublegap));
			} else {
				Integer intGap = Integer.parseInt(gap.toString());
				tick.setText("" + num[position] * intGap);
			}
		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.lineshit);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tick.setCompoundDrawables(null, drawable, null, null);
		}

		return tick;
	}

	/**
	 * Multiplies value by the gap directly, without the start offset used in num; value 20 with
	 * integer gap 5 shows "100".
	 */
	public void setText(TextView label, int value) {

		if (gap.toString().indexOf(".") > 0) {
			double numgap = Double.parseDouble(gap.toString());
			label.setText("" + (float) (value * numgap));
		} else {
			int numgap = Integer.parseInt(gap.toString());
			label.setText("" + (value * numgap));
		}

	}
}
