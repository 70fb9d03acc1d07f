/*
 * Mutable holder for one theme entry. ThemeViewHolder reads its image resource id for the
 * thumbnail and its themeId to decide the tick. Fields with no access modifier can be used
 * directly by classes in this package. The accessor names mix naming styles.
 */
package com.elbenor.keyboard.tech.Modelh;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

@Keep
public class ThemeModels {

    int image_resouce;
    private String app_path;
    private String name;
    long size;
    /**
     * This flag is separate from the tick that ThemeViewHolder draws, which it decides from
     * preferences and themeId instead.
     */
    boolean boolean_selected;
    private int themeId;
    String str_path;
    /**
     * Holds a Bitmap despite the field and accessor names.
     */
    private Bitmap imageView;
    String str_thumb;
    String get_path;
    String sending_recieving_app_name;
    String sending_recieving_app_size;
    Drawable sending_recieving_app_drawable;


    public Bitmap getImageView() {
        return imageView;
    }

    public void setImageView(Bitmap imageView) {
        this.imageView = imageView;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isBoolean_selected() {
        return boolean_selected;
    }

    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }

    /**
     * Compared with the int stored under the selected-theme preference key; equal values make the
     * row show the tick.
     */
    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }


    /**
     * Leaves every field at its default value: 0, false or null.
     */
    public ThemeModels() {
    }


    /**
     * ThemeViewHolder passes this to Picasso's load(int), so it is read as an Android resource id.
     */
    public int getimage_resouce() {
        return image_resouce;
    }

    public void setimage_resouce(int image_resouce) {
        this.image_resouce = image_resouce;
    }
    public String getapp_path() {
        return app_path;
    }

    public void setapp_path(String app_path) {
        this.app_path = app_path;
    }

    public Drawable getsending_recieving_app_drawable() {
        return sending_recieving_app_drawable;
    }

    public void setsending_recieving_app_drawable(Drawable sending_recieving_app_drawable) {
        this.sending_recieving_app_drawable = sending_recieving_app_drawable;
    }

    public String getsending_recieving_app_name() {
        return sending_recieving_app_name;
    }

    public void setsending_recieving_app_name(String sending_recieving_app_name) {
        this.sending_recieving_app_name = sending_recieving_app_name;
    }
}
