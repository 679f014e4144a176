/*
 * Fills a dialog's list with IAPItem products, each showing an icon, title, price and description.
 * Rows are recycled through a ViewHolder kept in the view tag. An "or" label is shown only for the
 * monthly subscription and the Amazon subscription SKUs.
 */
package com.soltador.brandee.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.view.dialogs.IAPItemsDialog;
import com.soltador.iap.sku.IAPItem;

import java.util.ArrayList;

public class InAppProductAdapter extends ArrayAdapter<IAPItem> {
	private LayoutInflater inflater;
	private Context context;
	IAPItemsDialog dialog;

	public InAppProductAdapter(Context pContext, IAPItemsDialog dialog,
							   ArrayList<IAPItem> pData) {
		super(pContext, R.layout.inapp_product_item, pData);

		context = pContext;
		this.dialog = dialog;
		inflater = LayoutInflater.from(pContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up only when no recycled view is
		// offered. Later calls read the cached holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inapp_product_item, parent,
					false);
			holder = new ViewHolder();
			holder.iapIcon = (ImageView) convertView
					.findViewById(R.id.iap_item_icon_img);
			holder.iapTitle = (TextView) convertView
					.findViewById(R.id.iap_item_title);
			holder.iapPrice = (TextView) convertView
					.findViewById(R.id.iap_item_price);
			holder.iapDescription = (TextView) convertView
					.findViewById(R.id.iap_item_description);
			holder.iapOr = (TextView) convertView
					.findViewById(R.id.iap_item_or);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		try {
			IAPItem iapItem = getItem(position);
			if (iapItem != null) {
				holder.iapIcon.setImageResource(iapItem.resId);
				// A null title is shown as the literal text "title".
				holder.iapTitle
						.setText(iapItem.title == null ? "title" : iapItem.title);
				holder.iapDescription.setText(iapItem.description);
				holder.iapPrice.setText(iapItem.price);
				// The label is hidden first because a recycled row may still show it from a
				// subscription item.
				holder.iapOr.setVisibility(View.GONE);
				if (iapItem.getSku().equals(AppConstants.IAP_MONTHLY_SUBSCRIPTION_1_99.getSku())
							|| iapItem.getSku().equals(AppConstants.IAP_AMAZON_SUBSCRIPTION.getSku()))
					holder.iapOr.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure while filling a row, such as a null SKU, is only printed. The row is
			// still returned, possibly half-filled.
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iapIcon;
		TextView iapTitle, iapPrice, iapDescription, iapOr;
	}
}
