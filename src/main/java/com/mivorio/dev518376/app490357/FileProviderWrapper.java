/*
 * Subclass of the support FileProvider that adds no behaviour.
 */
package com.mivorio.dev518376.app490357;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{

}
