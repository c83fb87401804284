/*
 * Shows HTML fetched by MaterialLinksViewModel in a WebView, with a progress bar displayed until
 * the first value arrives. onCreate inflates the layout, gets the view model, makes the bar
 * visible and then subscribes to its LiveData with the activity as lifecycle owner. The observer
 * hides the bar on every emission and loads the page only when the value is non-null. Views are
 * looked up through findCachedViewById, which keeps found views by id, and other code opens the
 * screen through start.
 */
package com.selmetec.dls.features.materiallinks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;

import java.util.HashMap;

public final class MaterialLinksActivity extends BaseActivity {
    /**
     * Created on first use by findCachedViewById; maps a boxed view id to the View that
     * findViewById returned for it.
     */
    private HashMap viewCache;
    public static final MaterialLinksActivity.Companion Companion = new MaterialLinksActivity.Companion();
    public MaterialLinksViewModel viewModel;

    /**
     * Returns the stored view for the id when there is one, otherwise calls findViewById and
     * stores the result, so repeated lookups of the same id skip the view-tree search.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_material_links);
        // ViewModelProviders scopes the model to this activity, so a configuration change returns
        // the same instance along with the LiveData it already filled.
        this.viewModel = ViewModelProviders.of(this).get(MaterialLinksViewModel.class);
        ProgressBar progressBar = (ProgressBar) this.findCachedViewById(ResourceIds.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        MaterialLinksViewModel linksViewModel = this.viewModel;
        Observer<String> observer = new Observer<String>() {
            @Override
            public final void onChanged(String s) {
                ProgressBar bar = (ProgressBar) MaterialLinksActivity.this.findCachedViewById(ResourceIds.progressBar);
                bar.setVisibility(View.GONE);
                // A null value means the request failed and a toast has already been shown, so
                // only the progress bar changes. Otherwise the string is loaded as inline
                // text/html in UTF-8 with no base or history URL.
                if (s != null) {
                    ((WebView) MaterialLinksActivity.this.findCachedViewById(ResourceIds.webView)).loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                }

            }
        };
        // With the activity as owner, values are delivered only while it is at least started, and
        // the observer is removed when it is destroyed.
        linksViewModel.getMaterialLinks().observe(this, observer);
    }

    /**
     * Forwards to Companion.start, so both entry points launch the same explicit intent with no
     * extras.
     */
    public static final void start(Context context) {
        Companion.start(context);
    }

    public static final class Companion {

        public final void start(Context context) {
            Intent intent = new Intent(context, MaterialLinksActivity.class);
            context.startActivity(intent);
        }

        private Companion() {
        }
    }
}
