package com.norlezo.bsmmubd.helperclass;

/**
 * Image name and description, set once in the constructor; there are no setters.
 */
public class ImageAttributes {
    private String imagename, imageDescription;

    //Get the image name
    public String getImagename() {
        return imagename;
    }

    //Get the description of the image
    public String getImageDescription() {
        return imageDescription;
    }

    //constructor
    public ImageAttributes(String imagename, String imageDescription) {
        this.imagename = imagename;
        this.imageDescription = imageDescription;
    }
}
