/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package org.cocos2dx.javascript;

import android.support.v4.content.FileProvider;

/**
 * 应用自定义的 FileProvider
 */
public class QireFileProvider extends FileProvider {
    public QireFileProvider() {

    }
}
