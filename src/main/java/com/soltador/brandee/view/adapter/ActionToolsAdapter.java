/*
 * Shows a horizontal strip of ActionTools entries, each as a fixed-width row with a name and an
 * image. The width is computed once from the screen height in the constructor and applied to every
 * holder created. Each bound row stores its position as its view tag. The adapter is the click
 * listener for every row, and it passes that tag on to the listener registered through
 * setOnItemClickListener.
 */
package com.soltador.brandee.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltador.brandee.R;
import com.soltador.brandee.app.GALog;
import com.soltador.brandee.model.enums.ActionTools;
import com.soltador.brandee.view.generic.Constant;

import java.util.ArrayList;

public class ActionToolsAdapter extends RecyclerView.Adapter<ActionToolsAdapter.ViewHolder>  implements View.OnClickListener {

	private LayoutInflater inflater;
	private ArrayList<ActionTools> mList;
	private AdapterView.OnItemClickListener listener;
	Context mContext;
	int width;

	public ActionToolsAdapter(Context context, ArrayList<ActionTools> list) {
		inflater = LayoutInflater.from(context);
		mList = list;
		mContext = context;
		// On a 1920-pixel-tall screen, height is 384, so phones get 384 - 70 = 314 px and other
		// devices get 192 px.
		float height = context.getResources().getDisplayMetrics().heightPixels * 0.2f;
		if (GALog.IS_SMART_PHONE)
			width = (int) (height) - 70;
		else
			width = (int) (height * 0.5f);
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder viewHolder = new ViewHolder(
				inflater.inflate(R.layout.action_tools_list_item, parent, false));
		// The layout params come from inflating with the parent, so setting the width here fixes
		// every row to the computed size.
		viewHolder.view.getLayoutParams().width = width;
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.setData(mList.get(position), position);
		holder.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onClick(View v) {
		// The position is the tag written in setData. The parent is null and the id 0. A click
		// before setOnItemClickListener is called hits a null listener.
		listener.onItemClick(null, v, (Integer) v.getTag(), 0);

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onClickListener) {
		this.listener = onClickListener;
	}


	/**
	 * Only the list reference changes, so rows show the new data only after the caller triggers a
	 * notify or rebind.
	 */
	public void setActionToolsData(ArrayList<ActionTools> actionToolsData) {
		this.mList = actionToolsData;
	}

	public ActionTools getItem(int position) {
		return mList.get(position);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tools_name)
		TextView toolName;

		@BindView(R.id.tools_image)
		ImageView toolImage;

		View view;

		public ViewHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			ButterKnife.bind(this, itemView);
		}


		private void setOnClickListener(View.OnClickListener listener) {
			this.view.setOnClickListener(listener);
		}

		public void setData(ActionTools shapsTools, int position) {
			toolName.setTypeface(Constant.getRobotoRegular(mContext));
			toolName.setText(shapsTools.getToolName());
			toolImage.setImageResource(shapsTools.getResourceId());
			// The tag is what onClick reads back as the clicked position, so it must be set on
			// every bind.
			this.view.setTag(position);
		}
	}

}
