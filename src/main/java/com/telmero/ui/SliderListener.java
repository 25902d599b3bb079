package com.telmero.ui;

/**
 * Type of FrogSlider2's listener field; it declares no methods.
 */
public interface  SliderListener
{
}
