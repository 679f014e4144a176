package com.soltador.brandee.view.generic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.model.enums.LayerType;
import com.soltador.brandee.model.enums.TextCase;
import com.soltador.brandee.model.master.MasterCategory;
import com.soltador.brandee.model.master.Package;
import com.soltador.brandee.model.vo.LogoPreviewVO;
import com.soltador.brandee.model.vo.LogoPropertyVO;
import com.soltador.brandee.model.vo.ShapeVO;
import com.soltador.brandee.model.vo.TextPropertyVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;
import com.soltador.brandee.utils.CommonUtils;
import com.soltador.common.util.CommonUtil;
import com.soltador.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide paths, settings and helpers. The paths live under the app's files folder and are set
 * by getPerferencesInstance, which the application calls at start.
 */
public class Constant {

    /**
     * The content server: master.json and the category packages. BASE_URL_ALTERNATE is tried
     * once when BASE_URL times out.
     */
    public static final String BASE_URL = "https://www.content-host.example/app/Brandee/";
    public static final String BASE_URL_ALTERNATE = "https://www.content-mirror.example/app/Brandee/";

    public static String APP_BASE_PATH;
    public static String MASTER_CATEGORY_JSON_PATH;
    /**
     * Comes with the generic category's packages, which are always downloaded first.
     */
    public static String MASTER_LOGO_TYPE_STATE_PATH;
    public static String FONT_DIRECTORY;
    public static String TEMP_LOGO_PREVIEW_DIRECTORY;

    /**
     * Starting entries of the editor's recent colours: black, white, then a few more.
     */
    public static final int[] COLORS_DEFAULT = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    public static final String COLOR_SEPERATOR = ",";

    public static Toast popUpToast;

    private static final int PREVIEW_SIZE = 350;
    private static final int SHARE_SIZE = 1000;
    private static Typeface robotoBlack;
    private static Typeface robotoRegular;

    public enum PackageStatus {
        NO_ACTION(0), UNZIPED(1);

        private final int status;

        PackageStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public enum NetworkType {
        NOT_CONNECTED(0), WIFI_ENABLED(1), DATA_ENABLED(2);

        private final int nwType;

        NetworkType(int nwType) {
            this.nwType = nwType;
        }

        public int getNwType() {
            return nwType;
        }
    }

    public static PreferencesManager getPerferencesInstance(Context context) {
        APP_BASE_PATH = new File(context.getApplicationContext().getFilesDir(), "brandee").getAbsolutePath();
        MASTER_CATEGORY_JSON_PATH = APP_BASE_PATH + File.separator + "master.json";
        MASTER_LOGO_TYPE_STATE_PATH = getCategoryDirectory() + File.separator + "generic" + File.separator + "LogoPaidState.json";
        FONT_DIRECTORY = APP_BASE_PATH + File.separator + "fonts";
        TEMP_LOGO_PREVIEW_DIRECTORY = APP_BASE_PATH + File.separator + "preview";
        return PreferencesManager.getInstance(context);
    }

    public static Typeface getRobotoBlack(Context context) {
        if (robotoBlack == null)
            robotoBlack = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf");
        return robotoBlack;
    }

    public static Typeface getRobotoRegular(Context context) {
        if (robotoRegular == null)
            robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        return robotoRegular;
    }

    public static void createAppDirectory() {
        new File(getCategoryDirectory()).mkdirs();
    }

    /**
     * Empties the folder that shared images are written to.
     */
    public static void clearShareTemp() {
        File[] files = getTempFileLocation().listFiles();
        if (files != null)
            for (File file : files)
                file.delete();
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String readJsonFromPath(String path) {
        try {
            InputStream inputStream = new FileInputStream(path);
            byte[] buffer = new byte[inputStream.available()];
            int length = inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, 0, Math.max(length, 0), "UTF-8");
        } catch (Exception e) {
            Logger.print(e);
            return "";
        }
    }

    public static void writeJsonToPath(String path, String json) {
        try {
            FileWriter writer = new FileWriter(path);
            writer.write(json);
            writer.close();
        } catch (Exception e) {
            Logger.print(e);
        }
    }

    /**
     * Each category's packages are unzipped into a folder of this one named after the category.
     */
    public static String getCategoryDirectory() {
        return APP_BASE_PATH + File.separator + "category";
    }

    public static String createPackageDirectory(String categoryName) {
        File directory = new File(getCategoryDirectory(), categoryName);
        directory.mkdirs();
        return directory.getAbsolutePath();
    }

    /**
     * The category's folder on the content server, relative to BASE_URL.
     */
    public static String getSelectedCategoryUrl(String path) {
        return "packages/" + path + "/";
    }

    /**
     * The packages of the generic category, the first of master.json.
     */
    public static ArrayList<Package> getGenericPackageList() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        MasterCategory masterCategory = gson.fromJson(readJsonFromPath(MASTER_CATEGORY_JSON_PATH), MasterCategory.class);
        return masterCategory.getCategory().get(0).getPackage();
    }

    public static String bytes2String(long sizeInBytes) {
        if (sizeInBytes < 1024)
            return sizeInBytes + " B";
        int exp = (int) (Math.log(sizeInBytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", sizeInBytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    public static String CapsFirst(String text) {
        if (TextUtils.isEmpty(text))
            return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnakcBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A short toast next to the anchor: above it when isAbove, below it otherwise. Kept in
     * popUpToast so that screens can cancel it.
     */
    public static void showPopupToast(Context context, String message, View anchor, boolean isAbove) {
        if (popUpToast != null)
            popUpToast.cancel();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int y = isAbove ? location[1] - anchor.getHeight() : location[1] + anchor.getHeight();
        popUpToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        popUpToast.setGravity(Gravity.TOP | Gravity.START, location[0], Math.max(y, 0));
        popUpToast.show();
    }

    /**
     * True when the app may write to shared storage. Otherwise asks for it (request code 100,
     * answered in the activity's onRequestPermissionsResult) and returns false.
     */
    public static boolean isReadWritePermissionEnabled(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        if (context instanceof Activity)
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        return false;
    }

    /**
     * Draws the logo of logoPreviewVO's JSON with the user's brand name and tagline in place of
     * the template's texts, as the editor places them, and writes it as a PNG: a small preview
     * into TEMP_LOGO_PREVIEW_DIRECTORY, or a full-size image into the share folder. Returns the
     * PNG's path, or null when the logo cannot be drawn.
     */
    public static String createPreviewLogo(Context context, LogoPreviewVO logoPreviewVO, UserCustomDataVO userData, String categoryName, boolean isPreview) {
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            LogoPropertyVO logoPropertyVO = gson.fromJson(readJsonFromPath(logoPreviewVO.getJsonPath()), LogoPropertyVO.class);
            int size = isPreview ? PREVIEW_SIZE : SHARE_SIZE;
            float ratio = Math.min((float) size / logoPropertyVO.getWidth(), (float) size / logoPropertyVO.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (!TextUtils.isEmpty(logoPropertyVO.getBgColor()))
                canvas.drawColor(Integer.valueOf(logoPropertyVO.getBgColor()));

            for (TextPropertyVO vo : logoPropertyVO.getData()) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                paint.setAlpha(vo.getOpacity());
                canvas.save();
                if (vo.getType().equalsIgnoreCase(LayerType.TEXT.name())) {
                    float cX = (vo.getX() + vo.getX1()) * ratio / 2;
                    float cY = (vo.getY() + vo.getY1()) * ratio / 2;
                    paint.setColor(Color.parseColor(vo.getTextColor()));
                    paint.setAlpha(vo.getOpacity());
                    paint.setTextSize((float) (vo.getZoom() * ratio));
                    paint.setTextAlign(Paint.Align.CENTER);
                    File fontFile = new File(FONT_DIRECTORY, vo.getFont());
                    if (fontFile.exists())
                        paint.setTypeface(Typeface.createFromFile(fontFile));
                    String text = getPreviewText(vo.getText().trim(), userData, categoryName);
                    if (TextCase.valueOf(vo.getTextCapitalization()) != TextCase.NORMAL)
                        text = text.toUpperCase();
                    canvas.rotate((float) (360.0 - vo.getRotationAngle()), cX, cY);
                    canvas.drawText(text, cX, cY - (paint.descent() + paint.ascent()) / 2, paint);
                } else {
                    TextPropertyVO.ShapeBean shapeBean = vo.getShape();
                    ShapeVO shapeVO = new ShapeVO();
                    shapeVO.isColor = shapeBean.isIsColor();
                    if (shapeVO.isColor)
                        shapeVO.color = Color.parseColor(shapeBean.getColor());
                    shapeVO.name = shapeBean.getName();
                    shapeVO.setCategory(shapeBean.getCategory());
                    shapeVO.packageName = shapeBean.getPackageName();
                    Bitmap shape = shapeVO.getBitmap(context);
                    // A shape's zoom is the width it is drawn at; its height keeps the image's proportions.
                    int width = (int) Math.max(1, vo.getZoom() * ratio);
                    int height = Math.max(1, width * shape.getHeight() / shape.getWidth());
                    shape = getHueBitmap(shape, width, height, vo.getHue());
                    float x = vo.getX() * ratio;
                    float y = vo.getY() * ratio;
                    canvas.rotate((float) (360.0 - vo.getRotationAngle()), x + width / 2f, y + height / 2f);
                    canvas.drawBitmap(shape, x, y, paint);
                }
                canvas.restore();
            }

            File directory = isPreview ? new File(TEMP_LOGO_PREVIEW_DIRECTORY) : getTempFileLocation();
            directory.mkdirs();
            File file = new File(directory, new File(logoPreviewVO.getJsonPath()).getName().replace(".json", ".png"));
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.print(e);
            return null;
        }
    }

    /**
     * The editor's rules for a template's texts: the long one (or one naming the category)
     * takes the brand name, the tagline placeholder the tagline, a short one the brand name's
     * initial. Without user values the category stands in for "Company Logo" and for the
     * initial.
     */
    private static String getPreviewText(String text, UserCustomDataVO userData, String categoryName) {
        String brandName = userData != null ? userData.getBrandName() : "";
        String tagLine = userData != null ? userData.getTagLine() : "";
        String category = CapsFirst(categoryName.split("[_ ]")[0]);
        if (text.equalsIgnoreCase("your tagline here")) {
            if (!tagLine.isEmpty())
                return tagLine;
            return brandName.isEmpty() ? text : "";
        }
        if (text.length() > 2 || text.toLowerCase().contains(categoryName.toLowerCase())) {
            if (!brandName.isEmpty())
                return brandName;
            return text.equalsIgnoreCase("Company Logo") ? category : text;
        }
        return String.valueOf((brandName.isEmpty() ? category : brandName).charAt(0));
    }

    public static Bitmap getBitmapFromFilePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A copy of bitmap with the watermark drawn across its middle.
     */
    public static Bitmap addWaterMark(Context context, Bitmap bitmap) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap waterMark = CommonUtils.decodeBase64(AppManager.stringTwo);
        int height = waterMark.getHeight() * result.getWidth() / waterMark.getWidth();
        int top = (result.getHeight() - height) / 2;
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(waterMark, null, new Rect(0, top, result.getWidth(), top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Decodes the image at a size near width x height, for thumbnails.
     */
    public static Bitmap reduceResolution(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height)
            sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * bitmap drawn at width x height with its hues turned by hue degrees (-180 to 180).
     */
    public static Bitmap getHueBitmap(Bitmap bitmap, int width, int height, int hue) {
        float angle = (float) Math.toRadians(hue);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        float[] matrix = {
                lumR + cos * (1 - lumR) - sin * lumR, lumG - cos * lumG - sin * lumG, lumB - cos * lumB + sin * (1 - lumB), 0, 0,
                lumR - cos * lumR + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB - cos * lumB - sin * 0.283f, 0, 0,
                lumR - cos * lumR - sin * (1 - lumR), lumG - cos * lumG + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0};
        Bitmap hueBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(hueBitmap).drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
        return hueBitmap;
    }

    /**
     * The folder of the pictures the user keeps: saved and shared logos' gallery copies.
     */
    public static File getRootDirectory() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Brandee");
        directory.mkdirs();
        return directory;
    }

    public static File getSavedFileLocation() {
        File directory = new File(APP_BASE_PATH, "saved");
        directory.mkdirs();
        return directory;
    }

    /**
     * Inside the FileProvider's paths, so its files can be shared.
     */
    public static File getTempFileLocation() {
        File directory = new File(APP_BASE_PATH, "share");
        directory.mkdirs();
        return directory;
    }

    public static File getImageBackgroundDir(Context context) {
        File directory = new File(APP_BASE_PATH, "background");
        directory.mkdirs();
        return directory;
    }

    public static void refreshGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static String getShareText() {
        return AppManager.baseContext.getString(R.string.share_text);
    }

    public static int getSpan() {
        return 2;
    }

    /**
     * The side of a square cell when getSpan() cells, each with gap on both sides, share the
     * screen width less padding.
     */
    public static int getItemSize(Context context, int padding, int gap) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (width - padding - 2 * gap * getSpan()) / getSpan();
    }

    public static void hideKeyPad(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyPad(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Downloads BASE_URL + fileName into dir, next to any file of that name, as
     * fileName + ".download". Returns its path, or null when the download fails.
     */
    public static String downloadFile(String dir, String fileName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(CommonUtil.serverUrl(BASE_URL + fileName)).openConnection();
            connection.setConnectTimeout(30 * 1000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            File file = new File(dir, fileName + ".download");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.print(e);
            return null;
        }
    }
}
