/*
 * Opens the single-course statistics screen: launch packs the course into the intent, and onCreate
 * reads it back to build the fragment.
 */
package com.selmetec.dls.features.user_services.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.companyacademy.R
import com.selmetec.dls.features.user_services.statistics.f.StatisticsCourse
import com.selmetec.dls.ui.BaseActivity

/**
 * Hosts a StatisticsCourseFragment for a single course passed in through the intent.
 */
class StatisticsCourseActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fragment)

    // Only adds the fragment when the container is empty, so after recreation the restored
    // fragment is reused instead of being stacked twice.
    if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
      supportFragmentManager.beginTransaction().apply {
        // The key must match the one launch uses; a missing extra casts null to a non-null type
        // and throws, so the activity must be started through launch.
        val statisticsCourse = intent.getSerializableExtra("extra_statistics_course") as StatisticsCourse
        add(R.id.fragment_container, StatisticsCourseFragment.newInstance(statisticsCourse))
      }.commit()
    }
  }

  //  ************************************
  //
  //  Companion.
  //
  //  ************************************

  companion object {

    fun launch(context: Context, statisticsCourse: StatisticsCourse) {
      val intent = Intent(context, StatisticsCourseActivity::class.java).apply {
        putExtra("extra_statistics_course", statisticsCourse)
      }
      context.startActivity(intent)
    }

  }

}
