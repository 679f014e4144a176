/*
 * Renders AppData items as list cells, reusing inflated views through a ViewHolder so lookups
 * happen only on inflation. Each cell shows name and caption, loads the icon (and, off phones, a
 * thumbnail) through CrossPromoDialog's shared static image loader, shows a tag image by status
 * and colors its background from a five-colour palette rotated by a random starting offset.
 */
package com.soltador.promo.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.analytics.BaseGAlog;
import com.soltador.crosspromo.R;
import com.soltador.promo.CrossPromotion;

import java.util.ArrayList;
import java.util.Random;

class AppGridAdapter extends ArrayAdapter<AppData> {

    private LayoutInflater inflater;
    private final int[] arrayColors = {
            0xFF04C5B0, 0xFFE97C5D, 0xFF2BB5DA, 0xFFF3CF47, 0xFFC08BD3
    };
    private final int index;
    private final int colorArrLen;
    private ArrayList<AppData> list;

    public AppGridAdapter(Context context, ArrayList<AppData> list) {
        super(context, R.layout.cs_single_app_item, list);
        inflater = LayoutInflater.from(context);
        colorArrLen = arrayColors.length;
        // The offset is picked once per adapter, so colours cycle from it: with index 3, positions
        // 0, 1, 2 get colours 3, 4, 0.
        index = new Random().nextInt(colorArrLen);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.cs_single_app_item, parent, false);
            holder = new ViewHolder();
            holder.bgColor = (ViewGroup) view.findViewById(R.id.setbgColor);
            holder.tagImage = (ImageView) view.findViewById(R.id.cs_tag_image);
            // The thumbnail view is looked up only when CrossPromotion.IS_SMART_PHONE is false;
            // otherwise the holder field stays null.
            if (!CrossPromotion.IS_SMART_PHONE) {
                holder.thumbnailImage = (ImageView) view
                        .findViewById(R.id.cs_thumbnail_image);
            }
            holder.appName = (TextView) view.findViewById(R.id.cs_app_name);
            holder.description = (TextView) view
                    .findViewById(R.id.cs_description);
            holder.appIcon = (ImageView) view
                    .findViewById(R.id.cs_app_icon_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AppData app = list.get(position);
        // Images load only when the dialog's static loader exists; without it a recycled view
        // keeps whatever images it showed before.
        if (CrossPromoDialog.imageLoader != null) {
            holder.appIcon.setTag(app.getIconUrl());
            CrossPromoDialog.imageLoader.displayImage(app.getIconUrl(),
                    holder.appIcon);
            // The thumbnail is loaded when BaseGAlog.IS_SMART_PHONE is false, using the thumbnail
            // view that is set only when CrossPromotion.IS_SMART_PHONE is false.
            if (!BaseGAlog.IS_SMART_PHONE) {
                holder.thumbnailImage.setTag(app.getThumbnailURL());
                CrossPromoDialog.imageLoader.displayImage(
                        app.getThumbnailURL(), holder.thumbnailImage);
            }
        }
        holder.bgColor.setBackgroundColor(arrayColors[(index + position)
                % colorArrLen]);
        holder.appName.setText(app.appName);
        holder.description.setText(app.caption);
        // NORMAL clears the tag image, since a recycled view may still show the previous item's
        // tag; any other status shows its own tag resource.
        if (app.status == CrossPromoDialog.Type.NORMAL) {
            holder.tagImage.setImageBitmap(null);
        } else {
            holder.tagImage.setImageResource(app.status.getTagResId());
        }

        return view;
    }

    static class ViewHolder {
        public ViewGroup bgColor;
        public ImageView tagImage, thumbnailImage, appIcon;
        public TextView appName, description;
    }
}
