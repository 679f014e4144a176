/*
 * Enumerates three filter choices, each pairing a display name with a flag telling whether it runs
 * on the GPU; BLUR alone is flagged false.
 */
package com.soltador.gpuimage;

public enum FilterType {

    BRIGHTNESS("Brightness", true),BLUR("Blur", false),BLUR_BRIGHTNESS("Blur_Brightness",true);

    private int id;
    private String name;
    private boolean isGPU;

    private FilterType(String name,boolean isGPU) {
        this.id = id;
        this.name = name;
        this.isGPU = isGPU;
    }

    public int getId() {
        return id;
    }
    public String getName(){
    return name;
    }

    public boolean isGPU(){
        return isGPU;
    }
}
