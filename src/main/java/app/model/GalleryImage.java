/*
 * Plain holder; both fields are public and may be null.
 */
package app.model;

/**
 * One gallery entry: its title and the drawable that shows it.
 */
public class GalleryImage {
    public String title;
    public Integer imageResId;
}
