/*
 * Each bind picks the row's content from the item's type string and stores the row's position in
 * the row view's tag. A tap on a row reads that tag back and makes it the highlighted index. It
 * then rebinds every row so the old highlight goes, and only after that calls the listener with
 * the item. The highlighted index is static, so every instance of this adapter shares it, and
 * building a new adapter clears it.
 */
package com.soltador.brandee.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.brandee.R;
import com.soltador.brandee.model.enums.LayerType;
import com.soltador.brandee.model.vo.TextPropertyVO;

import java.util.List;

/**
 * The layers list of the editor: a text layer shows its text, a shape layer its thumbnail and the
 * background entry the background icon. The row at mSelectedIndex is highlighted; a tap selects
 * the row and tells the listener.
 */
public class ShapeSelectAdapter extends RecyclerView.Adapter<ShapeSelectAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onLayerItemClick(TextPropertyVO vo, int position);
    }

    /**
     * Index of the highlighted row, -1 for none.
     */
    public static int mSelectedIndex = -1;

    /**
     * Opaque ARGB colour of the highlighted row; every other row gets Color.TRANSPARENT.
     */
    private static final int SELECTED_COLOR = 0xFFFFCC80;

    private final LayoutInflater inflater;
    private final List<TextPropertyVO> mList;
    private OnItemClickListener listener;

    public ShapeSelectAdapter(Context context, List<TextPropertyVO> list) {
        inflater = LayoutInflater.from(context);
        // The list is held as given, so changes made to it elsewhere show only after a notify
        // call.
        mList = list;
        mSelectedIndex = -1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TextPropertyVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextPropertyVO vo = mList.get(position);
        String type = vo.getType();
        // Type names match case-insensitively, and any type that is neither TEXT nor BG is drawn
        // as a shape.
        if (LayerType.TEXT.name().equalsIgnoreCase(type)) {
            // Both views get their visibility set on every bind because a recycled row may still
            // carry the other layout.
            holder.image.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(vo.getText());
        } else {
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            if (LayerType.BG.name().equalsIgnoreCase(type)) {
                holder.image.setImageResource(R.drawable.editor_bg_image);
            } else {
                // A shape item without a ShapeVO clears the image instead of leaving the recycled
                // row's old thumbnail.
                holder.image.setImageBitmap(vo.getShape() == null ? null : vo.getShape().getThumbnailBitmap());
            }
        }
        // Set for every row, not only the selected one, so a recycled row never keeps a stale
        // highlight.
        holder.itemView.setBackgroundColor(position == mSelectedIndex ? SELECTED_COLOR : Color.TRANSPARENT);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.layer_image);
            text = (TextView) itemView.findViewById(R.id.layer_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            mSelectedIndex = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onLayerItemClick(mList.get(position), position);
            }
        }
    }
}
