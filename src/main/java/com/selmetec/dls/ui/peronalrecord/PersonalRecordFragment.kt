/*
 * Shows the student's profile from the application object and lets the user replace the profile
 * photo. onViewCreated fills the fields and attaches a popup menu to the photo, which starts
 * either a camera capture or a gallery pick. onActivityResult shows the returned image, keeps it
 * in imageUri or imageBitmap, and restarts loader 0. That loader's ProfileLoaderCallbacks builds
 * an UploadProfilePhotoTask from those two fields and, on success, writes the returned name back
 * into the shared profile. The two image fields are the state passed from the result handler to
 * the loader.
 */
package com.selmetec.dls.ui.peronalrecord

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.loader.content.Loader
import com.selmetec.companyacademy.R
import com.selmetec.dls.DlsApp
import com.selmetec.dls.features.api.ApiResponse
import com.selmetec.dls.features.api.ResultLoader
import android.widget.EditText
import android.widget.ImageView
import com.squareup.picasso.Picasso
import retrofit2.Response

class PersonalRecordFragment : Fragment() {
    /**
     * Set only by a gallery result. It is passed to the upload task together with imageBitmap.
     */
    var imageUri: Uri? = null
        private set
    /**
     * Set only by a camera result.
     */
    var imageBitmap: Bitmap? = null
        private set

    /**
     * Each getter looks the view up again on every access. Because of view!!, it throws if used
     * while the fragment has no view.
     */
    private val imgPersonalRecordProfileImage get() = view!!.findViewById<ImageView>(R.id.imgPersonalRecordProfileImage)!!
    private val editPersonalRecordFirstName get() = view!!.findViewById<EditText>(R.id.editPersonalRecordFirstName)!!
    private val editPersonalRecordLastName get() = view!!.findViewById<EditText>(R.id.editPersonalRecordLastName)!!
    private val editPersonalRecordUsername get() = view!!.findViewById<EditText>(R.id.editPersonalRecordUsername)!!
    private val editPersonalRecordEmail get() = view!!.findViewById<EditText>(R.id.editPersonalRecordEmail)!!

    companion object {
        @JvmStatic
        fun newInstance(): PersonalRecordFragment {
            return PersonalRecordFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast expects the application object to be DlsApp. A null profile leaves the form
        // empty and sets no click listener on the photo.
        val student = (context?.applicationContext as DlsApp).student

        val userInfo = student.profile ?: return

        // If the profile reports no avatar, the layout's own image stays.
        if (userInfo.hasAvatar()) {
            Picasso.with(context)
                .load(userInfo.avatarUrl)
                .into(imgPersonalRecordProfileImage)
        }

        // The profile's title, subtitle, code and summary go into the first name, last name,
        // username and email fields, in that order.
        editPersonalRecordFirstName.setText(userInfo.title)
        editPersonalRecordLastName.setText(userInfo.subtitle)
        editPersonalRecordUsername.setText(userInfo.code)
        editPersonalRecordEmail.setText(userInfo.summary)

        imgPersonalRecordProfileImage.setOnClickListener {view ->
            val popupMenu = PopupMenu(context!!, view)

            popupMenu.inflate(R.menu.activity_personal_record)
            popupMenu.setOnMenuItemClickListener {item ->
                when (item.itemId) {
                    R.id.menu_personal_record_camera -> {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                        // The capture intent is sent only when some activity can handle it, yet
                        // the click is reported as handled either way.
                        if (intent.resolveActivity(context!!.packageManager) != null) {
                            // camera request code
                            startActivityForResult(intent, 64334)
                        }

                        true
                    }

                    R.id.menu_personal_record_gallery -> {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)

                        // OPENABLE restricts the picker to content that can be opened as a stream,
                        // and the type restricts it to images.
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "image/*"

                        // gallery request code
                        startActivityForResult(intent, 15463)

                        true
                    }

                    else -> false
                }
            }

            popupMenu.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-OK result, such as a cancelled pick, returns before the loader is restarted, so
        // nothing is uploaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == 15463) {
                // A gallery result without a URI leaves imageUri unchanged, but the loader below
                // is still restarted.
                val imageUri = data?.data

                if (imageUri != null) {
                    Picasso.with(context)
                        .load(imageUri)
                        .into(imgPersonalRecordProfileImage)

                    this.imageUri = imageUri
                }
            } else if (requestCode == 64334) {
                // No output URI was given to the capture intent, so the picture comes back as a
                // small Bitmap in the extras under "data".
                val imageBitmap = data?.extras?.get("data") as Bitmap

                imgPersonalRecordProfileImage.setImageBitmap(imageBitmap)

                this.imageBitmap = imageBitmap
            }
        } else {
            return
        }

        // restartLoader discards any earlier loader with id 0, so each accepted result starts a
        // fresh task built from the current image fields. Any OK result, whatever its request
        // code, reaches this line.
        loaderManager.restartLoader(0, null, ProfileLoaderCallbacks())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_record_1, container, false)
    }

    /**
     * onCreateLoader reads the fragment's image fields, and onSuccess updates the profile object
     * held by the application.
     */
    inner class ProfileLoaderCallbacks : ResultLoader.ResultCallback<ProfilePhoto>() {
        /**
         * Errors are dropped. A failed upload leaves the new photo on screen while the profile
         * stays unchanged.
         */
        override fun showError(error: String) {}

        override fun onSuccess(result: ProfilePhoto) {
            val student = (context?.applicationContext as DlsApp).student

            val userInfo = student.profile

            if (userInfo != null) {
                // The returned temporary name replaces avatarUrl. locked is then derived from
                // hasAvatar on that new value.
                userInfo.avatarUrl = result.getTmpName()
                userInfo.locked = userInfo.hasAvatar()
            }
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Response<ApiResponse<ProfilePhoto>>> {
            return UploadProfilePhotoTask(context!!, imageUri, imageBitmap)
        }
    }
}
