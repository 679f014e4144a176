/*
 * Gson mapping of one logo's purchase state, read from the keys "IsPaid" and "LogoId". isPaid is a
 * boxed Boolean, so it stays null when its key is absent.
 */
package com.soltador.brandee.model.master;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoPaidState {

    @SerializedName("IsPaid")
    @Expose
    private Boolean isPaid;
    @SerializedName("LogoId")
    @Expose
    private String logoId;

    public Boolean getPaid() {
        return isPaid;
    }

    public void setPaid(Boolean paid) {
        isPaid = paid;
    }

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

}
