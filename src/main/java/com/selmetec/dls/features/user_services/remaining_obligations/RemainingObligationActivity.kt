package com.selmetec.dls.features.user_services.remaining_obligations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.companyacademy.R
import com.selmetec.dls.ui.BaseActivity

/**
 * Hosts RemainingObligationFragment and passes it the RemainingObligation received in the start
 * intent.
 */
class RemainingObligationActivity : BaseActivity() {

    companion object {
        /**
         * The intent extra reuses the fragment's argument key, so onCreate reads it back with the
         * same key.
         */
        fun start(context: Context, remainingObligation: RemainingObligation) {
            val intent = Intent(context, RemainingObligationActivity::class.java).apply {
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
        setContentView(R.layout.activity_fragment)

        // Only the first creation adds the fragment. After recreation the fragment manager
        // restores the existing one, and adding another would stack a second copy.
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
                commit()
            }
        }
    }
}
