package com.soltador.brandee.model.vo;

/**
 * One row of the language picker: the language's name, its locale code and whether it is ticked.
 */
public class LanguageModel {
    private String name;
    private String localeType;
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocaleType() {
        return localeType;
    }

    public void setLocaleType(String localeType) {
        this.localeType = localeType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
