package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI's arch activity (com.qmuiteam:arch is not served): a plain AppCompatActivity.
 */
public class b extends AppCompatActivity {
}
