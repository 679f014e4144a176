/*
 * Provides bitmap scaling helpers, a font-list builder, file and stream copying, and the save path
 * for a logo. saveData ties them together: it merges the header JSON from the logo properties with
 * the container's layer data and writes it with the undo/redo history beside it. It then renders
 * the container into a square bitmap and writes the image twice, once to the saved-files location
 * and once to the root directory, where it may carry a watermark. saveBackgroundImage stretches
 * backgrounds to the square, screen-wide board.
 */
package com.soltador.brandee.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.model.vo.FontVO;
import com.soltador.brandee.model.vo.LogoPropertyVO;
import com.soltador.brandee.view.components.LogoContainer;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogoUtils {

    public static final float DRAWING_BOARD_DIMEN_RATIO = 1.0f;
    public static final float GRID_ITEM_RATIO = 1.2f;
    public static final String THUMBNAIL = "_thumbnail";

    /**
     * Stretches bmp to exactly width by height, ignoring aspect ratio, by drawing it centred on
     * the target and scaling about that centre. For a 200x100 source and a 100x100 target, scaleX
     * is 0.5 and scaleY is 1, the draw origin is (-50, 0), and scaling about (50, 50) maps the
     * source edges to 0 and 100.
     */
    public static Bitmap resizeBitmap(Bitmap bmp, int width, int height) {

        Bitmap resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (bmp == null) {
            throw new NullPointerException("Bitmap is empty");
        }

        final float scaleX = width / (float) bmp.getWidth();
        final float scaleY = height / (float) bmp.getHeight();
        final float centerX = width / 2.0f;
        final float centerY = height / 2.0f;

        Matrix m = new Matrix();

        m.setScale(scaleX, scaleY, centerX, centerY);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(m);
        canvas.drawBitmap(bmp, centerX - bmp.getWidth() / 2, centerY - bmp.getHeight() / 2, new Paint(
                Paint.FILTER_BITMAP_FLAG));

        return resizedBitmap;
    }

    /**
     * Keeps the aspect ratio by deriving height from width: a 400x300 source at width 200 gives
     * ratio 0.5 and height 150. Any exception yields null instead, including a null source or a
     * height that truncates to 0, which makes createBitmap throw.
     */
    public static Bitmap resizeBitmap(Bitmap bmp, int width) {

        Bitmap resizedBitmap = null;

        try {

            float ratio = ((float) width / (float) bmp.getWidth());
            int height = (int) (ratio * bmp.getHeight());

            resizedBitmap =  resizeBitmap(bmp, width, height);

        } catch (Exception e) {
        }

        return resizedBitmap;
    }

    /**
     * Builds one black FontVO per file in the font directory, with its display name checked
     * against the paid-font resource list, and returns them in FontVO's own sort order.
     */
    public static ArrayList<FontVO> getFontList(Context context) {

        ArrayList<FontVO> fontList = new ArrayList<FontVO>();

        try {

            File fontFolder = new File(Constant.FONT_DIRECTORY);

            // listFiles returns null when the directory is missing or unreadable; the loop then
            // throws, the outer catch logs it, and an empty list is returned.
            File[] fontFiles = fontFolder.listFiles();
            String paidFontsList = null;
            try {
                String[] strArray = context.getResources().getStringArray(R.array.paid_font_list);

                // The paid names are flattened into one string in Arrays.toString form, such as
                // "[a.ttf, b.ttf]". If the resource is missing, this stays null and null is passed
                // to checkToDisplayName.
                paidFontsList = Arrays.toString(strArray);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            for (File file : fontFiles) {
                FontVO font = new FontVO();
                font.name = file.getName();
                font.path = file.getPath();
                font.color = Color.BLACK;
                font.setDisplayName(font.name);
                font.checkToDisplayName(paidFontsList);
                fontList.add(font);
            }
        } catch (Exception e) {
            Logger.print(e);
        }

        Collections.sort(fontList);
        return fontList;

    }

    /**
     * Returns the title part of the saved image name, or "" if any step throws, OutOfMemoryError
     * included; files written before the failure stay on disk. With isOverWriteThumbnail the names
     * depend only on the title, so earlier files are replaced. Otherwise each name gets the
     * current time in milliseconds.
     */
    public static String saveData(Context context, LogoContainer logoPlane, LogoPropertyVO logoProperty, boolean isLocked, boolean isOverWriteThumbnail) {

        Log.d("IsLocked", " " + isLocked);

        String returnName = "";

        try {

            JSONObject root = logoProperty.getUpdateHeaderValues();
            JSONObject data = logoPlane.getJSONData();

            JSONArray layerdata = data.getJSONArray("data");

            // The container's layer array replaces any "data" entry in the header object, so the
            // saved JSON is the header fields plus the layers.
            root.put("data", layerdata);

            Log.d("UpdatedJsonData", root.toString());

            String title, ext, imgFilename, imgUndoFilename, jsonTransFilename;
            title = logoProperty.getTitle();
            ext = "." + logoProperty.getType();

            if (isOverWriteThumbnail) {
                imgFilename = title + ext;
                jsonTransFilename = title + ".json";
                imgUndoFilename = "undoredo_" + title + ".json";
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMddyyyy_HH:mm:ss");
                String date = String.valueOf(Calendar.getInstance().getTimeInMillis());
                imgFilename = title + "_" + date + ext;
                jsonTransFilename = title + "_" + date + ".json";
                imgUndoFilename = "undoredo_" + title + "_" + date + ".json";
            }

            File directory = Constant.getSavedFileLocation();

            File fileTransJson = new File(directory, jsonTransFilename);
            File fileUndoJson = new File(directory, imgUndoFilename);

            if (fileTransJson.exists()) {
                fileTransJson.delete();
            }

            FileWriter file = new FileWriter(fileTransJson);

            file.write(root.toString());
            file.close();

            // The history file uses the same name with an "undoredo_" prefix. Its result is only
            // logged, so a failure here does not stop the save.
            boolean saved = UndoRedoUtil.saveUndoRedo(fileUndoJson);

            Log.d("UndoRedoStatus", saved + "");

            logoPlane.setUnSelectAll();

            Bitmap bmp = Bitmap.createBitmap(logoPlane.getWidth(), logoPlane.getWidth(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            boolean isPng = ext.equalsIgnoreCase(".png");

            // JPEG has no alpha channel, so a transparent logo saved as JPEG gets a white
            // background, while PNG stays transparent. The colour set here remains on the
            // container after the save. For an opaque logo the canvas is filled with its colour
            // instead.
            if (logoPlane.isTransparent()) {

                if (isPng) {
                    logoPlane.setBackgroundColor(Color.TRANSPARENT);
                    logoPlane.draw(canvas);
                } else {
                    logoPlane.setBackgroundColor(Color.WHITE);
                    logoPlane.draw(canvas);
                }
            } else {

                canvas.drawColor(logoPlane.getBgColor());
                logoPlane.draw(canvas);
            }

            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());

            File imgFile = new File(directory, imgFilename);

            if (imgFile.exists()) {
                imgFile.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
            bmp.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Log.d("SavedImgFile", imgFile.getAbsolutePath() + " : " + "adfa");
            File cpFile = new File(Constant.getRootDirectory(), imgFilename);

            // The watermark is added after the first image is written, so only the root-directory
            // copy can carry it. It is added only for locked logos when neither subscription nor
            // unlock-all is active.
            if (isLocked && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos) {
                bmp = Constant.addWaterMark(context, bmp);
            }

            if (cpFile.exists()) {
                cpFile.delete();
            }

            fileOutputStream = new FileOutputStream(cpFile);
            bmp.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            Constant.refreshGallery(context, cpFile);

            // Everything from the last underscore on is cut off: "Logo_12345.png" gives "Logo",
            // and in overwrite mode "My_Logo.png" gives "My". With no underscore, lastIndexOf
            // returns -1, substring throws, and "" is returned although both images were written.
            returnName = imgFilename.substring(0, imgFilename.lastIndexOf("_"));

        } catch (IOException e) {

            Logger.print(e);

        } catch (Exception e) {
            Logger.print(e);
        } catch (OutOfMemoryError e) {
            Logger.print(e);
        }
        return returnName;
    }

    /**
     * Takes height before width. The source is scaled by newWidth/width and newHeight/height
     * without bilinear filtering.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

    }

    /**
     * Gives the same stretch as the three-argument resizeBitmap by scaling about the origin and
     * drawing at (0, 0). There is no null check, so a null source throws NullPointerException at
     * getWidth.
     */
    public static Bitmap scaleBitmap(Bitmap bmp, int width, int height) {

        Bitmap resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final float scaleX = width / (float) bmp.getWidth();
        final float scaleY = height / (float) bmp.getHeight();
        final float centerX = 0;
        final float centerY = 0;

        Matrix m = new Matrix();

        m.setScale(scaleX, scaleY, centerX, centerY);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(m);
        canvas.drawBitmap(bmp, centerX, centerY, new Paint(Paint.FILTER_BITMAP_FLAG));

        return resizedBitmap;
    }

    /**
     * Copies src to dst in 1024-byte chunks, creating or truncating dst. Any error is printed and
     * swallowed, so dst may be left partial without the caller being told.
     */
    public static void copyFile(File src, File dst) {
        try {
            InputStream is = new FileInputStream(src);

            FileOutputStream fos = new FileOutputStream(dst);

            byte[] buffer = new byte[1024];

            int length = 0;
            while ((length = is.read(buffer)) != -1)
                fos.write(buffer, 0, length);

            is.close();

            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same loop on caller-supplied streams and closes both of them on success, so neither
     * can be reused afterwards.
     */
    public static void copyFile(InputStream src, OutputStream dst) {

        try {

            byte[] buffer = new byte[1024];

            int length = 0;
            while ((length = src.read(buffer)) != -1)
                dst.write(buffer, 0, length);

            src.close();

            dst.flush();
            dst.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Rect getBoardDimension(Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int boardWidth = metrics.widthPixels;

        // the board is square: its height equals the screen width
        return new Rect(0, 0, boardWidth, metrics.widthPixels);
    }

    /**
     * Renders the view group at its current layout into a new bitmap and returns null if creation
     * fails, for example at size zero. OutOfMemoryError is an Error and is not caught here.
     */
    public static Bitmap getBitmap(ViewGroup image, int width, int height) {

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(bitmap));
        } catch (Exception e) {
            Logger.print(e);
        }
        return bitmap;
    }

    /**
     * extension is compared case-sensitively with ".png" and only selects the format. fileName is
     * used exactly as given. The image is stretched to the square board size. If the file cannot
     * be opened, nothing is written.
     */
    public static void saveBackgroundImage(Context context, Bitmap bmp, String fileName, String extension) {

        boolean isPng = extension.equals(".png");

        File destFile = new File(Constant.getImageBackgroundDir(context), fileName);

        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(destFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Rect rect = getBoardDimension(context);

        bmp = resizeBitmap(bmp, rect.width(), rect.height());
        bmp.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

        try {
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // resizeBitmap returned a new bitmap, so this frees only the stretched copy, never the
        // caller's bitmap.
        bmp.recycle();

    }
}
