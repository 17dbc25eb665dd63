// Stands in for com.aviary.android.feather.library.utils.ImageInfo (Aviary photo editor SDK, no
// longer published): the details holder DecodeUtils.decode takes; the app reads none of them.
package com.aviary.android.feather.library.utils;

public class ImageInfo {
}
