/*
 * Empty marker event that triggers the video-requesting screen's close callback.
 */
package com.welraria.asdlfer.xiangji.ad;

public class ADCloseEvent {
}
