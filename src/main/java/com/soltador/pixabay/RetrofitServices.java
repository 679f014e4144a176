package com.soltador.pixabay;

import android.os.Handler;
import android.os.Looper;

import com.soltador.common.util.CommonUtil;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Pixabay services with Retrofit and Gson. Callbacks run on the main thread, as
 * Retrofit does by itself on Android (it does not on other Java VMs).
 */
public class RetrofitServices {

    private final Retrofit mRetrofit;

    public RetrofitServices() {
        final Handler handler = new Handler(Looper.getMainLooper());
        mRetrofit = new Retrofit.Builder()
                .baseUrl(CommonUtil.serverUrl(PixabayConstants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }

    public <T> T getService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
