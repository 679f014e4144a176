/*
 * Looks up each view that LogoActivity marks with @BindView under a root view, assigns it to the
 * matching field, and clears those fields again on unbind.
 */
package com.soltador.brandee.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;

public class LogoActivity_ViewBinding implements Unbinder {
    private LogoActivity target;

    @UiThread
    public LogoActivity_ViewBinding(LogoActivity target) {
        // Uses the window's decor view as the root, so any view in the activity layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogoActivity_ViewBinding(LogoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // another type.
        target.logRecyclerView = Utils.findRequiredViewAsType(source, R.id.log_recyclerview, "field 'logRecyclerView'", RecyclerView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'btnBack'", Button.class);
        target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
        target.layoutIntenetConnection = Utils.findRequiredViewAsType(source, R.id.layout_internetconnection, "field 'layoutIntenetConnection'", RelativeLayout.class);
        target.mainCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinatorylayout, "field 'mainCoordinatorLayout'", CoordinatorLayout.class);
        target.selectedCategoryIcon = Utils.findRequiredViewAsType(source, R.id.selected_category_icon, "field 'selectedCategoryIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogoActivity target = this.target;
        // target is nulled on the first call, so unbind works only once and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logRecyclerView = null;
        target.btnBack = null;
        target.btnRetry = null;
        target.layoutIntenetConnection = null;
        target.mainCoordinatorLayout = null;
        target.selectedCategoryIcon = null;
    }
}
