package com.dralanex.mmpd.adapter;

// TEMPORARY placeholder so the app compiles; replaced by the real class of its issue.
public class DrawerAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
    public DrawerAdapter(com.dralanex.mmpd.view.activity.MainActivity activity) {
    }

    public void setSelectedItem(int position) {
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
