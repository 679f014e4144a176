/*
 * Describes one colorable shape image and turns it into a tinted Bitmap. getBitmap decodes the
 * image from a drawable or a file, tints it with color and caches the result in bitmap.
 * getThumbnail and getPreview wrap that call, one shrinking to 64 by 64 and one not, and both turn
 * any failure into null. getJSONData and setJSONData copy the fields to and from a JSONObject with
 * lowercase keys and the color as a hex string. getReadableName builds a display label from name
 * and category.
 */
package com.soltador.brandee.model.vo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.utils.LogoUtils;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.common.util.Logger;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShapeVO {
    /**
     * Gson uses capitalized keys here, unlike the lowercase keys of getJSONData and setJSONData,
     * so the two formats do not read each other.
     */
    @Expose
    @SerializedName("Category")
    public String category;
    @Expose
    @SerializedName("isColor")
    public boolean isColor;
    @Expose
    @SerializedName("Name")
    public String name;

    /**
     * ARGB tint applied by getBitmap; the default 0 has zero alpha and leaves the image as
     * decoded.
     */
    @Expose
    @SerializedName("Color")
    public int color;

    public Bitmap bitmap;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Expose
    @SerializedName("PackageName")
    public String packageName;

    /**
     * Any exception from decoding or resizing is logged and gives null.
     */
    public Bitmap getThumbnail(Context context) {
        Bitmap thumbnail = null;
        try {
            Bitmap bitmap = getBitmap(context);
            thumbnail = LogoUtils.resizeBitmap(bitmap, 64, 64);
        } catch (Exception e) {
            Logger.print(e);
        }
        return thumbnail;
    }

    public Bitmap getPreview(Context context) {
        Bitmap bitmap = null;
        try {
            bitmap = getBitmap(context);
        } catch (Exception e) {
            Logger.print(e);
        }
        return bitmap;
    }

    /**
     * Throws when the image cannot be decoded, since the width of a null Bitmap is then read;
     * getThumbnail and getPreview turn that into null.
     */
    public Bitmap getBitmap(Context context) {
        Bitmap bitmap;
        if (AppConstants.LOAD_LOGO_FROM_LOCAL) {
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        } else {
            // Built from category, packageName and name under the category directory; getPath
            // below uses a different layout.
            String path = Constant.getCategoryDirectory() + File.separator + category + File.separator + packageName + File.separator + name;
            Log.d("FilePath", path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath(), options);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(true);
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // SRC_ATOP keeps each pixel's alpha and, with an opaque color, replaces its color, so the
        // shape becomes a solid silhouette in that color.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        this.bitmap = bmp;
        return bmp;
    }

    /**
     * Lays out the files dir, then images or images_temp as chosen by AppConstants.repainted, then
     * category and name, with no packageName level.
     */
    private String getPath(Context context) {
        String path = context.getFilesDir().getPath();
        path += File.separator + (AppConstants.repainted ? "images" : "images_temp");
        path += File.separator + category;
        path += File.separator + name;
        return path;
    }

    /**
     * Only builds the File object; the file may not exist.
     */
    public File getFile(Context context) {
        File file = null;
        try {
            file = new File(getPath(context));
        } catch (java.lang.Exception e) {
            Logger.print(e);
        }
        return file;
    }

    public String getReadableName() {
        String text = name;
        try {
            text = text.replace(".png", "").replace("_free", "");
            // For name Animal_Lion_free_01.png and category Animal, the steps give Animal_Lion_01,
            // then Animal_Lion, then Lion after the prefix cut below. A name with no underscore
            // left makes this substring throw, and the catch returns name.
            text = text.substring(0, text.lastIndexOf("_"));
            text = text.replace("_Color", "");

            String formattedCategory = category.toLowerCase(Locale.getDefault()).replace("-", "_");
            int iPos = text.toLowerCase(Locale.getDefault()).indexOf(formattedCategory);
            // Only a category prefix at index 0 is cut, matched with case ignored and dashes read
            // as underscores, so Real-Estate also strips Real_Estate.
            if (iPos == 0) {
                text = text.substring(category.length(), text.length());
            }
            text = text.replace("_", " ").trim();
            // Name Animal_01.png in category Animal reduces to nothing, so the category is shown
            // instead, with dashes as spaces.
            if (TextUtils.isEmpty(text)) {
                text = category;
                text = text.replace("-", " ");
            }

        } catch (java.lang.Exception e) {
            Logger.print(e);
            text = name;
        }
        return text;
    }

    public JSONObject getJSONData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isColor", isColor);
            jsonObject.put("name", name);
            jsonObject.put("category", category);
            // Keeps only the low 24 bits, so 0x80FF0000 is written as #FF0000 and the alpha is
            // lost.
            String hexColor = String.format("#%06X", (0xFFFFFF & color));
            jsonObject.put("color", hexColor);
            jsonObject.put("packageName", packageName);
        } catch (JSONException e) {
            Logger.print(e);
        }
        return jsonObject;
    }

    /**
     * Missing keys give "" for strings, false for isColor and Color.BLACK for color. The color is
     * read back from the "#RRGGBB" form that getJSONData writes.
     */
    public void setJSONData(JSONObject jsonObject) {
        try {
            category = jsonObject.optString("category");
            name = jsonObject.optString("name");
            isColor = jsonObject.optBoolean("isColor", false);
            String hexColor = jsonObject.optString("color");
            // A hex string comes back fully opaque. A malformed one throws in parseColor, and the
            // catch leaves color and packageName as they were.
            color = hexColor.startsWith("#") ? Color.parseColor(hexColor) : jsonObject.optInt("color", Color.BLACK);
            packageName = jsonObject.optString("packageName");
        } catch (Exception e) {
            Logger.print(e);
        }
    }

    @Override
    public String toString() {
        String string = "";
        string += "Category: " + category;
        string += ", Name: " + name;
        string += ", PackageName: " + packageName;
        string += ", isColor: " + isColor;
        return string + ", color: " + color;
    }
}
