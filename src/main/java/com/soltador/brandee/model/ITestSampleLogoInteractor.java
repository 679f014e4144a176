/*
 * Contract for loading one logo description from app assets and passing the parsed LogoPropertyVO
 * to a listener callback.
 */
package com.soltador.brandee.model;

import android.content.Context;

import com.soltador.brandee.model.vo.LogoPropertyVO;

public interface ITestSampleLogoInteractor {
    public interface onGetLogoFromAssetsListener {
        void onGetLogoFromAssetsFinished(LogoPropertyVO logoJson);
    }

    public void getLogoDataFromAssets(onGetLogoFromAssetsListener listener, Context context);
}
