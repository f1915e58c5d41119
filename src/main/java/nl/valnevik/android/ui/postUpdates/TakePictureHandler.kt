/*
 * Takes a camera photo into a prepared target and passes the saved image's Uri to onResult. The
 * handler adds itself as an observer of the owner's lifecycle, and its onCreate registers the
 * TakePicture launcher, so makePhoto can be called only after that point. makePhoto creates the
 * target and stores its path or Uri in fields. On Android 10 and later the target is a Uri from
 * ImageUtils.createImage; before that it is a file shared through FileProvider. The result
 * callback reads those same fields, either to report the photo or to delete the unused target.
 */
package nl.valnevik.android.ui.postUpdates

import android.app.Activity
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import nl.valnevik.android.utilities.ImageUtils
import timber.log.Timber

/**
 * Registry key for the launcher, so it must not clash with other launchers registered on the same
 * registry.
 */
private const val KEY = "make_photo"

class TakePictureHandler(

    private val registry: ActivityResultRegistry,
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private val onResult: (localPath: Uri) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Set only on the pre-Android-10 path, where the result callback uses it to scan or delete the
     * file.
     */
    private var currentPhotoPath: String? = null
    private var currentPhotoUri: Uri? = null
    private lateinit var getPhoto: ActivityResultLauncher<Uri>

    init {
        // Observing here is what makes onCreate run and initialise getPhoto, so it must happen
        // before any call to makePhoto.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        getPhoto = registry.register(KEY, owner, ActivityResultContracts.TakePicture()
        ) { result ->
            if (result) {
                // Before Android 10 the photo is a plain file that has to be scanned into the media store first
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // The scan callback may run off the main thread, hence runOnUiThread, and the
                    // cast requires context to be an Activity; onResult receives the scanner's
                    // media-store Uri, not the FileProvider Uri that was launched.
                    MediaScannerConnection.scanFile(context, arrayOf(currentPhotoPath), null) { path, uri ->
                        if(path != null && uri != null) {
                            (context as Activity).runOnUiThread {
                                onResult.invoke(uri)
                            }
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        currentPhotoUri?.let { onResult(it) }
                    } catch (e: FileNotFoundException) {
                    }
                }
            } else {
                // The picture was cancelled, so the prepared target is removed again
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    currentPhotoPath?.let {
                        try {
                            File(it).delete()
                        } catch (t: Throwable) {
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val resolver = context.contentResolver
                    currentPhotoUri?.let {
                        try {
                            // Removes the entry created for the photo, so a cancelled shot leaves
                            // no empty image behind.
                            resolver.delete(it, "", null)
                        } catch (t: Throwable) {
                        }
                    }
                }
            }
        }
    }

    fun makePhoto(activity: Context) {
        val filename = ImageUtils.getFileName("JPEG")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            currentPhotoUri = ImageUtils.createImage(activity, filename)
            // If createImage returns null, the camera is not opened and onResult is never called.
            currentPhotoUri?.let { getPhoto.launch(it) }
        } else {
            val file = try {
                ImageUtils.createImageLegacy(filename)
            } catch (e: IOException) {
                Timber.e(e, "Failed creating image file")
                null
            }
            file?.let { photoFile ->
                MediaScannerConnection.scanFile(context, arrayOf(photoFile.toString()), null) { path, uri ->
                    Timber.d("SCAN RESULT: $path $uri")
                }

                // Stored before launching so the result callback can find the same file.
                currentPhotoPath = photoFile.absolutePath
                currentPhotoUri = FileProvider.getUriForFile(
                    activity,
                    "nl.valnevik.android.fileprovider",
                    photoFile
                )
                // Throws if onCreate has not yet run, because getPhoto is still uninitialised.
                getPhoto.launch(currentPhotoUri!!)
            }
        }
    }
}
