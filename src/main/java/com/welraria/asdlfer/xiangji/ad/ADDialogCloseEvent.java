/*
 * Empty marker event that clears a screen's pending-dialog flag.
 */
package com.welraria.asdlfer.xiangji.ad;

public class ADDialogCloseEvent {
}
