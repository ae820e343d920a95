/*
 * Captures the width, height and density of an activity's default display once, at construction.
 * The setters only overwrite the stored values; nothing reads the display again afterwards.
 */
package com.evrobex.app.view.WheelView;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo
{

    private Activity activity;
    private int width;
    private int height;
    private float density;
    private int densityDpi;

    public Activity getActivity()
    {
        return activity;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public float getDensity()
    {
        return density;
    }

    public void setDensity(float density)
    {
        this.density = density;
    }

    public int getDensityDpi()
    {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi)
    {
        this.densityDpi = densityDpi;
    }

    public ScreenInfo(Activity activity)
    {
        super();
        this.activity = activity;
        initMetrics();
    }

    /**
     * Needs a non-null activity with a window manager. The values are a snapshot, so later display
     * changes are only picked up by building a new ScreenInfo.
     */
    private void initMetrics()
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
    }

}
