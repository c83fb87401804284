/*
 * Shows a module's units under a header and keeps per-unit progress in step with the host
 * activity's cache. onAttach takes the host as a UnitsCache, and onCreate reads the course and
 * module index. onViewCreated then builds the list, copies requiredCount from the cached JSON when
 * the cache belongs to this module, and registers for events. A sticky UnitHolder event replaces
 * the matching unit, writes the whole list back to the cache and rebuilds the adapter.
 * Registration lasts only while the view exists.
 */
package com.selmetec.dls.features.coursedetails.moduledetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.unitview.UnitHolder;
import com.selmetec.dls.features.unitview.UnitViewActivity;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Module;
import com.selmetec.dls.ui.adapters.UnitsAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnitsFragment extends BaseFragment {

    /**
     * Set in onAttach by casting the host context, which throws ClassCastException if the host is
     * not a UnitsCache. It is cleared in onDetach.
     */
    private UnitsCache callbacks;
    /**
     * Read from the arguments in onCreate; module is looked up from them in onViewCreated.
     */
    private CourseItem course;
    private int moduleIndex;
    private Catalog module;

    ListView listView;

    /**
     * Kept in the fragment arguments so the course and index survive recreation.
     */
    public static UnitsFragment newInstance(CourseItem course, int moduleIndex) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("extra_course", course);
        arguments.putInt("extra_module_index", moduleIndex);

        final UnitsFragment fragment = new UnitsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register at the end of onViewCreated, so events stop once the list view
        // is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_units;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.listModuleUnits);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Object itemAtPosition = parent.getItemAtPosition(position);
                if (itemAtPosition instanceof Module) {
                    // The list shows the module's units in order, below its header.
                    final int unitIndex = position - listView.getHeaderViewsCount();
                    final Intent intent = new Intent(getContext(), UnitViewActivity.class);
                    intent.putExtra("course", course);
                    intent.putExtra("module", module);
                    intent.putExtra("moduleIndex", moduleIndex);
                    intent.putExtra("unitIndex", unitIndex);
                    startActivity(intent);
                }
            }
        });

        View headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.activity_module_details_header,
                listView,
                false
        );
        // Passing false keeps the header from being clickable. It is added before any adapter is
        // set, which ListView required on older platform versions.
        listView.addHeaderView(headerView, null, false);

        module = course.sections.get(moduleIndex);

        ((TextView) listView.findViewById(R.id.txtModuleDetailsName)).setText(module.title);
        ((TextView) listView.findViewById(R.id.txtModuleDetailsDescription)).setText(module.code);

        List<Module> cachedUnits = null;

        // callbacks must already be set by onAttach here.
        String cachedUnitsJson = callbacks.getSavedUnits();
        int cachedModuleId = callbacks.getSavedModuleId();
        // The cache is used only when it was saved for this module, matched by year, and JSON is
        // present.
        if (cachedModuleId == module.year && cachedUnitsJson != null) {
            try {
                cachedUnits = new Gson()
                        .fromJson(cachedUnitsJson, new TypeToken<List<Module>>() {
                        }
                                .getType());
            } catch (JsonSyntaxException e) {
                // Bad JSON is logged and cachedUnits stays null, so the units show as loaded.
                Log.e("UnitsFragment", "cachedUnits", e);
            }
        }

        List<Module> units = module.lectures;
        // Copy the cached unit state onto the module's units
        if (cachedModuleId == module.year && units != null && cachedUnits != null && units.size() == cachedUnits.size()) {
            for (int a = 0; a < units.size(); a++) {
                units.get(a).requiredCount = cachedUnits.get(a).requiredCount;
            }
        }

        listView.setAdapter(new UnitsAdapter(
                getContext(),
                R.layout.fragment_units,
                units
        ));

        // Registering delivers any sticky UnitHolder posted earlier straight to refreshAndCache,
        // so it must come after module and listView are ready.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (UnitsCache) context;
    }

    @Subscribe(sticky = true)
    public void refreshAndCache(UnitHolder unitHolder) {
        // Removed first so the same update is not delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(unitHolder);

        // module must already be set in onViewCreated. Changes go to module.lectures itself, so
        // each update builds on the earlier ones.
        List<Module> units = module.lectures;
        // Update list of units
        for (int a = 0; a < units.size(); a++) {
            // Only the first unit with the same code is replaced; with no match the list is
            // unchanged but still saved.
            if (units.get(a).code == unitHolder.unit.code) {
                units.set(a, unitHolder.unit);
                break;
            }
        }


        // Save updated list of units
        String savedUnits = new Gson().toJson(
                units,
                new TypeToken<List<Module>>() {
                }.getType()
        );
        // The whole list is cached, which is what onViewCreated reads back the next time the view
        // is created.
        callbacks.saveUnits(savedUnits);
        listView.setAdapter(new UnitsAdapter(
                getContext(),
                R.layout.fragment_units,
                units
        ));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (CourseItem) getArguments().getSerializable("extra_course");
        moduleIndex = getArguments().getInt("extra_module_index");
    }

    /**
     * Implemented by the host activity: saveUnits stores the units JSON, getSavedModuleId returns
     * the module id stored with it, and getSavedUnits returns that JSON or null.
     */
    interface UnitsCache {

        void saveUnits(String unitsJson);

        int getSavedModuleId();

        String getSavedUnits();
    }
}
