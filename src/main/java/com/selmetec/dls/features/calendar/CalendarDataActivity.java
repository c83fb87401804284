/*
 * Shows calendar data as pages of months in a `ViewPager`. Creating the activity attaches a lazily
 * built pager adapter and starts a loader. The loader callbacks show a progress bar while loading
 * and hide it when the load finishes. A failed load shows the result's message in a toast, and an
 * empty result shows an "empty" toast. Otherwise the months go into the adapter and the pager
 * opens on the current month, or on the closest end of the list.
 */
package com.selmetec.dls.features.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.api.LoadResult;
import com.selmetec.dls.ui.BaseActivity;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

public final class CalendarDataActivity extends BaseActivity {
   /**
    * The static `start` method delegates to this launcher.
    */
   public static final CalendarDataActivity.Launcher Companion = new CalendarDataActivity.Launcher((DefaultConstructorMarker)null);
   /**
    * Maps view ids to found views and is created on first use. A null lookup is stored, but reads
    * back as a miss, so that id is looked up again next time.
    */
   private HashMap viewCache;
   /**
    * The pager adapter is built once, on the first `getAdapter` call, from the support
    * `FragmentManager`.
    */
   private final Lazy adapter = LazyKt.lazy(new CalendarDataActivity.AdapterFactory());

   public static final void start(Context context) {
      Companion.launch(context);
   }

   public View findViewByIdCached(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public final CalendarDataPagerAdapter getAdapter() {
      return (CalendarDataPagerAdapter)this.adapter.getValue();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_calendar);
      ViewPager viewPager = (ViewPager)this.findViewByIdCached(ResourceIds.viewPager);
      Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
      viewPager.setAdapter(this.getAdapter());
      // Loader id 0. `initLoader` reuses an existing loader with that id if there is one, instead
      // of starting a new load.
      this.getSupportLoaderManager().initLoader(0, (Bundle)null, new CalendarDataActivity.CalendarLoaderCallbacks());
   }

   public static final class Launcher {
      private Launcher() {
      }

      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      public final void launch(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         context.startActivity(new Intent(context, CalendarDataActivity.class));
      }
   }

   public final class CalendarLoaderCallbacks implements LoaderManager.LoaderCallbacks<LoadResult<List<CalendarDataByMonth>>> {
      @Override
      public void onLoaderReset(Loader<LoadResult<List<CalendarDataByMonth>>> loader) {
         // No reference to the loader's data is kept here, so there is nothing to release on
         // reset.
         Intrinsics.checkParameterIsNotNull(loader, "loader");
      }

      @Override
      public void onLoadFinished(Loader<LoadResult<List<CalendarDataByMonth>>> loader, LoadResult<List<CalendarDataByMonth>> data) {
         Intrinsics.checkParameterIsNotNull(loader, "loader");
         Intrinsics.checkParameterIsNotNull(data, "data");
         ProgressBar progressBar = (ProgressBar)CalendarDataActivity.this.findViewByIdCached(ResourceIds.progressBar);
         Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
         // 8 is `View.GONE`. The bar is hidden for every outcome.
         progressBar.setVisibility(8);
         Toast toast;
         // A null `data` marks a failed load, and its message is shown. 0 is `Toast.LENGTH_SHORT`.
         if(data.data == null) {
            toast = Toast.makeText(CalendarDataActivity.this, data.message, 0);
         } else {
            final List<CalendarDataByMonth> months = data.data;
            if(months.isEmpty()) {
               toast = Toast.makeText(CalendarDataActivity.this, R.string.calendar_empty, 0);
            } else {
               CalendarDataPagerAdapter pagerAdapter = CalendarDataActivity.this.getAdapter();
               Intrinsics.checkExpressionValueIsNotNull(months, "calendarDataByMonths");
               // The items are replaced before the page is chosen, so the index below refers to
               // pages that already exist.
               pagerAdapter.replaceItems(months);
               final GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("GMT+2:00"));
               int currentMonth = now.get(2);
               final int currentYear = now.get(1);
               if(months.isEmpty()) {
                  return;
               }

               // Index of the page showing the current month, if there is one
               Iterator<Integer> indices = RangesKt.until(0, months.size()).iterator();
               Integer currentIndex = null;
               while(indices.hasNext()) {
                  Integer index = indices.next();
                  // Both month and year must match, so the same month in another year is not
                  // picked.
                  if(currentMonth == months.get(index).getMonth() && currentYear == months.get(index).getYear()) {
                     currentIndex = index;
                     break;
                  }
               }

               // If no page matches the current month, the last page opens when the last item
               // falls in a later month of this year or in a later year. Otherwise the
               // first page opens. For example, an item month of 8 in the current year, with the
               // current month 5, selects the last page.
               int page;
               if(currentIndex != null) {
                  page = currentIndex.intValue();
               } else if(((CalendarDataByMonth)kotlin.collections.CollectionsKt.last(months)).getMonth() > currentMonth && ((CalendarDataByMonth)kotlin.collections.CollectionsKt.last(months)).getYear() == currentYear || ((CalendarDataByMonth)kotlin.collections.CollectionsKt.last(months)).getYear() > currentYear) {
                  page = months.size() - 1;
               } else {
                  page = 0;
               }

               ViewPager viewPager = (ViewPager)CalendarDataActivity.this.findViewByIdCached(ResourceIds.viewPager);
               Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
               viewPager.setCurrentItem(page);
               // Returns early so the toast below is skipped. `toast` is set only on the error and
               // empty paths.
               return;
            }
         }

         toast.show();
      }

      @Override
      public Loader<LoadResult<List<CalendarDataByMonth>>> onCreateLoader(int id, Bundle args) {
         ProgressBar progressBar = (ProgressBar)CalendarDataActivity.this.findViewByIdCached(ResourceIds.progressBar);
         Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
         // 0 is `View.VISIBLE`. The bar shows only while the loader runs and is hidden again in
         // `onLoadFinished`.
         progressBar.setVisibility(0);
         return (Loader<LoadResult<List<CalendarDataByMonth>>>)(Loader)new CalendarDataLoader(CalendarDataActivity.this);
      }
   }

   /**
    * Supplies the lazy adapter.
    */
   final class AdapterFactory extends Lambda<CalendarDataPagerAdapter> implements Function0<CalendarDataPagerAdapter> {
      AdapterFactory() {
         super(0);
      }

      @Override
      public final CalendarDataPagerAdapter invoke() {
         FragmentManager fragmentManager = CalendarDataActivity.this.getSupportFragmentManager();
         Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
         return new CalendarDataPagerAdapter(fragmentManager, null, 2, null);
      }
   }
}
