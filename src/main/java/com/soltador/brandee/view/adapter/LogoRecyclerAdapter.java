/*
 * Supplies a RecyclerView grid of logo previews and turns taps on each cell into callbacks. The
 * constructor computes one square cell size, and onCreateViewHolder applies it to every new
 * holder. onBindViewHolder fills the holder through setData and tags each clickable view with its
 * position. onClick reads that tag back, maps the view id to save, edit or select, and passes the
 * matching LogoPreviewVO to OnItemClickListener. Selecting a cell writes its position to the
 * static selectedIndex and rebinds all rows, so only that cell shows its button row.
 */
package com.soltador.brandee.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.model.vo.LogoPreviewVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;
import com.soltador.brandee.utils.CommonUtils;
import com.soltador.brandee.view.components.LogoPreviewLoadingIndicator;
import com.soltador.brandee.view.generic.Constant;

import java.io.File;
import java.util.ArrayList;

public class LogoRecyclerAdapter extends RecyclerView.Adapter<LogoRecyclerAdapter.LogoHolder> implements View.OnClickListener {

    Context mContext;
    /**
     * The constructor replaces this with the caller's list reference. Changes the caller makes to
     * that list show up in getItemCount, but the grid only redraws after a notify call.
     */
    private ArrayList<LogoPreviewVO> mData = new ArrayList<LogoPreviewVO>();
    UserCustomDataVO userData;
    OnItemClickListener mOnItemClickListener;
    /**
     * It is static, so every instance of this adapter shares one selection. A value of -1 means no
     * cell is selected, because positions start at 0.
     */
    public static int selectedIndex = -1;
    private int itemSize;

    /**
     * Resets the shared selection, so a new adapter starts with no cell selected even if an
     * earlier instance set one. padding is cast to int before doubling. For example, 16.5 px
     * becomes 16 and then 32, not 33.
     */
    public LogoRecyclerAdapter(Context context, ArrayList<LogoPreviewVO> logoVO, UserCustomDataVO userCustomData) {
        this.mContext = context;
        this.mData = logoVO;
        this.userData = userCustomData;
        selectedIndex = -1;
        float padding = mContext.getResources().getDimension(R.dimen.margin_normal);
        float gap = mContext.getResources().getDimension(R.dimen.item_offset);
        itemSize = Constant.getItemSize(mContext, ((int) padding) * 2, (int) gap);
    }

    /**
     * The cast assumes frame_layout sits directly inside a FrameLayout in logo_grid_view; any
     * other parent type throws ClassCastException. Width and height both get itemSize, so an
     * itemSize of 300 gives a 300 by 300 cell.
     */
    @Override
    public LogoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the grid item layout and size it as a square cell
        View logoItem = inflater.inflate(R.layout.logo_grid_view, parent, false);
        LogoHolder viewHolder = new LogoHolder(logoItem);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.frameLayout.getLayoutParams();
        params.height = itemSize;
        params.width = itemSize;
        viewHolder.frameLayout.setLayoutParams(params);
        // Return the view holder
        return viewHolder;
    }

    /**
     * All seven clickable views share this adapter as their listener, and their tags are how
     * onClick recovers the row. The tags are reset on every bind because recycled holders still
     * carry the position of the row they last showed.
     */
    @Override
    public void onBindViewHolder(LogoHolder holder, final int position) {

        LogoPreviewVO logoVO = mData.get(position);

        holder.setData(logoVO, position);
        holder.frameLayout.setOnClickListener(this);
        holder.frameLayout.setTag(position);
        holder.txtEdit.setOnClickListener(this);
        holder.txtEdit.setTag(position);
        holder.btnEdit.setOnClickListener(this);
        holder.btnEdit.setTag(position);
        holder.layoutEdit.setOnClickListener(this);
        holder.layoutEdit.setTag(position);
        holder.txtShare.setOnClickListener(this);
        holder.txtShare.setTag(position);
        holder.btnSave.setOnClickListener(this);
        holder.btnSave.setTag(position);
        holder.layoutSave.setOnClickListener(this);
        holder.layoutSave.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The cast unboxes the Integer tag set in onBindViewHolder. txtShare falls in the same group
     * as the save views, so tapping it reports onSaveClick. When no listener is set, button taps
     * do nothing, but a frame tap still updates the selection and refreshes the grid.
     */
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.btn_save:
            case R.id.txtShare:
            case R.id.layout_save:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSaveClick(mData.get(position), position);
                }
                break;
            case R.id.btn_edit:
            case R.id.layout_edit:
            case R.id.txtEdit:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onEditClick(mData.get(position), position);
                }
                break;
            case R.id.frame_layout:
                // The selection is stored before the callback, so the listener already sees the
                // new index. notifyDataSetChanged then rebinds every visible row. For example,
                // moving the selection from 5 to 2 hides row 5's buttons and shows row 2's.
                selectedIndex = position;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData.get(position), position);
                }
                notifyDataSetChanged();
                break;

        }

    }

    /**
     * This is an inner class rather than a static one, so its constructor can read the adapter's
     * mContext.
     */
    public class LogoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame_layout)
        FrameLayout frameLayout;
        @BindView(R.id.logo_type_name)
        TextView logoTypeName;
        @BindView(R.id.btn_Layout)
        LinearLayout buttonLayout;
        @BindView(R.id.img_logo)
        ImageView imageView;
        @BindView(R.id.card_view)
        CardView rootView;
        @BindView(R.id.btn_edit)
        ImageButton btnEdit;
        @BindView(R.id.btn_save)
        ImageButton btnSave;
        @BindView(R.id.txtShare)
        TextView txtShare;
        @BindView(R.id.txtEdit)
        TextView txtEdit;
        @BindView(R.id.layout_save)
        LinearLayout layoutSave;
        @BindView(R.id.layout_edit)
        LinearLayout layoutEdit;
        @BindView(R.id.progress_bar_circular)
        LogoPreviewLoadingIndicator progressBar;
        @BindView(R.id.img_price_tag)
        ImageView imagePriceTag;
        @BindView(R.id.img_new_tag)
        ImageView imageNewTag;
        @BindView(R.id.img_watermark)
        ImageView imageWatermark;
        @BindView(R.id.item_grid_line)
        View gridLines;
        /**
         * Keeps the item view so setData can tag it with the position.
         */
        View view;

        /**
         * ButterKnife.bind must run before the typeface and bitmap calls, because those fields are
         * null until it does. The watermark and price-tag bitmaps are decoded once per holder and
         * reused for every row that holder later shows.
         */
        public LogoHolder(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
            txtShare.setTypeface(Constant.getRobotoBlack(mContext));
            txtEdit.setTypeface(Constant.getRobotoBlack(mContext));
            imageWatermark.setImageBitmap(CommonUtils.decodeBase64(AppManager.stringTwo));
            imagePriceTag.setImageBitmap(CommonUtils.decodeBase64(AppManager.stringThree));
        }

        /**
         * Produces one of three states. With no preview path, the spinner shows and the image and
         * overlays hide. With a path and a locked logo, the image shows with price tag, watermark
         * and grid lines. Otherwise the image shows plain. Every branch sets each overlay's
         * visibility explicitly, because a recycled holder would otherwise keep the previous row's
         * state.
         */
        public void setData(LogoPreviewVO logoVO, int position) {

            logoTypeName.setText(logoVO.getPath());
            // The name text is set but the view is always hidden here.
            logoTypeName.setVisibility(View.GONE);
            // A null path and an empty path are both treated as a preview that is not ready yet.
            if (logoVO.getImagePreviewPath() != null && !logoVO.getImagePreviewPath().isEmpty()) {
                imageView.setImageURI(Uri.fromFile(new File(logoVO.getImagePreviewPath())));
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                Uri uri = Uri.fromFile(new File(logoVO.getImagePreviewPath()));
                // Overlays appear only when all three conditions hold: the logo is locked, the
                // user is not subscribed, and not all logos are unlocked. Any one of them failing
                // hides all three overlays.
                if (logoVO.isLocked() && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos) {
                    imagePriceTag.setVisibility(View.VISIBLE);
                    imageWatermark.setVisibility(View.VISIBLE);
                    gridLines.setVisibility(View.VISIBLE);
                } else {
                    imageWatermark.setVisibility(View.GONE);
                    imagePriceTag.setVisibility(View.GONE);
                    gridLines.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                imagePriceTag.setVisibility(View.GONE);
                imageWatermark.setVisibility(View.GONE);
                gridLines.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the button row's space, so a selected cell stays
            // the same height as the others.
            if (selectedIndex == position) {
                buttonLayout.setVisibility(View.VISIBLE);

            } else {
                buttonLayout.setVisibility(View.INVISIBLE);

            }

            // The new tag is set apart from the preview and lock checks, so it can show even while
            // the spinner is visible.
            imageNewTag.setVisibility(logoVO.isShowNewTag() ? View.VISIBLE : View.GONE);
            view.setTag(position);
        }
    }

    /**
     * Each callback receives the tapped item and its adapter position.
     */
    public interface OnItemClickListener {
        public void onSaveClick(LogoPreviewVO userLogoVO, int position);

        public void onEditClick(LogoPreviewVO userLogoVO, int position);

        public void onItemClick(LogoPreviewVO userLogoVO, int position);
    }
}
