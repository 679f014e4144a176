package com.soltador.promo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soltador.analytics.BaseGAlog;
import com.soltador.crosspromo.R;
import com.soltador.promo.CrossPromotion;
import com.soltador.promo.TargetVO;

import java.util.ArrayList;

/**
 * The "more apps" dialog: a grid of the promo feed's target apps. A tap opens the app's store page
 * and records this app as its referer.
 */
public class CrossPromoDialog extends Dialog {

    static ImageLoader imageLoader = new ImageLoader();

    public CrossPromoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cs_cross_promo_dialog);

        final ArrayList<TargetVO> targets = CrossPromotion.getTargetApps();
        AppData.baseUrl = CrossPromotion.BASE_URL;
        String deviceType = BaseGAlog._getDeviceTypeForXML(BaseGAlog.PLATFORM);
        ArrayList<AppData> apps = new ArrayList<AppData>();
        for (TargetVO target : targets) {
            AppData app = new AppData(deviceType);
            app.appName = target.appName;
            app.folderName = target.appName + "/android";
            app.setIcon(target.icon);
            // The feed has no separate thumbnail: tablet tiles show the icon kept for their device type.
            app.setThumbnail(target.icon);
            app.marketUrl = target.url;
            app.status = Type.NORMAL;
            apps.add(app);
        }

        GridView grid = (GridView) findViewById(R.id.cs_app_grid);
        grid.setAdapter(new AppGridAdapter(context, apps));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrossPromotion.openTargetApp(getContext(), targets.get(position));
                dismiss();
            }
        });
    }

    /**
     * The tag a tile shows in its corner.
     */
    public enum Type {
        NORMAL(0), NEW(R.drawable.cs_tag_new), SALE(R.drawable.cs_tag_sale);

        private final int tagResId;

        Type(int tagResId) {
            this.tagResId = tagResId;
        }

        public int getTagResId() {
            return tagResId;
        }
    }

    /**
     * Loads an image into a grid view (through Glide's caches) unless the view has been given
     * another address meanwhile.
     */
    static class ImageLoader {
        public void displayImage(final String url, final ImageView imageView) {
            Glide.with(imageView.getContext().getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
