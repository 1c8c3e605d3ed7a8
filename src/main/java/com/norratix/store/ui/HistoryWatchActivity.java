/*
 * Shows up to five of the newest preview images from the storage preview folder as pages of a
 * VerticalPager and deletes older ones from disk. Views and entries are added in the same order,
 * so page n matches files.get(n) and itemViews.get(n); selecting a page attaches a
 * FaceChangeClickListener for that entry to its image. With no previews, one placeholder page
 * closes the activity when tapped.
 */
package com.norratix.store.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norratix.clean.R;
import com.norratix.store.StoragePaths;
import com.norratix.store.model.SortableEntry;
import com.norratix.store.weight.PageChangeListener;
import com.norratix.store.weight.VerticalPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class HistoryWatchActivity extends Activity implements PageChangeListener {


    VerticalPager pager;
    /**
     * Kept entries, newest first, parallel to itemViews.
     */
    private ArrayList<SortableEntry> files = new ArrayList<SortableEntry>();
    private ArrayList<View> itemViews = new ArrayList<View>();

    private void setupPager() {

        pager = (VerticalPager) findViewById(R.id.verticalPager);
        pager.setPageChangeListener(this);
    }

    private void populateViews() {

        // Fills files before the loop below; pager must already be set by setupPager.
        loadHistoryFiles();

        if (files != null && files.size() > 0) {
            View view;
            for (int i = 0; i < files.size(); i++) {

                view = LayoutInflater.from(this).inflate(R.layout.history_watch_item, null);
                ImageView image = (ImageView) view.findViewById(R.id.history_img);

                SortableEntry entry = files.get(i);

                Bitmap bitmap = BitmapFactory.decodeFile(entry.getValue());

                Drawable drawable = new BitmapDrawable(bitmap);
                image.setBackground(drawable);

                pager.addView(view);

                itemViews.add(view);

            }
        } else {
            // Placeholder page: itemViews stays empty, so onPageSelected does nothing here and
            // this image's own listener closes the activity.
            View view = LayoutInflater.from(this).inflate(R.layout.history_watch_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.history_img);
            image.setImageResource(R.drawable.face);
            pager.addView(view);

            image.setOnClickListener(new FinishOnClickListener(this));

        }
    }

    /**
     * Appends to this.files without clearing it, so each call adds the entries again.
     */
    public void loadHistoryFiles() {

        ArrayList<SortableEntry> allFiles = new ArrayList<SortableEntry>();

        // The base path is joined with no separator added.
        String path = StoragePaths.getBasePath() + "file/preview" ;
        Log.e("","" + path + "------watch path-----");
        File folder = new File(path);
        if (folder.exists()) {
            // Inside this block files names the local File array, while the field is reached as
            // this.files; listFiles returns null if the path is not a directory or on an I/O
            // error, which the loop condition covers.
            File[] files = folder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {

                File file = files[i];

                SortableEntry entry = new SortableEntry();
                entry.setName(file.getName());
                entry.setValue(file.getAbsolutePath());
                // The last-modified time is the sort key.
                entry.setWeight(file.lastModified());

                allFiles.add(entry);
            }

            Collections.sort(allFiles,new NewestFirstComparator());


            //最近的五个表盘
            for (int i = 0; i < allFiles.size(); i++) {

                SortableEntry file = allFiles.get(i);

                // Indexes 0 to 4 are kept; with seven files, the two oldest at indexes 5 and 6 are
                // deleted.
                if(i >4 ){
                    File wallpaperFile = new File(file.getValue());
                    if(wallpaperFile.exists()){
                        wallpaperFile.delete();
                    }
                }else{
                    this.files.add(file);
                }

            }
        }
    }


    @Override
    public void onPageScrolled(int scrollY) {

    }

    @Override
    public void onPageSelected(int page) {

        // The size check keeps the placeholder page from making get(page) throw on the empty
        // lists; page must be below the list size.
        if (itemViews != null && itemViews.size() > 0) {

            View v = itemViews.get(page);
            SortableEntry entry = files.get(page);

            ImageView image = (ImageView) v.findViewById(R.id.history_img);
            // Each selection puts a new listener in place of any earlier one on this image.
            image.setOnClickListener(new FaceChangeClickListener(this, entry));


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_watch_activity);

        // setupPager must run first, since populateViews adds pages to pager.
        setupPager();
        populateViews();
    }


}
