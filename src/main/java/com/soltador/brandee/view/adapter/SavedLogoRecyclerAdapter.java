/*
 * Supplies a RecyclerView grid of saved logos and turns taps into callbacks for delete, edit,
 * share and select. The constructor computes a square size, and onCreateViewHolder applies it to
 * each holder's icon. onBindViewHolder loads the image, shows or hides the button row and lock
 * overlays, and tags ten clickable views with the position. onClick maps the tapped view's id to a
 * callback carrying the SavedLogoVO at that position. Selection is kept in the static
 * selectedIndex, and setting it rebinds all rows.
 */
package com.soltador.brandee.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.model.vo.SavedLogoVO;
import com.soltador.brandee.utils.CommonUtils;
import com.soltador.brandee.view.generic.Constant;

import java.util.ArrayList;

public class SavedLogoRecyclerAdapter extends RecyclerView.Adapter<SavedLogoRecyclerAdapter.SavedLogoHolder> implements View.OnClickListener{

    Context mContext;
    /**
     * The constructor and setData both replace this with the caller's list reference rather than a
     * copy.
     */
    private ArrayList<SavedLogoVO> mData = new ArrayList<SavedLogoVO>();
    OnItemClickListener mOnItemClickListener;
    /**
     * Static, so it is shared across all instances of this adapter. A value of -1 means nothing is
     * selected.
     */
    public static int selectedIndex = -1;
    private int itemSize;


    /**
     * Clears any selection left by an earlier instance. The padding is truncated to int before
     * doubling, so 16.5 px is passed as 32.
     */
    public SavedLogoRecyclerAdapter(Context mContext, ArrayList<SavedLogoVO> mSavedVO) {
        this.mContext = mContext;
        this.mData = mSavedVO;
        selectedIndex = -1;
        float padding = mContext.getResources().getDimension(R.dimen.margin_normal);
        float gap = mContext.getResources().getDimension(R.dimen.item_offset);
        itemSize = Constant.getItemSize(mContext, ((int) padding) * 2, (int) gap);
    }

    /**
     * Unlike the preview grid, this sizes the icon, not the frame. The cast requires
     * logo_saved_icon's parent in saved_grid_view to be a FrameLayout.
     */
    @Override
    public SavedLogoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the grid item layout and size the icon as a square cell
        View logoItem = inflater.inflate(R.layout.saved_grid_view, parent, false);
        SavedLogoHolder viewHolder = new SavedLogoHolder(logoItem);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.logoSavedIcon.getLayoutParams();
        params.height = itemSize;
        params.width = itemSize;
        viewHolder.logoSavedIcon.setLayoutParams(params);
        // Return the view holder
        return viewHolder;

    }

    /**
     * The image is loaded on every bind, including the rebind of all rows after a selection
     * change. The progress bar is always hidden and the icon always shown here.
     */
    @Override
    public void onBindViewHolder(SavedLogoHolder holder, int position) {

        SavedLogoVO savedLogoVO = mData.get(position);
        holder.progressBar.setVisibility(View.GONE);
        holder.logoSavedIcon.setVisibility(View.VISIBLE);
        // The image path is passed with 350 by 350 as the requested size.
        holder.logoSavedIcon.setImageBitmap(Constant.reduceResolution(savedLogoVO.getImagePath(), 350, 350));


        if (selectedIndex == position) {
            holder.buttonLayout.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the row's space, so selected and unselected cells stay the same
            // height.
            holder.buttonLayout.setVisibility(View.INVISIBLE);
        }

        // The tags are refreshed on each bind because recycled holders keep the previous row's
        // position.
        holder.frameLayout.setOnClickListener(this);
        holder.frameLayout.setTag(position);
        holder.txtEdit.setOnClickListener(this);
        holder.txtEdit.setTag(position);
        holder.btnEdit.setOnClickListener(this);
        holder.btnEdit.setTag(position);
        holder.layoutEdit.setOnClickListener(this);
        holder.layoutEdit.setTag(position);
        holder.txtDelete.setOnClickListener(this);
        holder.txtDelete.setTag(position);
        holder.btnDelete.setOnClickListener(this);
        holder.btnDelete.setTag(position);
        holder.layoutDelete.setOnClickListener(this);
        holder.layoutDelete.setTag(position);
        holder.txtShare.setOnClickListener(this);
        holder.txtShare.setTag(position);
        holder.btnShare.setOnClickListener(this);
        holder.btnShare.setTag(position);
        holder.layoutShare.setOnClickListener(this);
        holder.layoutShare.setTag(position);

        // All three conditions must hold for the overlays to show. Both branches set every
        // overlay, so a recycled holder never keeps stale overlays.
        if (savedLogoVO.isLocked() && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos) {
            holder.imagePriceTag.setVisibility(View.VISIBLE);
            holder.imageWatermark.setVisibility(View.VISIBLE);
            holder.gridLines.setVisibility(View.VISIBLE);
        } else {
            holder.imagePriceTag.setVisibility(View.GONE);
            holder.imageWatermark.setVisibility(View.GONE);
            holder.gridLines.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * This swaps the list that getItemCount and onClick read. It does not notify the RecyclerView
     * itself, so a notify call is needed afterwards to redraw the grid.
     */
    public void setData(ArrayList<SavedLogoVO> mSavedData) {
        this.mData = mSavedData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The share views report through onSaveClick, not a share-named callback. Without a listener,
     * only the frame tap has an effect: it updates the selection and refreshes the grid.
     */
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.btn_delete:
            case R.id.txtDelete:
            case R.id.layout_delete:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleteClick(mData.get(position), position);
                }
                break;
            case R.id.btn_edit:
            case R.id.layout_edit:
            case R.id.txtEdit:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onEditClick(mData.get(position), position);
                }
                break;
            case R.id.btn_share:
            case R.id.txtShare:
            case R.id.layout_share:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSaveClick(mData.get(position), position);
                }
                break;
            case R.id.frame_layout:
                // The selection is stored before the callback and the full rebind. That moves the
                // visible button row to the tapped cell and hides it on the previous one.
                selectedIndex = position;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData.get(position), position);
                }
                notifyDataSetChanged();
                break;

        }

    }


    /**
     * This is an inner class, so the constructor can use the adapter's mContext for typefaces.
     */
    public class SavedLogoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame_layout)
        FrameLayout frameLayout;
        @BindView(R.id.logo_saved_name)
        TextView logoSavedName;
        @BindView(R.id.btn_Layout)
        LinearLayout buttonLayout;
        @BindView(R.id.logo_saved_icon)
        ImageView logoSavedIcon;
        @BindView(R.id.txtDelete)
        TextView txtDelete;
        @BindView(R.id.txtEdit)
        TextView txtEdit;
        @BindView(R.id.progress_bar_circular)
        ProgressBar progressBar;
        @BindView(R.id.layout_delete)
        LinearLayout layoutDelete;
        @BindView(R.id.layout_edit)
        LinearLayout layoutEdit;
        @BindView(R.id.btn_delete)
        ImageButton btnDelete;
        @BindView(R.id.btn_edit)
        ImageButton btnEdit;
        @BindView(R.id.txtShare)
        TextView txtShare;
        @BindView(R.id.layout_share)
        LinearLayout layoutShare;
        @BindView(R.id.btn_share)
        ImageButton btnShare;
        @BindView(R.id.img_price_tag)
        ImageView imagePriceTag;
        @BindView(R.id.img_watermark)
        ImageView imageWatermark;
        @BindView(R.id.item_grid_line)
        View gridLines;

        public SavedLogoHolder(View itemView) {
            super(itemView);
            // Binding must come first, since the text and image fields are null until this call
            // fills them. The overlay bitmaps are decoded once per holder and reused across the
            // rows it shows.
            ButterKnife.bind(this, itemView);

            txtDelete.setTypeface(Constant.getRobotoBlack(mContext));
            txtEdit.setTypeface(Constant.getRobotoBlack(mContext));
            txtShare.setTypeface(Constant.getRobotoBlack(mContext));
            imageWatermark.setImageBitmap(CommonUtils.decodeBase64(AppManager.stringTwo));
            imagePriceTag.setImageBitmap(CommonUtils.decodeBase64(AppManager.stringThree));
        }
    }

    /**
     * There are four callbacks, each given the item and its position. The share views use
     * onSaveClick.
     */
    public interface OnItemClickListener {
        public void onSaveClick(SavedLogoVO savedLogoVO, int position);

        public void onEditClick(SavedLogoVO savedLogoVO, int position);

        public void onDeleteClick(SavedLogoVO savedLogoVO, int position);


        public void onItemClick(SavedLogoVO savedLogoVO, int position);
    }
}
