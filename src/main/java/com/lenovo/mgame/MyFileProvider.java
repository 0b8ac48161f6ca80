package com.lenovo.mgame;

import android.support.v4.content.FileProvider;

/**
 * 自定义的fileProvider
 */
public class MyFileProvider extends FileProvider {
}
