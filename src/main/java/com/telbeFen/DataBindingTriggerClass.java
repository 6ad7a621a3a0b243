package com.telbeFen;

/**
 * Empty class for Android's Data Binder.
 */
public class DataBindingTriggerClass {

}
