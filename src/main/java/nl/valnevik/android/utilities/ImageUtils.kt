/*
 * Creates JPEG destinations in the shared Pictures/Valnevik folder, either as a plain file or as a
 * MediaStore entry, builds timestamped names for them, and turns a photo's EXIF orientation into
 * degrees that rotateBitmap can apply. The helpers share no state.
 */
package nl.valnevik.android.utilities

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.exifinterface.media.ExifInterface

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

object ImageUtils {
    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    fun createImageLegacy(fileName: String): File {
        val path = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Valnevik")
        path.mkdirs()
        // createTempFile adds a random part between the name and .jpg, so repeated calls with one
        // name give distinct files; it throws IOException if the file cannot be created.
        return File.createTempFile(fileName, ".jpg", path)
    }

    fun createImage(context: Context, fileName: String): Uri? {
        val resolver: ContentResolver = context.contentResolver
        val cv = ContentValues()
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.jpg")
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Valnevik")
        // Returns the new entry's content Uri, or null if the insert fails; the image bytes must
        // still be written through it.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
    }

    fun getFileName(prefix: String): String {
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        return prefix + "_" + sdf.format(Date())
    }

    fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // For 90 or 270 degrees the result's width and height swap.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    fun getImageRotation(path: String): Int {
        val exif = try {
            ExifInterface(path)
        } catch (e: IOException) {
            Timber.e(e, "Failed fetching image rotation for %s", path)
            // An unreadable file counts as upright.
            return 0
        }
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Mirrored or transposed orientations fall to 0.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
