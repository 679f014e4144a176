/*
 * Adapts a list of FontVO to rows that preview each font. Typefaces are built lazily and kept in a
 * map keyed by font path, so scrolling back reuses them. Each row stores its position as a tag,
 * which the click handlers read to pick the FontVO to pass to the listener.
 */
package com.soltador.brandee.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltador.brandee.R;
import com.soltador.brandee.model.vo.FontVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The font list of the editor: one row per font showing the display text (the selected layer's
 * text) in that font, with a mark in the colour of its family. A tap picks the font, a long tap
 * asks for its name.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

    public interface OnFontItemClickListener {
        void onFontItemClick(FontVO data, int position);

        void onFontItemLongClick(FontVO data, int position);
    }

    private final LayoutInflater inflater;
    private final ArrayList<FontVO> mList;
    /**
     * A cache that lives as long as the adapter; each font path is turned into a Typeface at most
     * once.
     */
    private final HashMap<String, Typeface> mTypefaces = new HashMap<>();
    private OnFontItemClickListener listener;
    /**
     * Empty by default, which shows each font's own display name until a text is set.
     */
    private String displayText = "";

    public FontListAdapter(Context context, ArrayList<FontVO> list) {
        inflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnFontItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the text; the caller notifies the adapter.
     */
    public void setDisplayText(String text) {
        displayText = text;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.font_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FontVO font = mList.get(position);
        // A cache miss builds the typeface from the FontVO and stores it; later binds of the same
        // path reuse it.
        Typeface typeface = mTypefaces.get(font.path);
        if (typeface == null) {
            typeface = font.getTypeface();
            mTypefaces.put(font.path, typeface);
        }
        holder.sample.setTypeface(typeface);
        // TextUtils.isEmpty is true for both null and "", so either falls back to the font's name;
        // any other text is shown in every row.
        holder.sample.setText(TextUtils.isEmpty(displayText) ? font.getDisplayName() : displayText);
        holder.familyMark.setBackgroundColor(font.color);
        // Rewritten on each bind, because a recycled row view moves to a new position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView sample;
        View familyMark;

        public ViewHolder(View itemView) {
            super(itemView);
            sample = (TextView) itemView.findViewById(R.id.font_sample);
            familyMark = itemView.findViewById(R.id.font_family_mark);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the tag from the last bind; the click is dropped when no listener is set.
            int position = (Integer) v.getTag();
            if (listener != null) {
                listener.onFontItemClick(mList.get(position), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = (Integer) v.getTag();
            if (listener != null) {
                listener.onFontItemLongClick(mList.get(position), position);
            }
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }
}
