package com.telmero.ui;

/**
 * Type of FrogSwipeSlider's listener field; it declares no methods.
 */
public interface  SliderListener
{
}
