/*
 * Adapts a list of strings to a ListView. Each row is inflated from cell_score and shows its
 * string in a NanumPen TextView. Rows are recycled: the ScoreCellItem holder is stored in the
 * view's tag and reused on later calls.
 */
package com.pelrolor.tegoires.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolor.tegoires.R;

import java.util.ArrayList;

public class ScoreAdapter extends BaseAdapter {

	private ArrayList<String> items;
	private Context context;

	/**
	 * Leaves both items and context null.
	 */
	public ScoreAdapter(){}
	
	public ScoreAdapter(Context context, ArrayList<String> allItems) {
		// Keeps the caller's list, so later changes to it show up on the next redraw.
		this.items = allItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public String getEntry(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreCellItem holder;
		// A new row is inflated and given a holder only when there is no view to recycle;
		// otherwise the holder comes from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cell_score, null);
			holder = new ScoreCellItem(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ScoreCellItem) convertView.getTag();
		}

		holder.scoreText.setText(getEntry(position));
		return convertView;
	}

	public class ScoreCellItem {
		@BindView(R.id.score_text)
		public TextView scoreText;

		public ScoreCellItem(View view) {
			ButterKnife.bind(this, view);
			// The font is loaded once per inflated row, not on every getView call.
			final Typeface font = Typeface.createFromAsset(context.getAssets(), "NanumPen.otf");
			scoreText.setTypeface(font);
		}

	}

}
