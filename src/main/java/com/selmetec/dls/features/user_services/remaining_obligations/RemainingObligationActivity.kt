/*
 * Switches between two modes depending on whether the start intent carries a RemainingObligation
 * under the fragment's extra key. With no extra, onCreate hands off to showCourses, which runs a
 * loader and fills a ListView with course names. Tapping a row calls the second start overload, so
 * the same activity opens again in its single-course mode. With the extra, the object is read back
 * as a Serializable and passed to the fragment inside a container layout.
 */
package com.selmetec.dls.features.user_services.remaining_obligations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds
import com.selmetec.dls.features.api.ApiResponse
import com.selmetec.dls.features.api.ResultLoader
import com.selmetec.dls.ui.BaseActivity
import retrofit2.Response

/**
 * Hosts RemainingObligationFragment and passes it the RemainingObligation received in the start
 * intent. Started without one (from the drawer), it lists the courses that still have
 * obligations, and a tapped course opens this screen again with that course's obligations.
 */
class RemainingObligationsActivity : BaseActivity() {

    companion object {
        /**
         * Opens the list of courses with remaining obligations.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RemainingObligationsActivity::class.java))
        }

        /**
         * The object goes in as a Serializable extra under the fragment's key. onCreate checks
         * that same key to choose the single-course mode.
         */
        fun start(context: Context, remainingObligation: RemainingObligation) {
            val intent = Intent(context, RemainingObligationsActivity::class.java).apply {
                putExtra(
                    RemainingObligationFragment.getExtraKey(),
                    remainingObligation
                )
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips the fragment layout, since showCourses sets its own content view.
        if (!intent.hasExtra(RemainingObligationFragment.getExtraKey())) {
            showCourses()
            return
        }
        setContentView(R.layout.activity_fragment)

        // After recreation, such as a rotation, the FragmentManager restores the fragment itself.
        // Adding one only when the container is empty keeps a second copy from stacking on top.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.fragment_container,
                    RemainingObligationFragment.newInstance(
                        intent.getSerializableExtra(
                            RemainingObligationFragment.getExtraKey()
                        ) as RemainingObligation
                    )
                )
                // commit() is asynchronous, so the fragment is attached on a later pass of the
                // main thread, not before onCreate returns.
                commit()
            }
        }
    }
    /**
     * Loads the remaining obligations and lists their courses by name. A course with nothing
     * left is listed too; its screen then shows only the course row.
     */
    private fun showCourses() {
        setContentView(R.layout.activity_remaining_obligations)
        val listView = findViewById<ListView>(ResourceIds.list_view)!!
        val progressBar = findViewById<ProgressBar>(ResourceIds.progressBar)!!
        val emptyTextView = findViewById<TextView>(ResourceIds.emptyTextView)!!

        // initLoader with id 0 reuses an existing loader after recreation instead of starting a
        // new request.
        LoaderManager.getInstance(this).initLoader(0, null,
            object : ResultLoader.ResultCallback<ArrayList<RemainingObligation>>() {
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Response<ApiResponse<ArrayList<RemainingObligation>>>> {
                    progressBar.visibility = View.VISIBLE
                    return RemainingObligationsLoader(this@RemainingObligationsActivity)
                }

                override fun onLoadFinished(
                    loader: Loader<Response<ApiResponse<ArrayList<RemainingObligation>>>>,
                    response: Response<ApiResponse<ArrayList<RemainingObligation>>>?
                ) {
                    // The base callback handles the response first, and the progress bar is hidden
                    // afterwards on every finished load.
                    super.onLoadFinished(loader, response)
                    progressBar.visibility = View.GONE
                }

                // Rows are built in the order of result, so a tapped position indexes straight
                // back into the same list. For example, tapping the third name opens result[2] in
                // a new instance of this activity.
                override fun onSuccess(result: ArrayList<RemainingObligation>) {
                    listView.adapter = ArrayAdapter(
                        this@RemainingObligationsActivity,
                        android.R.layout.simple_list_item_1,
                        result.map { it.course.courseName }
                    )
                    // The notice shows only once a load has come back empty.
                    listView.emptyView = emptyTextView
                    listView.setOnItemClickListener { _, _, position, _ ->
                        start(this@RemainingObligationsActivity, result[position])
                    }
                }

                // Errors are shown only as a short toast. The empty notice is wired up only in
                // onSuccess.
                override fun showError(message: String) {
                    Toast.makeText(this@RemainingObligationsActivity, message, Toast.LENGTH_SHORT).show()
                }
            })
    }
}
