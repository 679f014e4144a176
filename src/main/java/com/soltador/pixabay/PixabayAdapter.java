/*
 * Shows image search results as square grid cells with Glide previews, and on a download tap
 * fetches the larger image as a bitmap while a circular bar shows its progress. getView binds each
 * cell through a Holder cached in the view's tag. The click handler first calls
 * circularProgressBar, which registers an OkHttp client with a counting interceptor in Glide, then
 * starts the bitmap load that this client serves. The finished bitmap is handed to the listener
 * set through setOnItemDownloadListener. mProgress is shared by every progress listener the
 * adapter creates.
 */
package com.soltador.pixabay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.soltador.brandee.R;
import com.soltador.brandee.view.generic.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class PixabayAdapter extends ArrayAdapter<RequestImage> {

  LayoutInflater mInflater;
  int mItemSize;
  Context mContext;
  private int mResourceId;
  private List<RequestImage> mImages;
  private OnImageClickListener onItemClickListener;
  private int index;
  int mProgress = 0;
  OkHttpClient mOkHttpClient;

  public PixabayAdapter(Context context, int resource, List<RequestImage> objects) {
    super(context, resource, objects);
    mContext = context;
    mImages = objects;
    mResourceId = resource;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    int margin =
        context.getResources().getDimensionPixelSize(R.dimen.pixa_bay_text_control_margin_left_right);
    int gap = context.getResources().getDimensionPixelSize(R.dimen.pixa_pay_grid_gap);
    // Both side margins are subtracted, hence margin * 2; the result becomes both the width and
    // the height of every inflated cell in getView.
    mItemSize = Constant.getItemSize(context, margin * 2, gap);
  }

  public void setOnItemDownloadListener(OnImageClickListener listener) {
    this.onItemClickListener = listener;
  }

  @Override
  public int getCount() {
    return mImages.size();
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  public void addItem(RequestImage item) {
    // mImages is the same list handed to the superclass, so adding here changes the adapter's
    // data, and notifyDataSetChanged redraws the grid.
    mImages.add(item);
    notifyDataSetChanged();
  }

  public void addItems(List<RequestImage> items) {
    mImages.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final Holder clickedHolder;
    index = position;
    // Only a freshly inflated view gets its size forced square and its holder built; a recycled
    // view already carries both.
    if (convertView == null) {
      clickedHolder = new Holder();
      convertView = mInflater.inflate(mResourceId, parent, false);
      ViewGroup.LayoutParams params = convertView.getLayoutParams();

      params.width = mItemSize;
      params.height = mItemSize;

      clickedHolder.previewImage = (ImageView) convertView.findViewById(R.id.image_preview);
      clickedHolder.downloadBtn = (ImageButton) convertView.findViewById(R.id.download_image);
      clickedHolder.mCircularProgressBar = (ProgressBar) convertView.findViewById(R.id.circular_progress);
      convertView.setTag(clickedHolder);
    } else {
      clickedHolder = (Holder) convertView.getTag();
    }
    final RequestImage image = mImages.get(position);
    Glide.with(mContext).load(image.getPreviewURL()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into
        (clickedHolder.previewImage);

    // The position is stored on the button so the click reads the position of the latest bind
    // rather than that of an earlier row.
    clickedHolder.downloadBtn.setTag(position);
    clickedHolder.downloadBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        final int position = (int) view.getTag();
        // Reset the bar to 0 before downloading so a recycled cell does not show a previous
        // image's progress.
        clickedHolder.mCircularProgressBar.setVisibility(View.VISIBLE);
        clickedHolder.mCircularProgressBar.setProgress(0);
        // This must run before the Glide load below; otherwise the request would not pass through
        // the counting interceptor and the bar would not move.
        circularProgressBar(clickedHolder, image.getWebformatURL());
        Glide.with(mContext).load(image.getWebformatURL()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into
            (new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The bitmap is here, whether read from the network or from a cache.
                clickedHolder.mCircularProgressBar.setVisibility(View.GONE);
                onItemClickListener.onItemClick(view, position, resource);
              }
            });
      }
    });

    return convertView;
  }

  /**
   * Each call builds a new client and registers it for all Glide URL loads; only the load of url
   * reports progress to this holder.
   */
  public void circularProgressBar(final Holder holder, final String url) {
    mOkHttpClient = new OkHttpClient();
    final ProgressListener progressListener = new ProgressListener() {
      @Override
      public void update(long bytesRead, long contentLength, boolean done) {
        // Integer percentage: for example, 25000 of 100000 bytes gives 2500000 / 100000 = 25.
        mProgress = (int) ((100 * bytesRead) / contentLength);
        holder.mCircularProgressBar.setProgress(mProgress);

        // On the final read the bar returns to 0; onResourceReady then hides it.
        if (done) {
          mProgress = 0;
          holder.mCircularProgressBar.setProgress(mProgress);
        }
      }
    };

    // As a network interceptor it wraps the body Glide reads for url, so every byte Glide pulls
    // for it is counted.
    mOkHttpClient.networkInterceptors().add(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // Only the response for this holder's URL is wrapped; every other request passes through
        // unchanged.
        if (!chain.request().httpUrl().equals(HttpUrl.parse(url))) {
          return originalResponse;
        }
        return originalResponse.newBuilder()
            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
            .build();
      }
    });
    // Registering replaces Glide's loader for GlideUrl app-wide, so the most recently built client
    // serves all later loads.
    Glide.get(mContext).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(mOkHttpClient));
  }

  private static class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
      this.responseBody = responseBody;
      this.progressListener = progressListener;
    }

    @Override public MediaType contentType() {
      return responseBody.contentType();
    }

    @Override public long contentLength() throws IOException {
      return responseBody.contentLength();
    }

    @Override public BufferedSource source() throws IOException {
      // Wrap once and reuse, so repeated source() calls share one buffer and one running byte
      // count.
      if (bufferedSource == null) {
        bufferedSource = Okio.buffer(source(responseBody.source()));
      }
      return bufferedSource;
    }

    private Source source(Source source) {
      return new ForwardingSource(source) {
        // Running total for this one response body, passed to the listener on every read.
        long totalBytesRead = 0L;

        @Override public long read(Buffer sink, long byteCount) throws IOException {
          long bytesRead = super.read(sink, byteCount);
          // read() returns the number of bytes read, or -1 if this source is exhausted.
          totalBytesRead += bytesRead != -1 ? bytesRead : 0;
          // Done is signalled by the -1 end-of-stream result; the total then stays at its final
          // value.
          progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
          return bytesRead;
        }
      };
    }
  }

  interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
  }

  /**
   * Views of one grid cell, looked up once and kept in the cell's tag so getView avoids repeated
   * findViewById calls.
   */
  private class Holder {
    ImageView previewImage;
    ImageButton downloadBtn;
    ProgressBar mCircularProgressBar;
  }

  public interface OnImageClickListener {
    void onItemClick(View view, int position, Bitmap bmp);
  }
}
