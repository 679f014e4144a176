/*
 * Records one editing step on a layer: which Action, the layer name, and the value before and
 * after. It converts to and from a compact JSONObject so that a step can be stored and restored.
 */
package com.soltador.brandee.model.vo;

import com.soltador.brandee.model.enums.Action;
import com.soltador.common.util.Logger;

import org.json.JSONObject;

public class ActionVO {
    public Action action;
    public String name;
    public Object oldValue;
    public Object newValue;
    /**
     * Starts with an empty name and no values; callers fill them in through the setters.
     */
    public ActionVO(Action action){
        this.action = action;
        this.name = "";
        this.oldValue = null;
        this.newValue = null;
    }
    /**
     * Missing keys give "" for a and id and null for nv and ov; an empty or unknown "a" leaves
     * action null.
     */
    public ActionVO(JSONObject jsonObject){
        this.action = Action.fromString(jsonObject.optString("a"));
        this.newValue = jsonObject.opt("nv");
        this.oldValue = jsonObject.opt("ov");
        this.name = jsonObject.optString("id");
    }

    public Object getOldValue() {
        return oldValue;
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keys are a = action, nv = new value, ov = old value and id = name. Putting a null value,
     * such as the action of an unknown "a", leaves that key out.
     */
    public JSONObject getJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("a", action != null ? action.getName() : null);
            jsonObject.put("nv", newValue);
            jsonObject.put("ov", oldValue);
            jsonObject.put("id", name);
        }catch (Exception ex){
            Logger.print(ex);
        }
        return jsonObject;
    }
    @Override
    public String toString() {
        String s;
        try {
            s = getJSONObject().toString();
        }catch (Exception ex){
            s =  super.toString();
        }
        return s;
    }
}
