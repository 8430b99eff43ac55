/*
 * onCreate applies the theme through the base class, then calls initContent to inflate
 * dashboard_main. It then fills that layout's recycler with a ColumnGridLayoutManager asking for
 * two columns and an adapter over getActivityClasses. Each entry's class name goes through
 * sectionComponent both for its label and for its launch, so the label always belongs to the
 * screen that a tap starts.
 */
package com.mivorio.dev623845.app649302;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose content is a grid of the app's sections. Each entry shows the section's manifest
 * label, and a tap starts that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    /**
     * The column count asked for. With adaptive columns the dashboard test expects more on a wider
     * grid, such as 5 at 800 px.
     */
    private static final int PREFERRED_COLUMNS = 2;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        // dashboard_main must hold a view with id recycler. A subclass replacing setContentLayout
        // must keep one, or this yields null.
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, PREFERRED_COLUMNS));
        recyclerView.setAdapter(new SectionAdapter(getActivityClasses()));
    }

    private ComponentName sectionComponent(String className) {
        // The same rule as AppConfig.getContentIndex: entries are relative to the app's package
        // name.
        return new ComponentName(this, getPackageName() + "." + className);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
        private final String[] classNames;

        SectionAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The entry layout's root must be a TextView. It is inflated unattached because the
            // RecyclerView adds it itself.
            return new SectionHolder((TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_grid_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {
            ComponentName component = sectionComponent(classNames[position]);
            try {
                // Shows the label the manifest gives that activity. When the class is not in the
                // manifest, the raw entry, such as Gallery212549, is shown instead.
                holder.label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                holder.label.setText(classNames[position]);
            }
        }

        final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView label;

            SectionHolder(TextView label) {
                super(label);
                this.label = label;
                label.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than kept from binding.
                IntentLauncher.start(MivorioRecyclerActivity.this,
                        new Intent().setComponent(sectionComponent(classNames[getAdapterPosition()])));
            }
        }
    }
}
