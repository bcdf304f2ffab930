package com.welraria.asdlfer.xiangji;

/**
 * Trigger class for data binding.
 */
@SuppressWarnings("UnusedDeclaration")
public class DataBindingTriggerClass {
}
