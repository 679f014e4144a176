/*
 * Shows an image search fragment and hands the picked background back to whoever started this
 * screen. ButterKnife binds the two buttons in onCreate before init() attaches listeners and looks
 * up the fragment. The Done button saves the fragment's image as a .jpg and returns it with
 * RESULT_OK, or restarts the fragment when editing is not active. onDestroy releases the bindings.
 */
package com.soltador.brandee.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltador.brandee.R;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.model.vo.BgImageVO;
import com.soltador.brandee.utils.LogoUtils;
import com.soltador.brandee.view.fragments.ImageSearchFragment;

public class BackgroundActivity extends AppBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_btn)
    Button mBtnBack;
    @BindView(R.id.done_btn)
    Button mBtnDone;

    /**
     * Kept so that onDestroy can clear the bound button fields.
     */
    Unbinder mBind;

    private ImageSearchFragment mImageSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        // Binding must come before init(), which sets listeners on mBtnDone and mBtnBack and would
        // find them null otherwise.
        mBind = ButterKnife.bind(this);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        overridePendingTransition(
                R.anim.activity_open_translate, R.anim.activity_close_scale);
        init();
        process();
        AppManager.setActiveContext(this);
    }

    private void init(){
        mBtnDone.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // onClick calls this fragment without a null check, so the layout must declare it under
        // image_search_fragment.
        mImageSearchFragment= (ImageSearchFragment) getSupportFragmentManager().findFragmentById(R.id.image_search_fragment);
    }

    private void process(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                // The result is set before onBackPressed closes the screen, so the caller receives
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.done_btn:
                // Done works in two stages: while editing is inactive it only calls the fragment's
                // init(), and the screen finishes only once editing is active.
                if(mImageSearchFragment.isImageEditIsActive()){
                    BgImageVO bgImageVO=mImageSearchFragment.getImageData();
                    if(bgImageVO!=null) {
                        // The bitmap is written to storage before the result is returned.
                        LogoUtils.saveBackgroundImage(this, bgImageVO.getBitmap(), bgImageVO.getFileName(), ".jpg");
                        // The launching intent is reused as the result data, so any extras the
                        // caller sent come back along with the image.
                        Intent data = getIntent();
                        data.putExtra("com.soltador.brandee.model.vo", bgImageVO);
                        setResult(Activity.RESULT_OK, data);
                    }else{
                        setResult(Activity.RESULT_CANCELED);
                    }
                    finish();
                }else{
                    mImageSearchFragment.init();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound button fields; a second unbind would throw IllegalStateException.
        mBind.unbind();
    }
}
