/*
 * Screen for writing a comment or update, optionally with one photo from the camera or gallery,
 * and handing it to a presenter for posting. onCreate reads the intent extras, builds the
 * horizontal photo strip and creates the presenter from API, database and preferences
 * repositories. Camera and gallery results land in mPhotoURI, which loadImages turns into a
 * selected tile in the strip. doPost sends the adapter's selected image and the text to the
 * presenter, which reports back through the view methods below. The tile click listener exists
 * only between onResume and onPause.
 */
package nl.valnevik.android.ui.postUpdates

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.tbruyelle.rxpermissions.RxPermissions

import nl.valnevik.android.R
import nl.valnevik.android.data.api.ApiService
import nl.valnevik.android.data.db.DbModule
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository
import nl.valnevik.android.data.liveupdates.local.LiveUpdatesLocalDataSource
import nl.valnevik.android.data.liveupdates.remote.LiveUpdatesRemoteDataSource
import nl.valnevik.android.data.media.ImageModel
import nl.valnevik.android.data.media.ImageModel.ModelType
import nl.valnevik.android.data.media.MediaRepository
import nl.valnevik.android.data.preferences.PreferencesRepository
import nl.valnevik.android.utilities.ApiUtil
import nl.valnevik.android.utilities.CommonUtilities

class PostUpdateActivity : FragmentActivity(), PostUpdateContract.View {

    /**
     * Intent extra keys that callers use to start this screen; KEY_PHOTO_PATH is only used for
     * saved instance state.
     */
    companion object {
        const val ID = "id"
        const val UPDATE_TYPE = "updateType"
        const val PARENT_COMMENT_ID = "parent_comment"
        const val REACT_TO = "react_to"
        private const val KEY_PHOTO_PATH = "photo_path"
    }

    private var mediaRepository: MediaRepository? = null
    private lateinit var mPresenter: PostUpdatePresenter
    private lateinit var mCommentText: EditText
    private var mRootView: View? = null
    /**
     * Stays 0 when the caller passes no ID extra.
     */
    private var mId = 0
    private var mPhotoURI: Uri? = null
    private var mDialog: MaterialDialog? = null
    private lateinit var mParentCommentId: String
    private var mType: Type? = null
    private var mCurrentPhotoPath: String? = null
    private lateinit var takePictureHandler: TakePictureHandler
    private var mAdapter: PhotoAdapter ?= null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRxPermissions: RxPermissions

    /**
     * Registered as a property initializer because launchers must be registered before the
     * activity reaches STARTED. A grant goes straight to taking the photo, and a denial offers the
     * settings shortcut.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            takePictureHandler.makePhoto(this)
        } else {
            showSettingsSnackbar()
        }
    }
    /**
     * A null uri means the picker was cancelled, so the strip is left unchanged.
     */
    val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            mPhotoURI = uri
            loadImages(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the path written in onSaveInstanceState; it is null on a first launch.
        mCurrentPhotoPath = savedInstanceState?.getString(KEY_PHOTO_PATH)
        setContentView(R.layout.post_comment)
        mRootView = findViewById(android.R.id.content)
        // Pads the wrapper by the system bar insets so content is not drawn under the status or
        // navigation bars. The insets are returned unconsumed.
        mRootView?.findViewById<View>(R.id.wrapper)?.let { wrapper ->
            ViewCompat.setOnApplyWindowInsetsListener(wrapper) { v: View, insets: WindowInsetsCompat ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }
        mRxPermissions = RxPermissions(this)
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        // Tile size is 100dp converted to pixels. For example, a density of 2.0 gives 200.
        mAdapter = PhotoAdapter(false, (100 * displaymetrics.density).toInt())
        mAdapter!!.setHasStableIds(true)
        mCommentText = findViewById(R.id.commentText)
        mId = intent.getIntExtra(ID, 0)
        mType = intent.getSerializableExtra(UPDATE_TYPE) as Type?
        mParentCommentId = intent.getStringExtra(PARENT_COMMENT_ID) ?: ""
        // The hint is only replaced when the caller names who is being reacted to.
        intent.getStringExtra(REACT_TO)?.let {
            mCommentText.hint = getString(R.string.comment_on_hint, it)
        }
        mRecyclerView = findViewById(R.id.photoStrip)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = mAdapter
        findViewById<View>(R.id.commentButton).setOnClickListener { doPost() }
        findViewById<View>(R.id.btn_close).setOnClickListener { finish() }
        // The presenter must exist before shouldShowConfirmationDialog is called below.
        createPresenter()
        // No photo is set yet, so the strip shows only the button tiles and nothing is selected.
        loadImages(false)
        // Only UPDATE posts ask the presenter whether the photo terms dialog is needed.
        if (mType == Type.UPDATE) {
            mPresenter.shouldShowConfirmationDialog()
        }
        // The callback stores the returned uri and rebuilds the strip with it selected, the same
        // path as the gallery picker.
        takePictureHandler = TakePictureHandler(
            activityResultRegistry,
            this,
            this,
        ) { uri: Uri ->
            mPhotoURI = uri
            loadImages(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the path is part of the bundle the framework saves.
        outState.putString(KEY_PHOTO_PATH, mCurrentPhotoPath)
        super.onSaveInstanceState(outState)
    }

    private fun createPresenter() {
        val service = ApiUtil.createService(
            ApiService::class.java,
            "https://api.service.example/v1.6/",
            (applicationContext as Application),
        )
        val preferencesRepository = PreferencesRepository(applicationContext as Application)
        mediaRepository = MediaRepository.getInstance(this.application.contentResolver)
        val repo = LiveUpdatesRepository.getInstance(
            LiveUpdatesLocalDataSource.getInstance(DbModule.provideDatabase(this.application)),
            LiveUpdatesRemoteDataSource.getInstance(
                service,
                preferencesRepository,
            ),
            applicationContext,
        )
        mPresenter = PostUpdatePresenter(repo, preferencesRepository)
        mPresenter.attachView(this)
    }

    /**
     * The camera tile only appears on devices that report a camera feature.
     */
    private fun checkCameraHardware(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)

    override fun onResume() {
        super.onResume()
        // Set here and removed in onPause, so tile taps are only handled while the screen is in
        // the foreground.
        mAdapter!!.setOnItemClickListener(object : PhotoAdapter.ClickListener {
            override fun onCameraClick() {
                // On API 29 and above no storage permission is requested. Below that,
                // WRITE_EXTERNAL_STORAGE is checked first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    takePictureHandler.makePhoto(this@PostUpdateActivity)
                } else {
                    requestPermissionAndTakePhoto()
                }
            }

            override fun onGalleryClick() {
                pickMedia.launch(PickVisualMediaRequest(ImageOnly))
            }

            // Taps on image tiles need no action here.
            override fun onImageClick() {}
        })
    }

    private fun requestPermissionAndTakePhoto() {
        when (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)) {
            PackageManager.PERMISSION_GRANTED -> takePictureHandler.makePhoto(this)
            else -> requestPermissionLauncher.launch(WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun showSettingsSnackbar() {
        // mRootView is set in onCreate, so it is non-null by the time a permission denial arrives.
        val builder = Snackbar.make(mRootView!!, getString(R.string.no_photo_permission_settings), Snackbar.LENGTH_LONG)
        builder.setAction(R.string.settings) {
            // Opens this app's system details page so the user can grant the permission by hand.
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            startActivity(intent)
        }
        builder.setActionTextColor(Color.WHITE)
        builder.show()
    }

    /**
     * Rebuilds the whole strip on each call. With a camera and a photo, the camera tile goes in
     * first, then gallery, then the photo at index 1: [camera, photo, gallery]. Without a camera
     * it is [gallery] and the photo is appended at index 1: [gallery, photo].
     */
    private fun loadImages(autoSelectFirstImage: Boolean) {
        val images: MutableList<ImageModel> = ArrayList()
        if (checkCameraHardware()) {
            images.add(
                0,
                ImageModel.builder()
                    .path(Uri.parse(""))
                    .orientation(0)
                    .dateTaken(0L)
                    .type(ModelType.CAMERA_BTN)
                    .fileName("")
                    .build(),
            )
        }
        images.add(
            ImageModel.builder()
                .path(Uri.parse(""))
                .orientation(0)
                .dateTaken(0L)
                .type(ModelType.GALLERY_BTN)
                .fileName("")
                .build(),
        )
        mPhotoURI?.let { images.add(1, mediaRepository!!.buildImageModel(it)) }
        mAdapter!!.loadImages(images)
        // mPhotoURI is cleared once it has been shown, so a later rebuild without a new photo
        // contains only the button tiles.
        if (mPhotoURI != null || autoSelectFirstImage) {
            mPhotoURI = null
            mAdapter!!.selectFirstItem()
        }
    }

    private fun doPost() {
        // The selection may be empty. The presenter decides what then counts as nothing to post.
        val selectedImage = mAdapter!!.selectedImage
        mPresenter.postUpdate(selectedImage, mCommentText.text.toString(), mId, mParentCommentId, mType)
    }

    override fun showUploading(show: Boolean) {
        if (show) {
            // Uses indeterminate progress with autoDismiss off, so the dialog stays until
            // showUploading(false) or onPause closes it.
            mDialog = MaterialDialog.Builder(this)
                .title(R.string.upload_started_title)
                .content(R.string.please_wait)
                .progress(true, 0)
                .backgroundColorRes(android.R.color.background_light)
                .contentColor(Color.BLACK)
                .titleColor(Color.BLACK)
                .autoDismiss(false)
                .show()
        } else {
            // Guarded because hiding may be requested when no dialog was ever shown or it was
            // already dismissed.
            if (mDialog != null && mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
        }
    }

    override fun showNothingToPostError() {
        Toast.makeText(this, R.string.no_post_data, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns RESULT_OK with an empty intent to the caller before closing.
     */
    override fun hide() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun showApiError() {
        Toast.makeText(this, R.string.update_fail, Toast.LENGTH_LONG).show()
        // Hides the keyboard from the focused view after the error toast. Any failure there is
        // ignored.
        currentFocus?.let {
            try {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(it.windowToken, 0)
            } catch (e: Exception) {
            }
        }
    }

    override fun showProcessing() {
        Toast.makeText(this, R.string.processing_update, Toast.LENGTH_LONG).show()
    }

    override fun showPhotoConfirmDialog() {
        // Stored in mDialog, so onPause dismisses it just like the upload dialog.
        mDialog = MaterialDialog.Builder(this)
            .title(R.string.title_terms)
            .content(R.string.photo_terms)
            .backgroundColorRes(android.R.color.background_light)
            .contentColor(Color.BLACK)
            .titleColor(Color.BLACK)
            .positiveText(R.string.ok)
            .show()
    }

    override fun showCommentProcessing() {
        Toast.makeText(this, R.string.processing_comment_update, Toast.LENGTH_LONG).show()
    }

    override fun displayNonRecoverableApiError() {
        CommonUtilities.displayToast(this, getString(R.string.txt_auth_err))
    }

    /**
     * Passed through the UPDATE_TYPE extra as a Serializable and cast back in onCreate.
     */
    enum class Type {
        COMMENT,
        NEWS_COMMENT,
        UPDATE
    }

    /**
     * Dismisses any open dialog so it does not outlive the visible activity, and drops the tile
     * listener set in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        mAdapter!!.removeClickListener()
    }

    /**
     * Detaches so the presenter stops calling back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
