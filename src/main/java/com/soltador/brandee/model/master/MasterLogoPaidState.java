/*
 * Gson mapping of a versioned list of LogoPaidState entries, read from the keys "Version" and
 * "LogoPaidState". Both fields stay null when their key is missing, so callers check before using
 * the version or iterating the list.
 */
package com.soltador.brandee.model.master;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MasterLogoPaidState {

    @SerializedName("Version")
    @Expose
    private Integer version;
    @SerializedName("LogoPaidState")
    @Expose
    private List<LogoPaidState> logoPaidState = null;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public List<LogoPaidState> getLogoPaidState() {
        return logoPaidState;
    }

    public void setLogoPaidState(List<LogoPaidState> logoPaidState) {
        this.logoPaidState = logoPaidState;
    }

}
