package com.it.livestoc.utils

import java.io.File
import java.io.FileFilter

/** Accepts image files, judged by extension (jpg, jpeg, png, gif, bmp, webp, heic). */
class ImageFileFilter : FileFilter {

    override fun accept(file: File): Boolean = CommonMethods.validateImage(file.name)
}
