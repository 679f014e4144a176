/*
 * Searches Pixabay for the text typed in a search field, lists the results in a grid with a
 * show-more footer for further pages, and opens ImageEditFragment in an overlay container when a
 * result is tapped. init starts a new search by filling the shared request map and creating a
 * fresh adapter. loadNextPage reuses that map, changes only the page and appends to the same
 * adapter, so it needs an earlier non-empty search to have set up mAdapter and the footer button.
 * As the editor's listener, this fragment removes the editor on change-image clicks, and
 * getImageData hands out the editor's result while it is open.
 */
package com.soltador.brandee.view.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltador.brandee.R;
import com.soltador.brandee.model.vo.BgImageVO;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;
import com.soltador.pixabay.PixabayAdapter;
import com.soltador.pixabay.PixabayConstants;
import com.soltador.pixabay.PixabayService;
import com.soltador.pixabay.RequestImage;
import com.soltador.pixabay.ResponseImage;
import com.soltador.pixabay.RetrofitServices;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageSearchFragment extends Fragment implements ImageEditFragment.ImageEditListener {

    /**
     * Milliseconds after which progressBar hides the bar again.
     */
    private static final int SPLASH_TIME = 1200;
    @BindView(R.id.pixabay_text_search)
    EditText mEditText;

    @BindView(R.id.grid_view_image_search_result)
    GridViewWithHeaderAndFooter mGridView;

    @BindView(R.id.no_results)
    TextView mNoResults;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;

    List<RequestImage> mImagesList;
    ResponseImage mResponseImage;
    RetrofitServices mRetrofit;
    /**
     * Only the most recent request is kept, and it is the one cancelled in onDestroy.
     */
    Call<ResponseImage> mCall;
    PixabayAdapter mAdapter;
    /**
     * Show-more button in the grid footer. It is null until the first search with results adds the
     * footer.
     */
    TextView mNext;
    /**
     * Number of pages loaded for the current query. A non-empty search sets it to 1, and each
     * appended page adds one.
     */
    int currentPage = 0;
    /**
     * Query parameters shared by init and loadNextPage; loadNextPage overwrites only the page
     * entry.
     */
    HashMap<String, String> mMap = new HashMap<>();

    int mProgress = 0;

    /**
     * Created with the fragment, so its posts run on the looper of the thread that created it.
     */
    Handler handler = new Handler();
    String query;
    ImageEditFragment mFragmentImageEditing;
    Unbinder mUnbinder;
    Bitmap mBitmap;
    RequestImage mRequestImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_search_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // A key stored under PBKeyAndroid replaces the static default for every later request,
        // while an empty or missing value keeps the existing one.
        String key = PreferencesManager.getInstance().getValue("PBKeyAndroid", "");
        if (!TextUtils.isEmpty(key)) {
            PixabayConstants.KEY_VALUE = key;
        }

        mGridView.setNumColumns(Constant.getSpan());
        Constant.showKeyPad(getActivity(), mEditText);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // Only the GO action starts a search. Other actions return false and are left to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    init();
                    handled = true;
                }
                return handled;
            }
        });

        mRetrofit = new RetrofitServices();

        // The editor overlay stays hidden until a result is tapped.
        mFragmentContainer.setVisibility(View.GONE);

        return view;
    }

    /**
     * Requests the page after currentPage using the parameters of the last search, for example
     * page 2 when one page is loaded. currentPage moves only in onResponse, so a failed request
     * leaves it unchanged and the next tap asks for the same page again.
     */
    public void loadNextPage() {
        mMap.put(PixabayConstants.PAGES, "" + (currentPage + 1));
        // Shows the progress bar for a fixed time, whenever this request completes.
        progressBar();
        mCall = mRetrofit.getService(PixabayService.class).getImages(mMap);
        mCall.enqueue(new Callback<ResponseImage>() {
            @Override
            public void onResponse(Call<ResponseImage> call, Response<ResponseImage> response) {
                try {

                    // A response without a body throws here. The exception is caught, the grid is
                    // left unchanged and the user is told.
                    mResponseImage = response.body();
                    mImagesList = mResponseImage.getImages();
                    // Appends to the adapter made by init, keeping earlier pages in the grid.
                    mAdapter.addItems(mImagesList);
                    mAdapter.notifyDataSetChanged();
                    currentPage++;
                    // total is the hit count reported by the server and count is the number of
                    // items now in the grid. The button hides once they meet.
                    checkShowMore(mResponseImage.getTotal(), mAdapter.getCount());

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.try_after_sometime, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseImage> call, Throwable t) {
                // A call cancelled in onDestroy has no screen left to report to.
                if (call.isCanceled())
                    return;
                String message = t.getMessage();
                // An unresolved pixabay.com host is reported as a lost connection; any other
                // failure shows its raw message.
                if (!TextUtils.isEmpty(message) && message.contains("Unable to resolve host \"pixabay.com\"")) {
                    Toast.makeText(getActivity(), R.string.no_internet_connection_retry, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts a fresh search from the field text and resets the page parameter to PAGES_VALUE. An
     * empty field only hides the keypad.
     */
    public void init() {
        Constant.hideKeyPad(getActivity(), mEditText);
        query = mEditText.getText().toString();
        if (!TextUtils.isEmpty(query)) {
            mProgressBar.setVisibility(View.VISIBLE);
            // All five parameters are written each time, so a new search replaces the previous
            // query in the shared map.
            mMap.put(PixabayConstants.KEY, PixabayConstants.KEY_VALUE);
            mMap.put(PixabayConstants.QUERY, query);
            mMap.put(PixabayConstants.IMAGE_TYPE, PixabayConstants.IMAGE_TYPE_VALUE);
            mMap.put(PixabayConstants.PAGES, PixabayConstants.PAGES_VALUE);
            mMap.put(PixabayConstants.PER_PAGE, PixabayConstants.PER_PAGE_VALUE);

            mCall = mRetrofit.getService(PixabayService.class).getImages(mMap);
            mCall.enqueue(new Callback<ResponseImage>() {
                @Override
                public void onResponse(Call<ResponseImage> call, Response<ResponseImage> response) {
                    try {

                        mResponseImage = response.body();
                        mImagesList = mResponseImage.getImages();
                        mProgressBar.setVisibility(View.GONE);
                        // An empty result hides the grid and shows the no-results text, leaving
                        // currentPage and the adapter as they were.
                        if (mImagesList.size() == 0) {
                            mNoResults.setVisibility(View.VISIBLE);
                            mGridView.setVisibility(View.GONE);
                        } else {

                            mNoResults.setVisibility(View.GONE);
                            // The footer is added only once, and later searches reuse the same
                            // button.
                            if (mNext == null) {
                                setGridViewHeaderAndFooter();
                            }
                            mGridView.setVisibility(View.VISIBLE);
                            // A new adapter replaces the previous results rather than appending to
                            // them. A tapped item opens the editor only when the adapter returns a
                            // request for that position.
                            mAdapter = new PixabayAdapter(getActivity(),
                                    R.layout.item_pixabay_image, mImagesList);
                            mGridView.setAdapter(mAdapter);
                            mAdapter.setOnItemDownloadListener(new PixabayAdapter.OnImageClickListener() {
                                @Override
                                public void onItemClick(View view, int position, Bitmap selectedBitmap) {
                                    RequestImage request = mAdapter.getItem(position);
                                    if (request != null) {
                                        showImageEditingFragment(selectedBitmap, request);
                                    }
                                }
                            });
                            currentPage = 1;
                        }
                        checkShowMore(mResponseImage.getTotal(), mAdapter.getCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An error status, such as a rejected key, comes without a body.
                        mProgressBar.setVisibility(View.GONE);
                        if (response.body() == null)
                            Toast.makeText(getActivity(), R.string.try_after_sometime, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseImage> call, Throwable t) {
                    if (call.isCanceled())
                        return;
                    mProgressBar.setVisibility(View.GONE);
                    String message = t.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("Unable to resolve host \"pixabay.com\"")) {
                        Toast.makeText(getActivity(), R.string.no_internet_connection_retry, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // This runs right after enqueue, before any response, so currentPage still reflects
            // the previous search. It is 1 only after a non-empty search, which also created
            // mNext.
            if (currentPage == 1) {
                mNext.setEnabled(true);
            }
        }
    }

    /**
     * Inflates the show-more footer, wires its button to loadNextPage and adds it below the grid;
     * only a footer is added.
     */
    private void setGridViewHeaderAndFooter() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_more_footer, null);
        mNext = (TextView) view.findViewById(R.id.next);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNextPage();
            }
        });
        mGridView.addFooterView(view);
    }

    /**
     * Shows the bar and hides it on the handler after SPLASH_TIME, 1200 ms. The started thread
     * only sleeps 50 ms and touches no view. The delayed loop sets progress 0, 13, 26 and so on up
     * to 91, eight steps in one go, before hiding the bar.
     */
    public void progressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int max = 100;
                for (int i = 0; i < max; i += 13) {
                    mProgressBar.setProgress(i);
                }
                mProgressBar.setVisibility(View.GONE);
            }
        }, SPLASH_TIME);
    }

    /**
     * setData runs before the transaction commits, so the editor has its bitmap when its view is
     * created. replace swaps out any editor already in the container.
     */
    private void showImageEditingFragment(Bitmap croppedImage, RequestImage request) {
        mBitmap = croppedImage;
        mRequestImage = request;
        mFragmentContainer.setVisibility(View.VISIBLE);

        mFragmentImageEditing = new ImageEditFragment();
        mFragmentImageEditing.setData(croppedImage, request.getId());
        mFragmentImageEditing.setEditImageListener(this);
        getFragmentManager().beginTransaction().replace(mFragmentContainer.getId(), mFragmentImageEditing).commit();
    }

    /**
     * For example, total 500 with count 40 shows the button, while total 30 with count 30 hides
     * it. It needs mNext, which exists once a search has returned results.
     */
    private void checkShowMore(int total, int count) {
        if (total > count) {
            mNext.setVisibility(View.VISIBLE);
        } else {
            mNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing may reach the views after they are unbound below.
        handler.removeCallbacksAndMessages(null);
        if (mCall != null)
            mCall.cancel();
        try {
            // Unbinding nulls the five bound views. A repeated unbind throws, and the exception is
            // caught here.
            mUnbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the editor and clears the reference, so isImageEditIsActive returns false and
     * getImageData returns null. The container is hidden even when no editor was open.
     */
    @Override
    public void onChangeImageClick() {
        if (mFragmentImageEditing != null) {
            getFragmentManager().beginTransaction().remove(mFragmentImageEditing).commit();
            mFragmentImageEditing = null;
        }
        mFragmentContainer.setVisibility(View.GONE);
    }

    public boolean isImageEditIsActive() {
        return mFragmentImageEditing != null;
    }

    /**
     * Returns null when no editor is open; otherwise it returns the editor's rendered crop with
     * its file name.
     */
    public BgImageVO getImageData() {
        return mFragmentImageEditing != null ? mFragmentImageEditing.getImageData() : null;
    }
}
