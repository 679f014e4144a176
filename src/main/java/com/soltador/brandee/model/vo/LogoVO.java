/*
 * Holds one logo entry as a mutable bean with accessors that only read or write their field. It
 * carries an int id, an image given both as a string and as a long id, a position, a name and an
 * optional decoded Bitmap.
 */
package com.soltador.brandee.model.vo;

import android.graphics.Bitmap;

public class LogoVO {

    private int id;

    private String imageResource;

    private long imageResourceId;

    private int position;

    private String logoName;

    /**
     * Kept apart from the two image references; setting either of them leaves this Bitmap as it
     * was.
     */
    private Bitmap resourceImage;


    public String getImageResource() {
        return imageResource;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public long getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(long imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public Bitmap getResourceImage() {
        return resourceImage;
    }

    public void setResourceImage(Bitmap resourceImage) {
        this.resourceImage = resourceImage;
    }
}
