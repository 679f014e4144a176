/*
 * Lists CategoryVO entries either as list rows or as square grid cells, chosen once by the
 * constructor flag. Each row's label and icon are looked up by resource name from the entry's
 * path. The tapped position is kept in the static selectedIndex, and the whole list is redrawn so
 * that only that row shows the larger icon and text. In grid mode a tap also shows a popup with
 * the label.
 */
package com.soltador.brandee.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.brandee.R;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.view.generic.Constant;

import java.util.ArrayList;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.CategoryHolder> {

    private final static int LIST_VIEW = 0;
    private final static int GRID_VIEW = 1;
    /**
     * The index is static, so all instances share it. Each new adapter resets it to -1, meaning no
     * row is enlarged.
     */
    public static int selectedIndex = -1;
    OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private ArrayList<CategoryVO> mData;
    private boolean isListView;
    /**
     * Only grid mode uses this width, and it sets both sides, so cells are squares of this many
     * pixels.
     */
    private final int mItemWidth;

    public CategoryRecyclerAdapter(Context context, ArrayList<CategoryVO> categoryVO, boolean isListView, int itemWidth) {
        this.mContext = context;
        this.mData = categoryVO;
        this.isListView = isListView;
        this.mItemWidth = itemWidth;
        selectedIndex = -1;
    }


    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item reports the same view type from getItemViewType, so one of the two layouts is
        // used for all rows.
        int layout = 0;
        switch (viewType) {
            case LIST_VIEW:
                layout = R.layout.category_list_view;
                break;
            case GRID_VIEW:
                layout = R.layout.category_grid_view;
                break;
        }


        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        if (!isListView) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemWidth;
        }
        return new CategoryHolder(view);
    }

    /**
     * This only maps the flag to a type constant. It does not change the adapter's mode.
     */
    public int setViewType(boolean isListView) {
        return isListView ? LIST_VIEW : GRID_VIEW;
    }


    @Override
    public void onBindViewHolder(final CategoryHolder holder, final int position) {
        CategoryVO categoryVO = mData.get(position);
        final String imagePath = categoryVO.getPath();
        // This is the fallback label, used when no string resource matches the path: "food_drink"
        // becomes "FOOD & DRINK".
        String replacedWord = imagePath.toUpperCase().replace("_", " & ");
        try {
            // getIdentifier returns 0 when no string has this name. setText(0) then throws a
            // resource-not-found exception, which sends the row to the fallback label.
            int resId = mContext.getResources().getIdentifier(imagePath, "string", mContext.getPackageName());
            holder.category.setText(resId);
        } catch (Exception e) {
            holder.category.setText(replacedWord);
        }

        // A drawable with the same name as the path is expected. If there is none, the id is 0.
        int id = mContext.getResources().getIdentifier(imagePath, "drawable", mContext.getPackageName());
        holder.icon.setImageResource(id);
        ViewGroup.LayoutParams vgParams = holder.icon.getLayoutParams();

        //Selected icon should be larger than others.
        if (selectedIndex == position) {
            // getDpValue returns its argument unchanged, so 74 dip is converted with the system
            // display metrics. At density 2.0 that gives 148 px, against 120 px for the 60 dip
            // icon of unselected rows.
            vgParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) getDpValue(74),
                    Resources.getSystem().getDisplayMetrics());
            vgParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) getDpValue(74),
                    Resources.getSystem().getDisplayMetrics());
            // setTextSize with one argument takes scaled pixels, so selected rows use 18sp and the
            // others 14sp.
            holder.category.setTextSize(getDpValue(18));
        } else {
            vgParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) getDpValue(60),
                    Resources.getSystem().getDisplayMetrics());
            vgParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) getDpValue(60),
                    Resources.getSystem().getDisplayMetrics());
            holder.category.setTextSize(getDpValue(14));
        }
        // Both branches set the size, because a recycled holder may still carry the enlarged size
        // from a previous bind.
        holder.icon.setLayoutParams(vgParams);

        holder.mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is updated even when no listener is set. In that case nothing is
                // redrawn until the next bind.
                selectedIndex = position;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData.get(position), position);
                    if (!isListView) {
                        Constant.showPopupToast(mContext, holder.category.getText().toString(), holder.mFrameLayout, true);
                    }
                    // Rebinding every row shrinks the previously selected icon and enlarges the
                    // new one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return isListView ? LIST_VIEW : GRID_VIEW;
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryVO data, int position);
    }


    public class CategoryHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView category;
        View mView;
        FrameLayout mFrameLayout;

        public CategoryHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_category_icon);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
            mView = itemView.findViewById(R.id.bg_row);
            category = (TextView) itemView.findViewById(R.id.row_category_word);
            category.setTypeface(Constant.getRobotoRegular(mContext));
        }
    }

    /**
     * Returns the value as given, so callers' numbers are used directly as dip or sp.
     */
    public int getDpValue(int value) {
        return value;
    }
}
